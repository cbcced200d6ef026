/*
 * Reads and writes rows of tipo_testemunho_iurd, where each row is identified by a code plus a
 * language. Every method prepares a statement on the shared connection, stores it in the stmt and
 * rs fields, and reports through the single JSONObject j: errorCode "0" with errorDesc on success,
 * or 302 with a message when an exception is caught. insere takes the code from the form, so
 * callers get a fresh code from geraId before inserting.
 */
package br.com.dordaRen.Membro.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.TipoTestemunhoForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoTestemunhoDAO implements IDAO {
	
	/**
	 * Supplied by the caller and never closed by this class.
	 */
	private Connection connection;
	/**
	 * sql, stmt and rs hold only the most recent statement; each method overwrites them.
	 */
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Never cleared, so a later call on the same instance still sees keys from earlier calls, and
	 * append adds to arrays already present.
	 */
	JSONObject j = new JSONObject();
	
	public TipoTestemunhoDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	/**
	 * Closes only the statement; under JDBC that also closes any ResultSet it produced. A close
	 * failure is printed, not thrown.
	 */
	private void fecha() {
		try {
			if(this.stmt != null) {
				this.stmt.close();
			}
		} catch (SQLException e) {
			System.out.println("TipoTestemunhoDAO.fecha()"+e);
		}
	}
	
	/**
	 * Field list, filter and order are optional JSON text; a null getter leaves that clause null.
	 * A parse error throws JSONException before any query runs.
	 */
	public JSONObject buscaDinamica(TipoTestemunhoForm tipo) throws JSONException, SQLException {
		
		JSONArray fieldsList	= null;
    	JSONObject filterClause = null;
    	JSONArray orderClause	= null;
    	
    	if(tipo.getFieldList() != null) {
    		fieldsList = new JSONArray(tipo.getFieldList());
    	}
    	
    	if(tipo.getWhereClause() != null) {    		
    		filterClause = new JSONObject(tipo.getWhereClause());
    	}
    	
    	if(tipo.getOrderClause() != null) {    		
    		orderClause = new JSONArray(tipo.getOrderClause());
    	}
    	
    	String sql = s.geraSQLDinamico("tipo_testemunho_iurd", fieldsList, filterClause, orderClause, tipo.getOffset(), tipo.getSize());

    	try {
			
			stmt = connection.prepareStatement(sql);	
			// The same filter object both shapes the SQL and binds the statement's parameter
			// values.
			s.carregaStmt(filterClause, stmt);
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
	        j.put("errorDesc", "Sucesso");
			// Each row is appended under tipoTestemunhoItem; when no row matches, that key is
			// absent but errorCode is still "0".
			while (rs.next()) {
				j.append("tipoTestemunhoItem", s.toJson(rs));
			}
							
			stmt.close();
			rs.close();
			
		} catch (SQLException e) {
			// The failure code is put as the number 302, while success puts the string "0".
			j.put("errorCode", 302);
	        j.put("errorDesc", "Erro: TipoTestemunhoDAO.BuscaDinamica(). Erro de Sintaxe."); 
	        System.out.println("TipoTestemunhoDAO.BuscaDinamica()"+e);
	        fecha();
		}		
		return j;
    }

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		
		TipoTestemunhoForm tipo = (TipoTestemunhoForm) form;
		// The code comes from the form, not from the database, and is echoed back under data.
		this.sql = "INSERT INTO tipo_testemunho_iurd (cod_tip_testemunho, den_tip_testemunho, cod_language) VALUES(?,?,?)";
		
		try {
			stmt = connection.prepareStatement(sql);		
			stmt.setInt(1, tipo.getCod_tip_testemunho());
			stmt.setString(2, tipo.getDen_tip_testemunho());
			stmt.setString(3, tipo.getCod_language());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
	        j.put("errorDesc", "Sucesso");
	        j.put("data", tipo.getCod_tip_testemunho());
		} catch (Exception e) {
			j.put("errorCode", 302);
	        j.put("errorDesc", "Erro: TipoTestemunhoDAO.insere(). Erro de Sintaxe.");
	        System.out.println("TipoTestemunhoDAO.insere()"+e);
	        fecha();
		}
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		TipoTestemunhoForm tipo = (TipoTestemunhoForm) form;
	
		// Changes only the text of one code and language pair; the update count is not checked, so
		// matching no row still reports success.
		this.sql = "	UPDATE tipo_testemunho_iurd SET"
				+ "	den_tip_testemunho = ?"
				+ "WHERE cod_tip_testemunho = ? and cod_language = ?";
		
		try {
			stmt = connection.prepareStatement(sql);		
			stmt.setString(1, tipo.getDen_tip_testemunho());
			stmt.setInt(2, tipo.getCod_tip_testemunho());
			stmt.setString(3, tipo.getCod_language());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
	        j.put("errorDesc", "Sucesso");
		} catch(Exception e) {
			j.put("errorCode", 302);
	        j.put("errorDesc", "Erro: TipoTestemunhoDAO.altera(). Erro de Sintaxe.");
	        System.out.println("TipoTestemunhoDAO.altera()"+e);
	        fecha();
		}
		return j;		
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		
		TipoTestemunhoForm tipo = (TipoTestemunhoForm) form;
		
		try {
			
			// Builds one object whose den_tip_testemunho map has a key for every system language,
			// with an empty string where no row exists. For example, languages pt and en with a
			// row only for pt and code 3 give
			// {"cod_tip_testemunho":"3","den_tip_testemunho":{"pt":"…","en":""}}; with no rows at
			// all, cod_tip_testemunho is absent.
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			
			for(int i = 0; i < jIdiomas.length(); i++) {
				this.sql = "select * from tipo_testemunho_iurd where cod_tip_testemunho=? and cod_language=?";
				this.stmt = this.connection.prepareStatement(this.sql);
				this.stmt.setInt(1, tipo.getCod_tip_testemunho());
				this.stmt.setString(2, jIdiomas.getString(i));
				this.rs = this.stmt.executeQuery();
				
				if(this.rs.next()) {
					jsonTipo.put("cod_tip_testemunho", this.rs.getString("cod_tip_testemunho"));
					json.put(jIdiomas.getString(i), this.rs.getString("den_tip_testemunho"));
					jsonTipo.put("den_tip_testemunho",json);
				} else {
					json.put(jIdiomas.getString(i), "");
					jsonTipo.put("den_tip_testemunho",json);
				}
				
				this.stmt.close();
				this.rs.close();
			}
			
			j.put("errorCode", "0");
	        j.put("errorDesc", "Sucesso");
	        j.put("data", jsonTipo);
		}catch(Exception e) {
			j.put("errorCode", 302);
	        j.put("errorDesc", "Erro: TipoTestemunhoDAO.seleciona(). Erro de Sintaxe.");
	        System.out.println("TipoTestemunhoDAO.seleciona()."+e);
	        fecha();
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {

		TipoTestemunhoForm tipo = (TipoTestemunhoForm) form;
		// Lists every row of one language, ordered by code, appending each under data.
		this.sql = "SELECT * FROM tipo_testemunho_iurd where cod_language = ? ORDER BY cod_tip_testemunho";
		
		try {
			
			stmt = connection.prepareStatement(sql);
			
			stmt.setString(1, tipo.getCod_language());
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
	        j.put("errorDesc", "Erro: TipoTestemunhoDAO.lista(). Erro de Sintaxe.");
	        System.out.println("TipoTestemunhoDAO.lista()"+e);
	        fecha();
		}		
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		// Returns null rather than a result object.
		return null;
	}
	
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		// True only when a row exists for this code and language; any exception is printed and
		// yields false.
		TipoTestemunhoForm tipo = (TipoTestemunhoForm) form;
		this.sql = "select * from tipo_testemunho_iurd WHERE cod_tip_testemunho = ? and cod_language = ? ";
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setInt(1, tipo.getCod_tip_testemunho());
			this.stmt.setString(2, tipo.getCod_language());
			this.rs = this.stmt.executeQuery();
			
			if(this.rs.next()) {
				fecha();
				return true;
			}
			
			this.stmt.close();
			this.rs.close();
			
		}catch(Exception e) {
			System.out.println("TipoTestemunhoDAO.isTipoTestemunho()"+e);
			fecha();
			
		}
		
		return false;
	}
	
	@Override
	public Integer geraId() {
		
		int n = 0;
		
		// nvl turns the maximum of an empty table into 0, and the code is taken across all
		// languages. A maximum of 7 returns 8, an empty table returns 1, and a failure also
		// returns 1 because n stays 0.
		this.sql = "SELECT nvl(max(cod_tip_testemunho),0) AS cod_tip_testemunho FROM tipo_testemunho_iurd";
		try {
		this.stmt = this.connection.prepareStatement(this.sql);
		this.rs = this.stmt.executeQuery();
		if(this.rs.next()) {
			n = Integer.parseInt(this.rs.getString("cod_tip_testemunho").trim());
		}
		
		this.stmt.close();
		
		}catch(Exception e) {
			System.out.println("TipoTestemunhoDAO.geraCodigo()"+ e);
			fecha();
		}
		
		return n + 1;
	}	

}
