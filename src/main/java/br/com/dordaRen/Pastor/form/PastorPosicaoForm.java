/*
 * Plain bean for one cod_pastor_posicao entry: a numeric code, its description and two flag
 * Strings, with whatever AuditoriaForm adds; accessors store values unchanged.
 */
package br.com.dordaRen.Pastor.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PastorPosicaoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_pastor_posicao;

	private String den_pastor_posicao;

	/**
	 * Both ies_ fields are Strings, so any flag text is kept as given; this class does not limit
	 * them to particular values.
	 */
	private String ies_ativo_iurd;

	private String ies_hist_negativo;

	public int getCod_pastor_posicao() {
		return cod_pastor_posicao;
	}

	public void setCod_pastor_posicao(int cod_pastor_posicao) {
		this.cod_pastor_posicao = cod_pastor_posicao;
	}

	public String getDen_pastor_posicao() {
		return den_pastor_posicao;
	}

	public void setDen_pastor_posicao(String den_pastor_posicao) {
		this.den_pastor_posicao = den_pastor_posicao;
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
