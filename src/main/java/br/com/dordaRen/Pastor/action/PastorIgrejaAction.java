package br.com.dordaRen.Pastor.action;

import br.com.dordaRen.Pastor.form.PastorIgrejaForm;
import br.com.dordaRen.Pastor.jdbc.dao.PastorIgrejaDAO;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PastorIgrejaAction extends Action {

	@Override
	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		Connection connection = (Connection) request.getAttribute("connection");
		
		PastorIgrejaForm pastorIgreja = (PastorIgrejaForm)form;
		
		//pega o a permissao do usuario no modulo
		pastorIgreja.setPermissao((((request.getAttribute("permissao"))!=null)&&(!request.getAttribute("permissao").equals("{}"))) ?request.getAttribute("permissao").toString() : null);
		//coloca o acesso ou nega acesso ao usuario a localidade
		pastorIgreja.setPermissaoLocalidade((request.getAttribute("permissaoLocalidade")!=null) ? request.getAttribute("permissaoLocalidade").toString() : null);
				
		//pega o cod do usuario logado no sistema
		pastorIgreja.setCod_usuario((request.getAttribute("cod_usuario")!=null) ? (((request.getAttribute("cod_usuario").equals("{}")) ? null : request.getAttribute("cod_usuario").toString())) : null);
				
		//pega o cod do usuario logado no sistema
		pastorIgreja.setCod_usuario_permis((request.getAttribute("cod_usuario")!=null) ? (((request.getAttribute("cod_usuario").equals("{}")) ? null : request.getAttribute("cod_usuario").toString())) : null);
		
		//instancia o DAO de PastorIgreja
		PastorIgrejaDAO pastorIgrejaDAO = new PastorIgrejaDAO(connection);
		
		//inicia o objeto de retorno
		JSONObject jsonObject =  new JSONObject();
		
		//caso nao exista o codigo do usuario redireciona
		if (pastorIgreja.getCod_usuario()==null){
			jsonObject.put("errorCode", "1");
			jsonObject.put("errorDesc", "Nao Existe usuario na sessao , contatar o DTI");
			response.getWriter().write(jsonObject.toString());		
			return null;
		}
		
		//executa a acao solicitada
		switch (pastorIgreja.getAcao()) {	
		
			//insert
			case 0:	
				jsonObject = pastorIgrejaDAO.incluirPastorIgreja(pastorIgreja);
				jsonObject.put("transaction", true);
				break;
		
			//alterar
			case 1:
				jsonObject = pastorIgrejaDAO.alteraPastorIgreja(pastorIgreja);
				jsonObject.put("transaction", true);
				break;
				
			case 6:
				jsonObject = pastorIgrejaDAO.BuscaDinamica(pastorIgreja);
				break;
				
			case 7:
				jsonObject = pastorIgrejaDAO.BuscaIgrejaDoPastor(pastorIgreja);
				break;				
		
		}
		
		//retorna uma lista Json
		response.getWriter().write(jsonObject.toString());
		//finaliza a action para nao processar a pagina JSP
		return null;
	}

}
