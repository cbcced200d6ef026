/*
 * Reads and writes person–country rows in pessoa_cidad_iurd, usually joined with paises_iurd on
 * cod_pais, and reports results to callers as JSONObjects. Most methods build an SQL string,
 * prepare it on the connection given at construction, copy rows into the JSON response and set
 * errorCode and errorDesc. SQL errors are caught and written into that status instead of being
 * thrown, except in listaRelatorioPessoaCidadania, which rethrows them. The statement, result set,
 * SQL text and response object are instance fields that the query methods reassign, so one call's
 * values are replaced by the next call on the same instance.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaCidadForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaCidadDAO implements IDAO {

	/**
	 * Supplied by the caller; no method here closes it.
	 */
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();

	JSONObject j = new JSONObject();

	public PessoaCidadDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Closes the result set and the statement in separate try blocks, so a failure closing the
	 * first still lets the second close; null arguments are skipped and close errors are only
	 * printed.
	 */
	private void fecha(ResultSet r, PreparedStatement st) {
		try {
			if (r != null)
				r.close();
		} catch (SQLException e) {
			System.out.println("PessoaCidadDAO.fecha()" + e);
		}
		try {
			if (st != null)
				st.close();
		} catch (SQLException e) {
			System.out.println("PessoaCidadDAO.fecha()" + e);
		}
	}

	/**
	 * Builds a query whose columns, filter and order come from JSON strings on the form. It
	 * returns the rows as a "pessoaCidad" array beside errorCode "0", or errorCode "1" with the
	 * exception text on SQL failure.
	 */
	public JSONObject BuscaDinamica(PessoaCidadForm pessoaCidad) throws JSONException, SQLException {
		j = new JSONObject();

		JSONArray fieldsList = null;
		JSONObject filterClause = null;
		JSONArray orderClause = null;
		String order = null;

		// Each clause is optional; a null form value leaves its part at the default below.
		if (pessoaCidad.getFieldList() != null)
			fieldsList = new JSONArray(pessoaCidad.getFieldList());

		if (pessoaCidad.getWhereClause() != null)
			filterClause = new JSONObject(pessoaCidad.getWhereClause());

		// When no order is given, rows are sorted by cod_pessoa; this same text goes inside OVER
		// when paging, or at the end of the query otherwise.
		if (pessoaCidad.getOrderClause() != null) {
			orderClause = new JSONArray(pessoaCidad.getOrderClause());
			order = s.geraClausulaOrderBy(orderClause);
		} else
			order = " order by pessoa_cidad_iurd.cod_pessoa";

		// With offset and size, the query is wrapped so rows can be paged by row_number()
		String sql = ((pessoaCidad.getOffset() != null) && (pessoaCidad.getSize() != null))
				? "SELECT * FROM ( SELECT row_number() OVER (" + order + ") linha, " : "SELECT ";

		// Without a field list, all country columns plus the person code and sequence are
		// selected.
		sql += (fieldsList != null ? s.geraFieldsList(fieldsList) : "paises_iurd.*, cod_pessoa, seq_pessoa_cidad");
		sql += " FROM pessoa_cidad_iurd " + " INNER JOIN paises_iurd ON paises_iurd.cod_pais = pessoa_cidad_iurd.cod_pais";
		if (filterClause != null)
			sql += s.geraClausulaWhere(filterClause);
		// The window is 1-based and inclusive: offset "20" and size "10" give skip 21 and limit
		// 30, so rows 21 to 30 are returned. A non-numeric offset or size throws
		// NumberFormatException out of the method before the query runs.
		if ((pessoaCidad.getOffset() != null) && (pessoaCidad.getSize() != null)) {
			int skip = Integer.parseInt(pessoaCidad.getOffset()) + 1;
			int limit = Integer.parseInt(pessoaCidad.getOffset()) + Integer.parseInt(pessoaCidad.getSize());

			sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
		} else
			sql += order;

		try {
			stmt = this.connection.prepareStatement(sql);
			s.carregaStmt(filterClause, stmt);
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// With no matching rows the status is still success and the "pessoaCidad" key is
			// absent, because org.json's append only creates the array on its first call.
			while (rs.next()) {
				j.append("pessoaCidad", s.toJson(rs));
			}

			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaCidadDAO.BuscaDinamica()" + e);
			System.out.println("PessoaCidadDAO.BuscaDinamica()" + e);
		} finally {
			// Runs on both paths, so the statement and result set are closed even when the query
			// fails; closing them again after the explicit close above is allowed by JDBC.
			fecha(rs, stmt);
		}

		return j;
	}

	/**
	 * Lists the country codes held by a person under "Cidadania". Here the status codes are
	 * numbers, 0 on success and 301 on failure, rather than the strings "0" and "1" used
	 * elsewhere.
	 */
	public JSONObject ComparaPessoaCidad(PessoasForm pessoas) throws JSONException, SQLException {
		JSONObject json = new JSONObject();
		sql = "SELECT cod_pais FROM pessoa_cidad_iurd where cod_pessoa = ?";

		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, pessoas.getCod_pessoa());

			rs = stmt.executeQuery();

			while (rs.next())
				json.append("Cidadania", s.toJson(rs));

			stmt.close();
			rs.close();

			json.put("errorCode", 0);
			json.put("errorDesc", "sucesso");

		} catch (SQLException e) {
			json.put("errorCode", 301);
			json.put("errorDesc", "Erro: PessoaCidadDAO.ComparaPessoaCidad(). Erro de Busca.");
			System.out.println("PessoaCidadDAO.ComparaPessoaCidad()" + e);
		}
		return json;
	}

	/**
	 * Returns one FichaForm per citizenship of the person, carrying only the country name for the
	 * given language; no rows yields an empty list. Any exception is printed and rethrown wrapped
	 * in an SQLException, and the statement is closed in finally either way.
	 */
	public List<FichaForm> listaRelatorioPessoaCidadania(String cod_pessoa, String cod_language, String caminho)
			throws SQLException, JSONException {
		System.out.println("Cidadania");
		List<FichaForm> lista = new ArrayList<FichaForm>();
		FichaForm fichaForm = null;
		try {
			String sql = "SELECT paises_iurd.den_pais FROM pessoa_cidad_iurd " + "INNER JOIN paises_iurd ON pessoa_cidad_iurd.cod_pais = paises_iurd.cod_pais "
					+ "WHERE cod_pessoa = ? AND cod_language=?";

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cod_pessoa);
			stmt.setString(2, cod_language);

			rs = stmt.executeQuery();

			while (rs.next()) {

				fichaForm = new FichaForm();

				fichaForm.setDen_pais(rs.getString("den_pais"));

				lista.add(fichaForm);
			}
		} catch (Exception e) {
			System.out.println("PessoaCidadDAO.listaRelatorioPessoaCidadania()" + e);
			throw new SQLException(e);
		} finally {
			fecha(rs, stmt);
		}
		return lista;
	}

	@SuppressWarnings("static-access")
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		j = new JSONObject();

		PessoaCidadForm pessoa = (PessoaCidadForm) form;

		sql = "INSERT INTO pessoa_cidad_iurd (cod_pessoa, seq_pessoa_cidad, cod_pais) VALUES (?,?,?)";

		try {
			stmt = this.connection.prepareStatement(sql);

			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setInt(2, pessoa.getSeq_pessoa_cidad());
			stmt.setString(3, pessoa.getCod_pais());
			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaCidadDAO.insere()" + e);
			System.out.println("PessoaCidadDAO.insere()" + e);
		}

		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		j = new JSONObject();

		PessoasForm pessoa = (PessoasForm) form;

		sql = "SELECT seq_pessoa_cidad, pessoa_cidad_iurd.cod_pais FROM pessoa_cidad_iurd"
				+ " INNER JOIN paises_iurd ON paises_iurd.cod_pais = pessoa_cidad_iurd.cod_pais"
				+ " where pessoa_cidad_iurd.cod_pessoa = ? and "
				+ " paises_iurd.cod_language = ?";

		try {
			stmt = this.connection.prepareStatement(sql);

			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getCod_language());
			rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (rs.next())
				j.append("Cidadania", s.toJson(rs));

			stmt.close();
			rs.close();

		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaCidadDAO.seleciona()" + e);
			System.out.println("PessoaCidadDAO.seleciona()" + e);
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		j = new JSONObject();

		PessoaCidadForm pessoa = (PessoaCidadForm) form;

		JSONArray fieldsList = null;
		JSONObject filterClause = null;
		JSONArray orderClause = null;
		String order = null;

		if (pessoa.getFieldList() != null)
			fieldsList = new JSONArray(pessoa.getFieldList());

		if (pessoa.getWhereClause() != null)
			filterClause = new JSONObject(pessoa.getWhereClause());

		if (pessoa.getOrderClause() != null) {
			orderClause = new JSONArray(pessoa.getOrderClause());
			order = s.geraClausulaOrderBy(orderClause);
		} else
			order = " order by pessoa_cidad_iurd.cod_pessoa";

		// With offset and size, the query is wrapped so rows can be paged by row_number()
		String sql = ((pessoa.getOffset() != null) && (pessoa.getSize() != null))
				? "SELECT * FROM ( SELECT row_number() OVER (" + order + ") linha, " : "SELECT ";

		sql += (fieldsList != null ? s.geraFieldsList(fieldsList) : "paises_iurd.*, cod_pessoa, seq_pessoa_cidad");
		sql += " FROM pessoa_cidad_iurd " + " INNER JOIN paises_iurd ON paises_iurd.cod_pais = pessoa_cidad_iurd.cod_pais";
		if (filterClause != null)
			sql += s.geraClausulaWhere(filterClause);
		if ((pessoa.getOffset() != null) && (pessoa.getSize() != null)) {
			int skip = Integer.parseInt(pessoa.getOffset()) + 1;
			int limit = Integer.parseInt(pessoa.getOffset()) + Integer.parseInt(pessoa.getSize());

			sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
		} else
			sql += order;

		try {
			stmt = this.connection.prepareStatement(sql);
			s.carregaStmt(filterClause, stmt);
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (rs.next()) {
				j.append("pessoaCidad", s.toJson(rs));
			}

			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaCidadDAO.Filtra()" + e);
			System.out.println("PessoaCidadDAO.Filtra()" + e);
		}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		j = new JSONObject();

		PessoasForm pessoa = (PessoasForm) form;

		try {
			sql = "DELETE FROM pessoa_cidad_iurd where cod_pessoa = ? and cod_pais = ? ";
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getCod_pais());

			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaCidadDAO.exclui()" + e);
			System.out.println("PessoaCidadDAO.exclui()" + e);
		}
		return j;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		return false;
	}

	/**
	 * Returns the highest sequence number stored for the person plus one, so numbers count up per
	 * person: stored sequences 1, 2 and 4 give 5.
	 */
	public Integer geraId(ActionForm form) {

		PessoasForm pessoa = (PessoasForm) form;

		int n = 0;

		// nvl turns the NULL maximum of a person with no rows into 0, so the first citizenship
		// gets 1.
		sql = "select nvl(max(seq_pessoa_cidad),0) as seq_pessoa_cidad from pessoa_cidad_iurd where cod_pessoa = ? ";

		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());

			rs = stmt.executeQuery();

			if (rs.next())
				n = Integer.parseInt(rs.getString("seq_pessoa_cidad"));

		} catch (Exception e) {
			// A failed query leaves n at 0, so the method still returns 1 rather than signalling
			// the error.
			System.out.println("IgrejaCaractDAO.geraId" + e);
		} finally {
			fecha(rs, stmt);
		}
		return n + 1;
	}

	@Override
	public Integer geraId() {
		return null;
	}
	
	/**
	 * Returns every column of the person's rows, without the country join, under "data" with the
	 * usual errorCode and errorDesc.
	 */
	public JSONObject BuscaPessoaCidad(PessoaCidadForm pessoaCidad) throws JSONException, SQLException {
		j = new JSONObject();

		sql = "SELECT * FROM pessoa_cidad_iurd where cod_pessoa = ?";
		
		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, pessoaCidad.getCod_pessoa());
			// This local result set shadows the field, so the field is not updated by this method.
			ResultSet rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (rs.next()) {
				j.append("data", s.toJson(rs));
			}

			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaCidadDAO.buscaPessoaCidad()" + e);
			System.out.println("PessoaCidadDAO.buscaPessoaCidad()" + e);
		}

		return j;
	}
}
