/*
 * Loads and saves a user's profile sheet: the user record found by name plus the addresses and
 * contacts of the person linked to it. Both public flows look the user up through
 * UsuarioSGDAO.listaUsuario, take the first match's cod_pessoa, and pass that person to
 * PessoaEnderLogica and PessoaContLogica with the fixed PERMISSAO_FICHA grant. Saving changes
 * email and language first, and touches addresses and contacts only once that update reports
 * errorCode "0". Results go out through the field j, which the save flow also replaces with the
 * results of the calls it makes.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.UsuarioFichaPerfilForm;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.logica.PessoaContLogica;
import br.com.dordaRen.Pessoa.logica.PessoaEnderLogica;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsuarioFichaPerfilDAO {

	private Connection connection;
	private Simplifying s = new Simplifying();
	JSONObject j = new JSONObject();
	String sql = null;
	// The user's own addresses and contacts: he may see and change them whatever his profiles say.
	private static final String PERMISSAO_FICHA = "{\"pessoa\":{\"enderecos\":\"visualizar inserir editar\",\"contatos\":\"visualizar inserir editar\"}}";

	public UsuarioFichaPerfilDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	public JSONObject buscarFichaPerfil(UsuarioFichaPerfilForm ficha) throws JSONException {
		JSONObject listaUsuario = new JSONObject();
		JSONObject pessoaEnderecos = new JSONObject();
		JSONObject pessoaContatos = new JSONObject();
		String cod_pessoa = null;
		UsuarioSGForm usuario = new UsuarioSGForm();
		// The sheet's cod_usuario is searched as the user name, and only the first match is used.
		usuario.setNome_usuario(ficha.getCod_usuario());
		usuario.setCod_language(ficha.getCod_language());
		listaUsuario = new UsuarioSGDAO(connection).listaUsuario(usuario);
		// isNull is true when usuarios is missing or JSON null. In that case nothing is added and
		// j comes back as it stood before this call.
		if (!listaUsuario.isNull("usuarios")) {
			cod_pessoa = listaUsuario.getJSONArray("usuarios").getJSONObject(0).getString("cod_pessoa");
			PessoasForm pessoa = new PessoasForm();
			pessoa.setCod_pessoa(cod_pessoa);
			pessoa.setCod_language(ficha.getCod_language());
			pessoa.setPermissao(PERMISSAO_FICHA);
			pessoaEnderecos = new PessoaEnderLogica(connection).seleciona(pessoa);
			pessoaContatos = new PessoaContLogica(connection).seleciona(pessoa);
			j.put("errorCode", 0);
			j.put("errorDesc", "Sucesso");
			j.put("Usuario", listaUsuario.getJSONArray("usuarios").getJSONObject(0));
			// Addresses and contacts are copied only when present, so a person with none gets a
			// result without those keys.
			if (!pessoaEnderecos.isNull("Enderecos")) {
				j.put("Enderecos", pessoaEnderecos.getJSONArray("Enderecos"));
			}
			if (!pessoaContatos.isNull("Contatos")) {
				j.put("Contatos", pessoaContatos.getJSONArray("Contatos"));
			}
		}
		return j;
	}

	public JSONObject salvarFichaPerfil(UsuarioFichaPerfilForm ficha) throws JSONException, SQLException {
		UsuarioSGForm usuario = new UsuarioSGForm();
		// The usuario text must be a JSON object holding cod_language_user and email; a missing
		// key throws JSONException before any update.
		JSONObject usuarioJson = new JSONObject(ficha.getUsuario());
		usuario.setNome_usuario(ficha.getCod_usuario());
		usuario.setCod_language(ficha.getCod_language());
		JSONObject listaUsuario = new UsuarioSGDAO(connection).listaUsuario(usuario);
		if (!listaUsuario.isNull("usuarios")) {
			usuario.setCod_pessoa_user(listaUsuario.getJSONArray("usuarios").getJSONObject(0).getString("cod_pessoa"));
			// The update keys on the stored cod_usuario from the lookup, not on the searched name.
			usuario.setCod_usuario(listaUsuario.getJSONArray("usuarios").getJSONObject(0).getString("cod_usuario"));
			usuario.setCod_language_user(usuarioJson.getString("cod_language_user"));
			usuario.setEmail(usuarioJson.getString("email"));
			j = alteraPerfilUsuario(usuario);
			if (j.getString("errorCode").equals("0")) {
				PessoasForm pessoas = new PessoasForm();
				pessoas.setCod_pessoa(usuario.getCod_pessoa_user());
				pessoas.setCod_language(usuario.getCod_language());
				pessoas.setPermissao(PERMISSAO_FICHA);
				JSONObject pessoaJson = new JSONObject();
				pessoaJson.put("enderecos", ficha.getEndereco());
				pessoaJson.put("contatos", ficha.getContato());
				pessoas.setDordaRen(new JSONObject().put("pessoa", pessoaJson).toString());
				// Each list replaces the stored one; an empty list keeps the stored rows.
				if (new JSONArray(ficha.getEndereco()).length() > 0) {
					j = new PessoaEnderLogica(connection).salva(pessoas);
					if (!j.getString("errorCode").equals("0")) {
						// A failed address save returns at once, so contacts are left untouched
						// and j carries that failure.
						return j;
					}
				}
				if (new JSONArray(ficha.getContato()).length() > 0) {
					j = new PessoaContLogica(connection).salva(pessoas);
					if (!j.getString("errorCode").equals("0")) {
						return j;
					}
					// Only the contact result loses data. When addresses were sent but no
					// contacts, j keeps the address save's result, data included.
					j.remove("data");
				}
				// Final success is the integer 0, while alteraPerfilUsuario writes the string "0".
				j.put("errorCode", 0);
				j.put("errorDesc", "Sucesso");
			}
		}
		return j;
	}

	public JSONObject alteraPerfilUsuario(UsuarioSGForm usuario) throws JSONException {
		sql = "UPDATE usuarios_iurd SET email = ?, cod_language_user = ? WHERE cod_usuario = ?";
		// try-with-resources closes the statement again after the explicit close, which JDBC
		// treats as a no-op.
		try (PreparedStatement stmt = connection.prepareStatement(sql)) {


			stmt.setString(1, usuario.getEmail());
			stmt.setString(2, usuario.getCod_language_user());
			stmt.setString(3, usuario.getCod_usuario());

			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			// Only SQLException maps to "302"; an update that matches no user still reports "0".
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: UsuarioSGDAO.alteraUsuario. Erro de sintaxe.");
			System.out.println("UsuarioSGDAO.alteraPerfilUsuario(). Erro de sintaxe.");
		}
		return j;
	}

}
