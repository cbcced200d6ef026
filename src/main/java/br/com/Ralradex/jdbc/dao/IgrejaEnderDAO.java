/*
 * Stores and reads a church's addresses in igreja_ender_iurd, where one church can hold several
 * rows told apart by seq_igreja_ender, and reports results as JSONObjects with errorCode and
 * errorDesc. salvarDadosLocalEndereco drives the save path: it gets the current address from
 * comparaLocalEndereco, compares it with the incoming JSON, checks permissions through
 * UsuarioSGDAO, then takes the next sequence from geraId(ActionForm) and calls insere. SQL text,
 * statement, result set and the result object j are fields shared by every method, so keys in j
 * carry over between calls on one instance.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.IgrejaEnderForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Simplifying;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaEnderDAO implements IDAO {
	private Connection connection;
	private String  sql;
	private PreparedStatement stmt;
	private ResultSet rs; 
	private Simplifying s = new Simplifying();
	/**
	 * Shared result object: the JSON-returning methods other than comparaLocalEndereco and the
	 * null stubs write into and return this instance.
	 */
	JSONObject j = new JSONObject();
	
	
	public IgrejaEnderDAO(Connection connection){
		this.connection = connection;
	}
		
	/**
	 * Closes the connection given to the constructor; nothing here reopens it, so the DAO cannot
	 * be used afterwards.
	 */
	public void destroy() throws SQLException{
		this.connection.close();
	}
	
	/**
	 * Looks up one address by church and sequence and puts it under data; with no match errorCode
	 * is still "0" and data is absent. Any exception, not only SQL ones, gives errorCode "1" with
	 * the exception text in errorDesc.
	 */
	public JSONObject BuscarEnderecoIgrejaPorSequencial(IgrejaEnderForm igreja) throws SQLException, JSONException {

		sql = "SELECT * FROM igreja_ender_iurd WHERE \tcod_igreja = ? AND \tseq_igreja_ender = ?";

		try {
			

			stmt = this.connection.prepareStatement(sql);

			stmt.setString(1, igreja.getCod_igreja());
			stmt.setInt(2, igreja.getSeq_igreja_ender());

			rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			
			if (rs.next()){
				j.put("data", s.toJson(rs));	
			}		

			stmt.close();
			rs.close();

			
		} catch (Exception e) {

			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: IgrejaEnderDAO.BuscarEnderecoIgrejaPorSequencial()"+ e);
			
			System.out.println("IgrejaEnderDAO.BuscarEnderecoIgrejaPorSequencial()" + e);
			fecharRecursos();
		}

		return j;
	}

	

	
	public JSONObject salvarDadosLocalEndereco(IgrejaForm igreja,  JSONObject jLocal) throws JSONException {
		
		System.out.println("salvando endereco do local dordaRen "+( jLocal.isNull("enderecoLocal")? "" : jLocal.getString("enderecoLocal") ) );
		
		boolean flag = false;
		boolean permissao = false;
		JSONCompareResult compareJSON = new JSONCompareResult();

		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		IgrejaEnderForm igrejaEnderForm = new IgrejaEnderForm();
		igrejaEnderForm.setCod_igreja(igreja.getCod_igreja()); //para efeito de validacao de existencia de endereco
		
		// The incoming enderecoLocal is parsed and mapped onto the form by Simplifying.JsonToBean;
		// cod_igreja was set beforehand so comparaLocalEndereco can search by it.
		JSONObject localEnderecoJson = new JSONObject( jLocal.getString("enderecoLocal")); 
		igrejaEnderForm = s.JsonToBean(igrejaEnderForm, localEnderecoJson);
		
		JSONObject comparaLocalenderecos = comparaLocalEndereco(igrejaEnderForm);
		// comparaLocalEndereco stores success as the number 0, hence the toString(); any other
		// code, such as "301", is passed back to the caller unchanged.
		if (!"0".equals(comparaLocalenderecos.get("errorCode").toString())) {
			return comparaLocalenderecos;
		}
		
		if (!comparaLocalenderecos.isNull("enderecoLocal") ){
			String seq_igreja = comparaLocalenderecos.getJSONObject("enderecoLocal").getString("seq_igreja_ender");
			//remover seq da igreja para comparar os dados recebidos com os dados do banco exceto a sequencia
			comparaLocalenderecos.getJSONObject("enderecoLocal").remove("seq_igreja_ender");
			comparaLocalenderecos.getJSONObject("enderecoLocal").remove("cod_igreja");
			// The stored row loses seq_igreja_ender and cod_igreja so only address fields are
			// compared. STRICT mode fails on any extra, missing or different key, so a field the
			// client leaves out counts as a change.
			compareJSON = JSONCompare.compareJSON(comparaLocalenderecos.getJSONObject("enderecoLocal"), jLocal.getJSONObject("enderecoLocal"), JSONCompareMode.STRICT);
			
			// Identical address: nothing is written, and the caller gets errorCode 0 and the
			// existing sequence under igrejaEnder.
			if (!compareJSON.failed() ) {
				flag = false;
				j.put("errorCode", 0);
				j.put("igrejaEnder", seq_igreja);
				return j;
			}else{
				// A changed address needs either of two permission checks ending in 3; a church
				// with no current address uses the same checks ending in 2. Both paths that reach
				// the save set flag to true.
				permissao = (usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 5, 3) 
						  ||(usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 8, 1, 3))
						  );
				flag = true;
 			}
		}else{
			permissao = (usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 5, 2) 
					  ||(usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 8, 1, 2))
					  );
			//verificar se permissao para incluir endereco e depois salvar os dados
			flag = true;
		}
		
		if (flag) {
			// Permission is checked only once a write is needed, so an unchanged address is
			// accepted even for a user without permission.
			if (!permissao	) {
				//chegou aqui porque o usuario nao tem permissao para incluir o endereco
				j.put("errorCode", "199");
				j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
				
				System.out.println("IgrejaEnderDAO.salvarDadosLocalEndereco. Usuario SEM permissao para "+ (comparaLocalenderecos.isNull("enderecoLocal") ? "INCLUIR" : "ALTERAR" ) + " ENDERECO DO LOCAL");
				return j;
			} 
			
			
			//salvar os dados do local
			igrejaEnderForm.setCod_igreja(igreja.getCod_igreja());  
			// insere writes into and returns this same j, so its codes and seq_igreja_ender reach
			// the caller. The seq is generated here by geraId(ActionForm).
			igrejaEnderForm.setSeq_igreja_ender(geraId(igrejaEnderForm));
			// A changed address is inserted as a new row with the next sequence; the old row stays
			// and no UPDATE is issued. For example, a church whose highest sequence is 2 gets a
			// row with sequence 3, reported back as seq_igreja_ender.
			j = this.insere(igrejaEnderForm);
			if (!j.getString("errorCode").equals("0") ) { //verificar o erro de inclusao
				return j;
			}
		}
		
		return j;
	}
	
	
	public JSONObject comparaLocalEndereco (IgrejaEnderForm igreja) throws JSONException {
		JSONObject json = new JSONObject();
		// The WHERE equality on igreja_hist_iurd.seq_igreja_ender drops rows the left join leaves
		// unmatched, so only the address that the church's ies_atual = 'S' row points to is
		// returned. If there is none, enderecoLocal is absent and the caller treats the church as
		// having no address; only the first row is used.
		this.sql = "SELECT igreja_ender_iurd.*  FROM igreja_ender_iurd  left OUTER JOIN igreja_hist_iurd ON igreja_hist_iurd.cod_igreja = igreja_ender_iurd.cod_igreja AND igreja_hist_iurd.ies_atual = 'S'  where igreja_ender_iurd.cod_igreja = ? " +
				   " and igreja_ender_iurd.seq_igreja_ender = igreja_hist_iurd.seq_igreja_ender ";

		try{
			this.stmt = this.connection.prepareStatement(sql);
			this.stmt.setString(1, igreja.getCod_igreja());
			
			ResultSet rs = this.stmt.executeQuery();
			if (rs.next()){
				json.put("enderecoLocal", s.toJson(rs));	
			}
			
			this.stmt.close();
			rs.close();
			
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");
		}catch(SQLException e){
			json.put("errorCode", "301");
			json.put("errorDesc", "Erro: IgrejaEnderDAO.ComparaLocalEndereco(). Erro de Busca.");
			
			System.out.println("IgrejaEnderDAO.ComparaLocalEndereco()"  +e);
		}
		return json;
		
	}
	
	

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		IgrejaEnderForm igrejaEnder = (IgrejaEnderForm) form;
		
		//Inserir endereco da igreja
		this.sql= "	INSERT INTO igreja_ender_iurd ("+
						 " cod_igreja,"+
						 " seq_igreja_ender,"+
						 " tipo_log,"+
						 " endereco,"+
						 " numero,"+
						 " complemento,"+
						 " bairro,"+
						 " cidade,"+
						 " estado,"+
						 " cep,"+
						 " longitude,"+
						 " latitude,"+
						 " cod_pais"+
					 " ) "+
					" VALUES"+
					 " (" +
					 "	?,"+
					 "	?,"+
					 "	?,"+
					 "	?,"+
					 "	?,"+
					 "	?,"+
					 "	?,"+
					 "	?,"+
					 "	?,"+
					 "	?,"+
					 "	?,"+
					 "	?"+
					 "	 , ?"+
					 "	) ";
		try{
			// Binds all 13 columns in table order; seq_igreja_ender must already be on the form
			// because this method does not generate it. On success the sequence is written to j so
			// the caller learns which row was added.
			this.stmt = this.connection.prepareStatement(this.sql);
						
			this.stmt.setString(1, igrejaEnder.getCod_igreja());
			this.stmt.setInt(2, igrejaEnder.getSeq_igreja_ender());
			this.stmt.setString(3,igrejaEnder.getTipo_log());
			this.stmt.setString(4,igrejaEnder.getEndereco());
			this.stmt.setString(5,igrejaEnder.getNumero());
			this.stmt.setString(6,igrejaEnder.getComplemento());
			this.stmt.setString(7,igrejaEnder.getBairro());
			this.stmt.setString(8,igrejaEnder.getCidade());
			
			this.stmt.setString(9,igrejaEnder.getEstado());
			this.stmt.setString(10,igrejaEnder.getCep());
			this.stmt.setDouble(11, igrejaEnder.getLongitude());
			this.stmt.setDouble(12, igrejaEnder.getLatitude());
			this.stmt.setString(13,igrejaEnder.getCod_pais());
			
			this.stmt.execute();
			this.stmt.close();
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");
			
			this.j.put("seq_igreja_ender", igrejaEnder.getSeq_igreja_ender());
		}catch(SQLException e){
			this.j.put("errorCode", "1");
			this.j.put("errorDesc", "Erro: IgrejaEnderDAO.InserirEnderecoIgreja()"+e);
			
			System.out.println("IgrejaEnderDAO.InserirEnderecoIgreja()" +e);
			fecharRecursos();
		}
		return j;
	}

	
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		IgrejaEnderForm igrejaEnder = (IgrejaEnderForm) form;
		
		// Rewrites every address column of the one row matched by cod_igreja and seq_igreja_ender;
		// these two key values are bound last, at positions 12 and 13. An update that matches no
		// row still reports success.
		this.sql="UPDATE igreja_ender_iurd SET "+
						"tipo_log = ?,"+
						"	endereco = ?,"+
						"	numero = ?, "+
						"complemento = ?, "+
						"bairro = ?,"+
						"	cidade = ?, "+
						"estado = ?,"+
						"	cep = ?, "+
						"longitude = ?,"+
						"	latitude = ? "+
						", cod_pais = ? "+
						"	WHERE cod_igreja = ? AND "+
						" 	seq_igreja_ender = ?";
		try {			
			stmt = this.connection.prepareStatement(sql);
			
			stmt.setString(1, igrejaEnder.getTipo_log());
			stmt.setString(2,igrejaEnder.getEndereco());
			stmt.setString(3,igrejaEnder.getNumero());
			stmt.setString(4,igrejaEnder.getComplemento());
			stmt.setString(5, igrejaEnder.getBairro());
			stmt.setString(6,igrejaEnder.getCidade());
			
			stmt.setString(7,igrejaEnder.getEstado());
			stmt.setString(8,igrejaEnder.getCep());
			stmt.setDouble(9, igrejaEnder.getLongitude());
			stmt.setDouble(10, igrejaEnder.getLatitude());
			
			stmt.setString(11, igrejaEnder.getCod_pais());
			stmt.setString(12,igrejaEnder.getCod_igreja());
			stmt.setInt(13,igrejaEnder.getSeq_igreja_ender());
			
			stmt.execute();
			stmt.close();
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");
			
		} catch (Exception e) {
			this.j.put("errorCode", "302");
			this.j.put("errorDesc", "Erro: IgrejaEnderDAO.AlterarEnderecoIgreja() Erro de Sintaxe");
			
			System.out.println("IgrejaEnderDAO.AlterarEnderecoIgreja()" +e);
		}
		return j;
	}


	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;
		
		// Country, state, city and street-type names are joined in for display. The outer joins
		// keep addresses without a matching name, but the WHERE test on paises_iurd.cod_language
		// drops any address whose country has no row in that language.
		this.sql=""+
			" SELECT  "+
					"igreja_ender_iurd.cod_igreja,  "+
					"igreja_ender_iurd.seq_igreja_ender,  "+
					"igreja_ender_iurd.tipo_log,  "+
					"igreja_ender_iurd.endereco, "+
				   	"igreja_ender_iurd.numero,  "+
				   	"igreja_ender_iurd.complemento,  "+
				   	"igreja_ender_iurd.bairro,  "+
				   	"igreja_ender_iurd.cidade,  "+
				   	"igreja_ender_iurd.estado,  "+
				   	"igreja_ender_iurd.cep,  "+
				   	"igreja_ender_iurd.longitude,  "+
				   	"igreja_ender_iurd.latitude,  "+
				   	"igreja_ender_iurd.cod_pais,   " +
				    "paises_iurd.den_pais, "+
					"estados_iurd.den_estado,  "+
					"cidades_iurd.den_cidade, "+
					"tipo_logradouro_iurd.den_tip_logradouro  " +
			" FROM   igreja_ender_iurd  "+
			" LEFT OUTER JOIN paises_iurd          ON paises_iurd.cod_pais = igreja_ender_iurd.cod_pais  "+ 
			" LEFT OUTER JOIN estados_iurd          ON estados_iurd.cod_pais = paises_iurd.cod_pais         AND estados_iurd.cod_estado = igreja_ender_iurd.estado "+
			" LEFT OUTER JOIN cidades_iurd         ON cidades_iurd.cod_cidade = igreja_ender_iurd.cidade         AND cidades_iurd.cod_estado = igreja_ender_iurd.estado "+
			"		AND cidades_iurd.cod_pais = paises_iurd.cod_pais "+
				   " LEFT OUTER JOIN tipo_logradouro_iurd " +
					" 		ON tipo_logradouro_iurd.cod_tip_logradouro = igreja_ender_iurd.tipo_log " +
					"		AND tipo_logradouro_iurd.cod_language = paises_iurd.cod_language "+
			" WHERE  igreja_ender_iurd.cod_igreja = ? "+
			" AND    igreja_ender_iurd.seq_igreja_ender = ? "+
			" AND    paises_iurd.cod_language = ?";
		
		try{

			this.stmt = this.connection.prepareStatement(this.sql);
			
			this.stmt.setString(1, igreja.getCod_igreja());
			this.stmt.setInt(2, igreja.getSeq_igreja_ender());
			this.stmt.setString(3, igreja.getCod_language());

			ResultSet rs= this.stmt.executeQuery();
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");
			 // Only the first row is returned, under enderecoLocal; with none, errorCode stays
			 // "0", though a value left in j by an earlier call would remain.
			 if(rs.next()){
				 this.j.put("enderecoLocal", s.toJson(rs));
		        }
				
			this.stmt.close();
			rs.close();
		}catch(SQLException e){
			this.j.put("errorCode", "1");
			this.j.put("errorDesc", "Erro: IgrejaEnderDAO.BuscaUltimoEnderecoIgreja()"+e);
			
			System.out.println("IgrejaEnderDAO.BuscaUltimoEnderecoIgreja()" +e);
		}

		return j;
		
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		IgrejaEnderForm igreja = (IgrejaEnderForm) form;
		
		
		return null;
	}
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;
		
		//Excluir endereco do local
		this.sql="DELETE FROM igreja_ender_iurd WHERE cod_igreja = ? and seq_igreja_ender = ?";
		try {
			// Deletes one address row by church and sequence, both read from an IgrejaForm;
			// igreja_hist_iurd rows pointing at it are not touched here.
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, igreja.getCod_igreja());
			stmt.setInt(2, igreja.getSeq_igreja_ender());
			
			stmt.execute();
			stmt.close();
			
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");
		}catch(Exception e){
			this.j.put("errorCode", "302");
			this.j.put("errorDesc", "Erro: IgrejaEnderDAO.ExcluirEndercoIgreja()");
			
			System.out.println("IgrejaEnderDAO.ExcluirEndercoIgreja()" +e);
		}
		return j;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		// Always false, so nothing here checks for duplicate addresses; new rows rely on
		// geraId(ActionForm) for a fresh sequence.
		return false;
	}

	@Override
	public Integer geraId() { 
		return null;
	}
	
	/**
	 * Returns the church's highest seq_igreja_ender plus one. With rows 1 and 4 the query gives 4
	 * and the result is 5; with no rows, nvl turns the NULL max into 0 and the result is 1. If the
	 * query throws, n stays 0, so 1 is returned.
	 */
	public Integer geraId(ActionForm form) { 
		IgrejaEnderForm igreja = (IgrejaEnderForm) form;
		int n =0;
		
		this.sql= "select nvl(max(seq_igreja_ender),0) as seq_igreja_ender from igreja_ender_iurd where cod_igreja = ?";
		try{
			this.stmt = this.connection.prepareStatement(sql);
			this.stmt.setString(1, igreja.getCod_igreja());
			
			this.rs= this.stmt.executeQuery();
			if (this.rs.next()){
				n = Integer.parseInt(this.rs.getString("seq_igreja_ender"));
			}
		}catch(Exception e){
			System.out.println("IgrejaContDAO.geraSequencialContato()" + e);
		}finally{
			fecharRecursos();
		}
		n++;
		return n;
	}
	
	private void fecharRecursos() {
		try {
			if (this.rs != null) this.rs.close();
			if (this.stmt != null) this.stmt.close();
		} catch (SQLException e) {
			System.out.println("IgrejaEnderDAO.fecharRecursos()" + e);
		}
	}
	
	
}
