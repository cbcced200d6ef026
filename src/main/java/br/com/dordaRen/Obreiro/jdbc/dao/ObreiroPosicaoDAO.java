/*
 * Maintains the worker position catalogue in obreiro_posicao_uird, where each position code has
 * one row per language holding a name and two flag columns. Through IDAO it offers insert, update,
 * select, filter, existence check and next-id. Each operation answers with a JSONObject carrying
 * errorCode and errorDesc. altera first reads the stored row through buscaPastorObreiroCodigo and
 * records any field difference before updating. All methods share the statement, result set and
 * the never-reset field j, so calls on one instance must run one at a time and their keys
 * accumulate in j.
 */
package br.com.dordaRen.Obreiro.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.AuditoriaDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import br.com.dordaRen.Obreiro.form.ObreiroPosicaoForm;
import br.com.dordaRen.Obreiro.form.TipoObreiroForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObreiroPosicaoDAO implements IDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	AuditoriaDAO auditoriaDAO = new AuditoriaDAO(connection);

	/**
	 * Response accumulated across calls. buscaPastorObreiroCodigo returns this same object, so the
	 * result of altera also carries the looked-up row under data.
	 */
	JSONObject j = new JSONObject();
	TipoObreiroForm tipoObreiro = new TipoObreiroForm();

	public ObreiroPosicaoDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	/**
	 * Looks up one position by code and language. errorCode 0 is set before the row check, so a
	 * missing row still reports success and only leaves out data.
	 */
	public JSONObject buscaPastorObreiroCodigo(ObreiroPosicaoForm obreiroPosicao) throws SQLException, JSONException {
		sql = "select * from obreiro_posicao_uird where cod_obreiro_posicao = ? and cod_language = ?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, obreiroPosicao.getCod_obreiro_posicao());
			stmt.setString(2, obreiroPosicao.getCod_language());
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			if (rs.next()) {
				j.put("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			// Failures store the integer 302 while success stores the string "0", so callers
			// comparing errorCode must accept both types.
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: ObreiroPosicaoDAO.buscaPastorObreiroCodigo(). Erro de Sintaxe");
			System.out.println("ObreiroPosicaoDAO.buscaPastorObreiroCodigo()" + e);
			stmt.close();
			rs.close();
		}
		return j;
	}

	/**
	 * Inserts one language row using the form's code, which is not generated here and must be set
	 * by the caller, for example from geraId. The code is echoed back under data.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		ObreiroPosicaoForm posicaoObreiro = (ObreiroPosicaoForm) form;

		sql = "INSERT INTO obreiro_posicao_uird\t(cod_obreiro_posicao, den_obreiro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd)VALUES (?,?,?,?,?)";
		try {
			stmt = connection.prepareStatement(sql);

			stmt.setInt(1, posicaoObreiro.getCod_obreiro_posicao());
			stmt.setString(2, posicaoObreiro.getDen_obreiro_posicao());
			stmt.setString(3, posicaoObreiro.getCod_language());
			stmt.setString(4, posicaoObreiro.getIes_hist_negativo());
			stmt.setString(5, posicaoObreiro.getIes_ativo_iurd());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", posicaoObreiro.getCod_obreiro_posicao());

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: ObreiroPosicaoDAO.insere(). Erro de Sintaxe.");
			System.out.println("ObreiroPosicaoDAO.insere(). Erro de Sintaxe.");
		}

		return j;
	}

	/**
	 * Updates the name and flags of one code-and-language row. If the row exists, the stored row
	 * and the form bean are first compared in STRICT mode, and any difference message goes under
	 * alteracao. If the row is missing, the comparison is skipped and the UPDATE runs but matches
	 * no row.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {

		ObreiroPosicaoForm posicaoObreiro = (ObreiroPosicaoForm) form;

		try {

			JSONCompareResult compareJSON = new JSONCompareResult();
			JSONObject posicaoObreiroCodigo = buscaPastorObreiroCodigo(posicaoObreiro);

			JSONObject jposicaoObreiro = new JSONObject();
			jposicaoObreiro.put("data", s.BeantoJson(posicaoObreiro));

			// isNull is true both when no row was found and when data is absent.
			if (!posicaoObreiroCodigo.isNull("data")) {
				compareJSON = JSONCompare.compareJSON(posicaoObreiroCodigo.getJSONObject("data"),
						jposicaoObreiro.getJSONObject("data"), JSONCompareMode.STRICT);
				if (compareJSON.failed()) {
					j.put("alteracao",
							"COD_OBREIRO_POSICAO: " + posicaoObreiro.getCod_obreiro_posicao() + "; COD_LANGUAGE: "
									+ posicaoObreiro.getCod_language() + "; " + "ALTERACAO: "
									+ compareJSON.getMessage().toString());

				}
			}
			sql = "UPDATE obreiro_posicao_uird SET den_obreiro_posicao = ? , ies_hist_negativo = ?, ies_ativo_iurd = ? "
					+ " WHERE cod_obreiro_posicao = ? AND cod_language = ?";

			stmt = connection.prepareStatement(sql);

			stmt.setString(1, posicaoObreiro.getDen_obreiro_posicao());
			stmt.setString(2, posicaoObreiro.getIes_hist_negativo());
			stmt.setString(3, posicaoObreiro.getIes_ativo_iurd());
			stmt.setInt(4, posicaoObreiro.getCod_obreiro_posicao());
			stmt.setString(5, posicaoObreiro.getCod_language());
			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: ObreiroPosicaoDAO.altera(). Erro de Sintaxe.");
			System.out.println("ObreiroPosicaoDAO.altera(). Erro de Sintaxe.");
		}

		return j;
	}

	/**
	 * Gathers one position across every system language into one object. Its den_obreiro_posicao
	 * maps each language code to its name, with an empty string where that language has no row.
	 * For languages A and B with only A stored, the map becomes {A: name, B: ""}.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		ObreiroPosicaoForm posicaoObreiro = (ObreiroPosicaoForm) form;

		try {

			IdiomaDAO idiomaDAO = new IdiomaDAO(connection);
			JSONObject IdiomasSistema = idiomaDAO.buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonPosicao = new JSONObject();

			for (int i = 0; i < jIdiomas.length(); i++) {

				sql = "SELECT * FROM obreiro_posicao_uird" + " WHERE cod_obreiro_posicao = ? and cod_language = ?";

				stmt = connection.prepareStatement(sql);
				stmt.setInt(1, posicaoObreiro.getCod_obreiro_posicao());
				stmt.setString(2, jIdiomas.getString(i));
				rs = stmt.executeQuery();

				if (rs.next()) {

					// Code and flags come from whichever matched row was read last; they are not
					// checked for agreement across languages.
					jsonPosicao.put("cod_obreiro_posicao", rs.getString("cod_obreiro_posicao"));

					json.put(jIdiomas.getString(i), rs.getString("den_obreiro_posicao"));

					jsonPosicao.put("ies_hist_negativo", rs.getString("ies_hist_negativo"));

					jsonPosicao.put("ies_ativo_iurd", rs.getString("ies_ativo_iurd"));

					jsonPosicao.put("den_obreiro_posicao", json);

				} else {

					json.put(jIdiomas.getString(i), "");
					jsonPosicao.put("den_obreiro_posicao", json);
					// The code is set empty only when no earlier language matched, and a later
					// match overwrites it.
					if (!jsonPosicao.has("cod_obreiro_posicao")) {
						jsonPosicao.put("cod_obreiro_posicao", "");
					}

				}

				stmt.close();
				rs.close();
			}

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonPosicao);

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: ObreiroPosicaoDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("ObreiroPosicaoDAO.seleciona(). Erro de Sintaxe.");
		}
		return j;
	}

	/**
	 * Lists every position row of one language under the array key obreiroPosicao. With zero rows
	 * the key is left out. Only SQLException is caught, answering 301.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		ObreiroPosicaoForm obreiroPosicao = (ObreiroPosicaoForm) form;

		try {
			sql = "SELECT * FROM obreiro_posicao_uird where cod_language = ?";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, obreiroPosicao.getCod_language());

			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (rs.next()) {
				j.append("obreiroPosicao", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", 301);
			j.put("errorDesc", "Erro: ObreiroPosicaoDAO.lista(). Erro de Busca");
			System.out.println("ObreiroPosicaoDAO.lista()" + e);
		}

		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * Returns true when the code exists in any language, since the query has no language filter.
	 * Any exception is logged and yields false.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {

		ObreiroPosicaoForm posicaoObreiro = (ObreiroPosicaoForm) form;

		sql = "select * from obreiro_posicao_uird where   cod_obreiro_posicao = ? ";

		try {

			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, posicaoObreiro.getCod_obreiro_posicao());
			rs = stmt.executeQuery();

			if (rs.next()) {
				stmt.close();
				rs.close();
				return true;
			}
			stmt.close();
			rs.close();

		} catch (Exception e) {
			System.out.println("ObreiroPosicaoDAO().isPosicao:" + e);
		}

		return false;

	}

	/**
	 * Next position code is the maximum over all languages plus one, with the value trimmed before
	 * parsing. A maximum of 4 gives 5, and an empty table or any exception gives 1.
	 */
	@Override
	public Integer geraId() {

		int n = 0;

		sql = "SELECT nvl(max(cod_obreiro_posicao),0) AS cod_obreiro_posicao FROM obreiro_posicao_uird ";
		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();

			if (rs.next())
				n = Integer.parseInt(rs.getString("cod_obreiro_posicao").trim());

			stmt.close();

		} catch (Exception e) {
			System.out.println("ObreiroPosicaoDAO.geraCodigo()");
		}

		return n + 1;
	}

}
