/*
 * Bean for one testemunho entry of one person: an int type code, the text and a modulo label,
 * stored unchanged.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TestemunhoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_pessoa;

	private int cod_tip_testemunho;

	/**
	 * Free String; the class sets no list of allowed modulo values.
	 */
	private String modulo;

	private String val_testemunho;

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public int getCod_tip_testemunho() {
		return cod_tip_testemunho;
	}

	public void setCod_tip_testemunho(int cod_tip_testemunho) {
		this.cod_tip_testemunho = cod_tip_testemunho;
	}

	public String getModulo() {
		return modulo;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}

	public String getVal_testemunho() {
		return val_testemunho;
	}

	public void setVal_testemunho(String val_testemunho) {
		this.val_testemunho = val_testemunho;
	}
}
