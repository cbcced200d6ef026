package br.com.dordaRen.Pastor.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Pastor.form.TipoFilhoForm;
import br.com.dordaRen.Pastor.jdbc.dao.TipoFilhoDAO;

import java.sql.Connection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class TipoFilhoAction extends Action {
	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		Connection connection = (Connection) request.getAttribute("connection");
		//cria o formulario
		TipoFilhoForm tipoFilho = (TipoFilhoForm) form;
		//instancia a classe de manutencao
		TipoFilhoDAO tipoFilhoDAO = new TipoFilhoDAO(connection);
		// define o objeto de retorno
		JSONObject jsonObject = new JSONObject();
		//data
		Date data = new Date(System.currentTimeMillis());	
		
		// se o token nao for nulo
		if (!tipoFilho.getToken().toString().equals("null")) {
			// inicia a classe de criptografia
			Criptografia criptografia = new Criptografia();
			// troca todos os valores do Form
			tipoFilho = criptografia.permissaoToform(tipoFilho,
					tipoFilho.getToken());

		}

		System.out.println("ACTION TIPOFILHO.DO" + 
							" [ACAO:" + tipoFilho.getAcao() + " - USER:"
							+ tipoFilho.getCod_usuario()+ "]"
							+ " versao. 20130308.01 - " 
							+ data);
		
		
		if (tipoFilho.getCod_language() == null) {
			tipoFilho.setCod_language((String) request.getSession().getAttribute(
					"language"));
		}
		// caso nao exista o codigo do usuario redireciona
		if (tipoFilho.getCod_usuario() == null) {
			jsonObject.put("errorCode", 101);
			jsonObject.put("errorDesc",
					"Nao Existe usuario na sessao , contatar o DTI");
			response.getWriter().write(jsonObject.toString());
			return null;
		}
				
		//pega o enderesso do usuariuo
		tipoFilho.setEndereco_ip(request.getRemoteAddr());				
		//muda o nome do que vai aparecer na auditoria
		tipoFilho.setModulo_auditoria("CADASTROS");		
		//executa a acao solicitada
		switch (tipoFilho.getAcao()) {
			//insert
			case 0:
				jsonObject = tipoFilhoDAO.salvarTipoFilho(tipoFilho);
				jsonObject.put("transaction", true);
				break;
			//select all
			case 3:
				jsonObject = tipoFilhoDAO.listaTipoFilho(tipoFilho);
				break;
			//select dinamico
			case 4:
				jsonObject = tipoFilhoDAO.buscaDinamica(tipoFilho);
				break;			
			case 8:
				jsonObject = tipoFilhoDAO.buscaTipofilho(tipoFilho);
				break;				
		}
		// retorna um arquivo Json
		response.getWriter().write(jsonObject.toString());
		// finaliza a action para nao processar a pagina JSP
		return null;
	}
}
