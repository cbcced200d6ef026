/*
 * Bean for one cod_tip_filho entry, its description and an action number.
 */
package br.com.dordaRen.Pastor.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TipoFilhoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	/**
	 * The int code is 0 until set, so 0 cannot be told apart from a missing code.
	 */
	private int cod_tip_filho;

	private String den_tip_filho;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public int getCod_tip_filho() {
		return cod_tip_filho;
	}

	public void setCod_tip_filho(int cod_tip_filho) {
		this.cod_tip_filho = cod_tip_filho;
	}

	public String getDen_tip_filho() {
		return den_tip_filho;
	}

	public void setDen_tip_filho(String den_tip_filho) {
		this.den_tip_filho = den_tip_filho;
	}
}
