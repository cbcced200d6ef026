/*
 * Struts action that returns the list of attachment types. After applying any token permissions,
 * it fills a missing language from the session. For action 7 it writes TipoAnexoDAO's result for
 * that language to the response.
 */
package br.com.dordaRen.Pessoa.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Pessoa.form.TipoAnexoForm;
import br.com.dordaRen.Pessoa.jdbc.dao.TipoAnexoDAO;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TipoAnexoAction extends Action{
	
	public ActionForward execute(ActionMapping map, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		Connection connection = (Connection) request.getAttribute("connection");
		
		TipoAnexoForm tipoAnexo = (TipoAnexoForm) form;
		TipoAnexoDAO tipoAnexoDAO = new TipoAnexoDAO(connection);
		String retorno = "";
		
		System.out.println("ACTION TIPOANEXO.DO [ACAO:" + tipoAnexo.getAcao() + "]");
		
		// se houver token, aplica as permissoes no form
        if(!tipoAnexo.getToken().toString().equals("null")) {
	        // Runs unless the token reads as the string "null"; the returned form replaces the
	        // submitted one.
	        Criptografia criptografia = new Criptografia();
	        tipoAnexo = criptografia.permissaoToform(tipoAnexo, tipoAnexo.getToken());
        }
        
        
		// se cod_language for null 
		if (tipoAnexo.getCod_language() == null) {tipoAnexo.setCod_language((String) request.getSession().getAttribute("language"));}
        
		// Only action 7 is handled; any other code writes nothing to the response.
		switch (tipoAnexo.getAcao()) {
			
		case 7:
			retorno = tipoAnexoDAO.BuscaTipoAnexo(tipoAnexo.getCod_language()).toString();
			response.getWriter().write(retorno);			
			break;			
		} 
		
		// Returning null stops Struts from forwarding, since the body was written directly.
		return null;
		
    }

}
