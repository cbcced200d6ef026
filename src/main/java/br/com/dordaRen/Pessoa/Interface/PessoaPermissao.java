/*
 * Builds JSON describing what a user may see and do in the person module. verificarPermissao turns
 * each permission row into a section key holding a translated access level. It returns them under
 * "pessoa" only when the "dados" section was granted. verificarPermissaoLocalidade sends a fixed
 * list of location field names to UsuarioSGDAO and returns the string it builds.
 */
package br.com.dordaRen.Pessoa.Interface;

import br.com.SYDEVO.Interface.PermissaoInterface;
import br.com.SYDEVO.Interface.SimplifyingPermissao;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONException;
import org.json.JSONObject;

public class PessoaPermissao implements PermissaoInterface{
	/**
	 * Maps each section key to its translated access level; verificarPermissao fills it one row at
	 * a time.
	 */
	JSONObject jsonPermissao = new JSONObject();
	JSONObject jsonPessoa = new JSONObject();

	@Override
	public JSONObject verificarPermissao(UsuarioSGForm usuario, Connection connection ) {
		try {
			// montando conteudo
			ResultSet rs = new UsuarioSGDAO(connection).buscarPermissaoUsuario(usuario);
			try {
			// Group codes not listed below are ignored. If a code appears twice, put keeps the
			// later row's level.
			while (rs.next()) {
				String nivelAcesso = new SimplifyingPermissao().traduzPermissao(rs.getInt("nivel_acesso"));

				switch (rs.getInt("cod_grupo")) {
				case 1:
					jsonPermissao.put("dados", nivelAcesso);
					break;
				case 2:
					jsonPermissao.put("contatos", nivelAcesso);
					break;
				case 3:
					jsonPermissao.put("formacao", nivelAcesso);
					break;
				case 4:
					jsonPermissao.put("atuacao", nivelAcesso);
					break;
				case 5:
					jsonPermissao.put("idiomas", nivelAcesso);
					break;
				case 6:
					jsonPermissao.put("cidadania", nivelAcesso);
					break;
				case 7:
					jsonPermissao.put("documentos", nivelAcesso);
					break;
				case 8:
					jsonPermissao.put("enderecos", nivelAcesso);
					break;
				case 97:
					jsonPermissao.put("depoimento", nivelAcesso);
					break;					
				case 99:
					jsonPermissao.put("testemunhos", nivelAcesso);
					break;
				}

			}
			} finally {
				// The statement is read before the result set is closed, because reading it from a
				// closed ResultSet can throw. Both are closed even if a row fails.
				Statement st = rs.getStatement();
				rs.close();
				if (st != null) {
					st.close();
				}
			}
			// Without "dados" the result stays empty, so granting only "contatos" returns {}
			// rather than a partial "pessoa" entry.
			if (!jsonPermissao.isNull("dados")){
				jsonPessoa.put("pessoa", jsonPermissao);
			}			

		} catch (JSONException e) {
			System.out.println("PessoaPermissao.verificarPermissao(). Erro no Json. "+e);
		} catch (SQLException e1) {
			System.out.println("PessoaPermissao.verificarPermissao(). Erro de Sintexe.");
		}

		// On a JSON or SQL error the message is printed, and whatever was built before it is
		// returned.
		return jsonPessoa;
	}
	
	@Override
	public String verificarPermissaoLocalidade(UsuarioSGForm usuario, int req_acao, Connection connection ){		
		String permissao = null;
		JSONObject jCampos = new JSONObject();
		try{
			// append makes "campos" an array, giving
			// {"campos":["pais","estado","regiao","igreja"]}.
			jCampos.append("campos", "pais"); 
			jCampos.append("campos", "estado"); 
			jCampos.append("campos", "regiao"); 
			jCampos.append("campos", "igreja"); 
			permissao = new UsuarioSGDAO(connection).montarPermissaoLocalidade(usuario.getCod_usuario(), usuario.getCod_language(), usuario.getCod_modulo(), "pessoa_iurd.", jCampos);
		} catch (JSONException e) {
			System.out.println("PessoaPermissao.verificarPermissaoLocalidade(). Erro no Json. "+e);
		}
		return permissao;
	}

}
