/*
 * Extends ObreiroForm with cod_conjuge, cod_pastor_casamento, an int cod_cond_conjuge and a start
 * and end java.sql.Date; the accessors pass values through unchanged.
 */
package br.com.dordaRen.Pastor.form;

import br.com.dordaRen.Obreiro.form.ObreiroForm;
import java.sql.Date;

public class PastorCasamForm extends ObreiroForm {

	private static final long serialVersionUID = 1L;

	/**
	 * An int code, so it reads 0 until set, and any int is accepted.
	 */
	private int cod_cond_conjuge;

	private String cod_conjuge;

	private String cod_pastor_casamento;

	/**
	 * May stay null; no ordering against dt_ini_casamento is checked, and the getter returns the
	 * stored instance, not a copy.
	 */
	private Date dt_fim_casamento;

	private Date dt_ini_casamento;

	public int getCod_cond_conjuge() {
		return cod_cond_conjuge;
	}

	public void setCod_cond_conjuge(int cod_cond_conjuge) {
		this.cod_cond_conjuge = cod_cond_conjuge;
	}

	public String getCod_conjuge() {
		return cod_conjuge;
	}

	public void setCod_conjuge(String cod_conjuge) {
		this.cod_conjuge = cod_conjuge;
	}

	public String getCod_pastor_casamento() {
		return cod_pastor_casamento;
	}

	public void setCod_pastor_casamento(String cod_pastor_casamento) {
		this.cod_pastor_casamento = cod_pastor_casamento;
	}

	public Date getDt_fim_casamento() {
		return dt_fim_casamento;
	}

	public void setDt_fim_casamento(Date dt_fim_casamento) {
		this.dt_fim_casamento = dt_fim_casamento;
	}

	public Date getDt_ini_casamento() {
		return dt_ini_casamento;
	}

	public void setDt_ini_casamento(Date dt_ini_casamento) {
		this.dt_ini_casamento = dt_ini_casamento;
	}
}
