/*
 * Bean for one contact of one person: the person code, a cod_tip_contato, a sequence and the
 * contact text.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PessoaContForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_pessoa;

	private int cod_tip_contato;

	private int seq_pessoa_cont;

	/**
	 * The contact value is a String, so digits such as 11999990000 keep any leading zeros and
	 * formatting characters.
	 */
	private String val_contato;

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public int getCod_tip_contato() {
		return cod_tip_contato;
	}

	public void setCod_tip_contato(int cod_tip_contato) {
		this.cod_tip_contato = cod_tip_contato;
	}

	public int getSeq_pessoa_cont() {
		return seq_pessoa_cont;
	}

	public void setSeq_pessoa_cont(int seq_pessoa_cont) {
		this.seq_pessoa_cont = seq_pessoa_cont;
	}

	public String getVal_contato() {
		return val_contato;
	}

	public void setVal_contato(String val_contato) {
		this.val_contato = val_contato;
	}
}
