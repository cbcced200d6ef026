/*
 * Holds a cod_pessoa and cod_igreja together with region, state and country codes as Strings,
 * three int codes, two java.sql.Date bounds and a seq_historico, on top of the AuditoriaForm
 * fields. Because Criptografia.permissaoToform accepts any AuditoriaForm subtype, fills
 * cod_usuario and cod_usuario_permis from the token and returns the same instance, this form can
 * be stamped with the token's user and used directly.
 */
package br.com.dordaRen.Membro.form;

import br.com.SYDEVO.form.AuditoriaForm;
import java.sql.Date;

public class MembroIgrejaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	// declarado aqui para que Simplifying.JsonToBean (que so ve os campos da propria classe) o preencha
	private String cod_pais;

	/**
	 * Like the other int fields here, reads 0 when never set; the setters perform no range check,
	 * so any int is kept.
	 */
	private int acao;

	private int cod_cond_membro;

	private String cod_estado;

	private String cod_igreja;

	private String cod_pessoa;

	private int cod_posicao_membro;

	private String cod_regiao;

	private int cod_tipo_membro;

	/**
	 * Nothing here ties dt_fim_igreja to dt_ini_igreja: either may be null, and the end may
	 * precede the start without error.
	 */
	private Date dt_fim_igreja;

	private Date dt_ini_igreja;

	/**
	 * seq_historico is a plain int with no uniqueness or ordering enforced by this class.
	 */
	private int seq_historico;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public int getCod_cond_membro() {
		return cod_cond_membro;
	}

	public void setCod_cond_membro(int cod_cond_membro) {
		this.cod_cond_membro = cod_cond_membro;
	}

	public String getCod_estado() {
		return cod_estado;
	}

	public void setCod_estado(String cod_estado) {
		this.cod_estado = cod_estado;
	}

	public String getCod_igreja() {
		return cod_igreja;
	}

	public void setCod_igreja(String cod_igreja) {
		this.cod_igreja = cod_igreja;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public int getCod_posicao_membro() {
		return cod_posicao_membro;
	}

	public void setCod_posicao_membro(int cod_posicao_membro) {
		this.cod_posicao_membro = cod_posicao_membro;
	}

	public String getCod_regiao() {
		return cod_regiao;
	}

	public void setCod_regiao(String cod_regiao) {
		this.cod_regiao = cod_regiao;
	}

	public int getCod_tipo_membro() {
		return cod_tipo_membro;
	}

	public void setCod_tipo_membro(int cod_tipo_membro) {
		this.cod_tipo_membro = cod_tipo_membro;
	}

	public Date getDt_fim_igreja() {
		return dt_fim_igreja;
	}

	public void setDt_fim_igreja(Date dt_fim_igreja) {
		this.dt_fim_igreja = dt_fim_igreja;
	}

	public Date getDt_ini_igreja() {
		return dt_ini_igreja;
	}

	public void setDt_ini_igreja(Date dt_ini_igreja) {
		this.dt_ini_igreja = dt_ini_igreja;
	}

	public int getSeq_historico() {
		return seq_historico;
	}

	public void setSeq_historico(int seq_historico) {
		this.seq_historico = seq_historico;
	}

	/**
	 * Declared after the other accessors but behaves the same way: the value passes through
	 * unchanged, null included.
	 */
	public String getCod_pais() {
		return cod_pais;
	}

	public void setCod_pais(String cod_pais) {
		this.cod_pais = cod_pais;
	}
}
