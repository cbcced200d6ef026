/*
 * Searches or saves a user's profile sheet through UsuarioFichaPerfilDAO and writes the DAO's JSON
 * reply. When the reply has a "campos" entry, that entry is moved into an audit record appended
 * under "auditoria". The record carries the module, IP and user of this request.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.UsuarioFichaPerfilForm;
import br.com.SYDEVO.jdbc.dao.UsuarioFichaPerfilDAO;
import br.com.SYDEVO.utils.Criptografia;

import java.sql.Connection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class UsuarioFichaPerfilAction extends Action {

    public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		Connection connection =  (Connection) request.getAttribute("connection");
    	UsuarioFichaPerfilForm usuario = (UsuarioFichaPerfilForm) form;
        UsuarioFichaPerfilDAO dao = new UsuarioFichaPerfilDAO(connection);      
		JSONObject jsonObject = new JSONObject();    	
		String audit_tipo =  "";
		Date data = new Date(System.currentTimeMillis());
    	
    	// recupera o form via token criptografado
		if(!usuario.getToken().toString().equals("null")){
	    	Criptografia criptografia = new Criptografia();
	    	usuario=criptografia.permissaoToform(usuario, usuario.getToken() );
		}
    	System.out.println(new StringBuilder().append("ACTION USUARIOFICHAPERFIL [ACAO:").append(usuario.getAcao()).append(" - USER:").append(usuario.getCod_usuario_permis()).append("] versao. 20130426.01 - ").append(data).toString());
		    
    	usuario.setEndereco_ip(request.getRemoteAddr());
    	usuario.setModulo_auditoria("USUARIOFICHA");
    	
    	// Lowercased after token decoding, so a code that arrives either way reaches the DAO in
    	// lower case.
    	if(usuario.getCod_usuario() != null){
    		usuario.setCod_usuario(usuario.getCod_usuario().toLowerCase());
    	}
    	
		// Only save (1) sets audit_tipo. A search (5) that returns "campos" gets an audit text
		// ending "DE .", and any other acao writes "{}".
		switch (usuario.getAcao()) {
			case 5: // buscar
					jsonObject = dao.buscarFichaPerfil(usuario);

					break;
			case 1: // salvar
					jsonObject = dao.salvarFichaPerfil(usuario);
					jsonObject.put("transaction", true);
					audit_tipo = "ALTERACAO DE PERFIL DO USUARIO";
					break;
		}

		// isNull is true both for a missing key and for JSON null, so either one skips auditing.
		if (!jsonObject.isNull("campos")) {
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("modulo", (usuario.getModulo_auditoria()) );
			jAuditoria.put("modulo_auditoria", (usuario.getModulo_auditoria()) );
			jAuditoria.put("endereco_ip", (usuario.getEndereco_ip()) );
			jAuditoria.put("cod_usuario", (usuario.getCod_usuario()) );
			jAuditoria.put("texto_auditoria", new StringBuilder().append("REALIZADA A OPERACAO DE ").append(audit_tipo).append(".").toString()); // exemplo: 'REALIZADA A OPERACAO DE ALTERACAO DE PERFIL DO USUARIO.'
			jAuditoria.put("campos", jsonObject.getString("campos")); // exemplo de campos json: '[{"id_campo":"idade","resposta_auditoria":"25","valor_anterior":"24"}]'

			// append stores jAuditoria inside a JSONArray under "auditoria" rather than as a plain
			// object.
			jsonObject.append("auditoria",jAuditoria);

			// Removing "campos" keeps the changed fields only inside the audit record.
			jsonObject.remove("campos");
		}

		response.getWriter().write(jsonObject.toString());
        return null;
    }
}
