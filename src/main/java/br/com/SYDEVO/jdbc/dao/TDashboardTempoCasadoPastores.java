package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.DashBoardForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

/**
 * 
 * Dashboard Tempo de casado de Pastores por País
 *
 */
public class TDashboardTempoCasadoPastores implements Runnable
{

	private Connection connection;
	private PreparedStatement stmt;
	private ResultSet rs;
	private String sql;
	private JSONObject Quantidade;
	private DashBoardForm dashboard;
	
	public TDashboardTempoCasadoPastores() 
	{
	}
	
	/**
	 * Runs the query and stores the rows with setQuantidade. setConnection and setDashboard must
	 * be called first. Any exception is only printed, and Quantidade keeps whatever it held
	 * before.
	 */
	@Override
	public void run(){

		// This object is built locally and set only after every row is read. A failure midway
		// leaves no partial result. With no rows, no "tempoCasado" key is added and the result is
		// an empty object.
		JSONObject jQuantidade = new JSONObject();
			
		try 
		{
			Connection conn = this.getConnection(); 
	
			// Campos permitidos para pesquisa
			JSONObject jCampos = new JSONObject();
			jCampos.append("campos", "pais");
			jCampos.append("campos", "estado");
			jCampos.append("campos", "regiao");
			jCampos.append("campos", "igreja");

			// Caso não seja passado o Pais/Estado/Igreja atual
			if( this.dashboard.getCod_pais_igreja() == null )
				sql = "SELECT * FROM vw_pastorTempoCasado";
			// Caso seja passado o Pais/Estado/Igreja atual
			else
				sql = "SELECT * FROM vw_pastorTempoCasadoPorPais WHERE cod_pais = ?";
		
			// Prepara a query
			stmt = conn.prepareStatement(sql);
			
			// Caso o parametro seja passado pro parametro 1
			if( this.dashboard.getCod_pais_igreja() != null )
				stmt.setString(1, this.dashboard.getCod_pais_igreja());
			
			// Executa a Query
			rs = stmt.executeQuery();
	
			// Pega o resultado da query
			while (rs.next())
			{
					JSONObject jAux = new JSONObject();
					// The label column is named after the language code with "-" replaced by "_".
					// For example, "pt-BR" reads column "pt_BR", so the view needs one column per
					// language.
					jAux.put("label", rs.getString(this.dashboard.getCod_language().replace("-", "_")));
					jAux.put("valor", rs.getInt("qtd"));
					
					// inclui no json que será resultado
					jQuantidade.append("tempoCasado", jAux);
			}
		
			// fecha objetos utilizados
			stmt.close();
			rs.close();
			
			// Seta o objeto no getter
			this.setQuantidade(jQuantidade);
			
		} catch (Exception e) {System.out.println("TDashboardTempoCasadoPastores.run()."+e);}
		finally
		{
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
