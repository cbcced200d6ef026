/*
 * Struts action that returns a church's attachments as JSON. It takes the user from the session
 * attribute "user" and, only for acao 7, writes the result of IgrejaAnexoLogica.buscarAnexos to
 * the response. Any other acao writes nothing; execute returns null so no forward follows.
 */
package br.com.Ralradex.action;

import br.com.Ralradex.Logica.IgrejaAnexoLogica;
import br.com.Ralradex.form.IgrejaAnexoForm;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IgrejaAnexoAction extends Action {

	private static final int ACAO_BUSCAR_ANEXO = 7;

	public IgrejaAnexoAction() {
		super();
	}

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// The connection must be set as a request attribute before this action runs.
		Connection connection = (Connection) request.getAttribute("connection");

		// chamando o form relacionado(casting)
		IgrejaAnexoForm igrejaAnexoForm = (IgrejaAnexoForm) form;
		IgrejaAnexoLogica logica = new IgrejaAnexoLogica(connection);

		// String que receberar o retorno
		String retorno = "";

		// Apenas para facilitar no monitoramento
		java.util.Date data = new java.util.Date(System.currentTimeMillis());
		// Logs the requested acao and a timestamp to standard output for each call.
		System.out
				.println("ACTION IGREJAANEXO.DO [ACAO:"
						+ igrejaAnexoForm.getAcao() + "]versao. 20121016.01 "
						+ data);

		// The session attribute is cast to String, so a value of another type throws
		// ClassCastException here.
		igrejaAnexoForm.setCod_usuario((String) request.getSession()
				.getAttribute("user"));

		// Only one case exists, so the missing break has no effect; other values leave the body
		// empty.
		switch (igrejaAnexoForm.getAcao()) {
		case ACAO_BUSCAR_ANEXO:
			retorno = logica.buscarAnexos(igrejaAnexoForm).toString();
			response.getWriter().write(retorno);
		}

		return null;
	}
}
