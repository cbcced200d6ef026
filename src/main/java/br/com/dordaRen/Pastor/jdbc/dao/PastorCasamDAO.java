/*
 * Reads and writes pastor–spouse marriage rows in pastor_casam_iurd over a JDBC connection
 * supplied by the caller, and reports each outcome as a JSONObject carrying errorCode, errorDesc
 * and result keys. Every method writes into the single instance field j, so keys set by earlier
 * calls on the same instance remain in later responses; the statement field is likewise reused
 * from call to call. The insert and update methods first pass the spouse to
 * ObreiroDAO.IncluirObreiro and touch the marriage table only when that call reports errorCode
 * "0". Result rows are turned into JSON by the Simplifying helper's toJson.
 */
package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroDAO;
import br.com.dordaRen.Pastor.form.PastorCasamForm;
import br.com.dordaRen.Pastor.form.PastorForm;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastorCasamDAO {

	/**
	 * Owned by the caller; no method here commits, rolls back or closes it, and ObreiroDAO is
	 * handed the same connection, so both DAOs act in whatever transaction the caller has open.
	 */
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Shared response object for every method: a failure from one call leaves errorCode "1" or
	 * "201" in place until a later call overwrites it, and "data", "dadosEsposa" or "conjuge"
	 * entries from earlier calls remain.
	 */
	JSONObject j = new JSONObject();

	public PastorCasamDAO(Connection connection) throws SQLException{
		
		this.connection = connection;
	}

	/**
	 * Looks up the marriage that is still open (no end date) and flagged current where the given
	 * pastor is either side, so a spouse code also matches a row in which that person is stored as
	 * the pastor.
	 */
	public JSONObject BuscaPastorCasam(PastorCasamForm pastorCasam) throws JSONException, SQLException {

		try {

			sql = "SELECT * FROM pastor_casam_iurd where (cod_pastor = ? or cod_conjuge = ?) and dt_fim_casamento is null and ies_atual = 'S'";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pastorCasam.getCod_pastor());
			stmt.setString(2, pastorCasam.getCod_conjuge());
			ResultSet rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// Only the first matching row goes into "data"; when nothing matches, "data" is not
			// set by this call, although a value from an earlier call may still be there.
			if(rs.next()) {
				j.put("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PastorCasamDAO.BuscaPastorCasam()" + e);
			System.out.println("PastorCasamDAO.BuscaPastorCasam()" + e);
		}
		return j;
	}
	
	/**
	 * Gets the current row for the pastor and formats both marriage dates as yyyy-mm-dd text; on
	 * success it sets only "dadosEsposa" and leaves errorCode and errorDesc untouched.
	 */
	public JSONObject BuscaCasamento(PastorForm pastor) throws JSONException, SQLException {
		sql = "SELECT pastor_casam_iurd.cod_pastor, pastor_casam_iurd.cod_conjuge, to_char(pastor_casam_iurd.dt_ini_casamento, 'yyyy-mm-dd') dt_ini_casamento, to_char(pastor_casam_iurd.dt_fim_casamento, 'yyyy-mm-dd') dt_fim_casamento, pastor_casam_iurd.cod_cond_conjuge, pastor_casam_iurd.ies_atual, pastor_casam_iurd.cod_estado_civil FROM pastor_casam_iurd  where cod_pastor = ? AND ies_atual = 'S'";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pastor.getCod_pessoa());
			ResultSet rs = stmt.executeQuery();
			if(rs.next()) {
				j.put("dadosEsposa", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch(SQLException e) {	
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PastorCasamDAO.BuscaCasamento()" + e);
			System.out.println("PastorCasamDAO.BuscaCasamento()" + e);
		}
		return j;
	}

	/**
	 * Lists every marriage of the pastor that has an end date, whatever its ies_atual flag, with
	 * the spouse's name, photo path and the civil-status label in the requested language.
	 */
	public JSONObject BuscaExCasamento(PastorForm pastor) throws JSONException, SQLException {
		sql = "SELECT pastor_casam_iurd.cod_pastor, pastor_casam_iurd.cod_conjuge, to_char(pastor_casam_iurd.dt_ini_casamento, 'yyyy-mm-dd') dt_ini_casamento, to_char(pastor_casam_iurd.dt_fim_casamento, 'yyyy-mm-dd') dt_fim_casamento, pastor_casam_iurd.cod_cond_conjuge, pastor_casam_iurd.ies_atual, pastor_casam_iurd.cod_estado_civil , pessoas_iurd.nome, pessoa_foto_iurd.caminho, estado_civil_iurd.den_estado_civil FROM pastor_casam_iurd JOIN pessoas_iurd ON pessoas_iurd.cod_pessoa = pastor_casam_iurd.cod_conjuge LEFT OUTER JOIN pessoa_foto_iurd ON pessoa_foto_iurd.cod_pessoa = pessoas_iurd.cod_pessoa LEFT OUTER JOIN estado_civil_iurd ON estado_civil_iurd.cod_estado_civil = pastor_casam_iurd.cod_estado_civil AND estado_civil_iurd.cod_language = ? where cod_pastor = ? AND pastor_casam_iurd.dt_fim_casamento IS NOT NULL ";
		try {
			stmt = connection.prepareStatement(sql);
			// The language placeholder sits in the LEFT JOIN condition, which comes before the
			// WHERE clause, so it is bound as parameter 1 and the pastor as parameter 2.
			stmt.setString(1, pastor.getCod_language());
			stmt.setString(2, pastor.getCod_pessoa());
			ResultSet rs = stmt.executeQuery();
			// append builds "exEsposas" as an array even when only one row matches; when none
			// match, the key is not added.
			while(rs.next()) {
				j.append("exEsposas", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch(SQLException e) {	
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PastorCasamDAO.BuscaExCasamento()" + e);
			System.out.println("PastorCasamDAO.BuscaExCasamento()" + e);
		}
		return j;
	}
	
	/**
	 * Registers the spouse through ObreiroDAO first, then inserts the marriage as current
	 * (ies_atual 'S') using the person code that the ObreiroDAO call returns.
	 */
	public JSONObject IncluirPastorCasam(PastorCasamForm pastorCasam) throws Exception {

		ObreiroDAO obreiro = new ObreiroDAO(connection);
		// IncluirObreiro reads the person from cod_pessoa, so the spouse code is copied there
		// before the call.
		pastorCasam.setCod_pessoa(pastorCasam.getCod_conjuge());
		JSONObject validacao = obreiro.IncluirObreiro(pastorCasam);
		if (validacao.getString("errorCode").equals("0")) {
			// The "data" value returned by IncluirObreiro replaces cod_pessoa and becomes the
			// cod_conjuge that is inserted and returned to the caller.
			pastorCasam.setCod_pessoa(validacao.getString("data"));
			sql = "INSERT INTO pastor_casam_iurd "
					+ "(cod_pastor, cod_conjuge, dt_ini_casamento, dt_fim_casamento, cod_cond_conjuge, ies_atual, cod_estado_civil) "
					+ " VALUES (?,?,?,?,?, 'S', ?)";
			try {
				Date data = null;
				// This local statement shadows the stmt field, so the field keeps whatever it
				// pointed to before.
				PreparedStatement stmt = connection.prepareStatement(sql);
				stmt.setString(1, pastorCasam.getCod_pastor_casamento());
				stmt.setString(2, pastorCasam.getCod_pessoa());
				if (pastorCasam.getDt_ini_casamento() != null) {
					data = new java.sql.Date(pastorCasam.getDt_ini_casamento().getTime());
					stmt.setDate(3, data);
				} else {
					// A type of 0 is java.sql.Types.NULL; a null start date becomes SQL NULL
					// instead of causing a NullPointerException on getTime().
					stmt.setNull(3, 0);
				}
				if (pastorCasam.getDt_fim_casamento() != null) {
					data = new java.sql.Date(pastorCasam.getDt_fim_casamento().getTime());
					stmt.setDate(4, data);
				} else {
					stmt.setNull(4, 0);
				}
				stmt.setInt(5, pastorCasam.getCod_cond_conjuge());
				stmt.setInt(6, pastorCasam.getCod_estado_civil());
				stmt.execute();
				stmt.close();
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
				j.put("data", pastorCasam.getCod_pessoa());
				// Temporary file details produced while registering the spouse are passed back so
				// the caller can act on them.
				if (!validacao.isNull("arquivosTEMP")) {
					j.put("arquivosTEMP", validacao.getJSONArray("arquivosTEMP"));
				}
			} catch (SQLException e) {
				j.put("errorCode", "201");
				j.put("errorDesc", "Erro: PastorCasamDAO.IncluirIncluirCasam(): Erro de sintaxe");
				System.out.println("PastorCasamDAO.IncluirIncluirCasam" + e);
			}
		} else {
			// On failure the ObreiroDAO response is returned as is, and from then on j refers to
			// that object, so later calls on this instance write into it.
			j = validacao;
		}
		return j;
	}

	/**
	 * Runs the same spouse registration as the insert, then updates the dates, condition and civil
	 * status of the row keyed by pastor and spouse.
	 */
	public JSONObject AlteraPastorCasam(PastorCasamForm pastorCasam) throws Exception {

		ObreiroDAO obreiro = new ObreiroDAO(connection);
		pastorCasam.setCod_pessoa(pastorCasam.getCod_conjuge());
		JSONObject validacao = obreiro.IncluirObreiro(pastorCasam);
		if (validacao.getString("errorCode").equals("0")) {
			sql = "UPDATE pastor_casam_iurd SET  dt_ini_casamento = ? " + ",dt_fim_casamento = ? "
					+ ", cod_cond_conjuge = ? " + ",cod_estado_civil = ? " + "where cod_pastor = ? and cod_conjuge = ? ";
			try {
				Date data = null;
				stmt = connection.prepareStatement(sql);
				if (pastorCasam.getDt_ini_casamento() != null) {
					data = new java.sql.Date(pastorCasam.getDt_ini_casamento().getTime());
					stmt.setDate(1, data);
				} else {
					stmt.setNull(1, 0);
				}
				if (pastorCasam.getDt_fim_casamento() != null) {
					data = new java.sql.Date(pastorCasam.getDt_fim_casamento().getTime());
					stmt.setDate(2, data);
				} else {
					stmt.setNull(2, 0);
				}
				stmt.setInt(3, pastorCasam.getCod_cond_conjuge());
				stmt.setInt(4, pastorCasam.getCod_estado_civil());
				stmt.setString(5, pastorCasam.getCod_pastor_casamento());
				// The WHERE clause uses the spouse code as the form supplied it, not the "data"
				// value returned by IncluirObreiro.
				stmt.setString(6, pastorCasam.getCod_conjuge());
				stmt.execute();
				stmt.close();
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
				if (!validacao.isNull("arquivosTEMP")) {
					j.put("arquivosTEMP", validacao.getJSONArray("arquivosTEMP"));
				}
			} catch (SQLException e) {
				j.put("errorCode", "201");
				j.put("errorDesc", "Erro: PastorCasamDAO.AlteraPastorCasam(), Erro de sintaxe");
				System.out.println("PastorCasamDAO.AlteraPastorCasam()" + e);
			}
		} else {
			j = validacao;
		}
		return j;
	}

	/**
	 * Builds a SELECT from the field list, where-clause and order JSON held in the form, with
	 * optional row-number paging, and appends each row to the "conjuge" array.
	 */
	public JSONObject BuscaDinamicaConjuge(PastorCasamForm conjuge) throws JSONException, SQLException {
		
		String campos = null, where = "", order = "";

		if (conjuge.getFieldList() != null) {
			campos = s.geraFieldsList(new JSONArray(conjuge.getFieldList()));
		}
		// The where JSON is converted to SQL text here, and the same JSON is later passed to
		// carregaStmt together with the prepared statement.
		if (conjuge.getWhereClause() != null) {
			where = s.geraClausulaWhere(new JSONObject(conjuge.getWhereClause()));
		}
		if (conjuge.getOrderClause() != null) {
			order = s.geraClausulaOrderBy(new JSONArray(conjuge.getOrderClause()));
		}
		// When no field list is given, or the list contains "*", a fixed column list is used; it
		// aliases clashing names such as cod_estado_civil_casam and nome_pastor_membro.
		if (campos == null || campos.contains("*")) {
			campos = "pastor_casam_iurd.cod_pastor, pastor_casam_iurd.cod_conjuge, pastor_casam_iurd.dt_ini_casamento, pastor_casam_iurd.dt_fim_casamento, pastor_casam_iurd.cod_cond_conjuge, pastor_casam_iurd.ies_atual, pastor_casam_iurd.cod_estado_civil cod_estado_civil_casam, pessoas_iurd.cod_pessoa, pessoas_iurd.nome, pessoas_iurd.sexo, pessoas_iurd.cod_pais, pessoas_iurd.naturalidade, pessoas_iurd.dt_nascimento, pessoas_iurd.dt_falecimento, pessoas_iurd.nome_mae, pessoas_iurd.dt_nascimento_mae, pessoas_iurd.nome_pai, pessoas_iurd.dt_nascimento_pai, pessoas_iurd.cod_estado_civil, pessoas_iurd.cod_nivel_instr, pessoas_iurd.tipo_sanguineo, pessoas_iurd.cod_estado_natural, pessoas_iurd.cod_cidade_natural, pessoas_iurd.dt_cadastro, membro_iurd.cod_pais cod_pais_membro, membro_iurd.cod_estado, membro_iurd.cod_igreja, membro_iurd.posicao_membro, membro_iurd.dt_batismo, membro_iurd.dt_batismo_es, membro_iurd.cod_pastor cod_pastor_membro, membro_iurd.cod_tip_testemunho, membro_iurd.val_testemunho, membro_iurd.observacao, membro_iurd.ies_batismo_es, obreiro_iurd.dat_ini_obra, obreiro_iurd.pastor_cons_obreiro cod_pastor_obreiro, pastor_cond_iurd.cod_cond_pastor, pastor_cond_iurd.den_cond_pastor, pastor_cond_iurd.hie_cond_pastor, pastor_cond_iurd.cod_language, pastor_membro.nome nome_pastor_membro, pastor_obreiro.nome nome_pastor_obreiro, paises_iurd.den_pais nome_pais, nivel_instr_iurd.den_nivel_instr, tipo_testemunho_iurd.den_tip_testemunho, estados_iurd.den_estado, estados_iurd.den_uf, cidades_iurd.den_cidade ";
		}

		// With paging, the order clause goes inside OVER() to number the rows, and the whole query
		// is wrapped so the outer WHERE can filter on linha.
		String sql = ((conjuge.getOffset() != null && conjuge.getSize() != null)
				? "SELECT * FROM ( SELECT row_number() OVER (" + order + ") linha, " : "SELECT ")
						+ campos + " FROM pastor_casam_iurd "
						+ " INNER JOIN pessoas_iurd ON pessoas_iurd.cod_pessoa = pastor_casam_iurd.cod_conjuge "
						+ " LEFT OUTER JOIN membro_iurd  ON membro_iurd.cod_pessoa = pessoas_iurd.cod_pessoa "
						+ " LEFT OUTER JOIN obreiro_iurd  ON obreiro_iurd.cod_pessoa = pessoas_iurd.cod_pessoa "
						+ " LEFT OUTER JOIN pastor_cond_iurd  ON pastor_casam_iurd.cod_cond_conjuge = pastor_cond_iurd.cod_cond_pastor "
						+ " LEFT OUTER JOIN pessoas_iurd pastor_membro ON pastor_membro.cod_pessoa = membro_iurd.cod_pastor " 
						+ " LEFT OUTER JOIN pessoas_iurd pastor_obreiro ON pastor_obreiro.cod_pessoa = obreiro_iurd.pastor_cons_obreiro"
						+ " LEFT OUTER JOIN paises_iurd  ON  pessoas_iurd.cod_pais = paises_iurd.cod_pais"
						+ " LEFT OUTER JOIN nivel_instr_iurd ON nivel_instr_iurd.cod_nivel_instr = pessoas_iurd.cod_nivel_instr AND nivel_instr_iurd.cod_language = paises_iurd.cod_language"
						+ " LEFT OUTER JOIN tipo_testemunho_iurd ON tipo_testemunho_iurd.cod_tip_testemunho = membro_iurd.cod_tip_testemunho AND tipo_testemunho_iurd.cod_language = paises_iurd.cod_language"
						+ " LEFT OUTER JOIN estados_iurd ON estados_iurd.cod_pais = pessoas_iurd.cod_pais AND estados_iurd.cod_estado = pessoas_iurd.cod_estado_natural" 
						+ " LEFT OUTER JOIN cidades_iurd ON cidades_iurd.cod_pais = pessoas_iurd.cod_pais AND cidades_iurd.cod_estado = pessoas_iurd.cod_estado_natural AND cidades_iurd.cod_cidade = pessoas_iurd.cod_cidade_natural";

		// Optional person tables are joined only when the generated where text mentions them by
		// name, so filters on those tables resolve without widening every query.
		if (where.contains("pessoa_form_iurd")) {
			sql += " LEFT OUTER JOIN pessoa_form_iurd  ON pessoa_form_iurd.cod_pessoa = pessoas_iurd.cod_pessoa ";
		}
		if (where.contains("pessoa_docum_iurd")) {
			sql += " LEFT OUTER JOIN pessoa_docum_iurd  ON pessoa_docum_iurd.cod_pessoa = pessoas_iurd.cod_pessoa ";
		}
		if (where.contains("pessoa_ender_iurd")) {
			sql += " LEFT OUTER JOIN pessoa_ender_iurd  ON pessoa_ender_iurd.cod_pessoa = pessoas_iurd.cod_pessoa ";
		}
		if (where != null) {
			sql += where;
		}
		if (conjuge.getOffset() != null && conjuge.getSize() != null) {
			// Offsets are zero-based while row_number starts at 1; offset 20 and size 10 give rows
			// 21 to 30.
			int skip = (Integer.parseInt(conjuge.getOffset()) + 1);
			int limit = (Integer.parseInt(conjuge.getOffset()) + Integer.parseInt(conjuge.getSize()));
			sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
		} else {
			// Without paging, the order clause is appended at the end of the plain query.
			sql += order;
		}
		try {
			stmt = connection.prepareStatement(sql);
			if (conjuge.getWhereClause() != null) {
				s.carregaStmt(new JSONObject(conjuge.getWhereClause()), stmt);
			}
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while(rs.next()) {
				j.append("conjuge", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PastorCasamDAO.BuscaDinamicaConjuge()" + e);
			System.out.println("PastorCasamDAO.BuscaDinamicaConjuge()" + e);
		}
		return j;
	}
	
	/**
	 * Runs the same open-and-current marriage lookup as BuscaPastorCasam and answers in the same
	 * way: "data" holds the first match, and no row means the key is not set by this call.
	 */
	public JSONObject isPastorCasam(PastorCasamForm pastorCasam) throws JSONException, SQLException {

		try {
			sql = "SELECT * FROM pastor_casam_iurd where (cod_pastor = ? or cod_conjuge = ?) AND ies_atual = 'S' AND dt_fim_casamento IS NULL";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pastorCasam.getCod_pastor());
			stmt.setString(2, pastorCasam.getCod_conjuge());
			ResultSet rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			if(rs.next()) {
				j.put("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PastorCasamDAO.isPastorCasam()" + e);
			System.out.println("PastorCasamDAO.isPastorCasam()" + e);
		}
		return j;
	}
	
	/**
	 * Sets ies_atual to 'N' on every row of the pastor that is flagged 'S' or has no flag, so
	 * afterwards none of that pastor's rows count as current; rows already 'N' stay as they are.
	 */
	public JSONObject AlteraStatusPastorCasam(PastorCasamForm pastorCasam) throws Exception {

		try {
			sql = "UPDATE pastor_casam_iurd SET ies_atual = 'N' WHERE cod_pastor = ? AND (ies_atual = 'S' OR ies_atual IS NULL)";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pastorCasam.getCod_pastor_casamento());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", "201");
			j.put("errorDesc", "Erro: PastorCasamDAO.AlteraStatusPastorCasam(). Erro de sintaxe");
			System.out.println("PastorCasamDAO.AlteraStatusPastorCasam()" + e);
		}	
		return j;
	}
}
