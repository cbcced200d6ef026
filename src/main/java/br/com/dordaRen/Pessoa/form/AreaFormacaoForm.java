/*
 * Bean for one cod_area_form entry and its description, stored and returned unchanged; the code is
 * 0 until set.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class AreaFormacaoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_area_form;

	private String den_area_form;

	public int getCod_area_form() {
		return cod_area_form;
	}

	public void setCod_area_form(int cod_area_form) {
		this.cod_area_form = cod_area_form;
	}

	public String getDen_area_form() {
		return den_area_form;
	}

	public void setDen_area_form(String den_area_form) {
		this.den_area_form = den_area_form;
	}
}
