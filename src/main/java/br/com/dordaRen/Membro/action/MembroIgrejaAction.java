/*
 * Struts action for a member's church records. The form may be rebuilt from its token, then given
 * the client IP and audit module "M". It dispatches on getAcao: church lookup (7) and insert (0).
 * The resulting JSON is written to the response.
 */
package br.com.dordaRen.Membro.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Membro.form.MembroIgrejaForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroIgrejaDAO;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class MembroIgrejaAction extends Action {

	public ActionForward execute(ActionMapping map, ActionForm form,HttpServletRequest request, HttpServletResponse response)  throws Exception {

		Connection connection = (Connection) request.getAttribute("connection");
		MembroIgrejaForm membroIgreja = (MembroIgrejaForm) form;
		
		MembroIgrejaDAO membroIgrejaDAO = new MembroIgrejaDAO(connection);
		JSONObject jsonObject = new JSONObject();
		
		//username - password - cod_usuario
        if(!membroIgreja.getToken().toString().equals("null")){
                Criptografia criptografia = new Criptografia(); //token
                // Later setters act on this returned form, so the IP and audit module are set
                // after the token step.
                membroIgreja = criptografia.permissaoToform(membroIgreja,membroIgreja.getToken());
        }
		
		
		System.out.println("ACTION MEMBROIGREJA.DO [ACAO:"+membroIgreja.getAcao()+"]");

		membroIgreja.setEndereco_ip(request.getRemoteAddr());
		membroIgreja.setModulo_auditoria("M");
		// There is no default branch, so any other action code writes an empty JSON object.
		switch (membroIgreja.getAcao()) {

			case 7:		jsonObject = membroIgrejaDAO.buscaIgrejaMembro(membroIgreja); 
						break;
		
			case 0:		
						jsonObject = membroIgrejaDAO.insere(membroIgreja);
						jsonObject.put("transaction", true);			
						break;
		}
		response.getWriter().write(jsonObject.toString());
		return null;
	}
}
