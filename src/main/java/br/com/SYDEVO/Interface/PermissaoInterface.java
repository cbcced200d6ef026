/*
 * Contract for permission checks on a user over a supplied connection, returning access as JSON or
 * a locality string.
 */
package br.com.SYDEVO.Interface;

import br.com.SYDEVO.form.UsuarioSGForm;

import java.sql.Connection;

import org.json.JSONObject;

public interface PermissaoInterface {
	
	public JSONObject verificarPermissao(UsuarioSGForm usuario, Connection connection);
	
	public String verificarPermissaoLocalidade(UsuarioSGForm usuario, int req_acao, Connection connection);
	
}
