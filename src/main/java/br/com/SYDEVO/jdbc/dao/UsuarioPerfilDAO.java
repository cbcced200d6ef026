/*
 * Reads and writes rows of usuario_perfil_iurd, which link a user code to a profile with an
 * optional country, state, region and church scope. Every outcome is reported as
 * errorCode/errorDesc keys in a JSON object. SalvarUsuarioPerfil drives the write path: it calls
 * excluirUsuarioPerfil to clear a user's rows, then calls inserirUsuarioPerfil once per submitted
 * entry. The methods share the sql, stmt and rs fields and one resposta object, so each call adds
 * to and returns the same JSONObject that the previous call left behind.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.PerfilForm;
import br.com.SYDEVO.form.UsuarioPerfilForm;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsuarioPerfilDAO {
	private Connection connection;
	private  String sql;
	private  PreparedStatement stmt;
	private  ResultSet rs;
	private Simplifying simplifying = new Simplifying();
	AuditoriaDAO auditoriaDAO = new AuditoriaDAO(connection);
	/**
	 * Created once per DAO and only ever reassigned to what these same methods return, so keys
	 * such as perfilUsuario or errorCode carry over from one call to the next on an instance.
	 */
	JSONObject resposta = new JSONObject();
	
	public UsuarioPerfilDAO(Connection connection) throws SQLException{
		this.connection = connection;
	}
	
	public JSONObject buscaPerfilUsuario(UsuarioSGForm usuario) throws JSONException, SQLException {

		// The inner join on perfil_iurd keeps only profiles in the requested language. The outer
		// joins keep a row even when its country, state, region or church has no match; in that
		// case those den_ columns come back null. Region and church are matched on the whole chain
		// of parent codes.
		sql = "SELECT up.*, p.den_perfil_reduz, a.den_pais, e.den_estado, e.den_uf, r.den_regiao, i.den_igreja, up.ies_mundial FROM usuario_perfil_iurd up INNER JOIN perfil_iurd p ON p.cod_perfil = up.cod_perfil left outer JOIN paises_iurd a ON a.cod_pais = up.cod_pais AND a.cod_language = p.cod_language left outer JOIN estados_iurd e ON e.cod_pais = up.cod_pais AND e.cod_estado = up.cod_estado left outer JOIN regiao_iurd r ON r.cod_pais = up.cod_pais AND r.cod_estado = up.cod_estado AND r.cod_regiao = up.cod_regiao left outer JOIN igreja_iurd i ON i.cod_pais = up.cod_pais AND i.cod_estado = up.cod_estado AND i.cod_regiao = up.cod_regiao AND i.cod_igreja = up.cod_igreja WHERE up.cod_usuario = ? AND p.cod_language = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, usuario.getCod_usuario());
			stmt.setString(2,usuario.getCod_language());
			rs = stmt.executeQuery();
			while (rs.next()) {
				// JSONObject.append turns perfilUsuario into an array on the first row and adds to
				// it on each later row. With no rows the key is never set, but errorCode is still
				// 0.
				resposta.append("perfilUsuario", simplifying.toJson(rs));
			}
			resposta.put("errorCode", "0");
			resposta.put("errorDesc", "Sucesso");
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			// Query failures are reported as code 202 in the reply instead of being thrown.
			resposta.put("errorCode", "202");
			resposta.put("errorDesc", "Erro: UsuarioSGDAO.buscaUsuario(). Erro da pesquisa do perfil do usuario");
			System.out.println("UsuarioSGDAO.buscaUsuario()" + e);
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}
		return resposta;
	}
	
	
	public JSONObject buscarUsuario(UsuarioSGForm usuario) throws JSONException, SQLException {

		sql = " ";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(2, usuario.getCod_usuario());
			rs = stmt.executeQuery();
			while (rs.next()) {
				resposta.append("perfilUsuario", simplifying.toJson(rs));
			}
			resposta.put("errorCode", "0");
			resposta.put("errorDesc", "Sucesso");
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			resposta.put("errorCode", "202");
			resposta.put("errorDesc", "Erro: UsuarioSGDAO.buscaUsuario(). Erro da pesquisa");
			System.out.println("UsuarioSGDAO.buscaUsuario()" + e);
		}
		return resposta;
	}
	
	
	public JSONObject SalvarUsuarioPerfil(UsuarioSGForm usuario) throws JSONException, SQLException {
		JSONArray perfilModulos;
		// The form's text must hold a top-level usuario object; if it is missing, getJSONObject
		// throws JSONException out of this method.
		JSONObject jUsuarioPerfil = new JSONObject(usuario.getDordaRen()).getJSONObject("usuario");
		// isNull is true both when perfilUsuario is absent and when it is JSON null; both give
		// errorCode 120 without touching the table.
		if (jUsuarioPerfil.isNull("perfilUsuario") != true) {
			perfilModulos = jUsuarioPerfil.getJSONArray("perfilUsuario");
			// Deleta todos os usuarioPerfis do Usuario
			UsuarioPerfilForm usuarioPerfil = new UsuarioPerfilForm();
			usuarioPerfil.setCod_usuario(usuario.getCod_usuario());
			// Deleting first makes the submitted list replace the user's rows outright: two
			// entries sent where three rows existed leaves exactly two.
			resposta = excluirUsuarioPerfil(usuarioPerfil);
			if (!resposta.getString("errorCode").equals("0")) {
				return resposta;
			}
			for (int i = 0; i < perfilModulos.length(); i++) {
				JSONObject usuarioPerfilModulo = (JSONObject) perfilModulos.get(i);
				UsuarioPerfilForm perfil = new UsuarioPerfilForm();
				perfil.setCod_usuario(usuario.getCod_usuario());
				perfil = simplifying.JsonToBean(perfil, usuarioPerfilModulo);
				resposta = inserirUsuarioPerfil(perfil);
				// Stops at the first failed insert; the delete and any earlier inserts have
				// already run on the connection.
				if (!resposta.getString("errorCode").equals("0")) {
					return resposta;
				}
			}
			resposta.put("errorCode", "0");
			resposta.put("errorDesc", "Sucesso");
		} else {
			resposta.put("errorCode", "120");
			resposta.put("errorDesc", "Erro: nao existe 'perfilUsuario' no json perfil");
		}
		return resposta;
	}

	
	public JSONObject inserirUsuarioPerfil(UsuarioPerfilForm usuario) throws SQLException, JSONException {

		// dt_cadastro takes the database's sysdate, not a value from the form.
		sql = "INSERT INTO usuario_perfil_iurd (cod_usuario, ies_mundial, cod_perfil, cod_pais, cod_estado, " + " cod_regiao, cod_igreja, cod_usuario_permis, dt_cadastro) " + " VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, sysdate)";

		try (PreparedStatement stmt = connection.prepareStatement(sql)) {
			stmt.setString(1, usuario.getCod_usuario());
			stmt.setString(2, usuario.getIes_mundial());
			stmt.setInt   (3, usuario.getCod_perfil());
			stmt.setString(4, usuario.getCod_pais());
			stmt.setString(5, usuario.getCod_estado());
			stmt.setString(6, usuario.getCod_regiao());
			stmt.setString(7, usuario.getCod_igreja());
			stmt.setString(8, usuario.getCod_usuario_permis());
			stmt.execute();
			stmt.close();
			resposta.put("errorCode", "0");
			resposta.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			resposta.put("errorCode", "202");
			resposta.put("errorDesc", "Erro: UsuarioPerfilDAO.inserirUsuarioPerfil. Erro de sintaxe");
			System.out.println("UsuarioPerfilDAO.inserirUsuarioPerfil()" + e);
		}
		return resposta;
	}
	
	
	
	public JSONObject ExcluirTodosUsuarioPerfil(PerfilForm perfil ) throws JSONException, SQLException {
		try {
			// Removes this profile from every user who holds it, whereas excluirUsuarioPerfil
			// removes every profile of a single user.
			sql = " delete from usuario_perfil_iurd where cod_perfil =  ? ";
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, perfil.getCod_perfil());
			stmt.execute();
			stmt.close();
			resposta.put("errorCode", "0");
			resposta.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			resposta.put("errorCode", "201");
			resposta.put("errorDesc", "Erro: UsuarioPerfilDAO.ExcluirTodosUsuarioPerfil . Erro de sintaxe");
			System.out.println("UsuarioPerfilDAO.ExcluirTodosUsuarioPerfil()");
		}
		return resposta;
	}
	
	
	
	public JSONObject excluirUsuarioPerfil(UsuarioPerfilForm usuarioPerfil) throws JSONException, SQLException {
		try {
			sql = " delete from usuario_perfil_iurd where cod_usuario =  ? ";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, usuarioPerfil.getCod_usuario());
			stmt.execute();
			stmt.close();
			resposta.put("errorCode", "0");
			resposta.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			resposta.put("errorCode", "201");
			resposta.put("errorDesc", "Erro: UsuarioPerfilDAO.excluirUsuarioPerfil . Erro de sintaxe");
			System.out.println("UsuarioPerfilDAO.excluirUsuarioPerfil()" + e);
		}
		return resposta;
	}
	
	
	
}
