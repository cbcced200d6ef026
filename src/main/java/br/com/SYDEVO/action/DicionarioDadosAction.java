/*
 * Serves data dictionary lookups. After the token step and the user check, the form is stamped
 * with the caller's IP and an audit module name. The acao code then picks a DicionarioDadosDAO
 * query, and its JSON result is written back. Any other acao code writes the empty object {}
 * created up front.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.DicionarioDadosForm;
import br.com.SYDEVO.jdbc.dao.DicionarioDadosDAO;
import br.com.SYDEVO.utils.Criptografia;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class DicionarioDadosAction extends Action {

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		java.sql.Connection connection = (java.sql.Connection) request
				.getAttribute("connection");

		// Pega o formulario
		DicionarioDadosForm dicionario = (DicionarioDadosForm) form;
		DicionarioDadosDAO dicionarioDadosDAO = new DicionarioDadosDAO(connection);
		JSONObject jsonObject = new JSONObject();
		// Used only in the console log line below.
		Date data = new Date(System.currentTimeMillis());
		
		if(!dicionario.getToken().toString().equals("null")) {
			Criptografia criptografia = new Criptografia();
			dicionario = criptografia.permissaoToform(dicionario, dicionario.getToken());
		}
		
		System.out
				.println("ACTION DICIONARIODADOS.DO [ACAO:"+ dicionario.getAcao() +" - USER:" + dicionario.getCod_usuario()
						+ "] versao. 201300710.01 - " + data);

		// A missing user stops here with error 101, before any DAO call.
		if (dicionario.getCod_usuario() == null) {
			jsonObject.put("errorCode", 101);
			jsonObject.put("errorDesc", "Nao Existe usuario na sessao , contatar o DTI");
			response.getWriter().write(jsonObject.toString());
			return null;
		}
		
		// Set before the switch so the form passed to the DAO carries the IP and audit module;
		// case 3 takes no form and does not receive them.
		dicionario.setEndereco_ip(request.getRemoteAddr());
		dicionario.setModulo_auditoria("DICIONARIO DADOS");
		switch (dicionario.getAcao()) {

		case 3: {
			// Busca Modulos
			jsonObject = dicionarioDadosDAO.listarModulos();
			break;
		}

		case 5: {
			// Busca Tabelas
			jsonObject = dicionarioDadosDAO.listarTabelas(dicionario);
			break;
		}
		
		case 7: {
			// Busca Dicionario de Dados
			jsonObject = dicionarioDadosDAO.buscarDicionarioDados(dicionario);
			break;
		}
		};
		response.getWriter().write(jsonObject.toString());
		return null;
	}
}
