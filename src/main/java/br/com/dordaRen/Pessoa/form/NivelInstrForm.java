/*
 * Bean for one cod_nivel_instr entry: an int code, 0 until set, and a description, null until set.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class NivelInstrForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_nivel_instr;

	private String den_nivel_instr;

	public int getCod_nivel_instr() {
		return cod_nivel_instr;
	}

	public void setCod_nivel_instr(int cod_nivel_instr) {
		this.cod_nivel_instr = cod_nivel_instr;
	}

	public String getDen_nivel_instr() {
		return den_nivel_instr;
	}

	public void setDen_nivel_instr(String den_nivel_instr) {
		this.den_nivel_instr = den_nivel_instr;
	}
}
