/*
 * Reads and writes the sexo_iurd table, where each row is one cod_sexo in one cod_language, and
 * reports every outcome as a JSON envelope with errorCode and errorDesc. All methods write into
 * the one shared JSONObject j and return it, so keys left by an earlier call on the same instance
 * stay in later results unless overwritten. Exceptions inside the SQL work are caught and turned
 * into errorCode 302 instead of being thrown. The caller supplies the connection, and only destroy
 * closes it.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.SexoPessoaForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SexoPessoaDAO implements IDAO {

	private Connection connection;
	private String sql;

	private PreparedStatement stmt;

	private ResultSet rs;

	private Simplifying s = new Simplifying();

	/**
	 * Shared response object: after seleciona, for example, a later filtra result on the same
	 * instance still carries the "data" key.
	 */
	JSONObject j = new JSONObject();

	public SexoPessoaDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	public void destroy() throws SQLException {
		connection.close();
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		SexoPessoaForm sexo = (SexoPessoaForm) form;

		// The three placeholders are bound in VALUES order: code, description, language.
		sql = "INSERT INTO sexo_iurd (cod_sexo, den_sexo, cod_language) VALUES (?,?,?)";

		try {
			stmt = connection.prepareStatement(sql);

			stmt.setString(1, sexo.getCod_sexo());
			stmt.setString(2, sexo.getDen_sexo());
			stmt.setString(3, sexo.getCod_language());

			stmt.execute();
			stmt.close();

			// Success is the string "0" while failures put the integer 302, so callers must handle
			// both types when checking errorCode.
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: SexoPessoaDAO.insere(). Erro de Sintaxe.");
			System.out.println("SexoPessoaDAO.insere(). Erro de Sintaxe.");

		}

		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {

		SexoPessoaForm sexo = (SexoPessoaForm) form;

		// The new description is parameter 1; the two key columns follow as parameters 2 and 3.
		sql = "update sexo_iurd set den_sexo = ? where cod_sexo=?  and cod_language=?";

		try {
			stmt = connection.prepareStatement(sql);

			stmt.setString(1, sexo.getDen_sexo());

			stmt.setString(2, sexo.getCod_sexo());
			stmt.setString(3, sexo.getCod_language());
			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: SexoPessoaDAO.altera(). Erro de Sintaxe.");
			System.out.println("SexoPessoaDAO.altera(). Erro de Sintaxe.");

		}

		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		SexoPessoaForm sexo = (SexoPessoaForm) form;

		try {

			// Builds one multi-language record: the system languages are fetched first, then the
			// table is queried once per language for the same cod_sexo.
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();

			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");

			JSONObject json = new JSONObject();
			JSONObject jsonSexo = new JSONObject();

			// Example: languages ["pt-BR","en-US"] with a row only for pt-BR give data
			// {"cod_sexo":"M","den_sexo":{"pt-BR":"...","en-US":""}}.
			for ( int i = 0 ; i < jIdiomas.length() ; i++ ){

				sql = "select cod_sexo, den_sexo, cod_language from sexo_iurd where cod_sexo=? and cod_language=?";
				stmt = connection.prepareStatement(sql);

				stmt.setString(1, sexo.getCod_sexo());				
				stmt.setString(2, jIdiomas.getString(i));

				rs = stmt.executeQuery();
								
				if (rs.next()) {					
					jsonSexo.put("cod_sexo", rs.getString("cod_sexo"));
					json.put(jIdiomas.getString(i), rs.getString("den_sexo"));
					jsonSexo.put("den_sexo", json);
					
				} else {
					json.put(jIdiomas.getString(i), "");
					// cod_sexo ends as "" only when no language has a row; any hit, earlier or
					// later, sets it to the stored code.
					if (!jsonSexo.has("cod_sexo")) jsonSexo.put("cod_sexo", "");
					jsonSexo.put("den_sexo", json);
				}

				stmt.close();
				rs.close();
			}

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			j.put("data", jsonSexo);

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: SexoPessoaDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("SexoPessoaDAO.seleciona(). Erro de Sintaxe.");

		}

		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {

		SexoPessoaForm sexo = (SexoPessoaForm) form;

		sql = "select cod_sexo, den_sexo, cod_language from sexo_iurd where cod_language=? ORDER BY cod_sexo";

		try {
			stmt = connection.prepareStatement(sql);

			stmt.setString(1, sexo.getCod_language());

			rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			// Clears rows left by a previous filtra on this instance, since append would otherwise
			// add to the old array; with no rows the key stays absent.
			j.remove("sexo");
			while (rs.next()) {

				j.append("sexo", s.toJson(rs));

			}

			stmt.close();
			rs.close();

		} catch (Exception e) {

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: SexoPessoaDAO.lista(). Erro de Sintexe.");
			System.out.println("SexoPessoaDAO.lista()" + e);

		}

		return j;

	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {

		return null;
	}

	@Override
	public Integer geraId() {
		return null;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		SexoPessoaForm sexo = (SexoPessoaForm) form;

		// Returns true when at least one row has this code and language; any exception is logged
		// and reported as false.
		sql = "select cod_sexo, den_sexo, cod_language from sexo_iurd where cod_sexo = ? and cod_language=?";
		
		try {			

			stmt = connection.prepareStatement(sql);
			
			stmt.setString(1, sexo.getCod_sexo());
			stmt.setString(2, sexo.getCod_language());

			rs = stmt.executeQuery();
									
			if(rs.next()) {
				
				stmt.close();
				rs.close();
				return true;
			}
			
			stmt.close();
			rs.close();

		} catch (Exception e) {
			System.out.println("SexoPessoaDAO.isSexo()" + e);
		}
		
		return false;

	}
}
