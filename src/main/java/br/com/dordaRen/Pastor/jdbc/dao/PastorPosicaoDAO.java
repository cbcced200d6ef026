/*
 * Reads and writes pastor positions in pastor_posicao_uird, where a position code can have one row
 * per language. The IDAO operations cover an insert with a code the caller supplies (geraId offers
 * max plus one), an update of one language row that records the changed fields, a per-language
 * gathering of one position, a listing by language and an existence check by code alone. Every
 * method writes into the instance field j, so altera clears its data key around its internal
 * lookup. Success reports errorCode as the string "0", and most failures report it as the number
 * 302.
 */
package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import br.com.dordaRen.Pastor.form.PastorPosicaoForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastorPosicaoDAO implements IDAO {
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	JSONObject j = new JSONObject();

	public PastorPosicaoDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	/**
	 * Looks up one row by code and language and puts it under data in j. errorCode is 0 even when
	 * no row matches; data is then not put, so a data key left by an earlier call remains.
	 */
	public JSONObject buscaPastorPosicaoPorCodigo(PastorPosicaoForm pastorPosicao) throws SQLException, JSONException {
		sql = "select * from pastor_posicao_uird where cod_pastor_posicao = ? and cod_language = ?";
		stmt = null;
		rs = null;
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, pastorPosicao.getCod_pastor_posicao());
			stmt.setString(2, pastorPosicao.getCod_language());
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			if (rs.next()) {
				j.put("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PastorCondDAO.buscaPastorPosicaoPorCodigo(). Erro de Sintaxe");
			System.out.println("PastorCondDAO.buscaPastorPosicaoPorCodigo()" + e);
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return j;
	}

	/**
	 * fieldList, whereClause and orderClause are each optional JSON text. A missing one is passed
	 * as null to geraSQLDinamico, and malformed text throws JSONException out of the method. The
	 * same filterClause that shaped the SQL is handed to carregaStmt with the statement, and the
	 * matching rows are appended under pastorPosicaoItem.
	 */
	public JSONObject BuscaDinamica(PastorPosicaoForm posicao) throws JSONException, SQLException {
		JSONArray fieldsList = null;
		JSONObject filterClause = null;
		JSONArray orderClause = null;
		if (posicao.getFieldList() != null) {
			fieldsList = new JSONArray(posicao.getFieldList());
		}
		if (posicao.getWhereClause() != null) {
			filterClause = new JSONObject(posicao.getWhereClause());
		}
		if (posicao.getOrderClause() != null) {
			orderClause = new JSONArray(posicao.getOrderClause());
		}
		String sql = s.geraSQLDinamico("pastor_posicao_uird", fieldsList, filterClause, orderClause,
				posicao.getOffset(), posicao.getSize());

		try {
			stmt = connection.prepareStatement(sql);
			s.carregaStmt(filterClause, stmt);
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (rs.next()) {
				j.append("pastorPosicaoItem", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PastorPosicaoDAO.BuscaDinamica()" + e);
			System.out.println("PastorPosicaoDAO.BuscaDinamica()" + e);
		}
		return j;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		PastorPosicaoForm posicao = (PastorPosicaoForm) form;
		sql = "INSERT INTO pastor_posicao_uird (cod_pastor_posicao, den_pastor_posicao, cod_language, ies_hist_negativo, ies_ativo_iurd)"
				+ "VALUES (?,?,?,?,?)";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, posicao.getCod_pastor_posicao());
			stmt.setString(2, posicao.getDen_pastor_posicao());
			stmt.setString(3, posicao.getCod_language());
			stmt.setString(4, posicao.getIes_hist_negativo());
			stmt.setString(5, posicao.getIes_ativo_iurd());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", posicao.getCod_pastor_posicao());
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PastorPosicaoDAO.insere(). Erro de Sintaxe.");
			System.out.println("PastorPosicaoDAO.insere(). Erro de Sintaxe.");
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException ex) {
				System.out.println("PastorPosicaoDAO.insere()" + ex);
			}
		}
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		PastorPosicaoForm posicao = (PastorPosicaoForm) form;
		try {

			// registra as diferenças entre o registro gravado e os dados recebidos
			JSONCompareResult compareJSON = new JSONCompareResult();
			// buscaPastorPosicaoPorCodigo writes into this same j, returns it and puts data only
			// when a row exists. Removing data first keeps a stale value from being compared as if
			// it were the stored row.
			j.remove("data");
			JSONObject pastorPosicaoCodigo = buscaPastorPosicaoPorCodigo(posicao);
			JSONObject jPastorPosicao = new JSONObject();
			jPastorPosicao.put("data", s.BeantoJson(posicao));
			// When the row exists, a STRICT comparison of the stored row with BeantoJson of the
			// form puts any differences under alteracao, labelled with code and language. If the
			// row is missing, no alteracao entry is written.
			if (!pastorPosicaoCodigo.isNull("data")) {
				compareJSON = JSONCompare.compareJSON(pastorPosicaoCodigo.getJSONObject("data"),
						jPastorPosicao.getJSONObject("data"), JSONCompareMode.STRICT);
				if (compareJSON.failed()) {
					j.put("alteracao", "COD_PASTOR_POSICAO: " + posicao.getCod_pastor_posicao() + "; COD_LANGUAGE: "
							+ posicao.getCod_language() + "; ALTERACAO: " + compareJSON.getMessage().toString());
				}
			}
			// Drops the stored row, so the response carries only the status and any alteracao
			// text.
			j.remove("data");

			sql = "UPDATE pastor_posicao_uird SET den_pastor_posicao = ? , ies_hist_negativo = ?, ies_ativo_iurd = ? "
					+ " WHERE cod_pastor_posicao = ? AND cod_language = ?";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, posicao.getDen_pastor_posicao());
			stmt.setString(2, posicao.getIes_hist_negativo());
			stmt.setString(3, posicao.getIes_ativo_iurd());
			stmt.setInt(4, posicao.getCod_pastor_posicao());
			stmt.setString(5, posicao.getCod_language());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PastorPosicaoDAO.altera(). Erro de Sintaxe.");
			System.out.println("PastorPosicaoDAO.altera(). Erro de Sintaxe.");
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PastorPosicaoForm posicao = (PastorPosicaoForm) form;
		try {
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonPosicao = new JSONObject();
			for (int i = 0; i < jIdiomas.length(); i++) {
				sql = "SELECT * FROM pastor_posicao_uird WHERE cod_pastor_posicao = ? and cod_language = ?";
				stmt = connection.prepareStatement(sql);
				stmt.setInt(1, posicao.getCod_pastor_posicao());
				stmt.setString(2, jIdiomas.getString(i));
				rs = stmt.executeQuery();
				if (rs.next()) {
					jsonPosicao.put("cod_pastor_posicao", rs.getString("cod_pastor_posicao"));
					json.put(jIdiomas.getString(i), rs.getString("den_pastor_posicao"));
					jsonPosicao.put("ies_hist_negativo", rs.getString("ies_hist_negativo"));
					jsonPosicao.put("ies_ativo_iurd", rs.getString("ies_ativo_iurd"));
					jsonPosicao.put("den_pastor_posicao", json);
				} else {
					json.put(jIdiomas.getString(i), "");
					jsonPosicao.put("den_pastor_posicao", json);
					// Keeps a code found for an earlier language instead of blanking it.
					if (!jsonPosicao.has("cod_pastor_posicao")) {
						jsonPosicao.put("cod_pastor_posicao", "");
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
			j.put("errorDesc", "Erro: PastorPosicaoDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("PastorPosicaoDAO.seleciona(). Erro de Sintaxe.");
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		PastorPosicaoForm posicao = (PastorPosicaoForm) form;
		sql = "SELECT * FROM pastor_posicao_uird where cod_language = ?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, posicao.getCod_language());
			ResultSet rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (rs.next()) {
				j.append("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PastorPosicaoDAO.lista(). Erro de Sintaxe.");
			System.out.println("PastorPosicaoDAO.lista(). Erro de Sintaxe.");
		}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;

	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		PastorPosicaoForm posicao = (PastorPosicaoForm) form;
		sql = "select * from pastor_posicao_uird where   cod_pastor_posicao = ? ";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, posicao.getCod_pastor_posicao());
			rs = stmt.executeQuery();
			if (rs.next()) {
				rs.close();
				stmt.close();
				return true;
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println("PastorPosicaoDAO().isPosicao:" + e);
		}

		return false;
	}

	@Override
	public Integer geraId() {
		int n = 0;
		sql = "SELECT nvl(max(cod_pastor_posicao),0) AS cod_pastor_posicao FROM pastor_posicao_uird ";
		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();
			if (rs.next()) {
				n = Integer.parseInt(rs.getString("cod_pastor_posicao").trim());
			}
			stmt.close();
		} catch (Exception e) {
			System.out.println("PastorPosicaoDAO.geraCodigo()");
		}
		return n + 1;
	}
}
