/*
 * Reads and writes rows of tipo_igreja_iurd, keyed by cod_tip_igreja plus cod_language, where each
 * row also carries nom_tip_igreja and the integer hie_tip_igreja. Results come back as a JSON
 * envelope of errorCode, errorDesc and data held in the field j. That field persists across calls
 * on one instance, as do the reused statement and result set fields. seleciona merges one code's
 * rows over every system language from IdiomaDAO, and geraId proposes the next code. destroy
 * closes the connection, after which this instance can no longer prepare statements.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.TipoIgrejaForm;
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

public class TipoIgrejaDAO implements IDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();

	JSONObject j = new JSONObject();

	public TipoIgrejaDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	/**
	 * Closes the very connection object passed to the constructor, so every other holder of that
	 * reference loses it as well.
	 */
	public void destroy() throws SQLException {
		this.connection.close();
	}

	/**
	 * Any exception, including a failed cast of the form, is reported as errorCode 302; the
	 * finally block closes stmt again quietly, which has no effect when it already closed.
	 */
	public JSONObject insere(ActionForm form) throws JSONException {

		TipoIgrejaForm tipoIgreja = (TipoIgrejaForm) form;
		sql = "INSERT INTO tipo_igreja_iurd (cod_tip_igreja, den_tip_igreja, nom_tip_igreja, hie_tip_igreja, cod_language)"
				+ " VALUES (?,?,?,?,?)";

		try {
			
			stmt = connection.prepareStatement(sql);

			stmt.setInt(1, tipoIgreja.getCod_tip_igreja());
			stmt.setString(2, tipoIgreja.getDen_tip_igreja());
			stmt.setString(3, tipoIgreja.getNom_tip_igreja());
			stmt.setInt(4, tipoIgreja.getHie_tip_igreja());
			stmt.setString(5, tipoIgreja.getCod_language());

			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", tipoIgreja.getCod_tip_igreja());

		} catch (Exception e) {

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoIgrejaDAO.insere(). Erro de Sintaxe.");
			System.out.println("TipoIgrejaDAO.insere(). Erro de Sintaxe.");
		} finally {
			try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
		}
		return j;
	}

	/**
	 * Success is reported even when no row matches code and language, since the update count is
	 * not checked.
	 */
	public JSONObject altera(ActionForm form) throws JSONException {

		TipoIgrejaForm tipoIgreja = (TipoIgrejaForm) form;
		sql = "UPDATE tipo_igreja_iurd SET den_tip_igreja = ?, nom_tip_igreja = ?, hie_tip_igreja = ? WHERE cod_tip_igreja = ? AND"
				+ "	cod_language = ?";

		try {
			stmt = connection.prepareStatement(sql);

			stmt.setString(1, tipoIgreja.getDen_tip_igreja());
			stmt.setString(2, tipoIgreja.getNom_tip_igreja());
			stmt.setInt(3, tipoIgreja.getHie_tip_igreja());
			stmt.setInt(4, tipoIgreja.getCod_tip_igreja());
			stmt.setString(5, tipoIgreja.getCod_language());

			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoIgrejaDAO.altera(). Erro de Sintaxe.");
			System.out.println("TipoIgrejaDAO.altera(). Erro de Sintaxe.");
		}
		return j;
	}

	public JSONObject seleciona(ActionForm form) throws JSONException {

		TipoIgrejaForm tipoIgreja = (TipoIgrejaForm) form;

		try {

			// BUSCA IDIOMAS DO SISTEMA
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");

			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();

			// den_tip_igreja maps each system language code to its text, with "" where that
			// language has no row. cod_tip_igreja, nom_tip_igreja and hie_tip_igreja hold the
			// values of a language that has a row; "" only if none has.
			for (int i = 0; i < jIdiomas.length(); i++) {
				sql = "SELECT * FROM tipo_igreja_iurd WHERE cod_tip_igreja = ? and cod_language = ?";
				stmt = connection.prepareStatement(sql);
				stmt.setInt(1, tipoIgreja.getCod_tip_igreja());
				stmt.setString(2, jIdiomas.getString(i));

				rs = stmt.executeQuery();

				// A later language that has a row overwrites these scalar fields, so with several
				// rows the values come from the last such language in the list.
				if (rs.next()) {
					jsonTipo.put("cod_tip_igreja", rs.getString("cod_tip_igreja"));
					jsonTipo.put("nom_tip_igreja", rs.getString("nom_tip_igreja"));
					jsonTipo.put("hie_tip_igreja", rs.getString("hie_tip_igreja"));
					json.put(jIdiomas.getString(i), rs.getString("den_tip_igreja"));
					jsonTipo.put("den_tip_igreja", json);
				} else {
					json.put(jIdiomas.getString(i), "");
					jsonTipo.put("den_tip_igreja", json);
					// The has check keeps blanks from replacing values that an earlier language
					// already supplied.
					if (!jsonTipo.has("cod_tip_igreja")) {
						jsonTipo.put("cod_tip_igreja","");
						jsonTipo.put("nom_tip_igreja","");
						jsonTipo.put("hie_tip_igreja","");
					}
				}

				stmt.close();
				rs.close();
			}

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);

		} catch (Exception e) {

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoIgrejaDAO.busca(). Erro de Sintaxe.");

			System.out.println("TipoIgrejaDAO.busca(). Erro de Sintaxe.");
		} finally {
			// Closing here covers a failure inside the loop, where the per-iteration closes are
			// skipped.
			try { if (rs != null) rs.close(); } catch (SQLException e) { }
			try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
		}
		return j;
	}

	/**
	 * Unlike BuscaTipoIgrejaPorCodigo, data is not removed first, so rows are appended to whatever
	 * array an earlier call on this instance left under data.
	 */
	public JSONObject filtra(ActionForm form) throws JSONException {

		TipoIgrejaForm tipoIgreja = (TipoIgrejaForm) form;
		sql = "SELECT * FROM tipo_igreja_iurd WHERE cod_language = ?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, tipoIgreja.getCod_language());

			rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			while (rs.next()) {
				j.append("data", s.toJson(rs));
			}

			stmt.close();
			rs.close();

		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: TipoIgrejaDAO.BuscaTipoIgrejaPorCodigo()"+e);
			System.out.println("TipoIgrejaDAO.BuscaTipoIgrejaPorCodigo()"+e);
		}

		return j;
	}

	public JSONObject exclui(ActionForm form) throws JSONException {return null;}

	/**
	 * True only when a row exists for the code and language pair; a failing query yields false
	 * after printing a message.
	 */
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {

		TipoIgrejaForm tipoIgreja = (TipoIgrejaForm) form;
		boolean flag = false;

		try {
			sql = "select * from tipo_igreja_iurd where cod_tip_igreja = ? and cod_language = ? ";
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1,tipoIgreja.getCod_tip_igreja());
			stmt.setString(2, tipoIgreja.getCod_language());

			rs = stmt.executeQuery();
			flag = rs.next();

			stmt.close();
			rs.close();

		} catch (Exception e) {
			System.out.println("TipoIgrejaDAO.isTipoIgreja(). Erro de Sintaxe.");
		}

		return flag;
	}

	/**
	 * An empty table makes nvl return 0 and thus code 1; a maximum of 12 gives 13; on any failure
	 * n stays 0 and 1 is returned.
	 */
	public Integer geraId() {

		int n = 0;
		sql = "SELECT nvl(max(cod_tip_igreja),0) AS cod_tip_igreja FROM tipo_igreja_iurd ";

		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();

			if (rs.next())
				n = Integer.parseInt(rs.getString("cod_tip_igreja").trim());

			stmt.close();

		} catch (Exception e) {
			
			System.out.println("TipoIgrejaDAO.geraCodigo()."+e);
		}

		return n + 1;
	}
	
	/**
	 * Removing data before the lookup means a missing row leaves no data key, rather than a value
	 * from an earlier call.
	 */
	public JSONObject BuscaTipoIgrejaPorCodigo(TipoIgrejaForm tipoIgreja) throws SQLException, JSONException {
		sql = "SELECT * FROM tipo_igreja_iurd WHERE cod_tip_igreja = ? AND cod_language = ?";
		
		try {
			stmt = connection.prepareStatement(sql);
			
			stmt.setInt(1, tipoIgreja.getCod_tip_igreja());
			stmt.setString(2, tipoIgreja.getCod_language());
			rs = stmt.executeQuery();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.remove("data");

			if (rs.next()) {
				j.put("data", s.toJson(rs));
			}

			stmt.close();
			rs.close();
		} catch (Exception e) {
			
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: TipoIgrejaDAO.BuscaTipoIgrejaPorCodigo()"+e);
			System.out.println("TipoIgrejaDAO.BuscaTipoIgrejaPorCodigo()"+e);
		}
		return j;
	}
}
