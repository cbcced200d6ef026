/*
 * Holds one obreiro position: an int code, its text and two String flags, on top of
 * AuditoriaForm's inherited fields and the int acao.
 */
package br.com.dordaRen.Obreiro.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class ObreiroPosicaoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private int cod_obreiro_posicao;

	private String den_obreiro_posicao;
	
	/**
	 * Both ies_ flags are plain Strings. No allowed values are enforced here, so any text the
	 * caller sets is kept as is.
	 */
	private String ies_hist_negativo;
	
	private String ies_ativo_iurd;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public int getCod_obreiro_posicao() {
		return cod_obreiro_posicao;
	}

	public void setCod_obreiro_posicao(int codObreiroPosicao) {
		cod_obreiro_posicao = codObreiroPosicao;
	}

	public String getDen_obreiro_posicao() {
		return den_obreiro_posicao;
	}

	public void setDen_obreiro_posicao(String denObreiroPosicao) {
		den_obreiro_posicao = denObreiroPosicao;
	}

	public String getIes_hist_negativo() {
		return ies_hist_negativo;
	}

	public void setIes_hist_negativo(String ies_hist_negativo) {
		this.ies_hist_negativo = ies_hist_negativo;
	}

	public String getIes_ativo_iurd() {
		return ies_ativo_iurd;
	}

	public void setIes_ativo_iurd(String ies_ativo_iurd) {
		this.ies_ativo_iurd = ies_ativo_iurd;
	}
}
