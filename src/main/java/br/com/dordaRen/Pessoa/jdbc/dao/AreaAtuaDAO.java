/*
 * Reads and writes rows of area_atua_iurd over a JDBC connection given at construction. Rows are
 * keyed by cod_area_atuacao together with cod_language. Each outcome is reported in a JSON object
 * holding errorCode and errorDesc. Every method reuses the instance fields sql, stmt and rs, and
 * writes into the single JSONObject j, so keys from an earlier call stay in the returned object
 * and append keeps adding to its arrays. seleciona gathers one name per system language, and
 * geraId proposes the next key as the current maximum plus one.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.AreaAtuaForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaAtuaDAO implements IDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Created once per instance and returned by every JSON method, so a caller holding an earlier
	 * result also sees what later calls put into it.
	 */
	JSONObject j = new JSONObject();

	public AreaAtuaDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	public JSONObject buscaDinamica(AreaAtuaForm area)
			throws JSONException, SQLException {
		JSONArray fieldsList = null;
		JSONObject filterClause = null;
		JSONArray orderClause = null;
		// Each clause is parsed only when the form supplies it, and a null leaves that argument
		// null. Malformed JSON throws JSONException here, before the try block.
		if (area.getFieldList()!=null){
			fieldsList = new JSONArray(area.getFieldList());
		}
		if (area.getWhereClause()!=null){
            filterClause    = new JSONObject(area.getWhereClause());
		}
        if (area.getOrderClause()!=null){
        	orderClause = new JSONArray(area.getOrderClause());
        }
        // This local sql hides the field of the same name. Offset and size are passed on exactly
        // as the form holds them.
        String sql        = s.geraSQLDinamico("area_atua_iurd", fieldsList, filterClause, orderClause, area.getOffset(), area.getSize());

        
        try {
        		stmt = connection.prepareStatement(sql);
        		// Binding happens after prepare and before executeQuery, and carregaStmt is handed
        		// the same filterClause that geraSQLDinamico received.
        		s.carregaStmt(filterClause,stmt);
        		rs = stmt.executeQuery();  
	            j.put("errorCode", "0");
	            j.put("errorDesc","Sucesso");
	            
	            while (rs.next()) { 
	            	
	            	// append turns areaAtuaItem into an array with one entry per row. With no rows
	            	// the key is never created, unless an earlier call on this instance created
	            	// it.
	            	j.append("areaAtuaItem",s.toJson(rs));
	            		            	
		        }
		        stmt.close();
		        rs.close(); 
        } catch (SQLException e){
        	if (stmt != null) stmt.close();
        	// Failure stores the number 302, while success stores the string "0", so the type of
        	// errorCode differs between outcomes.
        	j.put("errorCode", 302);
            j.put("errorDesc", "Erro: AreaAtuaDAO.buscaDinamica(). Erro de Sintaxe.");
            System.out.println("AreaAtuaDAO.buscaDinamica()"+e);
        }
		
		return j;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		AreaAtuaForm area = (AreaAtuaForm) form;
		
		sql = "INSERT INTO area_atua_iurd (cod_area_atuacao, den_area_atuacao, cod_language) "
				+ "VALUES(?,?,?)";	

		try {

			stmt = connection.prepareStatement(sql);

			// The key is bound from the form as it is; nothing in insere assigns it or checks it.
			stmt.setInt(1, area.getCod_area_atuacao());
			stmt.setString(2, area.getDen_area_atuacao());
			stmt.setString(3, area.getCod_language());

			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");			
			// data echoes the key that was just written.
			j.put("data", area.getCod_area_atuacao());

		} catch (Exception e) {
        	j.put("errorCode", 302);
            j.put("errorDesc", "Erro: AreaAtuaDAO.insere(). Erro de Sintaxe");
            System.out.println("AreaAtuaDAO.insere()"+e);
		}

		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		
		AreaAtuaForm area = (AreaAtuaForm) form;

		sql = "UPDATE area_atua_iurd SET den_area_atuacao = ? "
				+ " WHERE cod_area_atuacao = ? AND cod_language = ?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, area.getDen_area_atuacao());
			stmt.setInt(2, area.getCod_area_atuacao());
			stmt.setString(3, area.getCod_language());

			// The update count is not read, so success is reported even when no row matched the
			// key and language.
			stmt.execute();
			stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");	

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: AreaAtuaDAO.altera(). Erro de Sintaxe");
            System.out.println("AreaAtuaDAO.altera()"+e);
		}
		
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		AreaAtuaForm area = (AreaAtuaForm) form;

		try {
			// The language list comes from IdiomaDAO on the same connection. A missing idiomas key
			// throws JSONException, which the catch below reports as 302.
			JSONObject IdiomasSistema = new IdiomaDAO(this.connection)
					.buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonArea = new JSONObject();

			// One query runs per language. Example: with languages A and B, where only A has a
			// row, den_area_atuacao ends as {A: name, B: ""} and cod_area_atuacao holds the value
			// read for A.
			for (int i = 0; i < jIdiomas.length(); i++) {
				sql = "select cod_language, cod_area_atuacao, den_area_atuacao from area_atua_iurd where cod_area_atuacao=? and cod_language=?";
				
				stmt = connection.prepareStatement(sql);
				stmt.setInt(1,area.getCod_area_atuacao());
				stmt.setString(2, jIdiomas.getString(i));
				
				rs = stmt.executeQuery();

				if (rs.next()) {
					jsonArea.put("cod_area_atuacao",rs.getString("cod_area_atuacao"));
					json.put(jIdiomas.getString(i),rs.getString("den_area_atuacao"));					
					jsonArea.put("den_area_atuacao", json);
				} else {
					json.put(jIdiomas.getString(i), "");
					jsonArea.put("den_area_atuacao", json);
					// optString yields "" while no earlier language has found a row, and otherwise
					// re-puts the code already read, so the key exists after the first pass.
					jsonArea.put("cod_area_atuacao", jsonArea.optString("cod_area_atuacao"));
				}
				stmt.close();
				rs.close();
				
			}
			
			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");	
			j.put("data", jsonArea);

		} catch (Exception e) {			
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: AreaAtuaDAO.seleciona(). Erro de Sintaxe.");
            System.out.println("AreaAtuaDAO.seleciona()"+e);
		}
		
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		
		AreaAtuaForm area = (AreaAtuaForm) form;
		
		// Returns only the rows for one language, ordered by cod_area_atuacao.
		sql = "SELECT * FROM area_atua_iurd where cod_language = ? order by cod_area_atuacao";
		try {
			
			stmt = connection.prepareStatement(this.sql);
			stmt.setString(1, area.getCod_language());
			
			// This local rs hides the field, so the field keeps whatever an earlier call left in
			// it.
			ResultSet rs = stmt.executeQuery();  
			
			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");	
	            
			while (rs.next()) { 
	            	
				j.append("data",s.toJson(rs));
			}
		        
			stmt.close();
			rs.close();
		
		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: AreaAtuaDAO.lista(). Erro de Sintaxe.");
            System.out.println("AreaAtuaDAO.lista()"+e);
		}

		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		// Returns null rather than a status object.
		return null;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		AreaAtuaForm area = (AreaAtuaForm) form;
		
		sql = "select * from area_atua_iurd where cod_area_atuacao = ? and cod_language=?";

		try {
			stmt = connection.prepareStatement(sql);

			stmt.setInt(1, area.getCod_area_atuacao());
			stmt.setString(2,area.getCod_language());

			rs = stmt.executeQuery();

			// One matching row is enough. No row and any exception both yield false, so false
			// alone does not prove the row is absent.
			if (rs.next()) {
				rs.close();
				stmt.close();
				return true;
			}

			stmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println("AreaFormacaoDAO.isAreaFormacao()"+e);
		}

		return false;
	}

	@Override
	public Integer geraId() {
		int n = 0;
		// nvl turns the max of an empty table into 0. Example: a max of 41 gives 42, and no rows
		// gives 1. If the query fails, n stays 0 and 1 is still returned.
		sql = "SELECT nvl(max(cod_area_atuacao),0) AS cod_area_atuacao FROM area_atua_iurd";

		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();

			if (rs.next()) {
				// The value is read as a string and trimmed before it is parsed.
				n = Integer.parseInt(rs.getString("cod_area_atuacao").trim());
			}

			stmt.close();

		} catch (Exception e) {
			System.out.println("AreaAtuaDAO.geraCodigo()"+e);
		}

		n = n + 1;

		return n;
	}
}
