/*
 * Reads and writes rows of obreiro_cond_iurd, where one cod_cond_obreiro can have a row for each
 * cod_language. Most results come back as a JSON object with errorCode, errorDesc and usually
 * data. All methods share the connection, the sql, stmt and rs fields and the single jsonResult
 * object, so keys put by one call stay in the object later calls on the same instance return.
 * altera first calls buscaObreiroCondPorCodigo to load the stored row and compares it with the
 * form before its UPDATE. seleciona asks IdiomaDAO for the system languages and queries once per
 * language. Most methods catch failures and report errorCode 302 instead of throwing.
 */
package br.com.dordaRen.Obreiro.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.AuditoriaDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import br.com.dordaRen.Obreiro.form.ObreiroCondForm;
import br.com.dordaRen.Obreiro.form.TipoObreiroForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObreiroCondDAO implements IDAO{
	/**
	 * Supplied by the caller; no method in this class commits, rolls back or closes it.
	 */
	private Connection   connection;
	private String       sql;    
	/**
	 * stmt and rs are reused by every method. A method that calls another must let the inner call
	 * finish before it prepares its own statement, because the inner call replaces both fields;
	 * altera does this in that order.
	 */
	private PreparedStatement stmt;
	private ResultSet        rs;
    private Simplifying  simplifying = new Simplifying();
    AuditoriaDAO auditoriaDAO = new AuditoriaDAO(connection);
	JSONObject   jsonResult = new JSONObject();
	TipoObreiroForm tipoObreiro = new TipoObreiroForm();
    
	public ObreiroCondDAO(Connection connection) throws SQLException  {
		this.connection = connection;
	}
	
    
   
    /**
     * Loads the row for the form's code in the form's cod_language. errorCode 0 is put before the
     * row check, so a missing row still reports success and just adds no data entry.
     */
    public JSONObject buscaObreiroCondPorCodigo(ObreiroCondForm obreiroCondForm)throws SQLException,JSONException{
		sql="select *"
    		 + " from obreiro_cond_iurd"
    		 + " where cod_cond_obreiro = ?"
    		 + " and cod_language = ?";
		
		try {
		stmt=connection.prepareStatement(sql);
		
		stmt.setInt(1, obreiroCondForm.getCod_cond_obreiro());
		stmt.setString(2, obreiroCondForm.getCod_language());
		rs=stmt.executeQuery();
		
		jsonResult.put("errorCode", "0");
		jsonResult.put("errorDesc", "Sucesso");
		
		if (rs.next()) {
		
			// This row JSON is what altera compares against the form.
			jsonResult.put("data",simplifying.toJson(rs));
		}
		
		stmt.close();
	    rs.close();
	} catch (Exception e) {
		jsonResult.put("errorCode",302);
		jsonResult.put("errorDesc", "Erro: ObreiroCondDAO.buscaObreiroCondPorCodigo(). Erro de Sintaxe");
		System.out.println("ObreiroCondDAO.buscaObreiroCondPorCodigo()"+e);
		// The null checks cover a failure before any statement or result set was assigned.
		if (stmt != null) stmt.close();
	    if (rs != null) rs.close();
	}
  
		return jsonResult;
    }
    

	/**
	 * Inserts one row from the form's code, text and cod_language. The code is read from the form,
	 * not generated here; geraId gives the next number after the highest stored one.
	 */
	@Override
    public JSONObject insere(ActionForm form)throws JSONException {
		 ObreiroCondForm    obreiroCond=(ObreiroCondForm)form;
        try{
			// seq walks placeholders 1, 2, 3 in the order of the column list, so a new column must
			// be bound at its matching position.
			int seq=1;
	   		sql="INSERT INTO obreiro_cond_iurd (cod_cond_obreiro,den_cond_obreiro,cod_language)"
	   	       +"VALUES (?,?,?)";
	   	       
	   		stmt=connection.prepareStatement(sql); 
	   			   
	   		stmt.setInt(seq++,obreiroCond.getCod_cond_obreiro()); 
	   		stmt.setString(seq++,obreiroCond.getDen_cond_obreiro());
	   		stmt.setString(seq++, obreiroCond.getCod_language());
	   		stmt.execute();
	   		
	   	    stmt.close(); 
	   	    
		    jsonResult.put("errorCode", "0");
   		    jsonResult.put("errorDesc", "Sucesso" );
   		    
   		    // data echoes the inserted code; for example, 8 when the form carried the 8 that
   		    // geraId returned.
   		    jsonResult.put("data",obreiroCond.getCod_cond_obreiro());

		}catch(Exception e){
			jsonResult.put("errorCode",302);
    		jsonResult.put("errorDesc", "Erro: PastorCondDAO.insere(). Erro de Sintaxe." );
			System.out.println("PastorCondDAO.insere(). Erro de Sintaxe.");
			fechaStmt();
		}

		return jsonResult;
    }
    
	/**
	 * Updates den_cond_obreiro for one code and language. When the stored row differs from the
	 * form, the difference is recorded under alteracao. Code and language appear only in the WHERE
	 * clause, so this cannot move a row to another key.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		ObreiroCondForm obreiroCond=(ObreiroCondForm)form;

		
		try{
    			int seq=1;
    			JSONCompareResult  compareJSON = new JSONCompareResult();
    			// This returns the shared jsonResult itself, so the data loaded here and the
    			// alteracao key set below stay in the object altera returns.
    			JSONObject obreiroCondCodigo = buscaObreiroCondPorCodigo(obreiroCond);
        		JSONObject jobreiroCond=new JSONObject();
        		// The form goes under the same data key so both sides can be compared as JSON
        		// objects.
        		jobreiroCond.put("data", simplifying.BeantoJson(obreiroCond));
  
        		if(!obreiroCondCodigo.isNull("data")){
               		// STRICT mode fails on any differing value or on a field present on only one
               		// side, so an unchanged row passes only when the form's JSON holds exactly the
               		// row's keys and values.
               		compareJSON = JSONCompare.compareJSON(obreiroCondCodigo.getJSONObject("data"),jobreiroCond.getJSONObject("data"),JSONCompareMode.STRICT);
                		              		
               		if(compareJSON.failed()){   
               			// Example: code 3 in language X with new text gives "COD_COND_OBREIRO: 3;
               			// COD_LANGUAGE: X; ALTERACAO: " followed by the comparison message.
               			jsonResult.put("alteracao", "COD_COND_OBREIRO: "+obreiroCond.getCod_cond_obreiro()+"; COD_LANGUAGE: "+obreiroCond.getCod_language()+"; ALTERACAO: "+compareJSON.getMessage().toString());
               		}
 
        		}
           
        		// The UPDATE runs whether or not a difference was found; the comparison only feeds
        		// alteracao. If no row matches, nothing changes and errorCode is still 0.
        		sql = "UPDATE obreiro_cond_iurd SET den_cond_obreiro = ? "
                     + " WHERE cod_cond_obreiro = ? AND " 
                     + "	cod_language = ?";
                     
    			stmt = connection.prepareStatement(sql);
    			stmt.setString(seq++,obreiroCond.getDen_cond_obreiro());
    			stmt.setInt(seq++,obreiroCond.getCod_cond_obreiro());
        		stmt.setString(seq++, obreiroCond.getCod_language());
    			
    			stmt.execute();
    			stmt.close();
            
        		jsonResult.put("errorCode", "0");
        		jsonResult.put("errorDesc", "Sucesso");
        
    		}catch (Exception e){
    			jsonResult.put("errorCode", 302);
    			jsonResult.put("errorDesc", "Erro: obreiroCondDAO.altera(). Erro de Sintaxe.");
    			System.out.println("obreiroCondDAO.altera(). Erro de Sintaxe." );
    			fechaStmt();
    		}

		    return jsonResult;
    }
	
	
    /**
     * Builds one code with its text in every system language. den_cond_obreiro maps each language
     * from IdiomaDAO to the stored text, or to an empty string when that language has no row.
     */
    @Override
    public JSONObject seleciona (ActionForm form)throws JSONException {
    	ObreiroCondForm    obreiroCond=(ObreiroCondForm)form;

    	try{
    		
    		JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
    		JSONArray  jIdiomas       = IdiomasSistema.getJSONArray("idiomas");
        	JSONObject json=new JSONObject();
        	JSONObject jsonCondicao=new JSONObject();
        	// One query per language; with no languages the loop does nothing and data is an empty
        	// object.
        	for (int i=0;i<jIdiomas.length(); i++ ){

        		sql = "SELECT * FROM obreiro_cond_iurd "
   		    		+ "WHERE cod_cond_obreiro = ? and cod_language = ?";
  
        		stmt = connection.prepareStatement(sql); 
        		stmt.setInt(1, obreiroCond.getCod_cond_obreiro());
        		stmt.setString(2, jIdiomas.getString(i));
        		rs =stmt.executeQuery();
			     
    	    	if(rs.next()){

    	    		// Every matching row carries the same code, so a later language only rewrites
    	    		// the same value.
    	    		jsonCondicao.put("cod_cond_obreiro",rs.getString("cod_cond_obreiro"));
    				json.put(jIdiomas.getString(i), rs.getString("den_cond_obreiro"));    	
    				jsonCondicao.put("den_cond_obreiro",json);
    	    	}else{
    	    		
    	    		json.put(jIdiomas.getString(i), "");
    				jsonCondicao.put("den_cond_obreiro",json);
    				// Fills the code with "" only when no earlier language found a row. Example:
    				// with languages A and B where only B has a row, the code is "" after A and
    				// B's code after B; with no rows it stays "".
    				if (!jsonCondicao.has("cod_cond_obreiro")) jsonCondicao.put("cod_cond_obreiro", "");
    	    	}

	    		    stmt.close();   
	            	rs.close();
        	}
          
            jsonResult.put("errorCode", "0");
            jsonResult.put("errorDesc", "Sucesso");
            jsonResult.put("data",jsonCondicao);

    	}catch(Exception e){
		   
    		jsonResult.put("errorCode",302);
    		jsonResult.put("errorDesc", "Erro: ObreiroCondDAO.seleciona(). Erro de Sintaxe.");
    		System.out.println("ObreiroCondDAO.seleciona(). Erro de Sintaxe.");
    		fechaStmt();
    	}
         
	    return jsonResult;
    }
	
	
	

	/**
	 * Lists every row in the form's cod_language, appending each to the obreiroCond array. With
	 * zero rows the key is never created, so callers must allow it to be absent.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {

		  ObreiroCondForm obreiroCond=(ObreiroCondForm)form;

		  try {

		        sql="SELECT * FROM obreiro_cond_iurd where cod_language = ?";
  
		        stmt=connection.prepareStatement(sql);  		    	
		       
		        stmt.setString(1, obreiroCond.getCod_language());
		        rs=stmt.executeQuery();
			    		    	
        			jsonResult.put("errorCode", "0");
        			jsonResult.put("errorDesc", "Sucesso");

        			while (rs.next()) {	            
        		    	jsonResult.append("obreiroCond", simplifying.toJson(rs));

        		    }
		            
			        stmt.close();   
	                rs.close();

		  }catch(SQLException e){
      	
			      jsonResult.put("errorCode",302);
			      jsonResult.put("errorDesc", "Erro: ObreiroCondDAO.lista(). Erro de Sintaxe.");
			      System.out.println("ObreiroCondDAO.lista(). Erro de Sintaxe.");
			      fechaStmt();
		          
		  }
	     
		 return jsonResult;
	}
	




	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}


	/**
	 * True when the code has a row in any language, because the query does not filter on
	 * cod_language. Any exception is printed and reported as false.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {

		ObreiroCondForm    obreiroCond=(ObreiroCondForm)form;

    	sql="select *"
    		 + " from obreiro_cond_iurd"
    		 + " where  cod_cond_obreiro=?";
	  try {
    	   
			stmt=connection.prepareStatement(sql);
			stmt.setInt(1, obreiroCond.getCod_cond_obreiro());
			rs=stmt.executeQuery();

    	if(rs.next()){
    		stmt.close();
    		rs.close();
    		return true;
    	}

    	stmt.close();
		rs.close();
   	  }catch(Exception e){
		System.out.println("ObreiroCondDAO().isCondicao:"+e);
   	  }
    	
		return false;
	}
	
	/**
	 * Called by the catch blocks to close the shared statement. A failure to close is only
	 * printed, so the caller can still return its error JSON.
	 */
	private void fechaStmt() {
		try {
			if (stmt != null) stmt.close();
		} catch (SQLException ex) {
			System.out.println("ObreiroCondDAO.fechaStmt()"+ex);
		}
	}

	/**
	 * Returns one more than the highest code stored across all languages.
	 */
	@Override
	public Integer geraId() {

        int n = 0;
        // nvl turns the null max of an empty table into 0, so the first code is 1; with codes 1 to
        // 7 stored, the result is 8.
        sql = "SELECT nvl(max(cod_cond_obreiro),0) AS cod_cond_obreiro FROM obreiro_cond_iurd ";

          try {
               stmt = connection.prepareStatement(sql);
               rs   = stmt.executeQuery();
               if (rs.next()) {
                     // trim strips any padding from the text form of the number before parseInt.
                     n = Integer.parseInt(rs.getString("cod_cond_obreiro").trim());
               }
          stmt.close();
    
          } catch (Exception e) {
            System.out.println("PastorCondDAO.geraCodigo()");
          }
          // Also reached after an exception, when n is still 0, so a failed query yields 1.
          return n + 1;
	}
	
}
