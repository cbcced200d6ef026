/*
 * Stores, finds and deletes the documents a person holds in the pessoa_docum_iurd table, joining
 * documentos_iurd for each document type's labels, masks and flags and paises_iurd for the country
 * name. Most methods return a JSONObject carrying errorCode and errorDesc. The report method
 * instead returns a list of FichaForm and rethrows failures. Statements, result sets, SQL text and
 * the result object j are fields shared by every method, so calls on one instance are not
 * independent of one another. estrutura calls buscaDocumentoIurd first and then reads whatever j
 * holds afterwards.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaDocumForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Struts Action and implements IDAO, but its work is done against the injected
 * connection, which no method here closes.
 */
public class PessoaDocumDAO extends Action implements IDAO {
	private Connection connection;
	/**
	 * Holds the text of the last query or delete; each method overwrites it before preparing a
	 * statement.
	 */
	private String sql;
	private String axsql;
	/**
	 * Shared statement and result set fields, reassigned by most methods; a few methods use locals
	 * of the same names instead.
	 */
	private PreparedStatement stmt;
	private ResultSet rs;
	/**
	 * Created once and never reset, so keys and appended "Documentos" entries from earlier calls
	 * on the same instance remain in the object later calls return.
	 */
	JSONObject j = new JSONObject();
	private Simplifying s = new Simplifying();
	/**
	 * Reused by insere for both the issue date and the expiry date conversions.
	 */
	Date data = null;

	public PessoaDocumDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Deletes the single row keyed by country, person and document code. A delete that matches no
	 * row still reports "Sucesso", because the result of execute is not checked.
	 */
	public JSONObject ExcluirPessoaDoc(PessoaDocumForm pessoaDoc) throws JSONException, SQLException {
		try {
			sql = "delete from pessoa_docum_iurd  where cod_pais =? and cod_pessoa =? and cod_docum =?";
			PreparedStatement stmt = connection.prepareStatement(sql);
			try {
				stmt.setString(1, pessoaDoc.getCod_pais());
				stmt.setString(2, pessoaDoc.getCod_pessoa());
				stmt.setString(3, pessoaDoc.getCod_docum());
				stmt.execute();
			} finally {
				stmt.close();
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaDocumDAO.ExcluirPessoaDoc()" + e);
			System.out.println("PessoaDocumDAO.ExcluirPessoaDoc()" + e);
		}
		return j;
	}

	public JSONObject ComparaPessoaDocum(PessoasForm pessoa) throws JSONException, SQLException {
		// Uses a fresh local object, unlike the shared j, so the result holds only this call's
		// rows. It has no "Documentos" key when the person has no documents.
		JSONObject json = new JSONObject();
		sql = "SELECT cod_pais, cod_docum, val_docum1, val_docum2, val_docum3, val_docum4, val_docum5, tip_docum, " + " dt_emissao, orgao_emiss, dt_validade FROM   pessoa_docum_iurd  "
				+ " where pessoa_docum_iurd.cod_pessoa = ?";
		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());

			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				json.append("Documentos", s.toJson(rs));
			}
			stmt.close();
			rs.close();

			// Success stores errorCode as the number 0, while failure stores the string "301".
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");
			return json;
		} catch (SQLException e) {
			json.put("errorCode", "301");
			json.put("errorDesc", "Erro: PessoaDocumDAO.ComparaPessoaDocum(). Erro de Busca.");
			System.out.println("PessoaDocumDAO.ComparaPessoaDocum()." + e);
		}
		return json;
	}

	/**
	 * Looks up which person owns a standard document (padrao '1', tip_docum '1') of the given
	 * country whose first value matches. Values 2 to 5 narrow the match only when they are
	 * non-null. Only the first matching row is read. With no match, j is returned as it stood
	 * before the call.
	 */
	public JSONObject buscarPorValor(PessoasForm pessoa) throws JSONException, SQLException {
		sql = " SELECT pessoa_docum_iurd.cod_pessoa FROM pessoa_docum_iurd  " + " INNER JOIN documentos_iurd ON documentos_iurd.cod_docum = pessoa_docum_iurd.cod_docum AND "
				+ "documentos_iurd.cod_pais = pessoa_docum_iurd.cod_pais AND documentos_iurd.padrao = '1' " + "WHERE documentos_iurd.cod_pais = ?  AND pessoa_docum_iurd.val_docum1 = ?"
				+ " AND pessoa_docum_iurd.tip_docum ='1'";
		try {
			// These appends must stay in the same order as the bindings below, or values land on
			// the wrong placeholders. For example, with val2 null and val3 and val5 set, the text
			// gains "and val_docum3 = ? and val_docum5 = ?" and the binds go to positions 3 and 4.
			if (pessoa.getVal_docum2_doc() != null) {
				sql += " and val_docum2 = ?";
			}
			if (pessoa.getVal_docum3_doc() != null) {
				sql += " and val_docum3 = ?";
			}
			if (pessoa.getVal_docum4_doc() != null) {
				sql += " and val_docum4 = ?";
			}
			if (pessoa.getVal_docum5_doc() != null) {
				sql += " and val_docum5 = ?";
			}

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pais_documento());
			stmt.setString(2, pessoa.getVal_docum1_doc());
			int indice = 3;
			if (pessoa.getVal_docum2_doc() != null) {
				stmt.setString(indice++, pessoa.getVal_docum2_doc());
			}
			if (pessoa.getVal_docum3_doc() != null) {
				stmt.setString(indice++, pessoa.getVal_docum3_doc());
			}
			if (pessoa.getVal_docum4_doc() != null) {
				stmt.setString(indice++, pessoa.getVal_docum4_doc());
			}
			if (pessoa.getVal_docum5_doc() != null) {
				stmt.setString(indice++, pessoa.getVal_docum5_doc());
			}

			rs = stmt.executeQuery();
			if (rs.next()) {
				j = s.toJson(rs);
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaDocumDAO.buscarPessoaDocumento()" + e);
			System.out.println("PessoaDocumDAO.buscarPessoaDocumento()" + e);
		}

		return j;
	}

	/**
	 * Builds a template for the person's standard document type. It sets padrao "1" on the
	 * caller's form and reads the type definition. It then reads any one existing row of that
	 * country and type (rownum = 1) to get the document's column set. That row is overlaid with
	 * the form's first value and with the definition's labels, masks and values. Any exception,
	 * including a missing cod_docum in the definition, ends in errorCode "?".
	 */
	public JSONObject estrutura(PessoasForm pessoas) throws JSONException {

		JSONObject documento = new JSONObject();

		try {
			pessoas.setPadrao("1");
			JSONObject tipoDocumento = buscaDocumentoIurd(pessoas);
			// Throws JSONException when the definition has no cod_docum, for example when no
			// definition row exists for the country; the catch below handles it.
			pessoas.setCod_docum(tipoDocumento.getString("cod_docum"));

			String sql = " SELECT cod_pais, " + "\t\t  cod_docum, " + "\t\t  val_docum1, " + "\t\t  val_docum2, " + "\t\t  val_docum3, " + "\t\t  val_docum4, " + "\t\t  val_docum5, "
					+ "\t\t  tip_docum " + " FROM pessoa_docum_iurd  " + " WHERE cod_pais = ? " + " AND cod_docum = ? " + " AND rownum = 1 ";

			stmt = this.connection.prepareStatement(sql);
			// The definition lookup filtered on getCod_pais, while this query filters on
			// getCod_pais_documento, so both must be set on the form.
			stmt.setString(1, pessoas.getCod_pais_documento());
			stmt.setString(2, pessoas.getCod_docum());

			rs = stmt.executeQuery();

			// When no row matches, j is not replaced and still refers to whatever
			// buscaDocumentoIurd left in it, which is the definition object itself when a
			// definition was found; that object is what gets wrapped below.
			if (rs.next()) {
				j = s.toJson(rs);
				j.put("val_docum1", pessoas.getVal_docum1_doc());
				if (!tipoDocumento.isNull("den_docum1")) {
					j.put("den_docum1", tipoDocumento.getString("den_docum1"));
				}
				if (!tipoDocumento.isNull("den_docum2")) {
					j.put("den_docum2", tipoDocumento.getString("den_docum2"));
				}
				if (!tipoDocumento.isNull("val_docum2")) {
					j.put("val_docum2", tipoDocumento.getString("val_docum2"));
				}
				if (!tipoDocumento.isNull("den_docum3")) {
					j.put("den_docum3", tipoDocumento.getString("den_docum3"));
				}
				if (!tipoDocumento.isNull("val_docum3")) {
					j.put("val_docum3", tipoDocumento.getString("val_docum3"));
				}
				if (!tipoDocumento.isNull("den_docum4")) {
					j.put("den_docum4", tipoDocumento.getString("den_docum4"));
				}
				if (!tipoDocumento.isNull("val_docum4")) {
					j.put("val_docum4", tipoDocumento.getString("val_docum4"));
				}
				if (!tipoDocumento.isNull("den_docum5")) {
					j.put("den_docum5", tipoDocumento.getString("den_docum5"));
				}
				if (!tipoDocumento.isNull("val_docum5")) {
					j.put("val_docum5", tipoDocumento.getString("val_docum5"));
				}
				if (!tipoDocumento.isNull("mas_docum1")) {
					j.put("mas_docum1", tipoDocumento.getString("mas_docum1"));
				}
				if (!tipoDocumento.isNull("mas_docum2")) {
					j.put("mas_docum2", tipoDocumento.getString("mas_docum2"));
				}
				if (!tipoDocumento.isNull("mas_docum3")) {
					j.put("mas_docum3", tipoDocumento.getString("mas_docum3"));
				}
				if (!tipoDocumento.isNull("mas_docum4")) {
					j.put("mas_docum4", tipoDocumento.getString("mas_docum4"));
				}
				if (!tipoDocumento.isNull("mas_docum5")) {
					j.put("mas_docum5", tipoDocumento.getString("mas_docum5"));
				}
				// Each ies_* flag is copied only when present and not "N". The flag's own value is
				// what is stored, under ies_dt_emi, orgao_emiss and dt_validade respectively.
				if (!tipoDocumento.isNull("ies_dt_emi")) {
					if (!tipoDocumento.getString("ies_dt_emi").equals("N")) {
						j.put("ies_dt_emi", tipoDocumento.getString("ies_dt_emi"));
					}
				}
				if (!tipoDocumento.isNull("ies_org_emi")) {
					if (!tipoDocumento.getString("ies_org_emi").equals("N")) {
						j.put("orgao_emiss", tipoDocumento.getString("ies_org_emi"));
					}
				}
				if (!tipoDocumento.isNull("ies_dt_val")) {
					if (!tipoDocumento.getString("ies_dt_val").equals("N")) {
						j.put("dt_validade", tipoDocumento.getString("ies_dt_val"));
					}
				}
			}
			rs.close();
			stmt.close();

		} catch (Exception e) {
			j.put("errorCode", "?");
			j.put("errorDesc", "Erro");
			System.out.println("PessoasDAO.estrutura():" + e);
		}

		// Always wraps j as a one-element "documentos" array, including after an error, so callers
		// must check errorCode inside that element.
		documento.append("documentos", j);
		return documento;
	}

	/**
	 * Reads the definition of the document type for the form's country and padrao flag, taking
	 * only the first row. padrao must be set on the form beforehand, as estrutura does. When no
	 * row matches, j is returned as it stood before the call.
	 */
	public JSONObject buscaDocumentoIurd(PessoasForm pessoas) throws SQLException, JSONException {
		String sql = " SELECT cod_docum, den_docum1, den_docum2,  den_docum3, den_docum4, den_docum5, for_docum1, for_docum2 , for_docum3, for_docum4, for_docum5, ies_dt_emi, ies_dt_val , ies_org_emi,"
				+ " mas_docum1, mas_docum2, mas_docum3, mas_docum4,  mas_docum5, mas_docum_regex_1, mas_docum_regex_2,  mas_docum_regex_3, mas_docum_regex_4, mas_docum_regex_5,  "
				+ "mas_docum_sintax_1, mas_docum_sintax_2, mas_docum_sintax_3,  mas_docum_sintax_4, mas_docum_sintax_5, nom_docum  FROM documentos_iurd WHERE cod_pais = ? AND padrao = ? ";

		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, pessoas.getCod_pais());
			stmt.setString(2, pessoas.getPadrao());
			rs = stmt.executeQuery();
			if (rs.next()) {
				j = s.toJson(rs);
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			j.put("errorCode", "?");
			j.put("errorDesc", "Erro");
			System.out.println("PessoasDAO.buscaDocumentoIurd():" + e);
		}
		return j;
	}
	
	/**
	 * Builds one FichaForm per document row of the person, each holding a single readable line for
	 * the report. Any failure is printed and rethrown wrapped in an SQLException rather than
	 * reported in JSON.
	 */
	public List<FichaForm> listaRelatorioPessoaDocumento(String cod_pessoa, String  cod_language, String caminho ) throws SQLException, JSONException {		
		System.out.println("Documentos");
		List<FichaForm> lista = new ArrayList<FichaForm>();	
		try {	
			String sql = " SELECT den_docum1 ,val_docum1,den_docum2,  val_docum2, den_docum3, val_docum3, den_docum4 , val_docum4, den_docum5 ,  val_docum5 ," 
			+ "ies_dt_emi, ies_dt_val, ies_org_emi ,dt_emissao, orgao_emiss, dt_validade  FROM pessoa_docum_iurd " 
			+ "left  JOIN documentos_iurd ON pessoa_docum_iurd.cod_docum = documentos_iurd.cod_docum"
			+ " AND  pessoa_docum_iurd.cod_pais = documentos_iurd.cod_pais " 
			+ "WHERE  cod_pessoa = ?";
			
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, cod_pessoa);					
			rs = stmt.executeQuery();

			// Each row's text is assembled from label and value pairs. For example, den_docum1
			// "RG" with val_docum1 "123" and den_docum2 "UF" with val_docum2 "SP" gives "RG 123 UF
			// SP ".
			while (rs.next()) {	
				FichaForm fichaForm = new FichaForm();				
				String documento = "";
				// A value is written only when its label exists; rows without a definition match
				// in the left join have no labels and so produce no label segments.
				if(	rs.getString("den_docum1") != null){
					documento  += rs.getString("den_docum1")+" "+rs.getString("val_docum1")+" ";
				}
				if(	rs.getString("den_docum2") != null){
					documento  += rs.getString("den_docum2")+" "+rs.getString("val_docum2")+" ";
				}
				if(	rs.getString("den_docum3") != null){
					documento  += rs.getString("den_docum3")+" "+rs.getString("val_docum3")+" ";
				}
				if(	rs.getString("den_docum4") != null){
					documento  += rs.getString("den_docum4")+" "+rs.getString("val_docum4")+" ";
				}
				if(	rs.getString("den_docum5") != null){
					documento  += rs.getString("den_docum5")+" "+rs.getString("val_docum5")+" ";
				}
				// the left join can leave the documentos_iurd flags null
				if("S".equals(rs.getString("ies_dt_emi"))){
					if(rs.getDate("dt_emissao") != null){
						// Dates are printed as dd/MM/yyyy and only when the definition flag is
						// exactly "S" and the date column is not null.
						documento = documento +" DATA DE EMISSAO "+new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate("dt_emissao")).toString()+" ";
					}
				}
				if("S".equals(rs.getString("ies_dt_val"))){
					if(rs.getDate("dt_validade") != null){
						documento = documento +" DATA DE VALIDADE "+new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate("dt_validade")).toString()+" ";
					}
				}				
				if("S".equals(rs.getString("ies_org_emi"))){
					if(rs.getString("orgao_emiss") != null){
						documento = documento +"ORGAO DE EMISSAO "+ rs.getString("orgao_emiss");
					}
				}				
				fichaForm.setDocumento(documento);				
				lista.add(fichaForm);
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			System.out.println("PessoaDocumDAO.listaRelatorioPessoaDocumento()" + e);
			throw new SQLException(e);
		}
		return lista;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		PessoaDocumForm pessoa = (PessoaDocumForm) form;
		try {
			axsql = "insert into pessoa_docum_iurd (" + "cod_pais," + "cod_pessoa," + "cod_docum," + "val_docum1," + "val_docum2," + "val_docum3," + "val_docum4," + "val_docum5,"
					+ "tip_docum," + "dt_emissao," + "orgao_emiss," + "dt_validade " + ") values (?,?,?,?,?,?,?,?,?,?,?,?)";

			stmt = this.connection.prepareStatement(axsql);
			stmt.setString(1, pessoa.getCod_pais());
			stmt.setString(2, pessoa.getCod_pessoa());
			stmt.setString(3, pessoa.getCod_docum());
			stmt.setString(4, pessoa.getVal_docum1());
			stmt.setString(5, pessoa.getVal_docum2());
			stmt.setString(6, pessoa.getVal_docum3());
			stmt.setString(7, pessoa.getVal_docum4());
			stmt.setString(8, pessoa.getVal_docum5());

			// A missing tip_docum is stored as "1", the value buscarPorValor requires when
			// matching.
			if (pessoa.getTip_docum() == (null)) {
				stmt.setString(9, "1");
			} else {
				stmt.setString(9, pessoa.getTip_docum());
			}
			if (pessoa.getDt_emissao() != null) {
				// Converts the form's date to a java.sql.Date through its millisecond value; a
				// null date is bound with java.sql.Types.NULL (0).
				data = new Date(pessoa.getDt_emissao().getTime());
				stmt.setDate(10, data);

			} else {
				stmt.setNull(10, 0);
			}
			stmt.setString(11, pessoa.getOrgao_emiss());
			if (pessoa.getDt_validade() != null) {
				data = new Date(pessoa.getDt_validade().getTime());
				stmt.setDate(12, data);
			} else {
				stmt.setNull(12, 0);
			}
			// Success keys are written before execute. A failing insert overwrites them in the
			// catch with errorCode "1".
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			stmt.execute();

			stmt.close();

		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaDocumDao.Insere()" + e);
			System.out.println("PessoaDocumDao.Insere()" + e);
		}
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		sql = "SELECT pessoa_docum_iurd.cod_pessoa, pessoa_docum_iurd.cod_pais, pessoa_docum_iurd.cod_docum, pessoa_docum_iurd.val_docum1, pessoa_docum_iurd.val_docum2, "
				+ "pessoa_docum_iurd.val_docum3, pessoa_docum_iurd.val_docum4, pessoa_docum_iurd.val_docum5, pessoa_docum_iurd.tip_docum, "
				+ "to_char(pessoa_docum_iurd.dt_emissao,'YYYY-MM-DD') dt_emissao, pessoa_docum_iurd.orgao_emiss, to_char(pessoa_docum_iurd.dt_validade,'YYYY-MM-DD') dt_validade, "
				+ "paises_iurd.den_pais, documentos_iurd.padrao, documentos_iurd.den_docum1, documentos_iurd.den_docum2, documentos_iurd.den_docum3, documentos_iurd.den_docum4, "
				+ "documentos_iurd.den_docum5, documentos_iurd.mas_docum1, documentos_iurd.mas_docum2, documentos_iurd.mas_docum3, documentos_iurd.mas_docum4, documentos_iurd.mas_docum5 "
				+ "FROM   pessoa_docum_iurd  " + "INNER JOIN paises_iurd ON paises_iurd.cod_pais = pessoa_docum_iurd.cod_pais  "
				+ "INNER JOIN documentos_iurd ON documentos_iurd.cod_docum = pessoa_docum_iurd.cod_docum  " + "	AND documentos_iurd.cod_pais = pessoa_docum_iurd.cod_pais "
				+ "WHERE pessoa_docum_iurd.cod_pessoa = ? AND " + " paises_iurd.cod_language = ?";
		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getCod_language());
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				// Appends to the shared j, so repeated calls on one instance add to the same
				// "Documentos" array. Success sets no errorCode.
				j.append("Documentos", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaDocumDAO.Seleciona()" + e);
			System.out.println("PessoaDocumDAO.Seleciona()" + e);
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		PessoaDocumForm pessoa = (PessoaDocumForm) form;
		sql = "SELECT cod_pessoa, tip_docum, dt_emissao, orgao_emiss, dt_validade FROM pessoa_docum_iurd " + "WHERE cod_pais = ? AND cod_docum = ? and val_docum1 = ?";
		try {
			if (pessoa.getVal_docum2() != null) {
				sql += " and val_docum2 = ?";
			}
			if (pessoa.getVal_docum3() != null) {
				sql += " and val_docum3 = ?";
			}
			if (pessoa.getVal_docum4() != null) {
				sql += " and val_docum4 = ?";
			}
			if (pessoa.getVal_docum5() != null) {
				sql += " and val_docum5 = ?";
			}

			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pais());
			stmt.setString(2, pessoa.getCod_docum());
			stmt.setString(3, pessoa.getVal_docum1());

			// optional filters take the next free parameter position
			int indice = 4;
			if (pessoa.getVal_docum2() != null) {
				stmt.setString(indice++, pessoa.getVal_docum2());
			}
			if (pessoa.getVal_docum3() != null) {
				stmt.setString(indice++, pessoa.getVal_docum3());
			}
			if (pessoa.getVal_docum4() != null) {
				stmt.setString(indice++, pessoa.getVal_docum4());
			}
			if (pessoa.getVal_docum5() != null) {
				stmt.setString(indice++, pessoa.getVal_docum5());
			}
			ResultSet rs = stmt.executeQuery();
			// errorCode "0" is set before the row is read, so a search that finds nothing still
			// reports "Sucesso" and simply lacks "data".
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			if (rs.next()) {
				j.put("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();

		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaDocumDAO.Filtra()" + e);
			System.out.println(" PessoaDocumDAO.Filtra()" + e);
		}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		try {
			this.sql = "delete from pessoa_docum_iurd where cod_pessoa =? ";
			PreparedStatement stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PessoaDocumDAO.Exclui().Erro de sintaxe.");
			System.out.println("PessoaDocumDAO.Exclui()" + e);
		}
		return j;
	}

	@Override
	public Integer geraId() {
		return null;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		return false;
	}
}
