/*
 * Reads age-band counts for one dashboard module and stores them for getQuantidade, which stays
 * null if the query fails. The module and the presence of a country filter together choose the
 * view. Only the per-country views get a WHERE filter, by language and country.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.DashBoardForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class TDashboardIdade implements Runnable {

	private Connection connection;
	private PreparedStatement stmt;
	private ResultSet rs;
	private String sql;
	private JSONObject Quantidade;
	private DashBoardForm dashboard;

	@Override
	public void run() {

		JSONObject jQuantidade = new JSONObject();
		String sView = null;

		try {

			Connection conn = getConnection();

			JSONObject jCampos = new JSONObject();

			jCampos.append("campos", "pais");
			jCampos.append("campos", "estado");
			jCampos.append("campos", "regiao");
			jCampos.append("campos", "igreja");

			// Modules outside 1 to 4 leave sView null, which StringBuilder then writes into the
			// SQL as the text null.
			switch (dashboard.getCod_modulo()) {
			case 1:
				sView = (dashboard.getCod_pais_igreja() == null) ? "vw_pessoaidades" : "vw_pessoaIdadesPorPais";
				break;
			case 2:
				sView = (dashboard.getCod_pais_igreja() == null) ? "vw_membrosAtivoIdades" : "vw_membrosAtivoIdadesPorPais";
				break;
			case 3:
				sView = (dashboard.getCod_pais_igreja() == null) ? "vw_obreirosAtivoIdades" : "vw_obreirosAtivoIdadesPorPais";
				break;
			case 4:
				sView = (dashboard.getCod_pais_igreja() == null) ? "vw_pastorAtivoIdades" : "vw_pastorAtivoIdadesPorPais";
				break;
			}

			sql = new StringBuilder("SELECT * FROM ").append(sView).append(" WHERE 1=1").toString();

			// Language comes before country here, the reverse of the other dashboard classes.
			// Without a country, no parameter is bound.
			if (dashboard.getCod_pais_igreja() != null)
				sql += " AND cod_language = ? AND cod_pais = ?";

			stmt = conn.prepareStatement(sql);

			if (dashboard.getCod_pais_igreja() != null) {
				stmt.setString(1, dashboard.getCod_language());
				stmt.setString(2, dashboard.getCod_pais_igreja());
			}

			rs = stmt.executeQuery();

			// Set to 5 before the rows are read, so it is present even when no band is returned.
			jQuantidade.put("tipo_consulta", 5);

			while (rs.next()) {

				JSONObject jAux = new JSONObject();

				// the label column is named after the language code
				jAux.put("label", rs.getString(dashboard.getCod_language().replace("-", "_")));
				// The label above comes from column pt_BR when cod_language is "pt-BR". getInt
				// reads 0 for NULL counts or age bounds.
				jAux.put("valor", rs.getInt("qtd"));
				jAux.put("min_idade", rs.getInt("min_idade"));
				jAux.put("max_idade", rs.getInt("max_idade"));

				jQuantidade.append("idade", jAux);

			}

			stmt.close();
			rs.close();

			setQuantidade(jQuantidade);

		} catch (Exception e) {

			System.out.println("TDashboardIdade.run()." + e);

		} finally {

			// Only the statement is closed here; the result set is closed only on the normal path
			// above.
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
				System.out.println("TDashboardIdade.run()." + e);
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
