/*
 * Counts people per sex for one dashboard module and stores a "sexo" array of label, count and
 * code for getQuantidade. Module 1 sums a pre-aggregated view. Modules 2 to 4 count cod_pessoa
 * rows in a per-person view, through a correlated subquery when a country is given or through a
 * join with sexo_iurd otherwise. Every SQL shape puts the optional country placeholder before the
 * language one, so a single binding step serves all three. Start and finish are logged with
 * timestamps; failures are only logged and leave Quantidade null.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.DashBoardForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.json.JSONObject;

public class TDashboardSexo implements Runnable {

	private Connection connection;
	private PreparedStatement stmt;
	private ResultSet rs;
	private String sql;
	private JSONObject Quantidade;
	private DashBoardForm dashboard;

	public void run() {
		
		System.out.println("Iniciando Thread - TDashboardSexo.run()" + new Date(System.currentTimeMillis()));
		
		JSONObject jQuantidade = new JSONObject();

		int j = 0;

		try {
			
			Connection conn = getConnection();

			String sView = null;

			// Any module outside 1 to 4 leaves sView null, so isEmpty throws and the catch handles
			// it.
			switch (dashboard.getCod_modulo()) {
			case 1:
				sView = "vw_sexo_pessoas_iurd";
				break;
			case 2:
				sView = "vw_membro";
				break;
			case 3:
				sView = "vw_obreiro";
				break;
			case 4:
				sView = "vw_pastor";
				break;
			}
			
			if (!sView.isEmpty()) {

				switch (dashboard.getCod_modulo()) {
				case 1:

					sql = new StringBuilder().append("SELECT cod_sexo, den_sexo, sum(qtd) qtd FROM ")
							.append(sView)
							.append(" WHERE 1 = 1")
							.append((dashboard.getCod_pais_igreja() != null) ? " AND cod_pais = ?" : "")
							.append(" AND cod_language = ?")
							.append(" GROUP BY cod_sexo, den_sexo").toString();
					break;
				default:
					if (dashboard.getCod_pais_igreja() != null) {
						
						// Returns one row per sex listed in vw_paises_sexo_iurd for the country
						// and language. The subquery counts matching persons, so a sex with nobody
						// gets qtd 0 and is not dropped.
						sql = new StringBuilder().append("SELECT cod_pais, cod_sexo, den_sexo, ") 
							.append(" ( SELECT count(cod_pessoa) FROM ")
							.append(sView).append(" vw")
							.append(" WHERE vw.cod_language = vw_paises_sexo_iurd.cod_language")
							.append(" AND vw.sexo = vw_paises_sexo_iurd.cod_sexo")
							.append("	AND vw.cod_pais = vw_paises_sexo_iurd.cod_pais").append("	) qtd")
							.append(" FROM vw_paises_sexo_iurd ")
							.append(" WHERE cod_pais = ?")
							.append(" AND cod_language = ?")
							.toString();
					} else {
						
						// The inner join keeps only sexes that have persons in the view, and takes
						// each description in the same language as the person row.
						sql = new StringBuilder().append("SELECT cod_sexo, den_sexo, count(cod_pessoa) qtd FROM ")
								.append(sView).append(" vw ")
								.append(" JOIN sexo_iurd ON sexo_iurd.cod_sexo = vw.sexo")
								.append(" AND sexo_iurd.cod_language = vw.cod_language")
								.append(" WHERE vw.cod_language = ?")
								.append(" GROUP BY cod_sexo, den_sexo").toString();
					}
					break;
				}
	
				stmt = conn.prepareStatement(sql);
	
				if (dashboard.getCod_pais_igreja() != null) {
					stmt.setString(1, dashboard.getCod_pais_igreja());
					j = 1;
				}
	
				// Example: with a country, parameter 1 is the country and 2 the language; without
				// one, the language is 1, matching the single placeholder in the join query.
				stmt.setString(1 + j, dashboard.getCod_language());
	
				rs = stmt.executeQuery();
	
				while (rs.next()) {
	
					JSONObject jAux = new JSONObject();
	
					jAux.put("label", rs.getString("den_sexo"));
					jAux.put("valor", rs.getInt("qtd"));
					jAux.put("requestValue", rs.getString("cod_sexo"));
					
	
					jQuantidade.append("sexo", jAux);
	
				}
	
				stmt.close();
				rs.close();
	
				setQuantidade(jQuantidade);
				
				// Logged only when the query succeeded; the catch path prints the error instead.
				System.out.println("Finalizando Thread - TDashboardSexoDAO.run()" + new Date(System.currentTimeMillis()));
				
			}

		} catch (Exception e) {
			
			System.out.println("TDashboardSexo.run()." + e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				System.out.println("TDashboardSexo.run()." + e);
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
				System.out.println("TDashboardSexo.run()." + e);
			}
		}
	
	}

	public JSONObject getQuantidade() {
		return Quantidade;
	}

	public void setQuantidade(JSONObject quantidade) {
		Quantidade = quantidade;
	}

	public DashBoardForm getDashboard() {
		return dashboard;
	}

	public void setDashboard(DashBoardForm dashboard) {
		this.dashboard = dashboard;
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

}
