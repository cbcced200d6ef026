/*
 * Runs one query on tipo_anexo for a given language and returns the rows plus a status in a
 * JSONObject. The statement, result set and response live in instance fields that each call
 * reuses, so calls on one instance must not overlap. The caller supplies the connection, and it is
 * never closed here. Success sets errorCode 0; an SQL failure sets errorCode 202 in the same
 * object instead of throwing.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the attachment types of tipo_anexo, one row per type and language.
 */
public class TipoAnexoDAO {
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Replaced at the start of each call, so a response never carries keys from the previous one;
	 * the returned object stays held here until the next call.
	 */
	JSONObject j = new JSONObject();

	public TipoAnexoDAO(Connection connection) {
		this.connection = connection;
	}

	public JSONObject BuscaTipoAnexo(String cod_language) throws JSONException {
		j = new JSONObject();
		sql = "SELECT cod_tipo_anexo, den_tipo_anexo FROM tipo_anexo WHERE cod_language = ? ORDER BY den_tipo_anexo";
		try {
			stmt = connection.prepareStatement(sql);
			// The language filter is a bound parameter, not text pasted into the SQL.
			stmt.setString(1, cod_language);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// JSONObject.append builds the tipoAnexo array on the first row; with no rows for
				// the language the key is absent while errorCode is still 0.
				j.append("tipoAnexo", s.toJson(rs));
			}
			// Closing here and again in finally does no harm, since JDBC close on an already
			// closed object does nothing.
			rs.close();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			// Rows appended before the failure stay in j, so an error response can still hold a
			// partial tipoAnexo array.
			j.put("errorCode", "202");
			j.put("errorDesc", "Erro: TipoAnexoDAO.BuscaTipoAnexo(). Erro de Sintaxe.");
			System.out.println("TipoAnexoDAO.BuscaTipoAnexo()" + e);
		} finally {
			// Each close has its own try, so a failure closing rs still lets stmt be closed; close
			// errors are only printed.
			try {
				if (rs != null) rs.close();
			} catch (SQLException e) {
				System.out.println("TipoAnexoDAO.BuscaTipoAnexo()" + e);
			}
			try {
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				System.out.println("TipoAnexoDAO.BuscaTipoAnexo()" + e);
			}
		}
		return j;
	}
}
