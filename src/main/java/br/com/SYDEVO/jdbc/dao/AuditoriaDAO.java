/*
 * Writes audit rows to auditoria_iurd, either one at a time through gravarLog or in a batch from a
 * JSON array through salva, both ending in the private insere. Each insert first takes max id plus
 * one from gerarID and stamps the row with the database's sysdate. The statement, SQL and result
 * object are fields shared by every call on an instance.
 */
package br.com.SYDEVO.jdbc.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditoriaDAO {

	private Connection connection;
	PreparedStatement stmt;
	String sql = "";
	JSONObject resultado = new JSONObject();

	public AuditoriaDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	/**
	 * Closes the connection given to the constructor, so it also ends that connection for any
	 * other object holding it, and no method here works afterwards.
	 */
	public void destroy() throws SQLException {
		this.connection.close();
	}
	
	/**
	 * Returns max(id)+1, which is 1 on an empty table through nvl; if the query fails the error is
	 * printed and 0 is returned.
	 */
	private int gerarID() throws SQLException{
		int retorno = 0;
		sql = "SELECT nvl(max(id),0) as id FROM auditoria_iurd";
		try {
			stmt = connection.prepareStatement(sql);
			ResultSet rs = stmt.executeQuery();
			int n = 0;

			if (rs.next()) {
				n = Integer.parseInt(rs.getString("id").trim());
				retorno = n + 1;
			}
		}catch(Exception e) {
			System.out.println("AuditoriaDAO.gerarID()"+e);
		}finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		return retorno;
	}
	/**
	 * Returns the current result without inserting when usuario or modulo_auditoria is null or
	 * empty; modulo_auditoria is only tested, and the modulo argument is what gets stored.
	 */
	public JSONObject gravarLog(String cod_pais, String cod_estado, String cod_area, String cod_regiao, String cod_igreja,
			String texto, String usuario, String modulo, String endereco_ip, String modulo_auditoria) throws SQLException, JSONException {
		try {
			if((usuario == null) || (usuario.isEmpty())) {
				return resultado;
			}
			if((modulo_auditoria == null) || (modulo_auditoria.isEmpty())) {
				return resultado;
			}
			resultado = insere(cod_pais, cod_estado, cod_area, cod_regiao, cod_igreja, texto, usuario, modulo, endereco_ip);
			
		}catch(Exception e) {
			System.out.println("AuditoriaDAO.gravarLog()"+e);
			resultado.put("errorCode", "1");
			resultado.put("errorDesc", "Nao foi possivel gravar a Auditoria");
		}
		
		return resultado;
	}
	
	private JSONObject insere(String cod_pais, String cod_estado, String cod_area, String cod_regiao, String cod_igreja,
			String texto, String usuario, String modulo, String endereco_ip) throws JSONException {
		try {
			int seq = gerarID();

			sql = "INSERT INTO auditoria_iurd"
				+ " (id, cod_pais, cod_estado, cod_area, cod_regiao, cod_igreja, texto, usuario, modulo, data, endereco_ip)"
				+ " VALUES ( ?, ?, ?, ?,\t?,\t?,\t?,\t?,\t?, sysdate, ?)";

			stmt = this.connection.prepareStatement(sql);
			stmt.setInt(1, seq);
			stmt.setString(2, cod_pais);
			stmt.setString(3, cod_estado);
			stmt.setString(4, cod_area);
			stmt.setString(5, cod_regiao);
			stmt.setString(6, cod_igreja);
			// Text is stored uppercased; a null texto throws here, which the catch below reports
			// as errorCode "1".
			stmt.setString(7, texto.toUpperCase());
			stmt.setString(8, usuario);
			stmt.setString(9, modulo);
			stmt.setString(10, endereco_ip);
			stmt.execute();
			stmt.close();

			resultado.put("errorCode", "0");
			resultado.put("errorDesc", "Sucesso");
		}catch(Exception e) {
			System.out.println("AuditoriaDAO.insere(): "+e);			
			resultado.put("errorCode", "1");
			resultado.put("errorDesc", "Nao foi possivel gravar o Auditoria");
		}
		return resultado;
	}

	/**
	 * Inserts one row per element that has texto_auditoria, storing that text followed by campos
	 * in brackets, so "alterou" with campos "nome" becomes "ALTEROU[NOME]" after insere uppercases
	 * it. Missing cod_usuario, modulo_auditoria or endereco_ip become the literal text "null",
	 * while missing location codes bind SQL null.
	 */
	public void salva(JSONArray jAuditoria) {
		try {
			JSONObject json;
			for(int i = 0; i < jAuditoria.length(); i++) {
				json = jAuditoria.getJSONObject(i);				
				if(!json.isNull("texto_auditoria")) {
					this.resultado = insere(json.isNull("cod_pais")?null:json.getString("cod_pais"), 
							json.isNull("cod_estado")?null:json.getString("cod_estado"),
							json.isNull("cod_area")?null:json.getString("cod_area"),
							json.isNull("cod_regiao")?null:json.getString("cod_regiao"),
							json.isNull("cod_igreja")?null:json.getString("cod_igreja"),
							(json.isNull("texto_auditoria")?"":json.getString("texto_auditoria")) + "["
								+ (json.isNull("campos")?"":json.getString("campos")) + "]",
							json.isNull("cod_usuario")?"null":json.getString("cod_usuario"), 
							json.isNull("modulo_auditoria")?"null":json.getString("modulo_auditoria"),
							json.isNull("endereco_ip")?"null":json.getString("endereco_ip"));  
				}
			}
		} catch (JSONException e) {
			// A malformed element ends the loop, leaving earlier elements already passed to
			// insere; the final message prints either way.
			System.out.println("AuditoriaDAO.salva(). Problema no JSON.");
		}
		System.out.println("Auditoria gravada.");
	}

}
