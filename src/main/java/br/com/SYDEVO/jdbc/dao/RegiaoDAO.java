/*
 * Provides the region operations of the IDAO contract on regiao_iurd, where a region is keyed by
 * country, state and a numeric code within that state. Each method casts its ActionForm to
 * RegiaoForm, runs one prepared statement on the constructor's connection through the shared sql,
 * stmt and rs fields, and answers in the shared json field with errorCode and errorDesc. Because
 * these fields belong to the instance, calls on one instance must not overlap, and every call adds
 * to the same JSONObject. Reads end in fechaRecursos, and insere draws its new code from
 * geraId(ActionForm).
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.EstadosForm;
import br.com.SYDEVO.form.RegiaoForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class RegiaoDAO implements IDAO {

	private Connection connection;
	private String sql;
	String retorno;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying simplifying = new Simplifying();
	JSONObject json = new JSONObject();
	
	public RegiaoDAO(Connection connection) {
		this.connection = connection;
	}
	
	/**
	 * Lists the regions of one country and state that have at least one matching igreja_iurd row;
	 * DISTINCT collapses the repeats that this inner join yields for a region with several such
	 * rows. The result of montarPermissaoLocalidade, built from the prefix regiao_iurd. and the
	 * pais, estado and regiao field names, is appended as raw SQL after AND unless it is empty.
	 */
	public JSONObject listaRegiaoComLocalEPermissao(RegiaoForm regiao) throws JSONException {
		 
	    try {

	    	int quantidadeDeCampos =  0;
	    	
	    	JSONObject jCampos = new JSONObject();
			jCampos.append("campos", "pais");
			jCampos.append("campos", "estado");
			jCampos.append("campos", "regiao");
	    	
	    	UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
	    	String permissaoLocalidade = usuarioSGDAO.montarPermissaoLocalidade(regiao.getCod_usuario(), regiao.getCod_language(), regiao.getCod_modulo(), "regiao_iurd." , jCampos);
	    	
    		sql = "SELECT DISTINCT " +
    				" regiao_iurd.cod_pais, " + 
					" regiao_iurd.cod_estado, "+   
					" regiao_iurd.cod_area, "+   
					" regiao_iurd.cod_regiao, " +   
					" regiao_iurd.den_regiao, " +   
					" regiao_iurd.cod_tip_regiao, " +   
					" regiao_iurd.cod_tipo_local, "+   
					" tipo_regiao_iurd.den_tip_regiao,  "+   
					" tipo_local_iurd.den_tip_local "+
	    			"FROM regiao_iurd "+ 
	    			" left OUTER JOIN tipo_regiao_iurd "+
					" ON tipo_regiao_iurd.cod_tip_regiao = regiao_iurd.cod_tip_regiao "+
					" AND tipo_regiao_iurd.cod_language = ? "+
		    		" left OUTER JOIN tipo_local_iurd "+
					" ON tipo_local_iurd.cod_tip_local = regiao_iurd.cod_tipo_local "+
					" AND tipo_local_iurd.cod_language = tipo_regiao_iurd.cod_language "+
					" JOIN igreja_iurd "+
					" ON igreja_iurd.cod_pais = regiao_iurd.cod_pais "+
					" AND igreja_iurd.cod_estado = regiao_iurd.cod_estado "+
					" AND igreja_iurd.cod_regiao = regiao_iurd.cod_regiao "+
    				"where regiao_iurd.cod_pais = ? and " +
    				"regiao_iurd.cod_estado = ?"; 
	    				    	
    		// A nonzero tipo local filters to that one type; zero restricts to types 1, 2 and 3.
    		if(regiao.getCod_tipo_local() != 0){
    			sql = sql + " and regiao_iurd.cod_tipo_local = ? ";
    		}else{
    			sql = sql + " and regiao_iurd.cod_tipo_local in (1,2,3) ";
    		}
	    	
	    	if(regiao.getCod_area() != 0){
	    		sql = sql + " and regiao_iurd.cod_area = ? ";
	    	}
	    	
	    	if(!permissaoLocalidade.isEmpty()) {
	    		sql = sql + " AND "+permissaoLocalidade;	
	    	}
	    	
	    	sql = sql + " order by den_regiao";
    			    					    					    	
	    	// Placeholders follow the order the SQL text was built: language, country and state
	    	// take 1 to 3, tipo local takes 4 when set, and area takes the next slot. For example,
	    	// tipo local 2 and area 7 bind 4 and 5, while tipo local 0 and area 7 bind area to 4.
	    	// No value is bound for the permission condition.
	    	stmt = connection.prepareStatement(sql);

	    	stmt.setString(1, regiao.getCod_language());
    		stmt.setString(2, regiao.getCod_pais());
    		stmt.setString(3, regiao.getCod_estado());
    		
		    if(regiao.getCod_tipo_local() != 0){
	    		stmt.setInt(4, regiao.getCod_tipo_local());
	    		quantidadeDeCampos++;
	    	}
	    	
	    	if(regiao.getCod_area() != 0){
	    		stmt.setInt(4+quantidadeDeCampos, regiao.getCod_area());
	    	}
	    						    	
	    	rs = stmt.executeQuery();
	    	
	    	// Success is written before the rows are read. A failure while iterating therefore
	    	// overwrites errorCode with 302, while rows already appended stay in data.
	    	json.put("errorCode","0");
			json.put("errorDesc","Sucesso");
	    
	    	while (rs.next()) {
				json.append("data", simplifying.toJson(rs));
			}
	        stmt.close();
	        rs.close();
	        
	    } catch (Exception e) {
			json.put("errorCode",302);
			json.put("errorDesc","Erro: RegiaoDAO.listaRegiaoComLocalEPermissao().Erro de Sintaxe");
    		System.out.println("RegiaoDAO.listaRegiaoComLocalEPermissao()" + e);
		} finally {
			fechaRecursos();
		}
		return json;
	}
	
	/**
	 * Inserts a region only if estadosDAO.isEntidadeExiste confirms its country and state;
	 * otherwise it returns errorCode "3" without touching regiao_iurd. The new code from
	 * geraId(form) is stored back into the form before binding, so both the form and the data key
	 * carry it.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		RegiaoForm regiao = (RegiaoForm) form;
	    try {
	    
	    	
	    	EstadosDAO estadosDAO = new EstadosDAO(connection);
	    	EstadosForm estado = new EstadosForm();
	    	estado.setCod_pais(regiao.getCod_pais());
	    	estado.setCod_estado(regiao.getCod_estado());
	    	if(!estadosDAO.isEntidadeExiste(estado)){
	    		json.put("errorCode","3");
				json.put("errorDesc","Estado nao existe");
	    		return json;
	    	}
	    	
	    	regiao.setCod_regiao(geraId(regiao));
	    	
	        sql = "INSERT INTO regiao_iurd" +
		    		"(cod_pais, cod_estado, cod_area, cod_regiao, den_regiao, cod_tip_regiao, cod_tipo_local)" +
	                "VALUES(?, ?, ?, ?, ?, ?, ?)";
	    	
	    	stmt = connection.prepareStatement(sql);
    		stmt.setString(1, regiao.getCod_pais());
    		stmt.setString(2, regiao.getCod_estado());
    		stmt.setInt(3, regiao.getCod_area());
    		stmt.setInt(4, regiao.getCod_regiao());
    		stmt.setString(5, regiao.getDen_regiao());
    		stmt.setInt(6, regiao.getCod_tip_regiao());
    		stmt.setInt(7, regiao.getCod_tipo_local());
	    						    	
	    	stmt.execute();
	    	stmt.close();    	
	    	json.put("errorCode","0");
			json.put("errorDesc","Sucesso");
			json.put("data",regiao.getCod_regiao());
	    	
	    } catch (Exception e) {  
			json.put("errorCode",302);
			json.put("errorDesc","Erro: RegiaoDAO.insere(). Erro de Sintaxe");
    		System.out.println("RegiaoDAO.insere()" + e);
		}
		return json;
	}


	/**
	 * Updates the name, region type, area and tipo local of the region keyed by country, state and
	 * code. Those key columns never change here, and an update that matches no row still reports
	 * success.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		RegiaoForm regiao = (RegiaoForm) form;
	    try {
	    	sql = "UPDATE regiao_iurd SET den_regiao = ?," +
	    			"	cod_tip_regiao = ?, cod_area = ?,  cod_tipo_local = ?  "+
	    			"where cod_pais = ? and " +									
					"	cod_estado = ? and "+
					"	cod_regiao = ?";
	    	
	    
	   		stmt = connection.prepareStatement(sql);
    		stmt.setString(1, regiao.getDen_regiao());
    		stmt.setInt(2, regiao.getCod_tip_regiao());
    		stmt.setInt(3, regiao.getCod_area());
    		stmt.setInt(4, regiao.getCod_tipo_local());
    		stmt.setString(5, regiao.getCod_pais());
    		stmt.setString(6, regiao.getCod_estado());
    		stmt.setInt(7, regiao.getCod_regiao());

	    	stmt.execute();
	    	stmt.close();
	    	json.put("errorCode","0");
			json.put("errorDesc","Sucesso");
	    	
	    } catch (Exception e) {  
			json.put("errorCode",302);
			json.put("errorDesc","Erro: RegiaoDAO.altera().Erro de Sintaxe");
    		System.out.println("RegiaoDAO.altera()" + e);
		}
		return json;
	}

	/**
	 * Reads one region by its full key into regiao; when no row matches, the response is success
	 * with no regiao key. Here area_iurd is joined only on area code and tipo local.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		RegiaoForm regiao = (RegiaoForm) form;
		sql = "SELECT regiao_iurd.cod_pais, " +
						"regiao_iurd.cod_estado, "+
						"regiao_iurd.cod_area, "+
						"regiao_iurd.cod_regiao, "+
						"regiao_iurd.den_regiao, "+
						"regiao_iurd.cod_tip_regiao, "+
						"regiao_iurd.cod_tipo_local, "+
						"area_iurd.den_area "+ 
						"FROM regiao_iurd  "+
		    			"left OUTER JOIN area_iurd "+
		    			"ON area_iurd.cod_area = regiao_iurd.cod_area "+
		    			"AND area_iurd.cod_tipo_local = regiao_iurd.cod_tipo_local "+ 
						" where regiao_iurd.cod_pais = ? and " +									
						"regiao_iurd.cod_estado = ? and "+		
						"regiao_iurd.cod_regiao = ?"; 
	    				    	
    	try {
    		    	
	    	stmt = connection.prepareStatement(sql);
    		stmt.setString(1, regiao.getCod_pais());
    		stmt.setString(2, regiao.getCod_estado());
	    	stmt.setInt(3, regiao.getCod_regiao());

	    	rs = stmt.executeQuery();
	    	
	    	json.put("errorCode","0");
			json.put("errorDesc","Sucesso");
	    
			if(rs.next()){
				json.put("regiao", simplifying.toJson(rs));
			}
				
	        stmt.close();
	        rs.close();

	    } catch (Exception e) {  
			json.put("errorCode",302);
			json.put("errorDesc","Erro: RegiaoDAO.seleciona(). Erro de Sintaxe");
    		System.out.println("RegiaoDAO.seleciona()" + e);
		} finally {
			fechaRecursos();
		}
		return json;
	}
		
	/**
	 * Lists all regions of one country and state, with the same tipo local and area filters as
	 * listaRegiaoComLocalEPermissao but without the igreja_iurd join or the permission condition.
	 * tipo_local_iurd is joined through the area's tipo local, so that name is empty for a region
	 * with no matching area.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		RegiaoForm regiao = (RegiaoForm) form;
		
		int quantidade = 0;
    	sql = "SELECT regiao_iurd.cod_pais, regiao_iurd.cod_estado, regiao_iurd.cod_area, " +
    			"regiao_iurd.cod_regiao, regiao_iurd.den_regiao, regiao_iurd.cod_tip_regiao, " +
    			"regiao_iurd.cod_tipo_local, tipo_regiao_iurd.den_tip_regiao, tipo_local_iurd.den_tip_local, " +
    			"area_iurd.den_area " +
    			"FROM regiao_iurd "+
    			" left OUTER JOIN tipo_regiao_iurd "+
				"ON tipo_regiao_iurd.cod_tip_regiao = regiao_iurd.cod_tip_regiao "+
				"AND tipo_regiao_iurd.cod_language = ? "+
				 " LEFT OUTER JOIN area_iurd " +
				 "ON area_iurd.cod_pais = regiao_iurd.cod_pais " +
				 "AND area_iurd.cod_estado = regiao_iurd.cod_estado " +
				 "AND area_iurd.cod_area = regiao_iurd.cod_area " +
		    	" LEFT OUTER JOIN tipo_local_iurd "+
				 "ON tipo_local_iurd.cod_tip_local = area_iurd.cod_tipo_local "+
				 "AND tipo_local_iurd.cod_language = tipo_regiao_iurd.cod_language " +
    			"where regiao_iurd.cod_pais = ? and "+									
				"	regiao_iurd.cod_estado = ? ";  
 
	    // quantidade records whether the tipo local placeholder exists, which moves the area
	    // placeholder from 4 to 5.
	    if(regiao.getCod_tipo_local() != 0){
	    	sql =  sql + "and regiao_iurd.cod_tipo_local = ?";
	    	quantidade++;
	    }else{
	    	sql = sql + "and regiao_iurd.cod_tipo_local in (1,2,3)";
	    }
	    
	    if(regiao.getCod_area() != 0){
	    	sql =  sql + "and regiao_iurd.cod_area = ?";
	    }
	    
	    sql = sql + " order by den_regiao";

    	try {
    		    	
	    	stmt = connection.prepareStatement(sql);

	    	stmt.setString(1, regiao.getCod_language());
    		stmt.setString(2, regiao.getCod_pais());
    		stmt.setString(3, regiao.getCod_estado());
	    	    
		    if(regiao.getCod_tipo_local() != 0){
	    		stmt.setInt(4, regiao.getCod_tipo_local());
	    	}
	    	
	    	if(regiao.getCod_area() != 0){
	    		stmt.setInt((4 + quantidade), regiao.getCod_area());
	    	}
						    	
	    	rs = stmt.executeQuery();
	    	
	    	json.put("errorCode","0");
			json.put("errorDesc","Sucesso");
	    
	    	while (rs.next()) {
				json.append("data", simplifying.toJson(rs));
			}
	        stmt.close();
	        rs.close();

	    } catch (Exception e) {  
			json.put("errorCode",302);
			json.put("errorDesc","Erro: RegiaoDAO.lista(). Erro de Sintaxe");
    		System.out.println("RegiaoDAO.lista()" + e);
		} finally {
			fechaRecursos();
		}
		return json;
	}

	/**
	 * Deletes the region by its full key; a missing region still reports success.
	 */
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		RegiaoForm regiao = (RegiaoForm) form;
	    try {
			sql = "DELETE FROM regiao_iurd "+
					" where cod_pais = ? and " +									
					"	cod_estado = ? and "+
					"	cod_regiao = ?";
	    	
		    stmt = connection.prepareStatement(sql);
		   		    	
	    	stmt.setString(1, regiao.getCod_pais());
    		stmt.setString(2, regiao.getCod_estado());
    		stmt.setInt(3, regiao.getCod_regiao());
	    		   		    	
	    	stmt.execute();
	    	stmt.close();	
	    	json.put("errorCode","0");
			json.put("errorDesc","Sucesso");
	    	
	    } catch (Exception e) {
			json.put("errorCode",302);
			json.put("errorDesc","Erro: RegiaoDAO.exclui().Erro de Sintaxe");
    		System.out.println("RegiaoDAO.exclui()" + e);
		}
		return json;
	}

	/**
	 * Returning true from inside try still runs finally, so fechaRecursos closes rs and stmt on
	 * that path too. Any exception is printed and answered with false, which makes a database
	 * failure indistinguishable from a missing region.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		
	    	RegiaoForm regiao = (RegiaoForm) form;
	    	sql = "select cod_pais, cod_estado, cod_area, cod_regiao, den_regiao, cod_tip_regiao, cod_tipo_local from regiao_iurd "+
			"WHERE cod_pais = ? AND cod_estado = ?  and cod_regiao = ?";
	    	
	    try {
	 
	    	stmt = connection.prepareStatement(sql);
			stmt.setString(1, regiao.getCod_pais());
			stmt.setString(2, regiao.getCod_estado());
	    	stmt.setInt(3, regiao.getCod_regiao());

	    	rs = stmt.executeQuery();
	    	
	    	if(rs.next()){ 
	    		return true;
    		}
	    	
	        stmt.close();
	        rs.close();
	    	
	    	
		} catch (Exception e) {
			System.out.println("RegiaoDAO.isEntidadeExiste()" + e);
		} finally {
			fechaRecursos();
		}
		return false;
	}

	/**
	 * The no-argument form from IDAO returns null; region codes come from the overload below,
	 * which needs country and state.
	 */
	@Override
	public Integer geraId() {
		return null;
	}
	
	/**
	 * Returns one more than the highest cod_regiao for the country and state. Because nvl turns an
	 * empty maximum into 0, a state's first region gets 1, and a state whose highest code is 14
	 * gets 15. If the query fails, the result is 1.
	 */
	public Integer geraId(ActionForm form) {
		RegiaoForm regiao = (RegiaoForm) form;
		Integer captureCod_regiao = 0;
		sql = "SELECT nvl(max(cod_regiao),0) AS cod_regiao FROM regiao_iurd "+
		" WHERE cod_pais = ? AND cod_estado = ?";
		
		try {

			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, regiao.getCod_pais());
			stmt.setString(2, regiao.getCod_estado());
			
			rs = stmt.executeQuery();

			if(rs.next()){
				captureCod_regiao = Integer.parseInt(rs.getString("cod_regiao").trim());
		    }
			
		} catch (Exception e) {
			System.out.println("RegiaoDAO.geraCodigo()" + e);
		} finally {
			fechaRecursos();
		}
		return captureCod_regiao + 1;
	}

	/**
	 * Closes rs before stmt and ignores errors. JDBC treats closing an already closed ResultSet or
	 * Statement as a no-op, so it can follow the explicit closes in the methods.
	 */
	private void fechaRecursos() {
		try { if (rs != null) rs.close(); } catch (Exception e) { }
		try { if (stmt != null) stmt.close(); } catch (Exception e) { }
	}
}
