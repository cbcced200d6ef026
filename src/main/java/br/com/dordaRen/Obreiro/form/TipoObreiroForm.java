/*
 * Holds one obreiro type: an int code, its text and req_justificativa, a String whose values are
 * not limited here, plus acao and AuditoriaForm's inherited fields.
 */
package br.com.dordaRen.Obreiro.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TipoObreiroForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain int that defaults to 0; this class gives its values no meaning.
	 */
	private int acao;

	private int cod_tipo_obreiro;

	private String den_tipo_obreiro;
	
	private String req_justificativa;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public int getCod_tipo_obreiro() {
		return cod_tipo_obreiro;
	}

	public void setCod_tipo_obreiro(int codTipoObreiro) {
		cod_tipo_obreiro = codTipoObreiro;
	}

	public String getDen_tipo_obreiro() {
		return den_tipo_obreiro;
	}

	public void setDen_tipo_obreiro(String denTipoObreiro) {
		den_tipo_obreiro = denTipoObreiro;
	}

	public String getReq_justificativa() {
		return req_justificativa;
	}

	public void setReq_justificativa(String reqJustificativa) {
		req_justificativa = reqJustificativa;
	}
	
}
