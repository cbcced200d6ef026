/*
 * Sums counts per position for dashboard modules 2 to 4 and stores them as a "posicao" array for
 * getQuantidade. Module 1, or any other value, leaves sView null, so the isEmpty check throws, the
 * error is logged and Quantidade stays null. The dashboard and the connection must be set before
 * run.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.DashBoardForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class TDashboardPosicao implements Runnable {

	private Connection connection;
	private PreparedStatement stmt;
	private ResultSet rs;
	private String sql;
	private JSONObject Quantidade;
	private DashBoardForm dashboard;

	public void run() {

		JSONObject jQuantidade = new JSONObject();

		int j = 0;

		try {

			Connection conn = getConnection();

			String sView = null;

			switch (dashboard.getCod_modulo()) {
			case 2:
				sView = "vw_posicao_membros_iurd";
				break;
			case 3:
				sView = "vw_posicao_obreiros_iurd";
				break;
			case 4:
				sView = "vw_posicao_pastores_iurd";
				break;
			}
			
			if (!sView.isEmpty()) {

				// There is no ORDER BY, so the database decides the row order; getInt reads a null
				// sum as 0.
				sql = new StringBuilder().append("SELECT cod_posicao, den_posicao, sum(qtd) qtd FROM ")
						.append(sView)
						.append(" WHERE 1 = 1")
						.append((dashboard.getCod_pais_igreja() != null) ? " AND cod_pais = ?" : "")
						.append(" AND cod_language = ?")
						.append(" GROUP BY cod_posicao, den_posicao").toString();
	
				stmt = conn.prepareStatement(sql);
	
				// With a country, the country binds to 1 and the language to 2; otherwise the
				// language is 1.
				if (dashboard.getCod_pais_igreja() != null) {
					stmt.setString(1, dashboard.getCod_pais_igreja());
					j = 1;
				}
	
				stmt.setString(1 + j, dashboard.getCod_language());
	
				rs = stmt.executeQuery();
	
				while (rs.next()) {
	
					JSONObject jAux = new JSONObject();
	
					jAux.put("label", rs.getString("den_posicao"));
					jAux.put("valor", rs.getInt("qtd"));

					jQuantidade.append("posicao", jAux);
				}
	
				stmt.close();
				rs.close();
	
				setQuantidade(jQuantidade);
			}

		} catch (Exception e) {

			System.out.println("TDashboardPosicao.run()." + e);
		} finally {
			// Closes both objects again on every path and ignores errors, so a failure between
			// prepare and the normal close still releases them.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
			}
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

	public void setQuantidade(JSONObject quantidade) {
		Quantidade = quantidade;
	}

	public DashBoardForm getDashboard() {
		return dashboard;
	}

	public void setDashboard(DashBoardForm dashboard) {
		this.dashboard = dashboard;
	}
}
