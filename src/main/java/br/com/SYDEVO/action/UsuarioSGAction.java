/*
 * Entry point for user account requests: login, password resend and change, listing, insert,
 * block, menus and language. Permissions and the user code are read from request attributes. The
 * form is then filled from the "usuario" object in the dordaRen JSON, and acao picks one
 * UsuarioSGDAO call. The DAO's JSON is written to the response, trimmed of its "usuario" entry for
 * some actions.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class UsuarioSGAction extends Action {

    public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
				
    	Connection connection =  (Connection) request.getAttribute("connection");
        UsuarioSGForm usuario = (UsuarioSGForm) form;
		
		// convertendo Json para String
		usuario.setPermissao((request.getAttribute("permissao") != null && !request.getAttribute("permissao").equals("{}")) ? request.getAttribute("permissao").toString():null);

		// Unlike permissao, this attribute is copied whenever it is present, even if it equals
		// "{}".
		usuario.setPermissaoLocalidade(request.getAttribute("permissaoLocalidade") != null ? request.getAttribute("permissaoLocalidade").toString():null);
		
		if(request.getAttribute("cod_usuario") != null && !request.getAttribute("cod_usuario").equals("{}")){
			// cod_usuario and cod_usuario_permis both get the same attribute value, and only when
			// it is present and not "{}". Otherwise they keep what the form already holds.
			usuario.setCod_usuario(request.getAttribute("cod_usuario") != null ? request.getAttribute("cod_usuario").toString():null);
			usuario.setCod_usuario_permis(request.getAttribute("cod_usuario") != null ? request.getAttribute("cod_usuario").toString():null);		
		}

        UsuarioSGDAO dao = new UsuarioSGDAO(connection);       
        Simplifying s = new Simplifying();
		JSONObject jsonObject = new JSONObject();
		JSONObject json = new JSONObject(); 
		
		// remover
		if(usuario.getCod_usuario() !=null && usuario.getCod_usuario().equals("servicedesk")){
			// The user code "servicedesk" returns validaServicos' reply at once, before the access
			// and dordaRen checks.
			response.getWriter().write(dao.validaServicos(usuario).toString());
			return null;			
		}

		usuario.setCaminhoImgMail(new StringBuilder().append(request.getRequestURL().substring(0, request.getRequestURL().lastIndexOf("/")+1)).append("img/mail/").toString() );
		// forca https no caminho das imagens do e-mail
		usuario.setCaminhoImgMail(usuario.getCaminhoImgMail().replaceFirst("^http:", "https:"));

		
		// se nao tiver com a permissao liberada ou usuario na sessao.		
		if((usuario.getAcao() != 7 && usuario.getCod_usuario_permis()==null && usuario.getAcao() != 5)){			
			// Login (7) and password resend (5) are the only actions allowed without
			// cod_usuario_permis. Every other acao gets error 101.
			jsonObject.put("errorCode","101");
			jsonObject.put("errorDesc","Usuario sem acesso .");			
			response.getWriter().write(jsonObject.toString());
			return null;
		}

		if (usuario.getDordaRen() != null) {
			json = new JSONObject(usuario.getDordaRen());
			if (json.isNull("usuario")) {
				jsonObject.put("errorCode", "120");
				jsonObject.put("errorDesc", "Json nao esta correto");
				response.getWriter().write(jsonObject.toString());
				return null;
			}
			s.JsonToBean(usuario,json.getJSONObject("usuario"));
		} else {
			// Unlike the missing-"usuario" branch, this one does not return. The 121 error is
			// written only when acao matches no case, since each case replaces jsonObject.
			jsonObject.put("errorCode", "121");
			jsonObject.put("errorDesc","parametro esperado 'dordaRen' nao informado , favor verificar!");
		}		

		usuario.setEndereco_ip(request.getRemoteAddr());
    	usuario.setModulo_auditoria("U");
    	// The audit module, IP and cod_modulo 99 are set after the JSON copy, so they replace any
    	// values it brought.
    	usuario.setCod_modulo(99);

		
		// Actions 0, 4, 5, 6, 7 and 9 add transaction=true, and 6, 7 and 9 also drop "usuario"
		// from the reply.
		switch (usuario.getAcao()) {
			case 0: // Inserir
					jsonObject = dao.inserirUsuario(usuario);
					jsonObject.put("transaction", true);

					break;
			case 1: // Listar
					jsonObject = dao.listaUsuario(usuario);
					break;
			case 2:    //  busca uma pessoa..      	
					 jsonObject = dao.buscarPessoaUsuario(usuario);	
					 break; 
			case 3:   // exibir o usuario completo
					 jsonObject = dao.buscaUsuarioCompleto(usuario);
					
					 break;						 
			case 4: //Bloquear
					jsonObject = dao.bloquearUsuario(usuario,false);
					jsonObject.put("transaction", true);
					break;
			case 5: //Reenvio de Senha
					jsonObject = dao.reenvioSenha(usuario);
					jsonObject.put("transaction", true);
					
					break;
					
			case 6: //troca senha
					jsonObject = dao.trocarSenha(usuario);
					jsonObject.put("transaction", true);
					jsonObject.remove("usuario");

					break;
			case 7: //Login
					jsonObject = dao.LoginUsuario(usuario);
					jsonObject.put("transaction", true);
					
					// The login reply exposes only cod_language_user from the nested user object,
					// copied to the top level before "usuario" is removed.
					if(!jsonObject.isNull("usuario") && !jsonObject.getJSONObject("usuario").isNull("cod_language_user")){
						jsonObject.put("cod_language_user", jsonObject.getJSONObject("usuario").getString("cod_language_user"));
					}					

					jsonObject.remove("usuario");
					
					break;
			case 8:   // exibir menus
					jsonObject = dao.menuPermissao(usuario);	
					
					break;
			case 9: // Novo Idioma
				jsonObject = dao.defaultLanguage(usuario);
				jsonObject.put("transaction", true);
				jsonObject.remove("usuario");

				break;
		}

		response.getWriter().write(jsonObject.toString());
        return null;
    }
}
