/*
 * Bean linking one person code to one cod_formacao with its den_formacao; the code is 0 until set.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PessoaFormForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_formacao;

	private String cod_pessoa;

	private String den_formacao;

	public int getCod_formacao() {
		return cod_formacao;
	}

	public void setCod_formacao(int cod_formacao) {
		this.cod_formacao = cod_formacao;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public String getDen_formacao() {
		return den_formacao;
	}

	public void setDen_formacao(String den_formacao) {
		this.den_formacao = den_formacao;
	}
}
