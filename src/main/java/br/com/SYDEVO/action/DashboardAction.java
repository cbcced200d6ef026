/*
 * Handles dashboard requests: the connection stored on the request and the posted form pick one
 * DashboardDAO query by the acao code. The form is first refilled from its token. The query result
 * is written straight to the response as text. Returning null tells Struts no forward follows,
 * since the body is already written.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.DashBoardForm;
import br.com.SYDEVO.jdbc.dao.DashboardDAO;
import br.com.SYDEVO.utils.Criptografia;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class DashboardAction extends Action {

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request , HttpServletResponse response) throws Exception {
		
		// Stays empty if acao matches no case, so an unknown code sends an empty body.
		String retorno = "";
		
		//Pegar a conexao que esta na requisicao
		java.sql.Connection connection = (java.sql.Connection) request.getAttribute("connection");

		DashBoardForm dashboard = (DashBoardForm) form;
		
		JSONObject jsonObject = new JSONObject();

		// Descriptografar o token aqui 
		if(!dashboard.getToken().toString().equals("null")) {
			Criptografia criptografia = new Criptografia();
			dashboard = criptografia.permissaoToform(dashboard, dashboard.getToken());
		}
		
		// Checked after the token step, so a user code set from the token counts; the error code
		// here is the string "1", unlike the number 101 used by the other actions.
		if (dashboard.getCod_usuario() == null) {
			jsonObject.put("errorCode", "1");
			jsonObject.put("errorDesc", "Nao Existe usuario na sessao , contatar o DTI");
			response.getWriter().write(jsonObject.toString());
			return null;
		}
		switch (dashboard.getAcao()) {

		case 2:
			retorno = new DashboardDAO(connection).dashboardPastorNew(dashboard).toString();
			break;
		case 3:{
			retorno = new DashboardDAO(connection).dashboardObreiros(dashboard).toString();
			break;
		}
		case 4:{
			retorno = new DashboardDAO(connection).dashboardMembros(dashboard).toString();
			break;
		}
		case 5:{
			retorno = new DashboardDAO(connection).dashboardPessoas(dashboard).toString();
			break;
		}
		case 6:{
			retorno = new DashboardDAO(connection).dashboardLocais(dashboard).toString();
			break;
		}
		}
		response.getWriter().write(retorno);
		return null;
	}
}
