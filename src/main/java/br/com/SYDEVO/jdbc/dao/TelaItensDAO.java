package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.TelaItensForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permite o acesso a tabela tela_itens_iurd.
 */

public class TelaItensDAO extends ActionForm {
	
	private static final long serialVersionUID = 1L;
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * j is shared by every call on this instance. Rows from an earlier filtra call remain in
	 * "data", and the status keys are overwritten.
	 */
	JSONObject j = new JSONObject();
	JSONObject json = new JSONObject();
	

	/**
	 * No construtor, recebe a conexão do banco de dados, usado para realizar a consultas no BD
	 * @param connection
	 * @throws SQLException
	 */
	public TelaItensDAO( Connection connection ) throws SQLException {
		this.connection = connection; 
	}

	public JSONObject insere(ActionForm form) throws JSONException {
		return null;
	
	}

	public JSONObject altera(ActionForm form) throws JSONException {
		
		return null;
	}
	

	public JSONObject seleciona(ActionForm form) throws JSONException {
		return null;
		}

	/**
	 *  Lista os itens de tela ativos do modulo, opcionalmente filtrando pela tela, no idioma informado
	 *  @param form - TelaItensForm com o modulo, a tela e o idioma
	 *  @return JSON com os itens e o status de erro ou sucesso.
	 */
	public JSONObject filtra(ActionForm form) throws JSONException {
		
		// Moves the language parameter from index 2 to 3 when seq_tela is bound at index 2.
		int k=0;
		
		// A seq_tela of 0 means no screen filter. Only items with ies_tela = 'S' are listed.
		sql = new StringBuilder("SELECT * FROM tela_itens_iurd where cod_modulo = ? ")		
				.append(((TelaItensForm) form).getSeq_tela() != 0 ? "AND seq_tela = ? " : "")
				.append(" AND ies_tela = 'S' AND cod_language = ?").toString();
		 try{
		
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, ((TelaItensForm) form).getCod_modulo());
		
			if(((TelaItensForm) form).getSeq_tela() != 0){
				stmt.setInt(2, ((TelaItensForm) form).getSeq_tela());
				k++;
			}
			
			stmt.setString(2+k, ((TelaItensForm) form).getCod_language());
			
			rs = stmt.executeQuery();
			while(rs.next()){
				j.append("data",	s.toJson(rs));
			}
			
			stmt.close();
			rs.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			
		} catch (Exception e) {
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: TelaItensDAO.filtra()");
			System.out.println("TelaItensDAO.filtra()"+e);
		}
		 return j;
	
	}

	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}
		
}
