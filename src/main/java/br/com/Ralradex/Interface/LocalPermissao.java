/*
 * Translates a user's stored access levels into a JSON map of per-section permissions, and builds
 * a location-scope permission string. verificarPermissao reads rows from UsuarioSGDAO and maps
 * each cod_grupo to a fixed key. It stores the level translated by SimplifyingPermissao under that
 * key, and the Logica classes later read these keys (documentoLocal, contatoLocal and so on) and
 * test them for words such as "inserir" or "editar". verificarPermissaoLocalidade passes a fixed
 * list of location fields to the DAO and returns its result unchanged.
 */
package br.com.Ralradex.Interface;

import br.com.SYDEVO.Interface.PermissaoInterface;
import br.com.SYDEVO.Interface.SimplifyingPermissao;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalPermissao implements PermissaoInterface{
	
	/**
	 * Result map kept as a field, so each call adds to the same object and keys set by an earlier
	 * call stay in later results.
	 */
	JSONObject jsonLocal = new JSONObject();
	
	@Override
	public JSONObject verificarPermissao(UsuarioSGForm usuario, Connection connection){
		SimplifyingPermissao sp = new SimplifyingPermissao();
		ResultSet buscarPermissaoUsuario = null;
		
		try {
			buscarPermissaoUsuario = new UsuarioSGDAO(connection).buscarPermissaoUsuario(usuario);
			// When a group appears on several rows, put overwrites the key, so the last row read
			// wins.
			while ( buscarPermissaoUsuario.next()) {
				// Each case maps one group code to one section key; for example a row with
				// cod_grupo 4 becomes the "caractLocal" entry. Codes not listed fall to default
				// and are skipped.
				switch (buscarPermissaoUsuario.getInt("cod_grupo")) {
					case 1 ://documentos
						jsonLocal.put("documentoLocal", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
					case 2 ://dados
						jsonLocal.put("dadosLocal", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
					case 3 ://contato 
						jsonLocal.put("contatoLocal", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
					case 4 ://caracteristica
						jsonLocal.put("caractLocal", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
					case 5 ://endereco
						jsonLocal.put("enderecoLocal", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
					case 6 ://responsavel
						jsonLocal.put("responsavelLocal", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
					case 98 ://anexos de documentos
						jsonLocal.put("anexoDocumentosLocal", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
					case 100 ://fotosLocal
						jsonLocal.put("fotosLocal", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
					case 101 ://videosLocal
						jsonLocal.put("videosLocal", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				default:
					
					break;
				}
			}
		} catch (JSONException e) {
			System.out.println("LocalPermissao.verificarPermissao(). Erro no Json. "+e);
		} catch (SQLException e) {
			System.out.println("LocalPermissao.verificarPermissao(). Erro de Sintexe.");
		} finally {
			if (buscarPermissaoUsuario != null) {
				try {
					// The statement is fetched before the result set is closed, since asking a
					// closed result set for it can throw; closing both also releases the statement
					// the DAO opened.
					Statement st = buscarPermissaoUsuario.getStatement();
					buscarPermissaoUsuario.close();
					if (st != null) st.close();
				} catch (SQLException e) {
					System.out.println("LocalPermissao.verificarPermissao(). Erro ao fechar ResultSet. "+e);
				}
			}
		}
		return jsonLocal;
	}

	@Override
	public String verificarPermissaoLocalidade(UsuarioSGForm usuario, int req_acao, Connection connection) {
		JSONObject jCampos = new JSONObject();
		String permissao = null;
		try {
			// append builds "campos" as a JSON array holding the four field names in this order.
			jCampos.append("campos","pais");
			jCampos.append("campos","estado");
			jCampos.append("campos","regiao");
			jCampos.append("campos","igreja");
			
			// If a JSONException is caught, permission stays null and null is returned.
			permissao = new UsuarioSGDAO(connection).montarPermissaoLocalidade(usuario.getCod_usuario(), usuario.getCod_language(), usuario.getCod_modulo(),"igreja_iurd.",  jCampos);
		} catch (JSONException e) {
			System.out.println("AdministrativoPermissao.verificarPermissaoLocalidade(). Erro no Json. "+e);
		}
		return permissao;
	}

	

}
