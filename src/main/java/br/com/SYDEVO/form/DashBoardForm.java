/*
 * Adds an int acao, which reads 0 until set, and a cod_pais_igreja String to the shared fields;
 * cod_pais_igreja is separate from the inherited cod_pais.
 */
package br.com.SYDEVO.form;

public class DashBoardForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private String cod_pais_igreja;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public String getCod_pais_igreja() {
		return cod_pais_igreja;
	}

	public void setCod_pais_igreja(String cod_pais_igreja) {
		this.cod_pais_igreja = cod_pais_igreja;
	}
}
