/*
 * Handles profile (perfil) requests as a Struts action. It restores the form from an encrypted
 * token when one is sent and rejects calls without a user. It then fills the form from the
 * "perfil" object inside the dordaRen JSON text and lets acao pick one PerfilDAO method. Each path
 * writes a single JSON object to the response and returns null, so Struts forwards nowhere. The
 * JDBC connection comes from the request attribute "connection" and is shared with the DAO.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.PerfilForm;
import br.com.SYDEVO.jdbc.dao.PerfilDAO;
import br.com.SYDEVO.utils.Criptografia;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PerfilAction extends Action {

    public ActionForward execute(ActionMapping map, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        Connection connection =  (Connection) request.getAttribute("connection");
        
        Simplifying s = new Simplifying();
        PerfilForm perfil = (PerfilForm) form;     
        PerfilDAO perfilDAO = new PerfilDAO(connection);
        JSONObject jsonObject = new JSONObject();
        
//recupera o form via token criptografado
            if (!perfil.getToken().toString().equals("null")) {
                Criptografia criptografia = new Criptografia();
                // getToken() must not return null. Only the literal text "null" means no token,
                // and any other value replaces the form with the one permissaoToform builds from
                // it.
                perfil = criptografia.permissaoToform(perfil, perfil.getToken());

            }
            
            System.out.println(new StringBuilder().append("ACTION PERFILUSUARIO.DO [ACAO:").append(perfil.getAcao()).append("]").toString());           

            // Checked after the token step, so a user carried only in the token still passes.
            // Error 101 stops the request before any JSON parsing.
            if (perfil.getCod_usuario() == null) {
                jsonObject.put("errorCode", "101");
                jsonObject.put("errorDesc", "Sem usuario na sessao.");
                response.getWriter().write(jsonObject.toString());
                return null;
            }     
            JSONObject json = new JSONObject();
            if (perfil.getDordaRen() != null) {

                // Text that is not valid JSON makes this constructor throw, which leaves execute
                // through its throws clause instead of producing an error code.
                json = new JSONObject(perfil.getDordaRen());

                if (json.isNull("perfil")) {
                    jsonObject.put("errorCode", "120");
                    jsonObject.put("errorDesc", "Json nao esta correto");
                    response.getWriter().write(jsonObject.toString());
                    return null;
                }
                s.JsonToBean(perfil, json.getJSONObject("perfil"));

            } else {
                jsonObject.put("errorCode", "121");
                jsonObject.put("errorDesc", "parametro esperado 'dordaRen' nao informado , favor verificar!");
                response.getWriter().write(jsonObject.toString());
                return null;
            }
             // The acting user for permission checks is the same user code. The IP and audit
             // module "U" are set after the JSON copy, so they replace any values it brought.
             perfil.setCod_usuario_permis(perfil.getCod_usuario());
            perfil.setEndereco_ip(request.getRemoteAddr());
            perfil.setModulo_auditoria("U");
            // Only the write actions (0 include, 20 block, 31 delete) add transaction=true. An
            // acao outside the listed cases leaves jsonObject empty, so "{}" is written.
            switch (perfil.getAcao()) {
                case 0:    // incluir perfil
                    jsonObject = perfilDAO.incluirPerfil(perfil);
                    jsonObject.put("transaction", true);
                    
                    break;
                case  1:   // exibe perfil de acesso com as permissoes
                      jsonObject = perfilDAO.perfilCompleto(perfil);
                    
                    break;
                case 2:   // lista os perfis
                      jsonObject = perfilDAO.listaPerfil(perfil);
                    
                    break;
                case 20:           // bloqueia um perfil
                    jsonObject = perfilDAO.bloquearPerfil(perfil);
                    jsonObject.put("transaction", true);
                    break;
                case 30:  // retorna  a lista dos usuarios afetados pela eclusao de um perfil a serem alterados
                    jsonObject = perfilDAO.usuariosAfetadosRemocao(perfil);
                    break;
                case 31:  // excluir Perfil
                    jsonObject = perfilDAO.excluirPerfil(perfil);
                    jsonObject.put("transaction", true);
                    break;
                case 99:          // retornar os perfils com permissao  para determinado modulo
                    jsonObject = perfilDAO.buscarPerfilModulos(perfil);
                    break;
            }
        
        response.getWriter().write(jsonObject.toString());
        return null;

}
}
