/*
 * Reads and writes rows of membro_posicao_uird, keyed by position code and language, through the
 * JDBC connection given to the constructor, and reports each outcome in a JSONObject carrying
 * errorCode, errorDesc and, where there is one, data. All methods reuse the sql, stmt and rs
 * fields and fill the same retorno object, so keys written by one call stay in the object returned
 * by later calls on the same instance. altera first reads the stored row through
 * buscaMembroPosicaoPorCodigo and strictly compares it with the form to record what changed, then
 * updates. seleciona gathers the description for every system language into one object, and geraId
 * proposes the next code.
 */
package br.com.dordaRen.Membro.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.AuditoriaDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import br.com.dordaRen.Membro.form.MembroPosicaoForm;
import br.com.dordaRen.Obreiro.form.TipoObreiroForm;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembroPosicaoDAO implements IDAO {

	/**
	 * Every method overwrites sql, stmt and rs, so only the statement from the latest call is held
	 * here.
	 */
	private java.sql.Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying simplifying = new Simplifying();
	AuditoriaDAO auditoria = new AuditoriaDAO(connection);
	/**
	 * One result object for the whole instance: keys are put and never cleared, apart from data in
	 * altera, so repeated calls build on what earlier calls left.
	 */
	JSONObject retorno = new JSONObject();
	TipoObreiroForm tipoObreiro = new TipoObreiroForm();

	public MembroPosicaoDAO(java.sql.Connection connection)
			throws java.sql.SQLException {
		this.connection = connection;
	}

	/**
	 * Success codes are set before checking for a row, so a code/language pair with no row still
	 * yields errorCode "0" and simply puts no data key.
	 */
	public JSONObject buscaMembroPosicaoPorCodigo(MembroPosicaoForm membroPosicao)
			throws java.sql.SQLException, JSONException {

		// Traz os campos de acordo com o codigo da posicão pesquisada
		this.sql = "select * from membro_posicao_uird where cod_membro_posicao = ? and cod_language = ?";

		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setInt(1, membroPosicao.getCod_membro_posicao());
			this.stmt.setString(2, membroPosicao.getCod_language());
			this.rs = stmt.executeQuery();
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			if (this.rs.next()) {
				/* retorna os dados da posicão */
				retorno.put("data", simplifying.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();
			
		} catch (Exception e) {
			// On failure errorCode is the number 302, while success stores the string "0", so
			// callers must allow for both types.
			retorno.put("errorCode", 302);
			retorno.put("errorDesc",
					"Erro: MembroPosicaoDAO.buscaMembroPosicaoPorCodigo(). Erro de Sintaxe");
			System.out
					.println("MembroPosicaoDAO.buscaMembroPosicaoPorCodigo()" + e);
			// The null checks skip resources that were never created, for example when
			// prepareStatement itself threw.
			if (this.stmt != null) {
				this.stmt.close();
			}
			if (this.rs != null) {
				this.rs.close();
			}
		}

		return retorno;

	}

	/**
	 * The code is taken from the form as given; on success data holds that same code.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		MembroPosicaoForm membroPosicao = (MembroPosicaoForm) form;

		this.sql = "INSERT INTO membro_posicao_uird" +
				"\t(cod_membro_posicao, den_membro_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd)" +
				"VALUES (?,?,?,?,?)";

		try {

			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setInt(1, membroPosicao.getCod_membro_posicao());
			this.stmt.setString(2, membroPosicao.getDen_membro_posicao());
			this.stmt.setString(3, membroPosicao.getCod_language());
			this.stmt.setString(4, membroPosicao.getIes_hist_negativo());
			this.stmt.setString(5, membroPosicao.getIes_ativo_iurd());
			this.stmt.execute();
			this.stmt.close();
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			retorno.put("data", membroPosicao.getCod_membro_posicao());

		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc", "Erro: MembroPosicaoDAO.insere(). Erro de Sintaxe.");
			System.out.println("MembroPosicaoDAO.insere()" + e);
		} finally {
			// fechaRecursos runs on both paths, and closing the already closed stmt again has no
			// effect under JDBC.
			fechaRecursos();
		}

		return retorno;

	}

	/**
	 * Only the description and the two ies flags are updated; code and language act purely as the
	 * key.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {

		MembroPosicaoForm membroPosicao = (MembroPosicaoForm) form;

		try {

			JSONCompareResult compareJSON = new JSONCompareResult();

			// Traz os atributos novos para verificar alteracão
			retorno.remove("data");
			// The returned object is retorno itself, so after the update the result still carries
			// the row as it was before the change under data.
			JSONObject membroPosicaoCodigo = buscaMembroPosicaoPorCodigo(membroPosicao);
			JSONObject jmembroPosicao = new JSONObject();

			jmembroPosicao.put("data", this.simplifying.BeantoJson(membroPosicao));

			if (!membroPosicaoCodigo.isNull("data")) {
				// STRICT mode reports any field present on only one side, or with a different
				// value, as a difference, so the form's JSON must have the same keys as the row's
				// JSON to compare cleanly.
				compareJSON = JSONCompare.compareJSON(
						membroPosicaoCodigo.getJSONObject("data"),
						jmembroPosicao.getJSONObject("data"),
						JSONCompareMode.STRICT);

				// alteracao is written only when differences exist, as code, language and the
				// comparison message joined into one string.
				if (compareJSON.failed()) {
					retorno.put(
							"alteracao",
							"COD_COND_MEMBRO: "	+ membroPosicao.getCod_membro_posicao() 
							+ "; COD_LANGUAGE: " + membroPosicao.getCod_language() 
							+ "; ALTERACAO: "	+ compareJSON.getMessage().toString());

				}
			}

			this.sql = "UPDATE membro_posicao_uird SET den_membro_posicao = ? , ies_hist_negativo = ?, " +
							"ies_ativo_iurd = ?  WHERE cod_membro_posicao = ? AND cod_language = ?";
			this.stmt = this.connection.prepareStatement(this.sql);

			this.stmt.setString(1, membroPosicao.getDen_membro_posicao());
			this.stmt.setString(2, membroPosicao.getIes_hist_negativo());
			this.stmt.setString(3, membroPosicao.getIes_ativo_iurd());
			this.stmt.setInt(4, membroPosicao.getCod_membro_posicao());
			this.stmt.setString(5, membroPosicao.getCod_language());
			this.stmt.execute();
			this.stmt.close();
			// Success is reported even when no row matched the key, since the update count is not
			// checked.
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc", "Erro: MembroPosicaoDAO.altera()" + e);
			System.out.println("MembroPosicaoDAO.altera()" + e);
		} finally {
			fechaRecursos();
		}

		return retorno;

	}

	/**
	 * Runs one query per system language. For example, with languages [pt, en] and a row only for
	 * pt, data becomes {cod_membro_posicao, ies_hist_negativo, ies_ativo_iurd from the pt row,
	 * den_membro_posicao: {pt: description, en: ""}}.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		MembroPosicaoForm membroPosicao = (MembroPosicaoForm) form;

		try {

			// Traz todos os idiomas
			IdiomaDAO idiomas = new IdiomaDAO(this.connection);
			JSONObject IdiomasSistema = idiomas.buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");

			JSONObject json = new JSONObject();
			JSONObject jsonPosicao = new JSONObject();

			// Monta o json com todos os idiomas da empresa
			for (int i = 0; i < jIdiomas.length(); i++) {

				this.sql = "SELECT * FROM membro_posicao_uird WHERE cod_membro_posicao = ? and cod_language = ?";

				this.stmt = this.connection.prepareStatement(this.sql);
				this.stmt.setInt(1, membroPosicao.getCod_membro_posicao());
				this.stmt.setString(2, jIdiomas.getString(i));
				this.rs = stmt.executeQuery();

				// Code and the ies flags are overwritten by each language that has a row, so the
				// last matching language wins.
				if (rs.next()) {
					/* Se já houver a secão com o idioma preenchido */

					jsonPosicao.put("cod_membro_posicao", rs.getString("cod_membro_posicao"));
					json.put(jIdiomas.getString(i), rs.getString("den_membro_posicao"));
					jsonPosicao.put("ies_hist_negativo",rs.getString("ies_hist_negativo"));
					jsonPosicao.put("ies_ativo_iurd",rs.getString("ies_ativo_iurd"));
					jsonPosicao.put("den_membro_posicao", json);

				} else {
					/* Se não, retornar o campo com o idioma vazio */
					json.put(jIdiomas.getString(i), "");
					jsonPosicao.put("den_membro_posicao", json);
					// The code falls back to "" only if no earlier language supplied it; the ies
					// keys stay absent when no language has a row.
					if (!jsonPosicao.has("cod_membro_posicao")) {
						jsonPosicao.put("cod_membro_posicao", "");
					}
				}

				stmt.close();
				rs.close();

			}

			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			retorno.put("data", jsonPosicao);

		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc",
					"Erro: MembroPosicaoDAO.listaMembroPosicao(). Erro de Sintaxe.");
			System.out
					.println("MembroPosicaoDAO.listaMembroPosicao(). Erro de Sintaxe.");
		} finally {
			fechaRecursos();
		}

		return retorno;
	}

	/**
	 * Each row for the form's language is appended to the membroPosicao array; only SQLException
	 * is caught, so a JSONException propagates after finally closes resources.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {

		MembroPosicaoForm membroPosicao = (MembroPosicaoForm) form;

		try {

			this.sql = "SELECT * FROM membro_posicao_uird where cod_language = ?";

			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1, membroPosicao.getCod_language());
			this.rs = this.stmt.executeQuery();

			while (this.rs.next()) {
				retorno.append("membroPosicao", simplifying.toJson(rs));
			}

			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");

			stmt.close();
			rs.close();

		} catch (SQLException e) {
			retorno.put("errorCode", 301);
			retorno.put("errorDesc",
					"Erro: MembroPosicaoDAO.buscaMembroPosicao(). Erro de Busca");
			System.out.println("MembroPosicaoDAO.buscaMembroPosicao()" + e);
		} finally {
			fechaRecursos();
		}

		return retorno;

	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * Matches on code alone, across all languages; any exception is printed and reported as false,
	 * the same result as not found.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		MembroPosicaoForm membroPosicao = (MembroPosicaoForm) form;

		this.sql = "select * from membro_posicao_uird where cod_membro_posicao = ?";

		try {
			this.stmt = this.connection.prepareStatement(sql);
			this.stmt.setInt(1, membroPosicao.getCod_membro_posicao());
			this.rs = stmt.executeQuery();
			if (rs.next()) {
				this.stmt.close();
				this.rs.close();
				return true;
			}
			this.stmt.close();
			this.rs.close();
		} catch (Exception e) {
			System.out.println("MembroPosicaoDAO().isPosicao:" + e);
		}

		return false;
	}

	/**
	 * Returns the highest stored code plus one; nvl maps an empty table to 0, so the first code is
	 * 1, and a failed query also leaves n at 0 and returns 1.
	 */
	@Override
	public Integer geraId() {
		int n = 0;

		this.sql = "SELECT nvl(max(cod_membro_posicao),0) AS cod_membro_posicao FROM membro_posicao_uird ";
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.rs = this.stmt.executeQuery();
			if (this.rs.next()) {
				// The value is read as a string and trimmed before parsing, so surrounding spaces
				// do not make parseInt fail.
				n = Integer.parseInt(rs.getString("cod_membro_posicao").trim());

			}
			this.stmt.close();
		} catch (Exception e) {
			System.out.println("MembroPosicaoDAO.geraCodigo()");
		}

		return n + 1;
	}

	/**
	 * rs and stmt are closed in separate try blocks, so a failure closing one still lets the other
	 * close; errors are only printed.
	 */
	private void fechaRecursos() {
		try {
			if (this.rs != null) {
				this.rs.close();
			}
		} catch (SQLException e) {
			System.out.println("MembroPosicaoDAO.fechaRecursos()" + e);
		}
		try {
			if (this.stmt != null) {
				this.stmt.close();
			}
		} catch (SQLException e) {
			System.out.println("MembroPosicaoDAO.fechaRecursos()" + e);
		}
	}

}
