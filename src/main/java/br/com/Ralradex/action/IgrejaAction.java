/*
 * Struts action for church records. It fills the IgrejaForm from request attributes: permissions,
 * user and client address. It may merge a JSON payload, then dispatches on acao to IgrejaDAO or
 * IgrejaLogica. The JSON result is written straight to the response, and execute returns null so
 * no forward follows.
 */
package br.com.Ralradex.action;

import br.com.Ralradex.Logica.IgrejaLogica;
import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class IgrejaAction extends Action {

	private static final int ACAO_SALVAR = 0;
	private static final int ACAO_SELECIONA = 3;
	private static final int ACAO_IGREJA_SEARCH = 6;
	private static final int ACAO_LISTAR_COM_PERMISSAO = 7;
	private static final int ACAO_LISTAR = 8;
	private static final int ACAO_IGREJA_LISTAR = 9;
	private static final int ACAO_EXCLUIR = 20;
	private static final int ACAO_ENCERRAR = 30;

	public IgrejaAction() {
		super();
	}

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// The connection must already be set as a request attribute before this action runs.
		Connection connection = (Connection) request.getAttribute("connection");

		IgrejaForm igreja = (IgrejaForm) form;
		// An absent permission and the literal "{}" both become null.
		igreja
				.setPermissao(request.getAttribute("permissao") == null
						|| request.getAttribute("permissao").equals("{}") ? null
						: request.getAttribute("permissao").toString());
		igreja
				.setPermissaoLocalidade(request
						.getAttribute("permissaoLocalidade") == null ? null
						: request.getAttribute("permissaoLocalidade")
								.toString());

		igreja
				.setCod_usuario(request.getAttribute("cod_usuario") == null ? null
						: request.getAttribute("cod_usuario").toString());

		// cod_usuario_permis receives the same value as cod_usuario.
		igreja
				.setCod_usuario_permis(request.getAttribute("cod_usuario") == null ? null
						: request.getAttribute("cod_usuario").toString());

		IgrejaDAO igrejaDAO = new IgrejaDAO(connection);
		IgrejaLogica logica = new IgrejaLogica(connection);

		Simplifying s = new Simplifying();
		JSONObject jsonObject = new JSONObject();
		JSONObject json = new JSONObject();
		igreja.setEndereco_ip(request.getRemoteAddr());

		// With context path "/igreja" the context is "igreja", and a real path "/srv/igreja/"
		// becomes "/srv//sydevo_fotos/" because every occurrence of the lowercased context is
		// replaced.
		String context = getServlet().getServletContext().getContextPath()
				.replace("/", "").toLowerCase();

		igreja.setCaminho(getServlet().getServletContext().getRealPath("/")
				.toLowerCase().replace(context, "/sydevo_fotos").toString());

		// When dordaRen is set it must be a JSON object with a non-null "local"; otherwise error
		// 120 is written and the action ends. Top-level fields are copied first and
		// local.dadosLocal fields second, so the latter win on shared names.
		if (igreja.getDordaRen() != null) {
			json = new JSONObject(igreja.getDordaRen());

			if (json.isNull("local")) {
				jsonObject.put("errorCode", "120");
				jsonObject.put("errorDesc", "Json nao esta correto");
				response.getWriter().write(jsonObject.toString());
				return null;
			} else {
				s.JsonToBean(igreja, json);

				json = json.getJSONObject("local");
				json = json.getJSONObject("dadosLocal");
				s.JsonToBean(igreja, json);
			}
		}
		// Setting it again after the merge overwrites any endereco_ip the payload supplied.
		igreja.setEndereco_ip(request.getRemoteAddr());
		igreja.setModulo_auditoria("LOCAL");

		// A form with no module is treated as module 6.
		if (igreja.getCod_modulo() == 0) {
			igreja.setCod_modulo(6);
		}

		// Save, exclude and close are tagged "transaction": true. An unknown acao leaves
		// jsonObject empty, so only "{}" plus any permission is written.
		switch (igreja.getAcao()) {

		case ACAO_IGREJA_SEARCH:
			jsonObject = igrejaDAO.BuscaDinamica(igreja);
			break;

		case ACAO_IGREJA_LISTAR:
			jsonObject = igrejaDAO.listarIgreja(igreja);
			break;

		case ACAO_SALVAR:

			jsonObject = logica.salva(igreja);
			jsonObject.put("transaction", true);
			break;

		case ACAO_EXCLUIR:

			jsonObject = logica.bloquear(igreja);
			jsonObject.put("transaction", true);
			break;

		case ACAO_ENCERRAR:

			jsonObject = logica.fechar(igreja);
			jsonObject.put("transaction", true);
			break;

		case ACAO_SELECIONA:

			jsonObject = logica.seleciona(igreja);
			break;

		case ACAO_LISTAR:

			jsonObject = logica.filtra(igreja);
			break;

		case ACAO_LISTAR_COM_PERMISSAO:

			jsonObject = logica.selecionaComPermissao(igreja);

			break;

		default:
			break;
		}

		// Echoes the raw attribute, including "{}", even though the form got null for it.
		if (request.getAttribute("permissao") != null) {
			jsonObject.put("permissao", request.getAttribute("permissao"));
		}

		response.getWriter().write(jsonObject.toString());

		return null;
	}
}
