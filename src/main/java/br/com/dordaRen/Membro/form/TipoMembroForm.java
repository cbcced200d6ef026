package br.com.dordaRen.Membro.form;

import br.com.SYDEVO.form.AuditoriaForm;

/**
 * Holds an int code, a String description and req_justificativa on top of AuditoriaForm, through
 * pass-through accessors.
 */
public class TipoMembroForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_tipo_membro;

	private String den_tipo_membro;

	/**
	 * A String, not a boolean, so this class does not restrict it to two values; callers have to
	 * agree on its content.
	 */
	private String req_justificativa;

	public int getCod_tipo_membro() {
		return cod_tipo_membro;
	}

	public void setCod_tipo_membro(int cod_tipo_membro) {
		this.cod_tipo_membro = cod_tipo_membro;
	}

	public String getDen_tipo_membro() {
		return den_tipo_membro;
	}

	public void setDen_tipo_membro(String den_tipo_membro) {
		this.den_tipo_membro = den_tipo_membro;
	}

	public String getReq_justificativa() {
		return req_justificativa;
	}

	public void setReq_justificativa(String req_justificativa) {
		this.req_justificativa = req_justificativa;
	}
}
