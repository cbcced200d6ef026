/*
 * Holds one ObreiroHistForm value set on top of AuditoriaForm's inherited fields: a person code as
 * text, an int type code, an int sequence, a date and a text value. Each setter stores its
 * argument unchanged.
 */
package br.com.dordaRen.Obreiro.form;

import br.com.SYDEVO.form.AuditoriaForm;

import java.sql.Date;

public class ObreiroHistForm extends AuditoriaForm {
	
	private static final long serialVersionUID = 1L;

	private int acao;

	/**
	 * Kept as a String, unlike the int codes, so leading zeros or non-digit characters pass
	 * through unchanged.
	 */
	private String cod_pessoa;

	private String val_historico;

	private Date dt_historico;

	private int cod_tip_historico;

	/**
	 * Defaults to 0 when unset; nothing here assigns or checks the sequence.
	 */
	private int seq_historico;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String codPessoa) {
		cod_pessoa = codPessoa;
	}

	public String getVal_historico() {
		return val_historico;
	}

	public void setVal_historico(String valHistorico) {
		val_historico = valHistorico;
	}

	public Date getDt_historico() {
		return dt_historico;
	}

	public void setDt_historico(Date dtHistorico) {
		dt_historico = dtHistorico;
	}

	public int getCod_tip_historico() {
		return cod_tip_historico;
	}

	public void setCod_tip_historico(int codTipHistorico) {
		cod_tip_historico = codTipHistorico;
	}

	public int getSeq_historico() {
		return seq_historico;
	}

	public void setSeq_historico(int seqHistorico) {
		seq_historico = seqHistorico;
	}
}
