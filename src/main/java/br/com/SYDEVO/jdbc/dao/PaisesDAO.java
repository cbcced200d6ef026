/*
 * Answers two country lookups over a Connection it is given and never closes. Statement and result
 * set live in fields that each call overwrites and fecha closes, so one instance runs one query at
 * a time.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.PaisesForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads paises_iurd, which holds one row per country and language.
 */
public class PaisesDAO {
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;

	public PaisesDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * The country's dialling code (cod_ddi), or null when the country is unknown or has none.
	 */
	public String buscaDDIPorCod_pais(PaisesForm paises) {
		String ddi = null;
		// max() always returns exactly one row, null when nothing matches, and it folds the
		// per-language rows of a country into one value.
		sql = "SELECT max(cod_ddi) cod_ddi FROM paises_iurd WHERE cod_pais = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, paises.getCod_pais());
			rs = stmt.executeQuery();
			if (rs.next()) {
				ddi = rs.getString("cod_ddi");
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			// A failure is printed and gives the same null answer as an unknown country.
			System.out.println("PaisesDAO.buscaDDIPorCod_pais()" + e);
		} finally {
			fecha();
		}
		return ddi;
	}

	public boolean isPais(String cod_pais) throws SQLException {
		sql = "SELECT cod_pais FROM paises_iurd WHERE cod_pais = ?";
		stmt = connection.prepareStatement(sql);
		try {
			stmt.setString(1, cod_pais);
			rs = stmt.executeQuery();
			boolean existe = rs.next();
			rs.close();
			stmt.close();
			return existe;
		} finally {
			fecha();
		}
	}

	private void fecha() {
		// Closing an already closed JDBC object has no effect, so fecha can follow the explicit
		// closes and still cover paths an exception cut short.
		try { if (rs != null) rs.close(); } catch (SQLException e) { }
		try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
	}
}
