/*
 * Struts action for the churches a worker is linked to. It applies the optional token to the form,
 * records the client IP and audit module "O", and then dispatches on acao. Action 7 lists the
 * worker's churches, and action 0 saves a new link through ObreiroIgrejaLogica.
 */
package br.com.dordaRen.Obreiro.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Obreiro.form.ObreiroIgrejaForm;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroIgrejaDAO;
import br.com.dordaRen.Obreiro.logica.ObreiroIgrejaLogica;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ObreiroIgrejaAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Connection connection = (Connection) request.getAttribute("connection");
		ObreiroIgrejaForm obreiroIgreja = (ObreiroIgrejaForm) form;
		JSONObject jsonObject = new JSONObject();
		
		if (!obreiroIgreja.getToken().toString().equals("null")) {
			Criptografia criptografia = new Criptografia();
			obreiroIgreja = criptografia.permissaoToform(obreiroIgreja, obreiroIgreja.getToken());
		}
		
		// Logged after the token is applied, so the decoded action is shown.
		System.out.println("ACTION OBREIROIGREJA.DO [ACAO:" + obreiroIgreja.getAcao() + "]");
		
		obreiroIgreja.setEndereco_ip(request.getRemoteAddr());
		obreiroIgreja.setModulo_auditoria("O");
		// There is no default branch, so any other action returns "{}".
		switch (obreiroIgreja.getAcao()) {
			// Historico de igrejas do obreiro (BuscaIgrejaDoObreiro)
			case 7:
				jsonObject = new ObreiroIgrejaDAO(connection).seleciona(obreiroIgreja);
				break;
			// Inclui a igreja e encerra a anterior (incluirObreiroIgreja)
			case 0:
				jsonObject = new ObreiroIgrejaLogica(connection).salva(obreiroIgreja);
				// "transaction" is added only on save, beside whatever salva returned.
				jsonObject.put("transaction", true);
				break;
		}
		response.getWriter().write(jsonObject.toString());
		return null;
	}
	
	
}
