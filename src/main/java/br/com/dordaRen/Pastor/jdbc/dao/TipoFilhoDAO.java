/*
 * Reads and writes rows of tipo_filho_iurd, where each code is stored as one row per language.
 * Each method reports its outcome as a JSONObject with errorCode and errorDesc keys instead of
 * throwing SQL failures. salvarTipoFilho takes a map of language to description and draws a new
 * code from geraCodigoTipoFilho when the code is 0. It then sends each language to
 * alterarTipoFilho or inserirTipoFilho, depending on isTipoFilho. buscaTipofilho returns that same
 * map shape for one code. All methods share the connection, the statement and result set fields,
 * and one response object.
 */
package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.TipoFilhoForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoFilhoDAO {
	
	/**
	 * Supplied by the caller; this class never closes or commits it.
	 */
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Single response object for the instance, never replaced by a fresh one here, so keys and
	 * appended arrays from earlier calls on the same instance remain in later results.
	 */
	JSONObject j = new JSONObject();
		
	public TipoFilhoDAO(Connection connection) throws SQLException{
		this.connection = connection;
	}
	
	public JSONObject listaTipoFilho(TipoFilhoForm tipo) throws JSONException, SQLException{		
		this.sql = "SELECT * FROM tipo_filho_iurd where cod_language = ?";
		
		try {
			this.stmt = connection.prepareStatement(this.sql);
			stmt.setString(1, tipo.getCod_language());
			ResultSet rs = this.stmt.executeQuery();	
			// Success is written before reading rows, so an empty result still reports "0"; append
			// creates the data array only on its first call, so then no data key appears.
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");			
			while(rs.next()){
				j.append("data", s.toJson(rs));
			}
			this.stmt.close();	
			rs.close();			
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: AreaAtuaDAO.BuscaAreaAtua()" + e);
			System.out.println("AreaAtuaDAO.BuscaAreaAtua()" + e);
		}			
		return j;
	}
	
	/**
	 * Each clause string is parsed only when non-null; Simplifying builds the SQL from the table
	 * name, fields, filter, order, offset and size, and carregaStmt binds parameters from that
	 * same filter object.
	 */
	public JSONObject buscaDinamica(TipoFilhoForm tipo) throws JSONException, SQLException {
		 		
		JSONArray fieldsList = null;
		JSONObject filterClause = null;
		JSONArray orderClause = null;	
		
		if (tipo.getFieldList() != null)
			fieldsList = new JSONArray(tipo.getFieldList());
		if (tipo.getWhereClause() != null)
			filterClause = new JSONObject(tipo.getWhereClause());
		if (tipo.getOrderClause() != null)
			orderClause = new JSONArray(tipo.getOrderClause());
		String sql = this.s.geraSQLDinamico("tipo_filho_iurd", fieldsList, filterClause, orderClause, tipo.getOffset(), tipo.getSize());
		
		try {
			this.stmt = connection.prepareStatement(sql);			
			this.s.carregaStmt(filterClause, stmt);
			this.rs = this.stmt.executeQuery();	
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");			
			while(rs.next()){
				this.j.append("tipoFilhoItem", this.s.toJson(rs));
			}
			this.stmt.close();	
			this.rs.close();			
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: TipoFilhoDAO.BuscaDinamica()" + e);
			System.out.println("TipoFilhoDAO.BuscaDinamica()" + e);
		}			
		return j;		
	 }
	
	/**
	 * den_tip_filho must hold a JSON object keyed by language code, e.g.
	 * {"pt":"Pai","en":"Father"}. With code 0 and a stored maximum of 7, the code becomes 8, and
	 * each absent language is inserted as (8, "Pai", "pt") and (8, "Father", "en").
	 */
	public JSONObject salvarTipoFilho(TipoFilhoForm tipo) throws JSONException, SQLException {
		
		JSONObject jTipo = new JSONObject(tipo.getDen_tip_filho());
		
		// getNames gives null for an empty object, but the loop then runs zero times, so an empty
		// map writes nothing and returns the response unchanged.
		String[] names = JSONObject.getNames(jTipo);
		
		if (tipo.getCod_tip_filho() == 0){			
			tipo.setCod_tip_filho(geraCodigoTipoFilho(tipo));
		}				
		
		// Writing stops at the first language whose errorCode is not "0". Failures store the
		// integer 302 or 199, which optString reads as "302" or "199". Languages written before
		// the stop stay written.
		for (int i = 0; i < jTipo.length(); i++) {
			TipoFilhoForm tipoFilhoForm = new TipoFilhoForm();			
			tipoFilhoForm.setCod_tip_filho(tipo.getCod_tip_filho());
			tipoFilhoForm.setDen_tip_filho(jTipo.getString(names[i]));
			tipoFilhoForm.setCod_language(names[i]);
			tipoFilhoForm.setCod_usuario(tipo.getCod_usuario());
			if (isTipoFilho(tipoFilhoForm)){
				this.j = alterarTipoFilho(tipoFilhoForm);
			}else{
				this.j = inserirTipoFilho(tipoFilhoForm);
			}
			if (!"0".equals(this.j.optString("errorCode")))
				break;
		}		
		
		return this.j;	
	}
	
	
	private JSONObject inserirTipoFilho(TipoFilhoForm tipo) throws JSONException, SQLException {
		
		UsuarioSGDAO usuarioDao = new UsuarioSGDAO(this.connection);		

		// Insert and update make the same permission call, differing only in its last argument; a
		// refusal gives errorCode 199 without touching the table.
		if (usuarioDao.verificaPermissaoAcesso(tipo.getCod_usuario(), tipo.getCod_language(), 5, 20, 2) == true){

			try {
				this.sql = "INSERT INTO tipo_filho_iurd (cod_tip_filho, den_tip_filho, cod_language) VALUES (?,?,?)";
				
				this.stmt = this.connection.prepareStatement(this.sql);		
				
				this.stmt.setInt(1, tipo.getCod_tip_filho());
				this.stmt.setString(2, tipo.getDen_tip_filho());
				this.stmt.setString(3, tipo.getCod_language());
				
				
				this.stmt.execute();		
				this.stmt.close();
				
				this.j.put("errorCode", "0");
				this.j.put("errorDesc", "Sucesso");
				this.j.put("data", tipo.getCod_tip_filho());
				
			} catch (SQLException e) {
				this.j.put("errorCode", 302);
				this.j.put("errorDesc", "Erro: TipoFilhoDAO.inserirTipoFilho(). Erro de Sintaxe.");
				System.out.println("TipoFilhoDAO.inserirTipoFilho()" + e);
			}
		}else{					
			j.put("errorCode", 199);
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("TipoFilhoDAO.inserirTipoFilho(). Usuario SEM permissao para Incluir Tipo de Filho");			
		}
		return this.j;
	}
	
	private JSONObject alterarTipoFilho(TipoFilhoForm tipo) throws JSONException, SQLException {
				
		UsuarioSGDAO usuarioDao = new UsuarioSGDAO(this.connection);		

		if (usuarioDao.verificaPermissaoAcesso(tipo.getCod_usuario(), tipo.getCod_language(), 5, 20, 3) == true){

			this.sql = "UPDATE tipo_filho_iurd SET den_tip_filho = ? WHERE cod_tip_filho = ? and cod_language = ?";
			
			try {
				this.stmt = this.connection.prepareStatement(this.sql);
				
				this.stmt.setString(1, tipo.getDen_tip_filho());
				this.stmt.setInt(2, tipo.getCod_tip_filho());
				
				this.stmt.setString(1, tipo.getDen_tip_filho());
				this.stmt.setString(3, tipo.getCod_language());

				this.stmt.execute();			
				this.stmt.close();
				
				this.j.put("errorCode", "0");
				this.j.put("errorDesc", "Sucesso");
				
			} catch (Exception e) {
				this.j.put("errorCode", 302);
				this.j.put("errorDesc", "Erro: TipoFilhoDAO.alterarTipoFilho(). Erro de Sintaxe.");
				System.out.println("TipoFilhoDAO.alterarTipoFilho()" + e);
			}
		}
		else{					
			j.put("errorCode", 199);
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("TipoFilhoDAO.alterarTipoFilho(). Usuario SEM permissao para Alterar Tipo de Filho");			
		}
		
		return this.j;
	}
	
	/**
	 * Any exception is only printed and leaves the flag false, so a failed lookup reads as absent
	 * and leads salvarTipoFilho to insert.
	 */
	private boolean isTipoFilho(TipoFilhoForm tipo){
		
		Boolean flag = false;
		this.sql = "select * from tipo_filho_iurd WHERE cod_tip_filho = ? and cod_language = ? ";
		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setInt(1, tipo.getCod_tip_filho());
			this.stmt.setString(2, tipo.getCod_language());
			this.rs = this.stmt.executeQuery();	
			if (rs.next())
				flag = true;
			this.stmt.close();	
			this.rs.close();
		} catch (Exception e) {
			System.out.println("TipoFilhoDAO.isTipoFilho()" + e);
		}			
		return flag;
	}
	
	private int geraCodigoTipoFilho(TipoFilhoForm tipo){
		
		int n = 0;
		// nvl turns the maximum of an empty table into 0, so the first code is 1; a highest code
		// of 12 yields 13. A failed query also returns 1, since n stays 0.
		this.sql = "SELECT nvl(max(cod_tip_filho),0) AS cod_tip_filho FROM tipo_filho_iurd";
		
		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.rs = this.stmt.executeQuery();
			 
			if (rs.next()) {
				n = Integer.parseInt(rs.getString("cod_tip_filho").trim());
			}			
			this.stmt.close();
		} catch (Exception e) {
			System.out.println("TipoFilhoDAO.geraCodigoTipoFilho()" + e);
		}		
		
		return n + 1;
	}
	
	/**
	 * Builds den_tip_filho as a map from every system language to its description, with "" where
	 * no row exists, e.g. {"pt":"Filho","en":""}. cod_tip_filho is set only from rows found.
	 */
	public JSONObject buscaTipofilho(TipoFilhoForm tipo) throws JSONException{
				
		try {
			IdiomaDAO idiomaDao = new IdiomaDAO(this.connection);
			JSONObject IdiomasSistema = idiomaDao.buscaIdiomasSistema();
			JSONArray jIdiomas= IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();		
			
			for(int i = 0; i < jIdiomas.length(); i++){
				
				sql = "select * from tipo_filho_iurd where cod_tip_filho=? and cod_language=?";
																
				stmt = connection.prepareStatement(sql);
				
				stmt.setInt(1, tipo.getCod_tip_filho());	
				stmt.setString(2, jIdiomas.getString(i));
				
				rs	 = stmt.executeQuery();					
				
				
				if (rs.next()){
					this.j.put("cod_tip_filho", rs.getString("cod_tip_filho"));
					
					json.put(jIdiomas.getString(i), rs.getString("den_tip_filho"));
					this.j.put("den_tip_filho", json);												
					
				}else{					
					json.put(jIdiomas.getString(i), "");
					
					this.j.put("den_tip_filho", json);
					
				}
				
				this.stmt.close();	
				this.rs.close();
						
			}
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");
			
		} catch (Exception e) {
			// Any failure, including the language lookup, reports 302; keys put before the failure
			// stay in the response.
			this.j.put("errorCode", 302);
			this.j.put("errorDesc", "Erro: TipoFilhoDAO.buscaTipofilho(). Erro de Sintaxe.");
			System.out.println("TipoFilhoDAO.buscaTipofilho()" + e);
		}
			
		return this.j;
	}
	
}
