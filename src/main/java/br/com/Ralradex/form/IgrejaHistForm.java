/*
 * Holds cod_igreja with dt_ini_hist and dt_fim_hist, cod_estado, cod_regiao, its own cod_pais and
 * the seq_igreja_caract and seq_igreja_ender numbers for a Struts request. Each getter and setter
 * only copies its field.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;
import java.sql.Date;

public class IgrejaHistForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private String cod_estado;

	private String cod_igreja;

	// declarado aqui porque JsonToBean so preenche os campos da propria classe
	private String cod_pais;

	/**
	 * cod_regiao is an int, like the field of the same name in IgrejaForm, and reads 0 until set.
	 */
	private int cod_regiao;

	/**
	 * dt_fim_hist and dt_ini_hist are java.sql.Date values that stay null until set; their order
	 * is not checked here.
	 */
	private Date dt_fim_hist;

	private Date dt_ini_hist;

	private int seq_igreja_caract;

	private int seq_igreja_ender;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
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

	/**
	 * These accessors override the AuditoriaForm pair, so cod_pais set on this bean lands in the
	 * field declared here and is read back from it.
	 */
	public String getCod_pais() {
		return cod_pais;
	}

	public void setCod_pais(String cod_pais) {
		this.cod_pais = cod_pais;
	}

	public int getCod_regiao() {
		return cod_regiao;
	}

	public void setCod_regiao(int cod_regiao) {
		this.cod_regiao = cod_regiao;
	}

	public Date getDt_fim_hist() {
		return dt_fim_hist;
	}

	public void setDt_fim_hist(Date dt_fim_hist) {
		this.dt_fim_hist = dt_fim_hist;
	}

	public Date getDt_ini_hist() {
		return dt_ini_hist;
	}

	public void setDt_ini_hist(Date dt_ini_hist) {
		this.dt_ini_hist = dt_ini_hist;
	}

	public int getSeq_igreja_caract() {
		return seq_igreja_caract;
	}

	public void setSeq_igreja_caract(int seq_igreja_caract) {
		this.seq_igreja_caract = seq_igreja_caract;
	}

	public int getSeq_igreja_ender() {
		return seq_igreja_ender;
	}

	public void setSeq_igreja_ender(int seq_igreja_ender) {
		this.seq_igreja_ender = seq_igreja_ender;
	}
}
