/*
 * Struts action that returns a church's history as JSON. It sets the user from the session
 * attribute "user" and, only for acao 7, writes the result of
 * IgrejaHistLogica.BuscaHistoricosIgreja to the response. Any other acao writes nothing; execute
 * returns null so no forward follows.
 */
package br.com.Ralradex.action;

import br.com.Ralradex.Logica.IgrejaHistLogica;
import br.com.Ralradex.form.IgrejaHistForm;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class IgrejaHistAction extends Action {

	private static final int ACAO_BUSCAR_HISTORICO = 7;

	public IgrejaHistAction() {
		super();
	}

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// The connection must be set as a request attribute before this action runs.
		Connection connection = (Connection) request.getAttribute("connection");

		// chamando o form relacionado(casting)
		IgrejaHistForm igrejaHistForm = (IgrejaHistForm) form;
		IgrejaHistLogica logica = new IgrejaHistLogica(connection);

		// String que receberar o retorno
		String retorno = "";

		// Apenas para facilitar no monitoramento
		java.util.Date data = new java.util.Date(System.currentTimeMillis());
		// Logs the requested acao with a timestamp on each call.
		System.out
				.println("ACTION IGREJAHISTORICO.DO [ACAO:"
						+ igrejaHistForm.getAcao() + "] versao. 20121022.01 "
						+ data);

		// A session value that is not a String throws ClassCastException here.
		igrejaHistForm.setCod_usuario((String) request.getSession()
				.getAttribute("user"));

		// With a single case the missing break is harmless; unknown acao values produce an empty
		// response.
		switch (igrejaHistForm.getAcao()) {
		case ACAO_BUSCAR_HISTORICO:
			retorno = logica.BuscaHistoricosIgreja(igrejaHistForm).toString();
			response.getWriter().write(retorno);
		}

		return null;
	}
}
