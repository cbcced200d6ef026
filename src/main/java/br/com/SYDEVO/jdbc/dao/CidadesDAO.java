/*
 * Reads and writes city rows in the cidades_iurd table, keyed by country, state and city code, and
 * reports each outcome as a JSONObject with errorCode and errorDesc. Every method prepares its
 * statement into the shared stmt and rs fields and writes into the one j object created with the
 * instance, so keys from earlier calls on the same instance remain in later results. Inserting
 * first checks the country through PaisesDAO and the state through EstadosDAO, then takes the next
 * city code from geraId(form) before running the INSERT. On failure fecha closes whatever
 * statement and result set are still held.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.CidadesForm;
import br.com.SYDEVO.form.EstadosForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CidadesDAO implements IDAO {
	private Connection connection;
	private String sql;
	private String retorno;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Created once per instance; methods overwrite errorCode and errorDesc but append to arrays
	 * such as cidades and data, so a reused instance returns rows from all earlier queries too.
	 */
	JSONObject j = new JSONObject();
	
	public CidadesDAO(Connection connection){
		this.connection = connection;
	}

	/**
	 * Closes rs and stmt and swallows close errors; the fields keep their references, so a second
	 * call only re-closes objects that are already closed.
	 */
	private void fecha() {
		try { if (rs != null) rs.close(); } catch (SQLException e) { }
		try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
	}

	public JSONObject buscaDinamica(CidadesForm cidades) throws JSONException, SQLException {
		JSONArray fieldsList    = null;
		JSONObject filterClause = null;
		JSONArray orderClause   = null; 
		
		// Each optional clause arrives as JSON text; a null leaves that clause null for
		// geraSQLDinamico, and malformed text throws JSONException here, before any statement is
		// opened.
		if( cidades.getFieldList() != null){
			fieldsList = new JSONArray(cidades.getFieldList());
		}
		if( cidades.getWhereClause() != null){
			filterClause = new JSONObject(cidades.getWhereClause());
		}
		if( cidades.getOrderClause() != null){
			orderClause = new JSONArray(cidades.getOrderClause());
		}
		
		sql = s.geraSQLDinamico( "cidades_iurd", fieldsList, filterClause, orderClause, cidades.getOffset(), cidades.getSize());
		try {
			stmt = connection.prepareStatement(sql);
			// Only the filter clause is handed to carregaStmt; the field list, order list, offset
			// and size are used only when building sql.
			s.carregaStmt(filterClause, stmt);
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");
			while (rs.next()) {				
				// append makes cidades an array with one object per row; when no row matches, the
				// key is not added.
				j.append("cidades", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");			
			j.put("errorDesc", "Erro: CidadesDAO.buscaDinamica(). Erro de Sintaxe");
			System.out.println("CidadesDAO.buscaDinamica()"+e);
			fecha();
		}
		return j;
	}
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		CidadesForm cidades = (CidadesForm) form;
		try {
			// checa se o pais existe
			PaisesDAO paisesDAO = new PaisesDAO(this.connection);
			// A missing country and a missing state both give errorCode 3 and return before a code
			// is generated or anything is written.
			if( !paisesDAO.isPais(cidades.getCod_pais())) {
				j.put("errorCode", "3");			
				j.put("errorDesc", "Pais nao existe");	
				return j;
			}
			// checa se estado existe		
			EstadosDAO estadosDAO = new EstadosDAO(this.connection);
			EstadosForm estadoForm = new EstadosForm();
			// The state is looked up by its own code together with the country code, since both
			// are set on the probe form.
			estadoForm.setCod_estado(cidades.getCod_estado());
			estadoForm.setCod_pais(cidades.getCod_pais());
			if( !estadosDAO.isEntidadeExiste(estadoForm)){
				j.put("errorCode", "3");			
				j.put("errorDesc", "Estado nao existe");	
				return j;
			}
			// geraId returns an empty string when its lookup fails, and this check turns that into
			// errorCode 1.
			cidades.setCod_cidade(this.geraId(cidades));
			if ("".equals(cidades.getCod_cidade())) {
				j.put("errorCode", "1");
				j.put("errorDesc", "Erro: CidadesDAO.insere(). Codigo da cidade nao gerado");
				return j;
			}
			sql = "INSERT INTO cidades_iurd(cod_pais,cod_estado,cod_cidade,den_cidade,den_uf,cod_ddd)  VALUES(?,?,?,?,?,?)";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cidades.getCod_pais());
			stmt.setString(2, cidades.getCod_estado());
			stmt.setString(3, cidades.getCod_cidade());
			stmt.setString(4, cidades.getDen_cidade());
			stmt.setString(5, cidades.getDen_uf());
			stmt.setString(6, cidades.getCod_ddd());
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");			
			j.put("errorDesc", "Sucesso");
			// data carries the generated city code back to the caller.
			j.put("data", cidades.getCod_cidade());
		} catch (Exception e) {
			j.put("errorCode", "1");			
			j.put("errorDesc", "Erro: CidadesDAO.insere()"+e);
			System.out.println("CidadesDAO.insere()"+e);
			fecha();
		}
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		CidadesForm cidades = (CidadesForm) form;
		// The three key columns appear only in the WHERE clause, so the key itself is not changed
		// here; the parameters must be bound with the SET columns first, then the key.
		sql = "UPDATE cidades_iurd SET den_cidade = ?,	den_uf = ?,	cod_ddd = ? WHERE cod_pais = ? AND cod_estado = ? AND cod_cidade = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cidades.getDen_cidade());
			stmt.setString(2, cidades.getDen_uf());
			stmt.setString(3, cidades.getCod_ddd());
			stmt.setString(4, cidades.getCod_pais());
			stmt.setString(5, cidades.getCod_estado());
			stmt.setString(6, cidades.getCod_cidade());
			// No update count is read, so errorCode 0 is reported whether or not a row matched the
			// key.
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");			
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", "1");			
			j.put("errorDesc", "Erro: CidadesDAO.altera()"+e);
			System.out.println("CidadesDAO.altera()"+e);
			fecha();
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		CidadesForm cidades = (CidadesForm) form;
		sql="select cod_pais,cod_estado,cod_cidade,den_cidade,den_uf,cod_ddd from cidades_iurd WHERE cod_pais = ? AND cod_estado = ? AND cod_cidade = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cidades.getCod_pais());
			stmt.setString(2, cidades.getCod_estado());
			stmt.setString(3, cidades.getCod_cidade());
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");
			while (rs.next()) {				
				// put rather than append: the full key is expected to match at most one row, and
				// if several matched only the last would remain.
				j.put("cidades", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			// Failures here report errorCode 110 rather than 1.
			j.put("errorCode", "110");			
			j.put("errorDesc", "Erro: CidadesDAO.seleciona(). Erro de Sintaxe");
			System.out.println("CidadesDAO.seleciona()"+e);
			fecha();
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		CidadesForm cidades = (CidadesForm) form;
		sql="select cod_pais,cod_estado,cod_cidade,den_cidade,den_uf,cod_ddd from cidades_iurd where cod_pais = ? and cod_estado = ?"
				+ " order by den_cidade";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cidades.getCod_pais());
			stmt.setString(2, cidades.getCod_estado());
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc","Sucesso");
			while (rs.next()) {				
				// Rows come sorted by den_cidade and are appended under data, not under the
				// cidades key used by the other readers.
				j.append("data",s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", "1");			
			j.put("errorDesc", "Erro: CidadesDAO.listaPorEstado()"+e);
			System.out.println("CidadesDAO.listaPorEstado()"+e);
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
		CidadesForm cidades = (CidadesForm) form;
		sql="select cod_pais,cod_estado,cod_cidade,den_cidade,den_uf,cod_ddd from cidades_iurd WHERE cod_pais = ? AND cod_estado = ? AND cod_cidade = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cidades.getCod_pais());
			stmt.setString(2, cidades.getCod_estado());
			stmt.setString(3, cidades.getCod_cidade());
			rs = stmt.executeQuery();
			// Any matching row is enough; fecha releases the statement before returning true.
			if (rs.next()) {
				fecha();
				return true;
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println("CidadeDAO.isEntidadeExiste()"+e);
		}
		return false;
	}

	@Override
	public Integer geraId() {
		return null;
	}
	
	public String geraId(ActionForm form){
		CidadesForm cidadesForm = (CidadesForm) form;
		retorno="";
		// nvl turns the max over a country/state pair with no cities into 0, so the first city
		// gets number 1.
		sql = "SELECT nvl(max(cod_cidade),0) AS cod_cidade FROM cidades_iurd WHERE cod_pais = ? AND cod_estado = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cidadesForm.getCod_pais());
			stmt.setString(2, cidadesForm.getCod_estado());
			rs=stmt.executeQuery();
			int n=0;
			if (rs.next()) {
				// The stored code is trimmed and parsed as a whole number; a non-numeric value
				// throws and leaves retorno empty. Example: a max of 41 gives n = 41, numero "42",
				// padded to "042" before StrZero is applied with width 4.
				n = Integer.parseInt(rs.getString("cod_cidade").trim());
				String numero = String.valueOf (n + 1).trim();
				while ( numero.length() < 3 ) {  
					numero = "0" + numero;
				}  
				retorno = s.StrZero(numero, 4);
			}
		} catch (Exception e) {
			System.out.println("CidadesDAO.geraCodigo()"+e);
		}
		// Runs on both paths, so the statement and result set are closed even after an exception.
		fecha();
		return retorno;
	}

}
