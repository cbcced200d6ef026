/*
 * Bean for one cod_tipo_pastor entry with its description and req_justificativa, stored unchanged
 * by every accessor.
 */
package br.com.dordaRen.Pastor.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TipoPastorForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_tipo_pastor;

	private String den_tipo_pastor;

	/**
	 * Held as a String, null until set; the class does not restrict it to particular values.
	 */
	private String req_justificativa;

	public int getCod_tipo_pastor() {
		return cod_tipo_pastor;
	}

	public void setCod_tipo_pastor(int cod_tipo_pastor) {
		this.cod_tipo_pastor = cod_tipo_pastor;
	}

	public String getDen_tipo_pastor() {
		return den_tipo_pastor;
	}

	public void setDen_tipo_pastor(String den_tipo_pastor) {
		this.den_tipo_pastor = den_tipo_pastor;
	}

	public String getReq_justificativa() {
		return req_justificativa;
	}

	public void setReq_justificativa(String req_justificativa) {
		this.req_justificativa = req_justificativa;
	}
}
