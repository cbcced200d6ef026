/*
 * Keeps region types in tipo_regiao_iurd, one description row per code and language, and answers
 * with the same JSON shape as the other DAOs: errorCode, errorDesc and optional data.
 * buscaPorTipoRegiao and filtra read rows of one language, seleciona merges one code's
 * descriptions across every system language, and geraId gives the next code for insere. The sql,
 * stmt and rs fields and the result object j are shared across calls on an instance. After a
 * failure, fechaRecursos closes whatever stmt and rs last held.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.TipoRegiaoForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoRegiaoDAO implements IDAO {
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	AuditoriaDAO auditoria = new AuditoriaDAO(this.connection);
	JSONObject j = new JSONObject();

	public TipoRegiaoDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	/**
	 * Looks up one code in one language. data is set only when a row is found, so a miss still
	 * returns errorCode "0" and no new data.
	 */
	public JSONObject buscaPorTipoRegiao(TipoRegiaoForm tipo) throws SQLException, JSONException {
		sql = "SELECT * FROM tipo_regiao_iurd WHERE cod_tip_regiao = ? AND " + "	cod_language = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setLong(1, tipo.getCod_tip_regiao());
			stmt.setString(2, tipo.getCod_language());

			rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			if (rs.next()) {
				j.put("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			// Failures here report the string "1" with the exception text in errorDesc. A
			// SQLException thrown while closing stmt or rs is not caught and leaves the method.
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: TipoRegiaoDAO.BuscaTipoRegiaoPorCodigo()" + e);
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
			System.out.println("TipoRegiaoDAO.BuscaTipoRegiaoPorCodigo()" + e);
		}
		return j;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		TipoRegiaoForm tipo = (TipoRegiaoForm) form;

		sql = "INSERT INTO tipo_regiao_iurd" + "	(cod_tip_regiao,den_tip_regiao," + "	cod_language)"
				+ " VALUES(?,?,?)";
		try {
			stmt = connection.prepareStatement(sql);

			stmt.setLong(1, tipo.getCod_tip_regiao());
			stmt.setString(2, tipo.getDen_tip_regiao());
			stmt.setString(3, tipo.getCod_language());

			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", tipo.getCod_tip_regiao());

		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: TipoRegiaoDAO.insere()" + e);
			System.out.println("TipoRegiaoDAO.insere()" + e);
			// The close above was skipped on this path, so fechaRecursos releases the statement.
			fechaRecursos();
		}
		return j;

	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {

		TipoRegiaoForm tipo = (TipoRegiaoForm) form;

		// The row is chosen by code and language and only its description is rewritten; an
		// unmatched pair still reports success.
		sql = "UPDATE tipo_regiao_iurd SET den_tip_regiao = ?  WHERE cod_tip_regiao = ? AND " + "	cod_language = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, tipo.getDen_tip_regiao());
			stmt.setLong(2, tipo.getCod_tip_regiao());
			stmt.setString(3, tipo.getCod_language());

			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: TipoRegiaoDAO.AlterarTipoRegiao()" + e);
			System.out.println("TipoRegiaoDAO.AlterarTipoRegiao()" + e);
			fechaRecursos();
		}

		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		TipoRegiaoForm tipo = (TipoRegiaoForm) form;

		try {
			// One query runs per system language. For code 4 with languages ["pt","en"] and a row
			// only for "en", data is {"cod_tip_regiao":"4","den_tip_regiao":{"pt":"","en":"D"}},
			// since a later hit still sets the code.
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			// Collects the description in every system language
			for (int i = 0; i < jIdiomas.length(); i++) {
				sql = "select * from tipo_regiao_iurd where cod_tip_regiao=? and cod_language=?";
				stmt = connection.prepareStatement(sql);
				stmt.setInt(1, tipo.getCod_tip_regiao());
				stmt.setString(2, jIdiomas.getString(i));
				rs = stmt.executeQuery();
				if (rs.next()) {
					jsonTipo.put("cod_tip_regiao", rs.getString("cod_tip_regiao"));
					json.put(jIdiomas.getString(i), rs.getString("den_tip_regiao"));
					jsonTipo.put("den_tip_regiao", json);
				} else {
					json.put(jIdiomas.getString(i), "");
					jsonTipo.put("den_tip_regiao", json);
					// Empty only while no language so far has found a row.
					if (!jsonTipo.has("cod_tip_regiao")) {
						jsonTipo.put("cod_tip_regiao", "");
					}
				}
				stmt.close();
				rs.close();
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		} catch (Exception e) {
			// This path alone in the class reports the integer 302 rather than the string "1".
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoRegiaoDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("TipoRegiaoDAO.seleciona()" + e);
			fechaRecursos();
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		TipoRegiaoForm tipo = (TipoRegiaoForm) form;
		sql = "SELECT * FROM tipo_regiao_iurd WHERE cod_language = ? ORDER BY cod_tip_regiao";
		try {

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, tipo.getCod_language());

			rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			// Rows are appended to the data array one by one; a language without rows leaves data
			// as j already held it.
			while (rs.next()) {
				j.append("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: TipoRegiaoDAO.lista()" + e);
			System.out.println("TipoRegiaoDAO.lista()" + e);
		}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		TipoRegiaoForm tipo = (TipoRegiaoForm) form;
		sql = "select * from tipo_regiao_iurd WHERE cod_tip_regiao = ? and cod_language = ? ";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tipo.getCod_tip_regiao());
			stmt.setString(2, tipo.getCod_language());
			rs = stmt.executeQuery();

			// Both are closed before the early return; a miss or a failed query falls through to
			// false.
			if (rs.next()) {
				rs.close();
				stmt.close();
				return true;
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println("TipoRegiaoDAO.isTipoTestemunho()" + e);
		}
		return false;
	}

	@Override
	public Integer geraId() {
		int n = 0;
		// With max 11 the next code is 12. An empty table gives 1 through nvl, and so does a
		// failed query.
		sql = "SELECT nvl(max(cod_tip_regiao),0) AS cod_tip_regiao FROM tipo_regiao_iurd";
		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();
			if (rs.next()) {
				n = Integer.parseInt(rs.getString("cod_tip_regiao").trim());
			}
			// Under JDBC, closing the statement also closes its current result set, so rs needs no
			// separate close.
			stmt.close();
		} catch (Exception e) {
			System.out.println("TipoRegiaoDAO.geraCodigo()" + e);
		}
		return n + 1;
	}

	/**
	 * Closes rs, then stmt, each in its own try, so a failure on one still lets the other close.
	 * Null fields are skipped and errors are only printed.
	 */
	private void fechaRecursos() {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
			System.out.println("TipoRegiaoDAO.fechaRecursos()" + e);
		}
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			System.out.println("TipoRegiaoDAO.fechaRecursos()" + e);
		}
	}

}
