/*
 * Code-and-description pair: cod_tip_testemunho as an int that reads 0 until set and
 * den_tip_testemunho as a String that reads null until set, plus the AuditoriaForm fields.
 */
package br.com.dordaRen.Membro.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TipoTestemunhoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_tip_testemunho;

	private String den_tip_testemunho;

	public int getCod_tip_testemunho() {
		return cod_tip_testemunho;
	}

	public void setCod_tip_testemunho(int cod_tip_testemunho) {
		this.cod_tip_testemunho = cod_tip_testemunho;
	}

	public String getDen_tip_testemunho() {
		return den_tip_testemunho;
	}

	public void setDen_tip_testemunho(String den_tip_testemunho) {
		this.den_tip_testemunho = den_tip_testemunho;
	}
}
