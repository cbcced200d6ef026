/*
 * Pairs an int cod_tip_local with den_tip_local for a Struts request. IgrejaCaractForm uses the
 * same name, IgrejaForm spells it cod_tipo_local, and AreaForm holds cod_tipo_local as a String.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TipoLocalForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_tip_local;

	private String den_tip_local;

	public int getCod_tip_local() {
		return cod_tip_local;
	}

	public void setCod_tip_local(int cod_tip_local) {
		this.cod_tip_local = cod_tip_local;
	}

	public String getDen_tip_local() {
		return den_tip_local;
	}

	public void setDen_tip_local(String den_tip_local) {
		this.den_tip_local = den_tip_local;
	}
}
