/*
 * Checks whether an API key exists as an active row in api_key, reusing the statement and result
 * set fields and closing both after the query.
 */
package br.com.SYDEVO.jdbc.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ApiKeyDAO {
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;	

//	 criar novo com Connection
	public ApiKeyDAO(Connection sqlConn) throws SQLException {
		this.connection = sqlConn;
	}

	/**
	 * Returns true only when at least one row matches the key with ies_ativo 'S'; a query error is
	 * printed and yields false.
	 */
	public Boolean isValidApiKey(String apikey) throws SQLException{

		Boolean flag = false;		
		sql = "SELECT * FROM api_key WHERE api_key = ? AND ies_ativo = 'S'";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, apikey);
			rs = stmt.executeQuery();
			if(rs.next()) {
				flag = true;
			}			
		}catch(Exception e) {
			System.out.println("ApiKeyDAO.isValidApiKey()"+e);
		}finally {
			try { if(rs != null) rs.close(); } catch(Exception e) { System.out.println("ApiKeyDAO.isValidApiKey()"+e); }
			try { if(stmt != null) stmt.close(); } catch(Exception e) { System.out.println("ApiKeyDAO.isValidApiKey()"+e); }
		}		
		return flag;	
	}
}
