/*
 * Mutable bean of two int, two java.sql.Date and four String properties layered on AuditoriaForm.
 */
package br.com.SYDEVO.form;

import java.sql.Date;

public class PerfilForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	/**
	 * An int code, so an unset value reads as 0.
	 */
	private int cod_perfil;

	private String den_perfil;

	private String den_perfil_reduz;

	/**
	 * java.sql.Date is the JDBC date type, so these bind directly with PreparedStatement.setDate.
	 * In UsuarioSGDAO's profile join a null dt_ini_validade or dt_fim_validade column is an open
	 * bound, and the end date holds for its whole day.
	 */
	private Date dt_fim_validade;

	private Date dt_ini_validade;

	/**
	 * That same join accepts only rows whose ies_ativo column is 'S'; any other value, null
	 * included, leaves the profile out.
	 */
	private String ies_ativo;

	private String observacao;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public int getCod_perfil() {
		return cod_perfil;
	}

	public void setCod_perfil(int cod_perfil) {
		this.cod_perfil = cod_perfil;
	}

	public String getDen_perfil() {
		return den_perfil;
	}

	public void setDen_perfil(String den_perfil) {
		this.den_perfil = den_perfil;
	}

	public String getDen_perfil_reduz() {
		return den_perfil_reduz;
	}

	public void setDen_perfil_reduz(String den_perfil_reduz) {
		this.den_perfil_reduz = den_perfil_reduz;
	}

	public Date getDt_fim_validade() {
		return dt_fim_validade;
	}

	public void setDt_fim_validade(Date dt_fim_validade) {
		this.dt_fim_validade = dt_fim_validade;
	}

	public Date getDt_ini_validade() {
		return dt_ini_validade;
	}

	public void setDt_ini_validade(Date dt_ini_validade) {
		this.dt_ini_validade = dt_ini_validade;
	}

	public String getIes_ativo() {
		return ies_ativo;
	}

	public void setIes_ativo(String ies_ativo) {
		this.ies_ativo = ies_ativo;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
}
