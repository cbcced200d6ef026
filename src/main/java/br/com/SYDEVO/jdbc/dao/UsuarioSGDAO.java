/*
 * Handles accounts, login, passwords and access checks over a Connection it is given, answering
 * most requests with a JSONObject holding errorCode, errorDesc and, for changes, an appended
 * auditoria entry. Rights come from the grants joined in PERFIL_ATIVO: nivel_acesso is a bit mask
 * where bit n-1 grants level n, and the user-profile rows give the places a grant covers. A
 * profile counts while active and in date; a null date is open and the end date holds all day,
 * being compared with trunc(sysdate). sql, stmt, rs and j are overwritten by each call, so an
 * instance serves one request at a time.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.MailForm;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.utils.Criptografia;
import br.com.SYDEVO.utils.Mail;
import br.com.SYDEVO.utils.Simplifying;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Users, their profiles and permissions. cod_usuario is the login, stored in lower case; in the
 * administration jobs the user being handled arrives as nome_usuario, because cod_usuario holds the
 * logged-in user. Passwords are stored as Simplifying.Criptografar of the upper-cased password, the
 * form in which JsonToBean delivers it. User administration is module 99, group 2.
 */
public class UsuarioSGDAO {

	/**
	 * Supplied by the caller and never closed here; statements run under whatever commit mode it
	 * has.
	 */
	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	/**
	 * Shared by most methods, and helpers such as buscaUsuario reuse them, so a caller must be
	 * done with its own result set before calling one.
	 */
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Response of the current call; each response-building method starts by replacing it, and
	 * reenvioSenha replaces it with the mail answer.
	 */
	JSONObject j = new JSONObject();

	// Joins a user to the grants of his active, valid profiles.
	private static final String PERFIS_DO_USUARIO = " FROM usuario_perfil_iurd up"
			+ " INNER JOIN usuarios_iurd u ON u.cod_usuario = up.cod_usuario AND u.ies_ativo = 'S'"
			+ " INNER JOIN perfil_iurd p ON p.cod_perfil = up.cod_perfil AND p.ies_ativo = 'S'"
			+ " AND (p.dt_ini_validade IS NULL OR p.dt_ini_validade <= sysdate)"
			+ " AND (p.dt_fim_validade IS NULL OR p.dt_fim_validade >= trunc(sysdate))"
			+ " INNER JOIN perfil_modulo_iurd pm ON pm.cod_perfil = p.cod_perfil";

	// Parameters: cod_usuario, cod_language.
	private static final String DO_USUARIO = " WHERE up.cod_usuario = ? AND p.cod_language = ?";

	// Parameters: cod_usuario, cod_language, cod_modulo.
	private static final String PERFIL_ATIVO = PERFIS_DO_USUARIO + DO_USUARIO + " AND pm.cod_modulo = ?";

	// A user with his person's name; the person code goes as cod_pessoa.
	private static final String USUARIO = "SELECT u.cod_usuario, u.cod_pessoa_user cod_pessoa, p.nome, u.email, u.nivel_usuario, u.ies_ativo, u.modulo_padrao,"
			+ " to_char(u.dt_expiracao, 'YYYY-MM-DD') dt_expiracao, u.cod_language_user";

	public UsuarioSGDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Maps an action name to its module and data group; with no matching row the form keeps the
	 * values a new UsuarioSGForm has.
	 */
	public UsuarioSGForm buscaModuloAction(String action_name) throws SQLException {
		UsuarioSGForm usuario = new UsuarioSGForm();
		sql = "SELECT cod_modulo, cod_grupo_dados FROM modulo_action_iurd WHERE action_name = ?";
		stmt = connection.prepareStatement(sql);
		stmt.setString(1, action_name);
		rs = stmt.executeQuery();
		if (rs.next()) {
			usuario.setCod_modulo(rs.getInt("cod_modulo"));
			usuario.setCod_grupo_dados(rs.getInt("cod_grupo_dados"));
		}
		rs.close();
		stmt.close();
		return usuario;
	}

	/**
	 * One row per data group of the module (columns cod_grupo, nivel_acesso), the levels of all the
	 * user's profiles OR-ed. The caller reads the open ResultSet.
	 */
	public ResultSet buscarPermissaoUsuario(UsuarioSGForm usuario) throws SQLException {
		// Builds the bitwise OR of all grants in SQL: for bits 1, 2, 4 up to 2048 (12 terms) it
		// adds the largest bitand over the rows. Grants 5 and 6 give 0+1+2+4 = 7, which is 5 | 6;
		// bits above 2048 are dropped.
		StringBuilder niveis = new StringBuilder("0");
		for (int bit = 1; bit <= 2048; bit *= 2) {
			niveis.append(" + max(bitand(pm.nivel_acesso, ").append(bit).append("))");
		}
		sql = "SELECT pm.cod_grupo, " + niveis + " AS nivel_acesso" + PERFIL_ATIVO + " GROUP BY pm.cod_grupo ORDER BY pm.cod_grupo";
		// Kept in a local, not in stmt, so later calls on this DAO cannot replace it while the
		// caller reads; closing it falls to the caller.
		PreparedStatement consulta = connection.prepareStatement(sql);
		consulta.setString(1, usuario.getCod_usuario());
		consulta.setString(2, usuario.getCod_language());
		consulta.setInt(3, usuario.getCod_modulo());
		return consulta.executeQuery();
	}

	/**
	 * True when a profile of the user grants the group of the module with the bit nivel-1 set
	 * (1 visualizar, 2 inserir, 3 editar, 4 remover, 6 bloquear).
	 */
	public boolean verificaPermissaoAcesso(String cod_usuario, String cod_language, int cod_modulo, int cod_grupo, int nivel) {
		boolean permissao = false;
		// A null user is refused before any query, which is how a request without
		// cod_usuario_permis gets 199.
		if (cod_usuario == null) {
			return false;
		}
		// PERFIL_ATIVO binds user, language and module; the group is the fourth placeholder.
		sql = "SELECT pm.nivel_acesso" + PERFIL_ATIVO + " AND pm.cod_grupo = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cod_usuario);
			stmt.setString(2, cod_language);
			stmt.setInt(3, cod_modulo);
			stmt.setInt(4, cod_grupo);
			rs = stmt.executeQuery();
			// One matching profile with the bit is enough. Example: nivel_acesso 5 (binary 101)
			// with nivel 3 shifts to 1 and grants; with nivel 2 it shifts to 2, low bit 0, and
			// refuses. Java masks the shift to five bits, so nivel is meaningful from 1 to 32, and
			// a null column reads as 0.
			while (rs.next()) {
				if (((rs.getInt("nivel_acesso") >> (nivel - 1)) & 1) == 1) {
					permissao = true;
				}
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			// A database error is printed and leaves the answer false.
			System.out.println("UsuarioSGDAO.verificaPermissaoAcesso()" + e);
		}
		return permissao;
	}

	// The places (usuario_perfil_iurd rows) where the user's profiles grant the module.
	private JSONArray buscaLocalidades(String cod_usuario, String cod_language, int cod_modulo) throws SQLException, JSONException {
		JSONArray localidades = new JSONArray();
		// No user means no places, which makes naLocalidade false and montarPermissaoLocalidade
		// answer 1=0.
		if (cod_usuario == null) {
			return localidades;
		}
		// nivel_acesso > 0 keeps any grant on the module whatever its bits; DISTINCT drops places
		// repeated by several profiles.
		sql = "SELECT DISTINCT up.ies_mundial, up.cod_pais, up.cod_estado, up.cod_regiao, up.cod_igreja" + PERFIL_ATIVO + " AND pm.nivel_acesso > 0";
		stmt = connection.prepareStatement(sql);
		stmt.setString(1, cod_usuario);
		stmt.setString(2, cod_language);
		stmt.setInt(3, cod_modulo);
		rs = stmt.executeQuery();
		while (rs.next()) {
			localidades.put(s.toJson(rs));
		}
		rs.close();
		stmt.close();
		return localidades;
	}

	// True when one of the places covers the record's pais, estado, regiao and igreja.
	private boolean naLocalidade(JSONArray localidades, JSONObject jCampos) throws JSONException {
		String[] campos = { "pais", "estado", "regiao", "igreja" };
		for (int i = 0; i < localidades.length(); i++) {
			JSONObject local = localidades.getJSONObject(i);
			// A world-wide place covers everything; otherwise every code the place sets must equal
			// the record's code as a string, and a code it leaves null imposes nothing.
			boolean cobre = "S".equals(local.optString("ies_mundial"));
			if (!cobre) {
				cobre = true;
				for (String campo : campos) {
					// isNull is true for an absent key and for JSON null, while optString gives ""
					// for a missing record key, so a place that sets that code does not cover it.
					// Example: place pais BR, estado SP covers record BR, SP, regiao 7, but not
					// BR, RJ.
					if (!local.isNull("cod_" + campo) && !local.getString("cod_" + campo).equals(jCampos.optString("cod_" + campo))) {
						cobre = false;
					}
				}
			}
			if (cobre) {
				return true;
			}
		}
		// An empty list, or no place matching, gives false.
		return false;
	}

	/**
	 * SQL condition, without placeholders, limiting the columns prefixo + cod_<campo> to the user's
	 * places: "" for no limit (a world-wide profile), "1=0" for none.
	 */
	public String montarPermissaoLocalidade(String cod_usuario, String cod_language, int cod_modulo, String prefixo, JSONObject jCampos) {
		StringBuilder condicao = new StringBuilder();
		try {
			// jCampos must carry a campos array naming the fields to limit, such as pais and
			// estado; without it the JSONException leads to 1=0.
			JSONArray campos = jCampos.getJSONArray("campos");
			JSONArray localidades = buscaLocalidades(cod_usuario, cod_language, cod_modulo);
			for (int i = 0; i < localidades.length(); i++) {
				JSONObject local = localidades.getJSONObject(i);
				StringBuilder linha = new StringBuilder();
				for (int c = 0; c < campos.length(); c++) {
					String coluna = "cod_" + campos.getString(c);
					// Only fields listed in campos and set by the place join the condition; values
					// are written inline with quotes doubled, so O'X becomes 'O''X'.
					if (!local.isNull(coluna)) {
						linha.append(linha.length() > 0 ? " AND " : "").append(prefixo).append(coluna).append(" = '").append(local.getString(coluna).replace("'", "''")).append("'");
					}
				}
				// A world-wide place, or one that limits none of the listed fields, lifts every
				// limit, so the loop returns "" without looking at other places.
				if ("S".equals(local.optString("ies_mundial")) || linha.length() == 0) {
					return "";
				}
				// Places are OR-ed. Example with prefixo m. and campos pais, estado: places BR/SP
				// and PT/null end as ((m.cod_pais = 'BR' AND m.cod_estado = 'SP') OR (m.cod_pais =
				// 'PT')).
				condicao.append(condicao.length() > 0 ? " OR " : "").append("(").append(linha).append(")");
			}
		} catch (SQLException e) {
			System.out.println("UsuarioSGDAO.montarPermissaoLocalidade()" + e);
		} catch (JSONException e) {
			System.out.println("UsuarioSGDAO.montarPermissaoLocalidade()" + e);
		}
		// No place, or an error before any was added, yields 1=0, which no row meets.
		return condicao.length() == 0 ? "1=0" : "(" + condicao + ")";
	}

	/**
	 * Flags of one record: flag_visualizar and flag_editar, each needing the level on group 1 of the
	 * module and a profile whose place covers the record.
	 */
	public JSONObject VerificaPermissaoFicha(String cod_usuario, String cod_language, int cod_modulo, JSONObject jCampos) throws SQLException {
		JSONObject flags = new JSONObject();
		try {
			// The place test runs once and gates both flags; group 1 at level 1 gives visualizar,
			// at level 3 editar. A JSON error leaves only the flags already put.
			boolean local = naLocalidade(buscaLocalidades(cod_usuario, cod_language, cod_modulo), jCampos);
			flags.put("flag_visualizar", local && verificaPermissaoAcesso(cod_usuario, cod_language, cod_modulo, 1, 1));
			flags.put("flag_editar", local && verificaPermissaoAcesso(cod_usuario, cod_language, cod_modulo, 1, 3));
		} catch (JSONException e) {
			System.out.println("UsuarioSGDAO.VerificaPermissaoFicha()" + e);
		}
		return flags;
	}

	/**
	 * Transfer flags of one person (cod_grupo: 2 membro, 3 obreiro, 4 pastor of the transfer module):
	 * an active person (position 1) can be transferred from a covered place; a person in transfer
	 * (position 3) can be accepted at the covered new place or cancelled from the covered old one.
	 */
	public JSONObject VerificaPermissaoTransferencia(String cod_usuario, String cod_language, int cod_modulo, int cod_grupo, JSONObject jCampos, JSONObject jCamposOld) throws SQLException, JSONException {
		JSONObject flags = new JSONObject();
		// Access is checked at level 1 on the given group only.
		boolean acesso = verificaPermissaoAcesso(cod_usuario, cod_language, cod_modulo, cod_grupo, 1);
		JSONArray localidades = buscaLocalidades(cod_usuario, cod_language, cod_modulo);
		// optInt gives 0 for a missing or non-numeric cod_posicao, so all three flags come out
		// false.
		int posicao = jCampos.optInt("cod_posicao");
		flags.put("flag_transferir", acesso && posicao == 1 && naLocalidade(localidades, jCampos));
		flags.put("flag_aceitar_transferencia", acesso && posicao == 3 && naLocalidade(localidades, jCampos));
		// Accept tests the new place in jCampos, cancel the old one in jCamposOld: position 3 with
		// only the new place covered gives accept true and cancel false.
		flags.put("flag_cancelar_transferencia", acesso && posicao == 3 && naLocalidade(localidades, jCamposOld));
		return flags;
	}

	// Audit entry in the form AuditoriaFilter reads.
	private JSONObject auditoria(UsuarioSGForm usuario, String texto, String campos) throws JSONException {
		// Takes module and IP from the form as they stand at the call, which is why callers first
		// set cod_usuario to the normalised login.
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo_auditoria", usuario.getModulo_auditoria());
		jAuditoria.put("endereco_ip", usuario.getEndereco_ip());
		jAuditoria.put("cod_usuario", usuario.getCod_usuario());
		jAuditoria.put("texto_auditoria", texto);
		jAuditoria.put("campos", campos);
		return jAuditoria;
	}

	/**
	 * Upper-cases before hashing, so any case of a password gives the same stored value; every
	 * password write and comparison here goes through this method.
	 */
	private String hashSenha(String senha) {
		return s.Criptografar(senha.toUpperCase());
	}

	private String gerarSenha() {
		String letras = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		// nextInt(32) picks each symbol uniformly.
		SecureRandom random = new SecureRandom();
		StringBuilder senha = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			senha.append(letras.charAt(random.nextInt(letras.length())));
		}
		return senha.toString();
	}

	/**
	 * The token carries login, name and the stored hash of the moment, so trocarSenha issues a new
	 * one once the hash changes.
	 */
	private String gerarToken(String cod_usuario, String nome, String senha) throws Exception {
		JSONObject token = new JSONObject();
		token.put("cod_usuario", cod_usuario);
		token.put("nome_usuario", nome);
		token.put("senha_usuario", senha);
		return Criptografia.encrypt(token.toString());
	}

	// The user being handled: nome_usuario from the request JSON, else cod_usuario.
	private String usuarioAlvo(UsuarioSGForm usuario) {
		// Trims and lower-cases to match logins as stored: " ADMIN " becomes "admin"; null stays
		// null.
		String alvo = usuario.getNome_usuario() != null ? usuario.getNome_usuario() : usuario.getCod_usuario();
		return alvo == null ? null : alvo.trim().toLowerCase();
	}

	/**
	 * Null when no row matches. The row includes senha_usuario, which callers strip before
	 * answering; the outer join keeps users with no person, whose nome is then null, and a null
	 * login matches no row.
	 */
	private JSONObject buscaUsuario(String cod_usuario) throws SQLException, JSONException {
		JSONObject usuario = null;
		sql = USUARIO + ", u.senha_usuario FROM usuarios_iurd u LEFT OUTER JOIN pessoas_iurd p ON p.cod_pessoa = u.cod_pessoa_user WHERE u.cod_usuario = ?";
		stmt = connection.prepareStatement(sql);
		stmt.setString(1, cod_usuario);
		rs = stmt.executeQuery();
		if (rs.next()) {
			usuario = s.toJson(rs);
		}
		rs.close();
		stmt.close();
		return usuario;
	}

	/**
	 * Sends the login and the plain generated password in an HTML body framed by two images under
	 * getCaminhoImgMail; the answer is the mail's own errorCode object.
	 */
	private JSONObject enviarSenha(UsuarioSGForm usuario, String email, String cod_usuario, String senha) throws Exception {
		MailForm mail = new MailForm();
		mail.setEmail_from("naoresponda@mail.example");
		mail.setEmail(email);
		mail.setTitulo("SGIURD: Acesso ao sistema");
		mail.setTexto("<html><body><img src='" + usuario.getCaminhoImgMail() + "email_r1_c1.jpg' /><p>Usuario: <b>" + cod_usuario
				+ "</b></p><p>Senha: <b>" + senha + "</b></p><img src='" + usuario.getCaminhoImgMail() + "email_r5_c1.jpg' /></body></html>");
		return new Mail().enviarEmail(mail);
	}

	public JSONObject LoginUsuario(UsuarioSGForm usuario) throws Exception {
		j = new JSONObject();
		// The login is trimmed and lower-cased; unknown login, missing password and wrong password
		// all get the same 102.
		String cod_usuario = usuario.getCod_usuario() == null ? null : usuario.getCod_usuario().trim().toLowerCase();
		JSONObject jUsuario = cod_usuario == null ? null : buscaUsuario(cod_usuario);
		if (jUsuario == null || usuario.getSenha_usuario() == null || !hashSenha(usuario.getSenha_usuario()).equals(jUsuario.optString("senha_usuario"))) {
			j.put("errorCode", "102");
			j.put("errorDesc", "Usuario ou senha invalidos.");
			return j;
		}
		if (!"S".equals(jUsuario.optString("ies_ativo"))) {
			j.put("errorCode", "103");
			j.put("errorDesc", "Usuario bloqueado.");
			return j;
		}
		// Both sides are YYYY-MM-DD text, so string order is date order; an account expiring today
		// compares equal and still gets in.
		if (!jUsuario.isNull("dt_expiracao") && jUsuario.getString("dt_expiracao").compareTo(new java.sql.Date(System.currentTimeMillis()).toString()) < 0) {
			j.put("errorCode", "104");
			j.put("errorDesc", "Usuario expirado.");
			return j;
		}
		// The token is built before senha_usuario is removed, since it needs the hash, and the
		// removal keeps the hash out of the usuario answer.
		j.put("token", gerarToken(cod_usuario, jUsuario.optString("nome"), jUsuario.getString("senha_usuario")));
		jUsuario.remove("senha_usuario");
		j.put("cod_usuario", cod_usuario);
		if (!jUsuario.isNull("modulo_padrao")) {
			j.put("modulo_padrao", jUsuario.getString("modulo_padrao"));
		}
		j.put("usuario", jUsuario);
		// Storing the normalised login makes the audit entry name it rather than the typed text.
		usuario.setCod_usuario(cod_usuario);
		j.append("auditoria", auditoria(usuario, "LOGIN NO SISTEMA.", "COD_USUARIO: " + cod_usuario));
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		return j;
	}

	/**
	 * Users whose login equals nome_usuario, or whose login or person name contains it; an exact
	 * login comes first. With cod_usuario_permis set (the administration list) the caller needs
	 * group 2 of module 99; the own-sheet lookup sends none.
	 */
	public JSONObject listaUsuario(UsuarioSGForm usuario) {
		j = new JSONObject();
		try {
			// The check asks for level 1 (visualizar).
			if (usuario.getCod_usuario_permis() != null && !verificaPermissaoAcesso(usuario.getCod_usuario_permis(), usuario.getCod_language(), 99, 2, 1)) {
				j.put("errorCode", "199");
				j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
				return j;
			}
			// An empty search turns each LIKE into '%%', which lists every user.
			String busca = usuario.getNome_usuario() == null ? "" : usuario.getNome_usuario().trim();
			sql = USUARIO + " FROM usuarios_iurd u LEFT OUTER JOIN pessoas_iurd p ON p.cod_pessoa = u.cod_pessoa_user"
					+ " WHERE lower(u.cod_usuario) = lower(?) OR lower(u.cod_usuario) LIKE '%' || lower(?) || '%' OR upper(p.nome) LIKE '%' || upper(?) || '%'"
					+ " ORDER BY CASE WHEN lower(u.cod_usuario) = lower(?) THEN 0 ELSE 1 END, u.cod_usuario";
			stmt = connection.prepareStatement(sql);
			// All four placeholders take the same text: the exact match, the two contains tests
			// and the sort key that puts an exact login first.
			for (int i = 1; i <= 4; i++) {
				stmt.setString(i, busca);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				j.append("usuarios", s.toJson(rs));
			}
			rs.close();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			try {
				j.put("errorCode", "202");
				j.put("errorDesc", "Erro: UsuarioSGDAO.listaUsuario(). Erro da pesquisa");
			} catch (JSONException e1) {
				System.out.println("UsuarioSGDAO.listaUsuario()" + e1);
			}
			System.out.println("UsuarioSGDAO.listaUsuario()" + e);
		}
		return j;
	}

	/**
	 * Creates the user nome_usuario for the person cod_pessoa_user (or cod_pessoa in the JSON), with
	 * a password sent by e-mail, or alters him when he exists; then saves his perfilUsuario list.
	 */
	public JSONObject inserirUsuario(UsuarioSGForm usuario) throws Exception {
		j = new JSONObject();
		// The target login is trimmed and lower-cased; DordaRen, when present, must hold a usuario
		// object or parsing throws.
		String alvo = usuario.getNome_usuario() == null ? null : usuario.getNome_usuario().trim().toLowerCase();
		JSONObject jUsuario = usuario.getDordaRen() == null ? new JSONObject() : new JSONObject(usuario.getDordaRen()).getJSONObject("usuario");
		// The form's cod_pessoa_user wins, then usuario.cod_pessoa_user, then usuario.cod_pessoa,
		// else null.
		String cod_pessoa = usuario.getCod_pessoa_user() != null ? usuario.getCod_pessoa_user() : jUsuario.optString("cod_pessoa_user", jUsuario.optString("cod_pessoa", null));
		if (alvo == null || alvo.isEmpty() || usuario.getEmail() == null) {
			j.put("errorCode", "120");
			j.put("errorDesc", "Erro: nome_usuario e email sao obrigatorios");
			return j;
		}
		boolean existe = buscaUsuario(alvo) != null;
		// Altering needs level 3 and creating level 2 on group 2 of module 99; a null
		// cod_usuario_permis fails the check.
		if (!verificaPermissaoAcesso(usuario.getCod_usuario_permis(), usuario.getCod_language(), 99, 2, existe ? 3 : 2)) {
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("UsuarioSGDAO.inserirUsuario(). Usuario SEM permissao para Incluir");
			return j;
		}
		String senha = null;
		try {
			if (existe) {
				// nvl keeps the stored ies_ativo and person when none is sent; email, level,
				// module, expiry and permis are overwritten even with null.
				sql = "UPDATE usuarios_iurd SET email = ?, nivel_usuario = ?, ies_ativo = nvl(?, ies_ativo), modulo_padrao = ?, dt_expiracao = ?,"
						+ " cod_pessoa_user = nvl(?, cod_pessoa_user), cod_usuario_permis = ? WHERE cod_usuario = ?";
			} else {
				senha = gerarSenha();
				// A new user starts active unless ies_ativo says otherwise, in the request's
				// language, with the hash of a generated password.
				sql = "INSERT INTO usuarios_iurd (email, nivel_usuario, ies_ativo, modulo_padrao, dt_expiracao, cod_pessoa_user, cod_usuario_permis,"
						+ " cod_usuario, senha_usuario, cod_language_user, dt_cadastro) VALUES (?, ?, nvl(?, 'S'), ?, ?, ?, ?, ?, ?, ?, sysdate)";
			}
			stmt = connection.prepareStatement(sql);
			// Placeholders 1 to 8 line up in both statements, so changing the column order of one
			// means changing the other; only the insert has 9 and 10.
			stmt.setString(1, usuario.getEmail().toLowerCase());
			stmt.setString(2, usuario.getNivel_usuario());
			stmt.setString(3, usuario.getIes_ativo());
			stmt.setInt(4, usuario.getModulo_padrao());
			stmt.setDate(5, usuario.getDt_expiracao());
			stmt.setString(6, cod_pessoa);
			stmt.setString(7, usuario.getCod_usuario_permis());
			stmt.setString(8, alvo);
			if (!existe) {
				stmt.setString(9, hashSenha(senha));
				stmt.setString(10, usuario.getCod_language());
			}
			stmt.execute();
			stmt.close();
		} catch (SQLException e) {
			// A database error answers 302 before profiles or mail are touched.
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: UsuarioSGDAO.inserirUsuario(). Erro de sintaxe");
			System.out.println("UsuarioSGDAO.inserirUsuario()" + e);
			return j;
		}
		// Profiles are saved only when the usuario JSON has perfilUsuario; UsuarioPerfilDAO gets
		// the target login and the same DordaRen, and a non-zero errorCode is returned as is, with
		// no mail sent.
		if (!jUsuario.isNull("perfilUsuario")) {
			UsuarioSGForm perfis = new UsuarioSGForm();
			perfis.setCod_usuario(alvo);
			perfis.setDordaRen(usuario.getDordaRen());
			JSONObject resposta = new UsuarioPerfilDAO(connection).SalvarUsuarioPerfil(perfis);
			if (!resposta.getString("errorCode").equals("0")) {
				return resposta;
			}
		}
		// Only a new user gets a password mail; an existing one keeps his password.
		if (!existe) {
			JSONObject envio = enviarSenha(usuario, usuario.getEmail().toLowerCase(), alvo, senha);
			if (!envio.getString("errorCode").equals("0")) {
				return envio;
			}
		}
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		j.put("data", alvo);
		j.append("auditoria", auditoria(usuario, existe ? "ALTERACAO DE USUARIO." : "INCLUSAO DE USUARIO.", "COD_USUARIO: " + alvo + " ; COD_PESSOA: " + cod_pessoa));
		return j;
	}

	/**
	 * Persons whose name contains nome_usuario, with the login of the user already linked to each.
	 */
	public JSONObject buscarPessoaUsuario(UsuarioSGForm usuario) throws Exception {
		j = new JSONObject();
		if (!verificaPermissaoAcesso(usuario.getCod_usuario_permis(), usuario.getCod_language(), 99, 2, 1)) {
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			return j;
		}
		// rownum applies outside the ordered subquery, so the 50 rows kept are the first by name.
		// A person with several users appears once per user; one with none has a null cod_usuario.
		sql = "SELECT * FROM (SELECT p.cod_pessoa, p.nome, to_char(p.dt_nascimento, 'YYYY-MM-DD') dt_nascimento, p.nome_mae, u.cod_usuario"
				+ " FROM pessoas_iurd p LEFT OUTER JOIN usuarios_iurd u ON u.cod_pessoa_user = p.cod_pessoa"
				+ " WHERE (upper(p.nome) LIKE '%' || upper(?) || '%' OR p.cod_pessoa = ?) ORDER BY p.nome) WHERE rownum <= 50";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, usuario.getNome_usuario() == null ? "" : usuario.getNome_usuario().trim());
			// The second placeholder takes the raw text for an exact cod_pessoa match, untrimmed
			// and possibly null.
			stmt.setString(2, usuario.getNome_usuario());
			rs = stmt.executeQuery();
			while (rs.next()) {
				j.append("pessoas", s.toJson(rs));
			}
			rs.close();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", "202");
			j.put("errorDesc", "Erro: UsuarioSGDAO.buscarPessoaUsuario(). Erro da pesquisa");
			System.out.println("UsuarioSGDAO.buscarPessoaUsuario()" + e);
		}
		return j;
	}

	/**
	 * Needs level 1 on group 2 of module 99; answers the user without his hash, with his profiles
	 * in the request's language when UsuarioPerfilDAO returns any.
	 */
	public JSONObject buscaUsuarioCompleto(UsuarioSGForm usuario) throws Exception {
		j = new JSONObject();
		if (!verificaPermissaoAcesso(usuario.getCod_usuario_permis(), usuario.getCod_language(), 99, 2, 1)) {
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("UsuarioSGDAO.buscaUsuarioCompleto(). Usuario SEM permissao para Buscar usuarios");
			return j;
		}
		// A null target finds no row and answers 301.
		JSONObject jUsuario = buscaUsuario(usuarioAlvo(usuario));
		if (jUsuario == null) {
			j.put("errorCode", "301");
			j.put("errorDesc", "Erro: Usuario nao encontrado");
			return j;
		}
		jUsuario.remove("senha_usuario");
		UsuarioSGForm perfis = new UsuarioSGForm();
		perfis.setCod_usuario(jUsuario.getString("cod_usuario"));
		perfis.setCod_language(usuario.getCod_language());
		JSONObject perfilUsuario = new UsuarioPerfilDAO(connection).buscaPerfilUsuario(perfis);
		if (!perfilUsuario.isNull("perfilUsuario")) {
			jUsuario.put("perfilUsuario", perfilUsuario.getJSONArray("perfilUsuario"));
		}
		j.put("usuario", jUsuario);
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		return j;
	}

	/**
	 * porPessoa false: toggles ies_ativo of the user nome_usuario (level bloquear on group 2 of module
	 * 99). porPessoa true: blocks every user of the person cod_pessoa_user; 304 when he has none.
	 */
	public JSONObject bloquearUsuario(UsuarioSGForm usuario, boolean porPessoa) throws Exception {
		j = new JSONObject();
		if (porPessoa) {
			// Blocks every user of the person at once; the row count from executeUpdate chooses
			// between 304 and success.
			sql = "UPDATE usuarios_iurd SET ies_ativo = 'N' WHERE cod_pessoa_user = ?";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, usuario.getCod_pessoa_user());
			int bloqueados = stmt.executeUpdate();
			stmt.close();
			j.put("errorCode", bloqueados == 0 ? "304" : "0");
			j.put("errorDesc", bloqueados == 0 ? "Nenhum usuario encontrado para a pessoa" : "Sucesso");
			return j;
		}
		// Level 6 is bit 32 of nivel_acesso.
		if (!verificaPermissaoAcesso(usuario.getCod_usuario_permis(), usuario.getCod_language(), 99, 2, 6)) {
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			return j;
		}
		String alvo = usuarioAlvo(usuario);
		JSONObject jUsuario = buscaUsuario(alvo);
		if (jUsuario == null) {
			j.put("errorCode", "301");
			j.put("errorDesc", "Erro: Usuario nao encontrado");
			return j;
		}
		// 'S' becomes 'N', and 'N', null or anything else becomes 'S'; the new value is returned
		// in ies_ativo and picks the audit text.
		String ativo = "S".equals(jUsuario.optString("ies_ativo")) ? "N" : "S";
		sql = "UPDATE usuarios_iurd SET ies_ativo = ? WHERE cod_usuario = ?";
		stmt = connection.prepareStatement(sql);
		stmt.setString(1, ativo);
		stmt.setString(2, alvo);
		stmt.execute();
		stmt.close();
		j.put("ies_ativo", ativo);
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		j.append("auditoria", auditoria(usuario, "N".equals(ativo) ? "BLOQUEIO DE USUARIO." : "DESBLOQUEIO DE USUARIO.", "COD_USUARIO: " + alvo));
		return j;
	}

	/**
	 * A new password for the user nome_usuario (or cod_usuario), sent to his e-mail.
	 */
	public JSONObject reenvioSenha(UsuarioSGForm usuario) throws Exception {
		j = new JSONObject();
		String alvo = usuarioAlvo(usuario);
		JSONObject jUsuario = alvo == null ? null : buscaUsuario(alvo);
		// A user without an e-mail counts as not found, since the password has nowhere to go.
		if (jUsuario == null || jUsuario.isNull("email")) {
			j.put("errorCode", "301");
			j.put("errorDesc", "Erro: Usuario nao encontrado");
			return j;
		}
		String senha = gerarSenha();
		// The hash is written before the mail is sent, so the stored password changes even when
		// the mail answer carries an error.
		sql = "UPDATE usuarios_iurd SET senha_usuario = ? WHERE cod_usuario = ?";
		stmt = connection.prepareStatement(sql);
		stmt.setString(1, hashSenha(senha));
		stmt.setString(2, alvo);
		stmt.execute();
		stmt.close();
		// The answer becomes the mail's own object, and the audit entry is appended whatever its
		// errorCode.
		j = enviarSenha(usuario, jUsuario.getString("email"), alvo, senha);
		usuario.setCod_usuario(alvo);
		j.append("auditoria", auditoria(usuario, "REENVIO DE SENHA.", "COD_USUARIO: " + alvo));
		return j;
	}

	/**
	 * Changes the logged-in user's password from senha_usuario to nova_senha and answers a new
	 * token.
	 */
	public JSONObject trocarSenha(UsuarioSGForm usuario) throws Exception {
		j = new JSONObject();
		// cod_usuario is used as given, without trim or lower-casing, so it must already be the
		// stored login.
		JSONObject jUsuario = buscaUsuario(usuario.getCod_usuario());
		if (jUsuario == null || usuario.getSenha_usuario() == null || !hashSenha(usuario.getSenha_usuario()).equals(jUsuario.optString("senha_usuario"))) {
			j.put("errorCode", "102");
			j.put("errorDesc", "Senha atual invalida.");
			return j;
		}
		if (usuario.getNova_senha() == null || usuario.getNova_senha().trim().isEmpty()) {
			j.put("errorCode", "120");
			j.put("errorDesc", "Erro: nova_senha nao informada");
			return j;
		}
		// The new password is trimmed before hashing while the current one is not.
		String hash = hashSenha(usuario.getNova_senha().trim());
		sql = "UPDATE usuarios_iurd SET senha_usuario = ? WHERE cod_usuario = ?";
		stmt = connection.prepareStatement(sql);
		stmt.setString(1, hash);
		stmt.setString(2, usuario.getCod_usuario());
		stmt.execute();
		stmt.close();
		// The new token carries the new hash.
		j.put("token", gerarToken(usuario.getCod_usuario(), jUsuario.optString("nome"), hash));
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		j.append("auditoria", auditoria(usuario, "TROCA DE SENHA.", "COD_USUARIO: " + usuario.getCod_usuario()));
		return j;
	}

	/**
	 * The screen items the logged-in user may see: those of the groups where a profile gives him
	 * visualizar.
	 */
	public JSONObject menuPermissao(UsuarioSGForm usuario) throws Exception {
		j = new JSONObject();
		// Starts from the same active-profile join as the checks and adds data group, module,
		// screen and item, all in the profile's language; only items with ies_tela 'S' under
		// grants with bit 1 remain.
		sql = "SELECT DISTINCT m.cod_modulo, m.den_modulo, t.seq_tela, t.label tela_label, tt.seq_itens, tt.label item_label, tt.hie_itens"
				+ PERFIS_DO_USUARIO
				+ " INNER JOIN grupo_dados_iurd g ON g.cod_modulo = pm.cod_modulo AND g.cod_grupo = pm.cod_grupo AND g.cod_language = p.cod_language"
				+ " INNER JOIN modulos_iurd m ON m.cod_modulo = g.cod_modulo AND m.cod_language = g.cod_language"
				+ " INNER JOIN tela_iurd t ON t.seq_tela = g.seq_tela AND t.cod_language = g.cod_language"
				+ " INNER JOIN tela_itens_iurd tt ON tt.seq_tela = g.seq_tela AND tt.seq_itens = g.seq_itens AND tt.cod_language = g.cod_language AND tt.ies_tela = 'S'"
				+ DO_USUARIO + " AND bitand(pm.nivel_acesso, 1) = 1"
				+ " ORDER BY m.cod_modulo, t.seq_tela, tt.hie_itens, tt.seq_itens";
		try {
			// DO_USUARIO has just two placeholders, user and language.
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, usuario.getCod_usuario());
			stmt.setString(2, usuario.getCod_language());
			rs = stmt.executeQuery();
			// DISTINCT merges an item granted by several profiles, and every ORDER BY column sits
			// in the select list, as SQL requires with DISTINCT.
			while (rs.next()) {
				j.append("menus", s.toJson(rs));
			}
			rs.close();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", "202");
			j.put("errorDesc", "Erro: UsuarioSGDAO.menuPermissao(). Erro da pesquisa");
			System.out.println("UsuarioSGDAO.menuPermissao()" + e);
		}
		return j;
	}

	/**
	 * Makes cod_language_user (or else the request's cod_language) the logged-in user's language.
	 */
	public JSONObject defaultLanguage(UsuarioSGForm usuario) throws Exception {
		j = new JSONObject();
		// cod_language_user wins when sent; an update count of 0 means no such login and answers
		// 301.
		String idioma = usuario.getCod_language_user() != null ? usuario.getCod_language_user() : usuario.getCod_language();
		sql = "UPDATE usuarios_iurd SET cod_language_user = ? WHERE cod_usuario = ?";
		stmt = connection.prepareStatement(sql);
		stmt.setString(1, idioma);
		stmt.setString(2, usuario.getCod_usuario());
		int alterados = stmt.executeUpdate();
		stmt.close();
		if (alterados == 0) {
			j.put("errorCode", "301");
			j.put("errorDesc", "Erro: Usuario nao encontrado");
			return j;
		}
		j.put("cod_language_user", idioma);
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		return j;
	}

	/**
	 * The service-desk check: answers whether the database answers.
	 */
	public JSONObject validaServicos(UsuarioSGForm usuario) throws Exception {
		j = new JSONObject();
		// count(*) always returns one row, so rs.next() needs no check and an empty table still
		// succeeds with modulos 0; only a database error gives 202.
		sql = "SELECT count(*) qtd FROM modulos_iurd";
		try {
			stmt = connection.prepareStatement(sql);
			rs = stmt.executeQuery();
			rs.next();
			j.put("modulos", rs.getInt("qtd"));
			rs.close();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", "202");
			j.put("errorDesc", "Erro: UsuarioSGDAO.validaServicos(). Banco de dados indisponivel");
			System.out.println("UsuarioSGDAO.validaServicos()" + e);
		}
		return j;
	}
}
