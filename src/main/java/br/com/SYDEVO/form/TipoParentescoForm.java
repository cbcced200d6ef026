/*
 * Carries the cod_grau_parent code, the den_grau_parent text and an acao number alongside what
 * AuditoriaForm already holds, and every getter and setter reads or writes its one field with no
 * checks.
 */
package br.com.SYDEVO.form;

public class TipoParentescoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * As an int, acao reads 0 until setAcao stores another value.
	 */
	private int acao;

	private int cod_grau_parent;

	private String den_grau_parent;
	
	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public int getCod_grau_parent() {
		return cod_grau_parent;
	}

	public void setCod_grau_parent(int cod_grau_parent) {
		this.cod_grau_parent = cod_grau_parent;
	}

	public String getDen_grau_parent() {
		return den_grau_parent;
	}

	public void setDen_grau_parent(String den_grau_parent) {
		this.den_grau_parent = den_grau_parent;
	}
	
}
