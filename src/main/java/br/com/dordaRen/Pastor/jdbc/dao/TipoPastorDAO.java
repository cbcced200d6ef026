/*
 * Handles the tipo_pastor table, again one row per code and language, through the IDAO operations
 * plus two lookups, answering with errorCode/errorDesc JSON objects. Each method that builds a
 * response starts a new one, so keys from earlier calls do not carry over. altera reads the stored
 * row through buscaTipoPastorPorCodigo before updating, so it can record which fields changed.
 * Several error paths call fechaRecursos to close the shared statement and result set. insere
 * stores the code it is given, and geraId computes the highest code plus one.
 */
package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import br.com.dordaRen.Pastor.form.TipoPastorForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoPastorDAO implements IDAO{

	/**
	 * Supplied by the caller and never closed here.
	 */
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s =  new Simplifying();
	JSONObject j = new JSONObject();
	
	public TipoPastorDAO(Connection connection) throws SQLException{
		this.connection = connection;
	}
	
	/**
	 * A found row goes under data; a missing row leaves data absent with errorCode "0", and altera
	 * then skips its comparison.
	 */
	public JSONObject buscaTipoPastorPorCodigo(TipoPastorForm tipo) throws SQLException, JSONException{
		this.j = new JSONObject();
		this.sql = "select * from tipo_pastor where cod_tipo_pastor = ? and cod_language = ?";		
		try {			
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tipo.getCod_tipo_pastor());
			stmt.setString(2, tipo.getCod_language());
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			if(rs.next()){				
				j.put("data", s.toJson(rs));
				
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoPastorDAO.buscaTipoPastorPorCodigo(). Erro de Sintaxe");
			System.out.println("TipoPastorDAO.buscaTipoPastorPorCodigo()" + e );
			fechaRecursos();
		}		
		return j;	
	}

	public JSONObject buscaDinamica(TipoPastorForm tipo) throws JSONException, SQLException {
		this.j = new JSONObject();
		 		
		JSONArray fieldsList = null;
		JSONObject filterClause = null;
		JSONArray orderClause = null;	
		
		if (tipo.getFieldList() != null)
			fieldsList = new JSONArray(tipo.getFieldList());
		if (tipo.getWhereClause() != null)
			filterClause = new JSONObject(tipo.getWhereClause());
		if (tipo.getOrderClause() != null)
			orderClause = new JSONArray(tipo.getOrderClause());
		// Query text and parameter binding both come from Simplifying, driven by the same filter
		// object; rows are appended under tipoPastorItem.
		String sql = this.s.geraSQLDinamico("tipo_pastor", fieldsList, filterClause, orderClause, tipo.getOffset(), tipo.getSize());
		
		try {
			this.stmt = connection.prepareStatement(sql);			
			this.s.carregaStmt(filterClause, stmt);
			this.rs = this.stmt.executeQuery();	
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");			
			while(rs.next()){
				this.j.append("tipoPastorItem", this.s.toJson(rs));
			}
			this.stmt.close();	
			this.rs.close();			
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: TipoPastorDAO.BuscaDinamica()" + e);
			System.out.println("TipoPastorDAO.BuscaDinamica()" + e);
			// Closes what the failed attempt left open in the shared fields.
			fechaRecursos();
		}			
		return j;		
	 }
	
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		this.j = new JSONObject();
		
		// The cast sits outside the try, so a form of another type throws ClassCastException
		// instead of returning an error response.
		TipoPastorForm tipo = (TipoPastorForm) form;		
		this.sql = "INSERT INTO tipo_pastor (cod_tipo_pastor, den_tipo_pastor, req_justificativa, cod_language)" +
				   "VALUES (?,?,?,?)";		
		try {
			this.stmt = connection.prepareStatement(this.sql);
			
			// The code is stored exactly as the form carries it; a new code has to be set
			// beforehand, for example from geraId.
			stmt.setInt(1, tipo.getCod_tipo_pastor());
			stmt.setString(2, tipo.getDen_tipo_pastor());
			stmt.setString(3, tipo.getReq_justificativa());
			stmt.setString(4, tipo.getCod_language());			
			
			stmt.execute();
			stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", tipo.getCod_tipo_pastor());
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoPastorDAO.insere(). Erro de Sintaxe");
			System.out.println("TipoPastorDAO.insere()" + ". Erro de Sintaxe");
			fechaRecursos();
		}		
		return j;	
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		
		TipoPastorForm tipo = (TipoPastorForm)form;		
		
		try {	

			JSONCompareResult compareJSON = new JSONCompareResult();
			// Runs before the reset below, because buscaTipoPastorPorCodigo replaces this.j
			// itself; its data key holds the currently stored row.
			JSONObject tipoPastorCodigo = this.buscaTipoPastorPorCodigo(tipo);		
			this.j = new JSONObject();
			JSONObject jTipoPastor = new JSONObject();

			jTipoPastor.put("data", s.BeantoJson(tipo));

			
			if (tipoPastorCodigo.isNull("data") == false){	
				// In STRICT mode the comparison fails on any differing value or any field found in
				// only one object. The message is then recorded under alteracao with the code and
				// language, e.g. "COD_TIPO_PASTOR: 3; COD_LANGUAGE: pt; ALTERACAO: ...".
				compareJSON = JSONCompare.compareJSON(tipoPastorCodigo.getJSONObject("data"), 
													  jTipoPastor.getJSONObject("data"), 
													  JSONCompareMode.STRICT);				

				if (compareJSON.failed() == true){
					j.put("alteracao", 
							"COD_TIPO_PASTOR: " + tipo.getCod_tipo_pastor() + "; " + 

							"COD_LANGUAGE: " + tipo.getCod_language() + "; " +

							"ALTERACAO: " + compareJSON.getMessage().toString());
				}
			}
			
			
			
			// The update runs whether or not differences or a stored row were found; with no
			// matching row it changes nothing and still reports success.
			this.sql = " UPDATE tipo_pastor " + 
					   "SET den_tipo_pastor = ?, " + 
					   "req_justificativa = ?  " + 
					   "WHERE cod_tipo_pastor = ? " +
					   "AND cod_language = ? ";
					
			this.stmt = this.connection.prepareStatement(this.sql);
			stmt.setString(1, tipo.getDen_tipo_pastor());
			stmt.setString(2, tipo.getReq_justificativa());
			stmt.setInt(3, tipo.getCod_tipo_pastor());
			stmt.setString(4, tipo.getCod_language());
			
			stmt.execute();
			stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {				
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoPastorDAO.altera(). Erro de Sintaxe.");
			System.out.println("TipoPastorDAO.altera()" + ". Erro de Sintaxe.");
		}			
		return j;	
	}

	/**
	 * Collects den_tipo_pastor for every system language into one map under data, with "" where no
	 * row exists. cod_tipo_pastor is taken from any found row and set to "" only when no earlier
	 * language has set it. For languages pt and en with only en stored, the result is
	 * {"cod_tipo_pastor":"4","den_tipo_pastor":{"pt":"","en":"..."}}.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		this.j = new JSONObject();
		
		TipoPastorForm tipo = (TipoPastorForm) form;
		
		try {
			IdiomaDAO idiomaDao = new IdiomaDAO(this.connection);
			JSONObject IdiomasSistema = idiomaDao.buscaIdiomasSistema();
			JSONArray jIdiomas= IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			
			for(int i = 0; i < jIdiomas.length(); i++){				
				
				sql = "SELECT * FROM tipo_pastor WHERE cod_tipo_pastor = ? and cod_language = ?";
				
				this.stmt = connection.prepareStatement(sql);
				stmt.setInt(1, tipo.getCod_tipo_pastor());
				stmt.setString(2, jIdiomas.getString(i));
				
				this.rs = stmt.executeQuery();	
				
				if (rs.next()){
					
					jsonTipo.put("cod_tipo_pastor", rs.getString("cod_tipo_pastor"));				
					
					json.put(jIdiomas.getString(i), rs.getString("den_tipo_pastor"));
					jsonTipo.put("den_tipo_pastor", json);
					
					
				}else{

					json.put(jIdiomas.getString(i), "");
					jsonTipo.put("den_tipo_pastor", json);
					if (!jsonTipo.has("cod_tipo_pastor")) jsonTipo.put("cod_tipo_pastor", "");
					
				}
				
				this.stmt.close();	
				this.rs.close();
			}
		
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		} catch (Exception e) {	
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoPastorDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("TipoPastorDAO.seleciona()" + ". Erro de Sintaxe.");
		}			
		return j;	
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {		
		
		TipoPastorForm tipo =(TipoPastorForm) form;
		this.j = new JSONObject();
		// Lists code and description for one language in code order; an empty result reports
		// success with no data key.
		this.sql = "SELECT cod_tipo_pastor, den_tipo_pastor " +
				"FROM tipo_pastor where cod_language = ? order by cod_tipo_pastor";
				
		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, tipo.getCod_language());
			ResultSet rs = this.stmt.executeQuery();	

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");			
			while(rs.next()){
				j.append("data", s.toJson(rs));
			}
			this.stmt.close();	
			rs.close();			
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: TipoPastorDAO.BuscaTipoPastor()" + e);
			System.out.println("TipoPastorDAO.BuscaTipoPastor()" + e);
			
		}		
		return j;			
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		// Not implemented
		return null;
	}
	
	/**
	 * Returns true when a row exists for the code and language pair; a database failure is not
	 * turned into false but rethrown as JSONException.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		
		TipoPastorForm tipo = (TipoPastorForm)form;
		this.sql = "select * from tipo_pastor where cod_tipo_pastor = ? and cod_language=?";
		
		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setInt(1, tipo.getCod_tipo_pastor());
			this.stmt.setString(2, tipo.getCod_language());
			this.rs = this.stmt.executeQuery();			
			if (rs.next()){
				stmt.close();
				rs.close();
				return true;			
			}

			stmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println("TipoPastorDAO().isTipo:" + e);
			throw new JSONException("TipoPastorDAO().isTipo:" + e);
		}		
		return false;		
	}

	/**
	 * Null checks let it run when the failure came before a statement or result set was created;
	 * the statement is closed before the result set.
	 */
	private void fechaRecursos() {
		try {
			if (this.stmt != null) this.stmt.close();
			if (this.rs != null) this.rs.close();
		} catch (SQLException e) {
			System.out.println("TipoPastorDAO.fechaRecursos()" + e);
		}
	}

	/**
	 * Returns the highest stored code plus one. nvl gives 1 for an empty table, and a failed query
	 * also gives 1 because n stays 0.
	 */
	@Override
	public Integer geraId() {

		int n = 0;
		this.sql = "SELECT nvl(max(cod_tipo_pastor),0) AS cod_tipo_pastor FROM tipo_pastor ";
		
		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.rs = this.stmt.executeQuery();
			 
			if (rs.next()) {
				n = Integer.parseInt(rs.getString("cod_tipo_pastor").trim());
			}			
			this.stmt.close();
		} catch (Exception e) {
			System.out.println("TipoPastorDAO.geraCodigo()");
		}		
		return n + 1;
	
	}	
	
}
