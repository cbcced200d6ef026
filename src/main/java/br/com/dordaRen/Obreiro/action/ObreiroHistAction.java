/*
 * Struts action for a worker's history records. If the form carries a token, the form is refilled
 * from it through Criptografia. Action 0 inserts a record, action 4 fetches the history, and
 * anything else returns errorCode 198. The JSON result is written directly to the response.
 */
package br.com.dordaRen.Obreiro.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Obreiro.form.ObreiroHistForm;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroHistDAO;

import java.sql.Connection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ObreiroHistAction extends Action {
	
	@Override
	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {				
		Connection connection = (Connection) request.getAttribute("connection");
		ObreiroHistForm obreiroHist = (ObreiroHistForm) form;
		ObreiroHistDAO obreiroHistDAO = new ObreiroHistDAO(connection);
		JSONObject jsonObject = new JSONObject();
		Date data = new Date(System.currentTimeMillis());
		
	    // Logs the action as it was received, before the token is applied.
	    System.out.println("ACTION OBREIROHIST.DO [ACAO:" + obreiroHist.getAcao() + "] versao. 20121130.01 " + data);
		
	    // The token text "null" means no token was sent.
	    if (!obreiroHist.getToken().toString().equals("null")) {	    
		    Criptografia criptografia = new Criptografia();
		    // permissaoToform returns the form to use from here on, so the reference is replaced.
		    obreiroHist = criptografia.permissaoToform(obreiroHist , obreiroHist.getToken());
	    }
		
		switch (obreiroHist.getAcao()) {
			// Gravar Dados	
			case 0:
		        jsonObject = obreiroHistDAO.IncluirObreiroHist(obreiroHist);
		        // Only inserts get the "transaction" flag.
		        jsonObject.put("transaction", true);
		        break;   
		    case 4:
                jsonObject = obreiroHistDAO.BuscaHistoricoObreiro(obreiroHist);
                break;		      		        
		    default: 
	        	  jsonObject.put("errorCode", 198);
	        	  jsonObject.put("errorDesc", "ObreiroHistAction. Acao nao encontrada.");					
		}	
		
		response.getWriter().write(jsonObject.toString());
				
		return null;		
	}
	
}
