package br.com.dordaRen.Pastor.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Pastor.form.PastorHistForm;
import br.com.dordaRen.Pastor.jdbc.dao.PastorHistDAO;

import java.sql.Connection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PastorHistAction extends Action {
	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		Connection connection = (Connection) request.getAttribute("connection");
		// pega o valor do form
		PastorHistForm pastorHist = (PastorHistForm) form;
		PastorHistDAO pastorHistDAO = new PastorHistDAO(connection);
		// inicia o objeto de retorno
		JSONObject jsonObject = new JSONObject();
		// se o token nao for nulo
		if (!pastorHist.getToken().toString().equals("null")) {
			// inicia a classe de criptografia
			Criptografia criptografia = new Criptografia();
			// troca todos os valores do Form
			pastorHist = criptografia.permissaoToform(
					pastorHist, pastorHist.getToken());

		}

		System.out.println("ACTION PASTORHIST.DO" + " [ACAO:"
				+ pastorHist.getAcao() + " - USER:"
				+ pastorHist.getCod_usuario() + "]"
				+ " versao. 20130312.01 -"
				+ new Date(System.currentTimeMillis()));

		// caso nao exista o codigo do usuario redireciona
		if (pastorHist.getCod_usuario() == null) {
			jsonObject.put("errorCode", "1");
			jsonObject.put("errorDesc",
					"Nao Existe usuario na sessao , contatar o DTI");
			response.getWriter().write(jsonObject.toString());			
			return null;
		}
		// executa a acao solicitada
		switch (pastorHist.getAcao()) {
		case 0:
			jsonObject = pastorHistDAO.IncluirPastorHist(pastorHist);
			jsonObject.put("transaction", true);
			break;
		case 4:
			jsonObject = pastorHistDAO.BuscaHistoricoPastor(pastorHist);			
			break;			
		default:
			jsonObject.put("errorCode", 198);
			jsonObject.put("errorDesc",
					"PastorHistAction. Acao nao encontrada.");
			break;
		}

		System.out.println("FINALIZADA ACTION PASTORHIST.DO" + " [ACAO:"
				+ pastorHist.getAcao() + " - USER:"
				+ pastorHist.getCod_usuario() + "]"
				+ " versao. 20130312.01 -"
				+ new Date(System.currentTimeMillis()));

		// retorna uma lista Json
		response.getWriter().write(jsonObject.toString());
		// finaliza a action para nao processar a pagina JSP
		return null;
	}

}
