/*
 * Adds, lists, checks and deletes favoritos_iurd rows, each of which pairs a user code with a
 * person code, over a Connection given by the caller. insere, seleciona, exclui and
 * isEntidadeExiste each prepare one statement and report errorCode and errorDesc in the JSONObject
 * j. Each releases stmt and rs through fecha in a finally block, so cleanup runs on both success
 * and failure. altera, filtra and geraId return null.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.FavoritosForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritosDAO implements IDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Shared across calls. Each insert and delete appends to auditoria, so that array keeps
	 * growing while the instance is reused.
	 */
	JSONObject j = new JSONObject(); // Retorno

	public FavoritosDAO(Connection connection) {
		this.connection = connection;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		FavoritosForm favorito = (FavoritosForm) form;
		
		this.sql = "INSERT INTO favoritos_iurd (cod_pessoa, cod_usuario) VALUES (?,?)";
		
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1, favorito.getCod_pessoa());
			this.stmt.setString(2, favorito.getCod_usuario());
			this.stmt.execute();
			this.stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// auditoria records both key values as COD_PESSOA and COD_USUARIO text for the caller.
			j.append("auditoria", "COD_PESSOA:" + favorito.getCod_pessoa() 
					+ " ; COD_USUARIO: " +favorito.getCod_usuario());
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: FavoritosDAO.insere(). Erro de Sintaxe");
			System.out.println("FavoritosDAO.insere()" + e);
		} finally {
			fecha();
		}
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		
		FavoritosForm favorito = (FavoritosForm) form;
		
		// Lists only the person codes the user has marked as favorites, one data element per row.
		// A user with none gets no data key.
		this.sql ="select cod_pessoa from favoritos_iurd where cod_usuario = ?";
		
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1, favorito.getCod_usuario());
			this.rs = this.stmt.executeQuery();
			
			while(this.rs.next()){
				j.append("data", this.s.toJson(this.rs));
			}
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: FavoritosDAO.seleciona(). Erro de Sintaxe");
			System.out.println("FavoritosDAO.seleciona()" + e);
		} finally {
			fecha();
		}
		
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		
		FavoritosForm favorito = (FavoritosForm) form;
		
		// Both codes must match, so only that one pairing is removed.
		this.sql = "delete from favoritos_iurd where cod_usuario = ? and cod_pessoa = ?";
		
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1, favorito.getCod_usuario());
			this.stmt.setString(2, favorito.getCod_pessoa());
			this.stmt.execute();
			this.stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.append("auditoria", "COD_PESSOA:" + favorito.getCod_pessoa() 
					+ " ; COD_USUARIO: " +favorito.getCod_usuario());
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: FavoritosDAO.excluir(). Erro de Sintaxe");
			System.out.println("FavoritosDAO.excluir()" + e);
		} finally {
			fecha();
		}
			
		return j;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		
		FavoritosForm favorito = (FavoritosForm) form;
		// flag stays false when no row matches and also when the query fails. The errorCode put
		// into j cannot be seen through the boolean return.
		Boolean flag = false;
		
		this.sql = "SELECT * FROM favoritos_iurd where cod_usuario = ? and cod_pessoa = ?";
		
		try {
			this.stmt = this.connection.prepareStatement(sql);
			this.stmt.setString(1, favorito.getCod_usuario());
			this.stmt.setString(2, favorito.getCod_pessoa());
			this.rs = this.stmt.executeQuery();
			if(this.rs.next()){
				flag = true; 
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: FavoritosDAO.isEntidadeExiste(). Erro de Sintaxe");
			System.out.println("FavoritosDAO.isEntidadeExiste()" + e);
		} finally {
			fecha();
		}
		
		return flag;
	}

	/**
	 * Closes rs before stmt. A failure on the first is printed and does not stop the second.
	 */
	private void fecha() {
		try {
			if (this.rs != null) this.rs.close();
		} catch (Exception e) {
			System.out.println("FavoritosDAO.fecha()" + e);
		}
		try {
			if (this.stmt != null) this.stmt.close();
		} catch (Exception e) {
			System.out.println("FavoritosDAO.fecha()" + e);
		}
	}

	@Override
	public Integer geraId() {
		return null;
	}

}
