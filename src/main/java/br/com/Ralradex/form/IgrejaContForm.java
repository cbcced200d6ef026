/*
 * Holds one cod_igreja contact entry for a Struts request: an int cod_tip_contato, the int
 * seq_igreja_cont and the free-text val_contato, each passed through its getter and setter
 * unchanged.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class IgrejaContForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_igreja;

	private int cod_tip_contato;

	private int seq_igreja_cont;

	/**
	 * val_contato is stored as given; its format is not checked for any cod_tip_contato.
	 */
	private String val_contato;

	public String getCod_igreja() {
		return cod_igreja;
	}

	public void setCod_igreja(String cod_igreja) {
		this.cod_igreja = cod_igreja;
	}

	public int getCod_tip_contato() {
		return cod_tip_contato;
	}

	public void setCod_tip_contato(int cod_tip_contato) {
		this.cod_tip_contato = cod_tip_contato;
	}

	public int getSeq_igreja_cont() {
		return seq_igreja_cont;
	}

	public void setSeq_igreja_cont(int seq_igreja_cont) {
		this.seq_igreja_cont = seq_igreja_cont;
	}

	public String getVal_contato() {
		return val_contato;
	}

	public void setVal_contato(String val_contato) {
		this.val_contato = val_contato;
	}
}
