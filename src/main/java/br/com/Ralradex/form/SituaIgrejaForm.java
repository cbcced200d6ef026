/*
 * Pairs an int cod_situacao with its den_situacao text for a Struts request; IgrejaCaractForm
 * declares a cod_situacao int of the same name.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class SituaIgrejaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_situacao;

	private String den_situacao;

	public int getCod_situacao() {
		return cod_situacao;
	}

	public void setCod_situacao(int cod_situacao) {
		this.cod_situacao = cod_situacao;
	}

	public String getDen_situacao() {
		return den_situacao;
	}

	public void setDen_situacao(String den_situacao) {
		this.den_situacao = den_situacao;
	}
}
