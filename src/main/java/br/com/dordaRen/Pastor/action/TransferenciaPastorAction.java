package br.com.dordaRen.Pastor.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Pastor.form.TransferenciaPastorForm;
import br.com.dordaRen.Pastor.jdbc.dao.TransferenciaPastorDAO;

import java.sql.Connection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class TransferenciaPastorAction extends Action {
	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Connection connection = (Connection) request.getAttribute("connection");
		//cria o formulario
		TransferenciaPastorForm transferenciaPastor = (TransferenciaPastorForm) form;
		//instancia a classe de manutencao
		TransferenciaPastorDAO transferenciaPastorDAO = new TransferenciaPastorDAO(connection);
		// define o objeto de retorno
		JSONObject jsonObject = new JSONObject();
		//tipo de operacao e data
		String audit_tipo = "";
		Date data = new Date(System.currentTimeMillis());	
		
		// se o token nao for nulo
		if (!transferenciaPastor.getToken().toString().equals("null")) {
			// inicia a classe de criptografia
			Criptografia criptografia = new Criptografia();
			// troca todos os valores do Form
			transferenciaPastor = criptografia.permissaoToform(transferenciaPastor,
					transferenciaPastor.getToken());

		}

		//coloca o caminho para utilizar os logotipos
		transferenciaPastor.setCaminhoImgMail(request.getRequestURL().substring(0,(request.getRequestURL().lastIndexOf("/") + 1)) + "img/mail/");
		transferenciaPastor.setCaminhoImgMail(transferenciaPastor.getCaminhoImgMail().replace("http://", "https://"));				

		//coloca o caminho para utilizar as fotos
		transferenciaPastor.setCaminhoFotoMail(request.getRequestURL().substring(0,(request.getRequestURL().lastIndexOf("/"))).replace("sgiurdv2", "sydevo") + "_fotos/fotosPessoa/");
		transferenciaPastor.setCaminhoFotoMail(transferenciaPastor.getCaminhoFotoMail().replace("http://", "https://"));

		System.out.println("ACTION TRANSFERENCIAPASTOR.DO" + 
							" [ACAO:" + transferenciaPastor.getAcao() + " - USER:"
							+ transferenciaPastor.getCod_usuario()+ "]"
							+ " versao. 20130206.01 - " 
							+ data);
		
		// caso nao exista o codigo do usuario redireciona
		if (transferenciaPastor.getCod_usuario() == null) {
			jsonObject.put("errorCode", 101);
			jsonObject.put("errorDesc","Nao Existe usuario na sessao , contatar o DTI");
			response.getWriter().write(jsonObject.toString());
			return null;
		}
				
		//pega o enderesso do usuario
		transferenciaPastor.setEndereco_ip(request.getRemoteAddr());				
		//muda o nome do que vai aparecer na auditoria
		transferenciaPastor.setModulo_auditoria("TRANSFERENCIA PASTOR");		
		//executa a acao solicitada
		switch (transferenciaPastor.getAcao()) {
			//transferir
			case 1:
				jsonObject = transferenciaPastorDAO.transferirPastor(transferenciaPastor);
				audit_tipo = "TRANSFERENCIA";
				break;
			//aceitar
			case 2:
				jsonObject = transferenciaPastorDAO.aceitarTransferenciaPastor(transferenciaPastor);
				audit_tipo = "ACEITE DE TRANSFERENCIA";
				break;
			//cancelar		
			case 3:
				jsonObject = transferenciaPastorDAO.cancelarTransferenciaPastor(transferenciaPastor);
				audit_tipo = "CANCELAMENTO DE TRANSFERENCIA";
				break;
		}
		jsonObject.put("transaction", true);
		if(!jsonObject.isNull("campos")){			
			//cria um processador de auditoria 
			JSONObject jAuditoria = new JSONObject(); //passa os valores para o auditor de sql
			jAuditoria.put("modulo",transferenciaPastor.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria",transferenciaPastor.getModulo_auditoria());
			jAuditoria.put("endereco_ip",transferenciaPastor.getEndereco_ip());				
			jAuditoria.put("cod_usuario",transferenciaPastor.getCod_usuario());
			jAuditoria.put("texto_auditoria","REALIZADA A OPERACAO DE " + audit_tipo + ".");
			jAuditoria.put("campos",jsonObject.getString("campos"));				
			//coloca o valores processador
			jsonObject.append("auditoria", jAuditoria);
			//apaga o campo de campos do processo principal
			jsonObject.remove("campos");				
		}
		
		// retorna um arquivo Json
		response.getWriter().write(jsonObject.toString());
		// finaliza a action para nao processar a pagina JSP
		return null;
	}
}
