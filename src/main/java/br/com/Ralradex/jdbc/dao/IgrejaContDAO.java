/*
 * Reads and writes the contact rows of a local in igreja_cont_iurd, each keyed by cod_igreja and
 * seq_igreja_cont and holding a contact type and value. Reads collect the matching rows into a
 * contatoLocal array. Writes report success or failure through errorCode and errorDesc instead of
 * throwing SQL errors. Each statement method except isEntidadeExiste ends with fechaStmt in a
 * finally block, and all methods share the connection and the fields sql, stmt, rs and j.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.IgrejaContForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe para acessar a tabela "igreja_cont_iurd" no banco de dados.
 */
public class IgrejaContDAO implements IDAO
{
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	
	private Simplifying s = new Simplifying();
	/**
	 * Shared result object returned by insere, altera, seleciona and exclui; keys from earlier
	 * calls remain, and a second seleciona on the same instance appends to the contatoLocal array
	 * already there.
	 */
	JSONObject j = new JSONObject();
		
	public IgrejaContDAO(Connection connection)
	{
		this.connection = connection;
	}	
	
	/**
	 * Returns the local's contacts without type names, one object per row appended to
	 * contatoLocal, which append makes an array even for a single row; with no rows the key is
	 * absent. It builds a fresh JSONObject instead of using j.
	 */
	public JSONObject ComparaLocalContato(IgrejaForm igreja) throws JSONException {
		JSONObject json = new JSONObject();
		
		this.sql = "SELECT cod_igreja, seq_igreja_cont, cod_tip_contato, val_contato "
				+ " FROM igreja_cont_iurd  "
				+ " where cod_igreja = ?";

		try
		{		
			this.stmt = this.connection.prepareStatement(sql);			
			this.stmt.setString(1, igreja.getCod_igreja());	
			ResultSet rs = this.stmt.executeQuery();		

			while( rs.next() ){
				json.append("contatoLocal", this.s.toJson(rs) );					
			}

			
			this.stmt.close();
			rs.close();			

			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");
			// Returning inside try still runs the finally block, so fechaStmt executes after the
			// explicit close.
			return json;
		}catch(SQLException e){
			json.put("errorCode", "301");
			json.put("errorDesc", "Erro: IgrejaContDAO.ComparaLocalContato(). Erro de Busca.");		
			System.out.println("IgrejaContDAO.ComparaLocalContato()" +e);
		}finally{
			this.fechaStmt();
		}
		return json;		
	}
	
	@Override
	public JSONObject insere(ActionForm form) throws JSONException
	{
		IgrejaContForm igrejaCont = (IgrejaContForm) form;
		
		// seq_igreja_cont is taken from the form as it is; geraId(form) gives max + 1 for the
		// local, 4 when rows 1 to 3 exist.
		this.sql = "INSERT INTO igreja_cont_iurd (cod_igreja, seq_igreja_cont, cod_tip_contato, val_contato) "
				+ "VALUES (?, ?, ?, ?)";			
		
		try
		{
			this.stmt = this.connection.prepareStatement(this.sql);
			
			this.stmt.setString(1, igrejaCont.getCod_igreja()	);
			this.stmt.setInt(2, igrejaCont.getSeq_igreja_cont() );	
			this.stmt.setInt(3, igrejaCont.getCod_tip_contato() );	
			this.stmt.setString(4, igrejaCont.getVal_contato() );	
						
			this.stmt.execute();
			this.stmt.close();
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");
		}
		catch(SQLException e)
		{
			this.j.put("errorCode", "302");
			this.j.put("errorDesc", "Erro: IgrejaContDAO.IncluirContatoIgreja(). Erro de sintaxe.");		
			System.out.println("IgrejaContDAO.IncluirContatoIgreja()" +e);
		}
		finally
		{
			this.fechaStmt();
		}
		return j;		
	}
	
	@Override
	public JSONObject altera(ActionForm form) throws JSONException
	{
		IgrejaContForm igrejaCont = (IgrejaContForm) form;
		
		// Only the row matching both cod_igreja and seq_igreja_cont is changed; if none matches
		// nothing is updated and errorCode is still "0".
		this.sql = "\tUPDATE igreja_cont_iurd SET cod_tip_contato = ?, val_contato = ? "
				+ " WHERE cod_igreja = ? AND seq_igreja_cont = ?\t";	
		try
		{
			this.stmt = this.connection.prepareStatement(this.sql);
			
			this.stmt.setInt(1, igrejaCont.getCod_tip_contato() );	
			this.stmt.setString(2, igrejaCont.getVal_contato() );	
			
			this.stmt.setString(3, igrejaCont.getCod_igreja()	);
			this.stmt.setInt(4, igrejaCont.getSeq_igreja_cont() );	
	
			this.stmt.execute();		
			this.stmt.close();
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");		
		}
		catch (Exception e) 
		{
			this.j.put("errorCode", "302");
			this.j.put("errorDesc", "Erro: IgrejaContDAO.AlteraContatoIgreja(). Erro de sintaxe.");		
			System.out.println("IgrejaContDAO.AlteraContatoIgreja()" +e);
		}
		finally
		{
			this.fechaStmt();
		}
		return j;
	}
	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException
	{
		IgrejaForm igreja =  (IgrejaForm)form;
		
		// The inner join drops contacts whose type has no row for the requested language; results
		// follow the type's seq_apresentacao, then its code.
		this.sql = " SELECT igreja_cont_iurd.cod_igreja, igreja_cont_iurd.seq_igreja_cont, igreja_cont_iurd.cod_tip_contato,  " + 
			   " igreja_cont_iurd.val_contato, den_tip_contato FROM igreja_cont_iurd INNER JOIN tipo_contato_iurd on igreja_cont_iurd.cod_tip_contato = tipo_contato_iurd.cod_tip_contato" + 
		       " WHERE cod_igreja = ? and tipo_contato_iurd.cod_language = ?" + 
		       " ORDER BY tipo_contato_iurd.seq_apresentacao, igreja_cont_iurd.cod_tip_contato";

		try
		{		
			this.stmt = connection.prepareStatement(sql);
			
			this.stmt.setString(1, igreja.getCod_igreja());	
			this.stmt.setString(2, igreja.getCod_language());	
			
			this.rs = this.stmt.executeQuery();	
			this.j.put("errorCode", "0");	
			this.j.put("errorDesc", "Sucesso");
			
			while( rs.next() ){
				j.append("contatoLocal", s.toJson(rs));					
			}					
			
			this.stmt.close();
			rs.close();			
		}catch(SQLException e){
			this.j.put("errorCode", "301");
			this.j.put("errorDesc", "Erro: IgrejaContDAO.BuscaIgrejaContato()" +e);
			System.out.println("IgrejaContDAO.BuscaIgrejaContato()" +e);
		}finally{
			this.fechaStmt();
		}
		return j;	
	}

	/**
	 * Called from finally blocks after the statement may already be closed; JDBC makes closing a
	 * closed Statement a no-op, and any error here is only logged.
	 */
	private void fechaStmt()
	{
		try
		{
			if (this.stmt != null) this.stmt.close();
		}
		catch (SQLException e)
		{
			System.out.println("IgrejaContDAO.fechaStmt()" +e);
		}
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException
	{
		return null;
	}
	
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException
	{
		IgrejaForm igreja = (IgrejaForm) form;
		// Removes all contacts of the local at once, whatever their sequence.
		this.sql = "DELETE FROM igreja_cont_iurd WHERE cod_igreja = ?";		
		try
		{
			this.stmt = connection.prepareStatement(sql);
			
			this.stmt.setString(1,  igreja.getCod_igreja() );	
			this.stmt.execute();
			this.stmt.close();
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");	
	
		}catch(SQLException e){
			this.j.put("errorCode", "302");
			this.j.put("errorDesc", "Erro: IgrejaContDAO.ExcluirContatoIgreja()");		
			System.out.println("IgrejaContDAO.ExcluirContatoIgreja()" +e);
		}finally{
			this.fechaStmt();
		}
		return this.j;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException
	{
		return false;
	}
	
	@Override
	public Integer geraId() {
		return null;
	}
	
	public Integer geraId(ActionForm form) 
	{
		IgrejaContForm igrejaCont = (IgrejaContForm) form;
		int n = 0; 
		// nvl maps the NULL max of a local with no contacts to 0, so its first contact gets 1; on
		// error n stays 0 and 1 is returned. The result set is released when fechaStmt closes its
		// statement.
		this.sql = "select nvl(max(seq_igreja_cont),0) as seq_igreja_cont from igreja_cont_iurd where cod_igreja = ?";	
		
		try{
			this.stmt = this.connection.prepareStatement( this.sql );
			this.stmt.setString( 1, igrejaCont.getCod_igreja() );
			this.rs = this.stmt.executeQuery();
			
			if ( rs.next() ){
				n = Integer.parseInt( (rs.getString("seq_igreja_cont")) );
			}
		}catch(Exception e){
			
			System.out.println("IgrejaContDAO.geraSequencialContato()" +e);
		}finally{
			this.fechaStmt();
		}
		return n + 1;		
	}
}
