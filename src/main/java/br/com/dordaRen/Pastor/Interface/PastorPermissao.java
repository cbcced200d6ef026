/*
 * Builds the pastor's permissions in three steps. It starts from the worker permission object and
 * adds translated access levels for specific permission groups read from the user's permission
 * rows. It then puts that object, the wife's permissions and a "filhos" string into one return
 * object. The result set and its statement are closed in finally even when a step fails. Because
 * the JSON objects are fields, a second call on the same instance starts from the objects left by
 * the first.
 */
package br.com.dordaRen.Pastor.Interface;

import br.com.SYDEVO.Interface.PermissaoInterface;
import br.com.SYDEVO.Interface.SimplifyingPermissao;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.dordaRen.Obreiro.Interface.ObreiroPermissao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONException;
import org.json.JSONObject;

/************************************************************************************************************************************************
 Classe que permite inserir uma permissao especifica para o pastor
************************************************************************************************************************************************/
public class PastorPermissao extends ObreiroPermissao implements PermissaoInterface{

	/**
	 * These fields live as long as the instance, so errors in a later call return whatever
	 * jsonRetorno held before.
	 */
	JSONObject jsonRetorno = new JSONObject();
	JSONObject jsonPastor  = new JSONObject();
	JSONObject jsonEsposa  = new JSONObject();
	JSONObject jsonFilho   = new JSONObject();
	
	@Override
	public JSONObject verificarPermissao(UsuarioSGForm usuario, Connection connection){
		SimplifyingPermissao sp = new SimplifyingPermissao();
		ResultSet r = null;
		try {
			// The result set is opened before the worker lookup, so the finally block closes it
			// even if that lookup throws.
			r = new UsuarioSGDAO(connection).buscarPermissaoUsuario(usuario);
			
			// A new ObreiroPermissao is used rather than the inherited method, and its "obreiro"
			// object becomes the base of the pastor's entries.
			jsonPastor = new ObreiroPermissao().verificarPermissao(usuario, connection).getJSONObject("obreiro");
			
			while (r.next()) {
				// cod_grupo picks which key receives the translated nivel_acesso, and rows for
				// groups other than 13, 12, 9 and 15 are skipped. When two rows share a group, the
				// later row wins because put replaces the value.
				switch (r.getInt("cod_grupo")) {
					// PASTOR HISTORICO NEGATIVO
					case 13:
						jsonPastor.put("pastorHistoricoNegativo", sp.traduzPermissao(r.getInt("nivel_acesso")));
					break;
					// PASTOR SIER
					case 12:
						jsonPastor.put("pastorIgreja", sp.traduzPermissao(r.getInt("nivel_acesso")));
					break;
					// PASTOR DADOS ESPIRITUAIS
					case 9:
						jsonPastor.put("dadosEspirituaisPastor", sp.traduzPermissao(r.getInt("nivel_acesso")));
					break;
					// DADOS ESPIRITUAIS BISPOS CONSAGRADOS e PASTORES CONSAGRADOS
					case 15:
						// Group 15 sets both keys to the same translated level.
						jsonPastor.put("dadosEspirituaisPastorConsagrado", sp.traduzPermissao(r.getInt("nivel_acesso")));
						jsonPastor.put("dadosEspirituaisBispoConsagrado", sp.traduzPermissao(r.getInt("nivel_acesso")));
					break;
				}
			}
			jsonEsposa = new EsposaPermissao().verificarPermissao(usuario, connection);
			// COLOCAR OS FILHOS DA ESPOSA AQUI !!!
			jsonRetorno.put("pastor", jsonPastor);
			jsonRetorno.put("esposa", jsonEsposa);
			// filhos is the string at pessoa.dados in the pastor object. If either key is missing,
			// the exception is caught after "pastor" and "esposa" were already put.
			jsonRetorno.put("filhos", jsonPastor.getJSONObject("pessoa").getString("dados"));
		} catch (JSONException e) {
			// SQL and JSON errors are only printed, and the method still returns jsonRetorno as
			// far as it was built.
			System.out.println("PastorPermissao.verificarPermissao(). Erro no Json. " + e); 
		} catch (SQLException e) {
			System.out.println("PastorPermissao.verificarPermissao(). Erro de Sintexe."); 
		} finally {
			if (r != null) {
				try {
					// The statement is taken from the result set before the set is closed, so both
					// are released.
					Statement st = r.getStatement();
					r.close();
					if (st != null) {
						st.close();
					}
				} catch (SQLException e) {
					System.out.println("PastorPermissao.verificarPermissao(). Erro ao fechar. " + e); 
				}
			}
		}
		// SOBRESCREVA O QUE DESEJAR
		return jsonRetorno;
	}

	@Override
	public String verificarPermissaoLocalidade(UsuarioSGForm usuario,
			int req_acao, Connection connection){
		JSONObject jCampos = new JSONObject();
		String permissao = null;
		try {
			jCampos.append("campos", "pais");
			jCampos.append("campos", "estado");
			jCampos.append("campos", "regiao");
			jCampos.append("campos", "igreja");
			// req_acao is not read. The locality filter uses the same four columns and
			// "vw_pastor." prefix, and a JSONException leaves the result null.
			permissao = new UsuarioSGDAO(connection).montarPermissaoLocalidade(usuario.getCod_usuario(), usuario.getCod_language(),
					usuario.getCod_modulo(), "vw_pastor.", jCampos);
		} catch (JSONException e) {
			System.out.println("PastorPermissao.verificarPermissaoLocalidade(). Erro no Json. " + e); 
		}
		return permissao;
	}
}
