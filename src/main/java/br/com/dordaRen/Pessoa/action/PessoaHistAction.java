/*
 * Struts action for a person's history records. It applies token permissions and audit data to the
 * form, sends the action code to one PessoaHistDAO call, and writes the resulting JSON to the
 * response. Calls that change data mark the result "transaction": true; the reads seleciona,
 * filtra and listarPessoaHistoricoIES do not.
 */
package br.com.dordaRen.Pessoa.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Pessoa.form.PessoaHistForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaHistDAO;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PessoaHistAction extends Action{

	public ActionForward execute(ActionMapping map, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		Connection connection = (Connection) request.getAttribute("connection");
		
		JSONObject jsonObject = new JSONObject();
		PessoaHistForm pessoaHist = (PessoaHistForm) form;
		PessoaHistDAO pessoaHistDAO = new PessoaHistDAO(connection);
		
		System.out.println("ACTION PESSOAHIST [ACAO:" + pessoaHist.getAcao() + "]");
		
		// se houver token, aplica as permissoes no form
        if(!pessoaHist.getToken().toString().equals("null")) {
	        // Runs unless the token reads as the string "null"; the returned form carries the
	        // token's permissions.
	        Criptografia criptografia = new Criptografia();
	        pessoaHist = criptografia.permissaoToform(pessoaHist, pessoaHist.getToken());
        }
		
        
        // dados de auditoria
        pessoaHist.setEndereco_ip(request.getRemoteAddr());
        pessoaHist.setModulo_auditoria("PESSOA");
        
        // The module code is always forced to 1 here, whatever the request sent.
        pessoaHist.setCod_modulo(1);
        
		switch (pessoaHist.getAcao()) {
		case 4:			
			jsonObject = pessoaHistDAO.seleciona(pessoaHist);
			break;
		case 5:			
			jsonObject = pessoaHistDAO.filtra(pessoaHist);			
			break;
			
		// Actions 8 and 2 both run altera and give the same result.
		case 8: 
			jsonObject = pessoaHistDAO.altera(pessoaHist);
			jsonObject.put("transaction", true);
			break;
			
		case 0: 
			jsonObject = pessoaHistDAO.insere(pessoaHist); 
			jsonObject.put("transaction", true);
			break;
			
		case 2: 
			jsonObject = pessoaHistDAO.altera(pessoaHist); 
			jsonObject.put("transaction", true);
			break;
		case 10: 
			jsonObject = pessoaHistDAO.exclui(pessoaHist); 
			jsonObject.put("transaction", true);
			break;	
		case 6: 			
			jsonObject = pessoaHistDAO.arquivarPessoaHist(pessoaHist);			
			jsonObject.put("transaction", true);
			break;			
		case 7: 			
			jsonObject = pessoaHistDAO.insereIes(pessoaHist);
			jsonObject.put("transaction", true);
			break;
		case 9: 
			jsonObject = pessoaHistDAO.listarPessoaHistoricoIES( pessoaHist);
			break;
		}
		// An action code not handled above writes the empty object {}.
		response.getWriter().write(jsonObject.toString());

		// Returning null ends Struts processing, since the response is already written.
		return null;
		
	}
}
