/*
 * Reads and writes rows of the tipo_obreiro table, keyed by cod_tipo_obreiro together with
 * cod_language, and reports each outcome as a JSONObject with errorCode, errorDesc and, where
 * there is one, data. Every method runs on the one Connection given to the constructor and reuses
 * the sql, stmt, rs and retorno fields, so calls on one instance must not overlap. altera calls
 * buscaTipoObreiroPorCodigo first, to see what changed, and only then updates. geraId supplies the
 * next code that insere expects to find on the form.
 */
package br.com.dordaRen.Obreiro.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.AuditoriaDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import br.com.dordaRen.Obreiro.form.TipoObreiroForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class TipoObreiroDAO implements IDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying simplifying = new Simplifying();
	AuditoriaDAO auditoriaDAO = new AuditoriaDAO(connection);
	/**
	 * One result object shared by all methods and never cleared between calls, so keys written by
	 * an earlier call stay in later results: a failed call leaves errorCode 302 until a later call
	 * overwrites it, and filtra keeps appending to the same tipoObreiro array.
	 */
	JSONObject retorno = new JSONObject();
	TipoObreiroForm tipoObreiro = new TipoObreiroForm();

	public TipoObreiroDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	/**
	 * Looks up one row by code and language; when a row matches, simplifying.toJson turns that row
	 * into the data entry, and when none matches no data key is written by this call.
	 */
	public JSONObject buscaTipoObreiroPorCodigo(TipoObreiroForm tipoObreiro)
			throws SQLException, JSONException {

		sql = "select * from tipo_obreiro where cod_tipo_obreiro = ? and cod_language = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tipoObreiro.getCod_tipo_obreiro());
			stmt.setString(2, tipoObreiro.getCod_language());
			rs = stmt.executeQuery();
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			if (rs.next()) {
				retorno.put("data", simplifying.toJson(rs));
			}

			stmt.close();
			rs.close();

		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc",
					"Erro: TipoObreiroDAO.buscaTipoObreiroPorCodigo(). Erro de Sintaxe");
			System.out.println("TipoObreiroDAO.buscaTipoObreiroPorCodigo()"
					+ e);
			stmt.close();
			rs.close();
		}

		return retorno;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		TipoObreiroForm tipoObreiro = (TipoObreiroForm) form;

		// The code is taken from the form rather than generated here, so the caller must fill it
		// first, for example from geraId.
		sql = "INSERT INTO tipo_obreiro\t"
				+ "(cod_tipo_obreiro,den_tipo_obreiro,req_justificativa,cod_language)"
				+ "VALUES (?,?,?,?)";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tipoObreiro.getCod_tipo_obreiro());
			stmt.setString(2, tipoObreiro.getDen_tipo_obreiro());
			stmt.setString(3, tipoObreiro.getReq_justificativa());
			stmt.setString(4, tipoObreiro.getCod_language());
			stmt.execute();
			stmt.close();

			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			// On success data holds the inserted code rather than a row.
			retorno.put("data", tipoObreiro.getCod_tipo_obreiro());

		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc",
					"Erro: TipoObreiroDAO.insere(). Erro de Sintaxe.");
			System.out.println("TipoObreiroDAO.insere(). Erro de Sintaxe.");
		}

		return retorno;
	}

	@SuppressWarnings("null")
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		String alteracao = null;

		TipoObreiroForm tipoObreiro = (TipoObreiroForm) form;

		try {

			JSONCompareResult compareJSON = new JSONCompareResult();
			// The stored row is read before the update so the comparison sees the old values; this
			// lookup writes its errorCode, errorDesc and data into the same retorno.
			JSONObject tipoObreiroCodigo = buscaTipoObreiroPorCodigo(tipoObreiro);
			JSONObject jtipoObreiro = new JSONObject();

			jtipoObreiro.put("data", simplifying.BeantoJson(tipoObreiro));

			// The comparison runs only when retorno holds a data entry; STRICT mode fails on any
			// differing value, on a field present in one object but not the other, and on array
			// order, and getMessage lists the differences that go into alteracao.
			if (tipoObreiroCodigo.isNull("data") == false) {
				compareJSON = JSONCompare.compareJSON(
						tipoObreiroCodigo.getJSONObject("data"),
						jtipoObreiro.getJSONObject("data"),
						JSONCompareMode.STRICT);

				if (compareJSON.failed()) {
					alteracao = "COD_TIPO_OBREIRO: "
							+ tipoObreiro.getCod_tipo_obreiro()
							+ "; "
							+ "COD_LANGUAGE: "
							+ tipoObreiro.getCod_language()
							+ "; "
							+ "ALTERACAO: "
							+ compareJSON.getMessage().toString();
					retorno.put("alteracao", alteracao);
				}
			}

			// The update runs whether or not anything differed; only den_tipo_obreiro and
			// req_justificativa change, while code and language select the row.
			sql = "UPDATE tipo_obreiro SET den_tipo_obreiro = ?,req_justificativa = ? "
					+ "WHERE cod_tipo_obreiro = ? AND "
					+ "\tcod_language = ?";

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, tipoObreiro.getDen_tipo_obreiro());
			stmt.setString(2, tipoObreiro.getReq_justificativa());
			stmt.setInt(3, tipoObreiro.getCod_tipo_obreiro());
			stmt.setString(4, tipoObreiro.getCod_language());

			stmt.execute();
			stmt.close();
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc",
					"Erro: TipoObreiroDAO.altera()" + e);
			System.out
					.println("TipoObreiroDAO.altera()" + e);
		}

		return retorno;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TipoObreiroForm tipoObreiro = (TipoObreiroForm) form;

		try {
			JSONObject IdiomasSistema = new IdiomaDAO(connection)
					.buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();

			// One query per system language: den_tipo_obreiro maps each language from IdiomaDAO to
			// its description, with an empty string where that language has no row, and
			// cod_tipo_obreiro comes from the row or else from the form. With two languages and a
			// row only for the first, data is {cod_tipo_obreiro: code, den_tipo_obreiro: {first:
			// text, second: ""}}.
			for (int i = 0; i < jIdiomas.length(); i++) {
				sql = "SELECT * FROM tipo_obreiro WHERE cod_tipo_obreiro = ?"
						+ " and cod_language = ?";

				stmt = connection.prepareStatement(sql);
				stmt.setInt(1, tipoObreiro.getCod_tipo_obreiro());
				stmt.setString(2, jIdiomas.getString(i));
				rs = stmt.executeQuery();

				if (rs.next()) {
					jsonTipo.put("cod_tipo_obreiro",
							rs.getString("cod_tipo_obreiro"));
					json.put(jIdiomas.getString(i),
							rs.getString("den_tipo_obreiro"));
					jsonTipo.put("den_tipo_obreiro", json);
				} else {
					json.put(jIdiomas.getString(i), "");
					jsonTipo.put("den_tipo_obreiro", json);
					jsonTipo.put("cod_tipo_obreiro",
							String.valueOf(tipoObreiro.getCod_tipo_obreiro()));
				}

				// stmt and rs are closed at the end of each pass because the next language
				// prepares and runs a new statement into the same fields.
				stmt.close();
				rs.close();
			}

			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			retorno.put("data", jsonTipo);

		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc",
					"Erro: TipoObreiroDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("TipoObreiroDAO.seleciona(). Erro de Sintaxe.");
		}

		return retorno;

	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		TipoObreiroForm tipoObreiro = (TipoObreiroForm) form;

		try {
			// Lists every type in one language; each row is appended under tipoObreiro, so that
			// key holds an array, and with no rows the key is not created. Only SQLException is
			// caught, giving code 301; other exceptions go to the caller.
			sql = "SELECT cod_tipo_obreiro, den_tipo_obreiro FROM tipo_obreiro "
					+ "where cod_language = ?";

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, tipoObreiro.getCod_language());
			rs = stmt.executeQuery();

			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");

			while (rs.next()) {
				retorno.append("tipoObreiro", simplifying.toJson(rs));
			}

			stmt.close();
			rs.close();

		} catch (SQLException e) {
			retorno.put("errorCode", 301);
			retorno.put("errorDesc",
					"Erro: TipoObreiroDAO.lista(). Erro de Busca");
			System.out.println("TipoObreiroDAO.lista()" + e);
		}

		return retorno;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {

		return null;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		TipoObreiroForm tipoObreiro = (TipoObreiroForm) form;

		// Returns true as soon as one row matches code and language; any exception is printed and
		// reported as false, so a failed query looks the same as a missing row.
		sql = "select * from tipo_obreiro where 1=1 "
				+ " and cod_tipo_obreiro = ? and cod_language=?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tipoObreiro.getCod_tipo_obreiro());
			stmt.setString(2, tipoObreiro.getCod_language());

			rs = stmt.executeQuery();

			if (rs.next()) {
				stmt.close();
				rs.close();
				return true;
			}

			stmt.close();
			rs.close();

		} catch (Exception e) {
			System.out.println("TipoObreiroDAO().isTipo:" + e);
		}
		return false;
	}

	@Override
	public Integer geraId() {
		int n = 0;
		
		// nvl turns the maximum of an empty table into 0, so the first code is 1; with a current
		// maximum of 7 the method returns 8. If the query fails, n stays 0 and the result is again
		// 1.
		sql = "SELECT nvl(max(cod_tipo_obreiro),0) AS cod_tipo_obreiro FROM tipo_obreiro ";

		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();
			if (rs.next()) {
				n = Integer.parseInt(rs.getString("cod_tipo_obreiro").trim());
			}
			stmt.close();

		} catch (Exception e) {
			System.out.println("TipoObreiroDAO.geraCodigo()");
		}

		return n + 1;
	}

}
