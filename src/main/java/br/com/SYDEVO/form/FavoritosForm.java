/*
 * Adds an int acao, which reads 0 until set, and a cod_pessoa String to the inherited fields;
 * cod_pessoa is distinct from the inherited cod_pessoa_user.
 */
package br.com.SYDEVO.form;

public class FavoritosForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private String cod_pessoa;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}
}
