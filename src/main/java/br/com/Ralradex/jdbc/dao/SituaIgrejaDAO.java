/*
 * Reads and writes rows of situa_igreja_iurd, keyed by cod_situacao plus cod_language, over a
 * connection the caller supplies and that is never closed here. Most methods answer with a JSON
 * envelope of errorCode, errorDesc and data built in the single field j. Keys written by one call
 * on an instance therefore stay in later results unless they are overwritten or removed. The SQL
 * text, statement and result set are likewise shared fields that each method reassigns. seleciona
 * collects one code across all system languages from IdiomaDAO, and geraId proposes the next code
 * from the table maximum.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.SituaIgrejaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SituaIgrejaDAO implements IDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();

	/**
	 * errorCode is the string "0" on success, the integer 302 when insere, altera or seleciona
	 * catch an SQLException, and the string "1" where the other methods catch any exception.
	 */
	JSONObject j = new JSONObject();

	public SituaIgrejaDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	/**
	 * Fetches the one row for the form's code and language; with no match, data is left untouched
	 * and keeps whatever an earlier call stored in j.
	 */
	public JSONObject BuscaSituacaoIgrejaPorCodigo(SituaIgrejaForm situacao) throws SQLException, JSONException {
		sql = "SELECT * FROM situa_igreja_iurd WHERE cod_situacao = ? AND cod_language = ?";
		
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, situacao.getCod_situacao());
			stmt.setString(2, situacao.getCod_language());
			
			rs = stmt.executeQuery();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			
			if (rs.next()) {
				j.put("data", s.toJson(rs));
			}
			
			stmt.close();
			rs.close();
			
		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: SituaIgrejaDAO.BuscaSituacaoIgrejaPorCodigo()"+e);
			System.out.println("SituaIgrejaDAO.BuscaSituacaoIgrejaPorCodigo()"+e);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}

		return j;
	}

	/**
	 * Only SQLException is caught, so a form of another type throws ClassCastException to the
	 * caller; on success data holds the inserted code.
	 */
	public JSONObject insere(ActionForm form) throws JSONException {
		try {
			SituaIgrejaForm situacao = (SituaIgrejaForm) form;
			sql = "INSERT INTO situa_igreja_iurd (cod_situacao, den_situacao, cod_language) VALUES (?,?,?)";

			stmt = connection.prepareStatement(sql);

			stmt.setInt(1, situacao.getCod_situacao());
			stmt.setString(2, situacao.getDen_situacao());
			stmt.setString(3, situacao.getCod_language());
			
			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", situacao.getCod_situacao());
		} catch (SQLException e) {

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoLocalDAO.insere(). Erro de Sintaxe.");
			System.out.println("SituaIgrejaDAO.insere(). Erro de Sintaxe.");
		}
		return j;
	}

	/**
	 * Success is reported even when no row matches, since neither execute's result nor the update
	 * count is checked.
	 */
	public JSONObject altera(ActionForm form) throws JSONException {

		try {
			SituaIgrejaForm situacao = (SituaIgrejaForm) form;
			sql = "UPDATE situa_igreja_iurd SET den_situacao = ? WHERE cod_situacao = ? AND	cod_language = ?";

			stmt = connection.prepareStatement(sql);

			stmt.setString(1, situacao.getDen_situacao());
			stmt.setInt(2, situacao.getCod_situacao());
			stmt.setString(3, situacao.getCod_language());

			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: SituaIgrejaDAO.altera(). Erro de Sintaxe.");
			System.out.println("SituaIgrejaDAO.altera(). Erro de Sintaxe.");
		}
		return j;
	}

	public JSONObject seleciona(ActionForm form) throws JSONException {

		try {
			SituaIgrejaForm situacao = (SituaIgrejaForm) form;

			// BUSCA IDIOMAS DO SISTEMA
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");

			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();

			// With languages pt and en and a row only for pt, data becomes {cod_situacao: "3",
			// den_situacao: {pt: "Ativa", en: ""}}; cod_situacao comes from the last language with
			// a row and is "" only when none has one.
			for (int i = 0; i < jIdiomas.length(); i++) {
				sql = "SELECT * FROM situa_igreja_iurd WHERE cod_situacao = ? and cod_language = ?";
				stmt = connection.prepareStatement(sql);
				stmt.setInt(1, situacao.getCod_situacao());
				stmt.setString(2, jIdiomas.getString(i));

				rs = stmt.executeQuery();

				if (rs.next()) {
					jsonTipo.put("cod_situacao", rs.getString("cod_situacao"));
					
					json.put(jIdiomas.getString(i), rs.getString("den_situacao"));
					jsonTipo.put("den_situacao", json);
				} else {
					json.put(jIdiomas.getString(i), "");
					jsonTipo.put("den_situacao", json);
					if (!jsonTipo.has("cod_situacao")) jsonTipo.put("cod_situacao", "");
				}

				stmt.close();
				rs.close();
			}

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		} catch (SQLException e) {

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: SituaIgrejaDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("SituaIgrejaDAO.seleciona(). Erro de Sintaxe.");
		}
		return j;
	}

	public JSONObject filtra(ActionForm form) throws JSONException {
		try {
			SituaIgrejaForm situacao = (SituaIgrejaForm) form;
			
			sql = "SELECT * FROM situa_igreja_iurd WHERE cod_language = ?";

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, situacao.getCod_language());
			rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			// Clearing data makes every call start a new array; append creates the array on the
			// first row, so an empty result leaves no data key at all.
			j.remove("data");
			while (rs.next()) {
				j.append("data", s.toJson(rs));
			}

			stmt.close();
			rs.close();

		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: SituaIgrejaDAO.filtra(). Erro de Sintaxe");
			System.out.println("SituaIgrejaDAO.filtra()"+e);
		}

		return j;
	}

	public JSONObject exclui(ActionForm form) throws JSONException {return null;}

	/**
	 * False both when no row matches and when the query throws, because the exception is only
	 * printed.
	 */
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		SituaIgrejaForm situacao = (SituaIgrejaForm) form;
		boolean flag = false;

		try {
			sql = "select * from situa_igreja_iurd where cod_situacao = ? and cod_language = ? ";
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, situacao.getCod_situacao());
			stmt.setString(2, situacao.getCod_language());
			
			rs = stmt.executeQuery();
			flag = rs.next();

			stmt.close();
			rs.close();

		} catch (Exception e) {
			System.out.println("SituaIgrejaDAO.isSituacao()."+e);
		}
		return flag;
	}

	/**
	 * nvl maps the maximum of an empty table to 0, so the first code is 1; a maximum of 7 gives 8,
	 * and a failed query also gives 1.
	 */
	public Integer geraId() {

		int n = 0;
		sql = "SELECT nvl(max(cod_situacao),0) AS cod_situacao FROM situa_igreja_iurd ";

		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();

			if (rs.next()) {
				n = Integer.parseInt(rs.getString("cod_situacao").trim());
			}

			stmt.close();

		} catch (Exception e) {
			System.out.println("SituaIgrejaDAO.geraCodigo()"+e);
		}

		return n + 1;
	}
}
