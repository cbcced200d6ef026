/*
 * Reads and writes the rows of pessoa_atua_iurd that link a person (cod_pessoa) to areas in
 * area_atua_iurd, over a Connection passed in, and reports each outcome as a JSON object with
 * errorCode and errorDesc. Gated methods ask UsuarioSGDAO about the user and language and go ahead
 * when any one of seven module checks succeeds. salvarDadosPessoaAtuacao ties the rest together:
 * it reads the stored rows through ComparaPessoaAtua and compares them with the incoming array. If
 * they differ, or nothing is stored, it deletes all the person's rows through ExcluirPessoaAtuacao
 * and re-inserts each element through insere. Most methods share the fields sql, stmt, rs and j,
 * so keys written into j by one call remain in the results of later calls on the same instance.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;
import br.com.dordaRen.Pessoa.form.PessoaAtuaForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaAtuaDAO implements IDAO
{
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Created once per instance and returned by most methods, so values put by one call are still
	 * there in later results, and append on an existing key adds to the same array rather than
	 * starting a new one.
	 */
	JSONObject j = new JSONObject();
	
	
	/**
	 * Every query here, and each UsuarioSGDAO built here, uses this connection; nothing in this
	 * class closes it.
	 */
	public PessoaAtuaDAO(Connection connection) {
		this.connection = connection;
	}
	
	/**
	 * Deletes all of the person's area rows when at least one of the seven checks passes with 4
	 * (exclusion) as last argument; otherwise j gets errorCode 199 and nothing is deleted. An SQL
	 * failure during the delete is caught and reported as 302.
	 */
	public JSONObject ExcluirPessoaAtuacao(PessoasForm pessoas) throws JSONException, SQLException
	{
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		// basta um dos perfis ter permissao de exclusao
		if (! ( usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 1, 4, 4) ||
				  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_MEMBRO, 4, 4) ||
				  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_OBREIRO, 4, 4) ||
				  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_PASTOR, 4, 4) ||
				  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 2, 4) ||
				  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 3, 4) ||
				  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 6, 4) )
		)
		{
			j.put("errorCode",199);
			j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
			System.out.println(new StringBuilder().append("PessoaAtuaDAO.ExcluirPessoaAtuacao(). Usuario SEM permissao para Excluir Atuacao.").toString());
		}
		else
		{	
			try {
				sql = "delete from pessoa_atua_iurd where cod_pessoa = ?  ";
		
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, pessoas.getCod_pessoa());
			    stmt.execute();
			    stmt.close();
			    
			    // Success is stored as the string "0" while the failures use ints;
			    // salvarDadosPessoaAtuacao reads the code with optString, which yields "0" only on
			    // success.
			    j.put("errorCode","0");
				j.put("errorDesc","Sucesso");
			} 
			catch (SQLException e) 
			{
				j.put("errorCode",302);
				j.put("errorDesc","Erro: PessoaAtuaDAO.ExcluirPessoaAtuacao. Erro de sintaxe.");
				System.out.println(new StringBuilder().append("PessoaAtuaDAO.ExcluirPessoaAtuacao").append(e).toString());
			}
		}	
		return j;
	}
	
	/**
	 * Builds a SELECT from three optional JSON strings in the form (field list, where clause,
	 * order clause); a null part falls back to all columns of area_atua_iurd plus cod_pessoa, no
	 * filter, and ordering by cod_pessoa. Matching rows are appended under pessoaAtua after
	 * errorCode "0" is set.
	 */
	public JSONObject BuscaDinamica(PessoaAtuaForm pessoaAtua) throws JSONException, SQLException 
	{

		JSONArray fieldsList = null;
		JSONObject filterClause = null;
		JSONArray orderClause = null;
		String order = null;
	
		if(pessoaAtua.getFieldList() != null)
			fieldsList = new JSONArray(pessoaAtua.getFieldList());
		if(pessoaAtua.getWhereClause() != null)
			filterClause = new JSONObject(pessoaAtua.getWhereClause());
		if(pessoaAtua.getOrderClause() != null)
		{			
			orderClause = new JSONArray(pessoaAtua.getOrderClause());
			order = s.geraClausulaOrderBy(orderClause);
		}
		else
		{
			order = " ORDER BY pessoa_atua_iurd.cod_pessoa";
		}
	
		// With both offset and size present the query is wrapped so row_number() numbers the rows
		// in the chosen order, and the outer WHERE can then cut out one page.
		this.sql = (pessoaAtua.getOffset()!=null && pessoaAtua.getSize()!=null ? "SELECT * FROM ( SELECT row_number() OVER (" + order +") linha, " : "SELECT ");
		this.sql += (fieldsList != null ? s.geraFieldsList(fieldsList) : "area_atua_iurd.*, cod_pessoa") + " FROM pessoa_atua_iurd ";
		this.sql += " INNER JOIN area_atua_iurd ON area_atua_iurd.cod_area_atuacao = pessoa_atua_iurd.cod_area_atuacao";
		if (filterClause != null)
			this.sql += s.geraClausulaWhere(filterClause);
					
		if(pessoaAtua.getOffset() != null && pessoaAtua.getSize() != null)
		{
			// Offset counts skipped rows while row_number starts at 1: offset 10 and size 5 give
			// skip 11 and limit 15, so BETWEEN keeps rows 11 to 15. Non-numeric text throws
			// NumberFormatException here, before the try.
			int skip = Integer.parseInt(pessoaAtua.getOffset())+1;
			int limit = Integer.parseInt(pessoaAtua.getOffset())+Integer.parseInt(pessoaAtua.getSize());
			this.sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit + " ORDER BY linha";
					
		}else {
			// Without paging the order clause goes at the end of the plain query instead of inside
			// the window.
			this.sql += order;
		}
		
		try {
			
			stmt = connection.prepareStatement(sql);
			// filterClause is null when no where clause was sent; it is the same object that
			// produced the where text above.
			s.carregaStmt(filterClause,stmt);
			rs = stmt.executeQuery();
		    j.put("errorCode","0");
		    j.put("errorDesc","Sucesso");
		    
		    while(rs.next()) {
		    	j.append("pessoaAtua",s.toJson(rs));
			}
		    stmt.close();
			rs.close();

		} catch(SQLException e) {
			j.put("errorCode","1");
		    j.put("errorDesc",new StringBuilder().append("Erro: PessoaAtuaDAO.BuscaDinamica()").append(e).toString());
			System.out.println(new StringBuilder().append("PessoaAtuaDAO.BuscaDinamica()").append(e).toString());
		} finally {
			// On success the try already closed both, and closing again has no effect under JDBC;
			// on failure these calls release what the try left open.
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}

		return j;
		
	}
	
	/**
	 * Returns the person's rows joined with area_atua_iurd for the given language, under Atuacao,
	 * when any read check (last argument 1) passes. Without permission j comes back as it was,
	 * with no error code added, and success sets no errorCode either.
	 */
	public JSONObject BuscaPessoaAtua(PessoasForm pessoa) throws JSONException, SQLException 
	{
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		// basta um dos perfis ter permissao de consulta
		if ( usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(), 1, 4, 1) ||
			 usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(), Config.COD_MODULO_MEMBRO, 4, 1) ||
			 usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(), Config.COD_MODULO_OBREIRO, 4, 1) ||
			 usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(), Config.COD_MODULO_PASTOR, 4, 1) ||
			 usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(), 8, 2, 1) ||
			 usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(), 8, 3, 1) ||
			 usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(), 8, 6, 1) )
		{
			sql = "SELECT * FROM pessoa_atua_iurd INNER JOIN area_atua_iurd ON area_atua_iurd.cod_area_atuacao = pessoa_atua_iurd.cod_area_atuacao where cod_pessoa = ? and cod_language = ? ";
			
			try {
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, pessoa.getCod_pessoa());
				stmt.setString(2, pessoa.getCod_language());
				// This local rs hides the field, so the field keeps whatever an earlier call left
				// in it.
				ResultSet rs = stmt.executeQuery();
	
			    while(rs.next()) {
			    	j.append("Atuacao",s.toJson(rs));
				}
			    stmt.close();
				rs.close();
				
				return j;

			} catch(SQLException e) {
				j.put("errorCode",301);
				j.put("errorDesc","Erro: PessoaAtuaDAO.buscaPessoaAtua(). Erro de Busca");
				System.out.println(new StringBuilder().append("PessoaAtuaDAO.buscaPessoaAtua()").append(e).toString());
			} 
		}
		return j;
	}
	
	/**
	 * Uses a fresh object rather than j, so the result reflects only the stored rows. It reads two
	 * columns straight from pessoa_atua_iurd without ORDER BY; when the person has no rows Atuacao
	 * is never appended and stays absent, which salvarDadosPessoaAtuacao takes as the insert case.
	 */
	public JSONObject ComparaPessoaAtua(PessoasForm pessoa) throws JSONException, SQLException 
	{	
		JSONObject json=new JSONObject();
		sql = "SELECT cod_area_atuacao, den_area_atuacao FROM pessoa_atua_iurd where cod_pessoa = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			ResultSet rs = stmt.executeQuery();

		    while(rs.next()) {
		    	json.append("Atuacao",s.toJson(rs));
			}
		    stmt.close();
			rs.close();
			
			json.put("errorCode",0);
			json.put("errorDesc","Sucesso");
		} catch(SQLException e) {
			json.put("errorCode",301);
			json.put("errorDesc","Erro: PessoaAtuaDAO.ComparaPessoaAtua(). Erro de Busca.");
			System.out.println(new StringBuilder().append("PessoaAtuaDAO.ComparaPessoaAtua()").append(e).toString());
		} 
		return json;
	}
	
	/**
	 * flag says whether a write is needed and permissao whether the user may do it; when stored
	 * and incoming arrays match, neither is set and j is returned unchanged.
	 */
	public JSONObject salvarDadosPessoaAtuacao(PessoasForm pessoas, JSONObject jPessoa) throws SQLException, JSONException
	{		
		System.out.println(new StringBuilder().append("salvando atuacao dordaRen ").append(jPessoa.getString("atuacao")).toString());
		
		boolean flag = false;
		boolean permissao = false;
		
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		JSONObject comparaPessoaAtua = ComparaPessoaAtua(pessoas);
		if ( ! comparaPessoaAtua.isNull("Atuacao")) {
			// STRICT mode demands the same array order and no extra fields, so the same areas in
			// another order, or incoming objects with more keys than the two stored columns, count
			// as a change.
			JSONCompareResult compareJSON = JSONCompare.compareJSON(comparaPessoaAtua.getJSONArray("Atuacao"), jPessoa.getJSONArray("atuacao"), JSONCompareMode.STRICT);
			if (compareJSON.failed()){
				// alteracao: basta um dos perfis ter permissao
				permissao = ( usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 1, 4, 3) ||
							  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_MEMBRO, 4, 3) ||
							  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_OBREIRO, 4, 3) ||
							  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_PASTOR, 4, 3) ||
							  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 2, 3) ||
							  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 3, 3) ||
							  usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 6, 3) );
				flag = true;
			} 
			else{	
				flag = false;
				//NAO ALTERA
			}
		} 
		else {
			// inclusao: basta um dos perfis ter permissao
			permissao = ( usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 1, 4, 2) ||
					      usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_MEMBRO, 4, 2) ||
					      usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_OBREIRO, 4, 2) ||
					      usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_PASTOR, 4, 2) ||
					      usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 2, 2) ||
					      usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 3, 2) ||
					      usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 6, 2) );
			// With no stored rows any incoming array, even an empty one, leads to a write, so the
			// inclusion checks (last argument 2) decide.
			flag = true;
		}

		if(flag){
			if( ! permissao){
				j.put("errorCode","199");
				j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
				// INCLUIR or ALTERAR is chosen by the same isNull test that picked the branch
				// above.
				System.out.println(new StringBuilder().append("PessoasDAO.salvarDadosPessoa(). Usuario SEM permissao para "
														).append(comparaPessoaAtua.isNull("Atuacao") ? "INCLUIR" : "ALTERAR")
														.append(" atuacao da Pessoa").toString());
			}
			else{	
				
				// The array is parsed again from the string form of atuacao; the comparison above
				// read the same key with getJSONArray.
				JSONArray pessoaAtuacoesJson = new JSONArray(jPessoa.getString("atuacao"));
				
				//exclui todas as áreas de atuação.
				j = ExcluirPessoaAtuacao(pessoas);

				// The delete just above repeats its own check at the exclusion level; if that
				// fails j holds 199, the loop never runs, and the old rows stay. Each pass also
				// needs the previous insert to have left errorCode "0".
				for(int i=0; "0".equals(j.optString("errorCode")) && i<pessoaAtuacoesJson.length(); i++){
					JSONObject pessoaAtuacaoJson = (JSONObject) pessoaAtuacoesJson.get(i);
					
					PessoaAtuaForm pessoaAtuaForm = new PessoaAtuaForm();
					pessoaAtuaForm.setCod_pessoa(pessoas.getCod_pessoa());

					//preenche o bean via JSON
					pessoaAtuaForm = s.JsonToBean(pessoaAtuaForm, pessoaAtuacaoJson);	
					
					j = insere(pessoaAtuaForm);
					
					// Stops at the first failed insert, so rows inserted before it remain, later
					// ones are not tried, and the old rows are already gone.
					if( ! j.getString("errorCode").equals("0")){
						break;
					}
				}
			}
		}
		
		return j;
	
	}
	/**
	 * Returns one FichaForm per area name linked to the person in the given language; any
	 * exception is logged and rethrown wrapped in SQLException, so callers see only that type.
	 */
	public List<FichaForm> listaRelatorioPessoaAtua(String cod_pessoa, String cod_language, String caminho) throws SQLException, JSONException {
		System.out.println("Atuacao");
		List<FichaForm> lista = new ArrayList<FichaForm>();	
		try{
			// This local sql hides the field, unlike the other methods, which overwrite it.
			String sql = "SELECT area_atua_iurd.den_area_atuacao "
							+ "FROM pessoa_atua_iurd "
							+ "INNER JOIN area_atua_iurd "
							+ "ON pessoa_atua_iurd.cod_area_atuacao = area_atua_iurd.cod_area_atuacao "
							+ "WHERE cod_pessoa = ? AND cod_language=?";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cod_pessoa);
			stmt.setString(2, cod_language);
			
			rs = stmt.executeQuery();	
			while(rs.next()){
				
				FichaForm fichaForm = new FichaForm();
					
				fichaForm.setDen_area_atuacao(rs.getString("den_area_atuacao"));

				lista.add(fichaForm);
				
			}
			
			return lista;
			
			} catch(Exception e) {
				System.out.println(new StringBuilder().append("PessoaAtuaDAO.listaRelatorioPessoaAtua()").append(e).toString());
				throw new SQLException(e);
			} finally {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			}
	}


	/**
	 * Inserts one link row from a PessoaAtuaForm; any other form type fails the cast with
	 * ClassCastException. Success sets errorCode "0" and an SQL error sets "1" with the exception
	 * text, which ends the loop in salvarDadosPessoaAtuacao.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		
		PessoaAtuaForm pessoa = (PessoaAtuaForm) form;
		
		sql = "INSERT INTO pessoa_atua_iurd(cod_pessoa, cod_area_atuacao, den_area_atuacao) VALUES (?,?,?)";
		
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setInt(2, pessoa.getCod_area_atuacao());
			stmt.setString(3, pessoa.getDen_area_atuacao());
			stmt.execute();
			stmt.close();
			j.put("errorCode","0");
		    j.put("errorDesc","Sucesso");
		} 
		catch(SQLException e) 
		{	j.put("errorCode","1");
		    j.put("errorDesc",new StringBuilder().append("Erro: PessoaAtuaDAO. Insere").append(e).toString());
			System.out.println(new StringBuilder().append("PessoaAtuaDAO. Insere").append(e).toString());
		}			
		
		return j;
	}

	/**
	 * altera and filtra both return null, so code calling them through IDAO gets no JSON object
	 * back.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * Same join and filters as BuscaPessoaAtua with PessoasForm, but with no permission check and
	 * only the two area columns; success appends Atuacao entries without setting errorCode.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		PessoasForm pessoa = (PessoasForm) form;		
		
		sql = "SELECT area_atua_iurd.cod_area_atuacao, area_atua_iurd.den_area_atuacao"
									+" FROM pessoa_atua_iurd"
									+" INNER JOIN area_atua_iurd ON area_atua_iurd.cod_area_atuacao = pessoa_atua_iurd.cod_area_atuacao"
									+" where cod_pessoa = ? and cod_language = ? ";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getCod_language());
			ResultSet rs = stmt.executeQuery();

		    while(rs.next()) {
		    	j.append("Atuacao",s.toJson(rs));
			}
		    stmt.close();
			rs.close();
			
		} catch(SQLException e) {
			j.put("errorCode",301);
			j.put("errorDesc","Erro: PessoaAtuaDAO.buscaPessoaAtua(). Erro de Busca");
			System.out.println(new StringBuilder().append("PessoaAtuaDAO.buscaPessoaAtua()").append(e).toString());
		} 
		
		return j;
		
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * Deletes the same rows as ExcluirPessoaAtuacao but without any permission check, and reports
	 * an SQL failure as "1" rather than 302.
	 */
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		
		PessoasForm pessoa = (PessoasForm) form;
		
		try {
			sql = "DELETE FROM pessoa_atua_iurd WHERE cod_pessoa = ?";
			
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.execute();
			stmt.close();
			
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
		}			
		catch(SQLException e) 
		{	j.put("errorCode","1");
			j.put("errorDesc",new StringBuilder().append("Erro: PessoaAtuaDAO.Exclui").append(e).toString());
			System.out.println(new StringBuilder().append("PessoaAtuaDAO.Exclui").append(e).toString());
		}
		
		return j;
	}
	
	/**
	 * True when at least one row matches the person and area. Any exception is logged and yields
	 * false, so a failed query looks like a missing row; only stmt is closed, which under JDBC
	 * also closes its open result set.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form)  throws JSONException {
		
		PessoaAtuaForm pessoa = (PessoaAtuaForm) form;
		Boolean flag=false;
		
		sql =  "select * from pessoa_atua_iurd  WHERE  cod_pessoa = ?  and  cod_area_atuacao = ? ";
		try {
			
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setInt(2, pessoa.getCod_area_atuacao());
			rs = stmt.executeQuery();
			if(rs.next())
				flag= true;
		}
		catch (Exception e){
			System.out.println(new StringBuilder().append("PessoasDAO.isEntidadeExiste()").append(e).toString());
		}
		finally {
			try {
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				System.out.println(new StringBuilder().append("PessoasDAO.isEntidadeExiste()").append(e).toString());
			}
		}
		return flag;
	}

	/**
	 * Returns null; insere takes both key columns, cod_pessoa and cod_area_atuacao, from the form.
	 */
	@Override
	public Integer geraId() {
		return null;
	}
	
	/**
	 * Overload for PessoaAtuaForm: reads every column of the person's rows without join, language
	 * filter or permission check, appending them under data after errorCode "0".
	 */
	public JSONObject BuscaPessoaAtua(PessoaAtuaForm pessoaAtua) throws JSONException, SQLException 
	{	
		sql = "SELECT * FROM pessoa_atua_iurd where cod_pessoa = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoaAtua.getCod_pessoa());
			ResultSet rs = stmt.executeQuery();
		    j.put("errorCode","0");
		    j.put("errorDesc","Sucesso");
		    while(rs.next()) {
		    	j.append("data",s.toJson(rs));
			}
		    stmt.close();
			rs.close();
		} catch(SQLException e) {
			j.put("errorCode","1");
		    j.put("errorDesc",new StringBuilder().append("Erro: PessoaAtuaDAO.buscaPessoaAtua()").append(e).toString());
			System.out.println(new StringBuilder().append("PessoaAtuaDAO.buscaPessoaAtua()").append(e).toString());
		} 

		return j;
		
	}
}
