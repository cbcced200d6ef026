/*
 * Carries cod_pessoa and a history entry (type code, sequence number, date, String value) plus an
 * int acao, alongside the AuditoriaForm fields; accessors store and return values unchanged.
 */
package br.com.dordaRen.Membro.form;

import br.com.SYDEVO.form.AuditoriaForm;
import java.sql.Date;

public class MembroHistForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * acao, cod_tip_historico and seq_historico are primitives, so each reads 0 until set.
	 */
	private int acao;

	private String cod_pessoa;

	private int cod_tip_historico;

	/**
	 * No copy is made: the getter hands back the very java.sql.Date the setter received, and null
	 * is accepted.
	 */
	private Date dt_historico;

	private int seq_historico;

	private String val_historico;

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

	public int getCod_tip_historico() {
		return cod_tip_historico;
	}

	public void setCod_tip_historico(int cod_tip_historico) {
		this.cod_tip_historico = cod_tip_historico;
	}

	public Date getDt_historico() {
		return dt_historico;
	}

	public void setDt_historico(Date dt_historico) {
		this.dt_historico = dt_historico;
	}

	public int getSeq_historico() {
		return seq_historico;
	}

	public void setSeq_historico(int seq_historico) {
		this.seq_historico = seq_historico;
	}

	public String getVal_historico() {
		return val_historico;
	}

	public void setVal_historico(String val_historico) {
		this.val_historico = val_historico;
	}
}
