/*
 * Bean for one cod_tip_contato entry: a description, two further Strings for_tip_contato and
 * mas_tip_contato, and an int seq_apresentacao. The accessors store values unchanged. This class
 * gives the two Strings no format or check.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TipoContatoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_tip_contato;

	private String den_tip_contato;

	private String for_tip_contato;

	private String mas_tip_contato;

	/**
	 * 0 until set, so entries never given a value all share 0.
	 */
	private int seq_apresentacao;

	public int getCod_tip_contato() {
		return cod_tip_contato;
	}

	public void setCod_tip_contato(int cod_tip_contato) {
		this.cod_tip_contato = cod_tip_contato;
	}

	public String getDen_tip_contato() {
		return den_tip_contato;
	}

	public void setDen_tip_contato(String den_tip_contato) {
		this.den_tip_contato = den_tip_contato;
	}

	public String getFor_tip_contato() {
		return for_tip_contato;
	}

	public void setFor_tip_contato(String for_tip_contato) {
		this.for_tip_contato = for_tip_contato;
	}

	public String getMas_tip_contato() {
		return mas_tip_contato;
	}

	public void setMas_tip_contato(String mas_tip_contato) {
		this.mas_tip_contato = mas_tip_contato;
	}

	public int getSeq_apresentacao() {
		return seq_apresentacao;
	}

	public void setSeq_apresentacao(int seq_apresentacao) {
		this.seq_apresentacao = seq_apresentacao;
	}
}
