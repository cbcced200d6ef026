/*
 * Reads and writes items of table tela_itens_iurd over a JDBC connection supplied at construction,
 * and reports each outcome as JSON with errorCode "0" on success or "302" on any exception. The
 * methods reuse the fields sql, stmt and rs, so one instance must not run two calls at once.
 * insere, altera and filtra write into the same field j, so keys left by an earlier call on this
 * object stay in later results; seleciona builds a fresh object. geraId returns a plain number
 * instead of JSON.
 */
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
	 * Shared result object: it is created once per DAO instance and never cleared between calls.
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
		TelaItensForm tela = (TelaItensForm) form;
		// nvl(?, 'S') stores 'S' when the form's ies_tela is null; filtra lists only rows with
		// ies_tela = 'S', so such items are listed.
		sql = "INSERT INTO tela_itens_iurd (seq_tela, seq_itens, label, hie_itens, ies_tela, cod_modulo, cod_language) VALUES (?, ?, ?, ?, nvl(?, 'S'), ?, ?)";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tela.getSeq_tela());
			stmt.setInt(2, tela.getSeq_itens());
			stmt.setString(3, tela.getLabel());
			stmt.setInt(4, tela.getHie_itens());
			stmt.setString(5, tela.getIes_tela());
			stmt.setInt(6, tela.getCod_modulo());
			stmt.setString(7, tela.getCod_language());
			stmt.execute();
			stmt.close();
			j.put("data", tela.getSeq_itens());
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: TelaItensDAO.insere()");
			System.out.println("TelaItensDAO.insere()"+e);
		}
		return j;
	}

	public JSONObject altera(ActionForm form) throws JSONException {
		TelaItensForm tela = (TelaItensForm) form;
		// The key is screen, item and language, so only that language's row changes; a null
		// ies_tela keeps the stored flag through nvl(?, ies_tela).
		sql = "UPDATE tela_itens_iurd SET label = ?, hie_itens = ?, ies_tela = nvl(?, ies_tela), cod_modulo = ? WHERE seq_tela = ? AND seq_itens = ? AND cod_language = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, tela.getLabel());
			stmt.setInt(2, tela.getHie_itens());
			stmt.setString(3, tela.getIes_tela());
			stmt.setInt(4, tela.getCod_modulo());
			stmt.setInt(5, tela.getSeq_tela());
			stmt.setInt(6, tela.getSeq_itens());
			stmt.setString(7, tela.getCod_language());
			stmt.execute();
			stmt.close();
			j.put("data", tela.getSeq_itens());
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: TelaItensDAO.altera()");
			System.out.println("TelaItensDAO.altera()"+e);
		}
		return j;
	}
	

	/**
	 * The item (seq_tela, seq_itens) in the form's language, under "data"; absent when none.
	 */
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TelaItensForm tela = (TelaItensForm) form;
		JSONObject item = new JSONObject();
		sql = "SELECT * FROM tela_itens_iurd WHERE seq_tela = ? AND seq_itens = ? AND cod_language = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tela.getSeq_tela());
			stmt.setInt(2, tela.getSeq_itens());
			stmt.setString(3, tela.getCod_language());
			rs = stmt.executeQuery();
			// Only the first matching row is read.
			if (rs.next()) {
				item.put("data", s.toJson(rs));
			}
			rs.close();
			stmt.close();
			item.put("errorCode", "0");
			item.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			item.put("errorCode", "302");
			item.put("errorDesc", "Erro: TelaItensDAO.seleciona()");
			System.out.println("TelaItensDAO.seleciona()"+e);
		}
		return item;
	}

	public int geraId(ActionForm form) throws JSONException {
		int seq = 0;
		// Numbering is per screen. For example, if items 1 to 7 exist for the screen, the result
		// is 8; with no rows, nvl yields 0, so the result is 1.
		sql = "SELECT nvl(max(seq_itens),0) + 1 AS seq_itens FROM tela_itens_iurd WHERE seq_tela = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, ((TelaItensForm) form).getSeq_tela());
			rs = stmt.executeQuery();
			if (rs.next()) {
				seq = rs.getInt("seq_itens");
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			System.out.println("TelaItensDAO.geraId()"+e);
		}
		// On a query failure this returns the initial 0, which no successful run produces, since
		// the smallest result is 1.
		return seq;
	}

	/**
	 *  Lista os itens de tela ativos do modulo, opcionalmente filtrando pela tela, no idioma informado
	 *  @param form - TelaItensForm com o modulo, a tela e o idioma
	 *  @return JSON com os itens e o status de erro ou sucesso.
	 */
	public JSONObject filtra(ActionForm form) throws JSONException {
		
		// k shifts the position of the language parameter when the optional screen filter takes
		// position 2.
		int k=0;
		
		// A seq_tela of 0 means no screen filter. For example, seq_tela 0 binds the language at
		// position 2, while seq_tela 5 binds 5 at position 2 and the language at 3.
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
				// append gathers each row under "data" as an array, one element per row.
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
