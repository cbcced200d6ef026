/*
 * Builds the member module's permission JSON. It starts from the object returned by a fresh
 * PessoaPermissao, then adds translated access levels for group codes 9 and 12 taken from the
 * user's permission rows, and stores the result under "membro" in the instance field json. The
 * locality method asks UsuarioSGDAO for a SQL filter over the pais, estado, regiao and igreja
 * columns, prefixed with "vw_membro.". JSON or SQL errors are only printed, so callers get
 * whatever was built before the failure.
 */
package br.com.dordaRen.Membro.Interface;

import br.com.SYDEVO.Interface.PermissaoInterface;
import br.com.SYDEVO.Interface.SimplifyingPermissao;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.dordaRen.Pessoa.Interface.PessoaPermissao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONException;
import org.json.JSONObject;

public class MembroPermissao extends PessoaPermissao implements PermissaoInterface  {
	
	
	JSONObject jsonMembro = new JSONObject();
	/**
	 * Outer wrapper kept across calls on the same instance; each successful call replaces its
	 * "membro" entry.
	 */
	JSONObject json = new JSONObject();

	@Override
	public JSONObject verificarPermissao(UsuarioSGForm usuario, Connection connection) {
		ResultSet rs = null;
		try {
			rs = new UsuarioSGDAO(connection).buscarPermissaoUsuario(usuario);
			String nivel="";
			
			// Carrega a Permissao mae.
			jsonMembro = new PessoaPermissao().verificarPermissao(usuario,connection);
			
			// Codes other than 9 and 12 are skipped; if a code appears in several rows, the last
			// row's level wins.
			while (rs.next()){
				switch (rs.getInt("cod_grupo")) {
					case 9:		nivel = new SimplifyingPermissao().traduzPermissao(rs.getInt("nivel_acesso"));
								jsonMembro.put("dadosEspirituaisMembro", nivel);
								break;
					case 12:	nivel = new SimplifyingPermissao().traduzPermissao(rs.getInt("nivel_acesso"));
								jsonMembro.put("membroIgreja", nivel);
								break;
				}
			}
			
			// coloca todas as permissoes em um elemento
			this.json.put("membro", jsonMembro);
			
			
		} catch (JSONException e) {
			System.out.println("MembroPermissao.verificarPermissao(). Erro no Json. "+e);
		} catch (SQLException e) {
			System.out.println("MembroPermissao.verificarPermissao(). Erro de Sintexe.");
		} finally {
			// Closes the result set and then its statement, only when the DAO call returned a
			// result set.
			if (rs != null) {
				try {
					Statement st = rs.getStatement();
					rs.close();
					if (st != null) st.close();
				} catch (SQLException e) {
					System.out.println("MembroPermissao.verificarPermissao(). Erro ao fechar ResultSet. "+e);
				}
			}
		}
		
		// Returned even after an exception, so it may lack "membro" or still hold a previous
		// call's entry.
		return json;
	}
	
	@Override
	public String verificarPermissaoLocalidade(UsuarioSGForm usuario,
			int req_acao,Connection connection) {
        JSONObject j_campos = new JSONObject();
		String montar_sql = null;
		try {
			j_campos.append("campos", "pais");
			j_campos.append("campos", "estado");
			j_campos.append("campos", "regiao");
			j_campos.append("campos", "igreja");
			// Stays null when building the field list throws.
			montar_sql = new UsuarioSGDAO(connection).montarPermissaoLocalidade(usuario.getCod_usuario(),usuario.getCod_language(),usuario.getCod_modulo(),"vw_membro.", j_campos);
		} catch (JSONException e) {
			System.out.println("MembroPermissao.verificarPermissaoLocalidade(). Erro no Json. "+e);
		} 
		return montar_sql;
	}

}
