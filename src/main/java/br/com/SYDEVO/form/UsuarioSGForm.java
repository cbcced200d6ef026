/*
 * Holds a system user's account data (name, email, level, active flag, expiry and registration
 * dates, default module and data-group code) plus an acao number. It builds on AuditoriaForm. For
 * cod_modulo and senha_usuario, it overrides the inherited accessors with its own fields. Every
 * accessor reads or writes one field and validates nothing.
 */
package br.com.SYDEVO.form;

import java.sql.Date;

public class UsuarioSGForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from senha_usuario, so the current and the new password can both be held at once.
	 */
	private String nova_senha;

	private String email;

	private String nivel_usuario;

	/**
	 * A String flag, null until set, rather than a boolean.
	 */
	private String ies_ativo;

	private String nome_usuario;

	private String senha_usuario;

	private int acao;

	/**
	 * Separate from cod_modulo; setting one never changes the other.
	 */
	private int modulo_padrao;

	private int cod_modulo;

	private int cod_grupo_dados;
	
	/**
	 * Both dates are java.sql.Date values and stay null until set.
	 */
	private Date dt_expiracao;

	private Date dt_cadastro;

	public String getNova_senha() {
		return nova_senha;
	}

	public void setNova_senha(String novaSenha) {
		nova_senha = novaSenha;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNivel_usuario() {
		return nivel_usuario;
	}

	public void setNivel_usuario(String nivelUsuario) {
		nivel_usuario = nivelUsuario;
	}

	public String getIes_ativo() {
		return ies_ativo;
	}

	public void setIes_ativo(String iesAtivo) {
		ies_ativo = iesAtivo;
	}

	public String getNome_usuario() {
		return nome_usuario;
	}

	public void setNome_usuario(String nomeUsuario) {
		nome_usuario = nomeUsuario;
	}

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public int getModulo_padrao() {
		return modulo_padrao;
	}

	public void setModulo_padrao(int moduloPadrao) {
		modulo_padrao = moduloPadrao;
	}

	/**
	 * Overrides the inherited accessor so that reads and writes use this class's own cod_modulo
	 * field instead of the superclass's code.
	 */
	@Override
	public int getCod_modulo() {
		return cod_modulo;
	}

	@Override
	public void setCod_modulo(int codModulo) {
		cod_modulo = codModulo;
	}

	public Date getDt_expiracao() {
		return dt_expiracao;
	}

	public void setDt_expiracao(Date dtExpiracao) {
		dt_expiracao = dtExpiracao;
	}

	public Date getDt_cadastro() {
		return dt_cadastro;
	}

	public void setDt_cadastro(Date dtCadastro) {
		dt_cadastro = dtCadastro;
	}

	/**
	 * The password accessors are overridden the same way, storing senha_usuario here and not
	 * through the superclass.
	 */
	@Override
	public void setSenha_usuario(String senha_usuario){
		this.senha_usuario = senha_usuario;
	}

	@Override
	public String getSenha_usuario() {
		return senha_usuario;
	}

	public int getCod_grupo_dados() {
		return cod_grupo_dados;
	}

	public void setCod_grupo_dados(int cod_grupo_dados) {
		this.cod_grupo_dados = cod_grupo_dados;
	}

}
