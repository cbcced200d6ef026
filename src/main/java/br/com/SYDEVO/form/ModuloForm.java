/*
 * Mutable bean adding only an int acao, 0 until set, to AuditoriaForm.
 */
package br.com.SYDEVO.form;

public class ModuloForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}
}
