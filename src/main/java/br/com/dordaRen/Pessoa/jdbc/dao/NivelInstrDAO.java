/*
 * Reads and writes rows of nivel_instr_iurd, keyed by cod_nivel_instr and cod_language, and
 * returns each outcome as a JSONObject holding errorCode and errorDesc plus any data. Queries run
 * on the caller's Connection using values from a form cast from ActionForm. The statement lives in
 * a field reused by every query method. Results build up in the single field j, which each method
 * fills and returns.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.NivelInstrForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NivelInstrDAO implements IDAO{

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	JSONObject j = new JSONObject();
	
	public NivelInstrDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	/**
	 * Null clauses stay null, and parsed rows are appended under nivelInstr. The finally block
	 * closes both rs and stmt, and either close may throw the declared SQLException.
	 */
	public JSONObject buscaDinamica(NivelInstrForm nivelInstr) throws JSONException, SQLException{
		JSONArray fieldsList = null;
		JSONObject filterClause = null;
		JSONArray orderClause = null;
		
		if(nivelInstr.getFieldList() != null){
			fieldsList = new JSONArray(nivelInstr.getFieldList());
		}
		
		if(nivelInstr.getWhereClause() != null){
			 filterClause = new JSONObject(nivelInstr.getWhereClause());
		}
		
		if(nivelInstr.getOrderClause() != null){
			orderClause = new JSONArray(nivelInstr.getOrderClause());
		}
			
		String sql = s.geraSQLDinamico("nivel_instr_iurd",fieldsList,filterClause,orderClause,nivelInstr.getOffset(),nivelInstr.getSize());
		
		try {
			stmt  = connection.prepareStatement(sql);
			s.carregaStmt(filterClause, stmt);
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (rs.next()) {
				j.append("nivelInstr", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		}catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: NivelInstrDAO.buscaDinamica(). Erro de Sintaxe.");
			System.out.println("NivelInstrDAO.buscaDinamica()" + e);
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}
		return j;
	}

	/**
	 * Catches any Exception, not only SQLException, so every failure becomes errorCode 302. On
	 * success the inserted code is echoed under data.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		NivelInstrForm nivel = (NivelInstrForm)form;
		sql = "INSERT INTO nivel_instr_iurd (cod_nivel_instr, den_nivel_instr, cod_language) VALUES (?,?,?)";
		try{
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, nivel.getCod_nivel_instr());
			stmt.setString(2, nivel.getDen_nivel_instr());
			stmt.setString(3, nivel.getCod_language());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", nivel.getCod_nivel_instr());
		}catch(Exception e){
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: NivelInstrDAO.insere(). Erro de Sintaxe.");
			System.out.println("NivelInstrDAO.insere()" + e);
		}
		return j;
	}

	/**
	 * Updates only the description for one code and language. Zero matched rows still count as
	 * success.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		NivelInstrForm nivel = (NivelInstrForm) form;
		sql = "update nivel_instr_iurd set den_nivel_instr = ? where cod_nivel_instr=?  and cod_language=?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, nivel.getDen_nivel_instr());
			stmt.setInt(2, nivel.getCod_nivel_instr());
			stmt.setString(3, nivel.getCod_language());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: NivelInstrDAO.altera(). Erro de Sintaxe.");
			System.out.println("NivelInstrDAO.altera()" + e);
		}
		return j;
	}

	/**
	 * Issues one query per system language and merges the answers into one record. With languages
	 * ["pt","es"] and a row only for es, data becomes {cod_nivel_instr:"2",
	 * den_nivel_instr:{pt:"", es:"B"}}.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		NivelInstrForm nivel = (NivelInstrForm) form;
		try {
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonNivel = new JSONObject();
			for (int i = 0; i < jIdiomas.length(); i++) {
				sql = "select cod_nivel_instr, den_nivel_instr, cod_language from nivel_instr_iurd where cod_nivel_instr=? and cod_language=?";
				stmt = connection.prepareStatement(sql);
				stmt.setInt(1, nivel.getCod_nivel_instr());
				stmt.setString(2, jIdiomas.getString(i));
				rs = stmt.executeQuery();
				if (rs.next()) {
					// Each hit writes the same cod_nivel_instr, since every query in the loop uses
					// the form's code.
					jsonNivel.put("cod_nivel_instr", rs.getString("cod_nivel_instr"));
					json.put(jIdiomas.getString(i),rs.getString("den_nivel_instr"));
					jsonNivel.put("den_nivel_instr", json);	
				} else {
					json.put(jIdiomas.getString(i),"");
					jsonNivel.put("den_nivel_instr", json);		
					// Set to empty only if no earlier language found a row, so a later miss never
					// erases a code already found.
					if (!jsonNivel.has("cod_nivel_instr")) {
						jsonNivel.put("cod_nivel_instr", "");
					}
				}
				stmt.close();
				rs.close();
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonNivel);
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: NivelInstrDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("NivelInstrDAO.seleciona()" + e);
		}
		return j;
	}

	/**
	 * Appends the rows for the form's language under data. If nothing matches, data is left absent
	 * rather than empty.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		NivelInstrForm nivel = (NivelInstrForm) form;
		sql = "SELECT cod_nivel_instr, den_nivel_instr, cod_language FROM nivel_instr_iurd where cod_language = ? ";
		try {
			stmt  = connection.prepareStatement(sql);
			stmt.setString(1, nivel.getCod_language());
			// This local rs hides the field, so the field keeps whatever an earlier method left in
			// it.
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
			j.put("errorDesc", "Erro: IgrejaDAO.lista(). Erro de Sintaxe.");
			System.out.println("IgrejaDAO.lista()" + e);
		}
		return j;
	}

	/**
	 * No deletion is performed; the caller gets null, not a result object.
	 */
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * A failure is only printed and false is returned, so a query error looks the same as a
	 * missing code-and-language row.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		NivelInstrForm nivelInstrForm = (NivelInstrForm)form;
		Boolean flag = false;
		try {
			sql = "select cod_nivel_instr, den_nivel_instr, cod_language from nivel_instr_iurd where cod_nivel_instr = ? and cod_language=?";
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, nivelInstrForm.getCod_nivel_instr());
			stmt.setString(2, nivelInstrForm.getCod_language());
			rs = stmt.executeQuery();
			if (rs.next()) {
				flag = true;
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println("NivelInstrDAO.isNivelInstr()" + e);
		}
		return flag;
	}
	
	/**
	 * The next code is the stored maximum plus one: a maximum of 12 gives 13. An empty table gives
	 * 1 through nvl, and so does any failure, because n stays 0.
	 */
	@Override
	public Integer geraId() {
		int n = 0;
		sql = "SELECT nvl(max(cod_nivel_instr),0) AS cod_nivel_instr FROM nivel_instr_iurd";
		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();

			if (rs.next()) {
				n = Integer.parseInt(rs.getString("cod_nivel_instr"));
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			System.out.println("NivelInstrDAO.geraCodigo()" + e);
		}
		return n + 1;
	}
}
