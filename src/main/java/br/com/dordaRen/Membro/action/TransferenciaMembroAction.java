/*
 * Struts action for member transfers. After the token step it builds https image and photo URLs
 * for e-mails from the request URL, and rejects requests without a user code (error 101). It then
 * runs transfer (1), accept (2) or cancel (3) through the DAO. When the DAO returns "campos",
 * those are turned into an "auditoria" entry before the JSON is written to the response.
 */
package br.com.dordaRen.Membro.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Membro.form.TransferenciaMembroForm;
import br.com.dordaRen.Membro.jdbc.dao.TransferenciaMembroDAO;

import java.sql.Connection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class TransferenciaMembroAction extends Action {

	public ActionForward execute(ActionMapping map, ActionForm form,HttpServletRequest request, HttpServletResponse response)  throws Exception {

		Connection connection = (Connection) request.getAttribute("connection");
		TransferenciaMembroForm transferenciaMembro = (TransferenciaMembroForm) form;
		
		TransferenciaMembroDAO transferenciaMembroDAO = new TransferenciaMembroDAO(connection);
		JSONObject jsonObject = new JSONObject();
		String audit_tipo = "";
		
		Date data = new Date(System.currentTimeMillis());
		
		//username - password - cod_usuario
        if(!transferenciaMembro.getToken().toString().equals("null")){
                Criptografia criptografia = new Criptografia(); //token
                transferenciaMembro = criptografia.permissaoToform(transferenciaMembro,transferenciaMembro.getToken());
        }
        
        // caminhos das imagens e fotos usadas nos e-mails
        transferenciaMembro.setCaminhoImgMail(request.getRequestURL().substring(0, request.getRequestURL().lastIndexOf("/")+1)+"img/mail/");
        transferenciaMembro.setCaminhoImgMail(transferenciaMembro.getCaminhoImgMail().replaceFirst("^http://", "https://"));
        transferenciaMembro.setCaminhoFotoMail(request.getRequestURL().substring(0, request.getRequestURL().lastIndexOf("/")).replace("sgiurdv2", "sydevo")+"_fotos/fotosPessoa/");
        transferenciaMembro.setCaminhoFotoMail(transferenciaMembro.getCaminhoFotoMail().replaceFirst("^http://", "https://"));
        
		System.out.println("ACTION TRANSFERENCIAMEMBRO.DO [ACAO:"+transferenciaMembro.getAcao()+" - USER:"+transferenciaMembro.getCod_usuario()+"] versao. 20130325.01 - "+data);
		// Valida o usuario que nao e possivel pegar na sessao.
		if(transferenciaMembro.getCod_usuario() == null){
			// A missing user code ends the request here with error 101, before any DAO call.
			jsonObject.put("errorCode", 101);
			jsonObject.put("errorDesc", "Nao Existe usuario na sessao , contatar o DTI");	
			response.getWriter().write(jsonObject.toString());
			return null;
		}

		transferenciaMembro.setEndereco_ip(request.getRemoteAddr());
		transferenciaMembro.setModulo_auditoria("TRANSFERENCIA MEMBRO");

		// There is no default branch; an unknown code leaves the object empty and audit_tipo
		// blank.
		switch (transferenciaMembro.getAcao()) {
		
			case 1:		jsonObject = transferenciaMembroDAO.transferirMembro(transferenciaMembro);
						audit_tipo = "TRANSFERENCIA";
						break;
			case 2:		jsonObject = transferenciaMembroDAO.aceitartransferenciaMembro(transferenciaMembro);
						audit_tipo = "ACEITE DE TRANSFERENCIA";
						break;
			case 3:		jsonObject = transferenciaMembroDAO.cancelartransferenciaMembro(transferenciaMembro);
						audit_tipo = "CANCELAMENTO DE TRANSFERENCIA";
						break;
		}
		// Set for every action code, including unmatched ones.
		jsonObject.put("transaction", true);			
		
		
		//RETORNO DE CAMPOS PARA AUDITORIA - REALIZANDO A AUDITORIA
		if(!jsonObject.isNull("campos")){
			// Both "modulo" and "modulo_auditoria" take the same audit module value. The DAO's
			// "campos" is moved into this entry and then removed from the top level.
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("modulo", transferenciaMembro.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", transferenciaMembro.getModulo_auditoria());
			jAuditoria.put("endereco_ip", transferenciaMembro.getEndereco_ip());
			jAuditoria.put("cod_usuario", transferenciaMembro.getCod_usuario());
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE "+audit_tipo+".");
			jAuditoria.put("campos", jsonObject.getString("campos"));
			jsonObject.append("auditoria", jAuditoria);
			jsonObject.remove("campos");
		}
		
		response.getWriter().write(jsonObject.toString());
		return null;
	}
}
