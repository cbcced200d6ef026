/*
 * Adds, removes or lists a user's favorites through FavoritosLogica, picking the operation by the
 * acao code. This happens once the form has been refilled from its token and a user code is
 * confirmed. The JSON the logic returns is written to the response, with a transaction flag on the
 * two changing operations.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.FavoritosForm;
import br.com.SYDEVO.logica.FavoritosLogica;
import br.com.SYDEVO.utils.Criptografia;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class FavoritosAction extends Action {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		java.sql.Connection connection = (java.sql.Connection) request.getAttribute("connection");

		FavoritosForm favorito = (FavoritosForm) form;
		FavoritosLogica favoritosLogica = new FavoritosLogica(connection);
		JSONObject jsonObject = new JSONObject();

		if(!favorito.getToken().toString().equals("null")) {
			Criptografia criptografia = new Criptografia();
			favorito = criptografia.permissaoToform(favorito, favorito.getToken());
		}

		System.out.println("ACTION FAVORITOS.DO [ACAO:"+ favorito.getAcao() +" - USER:" + favorito.getCod_usuario() + "]");

		// Error 101 is returned before the logic layer is touched.
		if (favorito.getCod_usuario() == null) {
			jsonObject.put("errorCode", 101);
			jsonObject.put("errorDesc", "Nao Existe usuario na sessao , contatar o DTI");
			response.getWriter().write(jsonObject.toString());
			return null;
		}

		// Codes other than 1, 3 and 5 leave the initial empty object, so the body is {}.
		switch (favorito.getAcao()) {
		case 1:
			// Incluir
			jsonObject = favoritosLogica.salva(favorito);
			jsonObject.put("transaction", true);
			break;
		case 3:
			// Remover
			jsonObject = favoritosLogica.exclui(favorito);
			jsonObject.put("transaction", true);
			break;
		// Reads carry no transaction flag; only inclusion and removal do.
		case 5:
			// Buscar
			jsonObject = favoritosLogica.seleciona(favorito);
			break;
		}

		response.getWriter().write(jsonObject.toString());
		return null;
	}

}
