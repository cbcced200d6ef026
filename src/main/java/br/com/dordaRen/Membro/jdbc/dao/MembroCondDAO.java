/*
 * Reads and writes rows of membro_cond_iurd. Each row is keyed by cod_cond_membro plus
 * cod_language and carries a denomination in den_cond_membro, and results are reported as JSON
 * with errorCode, errorDesc and data keys. All methods share one connection and the instance
 * fields sql, stmt, rs and retorno, so calls on one instance must not overlap, and keys written
 * into retorno by one call stay in the object that later calls return. Before doing their own
 * work, altera and seleciona call buscaMembroCondPorCodigo to compare the stored row with the
 * form. geraId supplies a new code as the highest stored one plus one.
 */
package br.com.dordaRen.Membro.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.AuditoriaDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import br.com.dordaRen.Membro.form.MembroCondForm;
import br.com.dordaRen.Obreiro.form.TipoObreiroForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembroCondDAO implements IDAO {
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying simplifying = new Simplifying();
	
	AuditoriaDAO auditoriaDAO = new AuditoriaDAO(connection);
    /**
     * Single result object for the whole instance: methods put into it rather than building a
     * fresh one, so, for example, a "data" entry written by buscaMembroCondPorCodigo is still
     * present in the object altera returns.
     */
    JSONObject retorno = new JSONObject();
    TipoObreiroForm tipoObreiro = new TipoObreiroForm();

	public MembroCondDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	/**
	 * Fetches the row for the form's code and language. errorCode "0" is set before the row is
	 * read, so a missing row still reports success and simply adds no "data". On failure errorCode
	 * is the integer 302 rather than a string, and the closes in the catch can throw SQLException
	 * out of the method.
	 */
	public JSONObject buscaMembroCondPorCodigo(MembroCondForm membroCond) throws SQLException,	JSONException {
		sql = "select * from membro_cond_iurd where cod_cond_membro = ? and cod_language = ?";
		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setInt(1, membroCond.getCod_cond_membro());
			stmt.setString(2, membroCond.getCod_language());
			rs = stmt.executeQuery();
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			if (rs.next()) {
				retorno.put("data", simplifying.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception erro) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc","Erro: MembroCondDAO.buscaMembroCondPorCodigo(). Erro de Sintaxe");
			System.out.println("MembroCondDAO.buscaMembroCondPorCodigo()"+erro);
			if (stmt != null) stmt.close();
			if (rs != null) rs.close();
		}
		return retorno;
	}
	
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		MembroCondForm membroCond = (MembroCondForm) form;

		this.sql = "INSERT INTO membro_cond_iurd	(cod_cond_membro, den_cond_membro, cod_language)"+
				   "VALUES (?,?,?)";
		try {
			this.stmt = connection.prepareStatement(sql);
			stmt.setInt(1, membroCond.getCod_cond_membro());
			stmt.setString(2, membroCond.getDen_cond_membro());
			stmt.setString(3, membroCond.getCod_language());

			stmt.execute();
			stmt.close();

			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			retorno.put("data", membroCond.getCod_cond_membro());
		} catch (Exception e) {
			retorno.put("errorCode", "302");
			retorno.put("errorDesc", "Erro: MembroCondDAO.InserirMembroCond()"+e);
			System.out.println("MembroCondDAO.InserirMembroCond()"+e);
			try {
				if (stmt != null) stmt.close();
			} catch (SQLException ex) {
				System.out.println("MembroCondDAO.InserirMembroCond()"+ex);
			}
		}
		return retorno;
	}
	
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		MembroCondForm membroCond = (MembroCondForm) form;
		try {
			JSONCompareResult compareJSON = new JSONCompareResult();
			// The stored row is compared with the form's bean JSON in STRICT mode, so any
			// differing or extra field fails the comparison; the jsonassert message is then kept
			// under alteracao as a change record naming code and language.
			JSONObject membroCondCodigo = buscaMembroCondPorCodigo(membroCond);
			JSONObject jMembroCond = new JSONObject();
			jMembroCond.put("data", simplifying.BeantoJson(membroCond));
			// Skipped when no row exists, so a code with no stored row produces no alteracao
			// entry.
			if(!membroCondCodigo.isNull("data")) {
				compareJSON = JSONCompare.compareJSON(membroCondCodigo.getJSONObject("data"), jMembroCond.getJSONObject("data"), JSONCompareMode.STRICT);
				if (compareJSON.failed()) {
					retorno.put("alteracao", "COD_COND_MEMBRO: " + membroCond.getCod_cond_membro() +
		           			 "; COD_LANGUAGE: " + membroCond.getCod_language() + "; ALTERACAO: " + compareJSON.getMessage().toString());
				}
			}
			// Only den_cond_membro changes, while code and language select the row, so an update
			// that matches no row still reports success.
			sql = "UPDATE membro_cond_iurd SET den_cond_membro = ? "+
				  " WHERE cod_cond_membro = ? AND " + 
				  "	cod_language = ?";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, membroCond.getDen_cond_membro());
			stmt.setInt(2, membroCond.getCod_cond_membro());
			stmt.setString(3, membroCond.getCod_language());
			stmt.execute();
			stmt.close();
			
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
		}catch (Exception erro) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc","Erro: MembroCondDAO.altera(). Erro de Sintaxe."+erro);
			System.out.println("MembroCondDAO.altera(). Erro de Sintaxe."+erro);
		}
		return retorno;
	}
	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		MembroCondForm membroCond = (MembroCondForm) form;
		try {
			// Same stored-versus-form comparison as in altera, so alteracao can also appear in the
			// result of a selection.
			JSONCompareResult compareJSON = new JSONCompareResult();
			JSONObject membroCondCodigo = buscaMembroCondPorCodigo(membroCond);
			JSONObject jMembroCond = new JSONObject();
			jMembroCond.put("data", simplifying.BeantoJson(membroCond));
			if(!membroCondCodigo.isNull("data")) {
				compareJSON = JSONCompare.compareJSON(membroCondCodigo.getJSONObject("data"), jMembroCond.getJSONObject("data"), JSONCompareMode.STRICT);
				if (compareJSON.failed()) {
					retorno.put("alteracao", "COD_COND_MEMBRO: " + membroCond.getCod_cond_membro() +
		           			 "; COD_LANGUAGE: " + membroCond.getCod_language() + "; ALTERACAO: " + compareJSON.getMessage().toString());
				}
			}
			sql = "UPDATE membro_cond_iurd SET den_cond_membro = ? "+
				  " WHERE cod_cond_membro = ? AND " + 
				  "	cod_language = ?";
			// The language list comes from the system languages under the key idiomas, and each
			// entry is read as a string language code.
			IdiomaDAO idiomas = new IdiomaDAO(connection);
			JSONObject IdiomasSistema = idiomas.buscaIdiomasSistema();
			JSONArray jIdiomas        = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json    	   	  = new JSONObject();
			JSONObject jRetorno       = new JSONObject();
			// Builds one entry per language. With languages ["pt","en"] and a row only in pt, data
			// becomes {"cod_cond_membro":"3","den_cond_membro":{"pt":"<stored text>","en":""}}.
			for (int i = 0; i < jIdiomas.length();i++) {
				sql = "SELECT * FROM membro_cond_iurd WHERE cod_cond_membro = ? and cod_language = ?";
				stmt= connection.prepareStatement(this.sql);
				stmt.setInt(1, membroCond.getCod_cond_membro());
				stmt.setString(2, jIdiomas.getString(i) );
				rs = stmt.executeQuery();	
				if(rs.next()) {
				   	jRetorno.put("cod_cond_membro", rs.getString("cod_cond_membro"));
				   	json.put(jIdiomas.getString(i), rs.getString("den_cond_membro"));
				   	jRetorno.put("den_cond_membro", json);
				}else {
				   	json.put(jIdiomas.getString(i), "");
				   	jRetorno.put("den_cond_membro", json);
				   	// Keeps the key present when the first languages have no row; a later language
				   	// that has a row overwrites it with the stored code.
				   	if (!jRetorno.has("cod_cond_membro")) jRetorno.put("cod_cond_membro", "");
				}
				stmt.close();
				rs.close();
			}
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			retorno.put("data",jRetorno);	
		}catch (Exception erro) {
			// Unlike in the other methods, the exception text is neither stored nor printed here.
			retorno.put("errorCode", 302);
			retorno.put("errorDesc","Erro: MembroCondDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("MembroCondDAO.seleciona(). Erro de Sintaxe.");
		}
		return retorno;
	}
	
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		MembroCondForm membroCond = (MembroCondForm) form;
		try {
			sql = "SELECT * FROM membro_cond_iurd where cod_language = ? order by cod_cond_membro";
			stmt= this.connection.prepareStatement(this.sql);
			stmt.setString(1, membroCond.getCod_language());
			rs = stmt.executeQuery();
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			// append creates the membroCond array on the first row, so a language with no rows
			// leaves no membroCond key at all. Rows arrive in code order.
			while (rs.next()) {
				retorno.append("membroCond", simplifying.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			retorno.put("errorCode", 301);
			retorno.put("errorDesc", "Erro: MembroCondDAO.lista(). Erro de Busca");
			System.out.println("MembroCondDAO.lista()"+e);
		}
		return retorno;
	}
	
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}
	
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		MembroCondForm membroCond = (MembroCondForm) form;
		// Matches the code in any language, so true means the code is already used even if the
		// form's language has no row. Errors are printed and reported as false.
		this.sql = "select * from membro_cond_iurd where  cod_cond_membro = ?";
		try {
			stmt= connection.prepareStatement(sql);
			stmt.setInt(1, membroCond.getCod_cond_membro());
			rs = stmt.executeQuery();
			if (rs.next()) {
				stmt.close();
				rs.close();
				return true;
			}
			stmt.close();
			rs.close();
		} catch (Exception erro) {
			System.out.println("MembroCondDAO().isCondicao:"+erro);
		}
		return false;
	}
	
	@Override
	public Integer geraId() {
		int n = 0;
		// nvl turns the NULL of an empty table into 0, so the first code is 1. With codes up to 7
		// stored, max is 7 and 8 is returned. The maximum spans all languages.
		this.sql = "SELECT nvl(max(cod_cond_membro),0) AS cod_cond_membro FROM membro_cond_iurd ";
		try {
			this.stmt = connection.prepareStatement(this.sql);
			rs = this.stmt.executeQuery();
			if (rs.next())
				n = Integer.parseInt(rs.getString("cod_cond_membro").trim());
			this.stmt.close();
		} catch (Exception e) {
			System.out.println("MembroCondDAO.geraCodigo()");
		}
		return n + 1;
	}
}
