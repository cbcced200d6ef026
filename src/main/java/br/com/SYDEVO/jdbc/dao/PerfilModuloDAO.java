/*
 * Reads and writes the links between a profile and module data groups, each link carrying an
 * access level, and reports each outcome in a JSONObject with errorCode and errorDesc keys, "0"
 * meaning success. The three methods run a prepared statement on the connection given to the
 * constructor through the shared sql and stmt fields. Each returns the same json field, so keys
 * from an earlier call on one instance are still present in the next result, and append adds to
 * arrays already there.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.PerfilForm;
import br.com.SYDEVO.form.PerfilModuloForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfilModuloDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying simplifying = new Simplifying();
	AuditoriaDAO auditoriaDAO = new AuditoriaDAO(connection);
	JSONObject json = new JSONObject();
	
	public PerfilModuloDAO(Connection connection) throws SQLException{
		this.connection = connection;
	}
	
	/**
	 * Returns one moduloGrupoDados entry per row. Outer joins make every module and data group in
	 * the profile's language appear even when the profile has no perfil_modulo_iurd row for it; in
	 * that case nivel_acesso comes back empty while max_nivel_acesso still holds the group's
	 * limit. Rows are ordered by module, screen, item hierarchy and group. On SQLException
	 * errorCode becomes "202" and the array keeps whatever rows were read before the failure.
	 */
	public JSONObject buscaModuloGrupoDado(PerfilForm perfil) throws JSONException, SQLException {

		sql =   " SELECT p.cod_perfil, p.den_perfil_reduz, m.cod_modulo, m.den_modulo, t.seq_tela, t.label tela_label, tt.seq_itens, tt.label item_label, "+
				"  g.cod_grupo, g.den_grupo, pm.nivel_acesso, g.max_nivel_acesso FROM perfil_iurd p  LEFT OUTER JOIN  modulos_iurd m ON p.cod_language = m.cod_language "+ 
				" LEFT OUTER JOIN  grupo_dados_iurd g ON g.cod_modulo = m.cod_modulo AND g.cod_language = m.cod_language  LEFT OUTER JOIN tela_iurd t ON t.seq_tela = g.seq_tela AND " +
				" t.cod_language = g.cod_language  LEFT OUTER JOIN tela_itens_iurd tt ON tt.seq_tela = g.seq_tela AND tt.seq_itens = g.seq_itens AND tt.cod_language = t.cod_language "+ 
				" LEFT OUTER JOIN perfil_modulo_iurd pm ON pm.cod_perfil = p.cod_perfil AND pm.cod_grupo = g.cod_grupo AND pm.cod_modulo = g.cod_modulo " +
				" WHERE p.cod_language = ? AND p.cod_perfil = ? " +
				" ORDER BY p.cod_perfil, m.cod_modulo, t.seq_tela, tt.hie_itens, g.cod_grupo " ;

    	try {

	    	stmt = connection.prepareStatement(sql);
	    	stmt.setString(1, perfil.getCod_language());
	    	stmt.setInt(2, perfil.getCod_perfil());
			rs = stmt.executeQuery();

			while (rs.next()) {
			     // Each entry is the object simplifying.toJson builds from the current row, so the
			     // entry keys follow the column labels in the SELECT, such as tela_label and
			     // item_label.
			     json.append("moduloGrupoDados", simplifying.toJson(rs));
			}
			
	     	json.put("errorCode", "0");
	     	json.put("errorDesc", "Sucesso");
			stmt.close();
	        rs.close();

	    }  catch (SQLException e) {  
			json.put("errorCode","202");
			json.put("errorDesc","Erro: ModuloDAO.buscaModuloGrupoDado(). Erro da pesquisa");
    		System.out.println("ModuloDAO.buscaModuloGrupoDado()" + e);
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}
		return json;
	}

	/**
	 * Inserts a single profile, module and group link with its access level; a failing insert sets
	 * errorCode "201" rather than throwing.
	 */
	public JSONObject incluirPerfilModulo(PerfilModuloForm perfilModulo) throws SQLException, JSONException {
		
		sql =   "INSERT INTO perfil_modulo_iurd (cod_perfil, cod_modulo, cod_grupo, nivel_acesso) " +
				" VALUES (?, ?, ?, ?)";
    	
		try {
			
		    stmt = connection.prepareStatement(sql);
			stmt.setInt(1, perfilModulo.getCod_perfil());
			stmt.setInt(2, perfilModulo.getCod_modulo());
			stmt.setInt(3, perfilModulo.getCod_grupo());
			stmt.setInt(4, perfilModulo.getNivel_acesso());
	    		    	
			stmt.execute();
	
			stmt.close();
			
	     	json.put("errorCode", "0");
	     	json.put("errorDesc", "Sucesso");

	    }  catch (SQLException e) {  
			json.put("errorCode","201");
			json.put("errorDesc","Erro: PerfilDAO.incluirPerfil(). Erro de sintaxe");
    		System.out.println("PerfilDAO.incluirPerfil()" + e);
			if (stmt != null) stmt.close();
		}
		return json;
	}
	
	/**
	 * Deletes all links of the profile in one statement, across every module and group, so a
	 * profile with no links still reports success.
	 */
	public JSONObject excluirPerfilModulo(PerfilForm perfil) throws JSONException , SQLException{
		
	    try {
	    
	    	sql =   " delete from perfil_modulo_iurd where cod_perfil = ? " ;
	    	stmt = connection.prepareStatement(sql);
	    	stmt.setInt(1, perfil.getCod_perfil());
		    stmt.execute();
		    stmt.close();	
	     	json.put("errorCode", "0");
	     	json.put("errorDesc", "Sucesso");
	    	
	    }catch (SQLException e) {  
			json.put("errorCode","201");
			json.put("errorDesc","Erro: PerfilModuloDAO.excluirPerfilModulo()");
    		System.out.println("PerfilModuloDAO.excluirPerfilModulo()" + e);
			if (stmt != null) stmt.close();
	    }
		return json;
	}
}
