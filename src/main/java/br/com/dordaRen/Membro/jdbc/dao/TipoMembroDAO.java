/*
 * Reads and writes rows of tipo_membro, keyed by member-type code and language, through the JDBC
 * connection passed to the constructor, and wraps each outcome in a JSONObject with errorCode,
 * errorDesc and, where there is one, data. The sql, stmt and rs fields and a single retorno object
 * are shared by every method, so each call adds its keys to the same result object. altera
 * compares the stored row, read through buscaTipoMembroPorCodigo, with the form before updating
 * the description and justification flag. seleciona collects den_tipo_membro for every system
 * language, filtra lists one language ordered by code, and geraId proposes max code plus one.
 */
package br.com.dordaRen.Membro.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.AuditoriaDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import br.com.dordaRen.Membro.form.TipoMembroForm;
import br.com.dordaRen.Obreiro.form.TipoObreiroForm;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoMembroDAO implements IDAO{

	private java.sql.Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying simplifying = new Simplifying();
	AuditoriaDAO auditoria = new AuditoriaDAO(connection);
	/**
	 * Shared result object: later calls return it again with keys from earlier calls still
	 * present.
	 */
	JSONObject retorno = new JSONObject();
	TipoObreiroForm tipoObreiro = new TipoObreiroForm();
	
	
	public TipoMembroDAO(java.sql.Connection connection)
			throws java.sql.SQLException {
		this.connection = connection;
	}
	
	/**
	 * When no row matches, errorCode is still "0" and no data is put, so any data from an earlier
	 * call stays.
	 */
	public JSONObject buscaTipoMembroPorCodigo(TipoMembroForm tipoMembro)
			throws java.sql.SQLException, JSONException {

		// Traz os campos de acordo com o codigo do tipo...
		this.sql = "select * from tipo_membro where cod_tipo_membro = ? and cod_language = ?";

		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setInt(1, tipoMembro.getCod_tipo_membro());
			this.stmt.setString(2, tipoMembro.getCod_language());
			this.rs = stmt.executeQuery();
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			if (this.rs.next()) {
				/* retorna os dados do tipo...*/
				retorno.put("data", simplifying.toJson(this.rs));
			}

			this.stmt.close();
			this.rs.close();
		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc", "Erro: TipoMembroDAO.buscaTipoMembroPorCodigo(). Erro de Sintaxe");
			System.out.println("TipoMembroDAO.buscaTipoMembroPorCodigo()" + e);
			// Closes whatever was opened before the failure; the null checks cover a failed
			// prepareStatement.
			if (this.stmt != null) this.stmt.close();
			if (this.rs != null) this.rs.close();
		}

		return retorno;

	}
	

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		
		// The code comes from the form unchanged and is echoed back as data on success.
		TipoMembroForm tipoMembro = (TipoMembroForm) form;
		

		this.sql = "INSERT INTO tipo_membro" +
				"\t(cod_tipo_membro, den_tipo_membro, req_justificativa, cod_language)" +
				"VALUES (?,?,?,?)";

		try {

			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setInt(1, tipoMembro.getCod_tipo_membro());
			this.stmt.setString(2, tipoMembro.getDen_tipo_membro());
			this.stmt.setString(3, tipoMembro.getReq_justificativa());
			this.stmt.setString(4, tipoMembro.getCod_language());
			this.stmt.execute();
			this.stmt.close();
			
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			retorno.put("data", tipoMembro.getCod_tipo_membro());

		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc", "Erro: TipoMembroDAO.insere()" + e);
			System.out.println("TipoMembroDAO.insere()" + e);
			// Only stmt needs closing here because insere opens no ResultSet; a close failure is
			// printed, not rethrown.
			try {
				if (this.stmt != null) this.stmt.close();
			} catch (SQLException ex) {
				System.out.println("TipoMembroDAO.insere()" + ex);
			}
		}

		return retorno;

	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		// Updates den_tipo_membro and req_justificativa for one code/language pair; the pair
		// itself is never changed.
		TipoMembroForm tipoMembro = (TipoMembroForm) form;

		try {

			JSONCompareResult compareJSON = new JSONCompareResult();

			//Traz os atributos novos para verificar alteracão...
			JSONObject tipoMembroCodigo = buscaTipoMembroPorCodigo(tipoMembro);

			JSONObject jtipoMembro = new JSONObject();

			jtipoMembro.put("data", simplifying.BeantoJson(tipoMembro));
			
			// Because data is not cleared beforehand, this holds either the row just read or, when
			// none matched, whatever data an earlier call left in retorno.
			if (!tipoMembroCodigo.isNull("data")) {
				// STRICT mode counts any field present on only one side as a difference, so the
				// form's JSON needs the same keys as the table row.
				compareJSON = JSONCompare.compareJSON(tipoMembroCodigo.getJSONObject("data"),jtipoMembro.getJSONObject("data"),JSONCompareMode.STRICT);
				if (compareJSON.failed()) {
					retorno.put("alteracao",
							"COD_TIPO_MEMBRO: " + tipoMembro.getCod_tipo_membro() 
							+ "; COD_LANGUAGE: " + tipoMembro.getCod_language() 
							+ "; ALTERACAO: " + compareJSON.getMessage().toString());
				}	
			}

			this.sql = "UPDATE tipo_membro SET den_tipo_membro = ?, req_justificativa = ?" +
					" WHERE cod_tipo_membro = ? AND \tcod_language = ?";
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1, tipoMembro.getDen_tipo_membro());
			this.stmt.setString(2, tipoMembro.getReq_justificativa());
			this.stmt.setInt(3, tipoMembro.getCod_tipo_membro());
			this.stmt.setString(4, tipoMembro.getCod_language());
			this.stmt.execute();
			this.stmt.close();
			
			// Success does not depend on how many rows the update touched, so a missing key still
			// reports "0".
			retorno.put("errorCode","0");
			retorno.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc", "Erro: TipoMembroDAO.altera(). Erro de Sintaxe." + e);
			System.out.println("TipoMembroDAO.altera()" + e);
		}

		return retorno;

	}

	/**
	 * One query per system language. For example, with languages [pt, es] and only an es row, data
	 * is {cod_tipo_membro from the es row, den_tipo_membro: {pt: "", es: description}}.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TipoMembroForm tipoMembro = (TipoMembroForm) form;
		
		try {
			
			//Traz todos os idiomas...
			IdiomaDAO idiomas = new IdiomaDAO(this.connection);
			JSONObject IdiomasSistema = idiomas.buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			
			//Monta o json com todos os idiomas da empresa...
			for (int i = 0; i < jIdiomas.length(); i++) {

				this.sql = "SELECT * FROM tipo_membro WHERE cod_tipo_membro = ? and cod_language = ?";
				
				this.stmt = this.connection.prepareStatement(this.sql);
				this.stmt.setInt(1, tipoMembro.getCod_tipo_membro());
				this.stmt.setString(2, jIdiomas.getString(i));
				this.rs = stmt.executeQuery();

				// cod_tipo_membro is overwritten by each language that has a row; den entries
				// accumulate in the one json object keyed by language.
				if (rs.next()) {
					/*Se já houver a secão com o idioma preenchido...*/
					
					jsonTipo.put("cod_tipo_membro", rs.getString("cod_tipo_membro"));
					json.put( jIdiomas.getString(i), rs.getString("den_tipo_membro"));
					jsonTipo.put("den_tipo_membro", json);
					
				}else{
					/*Se não, retornar o campo com o idioma vazio...*/
					json.put(jIdiomas.getString(i), "");
					jsonTipo.put("den_tipo_membro", json);
					// An empty code is used only when no earlier language has supplied one.
					if (!jsonTipo.has("cod_tipo_membro")) jsonTipo.put("cod_tipo_membro", "");
				}

				stmt.close();
				rs.close();

			}

			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			retorno.put("data", jsonTipo);
			
		} catch (Exception e) {
			// Any failure, including a failure to load the languages, gives 302, and the resources
			// opened in the loop are not closed here.
			retorno.put("errorCode", 302);
			retorno.put("errorDesc", "Erro: TipoMembroDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("TipoMembroDAO.seleciona(). Erro de Sintaxe.");
		}

		return retorno;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		TipoMembroForm tipoMembro = (TipoMembroForm) form;
		
		try {

			// Only code and description are returned, ordered by code, each row appended to the
			// tipoMembro array.
			this.sql = "SELECT cod_tipo_membro, den_tipo_membro FROM tipo_membro where cod_language = ? ORDER BY cod_tipo_membro";

			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1,tipoMembro.getCod_language());
			this.rs = this.stmt.executeQuery();
			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			
			while (this.rs.next()) {
				retorno.append("tipoMembro", simplifying.toJson(rs));
			}

			stmt.close();
			rs.close();


		} catch (SQLException e) {
			// Only SQLException is caught here; a JSONException from building rows propagates to
			// the caller.
			retorno.put("errorCode", 301);
			retorno.put("errorDesc", "Erro: TipoMembroDAO.lista(). Erro de Busca");
			System.out.println("TipoMembroDAO.lista()" + e);
		}

		return retorno;

	}
	
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}

	
	/**
	 * Requires both code and language to match, so the same code in another language counts as
	 * absent; errors also return false.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		TipoMembroForm tipoMembro = (TipoMembroForm) form;
		
		this.sql = "select * from tipo_membro where cod_tipo_membro = ? and cod_language=?";
		
		try {
			this.stmt = this.connection.prepareStatement(sql);
			this.stmt.setInt(1, tipoMembro.getCod_tipo_membro());
			this.stmt.setString(2, tipoMembro.getCod_language());
			this.rs = stmt.executeQuery();
			if (rs.next()) {
				this.stmt.close();
				this.rs.close();
				return true;
			}

			this.stmt.close();
			this.rs.close();
		} catch (Exception e) {
			System.out.println("TipoMembroDAO().isTipo:" + e);
		}

		return false;
	}

	/**
	 * Highest code plus one across all languages; nvl gives 0 for an empty table, so the first
	 * code is 1, and a failure also returns 1.
	 */
	@Override
	public Integer geraId() {
		int n = 0;

		this.sql = "SELECT nvl(max(cod_tipo_membro),0) AS cod_tipo_membro FROM tipo_membro ";
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.rs = this.stmt.executeQuery();
			if (this.rs.next()) {
				n = Integer.parseInt(rs.getString("cod_tipo_membro").trim());

			}
			this.stmt.close();
		} catch (Exception e) {
			System.out.println("TipoMembroDAO.geraCodigo()");
		}

		return n + 1;
	}

}
