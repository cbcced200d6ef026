/*
 * Pairs an int code with a String description on top of the fields inherited from AuditoriaForm;
 * the accessors store and return values without any check.
 */
package br.com.dordaRen.Membro.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class MembroCondForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so a form never set reports 0 rather than null.
	 */
	private int cod_cond_membro;

	private String den_cond_membro;

	public int getCod_cond_membro() {
		return cod_cond_membro;
	}

	public void setCod_cond_membro(int cod_cond_membro) {
		this.cod_cond_membro = cod_cond_membro;
	}

	public String getDen_cond_membro() {
		return den_cond_membro;
	}

	public void setDen_cond_membro(String den_cond_membro) {
		this.den_cond_membro = den_cond_membro;
	}
}
