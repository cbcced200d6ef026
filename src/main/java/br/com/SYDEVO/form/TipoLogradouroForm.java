/*
 * Mutable bean pairing an int code, which reads 0 until set, with a String description; the
 * accessors only store and return.
 */
package br.com.SYDEVO.form;

public class TipoLogradouroForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_tip_logradouro;

	private String den_tip_logradouro;

	public int getCod_tip_logradouro() {
		return cod_tip_logradouro;
	}

	public void setCod_tip_logradouro(int cod_tip_logradouro) {
		this.cod_tip_logradouro = cod_tip_logradouro;
	}

	public String getDen_tip_logradouro() {
		return den_tip_logradouro;
	}

	public void setDen_tip_logradouro(String den_tip_logradouro) {
		this.den_tip_logradouro = den_tip_logradouro;
	}
}
