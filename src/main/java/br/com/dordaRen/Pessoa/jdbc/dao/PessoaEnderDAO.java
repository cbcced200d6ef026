/*
 * Reads, inserts and deletes a person's addresses in pessoa_ender_iurd through a JDBC connection
 * supplied by the caller. Most methods report success or failure as a JSONObject with errorCode
 * and errorDesc instead of throwing. Every query shares the fields sql, stmt and rs, and fecha
 * closes stmt and rs after each one, so one instance must not run two methods at the same time.
 * Most methods write into the single field j and return it, so keys and appended arrays from
 * earlier calls on the same instance stay in later results. BuscaPessoaEnder and
 * ExcluirPessoaEndereco first ask UsuarioSGDAO for permission, and geraId supplies the next
 * address sequence number for a person.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaEnderForm;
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

public class PessoaEnderDAO implements IDAO {

	/**
	 * The connection belongs to the caller and fecha never closes it; only the statement and
	 * result set made here are closed.
	 */
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	
	/**
	 * One JSONObject shared by every call on this instance. ComparaPessoaEnder and
	 * listaRelatorioPessoaEndereco do not use it, but the other query methods put and append into
	 * it without clearing it first.
	 */
	JSONObject j = new JSONObject();

	public PessoaEnderDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Runs in the finally block of every query method. Closing a Statement or ResultSet that is
	 * already closed has no effect in JDBC, so it is harmless after the explicit close calls
	 * elsewhere. Failures are only printed, so they never hide the method's own result.
	 */
	private void fecha() {
		try {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		} catch (SQLException e) {
			System.out.println("PessoaEnderDAO.fecha()" + e);
		}
	}

	/* Método Busca Pessoa_ender por seq_pessoa_ender */
	public JSONObject BuscaPessoaEnderPorSequencial(PessoaEnderForm pessoaEnder) throws JSONException{
			
			// Selects by the composite key cod_pessoa plus seq_pessoa_ender, so at most one
			// address is expected.
			sql = "SELECT bairro, cep, cidade, cod_estado, cod_pais, complemento, "
					+ "endereco, ies_ativo, numero, tipo_log FROM pessoa_ender_iurd where " 
					+ "cod_pessoa = ? AND seq_pessoa_ender = ?";
	
			try {
				stmt = this.connection.prepareStatement(sql);
				
				stmt.setString(1, pessoaEnder.getCod_pessoa());
				stmt.setInt(2, pessoaEnder.getSeq_pessoa_ender());
				
				rs = stmt.executeQuery();
	
				// The success codes are set before any row is checked. When no address matches,
				// the result still says success but has no "data" key.
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
	
				if (rs.next()) {
					// Only the first row is converted; s.toJson is given the ResultSet already
					// moved to that row.
					j.put("data", s.toJson(rs));
				}
	
			} catch (Exception e) {
				j.put("errorCode", "1");
				j.put("errorDesc", "Erro: PessoaEnderDAO.BuscaPessoaEnder()" + e);
	
				System.out.println("PessoaEnderDAO.BuscaPessoaEnder()" + e);
			} finally {
				fecha();
			}
		
		return j;
	}
	
	/* Método Busca Pessoa_Ender */
	public JSONObject BuscaPessoaEnder(PessoasForm pessoa) throws JSONException, SQLException {
		// The DAO made here shares this DAO's connection.
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		
		// Seven calls to verificaPermissaoAcesso, each with last argument 1, joined by
		// short-circuit OR. Checking stops at the first call that returns true.
		if(	usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),1,8,1) ||
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),Config.COD_MODULO_MEMBRO,8,1) ||
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),Config.COD_MODULO_OBREIRO,8,1) || 
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),Config.COD_MODULO_PASTOR,8,1) ||
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),8,2,1) ||
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),8,3,1) ||
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),8,6,1) ){
			
			// When any check passes, j is replaced by filtra's result. Otherwise j is returned as
			// left by earlier calls, with no permission error set.
			j = filtra(pessoa);
		}
		return j;
	}

	/* Método para Comparar Pessoa_Endereco*/
	public JSONObject ComparaPessoaEnder(PessoasForm pessoas) throws JSONException {
		// A fresh local object, unlike j, so each call returns only its own addresses. The codes
		// are integers here (0 or 301), while most other methods use strings.
		JSONObject json = new JSONObject();
		
		sql = "SELECT tipo_log, endereco, numero, complemento, cidade, cep, cod_pais, cod_estado, bairro  FROM pessoa_ender_iurd  where cod_pessoa = ?";

		try {
			stmt = this.connection.prepareStatement(sql);
			//seta o parâmetro 
			stmt.setString(1, pessoas.getCod_pessoa());
			

			rs = stmt.executeQuery();
			
			while(rs.next()){
				// append creates the "Enderecos" array on the first row and adds to it after that.
				// When there are no rows, the key is absent.
				json.append("Enderecos", s.toJson(rs));
			}
			
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			json.put("errorCode", 301);
			json.put("errorDesc", "Erro: PessoaEnderDAO.BuscaPessoaEnder(). Erro de Busca");

			System.out.println("PessoaEnderDAO.BuscaPessoaEnder()" + e);
		} finally {
			fecha();
		}
		return json;
	}

	/* Método de Exclusão de endereco do cod_pessoa */
	public JSONObject ExcluirPessoaEndereco(PessoasForm pessoa) throws JSONException, SQLException {
		
		// Uses the same seven permission combinations as BuscaPessoaEnder, but with 4 as the last
		// argument. Only when one of them passes are all addresses of cod_pessoa deleted.
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		
		//verifica se o usuário possui permissão de excluir
		if(	usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),1,8,4) ||
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),Config.COD_MODULO_MEMBRO,8,4) ||
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),Config.COD_MODULO_OBREIRO,8,4) || 
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),Config.COD_MODULO_PASTOR,8,4) ||
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),8,2,4) ||
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),8,3,4) ||
			usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(),pessoa.getCod_language(),8,6,4) ){
			
			
			try {
				//prepara a variável sql
				sql = "DELETE FROM pessoa_ender_iurd WHERE cod_pessoa = ? ";
				
				//prepara o statement
				stmt = this.connection.prepareStatement(sql);
				//seta os parâmetros 
				stmt.setString(1, pessoa.getCod_pessoa());
				//executa o statement
				stmt.execute();
				// The statement is closed here and again by fecha, which JDBC allows.
				stmt.close();
				
				//retorna o json
				j.put("errorCode", 0);
				j.put("errorDesc", "Sucesso");
			} catch (Exception e) {
				j.put("errorCode", 302);
				j.put("errorDesc", "Erro: PessoaEnderDAO.ExcluirPessoaEndereco(). Erro de sintaxe.");

				System.out.println("PessoaEnderDAO.ExcluirPessoaEndereco()" + e);
			} finally {
				fecha();
			}
		} else { //senão, retorna um erro.
			// 199 marks a denied permission, as distinct from 302 for a failed delete.
			j.put("errorCode", 199);
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");

			System.out.println("PessoaEnderDAO.ExcluirPessoaEndereco(). Usuario SEM permissao para Excluir Endereco.");
		}
		
		return j;
	}
	
	/* Método Busca Dinâmica da Entidade */
	public JSONObject BuscaDinamica(PessoaEnderForm pessoaEnder) throws JSONException, SQLException {
		// cria as variáveis utilizadas
		String campos 	= null;
		// where and order start empty, so concatenating them adds nothing when the form gives no
		// clause.
		String where 	= "";
		String order 	= "";

		
		// Each clause arrives as a JSON string. Malformed JSON throws JSONException out of the
		// method before any SQL runs.
		if(pessoaEnder.getFieldList() 		!= null) campos   = s.geraFieldsList(new JSONArray(pessoaEnder.getFieldList()));    
		if(pessoaEnder.getWhereClause() 	!= null) where 	  = s.geraClausulaWhere(new JSONObject(pessoaEnder.getWhereClause()));      
		if(pessoaEnder.getOrderClause() 	!= null) order 	  = s.geraClausulaOrderBy(new JSONArray(pessoaEnder.getOrderClause()));     
	
		//Monta o SQL, usando row_number quando há paginação
		String sql =  (((pessoaEnder.getOffset() != null) && 
						(pessoaEnder.getSize()   != null)) ? "SELECT * FROM ( SELECT row_number() OVER ("+order+") linha, ":"SELECT ") + campos + " FROM pessoa_ender_iurd" +
						" INNER JOIN paises_iurd ON paises_iurd.cod_pais = pessoa_ender_iurd.cod_pais"+
						" INNER JOIN estados_iurd ON estados_iurd.cod_pais = pessoa_ender_iurd.cod_pais "+
						"AND estados_iurd.cod_estado = pessoa_ender_iurd.cod_estado "+
						"INNER JOIN cidades_iurd ON cidades_iurd.cod_pais = pessoa_ender_iurd.cod_pais "+
						"AND cidades_iurd.cod_estado = pessoa_ender_iurd.cod_estado "+
						"AND cidades_iurd.cod_cidade = pessoa_ender_iurd.cidade";
	                 
		
	   
		if(where != null){ //Faltou verificar se o Where está VAZIO
			sql += where;
		} 
	
		if( (pessoaEnder.getOffset() != null) && 
			(pessoaEnder.getSize()   != null)){ 
			// row_number starts at 1, hence the +1. For example, offset 20 and size 10 give skip
			// 21 and limit 30, so the rows numbered 21 to 30 are returned.
			int skip = Integer.parseInt(pessoaEnder.getOffset()) + 1;
			int limit = Integer.parseInt(pessoaEnder.getOffset()) + Integer.parseInt(pessoaEnder.getSize()); 
					
		    sql += " ) WHERE linha BETWEEN "+skip+" AND "+limit;
		}else{
			// No paging wrapper, so the ORDER BY goes after the WHERE clause.
			sql += order;
		}
		
		try {
			// After the statement is prepared and before it runs, the same whereClause JSON is
			// passed to s.carregaStmt together with stmt.
			stmt = this.connection.prepareStatement(sql);
			
			//Metodo para carregar o stmt de acordo com o arrayParam
			if(pessoaEnder.getWhereClause() != null) s.carregaStmt(new JSONObject(pessoaEnder.getWhereClause()), stmt); //Poderia ter sido passado, no bloco try anterior
			
			rs = stmt.executeQuery();
			//monta o JSONObject
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			//atualiza o JSON de retorno com os clientes encontrados
			while(rs.next()){
				// Matching rows are appended to "pessoaEnder" in j, after anything an earlier call
				// left in that array.
				j.append("pessoaEnder", s.toJson(rs));
			}
	
			//fecha o statemet
			stmt.close();
			//fecha o ResultSet
			rs.close();
	
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaEnderDAO.BuscaDinamica()" +e);
	
			System.out.println("PessoaEnderDAO.BuscaDinamica()" +e);
		} finally {
			fecha();
		}
		return j;
	}
	
	/*Relatório*/
	public List<FichaForm> 	listaRelatorioPessoaEndereco	(String cod_pessoa,String cod_language, String caminho) throws SQLException, JSONException{
		
		System.out.println("Endereco");
		
		List<FichaForm> lista = new ArrayList<FichaForm>();
	  	
		try {
	  		// A local sql again. The report needs display names, so country, state, city and
	  		// street type are joined for their den_* columns.
	  		String sql = "SELECT paises_iurd.den_pais ,  estados_iurd.den_estado , cidades_iurd.den_cidade ,  pessoa_ender_iurd.bairro , "+
						" cep,  endereco,  numero,  complemento, tipo_logradouro_iurd.den_tip_logradouro  FROM pessoa_ender_iurd ";
	  		// The correlated subquery keeps only the highest seq_pessoa_ender for the person,
	  		// which is the most recently numbered address. The LEFT OUTER JOINs keep the address
	  		// when a lookup row is missing.
	  		sql +=	"      LEFT OUTER  JOIN paises_iurd "+
							"              ON paises_iurd.cod_pais = pessoa_ender_iurd.cod_pais "+
							"      LEFT OUTER  JOIN estados_iurd "+
							"              ON estados_iurd.cod_estado = pessoa_ender_iurd.cod_estado "+
							"              AND estados_iurd.cod_pais = paises_iurd.cod_pais "+
							"      LEFT OUTER  JOIN cidades_iurd "+
							"              ON  cidades_iurd.cod_estado = estados_iurd.cod_estado "+
							"              AND cidades_iurd.cod_pais = paises_iurd.cod_pais "+
							"              AND cidades_iurd.cod_cidade = pessoa_ender_iurd.cidade "+
							"      LEFT OUTER JOIN tipo_logradouro_iurd ON pessoa_ender_iurd.tipo_log = tipo_logradouro_iurd.cod_tip_logradouro "+
							"      \t\t   AND tipo_logradouro_iurd.cod_language = paises_iurd.cod_language WHERE cod_pessoa = ? AND seq_pessoa_ender = ("+
							"SELECT max(seq_pessoa_ender)" + 
							"\t\t\t\t    FROM pessoa_ender_iurd a WHERE  pessoa_ender_iurd.cod_pessoa = a.cod_pessoa) and paises_iurd.cod_language = ?";
	  		
	  		stmt = this.connection.prepareStatement(sql);
	  		
	  		stmt.setString(1,cod_pessoa);
	  		stmt.setString(2,cod_language);
	        
	                 
	  		rs = stmt.executeQuery();
	  		
	  		// if rather than while, so the list holds one FichaForm or none.
	  		if (rs.next()){ 
  				FichaForm fichaForm = new FichaForm();
  				
  			 	fichaForm.setDen_pais(rs.getString("den_pais"));
  			 	fichaForm.setDen_estado(rs.getString("den_estado"));
  			 	fichaForm.setDen_cidade(rs.getString("den_cidade"));
  			 	fichaForm.setBairro(rs.getString("bairro"));
  			 	fichaForm.setCep(rs.getString("cep"));
  			 	fichaForm.setEndereco(rs.getString("endereco"));
  			 	fichaForm.setNumero(rs.getString("numero"));
  			 	fichaForm.setComplemento(rs.getString("complemento"));
  			 	fichaForm.setDen_tip_logradouro(rs.getString("den_tip_logradouro"));
  			 	
  			 	
  			 	lista.add(fichaForm);
  			 	
	  		}
			
		} catch (Exception e) {
			System.out.println("PessoaEnderDAO.listaRelatorioPessoaEndeco()"+e);
			// Any failure, including a missing column, reaches the caller as an SQLException
			// wrapping the cause, unlike the JSON error codes elsewhere.
			throw new SQLException(e);
		} finally {
			fecha();
		}
		
		return lista;
	}
	
	 /* Método de Inserção do Pessoa_Ender */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException{
		//faz o cast do actionForm
		PessoaEnderForm pessoa = (PessoaEnderForm) form;
		//prepara a variavel SQL
		sql = "INSERT INTO pessoa_ender_iurd (cod_pessoa,seq_pessoa_ender,tipo_log,endereco,numero,complemento,bairro,cidade,cep,cod_pais,cod_estado)"+
									 "VALUES (?,?,?,?,?,?,?,?,?,?,?)";	
		try{
			//prepara o statement
			stmt = this.connection.prepareStatement(sql);
			//seta os parâmetros
			
			stmt.setString(1, pessoa.getCod_pessoa());	
			// The sequence number is taken from the form as given. geraId is the method here that
			// computes max+1 for a person.
			stmt.setInt(2, pessoa.getSeq_pessoa_ender());
			stmt.setString(3, pessoa.getTipo_log());
			stmt.setString(4, pessoa.getEndereco());
			stmt.setString(5, pessoa.getNumero());
			stmt.setString(6, pessoa.getComplemento());
			stmt.setString(7, pessoa.getBairro());
			stmt.setString(8, pessoa.getCidade());
			stmt.setString(9, pessoa.getCep());
			stmt.setString(10, pessoa.getCod_pais());
			stmt.setString(11, pessoa.getCod_estado());
			
			//executa o statement
			stmt.execute();
			stmt.close();
			//prepara o JSONObject de retorno
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
			// On success "data" holds the inserted sequence number.
			j.put("data",pessoa.getSeq_pessoa_ender());
		}catch(Exception e){
			j.put("errorCode","1");
			j.put("errorDesc","Erro: PessoaEnderDAO.insere()" + e);
			
			System.out.println("PessoaEnderDAO.insere()" + e);
		} finally {
			fecha();
		}
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException{
		
		return null;

	}
	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException{
		// Expects a PessoasForm, not a PessoaEnderForm; any other ActionForm fails the cast with
		// ClassCastException before the try block.
		PessoasForm pessoa = (PessoasForm) form;
		
		//prepara o codigo SQL
		sql = "SELECT pessoa_ender_iurd.*, paises_iurd.den_pais, estados_iurd.den_estado, estados_iurd.den_uf, cidades_iurd.den_cidade, "+
				"tipo_logradouro_iurd.den_tip_logradouro "; 
				sql +=	" FROM pessoa_ender_iurd "; 
				// INNER JOINs on country, state and city: addresses without all three matches are
				// left out.
				sql += " INNER JOIN paises_iurd ON pessoa_ender_iurd.cod_pais = paises_iurd.cod_pais "; 
				sql += "INNER JOIN estados_iurd ON pessoa_ender_iurd.cod_pais = estados_iurd.cod_pais "+ 
						"\tAND pessoa_ender_iurd.cod_estado = estados_iurd.cod_estado "; 
				sql += " INNER JOIN cidades_iurd ON pessoa_ender_iurd.cod_pais = cidades_iurd.cod_pais "+
						"\tAND pessoa_ender_iurd.cod_estado = cidades_iurd.cod_estado AND pessoa_ender_iurd.cidade = cidades_iurd.cod_cidade ";
						// The street type join is outer, so an unknown tipo_log still returns the
						// address. It is matched in the country's language, and the last filter
						// keeps only countries whose cod_language equals the requested one.
						sql += "left OUTER JOIN tipo_logradouro_iurd ON tipo_logradouro_iurd.cod_tip_logradouro = pessoa_ender_iurd.tipo_log "+
						" AND tipo_logradouro_iurd.cod_language = paises_iurd.cod_language WHERE cod_pessoa = ? AND paises_iurd.cod_language = ?";
		try{
			stmt = connection.prepareStatement(sql);
			//seta os parâmetros
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getCod_language());
			//executa a query
			rs = stmt.executeQuery();
			//adiciona os endereços encontrados ao JSON
			while(rs.next()){
				// On success no errorCode or errorDesc is set here; they come only from the error
				// path or from earlier calls on j.
				j.append("Enderecos", s.toJson(rs));
			}
			
		}catch(Exception e){
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaEnderDAO.seleciona()" +e);
			
			System.out.println("PessoaEnderDAO.seleciona()" +e);
		} finally {
			fecha();
		}
		return j;
		
	}
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException{
		
		return null;
	}
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException{
		//faz o cast do actionForm
		PessoasForm pessoa = (PessoasForm) form;
		
		//prepara a variável sql
		sql = "DELETE FROM pessoa_ender_iurd WHERE cod_pessoa = ? ";
		
		// Deletes every address of cod_pessoa without the permission checks of
		// ExcluirPessoaEndereco, and uses string error codes.
		try {
			//prepara o statement
			stmt = this.connection.prepareStatement(sql);
			//seta os parâmetros 
			stmt.setString(1, pessoa.getCod_pessoa());
			//executa o statement
			stmt.execute();
			stmt.close();
			
			//retorna o json
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			
		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaEnderDAO.exclui()" + e);
			
			System.out.println("PessoaEnderDAO.exclui()"+e);
		} finally {
			fecha();
		}
		return j;
	}
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException{
		
		return false;
	}
	
	public Integer geraId(ActionForm form){
		PessoaEnderForm pessoa = (PessoaEnderForm) form;						
		
		// n stays 0 on any failure, so the method then returns 1.
		int n = 0;
		
		//prepara a variavel SQL
		sql = "SELECT nvl(max(seq_pessoa_ender),0) AS seq_pessoa_ender FROM pessoa_ender_iurd WHERE cod_pessoa = ?";

		// nvl turns the NULL max of a person with no addresses into 0, so the first address gets
		// 1.
		try{
			//prepara o statement
			stmt = connection.prepareStatement(sql);
			//seta o parâmetro da Query
			stmt.setString(1, pessoa.getCod_pessoa());
			rs = stmt.executeQuery();
			
			if(rs.next()){
				// The value is read as a string and trimmed before parsing. For example, a stored
				// maximum of 3 becomes n = 3.
				n = Integer.parseInt(rs.getString("seq_pessoa_ender").trim());
			}
			stmt.close();
		}catch(Exception e){
			System.out.println("PessoaEnderDAO.isEntidadeExiste()"+e);
		}
		// Returns max+1, e.g. 4 when the highest sequence is 3. The ResultSet is left open here
		// until a later fecha call on this instance closes it.
		return n + 1;
	}
	@Override
	public Integer geraId(){
		return null;
	}
}
