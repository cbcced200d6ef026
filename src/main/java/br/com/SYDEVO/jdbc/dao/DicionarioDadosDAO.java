/*
 * Reads the data-dictionary table dicionario_dados_iurd, joined to modulos_iurd for module names
 * in pt-br, and returns rows as a JSONObject with a numeric errorCode and errorDesc. Each query
 * builds sql, keeps the statement and result set in fields, and releases them in a finally block
 * through fecharRecursos. The single json object lives as long as the instance, so repeated calls
 * keep appending to the same modulos, tabelas or dicionario arrays.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.DicionarioDadosForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class DicionarioDadosDAO {

	private Connection connection;
	private String sql;	
	private PreparedStatement stmt;
	private ResultSet rs;		
	Simplifying s = new Simplifying();
	JSONObject json = new JSONObject();
	
	public DicionarioDadosDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	/**
	 * Nulls both fields after closing, so a later cleanup with no new query closes nothing twice.
	 */
	private void fecharRecursos() {
		try { if (rs != null) rs.close(); } catch (SQLException e) { }
		try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
		rs = null;
		stmt = null;
	}

	public JSONObject listarModulos() throws JSONException {

		// The inner join drops dictionary modules that have no pt-br row in modulos_iurd; DISTINCT
		// leaves one row per module.
		sql = "SELECT DISTINCT d.cod_modulo, m.den_modulo "
				+ "FROM dicionario_dados_iurd d "
				+ " INNER JOIN modulos_iurd m ON m.cod_modulo = d.cod_modulo AND m.cod_language = 'pt-br'";

		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();
			while (rs.next()) {
			    json.append("modulos", s.toJson(rs));
			}
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			System.out.println("DicionarioDadosDAO.listarModulos(). " + e);
			json.put("errorCode", 302);
			json.put("errorDesc", "DicionarioDadosDAO.listarModulos(). Erro de Sintaxe");
		} finally {
			fecharRecursos();
		}

		return json;
	}
	
	public JSONObject listarTabelas(DicionarioDadosForm dicionario) throws JSONException {

		// WHERE 1=1 lets the optional condition be added with AND; a cod_modulo of 0 means no
		// module filter, and the same test guards both the SQL text and the binding so the
		// placeholder count matches.
		sql = "SELECT DISTINCT tabname "
				+ "FROM dicionario_dados_iurd "
				+ "WHERE 1=1";
		
		if (dicionario.getCod_modulo() != 0) {
			sql += " AND cod_modulo = ?";
		}

		try {
			stmt = connection.prepareStatement(sql);
			
			if (dicionario.getCod_modulo() != 0) {
				stmt.setInt(1, dicionario.getCod_modulo());
			}
			
			rs = stmt.executeQuery();
			while (rs.next()) {
			    // Only the table name is appended, so tabelas is an array of strings rather than
			    // objects.
			    json.append("tabelas", rs.getString("tabname"));
			}
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			System.out.println("DicionarioDadosDAO.listarTabelas(). " + e);
			json.put("errorCode", 302);
			json.put("errorDesc", "DicionarioDadosDAO.listarTabelas(). Erro de Sintaxe");
		} finally {
			fecharRecursos();
		}

		return json;
	}
	
	public JSONObject buscarDicionarioDados(DicionarioDadosForm dicionario) throws JSONException {
		// f counts the placeholders already used, so the module code binds at 1 + f. Example: with
		// a tabname and module 5, tabname is parameter 1 and 5 is parameter 2; with module 5 alone
		// it is parameter 1.
		int f = 0;
		// The left outer join keeps columns whose module has no pt-br name; den_modulo is then
		// null in that row.
		sql = "SELECT d.tabname, d.colname, d.coltype, d.collength, d.coldescr, d.fk_tabname, d.cod_modulo, m.den_modulo "
				+ "FROM dicionario_dados_iurd d "
				+ " left OUTER JOIN modulos_iurd m ON m.cod_modulo = d.cod_modulo AND m.cod_language = 'pt-br' "
				+ " WHERE 1=1 ";
		
		if (dicionario.getTabname() != null) {
			sql += " AND d.tabname = ?";
			f = 1;
		}
		
		if (dicionario.getCod_modulo() != 0) {
			sql += " AND d.cod_modulo = ?";
		}	
		
		// ORDER BY is appended last, after both optional conditions.
		sql += " ORDER BY d.cod_modulo, d.tabname, d.colname";

		try {
			stmt = connection.prepareStatement(sql);

			if (dicionario.getTabname() != null) {
				stmt.setString(1, dicionario.getTabname());
			}
			
			if (dicionario.getCod_modulo() != 0) {
				stmt.setInt((1 + f), dicionario.getCod_modulo());
			}

			rs = stmt.executeQuery();
			while (rs.next()) {
			    json.append("dicionario", s.toJson(rs));
			}
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			System.out.println("DicionarioDadosDAO.DicionarioDados(). " + e);
			json.put("errorCode", 302);
			json.put("errorDesc", "DicionarioDadosDAO.DicionarioDados(). Erro de Sintaxe");
		} finally {
			fecharRecursos();
		}

		return json;
	}

}
