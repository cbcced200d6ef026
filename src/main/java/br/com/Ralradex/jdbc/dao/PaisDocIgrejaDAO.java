/*
 * Reads and writes document definitions per country in doc_igreja_iurd, each row keyed by cod_pais
 * plus a numeric cod_docum and holding den, mas and for columns numbered 1 to 5 plus several
 * flags. insere gets its code from geraId(ActionForm), which returns max+1 for the country.
 * seleciona fetches one definition, filtra lists a country's definitions joined with den_pais from
 * paises_iurd, and listaDocumentoDosPaises covers several countries at once. All methods share
 * sql, stmt, rs and the result object j, and after a failure they call fecha to close the
 * statement and result set.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.PaisDocIgrejaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaisDocIgrejaDAO implements IDAO {

	private Connection connection;
	private String sql, retorno;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Result object shared by every method. Keys stay between calls on the same instance, which is
	 * why the list methods remove their key before filling it.
	 */
	JSONObject j = new JSONObject();

	public PaisDocIgrejaDAO(Connection connection) {
		this.connection = connection;
	}

	public JSONObject listaDocumentoDosPaises(PaisDocIgrejaForm paisDocIgreja) throws JSONException {
		// cod_pais holds JSON array text here, such as '["BRA","ARG"]', which builds 'IN (?,?)'
		// with each code bound by position. Text that isn't a JSON array throws JSONException out
		// of the method, since parsing happens before the try.
		JSONArray paises = new JSONArray(paisDocIgreja.getCod_pais());
		try {
			// one placeholder per country code
			StringBuilder listaPaises = new StringBuilder("(");
			for (int i = 0; i < paises.length(); i++) {
				listaPaises.append(i == 0 ? "?" : ",?");
			}
			listaPaises.append(")");
			
			sql = new StringBuilder("SELECT * FROM doc_igreja_iurd WHERE cod_pais IN ").append(listaPaises).toString();

			stmt = connection.prepareStatement(sql);
			for (int i = 0; i < paises.length(); i++) {
				stmt.setObject(i + 1, paises.get(i));
			}

			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// Removing the old list stops append from adding these rows to an earlier call's
			// documents. With no match, 'documentos' is absent rather than empty.
			j.remove("documentos");
			while (rs.next()) {
				j.append("documentos", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			// Unlike the other methods, a failure here reports code '1' with the exception text in
			// errorDesc.
			j.put("errorCode", "1");
			j.put("errorDesc", new StringBuilder("Erro: PaisDocIgrejaDAO.listaDocumentoDosPaises()").append(e).toString());
			System.out.println((new StringBuilder("PaisDocIgrejaDAO.listaDocumentoDosPaises()").append(e).toString()));
			fecha();
		}
		return j;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		PaisDocIgrejaForm doc = (PaisDocIgrejaForm) form;
		// If the code query failed, geraId returns an empty string, Integer.parseInt throws, no
		// row is inserted and errorCode 302 is returned.
		doc.setCod_docum(geraId(doc));

		// Columns are matched by position with setter indices 1 to 22, so a column added here
		// needs its own placeholder and a setter, with the later indices shifted.
		sql = "INSERT INTO doc_igreja_iurd " + "(cod_pais," 
											+ "	cod_docum," 
											+ "	den_docum1,"
											+ "	mas_docum1," 
											+ "	for_docum1,"
											+ "	den_docum2," 
											+ "mas_docum2,"
											+ "	for_docum2," 
											+ "	den_docum3," 
											+ "	mas_docum3," 
											+ "	for_docum3,"
											+ "	den_docum4," 
											+ "	mas_docum4," 
											+ "	for_docum4,"
											+ "den_docum5," 
											+ "	mas_docum5," 
											+ "	for_docum5," 
											+ "	padrao, nom_docum, ies_dt_emi, ies_dt_val, ies_org_emi)" + " VALUES (" 
											+ "?," 
											+ "?," 
											+ "?," 
											+ "?,"
											+ "?," 
											+ "?," 
											+ "?," 
											+ "?," 
											+ "?,"
											+ "?," 
											+ "?," 
											+ "?," 
											+ "?," 
											+ "?," 
											+ "?," 
											+ "?," 
											+ "?," 
											+ "?," 
											+ "?,"
											+ "?,"
											+ "?,"
											+ "?)";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, doc.getCod_pais());
			stmt.setInt(2, Integer.parseInt(doc.getCod_docum()));
			stmt.setString(3, doc.getDen_docum1());
			stmt.setString(4, doc.getMas_docum1());
			stmt.setString(5, doc.getFor_docum1());
			stmt.setString(6, doc.getDen_docum2());
			stmt.setString(7, doc.getMas_docum2());
			stmt.setString(8, doc.getFor_docum2());
			stmt.setString(9, doc.getDen_docum3());
			stmt.setString(10, doc.getMas_docum3());
			stmt.setString(11, doc.getFor_docum3());
			stmt.setString(12, doc.getDen_docum4());
			stmt.setString(13, doc.getMas_docum4());
			stmt.setString(14, doc.getFor_docum4());
			stmt.setString(15, doc.getDen_docum5());
			stmt.setString(16, doc.getMas_docum5());
			stmt.setString(17, doc.getFor_docum5());
			stmt.setString(18,doc.getPadrao());
			stmt.setString(19,doc.getNom_docum());
			stmt.setString(20,doc.getIes_dt_emi());
			stmt.setString(21,doc.getIes_dt_val());
			stmt.setString(22,doc.getIes_org_emi());
			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", doc.getCod_docum());
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PaisDocIgrejaDAO.insere(). Erro de Sintaxe.");
			System.out.println((new StringBuilder("PaisDocIgrejaDAO.insere()").append(e).toString()));
			fecha();
		}
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		PaisDocIgrejaForm doc = (PaisDocIgrejaForm) form;
		// Only the den and mas columns of the five groups are changed, plus padrao, nom_docum and
		// the ies flags. The for_docum values written by insere are kept. A non-numeric cod_docum
		// throws at parseInt, and errorCode 302 is returned.
		sql = " UPDATE doc_igreja_iurd SET" + " den_docum1 = ?," + " mas_docum1 = ?,"
				+ "	den_docum2 = ?,"
				+ "	mas_docum2 = ?,"
				+ "		den_docum3 = ?,"
				+ "	mas_docum3 = ?," 
				+ " den_docum4 = ?,"
				+ "	mas_docum4 = ?, " 
				+ "	den_docum5 = ?," 
				+ "	mas_docum5 = ?, " 
				+ "	padrao = ?, "
				+ "nom_docum = ?, "
				+ "ies_dt_emi = ? , "
				+ "ies_dt_val = ?,"
				+ "ies_org_emi = ? "
				+ "WHERE cod_pais = ? and" 
				+ "	cod_docum = ?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, doc.getDen_docum1());
			stmt.setString(2, doc.getMas_docum1());
			stmt.setString(3, doc.getDen_docum2());
			stmt.setString(4, doc.getMas_docum2());
			stmt.setString(5, doc.getDen_docum3());
			stmt.setString(6, doc.getMas_docum3());
			stmt.setString(7, doc.getDen_docum4());
			stmt.setString(8, doc.getMas_docum4());
			stmt.setString(9, doc.getDen_docum5());
			stmt.setString(10, doc.getMas_docum5());
			stmt.setString(11, doc.getPadrao());
			stmt.setString(12,doc.getNom_docum());
			stmt.setString(13,doc.getIes_dt_emi());
			stmt.setString(14,doc.getIes_dt_val());
			stmt.setString(15,doc.getIes_org_emi());
			stmt.setString(16, doc.getCod_pais());
			stmt.setInt(17, Integer.parseInt(doc.getCod_docum()));

			stmt.execute();
			stmt.close();

			j.put("errorCode", 0);
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PaisDocIgrejaDAO.altera().Erro de Sintaxe.");
			System.out.println((new StringBuilder("PaisDocIgrejaDAO.altera()").append(e).toString()));
			fecha();
		}

		return j;

	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PaisDocIgrejaForm doc = (PaisDocIgrejaForm) form;

		sql = " select cod_pais, cod_docum, den_docum1, mas_docum1, den_docum2, mas_docum2, den_docum3, mas_docum3,  den_docum4, mas_docum4, den_docum5, mas_docum5, padrao, nom_docum, ies_dt_emi, ies_dt_val, ies_org_emi"
				+ " from doc_igreja_iurd "
				+ " where doc_igreja_iurd.cod_pais = ? " 
				+ " AND cod_docum = ? ";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, doc.getCod_pais());
			stmt.setInt(2, Integer.parseInt(doc.getCod_docum()));
			rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// Removing 'data' first stops an earlier call's value from surviving a lookup with no
			// match. Because put is inside the loop, only the last row read is kept.
			j.remove("data");
			while (rs.next()) {
				j.put("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PaisDocIgrejaDAO.selecionaDocumentoPais(). Erro de Sintaxe.");
			System.out.println((new StringBuilder("PaisDocIgrejaDAO.selecionaDocumentoPais().").append(e).toString()));
			fecha();
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		PaisDocIgrejaForm doc = (PaisDocIgrejaForm) form;

		sql = " select doc_igreja_iurd.*, paises_iurd.den_pais from doc_igreja_iurd " + 
		          " INNER JOIN paises_iurd ON paises_iurd.cod_pais = doc_igreja_iurd.cod_pais " + 
				  " where doc_igreja_iurd.cod_pais = ?" 
				+ "	  AND cod_language = ?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, doc.getCod_pais());
			stmt.setString(2, doc.getCod_language());
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// Rows are collected with append, so a single row still gives a one-element array
			// under 'data'. With no rows, 'data' is absent.
			j.remove("data");
			while (rs.next()) {
				j.append("data", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: PaisDocIgrejaDAO.listaDocumentosPais()");
			System.out.println((new StringBuilder("PaisDocIgrejaDAO.listaDocumentosPais()").append(e).toString()));
			fecha();
		}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		return false;
	}

	@Override
	public Integer geraId() {
		return null;
	}	
	
	public String geraId(ActionForm form) {
		PaisDocIgrejaForm doc = (PaisDocIgrejaForm) form;
		retorno = "";

		// nvl turns a country with no rows into 0, so its first code is '1'. With codes up to 7
		// already present, the result is '8'. retorno stays empty if the query fails.
		sql = "SELECT nvl(max(cod_docum),0) AS cod_docum FROM doc_igreja_iurd where cod_pais = ?";

		int n = 0;
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, doc.getCod_pais());
			rs = stmt.executeQuery();

			if (rs.next()) {
				n = rs.getInt("cod_docum");
				retorno = String.valueOf(n + 1).trim();
			}
		} catch (Exception e) {
			System.out.println(new StringBuilder("PaisesDocumentosDAO.gerarCodigo()").append(e).toString());
		} finally {
			// fecha runs in finally because this method has no other close call, and insere
			// prepares its own statement right after it.
			fecha();
		}
		return retorno;
	}

	/**
	 * Each close has its own try, so a failure closing rs still lets stmt be closed. Closing a
	 * JDBC object that is already closed has no effect, so calling this after the normal close
	 * calls is fine.
	 */
	private void fecha() {
		try {
			if (rs != null) rs.close();
		} catch (Exception e) {
			System.out.println(new StringBuilder("PaisDocIgrejaDAO.fecha()").append(e).toString());
		}
		try {
			if (stmt != null) stmt.close();
		} catch (Exception e) {
			System.out.println(new StringBuilder("PaisDocIgrejaDAO.fecha()").append(e).toString());
		}
	}

}
