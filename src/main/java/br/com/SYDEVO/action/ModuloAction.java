/*
 * Answers module queries: the form, optionally rebuilt from its token, picks one of two ModuloDAO
 * lookups on the request's connection, and the result's text is written as the response.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.ModuloForm;
import br.com.SYDEVO.jdbc.dao.ModuloDAO;
import br.com.SYDEVO.utils.Criptografia;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModuloAction extends Action {

	@Override
	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String retorno = "";
		Connection connection = (Connection) request.getAttribute("connection");

		ModuloForm modulo = (ModuloForm) form;
		// The DAO uses the connection from the "connection" request attribute.
		ModuloDAO moduloDAO = new ModuloDAO(connection);

		// As in the other actions, a token whose text is "null" leaves the form unchanged.
		if(!modulo.getToken().toString().equals("null")){
		Criptografia criptografia = new Criptografia(); 	
		modulo = criptografia.permissaoToform(modulo,modulo.getToken());
		}

		System.out.println("ACTION modulo.DO [ACAO:"+modulo.getAcao()+"]");

		// Only codes 1 and 2 produce output; any other leaves the response empty.
		switch (modulo.getAcao()) {
		case 1:
			retorno = moduloDAO.buscaModuloGrupoDado(modulo).toString();  
			response.getWriter().write(retorno);

			break;
		case 2:
			retorno = moduloDAO.buscaModulo(modulo).toString();  
			response.getWriter().write(retorno);
			break;
		}
		return null;
	}
}
