/*
 * Sends e-mail for a Struts request: the form, optionally rebuilt from its token, selects a plain
 * message (0), a PDF built using a database connection (1), or a PDF for a person built from the
 * request (2). The helper's result is written back as text.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.MailForm;
import br.com.SYDEVO.utils.Criptografia;
import br.com.SYDEVO.utils.Mail;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailAction extends Action {

	@Override
	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Read from the "connection" request attribute; getAttribute gives null when it is absent.
		Connection connection = (Connection) request.getAttribute("connection");

		MailForm mailForm = (MailForm) form;
		Mail mail = new Mail();

		// The token is compared by its text, so a token whose string form is "null" also skips
		// this step; otherwise the form is replaced by the one Criptografia returns.
		if(!mailForm.getToken().toString().equals("null")){
			Criptografia criptografia = new Criptografia(); 	
			mailForm = criptografia.permissaoToform(mailForm,mailForm.getToken());
			}
		


			// Other action codes send nothing and leave the body empty.
			switch (mailForm.getAcao()) {
			case 0:
				System.out.println("Enviando Email Simples");

				String retorno = mail.enviarEmail(mailForm).toString();
				response.getWriter().write(retorno);

				break;
			case 1:
				System.out.println("Enviando Email PDF");

				retorno = mail.enviaPDFEmail(mailForm, connection).toString();
				response.getWriter().write(retorno);
				break;
			case 2:
				System.out.println("Enviando Email PDF-Pessoa");
				retorno = mail.enviaPDFEmailPessoa(request, mailForm).toString();
				response.getWriter().write(retorno);
				break;
			}
		return null;
	}
}
