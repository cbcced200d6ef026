/*
 * Struts action for member history. When the form's token is present it rebuilds the form from
 * that token, then dispatches on getAcao: history lookup (4), insert (0), or error 198 for any
 * other code. The DAO's JSON, with "transaction" added on insert, is written to the response and
 * no forward is returned.
 */
package br.com.dordaRen.Membro.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Membro.form.MembroHistForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroHistDAO;

import java.sql.Connection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class MembroHistAction extends Action {

	public ActionForward execute(ActionMapping map, ActionForm form,HttpServletRequest request, HttpServletResponse response)  throws Exception {

		Connection connection = (Connection) request.getAttribute("connection");
		MembroHistForm membroHist = (MembroHistForm) form;
		
		MembroHistDAO membroHistDAO = new MembroHistDAO(connection);
		JSONObject jsonObject = new JSONObject();
		Date data = new Date(System.currentTimeMillis());
		System.out.println("ACTION MEMBROHIST.DO [ACAO:"+membroHist.getAcao()+"] versao. 20120102.01 "+data);

		  //username - password - cod_usuario
        if(!membroHist.getToken().toString().equals("null")){
                Criptografia criptografia = new Criptografia(); //token
                // The form returned here replaces the posted one for the rest of the request.
                membroHist = criptografia.permissaoToform(membroHist,membroHist.getToken());
        }
		
		
		switch (membroHist.getAcao()) {
			case 4: jsonObject = membroHistDAO.BuscaHistoricoMembro(membroHist);
					break;
			case 0:		
					// "transaction" is added only for inserts, not for lookups or errors.
					jsonObject = membroHistDAO.insere(membroHist);
					jsonObject.put("transaction", true);			
					break;
			default: jsonObject.put("errorCode", 198);
					 jsonObject.put("errorDesc", "MembroHistAction. Acao nao encontrada.");
					 break;
		}
		
		response.getWriter().write(jsonObject.toString());
		return null;
	}
}
