/*
 * Reads and writes the perfil_iurd table and returns each result as an org.json object carrying
 * errorCode and errorDesc, with "0" meaning success. The write paths in incluirPerfil,
 * alteraPerfil, excluirPerfil and bloquearPerfil first call UsuarioSGDAO.verificaPermissaoAcesso
 * and only then run their SQL. Insert and update then hand off to salvarArrayModulo, which
 * replaces the profile's module rows through PerfilModuloDAO. Most methods share the instance
 * fields sql, stmt, rs and the response object j, so keys put by one call can remain for the next
 * call on the same instance.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.PerfilForm;
import br.com.SYDEVO.form.PerfilModuloForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerfilDAO {

	private Connection connection;
	/**
	 * sql, stmt and rs hold only the statement in progress; each method reassigns them before use,
	 * and several methods read into a local ResultSet instead of rs.
	 */
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	AuditoriaDAO auditoriaDAO = new AuditoriaDAO(connection);
	/**
	 * Shared response object: most methods put their keys into it and return it. incluirPerfil,
	 * alteraPerfil, salvarArrayModulo and excluirPerfil reassign it to the result of a nested
	 * call, so keys left by an earlier call stay unless the object was replaced.
	 */
	JSONObject j = new JSONObject();


	public PerfilDAO(Connection connection) throws SQLException{

		this.connection = connection;

	}

	/**
	 * Next profile code is the current maximum plus one. A maximum of 7 gives 8, and an empty
	 * table gives nvl 0, then 1. Any failure is only printed and leaves 0 as the result.
	 */
	public int gerarCodigoPerfil(){
		int n = 0;

		this.sql = "SELECT nvl(max(cod_perfil),0) AS cod_perfil FROM perfil_iurd" ;

		try {
			this.stmt = connection.prepareStatement(sql);
			this.rs = this.stmt.executeQuery();
			if(this.rs.next() ){
				n = Integer.parseInt(rs.getString("cod_perfil").trim());
				n++;
			}
			this.rs.close();
			this.stmt.close();
		} catch (Exception e) {
			System.out.println( "PerfilDAO.gerarCodigoPerfil()" + e );
		}
		return n;

	}


	/**
	 * True when a row with the same cod_perfil exists. Failures are printed and rethrown wrapped
	 * in SQLException, unlike isPerfilNome and isNomeBanco, which print and return false.
	 */
	public Boolean isPerfil(PerfilForm perfil) throws SQLException {
		Boolean flag = false;

		this.sql ="SELECT * FROM perfil_iurd WHERE cod_perfil = ?" ;

		try {
			this.stmt = connection.prepareStatement(sql);
			this.stmt.setInt(1, perfil.getCod_perfil() );
			this.rs = this.stmt.executeQuery();
			if (rs.next() ){
				flag = true;
			}
			this.rs.close();
			this.stmt.close();
		} catch (Exception e) {
			System.out.println( "PerfilDAO.isPerfil()" + e );
			throw new SQLException(e);
		}
		return flag;

	}


	public Boolean isPerfilNome(PerfilForm perfil) throws SQLException {
		Boolean flag = false;

		// TRIM applies to the parameter only, so a stored den_perfil with surrounding spaces does
		// not match.
		this.sql ="SELECT * FROM perfil_iurd WHERE den_perfil = TRIM(?)" ;

		try {
			this.stmt = connection.prepareStatement(sql);
			this.stmt.setString(1, perfil.getDen_perfil() );
			this.rs = this.stmt.executeQuery();
			if (rs.next() ){
				flag = true;
			}
			this.rs.close();
			this.stmt.close();
		} catch (Exception e) {
			System.out.println( "PerfilDAO.isPerfil()" + e );
		}
		return flag;

	}
	
	public Boolean isNomeBanco(PerfilForm perfil) throws SQLException {
		Boolean flag = false;

		// Looks for the same name under a different code, so a profile keeping its own current
		// name is not counted as a duplicate.
		this.sql = "SELECT den_perfil FROM perfil_iurd WHERE cod_perfil <> ? and  den_perfil = TRIM(?)";

		try {
			this.stmt = connection.prepareStatement(sql);
			this.stmt.setInt(1, perfil.getCod_perfil());
			this.stmt.setString(2, perfil.getDen_perfil());

			this.rs = this.stmt.executeQuery();

			if (this.rs.next() ){
				
				String desc = this.rs.getString("den_perfil");
				String descPerfil = perfil.getDen_perfil();
				
				flag = true;
				
			}
			this.rs.close();
			this.stmt.close();
		} catch (Exception e) {
			System.out.println( "PerfilDAO.isPerfil()" + e );
		}
		return flag;

	}


	/**
	 * accumulate stores one matching row as an object under perfil and turns it into an array once
	 * a second value is added, including a value left in j by an earlier call on this instance.
	 */
	public JSONObject buscaPerfil(PerfilForm perfil) throws JSONException, SQLException{


		this.sql = "SELECT * FROM perfil_iurd WHERE cod_perfil = ? and cod_language = ?";
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setInt(1 , perfil.getCod_perfil() );
			this.stmt.setString(2 , perfil.getCod_language());
			ResultSet rs = this.stmt.executeQuery();


			while(rs.next()){

				j.accumulate("perfil" , s.toJson(rs));
			}
			j.put("errorCode" , "0");
			j.put("errorDesc" , "Sucesso");

			this.stmt.close();
			rs.close();



		} catch (SQLException e) {
			j.put("errorCode" , "301");
			j.put("errorDesc" , "Erro: PerfilDAO.buscaPerfil().Erro de Busca");
			System.out.println( "PerfilDAO.buscaPerfil()" + e );

		} finally {
			// On success the statement was already closed; closing it here also covers the failure
			// path.
			if (this.stmt != null) this.stmt.close();
		}
		return j;
	}

	public JSONObject buscarPerfilModulos(PerfilForm perfil) throws JSONException, SQLException{


		// The LEFT OUTER JOINs keep every module of the language even when it has no data group,
		// screen or item, with those columns null. nivel_acesso is a constant 0 in every row. The
		// ORDER BY groups rows by module, then screen, item hierarchy and group.
		this.sql = " SELECT m.cod_modulo, m.den_modulo, t.seq_tela, t.label tela_label, tt.seq_itens, tt.label item_label,g.cod_grupo, g.den_grupo, g.max_nivel_acesso, 0 as nivel_acesso " + 
				" FROM  modulos_iurd m " + 
				" LEFT OUTER JOIN  grupo_dados_iurd g ON g.cod_modulo = m.cod_modulo AND g.cod_language = m.cod_language " + 
				" LEFT OUTER JOIN tela_iurd t ON t.seq_tela = g.seq_tela AND t.cod_language = g.cod_language " + 
				" LEFT OUTER JOIN tela_itens_iurd tt ON tt.seq_tela = g.seq_tela AND tt.seq_itens = g.seq_itens AND tt.cod_language = t.cod_language " + 
				" WHERE m.cod_language = ? " + 
				" ORDER BY m.cod_modulo, t.seq_tela, tt.hie_itens, g.cod_grupo";
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1 , perfil.getCod_language());
			ResultSet rs = this.stmt.executeQuery();

			JSONObject jModulos = new JSONObject();
			int i = 1;

			while(rs.next() && i != 3){
				// append always builds an array, even for a single row, unlike the accumulate used
				// in buscaPerfil.
				jModulos.append("moduloGrupoDados", s.toJson(rs));
			}
			j.put("perfil" , jModulos);
			j.put("errorCode" , "0");
			j.put("errorDesc" , "Sucesso");

			this.stmt.close();
			rs.close();



		} catch (SQLException e) {
			j.put("errorCode" , "301");
			j.put("errorDesc" , "Erro: PerfilDAO.buscaPerfil().Erro de Busca");
			System.out.println( "PerfilDAO.buscaPerfil()" + e );

		}
		return j;
	}


	public JSONObject buscaPerfilAtivo(PerfilForm perfil) throws JSONException, SQLException{


		// Filters by code only, without cod_language, so every matching row is accumulated under
		// ies_ativo.
		this.sql = "SELECT ies_ativo FROM perfil_iurd WHERE cod_perfil = ? ";
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setInt(1 , perfil.getCod_perfil() );
			ResultSet rs = this.stmt.executeQuery();


			while(rs.next()){

				// The value is trimmed, so bloquearPerfil can compare it directly with S.
				j.accumulate("ies_ativo" , rs.getString("ies_ativo").trim());
			}
			j.put("errorCode" , "0");
			j.put("errorDesc" , "Sucesso");

			this.stmt.close();
			rs.close();



		} catch (SQLException e) {
			j.put("errorCode" , "301");
			j.put("errorDesc" , "Erro: PerfilDAO.buscaPerfilcodigo().Erro de Busca");
			System.out.println( "PerfilDAO.buscaPerfilcodigo()" + e );

		}
		return j;
	}


	public JSONObject listaPerfil(PerfilForm perfil) throws JSONException, SQLException{

		// All profiles of one language go into the array perfis. When there are no rows, perfis is
		// absent while errorCode is still 0.
		this.sql = "SELECT * FROM perfil_iurd " +
				" WHERE cod_language = ?";
		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1 , perfil.getCod_language());
			ResultSet rs = this.stmt.executeQuery();

			while(rs.next()){

				j.append("perfis" , s.toJson(rs));
			}

			this.stmt.close();
			rs.close();

			j.put("errorCode" , "0");
			j.put("errorDesc" , "Sucesso");


		} catch (SQLException e) {
			j.put("errorCode" , "301");
			j.put("errorDesc" , "Erro: PerfilDAO.listaPerfil().Erro de Busca");
			System.out.println( "PerfilDAO.listaPerfil()" + e );

		}

		return j;

	}

	//Dados completo do perfil
	public JSONObject perfilCompleto(PerfilForm perfil) throws JSONException, SQLException{

		// Permission check with last argument 1. The other operations below pass 2, 3, 4 and 6
		// with the same 99 and 1.
		boolean permissao = new UsuarioSGDAO(this.connection).verificaPermissaoAcesso(perfil.getCod_usuario_permis(),perfil.getCod_language(),99, 1, 1 );
		if(permissao){

			JSONObject jRetorno = new JSONObject();
			JSONObject j = new JSONObject();
			JSONObject jPerfil = buscaPerfil(perfil);
			// isNull is true when buscaPerfil found no row, and the caller then gets error 301
			// instead of a profile. getJSONObject in the other branch expects a single accumulated
			// row.
			if(jPerfil.isNull("perfil")){

				j.put("errorCode" , "301");
				j.put("errorDesc" , "Erro: PerfilDAO.pefilCompleto().Erro de Busca. Nao existe perfil");
				return j;
			}else{
				jRetorno =jPerfil.getJSONObject("perfil");	
			}


			// Module rows come from PerfilModuloDAO. They are attached to the profile object only
			// when that DAO returned a moduloGrupoDados key.
			JSONObject jPerfilModuloGrupo =  new PerfilModuloDAO(this.connection).buscaModuloGrupoDado(perfil);
			if(!jPerfilModuloGrupo.isNull("moduloGrupoDados")){
				jRetorno.put("moduloGrupoDados" , jPerfilModuloGrupo.getJSONArray("moduloGrupoDados"));
			}

			j.put("perfil", jRetorno);
			j.put("errorCode", "0");
			j.put("errorDesc" , "Sucesso");

		}else{
			j.put("errorCode" , "199");
			j.put("errorDesc" , "Erro: Usuario sem permissao para executar a acao");
			System.out.println( "PerfilDAO.pefilCompleto(). Usuario SEM permissao para Visualizar perfil");
		}
		return j;
	}	


	///Incluir perfil novo

	public JSONObject incluirPerfil(PerfilForm perfil) throws SQLException, JSONException {

		// An existing code turns an include into an update, so the same call serves both create
		// and edit. The name check runs only for codes not yet stored.
		if(isPerfil(perfil)){
			
			j = alteraPerfil(perfil);
			return j;

		}else if(isPerfilNome(perfil)){

			j.put("errorCode", "300");
			j.put("errorDesc", "Erro: Ja existe Perfil com essa descricao");
			System.out.println("incluir - Ja existe Perfil com essa descricao");
			return j;

		}else{

			// verifica a permissao do usuario
			boolean permissao = new UsuarioSGDAO(this.connection).verificaPermissaoAcesso(perfil.getCod_usuario_permis(), perfil.getCod_language(), 99, 1, 2);
			if(permissao){

				// The code is generated only after the existence, name and permission checks have
				// passed.
				perfil.setCod_perfil(this.gerarCodigoPerfil());


				// dt_cadastro comes from sysdate, and cod_language is stored in lower case.
				this.sql = "INSERT INTO perfil_iurd (cod_perfil, den_perfil, den_perfil_reduz, "
						+ "observacao, dt_ini_validade,  dt_fim_validade, "
						+ "ies_ativo, cod_usuario_permis, dt_cadastro, cod_language) "
						+ "VALUES (?, ?, ? , ? , ? , ? , ? ,? , sysdate , LOWER(?) )" ;
				try {
					PreparedStatement stmt = connection.prepareStatement(sql);

					stmt.setInt(1, perfil.getCod_perfil());
					stmt.setString(2, perfil.getDen_perfil());
					stmt.setString(3, perfil.getDen_perfil_reduz());
					stmt.setString(4, perfil.getObservacao());		

					if( perfil.getDt_ini_validade() != null){  

						// Date fields are converted through getTime into java.sql.Date. A null
						// date is bound as SQL NULL.
						Date data = new Date(perfil.getDt_ini_validade().getTime());
						stmt.setDate(5, data);

					}else{

						stmt.setNull(5, java.sql.Types.NULL);
					}

					if( perfil.getDt_fim_validade() != null){  

						Date data = new Date(perfil.getDt_fim_validade().getTime());
						stmt.setDate(6, data);

					}else{

						stmt.setNull(6, java.sql.Types.NULL);
					}

					stmt.setString(7, perfil.getIes_ativo());
					stmt.setString(8, perfil.getCod_usuario_permis());
					stmt.setString(9, perfil.getCod_language());	

					stmt.execute();

					stmt.close();

					// Module rows are written after the profile row. A non-zero errorCode from
					// salvarArrayModulo is returned as is, and data with the new code is added
					// only on success.
					j = salvarArrayModulo(perfil);

					if(!j.getString("errorCode").equals("0")){
						return j;
					}else{
						j.put("errorCode" , "0");
						j.put("data" ,perfil.getCod_perfil() );
						j.put("errorDesc" , "Sucesso");
					}


				} catch (SQLException e) {
					j.put("errorCode" , "302");
					j.put("errorDesc" , "Erro: PerfilDAO.incluirPerfil(). Erro de sintaxe");
					System.out.println("PerfilDAO.incluirPerfil()" + e);

				}


			}else{
				j.put("errorCode" , "199");
				j.put("errorDesc" , "Erro: Usuario sem permissao para executar a acao");
				System.out.println("PerfilDAO.incluirPerfil(). Usuario SEM permissao para Incluir perfil");
			}


			return j;
		}
	}


	//alterar perfil
	public JSONObject alteraPerfil(PerfilForm perfil) throws JSONException, SQLException {

		// Permission operation 3. The UPDATE matches both code and language, so a code sent with
		// another language changes no row and still goes on to rewrite the modules.
		boolean permissao = new UsuarioSGDAO(this.connection).verificaPermissaoAcesso(perfil.getCod_usuario_permis(), perfil.getCod_language(), 99, 1, 3);

		if(permissao){

			try {

				this.sql = " UPDATE perfil_iurd "
						+ "SET  den_perfil = ? , den_perfil_reduz = ? , observacao = ? , dt_ini_validade = ? ,  dt_fim_validade = ? , ies_ativo = ? , "
						+ "cod_usuario_permis = ?  "
						+ "where cod_perfil = ? and cod_language = ? ";

				this.stmt = this.connection.prepareStatement(this.sql);

				this.stmt.setString(1, perfil.getDen_perfil());
				this.stmt.setString(2, perfil.getDen_perfil_reduz());
				this.stmt.setString(3, perfil.getObservacao());		

				if( perfil.getDt_ini_validade() != null){  

					Date data = new Date(perfil.getDt_ini_validade().getTime());
					this.stmt.setDate(4, data);

				}else{

					this.stmt.setNull(4, java.sql.Types.NULL);
				}

				if( perfil.getDt_fim_validade() != null){  

					Date data = new Date(perfil.getDt_fim_validade().getTime());
					this.stmt.setDate(5, data);

				}else{

					this.stmt.setNull(5, java.sql.Types.NULL);
				}

				this.stmt.setString(6, perfil.getIes_ativo());
				this.stmt.setString(7, perfil.getCod_usuario_permis());	
				this.stmt.setInt(8, perfil.getCod_perfil());
				this.stmt.setString(9, perfil.getCod_language());	

				this.stmt.execute();

				this.stmt.close();

				// Modules are replaced after every update, so the request must carry the full
				// module list in getDordaRen.
				j = salvarArrayModulo(perfil);

				if(!j.getString("errorCode").equals("0")){
					return j;
				}else{
					j.put("errorCode" , "0");
					j.put("errorDesc" , "Sucesso");
				}

			} catch (SQLException e) {
				j.put("errorCode" , "302");
				j.put("errorDesc" , "Erro: PerfilDAO.alteraPerfil() . Erro de sintaxe");
				System.out.println("PerfilDAO.alteraPerfil()" + e);

			}		

		}else{
			j.put("errorCode" , "199");
			j.put("errorDesc" , "Erro: Usuario sem permissao para executar a acao");
			System.out.println("PerfilDAO.alteraPerfil(). Usuario SEM permissao para Alterar Perfil");
		}
		return j;
	}


	//Salva cada modulo

	public JSONObject salvarArrayModulo(PerfilForm perfil) throws JSONException, SQLException{

		// getDordaRen must be JSON text shaped like {"perfil":{"moduloGrupoDados":[...]}}. A
		// missing perfil key makes getJSONObject throw JSONException.
		JSONObject jModuloGrupoDados = new JSONObject(perfil.getDordaRen());

		jModuloGrupoDados = jModuloGrupoDados.getJSONObject("perfil");



		if(!jModuloGrupoDados.isNull("moduloGrupoDados")){

			JSONArray perfilModulos = jModuloGrupoDados.getJSONArray("moduloGrupoDados");

			PerfilModuloForm  perfilModuloForm =  new PerfilModuloForm();

			// Exclui todos os modulos do perfil


			j = new PerfilModuloDAO(this.connection).excluirPerfilModulo(perfil);
			// All existing module rows are deleted first, so the loop below rebuilds the set. An
			// empty array leaves the profile with no modules and returns the result of the delete.
			if (!j.getString("errorCode").equals("0")) {
				return j;
			}



			for(int i = 0 ; i<perfilModulos.length(); i++){
				JSONObject perfilModulo = (JSONObject) perfilModulos.get(i);

				// The same form object is filled for every element and then given the parent's
				// cod_perfil, which overrides any code inside the element.
				perfilModuloForm = s.JsonToBean(perfilModuloForm, perfilModulo);	


				perfilModuloForm.setCod_perfil(perfil.getCod_perfil());

				j = new PerfilModuloDAO(this.connection).incluirPerfilModulo(perfilModuloForm);
				// Stops at the first failed insert and returns that DAO's result.
				if(!j.getString("errorCode").equals("0")){
					return j;
				}	

			}

			return j;

		}else{

			// Error 120 when the moduloGrupoDados key is absent. In that case nothing is deleted.
			j.put("errorCode", "120");
			j.put("errorDesc", "Erro: nao existe "+"'moduloGrupoDados'"+" no json perfil");
			return j;
		}


	}


	/// Exclui um perfil

	public JSONObject excluirPerfil(PerfilForm perfil) throws JSONException, SQLException {

		// A null cod_language is rejected before the permission check, which takes the language as
		// an argument.
		if(perfil.getCod_language() == null){

			j.put("errorCode", "120");
			j.put("errorDesc", "Json nao esta correto");
			return j;

		}else{

			boolean permissao = new UsuarioSGDAO(this.connection).verificaPermissaoAcesso(perfil.getCod_usuario_permis(), perfil.getCod_language(), 99, 1, 4);

			if(permissao){

				try {

					JSONObject perfilCompleto = perfilCompleto(perfil);

					this.sql = " DELETE FROM  perfil_iurd "
							+ "where cod_perfil = ? ";

					// Deletion order is the profile row, then its modules, then its user links.
					// Each later step returns early with its own error when it fails.
					this.stmt = this.connection.prepareStatement(this.sql);

					this.stmt.setInt(1, perfil.getCod_perfil());

					this.stmt.execute();

					this.stmt.close();

					j = new PerfilModuloDAO(this.connection).excluirPerfilModulo(perfil);

					if(!j.getString("errorCode").equals("0")){
						return j;
					}

					j = new UsuarioPerfilDAO(this.connection).ExcluirTodosUsuarioPerfil(perfil);

					if(!j.getString("errorCode").equals("0")){
						return j;
					}else{
						j.put("errorCode", "0");
						j.put("errorDesc", "Sucesso");
						j.remove("perfil");

					}

				} catch (SQLException e) {
					j.put("errorCode" , "302");
					j.put("errorDesc" , "Erro: PerfilDAO.ExcluirPerfil() . Erro de sintaxe");
					System.out.println("PerfilDAO.ExcluirPerfil()" + e);

				}

			}else{
				j.put("errorCode" , "199");
				j.put("errorDesc" , "Erro: Usuario sem permissao para executar a acao");
				System.out.println("PerfilDAO.ExcluirPerfil(). Usuario SEM permissao para Remover perfil");
			}

		}



		return j;

	}


	// bloquear um perfil

	public JSONObject bloquearPerfil(PerfilForm perfil) throws JSONException, SQLException {

		// The local j shadows the shared field, so this response starts empty while
		// buscaPerfilAtivo still writes into the field.
		JSONObject j = new JSONObject();


		boolean permissao = new UsuarioSGDAO(this.connection).verificaPermissaoAcesso(perfil.getCod_usuario_permis(), perfil.getCod_language(), 99, 1, 6);
		if(permissao){

			try {


				JSONObject jsonObject = buscaPerfilAtivo(perfil);

				if(!jsonObject.isNull("ies_ativo")){

					String ies_ativo;
					// Toggle: S becomes N, and any other stored value, N included, becomes S.
					if(jsonObject.getString("ies_ativo").equals("S")){

						ies_ativo = "N";

					}else{

						ies_ativo = "S";

					} 

					this.sql = " UPDATE perfil_iurd "
							+ "SET ies_ativo = ? "
							+ "WHERE cod_perfil = ?";

					this.stmt = this.connection.prepareStatement(this.sql);

					this.stmt.setString(1, ies_ativo);
					this.stmt.setInt(2, perfil.getCod_perfil());

					this.stmt.execute();

					this.stmt.close();

					j.remove("ies_ativo");
					// The response reports the new state under Ativo.
					j.put("Ativo", ies_ativo);
					j.put("errorCode", "0");
					j.put("errorDesc", "Sucesso");

				}else{

					// 304 when no row matched the code.
					j.put("errorCode", "304");
					j.put("errorDesc", "perfil nao encontrado");
					return j;

				}		

			} catch (SQLException e) {
				j.put("errorCode" , "302");
				j.put("errorDesc" , "Erro: PerfilDAO.bloquearPerfil() . Erro de sintaxe");
				System.out.println("PerfilDAO.bloquearPerfil()" + e);

			}

		}else{
			j.put("errorCode" , "199");
			j.put("errorDesc" , "Erro: Usuario sem permissao para executar a acao");
			System.out.println("PerfilDAO.bloquearPerfil(). Usuario SEM permissao para Bloquear perfil");
		}

		return j;

	}

	public JSONObject usuariosAfetadosRemocao(PerfilForm perfil)throws JSONException, SQLException {

		// Counts links in usuario_perfil_iurd for the code. The INNER JOIN counts them only while
		// the perfil row exists, so once that row is deleted the count is 0. COUNT always returns
		// one row, and its value is passed on as a string.
		this.sql = "SELECT count(cod_usuario) as quatidade FROM usuario_perfil_iurd u "
				+ "INNER JOIN perfil_iurd p ON p.cod_perfil = u.cod_perfil "
				+ " WHERE u.cod_perfil = ? ";

		try {

			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setInt(1 , perfil.getCod_perfil() );
			this.rs = this.stmt.executeQuery();

			if(this.rs.next() ){


				j.put("quatidadeUsuarioAfetado", this.rs.getString("quatidade"));

			}
			j.put("errorCode" , "0");
			j.put("errorDesc" , "Sucesso");

			this.stmt.close();
			rs.close();


		} catch (SQLException e) {
			j.put("errorCode" , "301");
			j.put("errorDesc" , "Erro: PerfilDAO.usuariosAfetadosRemocao().Erro de Busca");
			System.out.println( "PerfilDAO.usuariosAfetadosRemocao()" + e );
		}


		return j;

	}



}
