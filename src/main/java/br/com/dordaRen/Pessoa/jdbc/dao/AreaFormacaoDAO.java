/*
 * Reads and writes rows of area_form_iurd through a JDBC connection passed to the constructor.
 * Rows are keyed by cod_area_form and cod_language. Every result comes back as a JSON object
 * carrying errorCode and errorDesc. The instance fields sql, stmt and rs are reused by each call,
 * and all JSON methods write into the same JSONObject j, so earlier keys persist and appended
 * arrays grow across calls. seleciona builds one name per system language, and geraId suggests the
 * next free key.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.AreaFormacaoForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaFormacaoDAO implements IDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * A single object shared by all calls on this instance and handed back by each JSON method.
	 */
	JSONObject j = new JSONObject();

	public AreaFormacaoDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	public JSONObject buscaDinamica(AreaFormacaoForm area)
			throws JSONException, SQLException {
		JSONArray fieldsList = null;
		JSONObject filterClause = null;
		JSONArray orderClause = null;
		// Only the clauses the form supplies are parsed. A null stays null, and invalid JSON
		// throws JSONException before the try block is reached.
		if (area.getFieldList()!=null){
			fieldsList = new JSONArray(area.getFieldList());
		}
		if (area.getWhereClause()!=null){
            filterClause    = new JSONObject(area.getWhereClause());
		}
        if (area.getOrderClause()!=null){
        	orderClause = new JSONArray(area.getOrderClause());
        }
        // The local sql shadows the field. geraSQLDinamico receives the table name, the parsed
        // clauses, and the form's offset and size unchanged.
        String sql        = s.geraSQLDinamico("area_form_iurd", fieldsList, filterClause, orderClause, area.getOffset(), area.getSize());
        
        try {
        		stmt = connection.prepareStatement(sql);
        		// Values are bound after prepare and before executeQuery, using the same
        		// filterClause passed to geraSQLDinamico.
        		s.carregaStmt(filterClause,stmt);
        		rs = stmt.executeQuery();  
	            j.put("errorCode", "0");
	            j.put("errorDesc","Sucesso");
	            
	            while (rs.next()) { 
	            	// Each row adds one entry to the areaFormacaoItem array. When nothing matches,
	            	// the key is never created, unless a previous call on this object made it.
	            	j.append("areaFormacaoItem",s.toJson(rs));   
	            }
		        stmt.close();
		        rs.close();
        } catch (SQLException e){
        	// Here failure reports the string "1" and puts the exception text into errorDesc,
        	// unlike the numeric 302 used by the other methods.
        	j.put("errorCode", "1");
    		j.put("errorDesc", "Erro: AreaFormacaoDAO.buscaDinamica()"+e);	    		
    		System.out.println("AreaFormacaoDAO.buscaDinamica()"+e);
        }
		return j;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		AreaFormacaoForm area = (AreaFormacaoForm) form;

		sql = "INSERT INTO area_form_iurd (cod_area_form, den_area_form, cod_language) "
				+ "VALUES(?,?,?)";

		try {
			stmt = connection.prepareStatement(sql);

			// The key comes from the form unchanged; insere neither generates it nor validates it.
			stmt.setInt(1, area.getCod_area_form());
			stmt.setString(2, area.getDen_area_form());
			stmt.setString(3, area.getCod_language());

			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");			
			// data returns the key that was written.
			j.put("data", area.getCod_area_form());

		} catch (Exception e) {
			j.put("errorCode", 302);
            j.put("errorDesc", "Erro: AreaFormacaoDAO.insere(). Erro de Sintaxe.");
            System.out.println("AreaFormacaoDAO.insere()"+e);
		}
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
	
		AreaFormacaoForm area = (AreaFormacaoForm) form;

		sql = "UPDATE area_form_iurd SET den_area_form = ? "
				+ " WHERE cod_area_form = ? AND cod_language = ?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, area.getDen_area_form());
			stmt.setInt(2, area.getCod_area_form());
			stmt.setString(3, area.getCod_language());

			// The number of rows changed is ignored, so success is reported even when no row has
			// that key and language.
			stmt.execute();
			stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");	

		} catch (Exception e) {
			j.put("errorCode", 302);
            j.put("errorDesc", "Erro: AreaFormacaoDAO.altera(). Erro de Sintaxe.");
            System.out.println("AreaFormacaoDAO.altera()"+e);
		}

		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		AreaFormacaoForm area = (AreaFormacaoForm) form;

		try {
			// The languages are fetched through IdiomaDAO on this connection. If idiomas is
			// absent, getJSONArray throws JSONException, which is caught and reported as 302.
			JSONObject IdiomasSistema = new IdiomaDAO(this.connection)
					.buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonArea = new JSONObject();

			// One query runs for each language. Example: for languages A and B, with a row only
			// for B, den_area_form becomes {A: "", B: name}, and cod_area_form is "" after A and
			// then the read code after B.
			for (int i = 0; i < jIdiomas.length(); i++) {
				sql = "select cod_language, cod_area_form, den_area_form from area_form_iurd where cod_area_form=? and cod_language=?";
				
				stmt = connection.prepareStatement(sql);
				stmt.setInt(1,area.getCod_area_form());
				stmt.setString(2, jIdiomas.getString(i));
				
				rs = stmt.executeQuery();

				if (rs.next()) {
					jsonArea.put("cod_area_form",rs.getString("cod_area_form"));
					json.put(jIdiomas.getString(i),rs.getString("den_area_form"));					
					jsonArea.put("den_area_form", json);
				} else {
					json.put(jIdiomas.getString(i), "");
					jsonArea.put("den_area_form", json);
					// The empty placeholder is set only while no earlier language has found the
					// code, so a code already read is never overwritten with "".
					if (!jsonArea.has("cod_area_form")) {
						jsonArea.put("cod_area_form", "");
					}
				}
				
				stmt.close();
				rs.close();
				
			}
			
			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");	
			j.put("data", jsonArea);

		} catch (Exception e) {
			j.put("errorCode", 302);
            j.put("errorDesc", "Erro: AreaFormacaoDAO.seleciona(). Erro de Sintaxe.");
            System.out.println("AreaFormacaoDAO.seleciona()"+e);
		}

		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		
		AreaFormacaoForm area = (AreaFormacaoForm) form;
		
		// No ORDER BY, so the row order is whatever the database returns.
		sql = "SELECT * FROM area_form_iurd where cod_language = ?";

		try {
			stmt = connection.prepareStatement(this.sql);
			stmt.setString(1, area.getCod_language());
			
			// This local rs hides the field, which keeps whatever an earlier call left in it.
			ResultSet rs = stmt.executeQuery(); 
			
			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");	
	            
			while (rs.next()) { 
	            	            	
				j.append("data",s.toJson(rs));
		            	
			}
		        
			stmt.close();
			rs.close();
			
		} catch (SQLException e) {
			j.put("errorCode", "1");
    		j.put("errorDesc", "Erro: AreaFormacaoDAO.lista()"+e);	    		
    		System.out.println("AreaFormacaoDAO.lista()"+e);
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
		AreaFormacaoForm area = (AreaFormacaoForm) form;
		
		sql = "select * from area_form_iurd where cod_area_form = ? and cod_language=?";

		try {
			stmt = connection.prepareStatement(sql);

			stmt.setInt(1, area.getCod_area_form());
			stmt.setString(2,area.getCod_language());

			rs = stmt.executeQuery();

			// The first matching row returns true. No row or any exception returns false, so false
			// does not by itself mean the row is missing.
			if (rs.next()) {
				stmt.close();
				rs.close();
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
		// nvl maps the max of an empty table to 0. Example: a max of 7 yields 8, and an empty
		// table yields 1. If the query fails, n stays 0 and the method still returns 1.
		sql = "SELECT nvl(max(cod_area_form),0) AS cod_area_form FROM area_form_iurd";
		
		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();

			if (rs.next()) {
				// The column is read as text and trimmed before Integer.parseInt.
				n = Integer.parseInt(rs.getString("cod_area_form").trim());
			}
			
			stmt.close();
			
		} catch (Exception e) {
			System.out.println("AreaFormacaoDAO.geraCodigo()"+e);
		}
		
		n = n + 1;
		return n;
	}
}
