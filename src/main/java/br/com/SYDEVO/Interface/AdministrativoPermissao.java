/*
 * Turns a user's stored permissions into JSON and builds locality permission strings.
 * verificarPermissao reads permission rows from UsuarioSGDAO, turns each access level into action
 * words through SimplifyingPermissao, and files them under a key chosen by group code.
 * verificarPermissaoLocalidade picks a list of location fields and a qualifier string by the
 * user's data group, then lets UsuarioSGDAO.montarPermissaoLocalidade build the result. Errors are
 * printed rather than thrown, so callers get a partial object or null.
 */
package br.com.SYDEVO.Interface;

import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONException;
import org.json.JSONObject;

public class AdministrativoPermissao implements PermissaoInterface {

	/**
	 * Kept across calls: a second call on the same instance adds keys to, and overwrites keys in,
	 * this same object, which is also what the method returns.
	 */
	JSONObject jsonADM = new JSONObject();
	
	@Override
	public JSONObject verificarPermissao(UsuarioSGForm usuario, Connection connection) {
		
		SimplifyingPermissao sp = new SimplifyingPermissao();
		
		ResultSet buscarPermissaoUsuario = null;
		
		try  {

			// Each row must carry the cod_grupo and nivel_acesso columns read below.
			buscarPermissaoUsuario = new UsuarioSGDAO(connection).buscarPermissaoUsuario(usuario);

			while (buscarPermissaoUsuario.next()) {

				// Groups 1, 2, 3, 5 and 12 get their own keys. Every other listed group writes
				// "data", and put replaces the value, so only the last such row read survives. For
				// example, group 4 at level 1 followed by group 6 at level 3 leaves data as
				// "inserir visualizar ". Code 20 and codes outside 1 to 30 are ignored.
				switch (buscarPermissaoUsuario.getInt("cod_grupo")) {
				case 1:
					jsonADM.put("pais", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 2:
					jsonADM.put("estado", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 3:
					jsonADM.put("area", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 4:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 5:
					jsonADM.put("cidades", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 6:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 7:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 8:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 9:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 10:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 11:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 12:
					jsonADM.put("idioma", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 13:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 14:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 15:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 16:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 17:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 18:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 19:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 21:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 22:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 23:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 24:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 25:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 26:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 27:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 28:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 29:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				case 30:
					jsonADM.put("data", sp.traduzPermissao(buscarPermissaoUsuario.getInt("nivel_acesso")));
					break;
				default:
					break;
				}

			}			

		} catch (JSONException e) {
			System.out.println("AdministrativoPermissao.verificarPermissao(). Erro no Json. "+e);
		} catch (SQLException e) {
			// This message leaves out the exception. Rows read before the failure stay in the
			// returned object.
			System.out.println("AdministrativoPermissao.verificarPermissao(). Erro de Sintexe.");
		} finally {
			// getStatement is called before the ResultSet is closed, because a closed ResultSet
			// need not answer it; the statement behind the rows is then closed as well.
			if (buscarPermissaoUsuario != null) {
				try {
					Statement st = buscarPermissaoUsuario.getStatement();
					buscarPermissaoUsuario.close();
					if (st != null) {
						st.close();
					}
				} catch (SQLException e) {
					System.out.println("AdministrativoPermissao.verificarPermissao(). Erro ao fechar. "+e);
				}
			}
		}
		
		return jsonADM;
		
	}

	/**
	 * Returns null when the data group is outside 1 to 4, when group 1 or 2 comes with an action
	 * other than 3, or when building the JSON fails.
	 */
	@Override
	public String verificarPermissaoLocalidade(UsuarioSGForm usuario, int req_acao, Connection connection) {
		JSONObject jCampos = new JSONObject();
		String permissao = null;
		
	    try {	
			// Each deeper group adds a field: group 1 sends pais, group 2 sends pais and estado,
			// group 3 adds area, and group 4 uses regiao in place of area. Each group pairs its
			// fields with its own qualifier string ending in a dot.
			switch (usuario.getCod_grupo_dados()){
				case 1:
					// req_acao matters only for groups 1 and 2; groups 3 and 4 build the string
					// for any action.
					if(req_acao == 3){
						jCampos.append("campos", "pais");
						permissao = new UsuarioSGDAO(connection).montarPermissaoLocalidade(usuario.getCod_usuario(),usuario.getCod_language(),usuario.getCod_modulo(),"paises_iurd.",jCampos);
					}
					break;
				case 2:
					if(req_acao == 3){
						jCampos.append("campos", "pais");
						jCampos.append("campos", "estado");
						permissao = new UsuarioSGDAO(connection).montarPermissaoLocalidade(usuario.getCod_usuario(),usuario.getCod_language(),usuario.getCod_modulo(),"estados_iurd.",jCampos);
					}
					break;
				case 3:
					// append creates a JSONArray under campos on first use and then adds to it, so
					// group 3 yields campos ["pais","estado","area"].
					jCampos.append("campos", "pais");
					jCampos.append("campos", "estado");
					jCampos.append("campos", "area");
					permissao = new UsuarioSGDAO(connection).montarPermissaoLocalidade(usuario.getCod_usuario(),usuario.getCod_language(),usuario.getCod_modulo(),"area_iurd.",jCampos);
					break;
				case 4:
					jCampos.append("campos", "pais");
					jCampos.append("campos", "estado");
					jCampos.append("campos", "regiao");
					permissao = new UsuarioSGDAO(connection).montarPermissaoLocalidade(usuario.getCod_usuario(),usuario.getCod_language(),usuario.getCod_modulo(),"regiao_iurd.",jCampos);
					break;
			}
		
	    } catch (JSONException e) {
			System.out.println("AdministrativoPermissao.verificarPermissaoLocalidade(). Erro no Json. "+e);
	    }
		
		return permissao;
		
	}

}
