/*
 * Reads, inserts and deletes a church's document rows in igreja_docum_iurd over a JDBC connection
 * supplied by the caller, and reports each outcome as a JSONObject with errorCode and errorDesc.
 * Rows read are turned into JSON by Simplifying.toJson and appended to the array key
 * documentoLocal. insere calls isEntidadeExiste first, so it never writes a second row with the
 * same cod_igreja and cod_docum. The SQL text, statement, result set and result object j are
 * fields shared by all methods, so each call overwrites what the previous one left there.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.IgrejaDocumForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaDocumDAO implements IDAO {
	private Connection connection;
	private String  sql;
	private PreparedStatement stmt;
	private ResultSet rs; 
	private Simplifying s= new Simplifying();
	/**
	 * Shared result object: insere, seleciona and exclui write into and return this same instance,
	 * so keys from an earlier call, such as a documentoLocal array, are still present in later
	 * results from the same DAO.
	 */
	JSONObject j = new JSONObject();
	
	public IgrejaDocumDAO(Connection connection){
		this.connection = connection;
	}

	/**
	 * Closes whatever is non-null and ignores close errors; it runs in finally blocks after the
	 * normal path has already closed both, and closing a JDBC object twice has no effect.
	 */
	private void fecha(PreparedStatement st, ResultSet r) {
		try { if (r != null) r.close(); } catch (SQLException e) { }
		try { if (st != null) st.close(); } catch (SQLException e) { }
	}


	/**
	 * Esse metodo realiza a consulta de Documentos da Igreja.
	 * Caso seja encontrada uma lista de documentos, o metodo ira compactar em um JSONArray "documentoLocal".
	 * 
	 * @param form formulario da igreja (IgrejaForm)
	 * @return lista de Documentos da Igreja.
	 * @throws JSONException
	 * 
	 */
	public JSONObject ComparaLocalDocum (ActionForm form) throws JSONException {
		//casting
		IgrejaForm igreja = (IgrejaForm) form ;
		
		// A fresh object per call, unlike j, so it holds only this query's rows; errorCode is the
		// number 0 on success but the string "301" on failure.
		JSONObject json = new JSONObject();
		

		this.sql = "SELECT cod_igreja, cod_docum, val_docum1, val_docum2, val_docum3, val_docum4, val_docum5, dt_emissao, orgao_emiss, dt_validade, cod_pais "+ 
						   "FROM  igreja_docum_iurd " +
						   " where igreja_docum_iurd.cod_igreja = ?" ;
		try{
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1, igreja.getCod_igreja());
			
			// This local rs shadows the field; when no row matches, append is never called and
			// documentoLocal is absent rather than an empty array.
			ResultSet rs = this.stmt.executeQuery();
			
			while (rs.next()){
				json.append("documentoLocal", s.toJson(rs));	
			}
			
			this.stmt.close();
			rs.close();
			
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");
		}catch(SQLException e){
			json.put("errorCode", "301");
			json.put("errorDesc", "Erro: IgrejaDocumDAO.ComparaLocalDocum(). Erro de Busca.");
			
			System.out.println("IgrejaDocumDAO.ComparaLocalDocum()" + e);
		}
		return json;
		
	}	
	
	@Override
	public JSONObject insere(ActionForm form) throws JSONException { 
		IgrejaDocumForm igrejaDocum = (IgrejaDocumForm) form;
		try {				
			// Duplicate check on cod_igreja plus cod_docum; when a row already exists nothing is
			// written and errorCode "300" is returned.
			if (isEntidadeExiste(igrejaDocum) == false){
				//Inserir documento da igreja
				java.sql.Date data=null;
				this.sql=	" INSERT INTO igreja_docum_iurd (cod_igreja, cod_docum, val_docum1, val_docum2, val_docum3,  val_docum4, val_docum5, dt_emissao, orgao_emiss, dt_validade, cod_pais) " + 
							" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					this.stmt = connection.prepareStatement(sql);
					this.stmt.setString(1, igrejaDocum.getCod_igreja());
					this.stmt.setString(2, igrejaDocum.getCod_docum());
					this.stmt.setString(3, igrejaDocum.getVal_docum1());
					this.stmt.setString(4, igrejaDocum.getVal_docum2());
					this.stmt.setString(5, igrejaDocum.getVal_docum3());
					this.stmt.setString(6, igrejaDocum.getVal_docum4());
					this.stmt.setString(7, igrejaDocum.getVal_docum5());

					// Each date is converted through getTime() to a java.sql.Date; a missing date
					// is bound with type code 0, which is java.sql.Types.NULL.
					if (igrejaDocum.getDt_emissao()!=null) {
						 data=new java.sql.Date(igrejaDocum.getDt_emissao().getTime());
						 this.stmt.setDate(8, data);
					}else {this.stmt.setNull(8, 0);}
					
					this.stmt.setString(9, igrejaDocum.getOrgao_emiss());
					
					if (igrejaDocum.getDt_validade()!=null) {
						 data=new java.sql.Date(igrejaDocum.getDt_validade().getTime());
						 this.stmt.setDate(10, data);
					}else {this.stmt.setNull(10, 0);}
					
					this.stmt.setString(11, igrejaDocum.getCod_pais());
					
					// Success codes are set before execute; if execute throws, the catch
					// overwrites them with "302".
					this.j.put("errorCode", "0");
					this.j.put("errorDesc", "Sucesso");
					this.stmt.execute();
					this.stmt.close();			
				
					
			}else{
				this.j.put("errorCode", "300");
				this.j.put("errorDesc", "Erro: já existe esse documento para essa igreja");
				
				System.out.println("IgrejaDocumDAO.IncluirIgrejaDocum()");
			}
		} catch (SQLException e) {
			this.j.put("errorCode", "302");
			this.j.put("errorDesc", "Erro: IgrejaDAO.IncluirIgreja().Erro de sitaxe.");
			
			System.out.println("IgrejaDocumDAO.IncluirIgrejaDocum()" + e);
		}
		return j;
	}
	
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		// Not implemented: returns null, as filtra and geraId do, so callers must check before
		// using the result.
		return null;
	}	
	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;
		
		// to_char sends both dates as YYYY-MM-DD text, e.g. 2020-03-15. Both joins are inner, so a
		// document is left out if its cod_docum has no doc_igreja_iurd row for the same country,
		// or if its country has no paises_iurd row in the requested language.
		this.sql=""+
			" SELECT igreja_docum_iurd.cod_igreja, igreja_docum_iurd.cod_docum, igreja_docum_iurd.val_docum1,  igreja_docum_iurd.val_docum2, "+
			" igreja_docum_iurd.val_docum3, igreja_docum_iurd.val_docum4, igreja_docum_iurd.val_docum5, to_char(igreja_docum_iurd.dt_emissao,'YYYY-MM-DD') dt_emissao," +
			" igreja_docum_iurd.orgao_emiss, to_char(igreja_docum_iurd.dt_validade,'YYYY-MM-DD') dt_validade,"+
			" igreja_docum_iurd.cod_pais, "+

			" doc_igreja_iurd.den_docum1  ,  paises_iurd.den_pais "+
			" FROM igreja_docum_iurd  "+
			" INNER JOIN doc_igreja_iurd ON doc_igreja_iurd.cod_docum = igreja_docum_iurd.cod_docum  "+
			" AND doc_igreja_iurd.cod_pais = igreja_docum_iurd.cod_pais  "+
			" INNER JOIN paises_iurd on\tigreja_docum_iurd.cod_pais = paises_iurd.cod_pais  "+
			" WHERE paises_iurd.cod_language = ? and igreja_docum_iurd.cod_igreja = ? ";


		try{ 
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1, igreja.getCod_language());
			this.stmt.setString(2, igreja.getCod_igreja());
			this.rs = this.stmt.executeQuery();
			
			// Success is set before rows are read, so an empty result still reports "0" and this
			// call adds no documentoLocal entries.
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (this.rs.next()){
				j.append("documentoLocal", s.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();
		}catch(SQLException e){
			j.put("errorCode", "301");
			j.put("errorDesc", "Erro: de Busca");
			
			
			System.out.println("IgrejaDocumDAO.BuscaIgrejaDocumento()" + e);
		}finally{
			fecha(this.stmt, this.rs);
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
	


	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;

		//excluir documentos do local 
		this.sql = "DELETE FROM igreja_docum_iurd WHERE cod_igreja = ?";
		try{
			// Removes every document of the church in one statement, not a single cod_docum; zero
			// matching rows still reports success.
			this.stmt= this.connection.prepareStatement(sql);
			this.stmt.setString(1, igreja.getCod_igreja());
			
			this.stmt.execute();
			this.stmt.close();
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");

		}catch(SQLException e){

			this.j.put("errorCode", "302");
			this.j.put("errorDesc", "Erro: IgrejaDocumDAO.ExcluirDocumentoIgreja()");
			
			
			System.out.println("IgrejaDocumDAO.ExcluirDocumentoIgreja()" +e);
		}finally{
			fecha(this.stmt, null);
		}
		return j;	
		
	}
	
	@Override
	public Integer geraId() { 
		return null;
	}
	
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		IgrejaDocumForm igrejaDocum = (IgrejaDocumForm) form;
		// Any exception, including a failed query, leaves the flag false, so a lookup error reads
		// as "not found" and insere goes on to the INSERT.
		Boolean flag= false;
		
		this.sql= "SELECT * FROM igreja_docum_iurd WHERE  cod_igreja  = ? and cod_docum = ?";  
		try {
			this.stmt = this.connection.prepareStatement(sql);
			this.stmt.setString(1, igrejaDocum.getCod_igreja());
			this.stmt.setString(2, igrejaDocum.getCod_docum());
			
			this.rs= this.stmt.executeQuery();
			
			if (this.rs.next()){
				flag=true;
			}
		} catch (Exception e) {
			System.out.println("IgrejaDocumDAO.isigrejaDoc()");
		} finally {
			fecha(this.stmt, this.rs);
		}		
		return flag; 	
	}


}
