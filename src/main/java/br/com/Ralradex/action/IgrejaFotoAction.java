/*
 * Struts action that deletes church photos. If the form carries a token, it first rebuilds the
 * form's permissions from that token with Criptografia. It then points the form at the photo
 * directory and, for acao 30, writes IgrejaFotoDAO.exclui's result marked "transaction": true.
 * Start and end lines are logged for every call, and execute returns null so no forward follows.
 */
package br.com.Ralradex.action;

import br.com.Ralradex.form.IgrejaFotoForm;
import br.com.Ralradex.jdbc.dao.IgrejaFotoDAO;
import br.com.SYDEVO.utils.Criptografia;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class IgrejaFotoAction extends Action {

	private static final int ACAO_EXCLUIR = 30;

	public IgrejaFotoAction() {
		super();
	}

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// The connection must already be set as a request attribute.
		Connection connection = (Connection) request.getAttribute("connection");

		// chamando o form relacionado(casting)
		IgrejaFotoForm igrejaFotoForm = (IgrejaFotoForm) form;
		IgrejaFotoDAO igrejaFotoDAO = new IgrejaFotoDAO(connection);

		// JSON que receberar o retorno
		JSONObject retorno = new JSONObject();

		// Apenas para facilitar no monitoramento
		java.util.Date data = new java.util.Date(System.currentTimeMillis());
		System.out
				.println("ACTION IGREJAFOTO.DO [ACAO:"
						+ igrejaFotoForm.getAcao() + "] versao. 20121025.01 "
						+ data);
		/* recupera o permissionamento do usuario a partir do token */
		if (!igrejaFotoForm.getToken().toString().equals("null")) {
			// Runs only when the token's text is not "null"; the form returned by permissaoToform
			// replaces the one used for the rest of the request.
			Criptografia criptografia = new Criptografia();
			igrejaFotoForm = criptografia.permissaoToform(
					igrejaFotoForm, igrejaFotoForm.getToken());
		}

		/* Bloco de codigo que pega a url para jogar a foto no local correto */
		String context = getServlet().getServletContext().getContextPath()
				.replace("/", "").toLowerCase();
		// Unlike IgrejaAction, the replacement has no leading slash: context "igreja" turns
		// "/srv/igreja/" into "/srv/sydevo_fotos/".
		igrejaFotoForm.setCaminho(getServlet().getServletContext().getRealPath(
				"/").toLowerCase().replace(context, "sydevo_fotos"));

		// Any acao other than 30 writes no response body but still reaches the closing log line.
		switch (igrejaFotoForm.getAcao()) {

		case ACAO_EXCLUIR:

			retorno = igrejaFotoDAO.exclui(igrejaFotoForm);
			retorno.put("transaction", true);
			response.getWriter().write(retorno.toString());

		}

		System.out.println("FINALIZADA ACTION IGREJAFOTO.DO [ACAO:"
				+ igrejaFotoForm.getAcao() + "] versao. 20121025.01 "
				+ new java.util.Date(System.currentTimeMillis()));
		return null;
	}
}
