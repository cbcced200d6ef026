/*
 * Struts action for a person's attachments. It applies any token permissions to the form and sets
 * the photo folder and audit data. Then it either deletes an attachment (action 3) or looks one up
 * (action 7), writing the JSON straight to the response.
 */
package br.com.dordaRen.Pessoa.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Pessoa.form.PessoaAnexoForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaAnexoDAO;
import br.com.dordaRen.Pessoa.logica.PessoaAnexoLogica;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PessoaAnexoAction extends Action{
	
	public ActionForward execute(ActionMapping map, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		Connection connection = (Connection) request.getAttribute("connection");
		
		PessoaAnexoForm anexos = (PessoaAnexoForm) form;
		PessoaAnexoDAO pessoaAnexoDAO = new PessoaAnexoDAO(connection);
		String retorno = "";
		
		System.out.println("ACTION ANEXOS [ACAO:" + anexos.getAcao() + "]");
		
		// se houver token, aplica as permissoes no form
        if(!anexos.getToken().toString().equals("null")) {
	        // Runs unless the token reads as the string "null"; the form returned by
	        // permissaoToform replaces the submitted one.
	        Criptografia criptografia = new Criptografia();
	        anexos = criptografia.permissaoToform(anexos, anexos.getToken());
        }
        
		// Colocando o caminho completo das fotos no objeto
        String context = getServlet().getServletContext().getContextPath().replace("/","").toLowerCase();
        // Swaps the context name inside the lowercased real path for "/sydevo_fotos". For example,
        // context "/App" and real path "/srv/webapps/App/" give "/srv/webapps//sydevo_fotos/".
        // replace changes every occurrence.
        anexos.setCaminho(getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context,"/sydevo_fotos"));
        anexos.setModulo_auditoria("OBREIRO");
        anexos.setEndereco_ip(request.getRemoteAddr());
        
        
		switch (anexos.getAcao()) {
		case 3:
			// The deletion result is flagged "transaction": true before it is sent.
			retorno = new PessoaAnexoLogica(connection).ExcluirPessoaAnexo(anexos).put("transaction", true).toString();
			response.getWriter().write(retorno);						
			break;
			
		case 7:
			retorno = pessoaAnexoDAO.BuscaAnexo(anexos).toString();
			response.getWriter().write(retorno);
			break;			
		} 

		// Null tells Struts not to forward, because the body is already written; any other action
		// code leaves the response empty.
		return null;
	}

}
