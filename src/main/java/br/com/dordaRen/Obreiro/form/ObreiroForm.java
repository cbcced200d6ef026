/*
 * Extends MembroForm with three obreiro values: acaoObreiro, a start date and pastor_cons_obreiro.
 * The accessors only store and return values and do no checking.
 */
package br.com.dordaRen.Obreiro.form;

import br.com.dordaRen.Membro.form.MembroForm;

import java.sql.Date;

public class ObreiroForm extends MembroForm{
	private static final long serialVersionUID = 1L;

	private int acaoObreiro;
	
	/**
	 * A java.sql.Date, the JDBC type for SQL DATE values; it stays null until set.
	 */
	private Date dat_ini_obra;
	
	private String pastor_cons_obreiro;

	public int getAcaoObreiro() {
		return acaoObreiro;
	}

	public void setAcaoObreiro(int acaoObreiro) {
		this.acaoObreiro = acaoObreiro;
	}

	public Date getDat_ini_obra() {
		return dat_ini_obra;
	}

	public void setDat_ini_obra(Date dat_ini_obra) {
		this.dat_ini_obra = dat_ini_obra;
	}

	public String getPastor_cons_obreiro() {
		return pastor_cons_obreiro;
	}

	public void setPastor_cons_obreiro(String pastor_cons_obreiro) {
		this.pastor_cons_obreiro = pastor_cons_obreiro;
	}
}
