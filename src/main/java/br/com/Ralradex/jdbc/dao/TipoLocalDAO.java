/*
 * Reads and writes rows of tipo_local_iurd, where each place type is keyed by a numeric code plus
 * a language code, over a JDBC connection supplied by the caller. Each query method prepares its
 * SQL into the shared sql and stmt fields, runs it, and writes errorCode, errorDesc and sometimes
 * data into the JSONObject j that it returns. An errorCode of "0" marks success. Failures are
 * printed to standard output and reported as 301 or 302 instead of being thrown, and fecha closes
 * whatever was left open.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.TipoLocalForm;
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

public class TipoLocalDAO implements IDAO {

	/**
	 * destroy closes this connection, so neither the DAO nor anyone else holding it can use it
	 * afterwards.
	 */
	private Connection connection;
	/**
	 * sql, stmt and rs always hold the objects of whichever query ran last, and those are what
	 * fecha closes.
	 */
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Single response object shared by every JSON-returning method; each call puts its keys into
	 * this same instance and returns it rather than a new one.
	 */
	JSONObject j = new JSONObject();

	public TipoLocalDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	public void destroy() throws SQLException{
		connection.close();
	}

	/**
	 * Closes the result set, then the statement, ignoring close errors so that one failure cannot
	 * stop the other; it is called only from catch blocks, because success paths close their own
	 * objects.
	 */
	private void fecha() {
		try { if (rs != null) rs.close(); } catch (SQLException e) { }
		try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
	}

	/**
	 * Método usado para inserir um TipoLocal na Base de Dados.
	 * @param form TipoLocal
	 * @throws JSONException 
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		// The cast sits outside the try, so passing a form of another type throws to the caller
		// instead of producing a 302 reply; every method here casts the same way.
		TipoLocalForm tipoLocal = (TipoLocalForm) form;

		// The code is inserted as the form holds it, since nothing in this method generates one;
		// geraId can produce the next free value.
		sql = "INSERT INTO tipo_local_iurd " +
			  "(cod_tip_local, den_tip_local," +
			  " cod_language) VALUES " +
			  "(?,?,?)";
		try {

			stmt = this.connection.prepareStatement(sql);
			stmt.setInt(1, tipoLocal.getCod_tip_local());
			stmt.setString(2, tipoLocal.getDen_tip_local());
			stmt.setString(3, tipoLocal.getCod_language());
			stmt.execute();

			stmt.close();

			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
			// data echoes the inserted code so the caller learns which key was written.
			j.put("data", tipoLocal.getCod_tip_local());
		} catch (Exception err) {

			j.put("errorCode", "302");
			j.put("errorDesc","Erro: TipoLocalDAO.insere()"+err);

			System.out.println("TipoLocalDAO.insere()"+err);
			fecha();
		}
		return j;
	}

	/**
	 * Método usado para alterar um TipoLocal na Base de Dados.
	 * @param form TipoLocal
	 * @throws JSONException 
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {

		TipoLocalForm tipoLocal = (TipoLocalForm) form;		
						
		// Only the name changes, while code and language together pick the row, so one language's
		// text is updated without touching the others. Zero matched rows still reports success,
		// because the update count is not read.
		sql = "UPDATE tipo_local_iurd SET den_tip_local = ? " +
			  "WHERE cod_tip_local = ? AND	cod_language = ?";

		try {			
			stmt = this.connection.prepareStatement(sql);

			stmt.setString(1, tipoLocal.getDen_tip_local());
			stmt.setInt(2, tipoLocal.getCod_tip_local());
			stmt.setString(3, tipoLocal.getCod_language());
			stmt.execute();

			stmt.close();

			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
		} catch (Exception err) {

			j.put("errorCode", "302");
			j.put("errorDesc","Erro: TipoLocalDAO.altera(). Erro de Sintaxe.");

			System.out.println("TipoLocalDAO.altera(). Erro de Sintaxe."+err);
			fecha();
		}

		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TipoLocalForm tipoLocal = (TipoLocalForm) form;


		try { 
			// Gets the system language list and its "idiomas" array; a missing key makes
			// getJSONArray throw JSONException, which lands in the catch.
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");

			// json maps each language to its name, and jsonTipo holds the code plus that map as
			// the final data.
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			
			// One query runs per language. For example, with two languages where only the first
			// has a row, with code 5 and name X, data becomes {cod_tip_local: "5", den_tip_local:
			// {first: "X", second: ""}}.
			for(int i=0;i<jIdiomas.length();i++){				
				
				sql = "SELECT * FROM tipo_local_iurd WHERE cod_tip_local = ? " +
					  "and cod_language = ?";

				stmt = this.connection.prepareStatement(sql);

				stmt.setInt(1, tipoLocal.getCod_tip_local());				
				stmt.setString(2, jIdiomas.getString(i));				
				rs = stmt.executeQuery();				

				
				// cod_tip_local keeps the value of a language that has a row; "" only if none has.
				if(rs.next()){
					jsonTipo.put("cod_tip_local", rs.getString("cod_tip_local"));
					json.put(jIdiomas.getString(i), rs.getString("den_tip_local"));					
					jsonTipo.put("den_tip_local", json);
				}
				else{
					json.put(jIdiomas.getString(i), "");					
					jsonTipo.put("den_tip_local", json);
					if (!jsonTipo.has("cod_tip_local")) jsonTipo.put("cod_tip_local", "");
				}

				stmt.close();
				rs.close();
			}			

			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
			j.put("data", jsonTipo);
			
		} catch (Exception err) {

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoLocalDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("TipoLocalDAO.seleciona(). Erro de Sintaxe.");
			fecha();

		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		TipoLocalForm tipoLocal = (TipoLocalForm) form;
		// Lists every type in the form's language; the form's code is ignored here.
		sql = "SELECT * FROM tipo_local_iurd WHERE cod_language = ? order by cod_tip_local";

		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, tipoLocal.getCod_language());
			rs = stmt.executeQuery();

			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");

			// append builds the "tipoLocal" array row by row in cod_tip_local order; with no rows
			// it is never called, so this call adds no "tipoLocal" key.
			while (rs.next()) {
				j.append("tipoLocal", s.toJson(rs));

			}
			stmt.close();
			rs.close();

		} catch (Exception err) {

			j.put("errorCode","301");
			j.put("errorDesc","TipoLocalDAO.lista(). Erro de Busca" );

			System.out.println("TipoLocalDAO.lista()" + err);
			fecha();
		}

		return j;
	}
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		
		return null;
	}
	/**
	 * True only if a row exists for the form's code and language; an SQL error is printed and
	 * returns false, the same as not found.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException{
		TipoLocalForm tipoLocal = (TipoLocalForm) form;
		boolean flag = false;

		try {

			sql = "select * from tipo_local_iurd where cod_tip_local = ? and cod_language = ? ";

			stmt = this.connection.prepareStatement(sql);
			stmt.setInt(1, tipoLocal.getCod_tip_local());
			stmt.setString(2, tipoLocal.getCod_language());
			rs = stmt.executeQuery();

			flag = rs.next();

			stmt.close();
			rs.close();


		} catch (Exception e) {
			System.out.println("TipoLocalDAO().isEntidadeExiste:"+e);

		}
		return flag;
	}
	@Override
	public Integer geraId() {
		int n = 0;
		// nvl turns the NULL max of an empty table into 0. For example, a highest code of 7 gives
		// 8 and an empty table gives 1; a failing query leaves n at 0 and so also gives 1.
		sql = "SELECT nvl(max(cod_tip_local),0) AS cod_tip_local FROM tipo_local_iurd ";


		try {
			stmt = this.connection.prepareStatement(sql);
			rs = stmt.executeQuery();

			if (rs.next()) {
				// The value is read as a string, so it is trimmed before parsing.
				n = Integer.parseInt(rs.getString("cod_tip_local").trim());
			}
			stmt.close();
		} catch (Exception err) {

			System.out.println("TipoLocalDAO.geraId()");
		}

		return n + 1;
	}
	/**
	 * Looks up one row by code and language. data is set only when a row matches, so a success
	 * reply without data means no match. Although SQLException is declared, errors are caught and
	 * reported in j.
	 */
	public JSONObject buscaTipoLocalPorCodigo(TipoLocalForm tipoLocal) throws SQLException, JSONException {

		sql = "select * from tipo_local_iurd where cod_tip_local = ? and cod_language = ?";

		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setInt(1, tipoLocal.getCod_tip_local());
			stmt.setString(2, tipoLocal.getCod_language());
			rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			if(rs.next()){				
				j.put("data", s.toJson(rs));
			}

			stmt.close();
			rs.close();
			
		} catch (Exception err) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoLocalDAO.buscaTipoLocalPorCodigo(). Erro de Sintaxe");

			System.out.println("TipoLocalDAO.buscaTipoLocalPorCodigo()"+err);
			
			fecha();
		}

		return j;
	}
}
