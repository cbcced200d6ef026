/*
 * Holds the data for assigning the cod_perfil profile to a user at one scope level (world,
 * country, state, region or congregation) together with who granted it and when. It extends the
 * Struts ActionForm directly. Each accessor reads or writes one field with no checks.
 */
package br.com.SYDEVO.form;

import java.sql.Date;

import org.apache.struts.action.ActionForm;

public class UsuarioPerfilForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * The user who receives the profile, as opposed to cod_usuario_permis.
	 */
	private String cod_usuario;

	// Mundial
	private String ies_mundial;
	
	// Pais
	private String cod_pais;

	// Estado ou DF
	private String cod_estado;

	// Região
	private String cod_regiao;

	// Congregação
	private String cod_igreja;

	// Usuário SYDEVO que faz a atribuição deste perfil para o usuário "cod_usuario".
	private String cod_usuario_permis;

	/**
	 * An int, so it reads 0 when no profile has been set.
	 */
	private int cod_perfil;

	/**
	 * A java.sql.Date, which carries a calendar date rather than a time of day.
	 */
	private Date dt_cadastro;

	public String getCod_usuario() {
		return cod_usuario;
	}

	public void setCod_usuario(String codUsuario) {
		cod_usuario = codUsuario;
	}

	public String getCod_pais() {
		return cod_pais;
	}

	public void setCod_pais(String codPais) {
		cod_pais = codPais;
	}

	public String getCod_estado() {
		return cod_estado;
	}

	public void setCod_estado(String codEstado) {
		cod_estado = codEstado;
	}

	public String getCod_regiao() {
		return cod_regiao;
	}

	public void setCod_regiao(String codRegiao) {
		cod_regiao = codRegiao;
	}

	public String getCod_igreja() {
		return cod_igreja;
	}

	public void setCod_igreja(String codIgreja) {
		cod_igreja = codIgreja;
	}

	public String getCod_usuario_permis() {
		return cod_usuario_permis;
	}

	public void setCod_usuario_permis(String codUsuarioPermis) {
		cod_usuario_permis = codUsuarioPermis;
	}

	public int getCod_perfil() {
		return cod_perfil;
	}

	public void setCod_perfil(int codPerfil) {
		cod_perfil = codPerfil;
	}

	public Date getDt_cadastro() {
		return dt_cadastro;
	}

	public void setDt_cadastro(Date dtCadastro) {
		dt_cadastro = dtCadastro;
	}

	public String getIes_mundial() {
		return ies_mundial;
	}

	public void setIes_mundial(String iesMundial) {
		ies_mundial = iesMundial;
	}

}
