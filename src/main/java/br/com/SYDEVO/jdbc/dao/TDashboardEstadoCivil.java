/*
 * Counts people per marital status for one dashboard module and stores the result for the caller
 * to read with getQuantidade after the thread ends. setConnection and setDashboard must be called
 * before run. Quantidade stays null until a query succeeds, and any failure is only logged. The
 * connection is used but not closed here.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.DashBoardForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class TDashboardEstadoCivil implements Runnable {

	private Connection connection;
	private PreparedStatement stmt;
	private ResultSet rs;
	private String sql;
	private JSONObject Quantidade;
	private DashBoardForm dashboard;

	public void run() {

		JSONObject jQuantidade = new JSONObject();

		// offset of the language parameter when the country filter is present
		int j = 0;

		try {

			Connection conn = getConnection();

			String sView = null;

			// Only modules 1 to 4 choose a view; any other value leaves sView null, so the isEmpty
			// call throws and the catch leaves Quantidade unset.
			switch (dashboard.getCod_modulo()) {
			case 1:
				sView = "vw_estado_civil_pessoas_iurd";
				break;
			case 2:
				sView = "vw_estado_civil_membros_iurd";
				break;
			case 3:
				sView = "vw_estado_civil_obreiros_iurd";
				break;
			case 4:
				sView = "vw_estado_civil_pastores_iurd";
				break;
			}
			
			if (!sView.isEmpty()) {

				// nvl turns a null sum into 0, and ORDER BY 3 desc, 1 sorts by quantity, largest
				// first, then by status code.
				sql = new StringBuilder().append("SELECT cod_estado_civil, den_estado_civil, nvl(sum(qtd),0) qtd FROM ")
					.append(sView)
					.append(" WHERE 1 = 1")
					.append((dashboard.getCod_pais_igreja() != null) ? " AND cod_pais = ? " : "")
					.append(" AND cod_language =  ?")				
					.append(" GROUP BY cod_estado_civil, den_estado_civil")
					.append(" ORDER BY 3 desc, 1").toString();
	
				stmt = conn.prepareStatement(sql);
	
				if (dashboard.getCod_pais_igreja() != null) {
					stmt.setString(1, dashboard.getCod_pais_igreja());
					j = 1;
				}
	
				// With a country, the country is parameter 1 and the language parameter 2; without
				// it, the language is parameter 1.
				stmt.setString(1 + j, dashboard.getCod_language());
	
				rs = stmt.executeQuery();
	
				while (rs.next()) {
	
					JSONObject jAux = new JSONObject();
	
					jAux.put("label", rs.getString("den_estado_civil"));
					jAux.put("valor", rs.getInt("qtd"));
					jAux.put("requestValue", rs.getInt("cod_estado_civil"));
	
					// The first append creates the "estadoCivil" array, so with no rows the result
					// has no such key.
					jQuantidade.append("estadoCivil", jAux);
	
				}
	
				stmt.close();
				rs.close();
	
				setQuantidade(jQuantidade);
			}

		} catch (Exception e) {

			System.out.println("TDashboardEstadoCivil.run()." + e);
		}

	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;

	}

	public JSONObject getQuantidade() {
		return Quantidade;
	}

	public void setQuantidade(JSONObject Quantidade) {
		this.Quantidade = Quantidade;
	}

	public DashBoardForm getDashboard() {
		return dashboard;
	}

	public void setDashboard(DashBoardForm dashboard) {
		this.dashboard = dashboard;
	}
}
