/*
 * Holds an int code, a String description and two String indicators on top of AuditoriaForm; the
 * accessors neither validate nor normalise what they store.
 */
package br.com.dordaRen.Membro.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class MembroPosicaoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_membro_posicao;

	private String den_membro_posicao;

	/**
	 * Both indicators are free Strings: this class enforces no fixed set of values, so any text,
	 * empty or null is accepted.
	 */
	private String ies_ativo_iurd;

	private String ies_hist_negativo;

	public int getCod_membro_posicao() {
		return cod_membro_posicao;
	}

	public void setCod_membro_posicao(int cod_membro_posicao) {
		this.cod_membro_posicao = cod_membro_posicao;
	}

	public String getDen_membro_posicao() {
		return den_membro_posicao;
	}

	public void setDen_membro_posicao(String den_membro_posicao) {
		this.den_membro_posicao = den_membro_posicao;
	}

	public String getIes_ativo_iurd() {
		return ies_ativo_iurd;
	}

	public void setIes_ativo_iurd(String ies_ativo_iurd) {
		this.ies_ativo_iurd = ies_ativo_iurd;
	}

	public String getIes_hist_negativo() {
		return ies_hist_negativo;
	}

	public void setIes_hist_negativo(String ies_hist_negativo) {
		this.ies_hist_negativo = ies_hist_negativo;
	}
}
