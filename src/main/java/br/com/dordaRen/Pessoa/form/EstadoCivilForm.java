/*
 * Bean for one cod_estado_civil entry: an int code, 0 until set, and a description, null until
 * set.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class EstadoCivilForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_estado_civil;

	private String den_estado_civil;

	public int getCod_estado_civil() {
		return cod_estado_civil;
	}

	public void setCod_estado_civil(int cod_estado_civil) {
		this.cod_estado_civil = cod_estado_civil;
	}

	public String getDen_estado_civil() {
		return den_estado_civil;
	}

	public void setDen_estado_civil(String den_estado_civil) {
		this.den_estado_civil = den_estado_civil;
	}
}
