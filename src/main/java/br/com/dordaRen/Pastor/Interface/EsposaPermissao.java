/*
 * Gives the wife's permissions as the "obreiro" object from the worker permission check,
 * unchanged. Locality permission is built by the user DAO from the pais, estado, regiao and igreja
 * columns under the "vw_pastor." prefix.
 */
package br.com.dordaRen.Pastor.Interface;

import br.com.SYDEVO.Interface.PermissaoInterface;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.dordaRen.Obreiro.Interface.ObreiroPermissao;

import java.sql.Connection;

import org.json.JSONException;
import org.json.JSONObject;

/************************************************************************************************************************************************
 Classe que permite inserir uma permissao especifica para a esposa
************************************************************************************************************************************************/
public class EsposaPermissao implements PermissaoInterface{

	/**
	 * Kept between calls, so when reading "obreiro" throws, the previous value is returned (an
	 * empty object on the first call).
	 */
	JSONObject jsonEsposa = new JSONObject();

	@Override
	public JSONObject verificarPermissao(UsuarioSGForm usuario, Connection connection){
		try {
			// getJSONObject throws JSONException when the worker result has no "obreiro" key.
			jsonEsposa = new ObreiroPermissao().verificarPermissao(usuario, connection).getJSONObject("obreiro");
		} catch (JSONException e) {
			System.out.println("EsposaPermissao.verificarPermissao(). Erro no Json. " + e); 
		}
		// SOBRESCREVA O QUE DESEJAR
		return jsonEsposa;
	}

	@Override
	public String verificarPermissaoLocalidade(UsuarioSGForm usuario,
			int req_acao, Connection connection) {
		// append creates the array on the first call, so campos becomes
		// ["pais","estado","regiao","igreja"].
		JSONObject jCampos = new JSONObject();
		String permissao = null;
		try {
			jCampos.append("campos", "pais");
			jCampos.append("campos", "estado");
			jCampos.append("campos", "regiao");
			jCampos.append("campos", "igreja");
			// req_acao is not read here. A JSONException leaves permissao null, and null is
			// returned.
			permissao = new UsuarioSGDAO(connection).montarPermissaoLocalidade(usuario.getCod_usuario(), usuario.getCod_language(),
					usuario.getCod_modulo(), "vw_pastor.", jCampos);
		} catch (JSONException e) {
			System.out.println("EsposaPermissao.verificarPermissaoLocalidade(). Erro no Json. " + e); 
		}
		return permissao;
	}
}
