package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.DashBoardForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

/**
 * 
 * Dashboard do Tipo de Pastor por País
 *
 */
public class TDashboardTipoPastores implements Runnable 
{

	private Connection connection;
	private PreparedStatement stmt;
	private ResultSet rs;
	private String sql;
	private JSONObject Quantidade;
	private DashBoardForm dashboard;
	
	public TDashboardTipoPastores() 
	{
	}
	
	/**
	 * Sums qtd per pastor type, optionally for one country, in the dashboard's language.
	 * setConnection and setDashboard must be called first. On any exception the error is only
	 * printed and Quantidade is not replaced.
	 */
	@Override
	public void run(){

		JSONObject jQuantidade = new JSONObject();
		// Offset for the language parameter. It stays 0 when no country is given, so the language
		// binds to index 1. It becomes 1 when cod_pais takes index 1, so the language moves to
		// index 2.
		int j = 0;
		
		try 
		{
			Connection conn = this.getConnection(); 
	
			// Campos permitidos para pesquisa
			JSONObject jCampos = new JSONObject();
			jCampos.append("campos", "pais");
			jCampos.append("campos", "estado");
			jCampos.append("campos", "regiao");
			jCampos.append("campos", "igreja");
			
			// inicia a string SQL com a query principal
			sql = " SELECT cod_tipo_pastor, den_tipo_pastor, sum(qtd) qtd " + 
				"FROM vw_pastores_tipo_pastor " + "\tWHERE 1=1 ";
			
			// caso seja passado o código de pais/estado/igreja
			sql += (this.dashboard.getCod_pais_igreja() != null ? " AND cod_pais = ? " : "");
						
			// pede os dados de acordo com o idioma passado
			sql += " AND cod_language = ?";
			// The grouping gives each pastor type one entry, and the ordering sorts them by code.
			sql += " GROUP BY cod_tipo_pastor, den_tipo_pastor ORDER BY cod_tipo_pastor";
		
			stmt = conn.prepareStatement(sql);
			
			// caso seja passado o código de pais/estado/igreja, ele será repassado para o index 1 da query
			if( this.dashboard.getCod_pais_igreja() != null ) {
				stmt.setString(1, this.dashboard.getCod_pais_igreja());
				j = 1;
			}
			
			// repassa o código de linguagem para a query
			stmt.setString(1 + j, this.dashboard.getCod_language());
			
			// executa o comando de query no BANCO
			rs = stmt.executeQuery();
	
			// dados resultantes da query
			while (rs.next())
			{
					JSONObject jAux = new JSONObject();
					jAux.put("codigo", rs.getString("cod_tipo_pastor"));
					jAux.put("label", rs.getString("den_tipo_pastor"));
					jAux.put("valor", rs.getInt("qtd"));
					
					// append turns "tipo" into an array. With no rows the key never appears.
					jQuantidade.append("tipo", jAux);
			}
		
			// fecha tudo o que ficou aberto
			stmt.close();
			rs.close();
			
			this.setQuantidade(jQuantidade);
			
		} catch (Exception e) {System.out.println("TDashboardTipoPastores.run()."+e);}
		finally {
			try { if (rs != null) rs.close(); } catch (Exception e) {}
			try { if (stmt != null) stmt.close(); } catch (Exception e) {}
		}

		
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 *
	 * @return the Quantidade
	 */
	public JSONObject getQuantidade() {
		return Quantidade;
	}

	/**
	 *
	 * @param quantidade the Quantidade to set
	 */
	public void setQuantidade(JSONObject quantidade) {
		Quantidade = quantidade;
	}
	
	/**
	 *
	 * @return the dashboard
	 */
	public DashBoardForm getDashboard() {
		return dashboard;
	}

	/**
	 *
	 * @param dashboard the dashboard to set
	 */
	public void setDashboard(DashBoardForm dashboard) {
		this.dashboard = dashboard;
	}
}
