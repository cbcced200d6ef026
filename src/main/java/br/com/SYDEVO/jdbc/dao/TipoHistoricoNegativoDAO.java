package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.TipoHistoricoNegativoForm;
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
 * Reads and writes tipo_hist_negativo, where one code has one row per language. The fields sql,
 * stmt, rs and j are shared by all methods. An instance serves one call at a time, and j carries
 * keys over from earlier calls.
 */
public class TipoHistoricoNegativoDAO implements IDAO
{

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	private JSONObject j = new JSONObject();
	
	public TipoHistoricoNegativoDAO( Connection connection ) throws SQLException
	{
		this.connection = connection;
	}


	/**
	 * Metodo referente a utilização da rotina de Busca Dinamica
	 * @param tipo - Formulario de Tipo de Historico, deve receber em criterios o json que informa os campos de pesquisa
	 * @return json conforme registros selecionados na busca dinamica
	 * @throws JSONException
	 * @throws SQLException 
	 */
	public JSONObject buscaDinamica( TipoHistoricoNegativoForm tipo ) throws JSONException, SQLException
	{
		JSONArray fieldsList = null; //Lista os campos a serem retornados
		JSONObject filterClause = null; //Lista os componentes do WHERE
		JSONArray orderClause = null; //Lista os campos para ordenacao
		
		
		// Each criterion is optional, and a null one is passed as null to geraSQLDinamico. A
		// non-null string that is not valid JSON throws JSONException here, before any query runs.
		if( tipo.getFieldList() != null )
			fieldsList = new JSONArray( tipo.getFieldList() );
		
		if( tipo.getWhereClause() != null )
			filterClause = new JSONObject( tipo.getWhereClause() );
		
		if( tipo.getOrderClause() != null )
			orderClause = new JSONArray( tipo.getOrderClause() );
		
		//Gera o sql de acordo com os criterios
		String sql = s.geraSQLDinamico("tipo_hist_negativo", fieldsList, filterClause, orderClause, tipo.getOffset(), tipo.getSize());
		
		
		// Only SQLException is caught. Other exceptions from the query leave this method.
		try
		{
			stmt = connection.prepareStatement( sql );
			
			//Insere os dados no gerador sql
			s.carregaStmt( filterClause, stmt );
			
			rs = stmt.executeQuery();
		
			//Monta o json que sera retornado
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		
			//Converte data em json
			while( rs.next() )  j.append("tipo_hist_negativo", s.toJson( rs ) );
			
			stmt.close();
			rs.close();
					
	}catch ( SQLException e) {
		j.put("errorCode", 302);
		j.put("errorDesc", "Erro: TipoHistoricoNegativoDAO.BuscaDinamica(). Erro de Sintaxe.");
		System.out.println("TipoHistoricoNegativoDAO.BuscaDinamica()"+e);
	}
	return j;
	}

	/**
	 * Método utilizado para inserir um Tipo de Historico Negativo no BD
	 * @param form - Formulario de Tipo de Historico, deve receber os dados do Tipo de Historico
	 * @return JSONObject retorna o status de erro ou sucesso.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException
	{
		// The code is taken from the form, not generated here, and is returned under "data". The
		// same code can be inserted once per language.
		TipoHistoricoNegativoForm tipo = (TipoHistoricoNegativoForm) form; //Convertendo ActionForm para o form concreto
				
		sql = "INSERT INTO tipo_hist_negativo (cod_tip_historico, den_tip_historico, cod_language) VALUES(?,?,?)";
		
		try
		{
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, tipo.getCod_tip_historico() );
			stmt.setString(2, tipo.getDen_tip_historico());
			stmt.setString(3, tipo.getCod_language());
			
			//Executa o insert
			stmt.execute();
			
			stmt.close();
			
			//Monta o json que sera retornado
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", tipo.getCod_tip_historico());
		}catch( Exception e )
			{
				j.put("errorCode", 302);
				j.put("errorDesc", "Erro: TipoHistoricoNegativoDAO.insere(). Erro de Sintaxe.");
				System.out.println("TipoHistoricoNegativoDAO.insere()"+e);
			}
		
		return j;
	}



	/**
	 * Método utilizado para alterar um Tipo de Historico Negativo
	 * @param form - Formulario de Tipo de Historico, deve receber os dados do Tipo de Historico
	 * @return JSONObject retorna o status de erro ou sucesso.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException
	{
		TipoHistoricoNegativoForm tipo = (TipoHistoricoNegativoForm) form; // Convertendo ActionForm para o form concreto
		// Changes the description of one code in one language only. If no row matches, zero rows
		// change and success is still reported.
		sql = "\tUPDATE tipo_hist_negativo "
				+ " SET den_tip_historico = ?"
				+ " WHERE cod_tip_historico = ?"
				+ " AND cod_language = ?";	
		try
			{
			stmt = connection.prepareStatement(sql);
			stmt.setString(1,  tipo.getDen_tip_historico());
			stmt.setInt(2, tipo.getCod_tip_historico());
			stmt.setString(3,  tipo.getCod_language());
			
			stmt.execute();
			stmt.close();
			
				//Retorno do JSON para o Action
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
				}
				catch ( Exception e )
					{
					j.put("errorCode", 302);
					j.put("errorDesc", "Erro: TipoHistoricoNegativoDAO.altera(). Erro de Sintaxe.");
					System.out.println("TipoHistoricoNegativoDAO.altera()"+e);
					}
			return j;
	}

	/**
	 * Método utilizado para buscar um Tipo de Historico Negativo
	 * @param form - Formulario de Tipo de Historico, deve receber o codigo do Tipo de Historico
	 * @return JSONObject retorna o status de erro ou sucesso.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException
	{
		TipoHistoricoNegativoForm tipo = (TipoHistoricoNegativoForm) form; // Convertendo ActionForm para o form concreto
		try
			{
				// Runs one query per system language. The result maps each language code to its
				// description, using "" where that language has no row.
				JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
				JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
				
				JSONObject json = new JSONObject();
				JSONObject jsonTipo = new JSONObject();
				for (int i = 0; i < jIdiomas.length(); i++)
					{
					sql = "select * from tipo_hist_negativo where cod_tip_historico=? and cod_language=?";					
					stmt = connection.prepareStatement(sql);
					stmt.setInt(1, tipo.getCod_tip_historico());
					stmt.setString(2, jIdiomas.getString(i));			
					rs = stmt.executeQuery();
					if (rs.next())
						{
							jsonTipo.put("cod_tip_historico", rs.getString("cod_tip_historico"));
							json.put(jIdiomas.getString(i), rs.getString("den_tip_historico"));
							jsonTipo.put("den_tip_historico", json);

						}else{
							json.put(jIdiomas.getString(i),"");							
							jsonTipo.put("den_tip_historico", json);
							// cod_tip_historico is "" only until some language has a row. A code
							// found for any language is kept.
							if (!jsonTipo.has("cod_tip_historico"))
								jsonTipo.put("cod_tip_historico", "");
						}
					stmt.close();
					rs.close();
					}

				//Retorno do JSON para o Action
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
				j.put("data", jsonTipo);
			}
			catch ( Exception e )
				{
				j.put("errorCode", 302);
				j.put("errorDesc", "Erro: TipoHistoricoNegativoDAO.seleciona(). Erro de Sintaxe.");
				System.out.println("TipoHistoricoNegativoDAO.seleciona()"+e);
				}
			
			return j;
	}

	/**
	 * Método utilizado para listar os Tipos de Historico Negativo do BD
	 * @param form - Formulario de Tipo de Historico, deve receber o codigo do idioma a ser filtrado
	 * @return JSONObject retorna o status de erro ou sucesso.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException
	{
		TipoHistoricoNegativoForm tipo = (TipoHistoricoNegativoForm) form; // Convertendo ActionForm para o form concreto
		sql = "SELECT *"
				+ " FROM tipo_hist_negativo"
				+ " WHERE cod_language = ?"
				+ " ORDER BY cod_tip_historico";		
		try
		{
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, tipo.getCod_language() );

			// This local rs is used instead of the field.
			ResultSet rs = stmt.executeQuery();
			
			//Retorno do JSON para o Action
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			
			while(rs.next()) j.append("data", s.toJson(rs));
			
			stmt.close();
			rs.close();
				
		}catch ( SQLException e)
			{
				// This method reports failure as "1" rather than 302 and catches only
				// SQLException.
				j.put("errorCode", "1");
				j.put("errorDesc", "Erro: TipoHistoricoNegativoDAO.lista(). Erro de Sintaxe.");
				System.out.println("TipoHistoricoNegativoDAO.lista()"+e);
			}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException
	{
		return null;
	}

	/**
	 * Método utilizado para validar se o Tipo de Historico Negativo existe no Banco de Dados
	 * @param form - Formulario de Tipo de Historico, deve receber o codigo do Tipo de Historico
	 * @return Boolean retorna TRUE se o Tipo de Historico existe, e FALSE se nao existe 
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException
	{
		TipoHistoricoNegativoForm tipo = ( TipoHistoricoNegativoForm ) form;
		sql = "select * from tipo_hist_negativo WHERE cod_tip_historico = ? and cod_language = ? ";
		try
			{
				stmt = connection.prepareStatement(sql);
				stmt.setInt(1, tipo.getCod_tip_historico());
				stmt.setString(2, tipo.getCod_language());
				
				rs = stmt.executeQuery();
				
				// Returns true as soon as a row exists for this code and language. Any exception
				// is printed and counts as not existing.
				if(rs.next()) 
				{
					stmt.close();
					rs.close();
					return true;
				}
				
				stmt.close();
				rs.close();
			}catch(Exception e){ System.out.println("TipoHistoricoNegativoDAO.isTipoHistoricoNegativoForm()"+e); }
		
		return false;
	}

	/**
	 * Metodo utilizado para retornar o codigo maximo do Tipo de Historico Negativo+1
	 * @return retorna o proximo valor do codigo para efetuar a inserçao de um Tipo de Historico
	 */
	@Override
	public Integer geraId()
	{
		int n = 0;
		
		// nvl turns the NULL max of an empty table into 0, so the first code is 1. A max of 7
		// gives 8.
		sql = "SELECT nvl(max(cod_tip_historico),0) AS cod_tip_historico FROM tipo_hist_negativo";
		
		try
		{
			stmt = connection.prepareStatement(sql);
				
			rs = stmt.executeQuery();
		
			// The value is read as a string and trimmed before parsing. If parsing or the query
			// fails, n stays 0 and 1 is returned.
			if( rs.next() )
				n = Integer.parseInt(rs.getString("cod_tip_historico").trim());
			
			stmt.close();
			
		}catch(Exception e){ System.out.println("TipoHistoricoNegativoDAO.geraCodigo()"+e); }
		
		return n+1;
	}

}
