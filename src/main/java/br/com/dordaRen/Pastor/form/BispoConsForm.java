/*
 * Holds cod_pessoa, pastor_cons_bispo and dt_cons_bispo on top of AuditoriaForm, through accessors
 * that store and return values unchanged.
 */
package br.com.dordaRen.Pastor.form;

import br.com.SYDEVO.form.AuditoriaForm;
import java.sql.Date;

public class BispoConsForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_pessoa;

	/**
	 * The getter returns the same java.sql.Date instance passed to the setter, so mutating it
	 * later changes this form's value.
	 */
	private Date dt_cons_bispo;

	private String pastor_cons_bispo;

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public Date getDt_cons_bispo() {
		return dt_cons_bispo;
	}

	public void setDt_cons_bispo(Date dt_cons_bispo) {
		this.dt_cons_bispo = dt_cons_bispo;
	}

	public String getPastor_cons_bispo() {
		return pastor_cons_bispo;
	}

	public void setPastor_cons_bispo(String pastor_cons_bispo) {
		this.pastor_cons_bispo = pastor_cons_bispo;
	}
}
