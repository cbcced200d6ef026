/*
 * Reads and writes rows of estado_civil_iurd, keyed by cod_estado_civil plus cod_language, and
 * reports each outcome as a JSONObject with errorCode and errorDesc. Statements run on the
 * caller's open Connection, using values from a form cast from ActionForm. Every method fills and
 * returns the one field j, so keys from an earlier call on the same instance remain in later
 * results. geraId supplies the next code, and seleciona gathers one description per system
 * language from IdiomaDAO.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.EstadoCivilForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstadoCivilDAO implements IDAO{
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	JSONObject j = new JSONObject();

	public EstadoCivilDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	/**
	 * Any of fieldList, whereClause and orderClause may be null, which leaves that clause null for
	 * Simplifying. Otherwise each is parsed as JSON text, and malformed text throws JSONException
	 * before any query runs.
	 */
	public JSONObject buscaDinamica(EstadoCivilForm estadoCivil) throws JSONException, SQLException{
		JSONArray fieldsList = null;
		JSONObject filterClause= null;
		JSONArray orderClause = null;
		
		if(estadoCivil.getFieldList() != null){
			fieldsList = new JSONArray(estadoCivil.getFieldList());
		}
		
		if(estadoCivil.getWhereClause() != null){
			 filterClause = new JSONObject(estadoCivil.getWhereClause());
		}
		
		if(estadoCivil.getOrderClause() != null){
			orderClause = new JSONArray(estadoCivil.getOrderClause());
		}
			
		String sql = s.geraSQLDinamico("estado_civil_iurd",fieldsList,filterClause,orderClause,estadoCivil.getOffset(),estadoCivil.getSize());
		
		try {
			stmt  = connection.prepareStatement(sql);
			// Binds the filter values into the SQL text that geraSQLDinamico built from the same
			// filterClause.
			s.carregaStmt(filterClause, stmt);
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// Each row becomes one JSON object under estadoCivil. With no rows the key is never
			// created, since append only makes the array on its first call.
			while (rs.next()) {
				j.append("estadoCivil", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		}catch (SQLException e) {
			// Failure stores the number 302, while success stores the string "0", so callers
			// comparing by type see different values.
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadoCivilDAO.buscaDinamica(). Erro de Sintaxe.");
			System.out.println("EstadoCivilDAO.buscaDinamica()" + e);
		} finally {
			if (stmt != null) stmt.close();
		}
		return j;
	}

	/**
	 * Inserts the code taken from the form as it is, without calling geraId, and echoes that code
	 * under data. A duplicate key or other SQL error yields errorCode 302.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		EstadoCivilForm estadoCivil = (EstadoCivilForm)form;
		
		try{
			sql = "INSERT INTO estado_civil_iurd (cod_estado_civil,den_estado_civil,cod_language) VALUES (?,?,?)";
			PreparedStatement stmt = connection.prepareStatement(sql);
			stmt.setInt(1,estadoCivil.getCod_estado_civil());
			stmt.setString(2, estadoCivil.getDen_estado_civil());
			stmt.setString(3,estadoCivil.getCod_language());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", estadoCivil.getCod_estado_civil());
		}catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadoCivilDAO.insere(). Erro de Sintaxe.");
			System.out.println("EstadoCivilDAO.insere()" + e);
		}
		return j;
	}

	/**
	 * Changes only the description of one code in one language. An update that matches no row
	 * still reports success.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		EstadoCivilForm estadoCivil = (EstadoCivilForm)form;
		try{
			sql = "UPDATE estado_civil_iurd SET den_estado_civil = ? where cod_estado_civil = ? and cod_language = ?";
			stmt  = connection.prepareStatement(sql);
			stmt.setString(1, estadoCivil.getDen_estado_civil());
			stmt.setInt(2, estadoCivil.getCod_estado_civil());
			stmt.setString(3, estadoCivil.getCod_language());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		}catch(SQLException e){
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadoEstadoDAO.altera(). Erro de Sintaxe.");
			System.out.println("EstadoEstadoDAO.altera()" + e);
		}
		return j;
	}

	/**
	 * Builds one record whose den_estado_civil maps every system language to its text. For
	 * languages ["pt","en"] with only a pt row "A" for code 3, data is {cod_estado_civil:"3",
	 * den_estado_civil:{pt:"A", en:""}}.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		EstadoCivilForm estadoCivil = (EstadoCivilForm)form;
		try{
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonEstadoCivil = new JSONObject();
			for (int i = 0; i < jIdiomas.length(); i++) {
				sql = "select cod_estado_civil,den_estado_civil,cod_language from estado_civil_iurd where cod_estado_civil=? and cod_language=?";
				stmt  = connection.prepareStatement(sql);
				stmt.setInt(1, estadoCivil.getCod_estado_civil());
				stmt.setString(2, jIdiomas.getString(i));
				rs = stmt.executeQuery();
								
				if (rs.next()) {
					jsonEstadoCivil.put("cod_estado_civil", rs.getString("cod_estado_civil"));
					json.put(jIdiomas.getString(i),rs.getString("den_estado_civil"));
					jsonEstadoCivil.put("den_estado_civil", json);
				} else {
					json.put(jIdiomas.getString(i),"");
					jsonEstadoCivil.put("den_estado_civil", json);
					// cod_estado_civil is filled by any matching row, so it stays empty only when
					// no language has a row.
					if (!jsonEstadoCivil.has("cod_estado_civil")) {
						jsonEstadoCivil.put("cod_estado_civil", "");
					}
				}
				stmt.close();
				rs.close();
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonEstadoCivil);
		}catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadoCivilDAO.busca(). Erro de Sintaxe.");
			System.out.println("EstadoCivilDAO.busca()" + e);
		}
		return j;
	}

	/**
	 * Lists every row for the form's language under data. If nothing matches, data is absent
	 * rather than an empty array.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		EstadoCivilForm estadoCivilForm = (EstadoCivilForm) form;
		sql = "SELECT cod_estado_civil,den_estado_civil,cod_language FROM estado_civil_iurd where cod_language = ?";
		try {
			stmt  = connection.prepareStatement(sql);
			stmt.setString(1, estadoCivilForm.getCod_language());
			ResultSet rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (rs.next()) {
				j.append("data",s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadoCivil.lista(). Erro de Sintaxe.");
			System.out.println("EstadoCivil.lista()" + e);
		}
		return j;
	}

	/**
	 * Deletion is not done here; callers receive null instead of a result object.
	 */
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * Returns true when a row exists for the form's code and language. Any failure is rethrown as
	 * JSONException rather than reported as false.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		EstadoCivilForm estadoCivilForm = (EstadoCivilForm)form;
		Boolean flag = false;
		try {
			sql = "select cod_estado_civil,den_estado_civil,cod_language from estado_civil_iurd where cod_estado_civil = ? and cod_language=?";
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, estadoCivilForm.getCod_estado_civil());
			stmt.setString(2, estadoCivilForm.getCod_language());
			rs = stmt.executeQuery();
			if (rs.next()) {
				flag = true;
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println("EstadoCivilDAO.isEstadoCivil()" + e);
			throw new JSONException("EstadoCivilDAO.isEntidadeExiste(): " + e);
		}
		return flag;
	}
	
	/**
	 * Returns the highest stored code plus one: a maximum of 7 gives 8. On an empty table nvl
	 * yields 0, so the result is 1. If anything in the try fails, n stays 0 and 1 is returned as
	 * well.
	 */
	@Override
	public Integer geraId() {
		int n = 0;
		sql = "select nvl(max(cod_estado_civil),0) as cod_estado_civil from estado_civil_iurd";
		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();

			if (rs.next()) {
				n = Integer.parseInt(rs.getString("cod_estado_civil"));
			}
		} catch (Exception e) {
			System.out.println("EstadoCivilDAO.geraCodigo()" + e);
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				System.out.println("EstadoCivilDAO.geraCodigo()" + e);
			}
		}
		return n + 1;
	}

}
