/*
 * Holds an int code, a String description and an int hie_cond_pastor on top of AuditoriaForm.
 */
package br.com.dordaRen.Pastor.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PastorCondForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_cond_pastor;

	private String den_cond_pastor;

	/**
	 * A plain int with no bounds: any value, negative included, is stored, and an unset form
	 * reports 0.
	 */
	private int hie_cond_pastor;

	public int getCod_cond_pastor() {
		return cod_cond_pastor;
	}

	public void setCod_cond_pastor(int cod_cond_pastor) {
		this.cod_cond_pastor = cod_cond_pastor;
	}

	public String getDen_cond_pastor() {
		return den_cond_pastor;
	}

	public void setDen_cond_pastor(String den_cond_pastor) {
		this.den_cond_pastor = den_cond_pastor;
	}

	public int getHie_cond_pastor() {
		return hie_cond_pastor;
	}

	public void setHie_cond_pastor(int hie_cond_pastor) {
		this.hie_cond_pastor = hie_cond_pastor;
	}
}
