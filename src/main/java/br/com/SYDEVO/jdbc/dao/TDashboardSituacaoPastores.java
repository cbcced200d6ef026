/*
 * Reads pastor counts per situation and stores them as a "situacao" array for getQuantidade,
 * whatever the cod_modulo. The country filter travels through a PastorForm whose whereClause is a
 * JSON string. That string is parsed again to choose between the overall view and the per-country
 * view, and to bind the parameter. Failures are logged, both JDBC objects are closed in finally,
 * and Quantidade stays null.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.DashBoardForm;
import br.com.dordaRen.Pastor.form.PastorForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;

public class TDashboardSituacaoPastores implements Runnable {

	private Connection connection;
	private PreparedStatement stmt;
	private ResultSet rs;
	private String sql;
	private JSONObject Quantidade;
	private DashBoardForm dashboard;

	@Override
	public void run() {

		JSONObject jQuantidade = new JSONObject();

		try {

			PastorForm pastor = new PastorForm();
			pastor.setCod_usuario(dashboard.getCod_usuario());
			pastor.setCod_language(dashboard.getCod_language());
			pastor.setCod_pais_igreja(dashboard.getCod_pais_igreja());
			// org.json drops a key put with a null value, so a missing country yields "{}" and
			// isNull below then reports true.
			pastor.setWhereClause(new JSONObject().put("cod_pais_igreja", dashboard.getCod_pais_igreja()).toString());
			
			Connection conn = getConnection();
			
			if(new JSONObject(pastor.getWhereClause()).isNull("cod_pais_igreja")) {
				sql = "SELECT * FROM vw_pastor_situacao_iurd";
			} else {
				sql = "SELECT * FROM vw_pastor_situacao_pais_iurd where cod_pais = ?";
			}

			stmt = conn.prepareStatement(sql);
			
			if((pastor.getWhereClause() != null)
					&& (! new JSONObject(pastor.getWhereClause()).isNull("cod_pais_igreja")))
				stmt.setString(1, new JSONObject(pastor.getWhereClause()).getString("cod_pais_igreja"));

			rs = stmt.executeQuery();

			while (rs.next()) {

				JSONObject jAux = new JSONObject();

				// The label column is the language with "-" replaced by "_" (pt-BR reads pt_BR),
				// and its value is trimmed; valor and tipo_consulta are kept as strings.
				jAux.put("label", rs.getString(pastor.getCod_language().replace("-", "_")).trim());
				jAux.put("valor", rs.getString("qtd"));
				jAux.put("tipo_consulta", rs.getString("tipo_consulta"));

				jQuantidade.append("situacao", jAux);
			}

			stmt.close();
			rs.close();

			setQuantidade(jQuantidade);

		} catch (Exception e) {

			System.out.println("TDashboardSituacaoPastores.run()." + e);
		} finally {
			try { if (rs != null) rs.close(); } catch (Exception e) { }
			try { if (stmt != null) stmt.close(); } catch (Exception e) { }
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
