/*
 * Carries only an action number, 0 until setAcao runs, beside what AuditoriaForm holds.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TipoAnexoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}
}
