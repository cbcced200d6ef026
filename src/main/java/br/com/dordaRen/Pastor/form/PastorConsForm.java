/*
 * Holds cod_pessoa, pastor_cons_pastor and dt_cons_pastor on top of AuditoriaForm, matching
 * BispoConsForm field for field under different names.
 */
package br.com.dordaRen.Pastor.form;

import br.com.SYDEVO.form.AuditoriaForm;
import java.sql.Date;

public class PastorConsForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_pessoa;

	/**
	 * Both String fields and this date start null, and the setters accept null, so a partly filled
	 * form is possible.
	 */
	private Date dt_cons_pastor;

	private String pastor_cons_pastor;

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public Date getDt_cons_pastor() {
		return dt_cons_pastor;
	}

	public void setDt_cons_pastor(Date dt_cons_pastor) {
		this.dt_cons_pastor = dt_cons_pastor;
	}

	public String getPastor_cons_pastor() {
		return pastor_cons_pastor;
	}

	public void setPastor_cons_pastor(String pastor_cons_pastor) {
		this.pastor_cons_pastor = pastor_cons_pastor;
	}
}
