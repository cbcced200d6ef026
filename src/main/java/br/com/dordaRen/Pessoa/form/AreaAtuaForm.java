/*
 * Bean for one cod_area_atuacao entry and its description; the code is 0 and the description null
 * until their setters run.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class AreaAtuaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_area_atuacao;

	private String den_area_atuacao;

	public int getCod_area_atuacao() {
		return cod_area_atuacao;
	}

	public void setCod_area_atuacao(int cod_area_atuacao) {
		this.cod_area_atuacao = cod_area_atuacao;
	}

	public String getDen_area_atuacao() {
		return den_area_atuacao;
	}

	public void setDen_area_atuacao(String den_area_atuacao) {
		this.den_area_atuacao = den_area_atuacao;
	}
}
