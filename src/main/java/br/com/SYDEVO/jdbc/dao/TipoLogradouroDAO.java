package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.TipoLogradouroForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe DAO: Esta classe efetua a comunicaçao com o Banco de dados especificamente para a tabela TipoLogradouro
 * 
 */
public class TipoLogradouroDAO implements IDAO {

	/**
	 * These fields are shared by all methods. j keeps keys from earlier calls on the same
	 * instance, so one instance serves one call at a time.
	 */
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	AuditoriaDAO auditoria;
	JSONObject j = new JSONObject();
	
	/**
	 * Closes the audit DAO first and then the connection given to the constructor. This instance
	 * cannot run queries afterwards.
	 */
	public void destroy() throws SQLException{
		auditoria.destroy();
		connection.close();
	}

	
	public TipoLogradouroDAO( Connection connection ) throws SQLException {
		this.connection = connection;
		this.auditoria = new AuditoriaDAO(connection);
	}

	/**
	 *  Método utilizado para inserir um tipo de logradouro no BD
	 *  @param form - Classe de formulario de tipo de logradouro, deve receber um Codigo de tipo de logradouro, Nome e Idioma
	 *  @return JSONObject retorna um objeto do tipo JSON.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException
	{
		// The code comes from the form, for example from geraId(), and is returned under "data".
		// Each language is inserted as its own row with the same code.
		TipoLogradouroForm tipo = (TipoLogradouroForm) form;
		sql = "INSERT INTO tipo_logradouro_iurd (cod_tip_logradouro, den_tip_logradouro, cod_language) VALUES (?,?,?)";

		try
		{
		stmt = connection.prepareStatement(sql);
		stmt.setInt(1, tipo.getCod_tip_logradouro());
		stmt.setString(2, tipo.getDen_tip_logradouro());
		stmt.setString(3, tipo.getCod_language());

		stmt.execute();

		stmt.close();

		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		j.put("data", tipo.getCod_tip_logradouro());

		}catch( Exception e ){
		j.put("errorCode", 302);
		j.put("errorDesc", "Erro: TipoLogradouroDAO.insere(). Erro de Sintaxe.");
		System.out.println("TipoLogradouroDAO.insere(). Erro Sintaxe.");
	} finally {
		fechaRecursos();
	}

	return j;
	}

	 /**
	  *  Método utilizado para alterar um tipo de logradouro
	  *  @param form - Classe de formulario de tipo de logradouro, deve receber um Codigo de tipo de logradouro, Nome e Idioma
	  *  @return JSONObject retorna um objeto do tipo JSON.
	  */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException
	{
	TipoLogradouroForm tipo = (TipoLogradouroForm) form; // Convertendo ActionForm para o form concreto

		// Only the description for this code and language changes. If no row matches, success is
		// still reported.
		sql = "update tipo_logradouro_iurd set den_tip_logradouro = ? where cod_tip_logradouro=?  and cod_language=?";

		try
		{
		stmt = connection.prepareStatement(sql);
		stmt.setString(1, tipo.getDen_tip_logradouro());
		stmt.setInt(2, tipo.getCod_tip_logradouro());
		stmt.setString(3, tipo.getCod_language());

		stmt.execute();
		stmt.close();
		//Retorno do JSON para o Action
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");

		}catch(Exception e){
		j.put("errorCode", 302);
		j.put("errorDesc", "Erro: TipoLogradouroDAO.altera(). Erro de Sintaxe.");
		System.out.println("TipoLogradouroDAO.altera(). Erro de Sintaxe.");
	} finally {
		fechaRecursos();
	}

	return j;
	}

	/**
	 *  Método utilizado para buscar um tipo de logradouro
	 *  @param form - Classe de formulario de tipo de logradouro, deve receber um Codigo de tipo de logradouro, Nome e Idioma
	 *  @return JSONObject retorna um objeto do tipo JSON, já montado.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException
	{
	TipoLogradouroForm tipo = (TipoLogradouroForm) form; // Convertendo ActionForm para o form concreto
		try
		{
			// Queries once per system language. Each language code maps to its description, or to
			// "" when that language has no row.
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			for (int i = 0; i < jIdiomas.length(); i++)
			{
			sql = "select * from tipo_logradouro_iurd where cod_tip_logradouro=? and cod_language=?";
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tipo.getCod_tip_logradouro());
			stmt.setString(2, jIdiomas.getString(i));
			rs = stmt.executeQuery();
			if (rs.next())
			{
				

				jsonTipo.put("cod_tip_logradouro", rs.getString("cod_tip_logradouro"));
				json.put(jIdiomas.getString(i), rs.getString("den_tip_logradouro"));
				jsonTipo.put("den_tip_logradouro", json);


			}else{
				json.put(jIdiomas.getString(i),"");

				jsonTipo.put("den_tip_logradouro", json);

				// The code is set to "" only while no language queried so far has a row; a later
				// match replaces it.
				if (!jsonTipo.has("cod_tip_logradouro")) jsonTipo.put("cod_tip_logradouro", "");

			}
			stmt.close();
			rs.close();
			}


			//Retorno do JSON para o Action
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);

		}catch( Exception e ){

			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoLogradouroDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("TipoLogradouroDAO.seleciona(). Erro de Sintaxe.");
		} finally {
			fechaRecursos();
		}

		return j;
	}

	/**
	 *  Método utilizado para listar os tipos de logradouros do BD
	 *  @param form - Classe de formulario de tipo de logradouro, deve receber um Idioma
	 *  @return JSONObject retorna um objeto do tipo JSON em formato de lista.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException
	{
		TipoLogradouroForm tipo = (TipoLogradouroForm) form; // Convertendo ActionForm para o form concreto

		// Rows are listed under "tipoLogradouro", not "data". With no rows the key is absent and
		// only the status is returned.
		sql = "select * from tipo_logradouro_iurd where cod_language=? ORDER BY cod_tip_logradouro";
		try
		{
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, tipo.getCod_language() );

			rs = stmt.executeQuery();

			//Retorno do JSON para o Action
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			while(rs.next()) {
				j.append("tipoLogradouro", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoLogradouroDAO.lista(). Erro de Sintexe.");
			System.out.println("TipoLogradouroDAO.lista()"+e);
		} finally {
			fechaRecursos();
		}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException
	{
		return null;
	}

	/**
	 *  Método utilizado para verificar se um tipo de logradouro existe no banco.
	 *  @param form - Classe de formulario de tipo de logradouro, deve receber um Codigo e Idioma
	 *  @return Retorna um Boolean, true para existe e false para nao possui resgistros
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {

		TipoLogradouroForm tipo = ( TipoLogradouroForm ) form;
		// Stays false when no row exists and also when the query throws.
		Boolean flag = false;
		sql = "select * from tipo_logradouro_iurd where cod_tip_logradouro = ? and cod_language=?";

		try
		{
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tipo.getCod_tip_logradouro());
			stmt.setString(2, tipo.getCod_language());

			rs = stmt.executeQuery();

			if(rs.next()) {
				flag=true;
			}

			stmt.close();
			rs.close();
			}catch(Exception e){ System.out.println("TipoLogradouroDAO.isLogradouro()"+e); } finally { fechaRecursos(); }

			return flag;
	}

	 /**
	  *  Método utilizado para gerar o proximo ID de tipo de Logradouro
	  *  @return retorna o proximo ID para ser inserido
	  */
	@Override
	public Integer geraId(){
		int n = 0;

		// nvl makes an empty table yield 0, so the first ID is 1. A max of 12 gives 13. If the
		// query fails, n stays 0 and 1 is returned.
		sql = "SELECT nvl(max(cod_tip_logradouro),0) AS cod_tip_logradouro FROM tipo_logradouro_iurd";

		try
			{
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();

			if( rs.next() ){
				n = rs.getInt("cod_tip_logradouro");
			}

			}catch(Exception e){
			System.out.println("TipoLogradouroDAO.geraId()"+e);
			} finally {
			fechaRecursos();
			}

		return n+1;
		}

	private void fechaRecursos() {
		try { if (rs != null) rs.close(); } catch (SQLException e) { }
		try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
	}


}
