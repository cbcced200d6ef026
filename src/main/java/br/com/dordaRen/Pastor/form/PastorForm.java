/*
 * Extends ObreiroForm with two int fields, a java.sql.Date dt_ini_obra and five Strings, among
 * them cod_antigo_pastor and contrato; each accessor stores or returns its value unchanged.
 */
package br.com.dordaRen.Pastor.form;

import br.com.dordaRen.Obreiro.form.ObreiroForm;
import java.sql.Date;

public class PastorForm extends ObreiroForm {

	private static final long serialVersionUID = 1L;

	/**
	 * acaoPastor and cod_tipo_pastor are primitives, so both read 0 before any setter call.
	 */
	private int acaoPastor;

	private String cod_antigo_pastor;

	private int cod_tipo_pastor;

	/**
	 * contrato accepts any text, including null and empty.
	 */
	private String contrato;

	/**
	 * getDt_ini_obra hands back the stored java.sql.Date instance itself, so later changes to that
	 * object show through this form.
	 */
	private Date dt_ini_obra;

	private String pastor_obra;

	/**
	 * trabalhou_bispo and trabalhou_pastor are Strings, not booleans; nothing here limits their
	 * content or keeps them consistent with each other.
	 */
	private String trabalhou_bispo;

	private String trabalhou_pastor;

	public int getAcaoPastor() {
		return acaoPastor;
	}

	public void setAcaoPastor(int acaoPastor) {
		this.acaoPastor = acaoPastor;
	}

	public String getCod_antigo_pastor() {
		return cod_antigo_pastor;
	}

	public void setCod_antigo_pastor(String cod_antigo_pastor) {
		this.cod_antigo_pastor = cod_antigo_pastor;
	}

	public int getCod_tipo_pastor() {
		return cod_tipo_pastor;
	}

	public void setCod_tipo_pastor(int cod_tipo_pastor) {
		this.cod_tipo_pastor = cod_tipo_pastor;
	}

	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public Date getDt_ini_obra() {
		return dt_ini_obra;
	}

	public void setDt_ini_obra(Date dt_ini_obra) {
		this.dt_ini_obra = dt_ini_obra;
	}

	public String getPastor_obra() {
		return pastor_obra;
	}

	public void setPastor_obra(String pastor_obra) {
		this.pastor_obra = pastor_obra;
	}

	public String getTrabalhou_bispo() {
		return trabalhou_bispo;
	}

	public void setTrabalhou_bispo(String trabalhou_bispo) {
		this.trabalhou_bispo = trabalhou_bispo;
	}

	public String getTrabalhou_pastor() {
		return trabalhou_pastor;
	}

	public void setTrabalhou_pastor(String trabalhou_pastor) {
		this.trabalhou_pastor = trabalhou_pastor;
	}
}
