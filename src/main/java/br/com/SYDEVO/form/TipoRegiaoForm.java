/*
 * Holds the cod_tip_regiao code, the den_tip_regiao text and an acao number on top of
 * AuditoriaForm, with plain getters and setters and no checks.
 */
package br.com.SYDEVO.form;

public class TipoRegiaoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_tip_regiao;

	private String den_tip_regiao;
	
	/**
	 * acao is an int, so it stays 0 until setAcao is called.
	 */
	private int acao;
	
	public int getCod_tip_regiao() {
		return cod_tip_regiao;
	}

	public void setCod_tip_regiao(int codTipRegiao) {
		cod_tip_regiao = codTipRegiao;
	}

	public String getDen_tip_regiao() {
		return den_tip_regiao;
	}

	public void setDen_tip_regiao(String denTipRegiao) {
		den_tip_regiao = denTipRegiao;
	}

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

}
