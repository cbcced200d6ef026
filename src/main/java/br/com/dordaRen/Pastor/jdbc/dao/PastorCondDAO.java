/*
 * Reads and writes rows of table pastor_cond_iurd, which are keyed by a condition code plus a
 * language code, and reports each outcome as a JSONObject holding errorCode, errorDesc and usually
 * data. Every public method writes into the one instance field j, so keys set by one call remain
 * in the object returned by later calls on the same DAO. The statement and result set fields are
 * shared in the same way and reassigned for each query. Simplifying does the row-to-JSON and
 * bean-to-JSON conversion and builds the dynamic SQL.
 */
package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.AuditoriaDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import br.com.dordaRen.Pastor.form.PastorCondForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastorCondDAO implements IDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	
AuditoriaDAO auditoriaDAO = new AuditoriaDAO(connection);
	
	/**
	 * Result object returned by the methods; it is created once per DAO and never reset, and
	 * success stores the string "0" while failures store the integer 302 or the string "1".
	 */
	JSONObject j = new JSONObject();

	public PastorCondDAO(Connection connection) throws SQLException {

		this.connection = connection;

	}
	
	//BUSCA POR CODIGO (cod_cond_pastor / cod_language)
	public JSONObject buscaPastorCondPorCodigo(PastorCondForm pastorCond) throws SQLException, JSONException {
		
		// Looks up one row by the full key; altera calls this to capture the stored values before
		// it updates them.
		this.sql = "select * from pastor_cond_iurd where cod_cond_pastor = ? and cod_language = ?"; 
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			stmt.setInt(1, pastorCond.getCod_cond_pastor());
			stmt.setString(2, pastorCond.getCod_language());
			rs = stmt.executeQuery();		
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// Only the first row is converted; when no row matches, this call adds no data key,
			// and altera tests for that with isNull.
			if(rs.next()) {
				j.put("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();			

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc",	"Erro: PastorCondDAO.buscaPastorCondPorCodigo(). Erro de Sintaxe");
			System.out.println("PastorCondDAO.buscaPastorCondPorCodigo()"+ e);
			if (stmt != null)
				stmt.close(); 
			if (rs != null)
				rs.close(); 
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		PastorCondForm pastorCond = (PastorCondForm) form;
		try {

			// Builds one view across all system languages by querying each language code that
			// IdiomaDAO returns in turn.
			JSONObject IdiomasSistema = new IdiomaDAO(this.connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			
			JSONObject json = new JSONObject();
			JSONObject jsonCondicao = new JSONObject();

			for (int i = 0; i < jIdiomas.length(); i++) {

				sql = "SELECT * FROM pastor_cond_iurd WHERE cod_cond_pastor = ? and "
						+ "cod_language = ?";

				stmt = connection.prepareStatement(sql);
				stmt.setInt(1, pastorCond.getCod_cond_pastor());
				stmt.setString(2, jIdiomas.getString(i));

				rs = stmt.executeQuery();

				// A matching row overwrites cod_cond_pastor and hie_cond_pastor, so those two come
				// from the last language that has a row, while den_cond_pastor gains one entry per
				// language. Example: with languages pt and en and a row only for pt,
				// den_cond_pastor becomes {pt: name, en: ""}.
				if (rs.next()) {
					
					jsonCondicao.put("cod_cond_pastor", rs.getString("cod_cond_pastor"));
					jsonCondicao.put("hie_cond_pastor", rs.getString("hie_cond_pastor"));
					json.put(jIdiomas.getString(i), rs.getString("den_cond_pastor"));
					jsonCondicao.put("den_cond_pastor", json);
				} else {
					// A missing translation is stored as an empty string, so every system language
					// still appears as a key.
					json.put(jIdiomas.getString(i), "");
					jsonCondicao.put("den_cond_pastor", json);
				}

				stmt.close();
				rs.close();
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonCondicao);

		} catch (Exception e) {
			// Any failure, including a language result without an idiomas array, ends in code 302,
			// and this call leaves data unset.
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PastorCondDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("PastorCondDAO.seleciona(). Erro de Sintaxe.");
		}
		return j;
	}

	
	
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {

		PastorCondForm pastorCond = (PastorCondForm) form;
		sql = "select * from pastor_cond_iurd where 1=1 "
				+ " and cod_cond_pastor = ? and cod_language=?";

		try {

			stmt = this.connection.prepareStatement(sql);
			stmt.setInt(1, pastorCond.getCod_cond_pastor());
			stmt.setString(2, pastorCond.getCod_language());
			rs = stmt.executeQuery();
			// Returns true only when a row exists for this code and language; no row or any
			// exception gives false.
			if (rs.next()) {
				stmt.close();
				rs.close();
				return true;
			}
			stmt.close();
			rs.close();

		} catch (Exception e) {
			System.out.println("PastorCondDAO().isCondicao:" + e);
		}
		return false;
		}
	
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		PastorCondForm pastorCond = (PastorCondForm) form;
		
		sql = "INSERT INTO pastor_cond_iurd\t"
				+ "(cod_cond_pastor,den_cond_pastor,hie_cond_pastor,cod_language)"
				+ "VALUES (?,?,?,?)";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, pastorCond.getCod_cond_pastor());
			stmt.setString(2, pastorCond.getDen_cond_pastor());
			stmt.setInt(3, pastorCond.getHie_cond_pastor());
			stmt.setString(4, pastorCond.getCod_language());
			
			stmt.execute();
			stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			
			// data echoes the code taken from the form, not a value read back from the database.
			j.put("data", pastorCond.getCod_cond_pastor());

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc",	"Erro: PastorCondDAO.insere(). Erro de Sintaxe.");
			System.out.println("PastorCondDAO.insere(). Erro de Sintaxe.");
			fechaStmt();
			
		}
		
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		
		PastorCondForm pastorCond = (PastorCondForm) form;
			
		try {
			
			JSONCompareResult compareJSON = new JSONCompareResult();
			
			// The stored row is read first so that any difference can be recorded; this lookup
			// also writes errorCode and data into the shared j.
			JSONObject pastorCondCodigo = this.buscaPastorCondPorCodigo(pastorCond);	
			
			JSONObject jPastorCond = new JSONObject();

			jPastorCond.put("data",s.BeantoJson(pastorCond));
			
			if (!pastorCondCodigo.isNull("data")) {
				
				// STRICT mode counts any extra, missing or changed field as a difference, so the
				// bean's JSON must carry the same field names as the row's JSON to compare equal.
				compareJSON = JSONCompare.compareJSON(pastorCondCodigo.getJSONObject("data"), jPastorCond.getJSONObject("data"), JSONCompareMode.STRICT);
				if (compareJSON.failed()) {
					// The alteracao entry holds the key and the library's description of the
					// differences, and it is set only when a stored row existed and differed.
					j.put("alteracao","COD_COND_PASTOR: "+ pastorCond.getCod_cond_pastor() +"; " 
							 		 +"COD_LANGUAGE: "+ pastorCond.getCod_language() +"; "
							 		 +"ALTERACAO: "	+compareJSON.getMessage().toString());			
				}	
			}
			
		// The update runs whether or not a difference was found; a key with no row updates nothing
		// and still reports success.
		sql = "UPDATE pastor_cond_iurd SET den_cond_pastor = ?,"
				+ "hie_cond_pastor = ? "
				+ "WHERE cod_cond_pastor = ? AND "
				+ "\tcod_language = ?";
		
		stmt = this.connection.prepareStatement(sql);
		stmt.setString(1, pastorCond.getDen_cond_pastor());
		stmt.setInt(2, pastorCond.getHie_cond_pastor());	
		stmt.setInt(3, pastorCond.getCod_cond_pastor());
		stmt.setString(4, pastorCond.getCod_language());		
		
		stmt.execute();
		stmt.close();
		
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc",	"Erro: PastorCondDAO.altera(). Erro de Sintaxe.");
			System.out.println("PastorCondDAO.altera(). Erro de Sintaxe.");
			fechaStmt();
			
		}
		
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		
		PastorCondForm pastorCond = (PastorCondForm) form;
		
		// Lists every condition for one language in hierarchy order; each row is appended to data,
		// which becomes a JSON array.
		sql = "SELECT * FROM pastor_cond_iurd where cod_language = ? ORDER BY hie_cond_pastor";
		
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pastorCond.getCod_language());	
			
			ResultSet rs = stmt.executeQuery();
						
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			
			while (rs.next()) {
				j.append("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc",	"Erro: PastorPastorCondDAO.lista()"+ e);
			System.out.println("PastorPastorCondDAO.lista()" + e);
			fechaStmt();
		}
		return j;
	}

	public JSONObject BuscaDinamica(PastorCondForm pastorCondicao) throws JSONException, SQLException {
		JSONArray fieldsList = null;			
		JSONObject filterClause = null;
		JSONArray orderClause = null;
		
		// Each of the three form strings is parsed as JSON only when present; a null one is passed
		// on as null to the SQL builder.
		if (pastorCondicao.getFieldList() != null) {
			fieldsList = new JSONArray(pastorCondicao.getFieldList());
		}
		
		if (pastorCondicao.getWhereClause() != null) {
			filterClause = new JSONObject(pastorCondicao.getWhereClause());
		}
		
		if (pastorCondicao.getOrderClause() != null) {
			orderClause = new JSONArray(pastorCondicao.getOrderClause());
		}
		String sql = s.geraSQLDinamico("pastor_cond_iurd", fieldsList, filterClause, orderClause, pastorCondicao.getOffset(), pastorCondicao.getSize());

		try {
			stmt = connection.prepareStatement(sql);
			// Binds the filter values into the placeholders of the generated SQL, so it takes the
			// same filter object that was used to build the statement.
			s.carregaStmt(filterClause, stmt);
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (rs.next()) {
				// Rows are appended under pastorCondicaoItem rather than data, and failures here
				// use code "1".
				j.append("pastorCondicaoItem", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PastorCondDAO.BuscaDinamica()" + e);
			System.out.println("PastorCondDAO.BuscaDinamica()" + e);
			fechaStmt();
		}
		return j;
	}

	
	@Override
	public Integer geraId() {
		int n = 0;
		// nvl turns the null maximum of an empty table into 0, so the first code is 1; with a
		// maximum of 7 the next code is 8.
		sql = "SELECT nvl(max(cod_cond_pastor),0) AS cod_cond_pastor FROM pastor_cond_iurd ";

		try {

			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();

			if (rs.next()) {
				n = Integer.parseInt((rs.getString("cod_cond_pastor")).trim());
			}
			stmt.close();
		} catch (Exception e) {
			// On any failure n stays 0 and the method returns 1.
			System.out.println("PastorCondDAO.geraCodigo()");
		}
		return n + 1;
	}

	/**
	 * Closes only the shared statement; a close error is printed and swallowed.
	 */
	private void fechaStmt() {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
			System.out.println("PastorCondDAO.fechaStmt()" + e);
		}
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		// Deletion has no body and returns null rather than a status object.
		return null;
	}	

}
