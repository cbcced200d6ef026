/*
 * Reads, counts, saves and deletes a person's document attachments in the pessoa_anexos_iurd table
 * and reports each outcome as errorCode and errorDesc keys in a JSON object. All methods share the
 * connection given to the constructor and reuse the sql, stmt, rs and json fields, so one instance
 * runs one call at a time. salvarDadosAnexo drives saving: it turns each JSON entry into a form,
 * asks isEntidadeExiste whether it exists, checks permissions, then calls altera or insere (after
 * geraId). BuscaAnexo builds its query with montaQueryBuscaAnexos and then calls qtdAnexos for the
 * total.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.AuditoriaDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaAnexoForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaAnexoDAO implements IDAO{
	
	/**
	 * Set once by the constructor and used by every query.
	 */
	private Connection connection;
	/**
	 * Working state that every method overwrites, so a value left by one call must not be relied
	 * on in the next.
	 */
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	/**
	 * Turns result rows into JSON objects and copies JSON entries onto form beans.
	 */
	private Simplifying simplifying = new Simplifying();
	AuditoriaDAO auditoriaDAO = new AuditoriaDAO(connection);
	/**
	 * One result object shared by all calls on this instance, so keys from earlier calls stay in
	 * it until they are overwritten.
	 */
	JSONObject json = new JSONObject(); 

	public PessoaAnexoDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	/**
	 * Each matching row is appended to the "anexoDocumentos" array and then recnum is set from a
	 * separate count query. On an SQL error, errorCode becomes the number 101 and recnum is not
	 * set.
	 */
	public JSONObject BuscaAnexo(PessoaAnexoForm anexos) throws JSONException, SQLException{
		// Fills the sql field with the row query. qtdAnexos replaces it afterwards, so it must be
		// prepared here first.
		montaQueryBuscaAnexos(anexos, false);
		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, anexos.getCod_pessoa());
			stmt.setString(2, anexos.getCod_language());
			rs = stmt.executeQuery();
			while (rs.next()) {
				// append adds to the array already in the shared json, so a second call on the
				// same instance adds its rows after the first call's rows.
				json.append("anexoDocumentos", simplifying.toJson(rs));
			}
			stmt.close();
			rs.close();
			json.put("errorCode", "0");
			json.put("errorDesc", "Sucesso");
			// Runs a second query after the first statement is closed, because it reuses the same
			// stmt and rs fields.
			json.put("recnum", qtdAnexos(anexos));
		} catch (SQLException e) {
			json.put("errorCode", 101);
			json.put("errorDesc", "Erro: PessoaAnexoDAO.BuscaAnexo: Problemas ao busca os dados do Anexo do Documento");
			System.out.println("PessoaAnexoDAO.BuscaAnexo()" + e);
		}
		return json;
	}
	
	
	
	/**
	 * Counts the same rows BuscaAnexo returns, using the same two parameters in the same order.
	 * Gives 0 when no row comes back or the query fails, and only prints the error.
	 */
	public int qtdAnexos(PessoaAnexoForm anexos) throws JSONException{
		int quantidade = 0;
		try {
			stmt = connection.prepareStatement(montaQueryBuscaAnexos(anexos, true));
			stmt.setString(1, anexos.getCod_pessoa());
			stmt.setString(2, anexos.getCod_language());
			rs = stmt.executeQuery();
			if(rs.next()){
				quantidade = rs.getInt(1);
			}
			stmt.close();
			rs.close();
		} catch (SQLException e) {
			System.out.println("PastorDAO.qtdSairamObra()" + e);
		}
		return quantidade;
	}
	
	/**
	 * Builds one statement for both listing and counting so their filters can't differ. The two
	 * placeholders are cod_pessoa and then cod_language. The result is stored in the sql field and
	 * also returned.
	 */
	public String montaQueryBuscaAnexos(PessoaAnexoForm anexos, boolean flagCount) throws JSONException, SQLException {
	
		String campos = null;
		if (flagCount) {
			campos = " count(*) ";
		} else {
			// The left outer join keeps attachments whose cod_tipo_anexo has no tipo_anexo row;
			// for those, den_tipo_anexo comes back null.
			campos = " pessoa_anexos_iurd.*, tipo_anexo.den_tipo_anexo ";
		}		
				
		sql = "select " + campos + " from pessoa_anexos_iurd" +  
				" LEFT OUTER JOIN tipo_anexo ON tipo_anexo.cod_tipo_anexo = pessoa_anexos_iurd.cod_tipo_anexo" +			
				" where cod_pessoa = ?" +
				" AND cod_language = ?";
		return sql;
		
	}

	public JSONObject salvarDadosAnexo(PessoasForm pessoas, JSONObject jPessoa) throws JSONException, FileNotFoundException, UnsupportedEncodingException, ParseException, SQLException{
		System.out.println("salvando Anexos dordaRen" + jPessoa.getString("anexoDocumentos"));
		boolean flag = false;
		boolean permissao = false;
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		
		// anexoDocumentos holds the array as a JSON string, not as an array value. An empty array
		// skips the loop and returns the shared json unchanged.
		JSONArray pessoaAnexosJson = new JSONArray(jPessoa.getString("anexoDocumentos"));
		
		for (int i = 0; i < pessoaAnexosJson.length(); i++) {
			
			JSONObject anexosJson = (JSONObject) pessoaAnexosJson.get(i);
			
			PessoaAnexoForm pessoaAnexo = new PessoaAnexoForm();
			pessoaAnexo.setCaminho(pessoas.getCaminho());
			pessoaAnexo.setCod_pessoa(pessoas.getCod_pessoa());
			pessoaAnexo.setCod_usuario(pessoas.getCod_usuario());
			pessoaAnexo.setCod_language(pessoas.getCod_language());
			pessoaAnexo.setModulo_auditoria(pessoas.getModulo_auditoria());
			// Person-level fields are set first and the JSON entry is applied on top of them;
			// the person and user codes are then taken from the person again.
			pessoaAnexo = simplifying.JsonToBean(pessoaAnexo, anexosJson);
			pessoaAnexo.setCod_pessoa(pessoas.getCod_pessoa());
			pessoaAnexo.setCod_usuario(pessoas.getCod_usuario());
			
			// An entry counts as existing only if a row has the same cod_pessoa and id, so an
			// entry with no id or an unknown id is inserted.
			flag = isEntidadeExiste(pessoaAnexo);
			
			//verifica permissao
			if(flag){
				// An existing entry needs action code 3 and a new one needs code 2, under resource
				// 98. A grant in module 1 or in any of the three Config modules is enough, and the
				// || stops at the first one that grants it.
				permissao = 
						usuarioSGDAO.verificaPermissaoAcesso(pessoaAnexo.getCod_usuario(), pessoaAnexo.getCod_language(), 1, 98, 3) ||
						usuarioSGDAO.verificaPermissaoAcesso(pessoaAnexo.getCod_usuario(), pessoaAnexo.getCod_language(), Config.COD_MODULO_MEMBRO, 98, 3) ||
						usuarioSGDAO.verificaPermissaoAcesso(pessoaAnexo.getCod_usuario(), pessoaAnexo.getCod_language(), Config.COD_MODULO_OBREIRO, 98, 3) ||
						usuarioSGDAO.verificaPermissaoAcesso(pessoaAnexo.getCod_usuario(), pessoaAnexo.getCod_language(), Config.COD_MODULO_PASTOR, 98, 3);
			}else{
				permissao = 
						usuarioSGDAO.verificaPermissaoAcesso(pessoaAnexo.getCod_usuario(), pessoaAnexo.getCod_language(), 1, 98, 2) ||
						usuarioSGDAO.verificaPermissaoAcesso(pessoaAnexo.getCod_usuario(), pessoaAnexo.getCod_language(), Config.COD_MODULO_MEMBRO, 98, 2) ||
						usuarioSGDAO.verificaPermissaoAcesso(pessoaAnexo.getCod_usuario(), pessoaAnexo.getCod_language(), Config.COD_MODULO_OBREIRO, 98, 2) ||
						usuarioSGDAO.verificaPermissaoAcesso(pessoaAnexo.getCod_usuario(), pessoaAnexo.getCod_language(), Config.COD_MODULO_PASTOR, 98, 2);
			}
						
			// A refusal returns errorCode 199 at once, and entries saved earlier in the loop stay
			// saved.
			if(!permissao){
				json.put("errorCode", 199);
				json.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
				System.out.println("PessoasDAO.salvarDadosPessoa(). Usuario SEM permissao para " + (flag?"ALTERAR":"INCLUIR") + " Anexo de documentos da Pessoa");
				return json; 
			}
			
			// An existing entry is updated and a new one inserted with the next id; the loop stops
			// at the first entry that fails, and entries before it have already been written.
			if (flag) {
				json = altera(pessoaAnexo);
			} else {
				// The id is the person's current highest id plus one, assigned just before the
				// insert.
				pessoaAnexo.setId(geraId(pessoaAnexo));
				json = insere(pessoaAnexo);
			}
			
			if(!json.getString("errorCode").equals("0")){
				return json;
			}
		}
		return json;
	}
	
	/**
	 * With a non-zero id, returns that row's seq_anexo. With id 0, returns the next seq_anexo for
	 * the person: for example, a highest value of 3 gives 4, and no rows gives 0+1 = 1. Gives 0
	 * when no row comes back or the query fails.
	 */
	public int  pegaIdAnexo(PessoaAnexoForm anexo){
		int id = 0;
		
		try{
			
			if(anexo.getId() != 0){
				sql = "select seq_anexo from pessoa_anexos_iurd where cod_pessoa = ? and id = ?";//pega seq_anexo
			}else{
				sql = "select nvl(max(seq_anexo),0)+1 from pessoa_anexos_iurd where cod_pessoa = ?";//gera novo seq_anexo
			}
			
			// This local statement hides the stmt field, so it does not touch the field's state.
			PreparedStatement stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, anexo.getCod_pessoa());
			if(anexo.getId() != 0){ stmt.setInt(2, anexo.getId()); }
			rs = stmt.executeQuery();
			if(rs.next())
				id = rs.getInt(1);
			rs.close();
			stmt.close();
			
		} catch (SQLException e) {
			System.out.println("PessoaAnexoDAO.pegaIdAnexo()" + e);
		}	

		return id;
		
	}
	
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		PessoaAnexoForm anexo = (PessoaAnexoForm) form;		
		try {
			// dt_cadastro is filled by the database with sysdate. The seven placeholders follow
			// the column list in order, with seq_anexo and id taken from the form as they are.
			sql = "insert into pessoa_anexos_iurd (" +
					"cod_pessoa ," +
					"dt_cadastro ," +
					"caminho , " +
					"den_anexo ," +
					"cod_tipo_anexo ," +
					"cod_usuario, " +
					"seq_anexo, " +
					"id" +
					") values (?,sysdate,?,?,?,?,?,?)";
			
			stmt = connection.prepareStatement(sql);
			
			stmt.setString(1, anexo.getCod_pessoa());
			stmt.setString(2, anexo.getCaminho());
			stmt.setString(3, anexo.getDen_anexo());
			stmt.setInt(4, anexo.getCod_tipo_anexo());
			stmt.setString(5, anexo.getCod_usuario());
			stmt.setInt(6, anexo.getSeq_anexo());
			stmt.setInt(7, anexo.getId());
			stmt.execute();
			stmt.close();		
			
			json.put("errorCode", "0");									
			json.put("errorDesc", "Sucesso");	
		} catch (SQLException e) {
			json.put("errorCode", "101");
			json.put("errorDesc", "Erro: PessoaAnexoDAO.insere(): Problemas ao gravar os dados dos Anexos");
			System.out.println("PessoaAnexoDAO.insere()" + e);
		}

		return json;
	}
	

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		PessoaAnexoForm anexo = (PessoaAnexoForm) form;
		try {
			// Only den_anexo, cod_tipo_anexo and cod_usuario change; caminho, seq_anexo and
			// dt_cadastro keep their stored values. If no row matches cod_pessoa and id, nothing
			// is updated and the method still reports success.
			sql = "update pessoa_anexos_iurd set den_anexo = ?, cod_tipo_anexo = ?, cod_usuario = ? where cod_pessoa = ? and id = ?";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, anexo.getDen_anexo());
			stmt.setInt(2, anexo.getCod_tipo_anexo());
			stmt.setString(3, anexo.getCod_usuario());
			stmt.setString(4, anexo.getCod_pessoa());
			stmt.setInt(5, anexo.getId());
			stmt.execute();
			stmt.close();
			json.put("errorCode", "0");
			json.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			json.put("errorCode", "101");
			json.put("errorDesc", "Erro: PessoaAnexoDAO.altera(): Problemas ao atualizar os dados dos Anexos");
			System.out.println("PessoaAnexoDAO.altera()" + e);
		}
		return json;
	}
	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoaAnexoForm anexo = (PessoaAnexoForm) form;
		// Looks up one attachment by person and id.
		sql = "select " +
				"dt_cadastro, " +
				"caminho, "+
				"den_anexo, "+
				"cod_tipo_anexo, "+
				"cod_usuario, "+
				"seq_anexo "+
				"from pessoa_anexos_iurd where cod_pessoa = ? AND id = ?";
		
		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, anexo.getCod_pessoa());
			stmt.setInt(2, anexo.getId());
			
			rs = stmt.executeQuery();
			
			while(rs.next()){
				// put replaces the key on each row, so only the last row stays. When nothing
				// matches, the key is left as earlier calls set it, and errorCode is still "0".
				json.put("anexoDocumentos", simplifying.toJson(rs));
			}
			stmt.close();
			rs.close();
			json.put("errorCode", "0");
			json.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			json.put("errorCode", 101);
			json.put("errorDesc", "Erro: PessoaAnexoDAO.Seleciona");
			System.out.println("PessoaAnexoDAO.Seleciona()" + e);
		} 
		
		return json;
	}
	
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
	
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		PessoaAnexoForm anexo = (PessoaAnexoForm) form;
		try {
			// Both id and cod_pessoa must match, so an id from another person deletes nothing.
			// That case still reports success.
			sql = "delete from pessoa_anexos_iurd where id = ? and cod_pessoa = ?";
			PreparedStatement stmt = this.connection.prepareStatement(sql);
			
			stmt.setInt(1, anexo.getId());
			stmt.setString(2, anexo.getCod_pessoa());
			stmt.execute();
			stmt.close();
			// errorCode is stored here as the number 0, while insere and altera store the string
			// "0".
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			json.put("errorCode", 101);
			json.put("errorDesc", "Erro: PessoaAnexoDAO.Exclui(): Problemas ao atualizar os dados dos Documentos/Anexos");
			System.out.println("PessoaAnexoDAO.Exclui()" + e);
		}
		return json;
	}
	
	public Integer geraId(ActionForm form) {
		PessoaAnexoForm anexo = (PessoaAnexoForm) form;

		int maxId = 0;
		// Ids are counted per person: nvl turns "no rows" into 0. For example, a highest id of 4
		// gives 5, and a person with no attachments gives 1.
		this.sql = "select nvl(max(id),0) as id from pessoa_anexos_iurd where cod_pessoa = ? ";
		try {	
			this.stmt = connection.prepareStatement(sql);	
			this.stmt.setString(1, anexo.getCod_pessoa());

			rs = this.stmt.executeQuery();
			if (rs.next()){
				maxId = Integer.parseInt(rs.getString("id"));
			}
			rs.close();
			this.stmt.close();
			
		} catch (Exception e) {
			System.out.println("PessoaAnexoDAO.geraId" + e);
		}
		return maxId+1;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		PessoaAnexoForm anexo = (PessoaAnexoForm) form;
		Boolean flag = false;
		this.sql = "select * from pessoa_anexos_iurd where cod_pessoa = ? and id = ?";
		try {
			this.stmt = connection.prepareStatement(sql);	
			this.stmt.setString(1, anexo.getCod_pessoa());
			this.stmt.setInt(2, anexo.getId());
			
			rs = this.stmt.executeQuery();
			if (rs.next()){
				flag = true;
			}
			
			stmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println("PessoaAnexoDAO.isAnexo()");
		}
		return flag;
	}

	@Override
	public Integer geraId() {
		return null;
	}
}
