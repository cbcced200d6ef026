/*
 * Carries one obreiro_cond value between a Struts form and ObreiroCondDAO: an int code and its
 * text, with cod_language inherited from AuditoriaForm, since the DAO binds getCod_language in its
 * language-specific queries.
 */
package br.com.dordaRen.Obreiro.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class ObreiroCondForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	/**
	 * ObreiroCondDAO binds this as an int in every query, so an unset form sends 0.
	 */
	private int cod_cond_obreiro;

	private String den_cond_obreiro;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public int getCod_cond_obreiro() {
		return cod_cond_obreiro;
	}

	public void setCod_cond_obreiro(int codCondObreiro) {
		cod_cond_obreiro = codCondObreiro;
	}

	public String getDen_cond_obreiro() {
		return den_cond_obreiro;
	}

	public void setDen_cond_obreiro(String denCondObreiro) {
		den_cond_obreiro = denCondObreiro;
	}

}
