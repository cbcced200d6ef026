/*
 * Reads and writes kinship-degree rows in grau_parentesco, where each code has one description row
 * per language, and reports outcomes as a JSON object with errorCode, errorDesc and, when there is
 * one, data. geraId yields the next code for insere, and seleciona gathers one code's descriptions
 * in every system language. Calls on an instance share the sql, stmt and rs fields and the result
 * object j. j is never cleared, so keys from an earlier call stay in later results.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.TipoParentescoForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoParentescoDAO implements IDAO {
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	JSONObject j = new JSONObject();

	public TipoParentescoDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		TipoParentescoForm tipo = (TipoParentescoForm) form;

		// Success reports errorCode as the string "0" with the new code as data. Failure reports
		// the integer 302, so the two cases differ in type as well as value.
		sql = "INSERT INTO grau_parentesco (cod_grau_parent, den_grau_parent, cod_language) VALUES(?,?,?)";
		try {

			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tipo.getCod_grau_parent());
			stmt.setString(2, tipo.getDen_grau_parent());
			stmt.setString(3, tipo.getCod_language());

			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", tipo.getCod_grau_parent());
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoParentescoDAO.insere(). Erro de Sintaxe.");
			System.out.println("TipoParentescoDAO.insere()" + e);
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException ex) {
				System.out.println("TipoParentescoDAO.insere()" + ex);
			}
		}
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {

		TipoParentescoForm tipo = (TipoParentescoForm) form;

		// Only the description changes. Code and language pick the row, and a pair that matches
		// nothing still ends in success.
		sql = "	UPDATE grau_parentesco SET"
				+ "	den_grau_parent = ?" + "WHERE cod_grau_parent = ? and cod_language = ?";
		try {

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, tipo.getDen_grau_parent());
			stmt.setInt(2, tipo.getCod_grau_parent());
			stmt.setString(3, tipo.getCod_language());

			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoParentescoDAO.altera(). Erro de Sintaxe.");
			System.out.println("TipoParentescoDAO.altera()" + e);
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException ex) {
				System.out.println("TipoParentescoDAO.altera()" + ex);
			}
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		TipoParentescoForm tipo = (TipoParentescoForm) form;

		try {
			// The system language list drives the loop. For code 5 with languages ["pt","en"] and
			// a row only for "pt", data becomes
			// {"cod_grau_parent":"5","den_grau_parent":{"pt":"D","en":""}}. With no row in any
			// language, the code is empty too.
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			// Collects the description in every system language
			for (int i = 0; i < jIdiomas.length(); i++) {
				sql = "select * from grau_parentesco where cod_grau_parent=? and cod_language=?";
				stmt = connection.prepareStatement(sql);
				stmt.setInt(1, tipo.getCod_grau_parent());
				stmt.setString(2, jIdiomas.getString(i));
				rs = stmt.executeQuery();
				if (rs.next()) {
					jsonTipo.put("cod_grau_parent", rs.getString("cod_grau_parent"));
					json.put(jIdiomas.getString(i), rs.getString("den_grau_parent"));
					jsonTipo.put("den_grau_parent", json);
				} else {
					json.put(jIdiomas.getString(i), "");
					jsonTipo.put("den_grau_parent", json);
					// An empty code is set only if no earlier language found a row, so a code
					// already found is kept.
					if (!jsonTipo.has("cod_grau_parent"))
						jsonTipo.put("cod_grau_parent", "");
				}
				stmt.close();
				rs.close();
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoParentescoDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("TipoParentescoDAO.seleciona()" + e);
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {

		TipoParentescoForm tipo = (TipoParentescoForm) form;

		sql = "SELECT * FROM grau_parentesco where cod_language = ? ORDER BY cod_grau_parent";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, tipo.getCod_language());

			ResultSet rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// Each row, as s.toJson gives it, is appended to the data array, which org.json
			// creates on the first append. With no rows, the key is left as j already had it.
			while (rs.next()) {
				j.append("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoParentescoDAO.listaTipoParentesco(). Erro de Sintaxe.");
			System.out.println("TipoParentescoDAO.listaTipoParentesco()" + e);
		}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		// Deletion is not supported here: the method always returns null.
		return null;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		TipoParentescoForm tipo = (TipoParentescoForm) form;
		// Stays false both when no row matches and when the query fails, so an error reads as
		// absent.
		Boolean flag = false;
		sql = "select * from grau_parentesco WHERE cod_grau_parent = ? and cod_language = ? ";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tipo.getCod_grau_parent());
			stmt.setString(2, tipo.getCod_language());
			rs = stmt.executeQuery();

			if (rs.next()) {
				flag = true;
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println("TipoParentescoDAO.isTipoParentesco()" + e);
		}
		return flag;

	}

	@Override
	public Integer geraId() {
		int n = 0;
		// nvl turns the empty-table null into 0, so the first code is 1; with max 7 the method
		// returns 8. If the query fails, n stays 0 and 1 is returned.
		sql = "SELECT nvl(max(cod_grau_parent),0) AS cod_grau_parent FROM grau_parentesco";
		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();
			if (rs.next()) {
				n = Integer.parseInt(rs.getString("cod_grau_parent").trim());
			}
			stmt.close();
		} catch (Exception e) {
			System.out.println("TipoParentescoDAO.geraCodigo()" + e);
		}
		return n + 1;
	}

}
