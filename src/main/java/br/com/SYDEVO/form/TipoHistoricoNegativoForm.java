/*
 * Mutable bean of an int code, 0 when unset, and a String description, added to AuditoriaForm
 * through plain accessors.
 */
package br.com.SYDEVO.form;

public class TipoHistoricoNegativoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_tip_historico;

	private String den_tip_historico;

	public int getCod_tip_historico() {
		return cod_tip_historico;
	}

	public void setCod_tip_historico(int cod_tip_historico) {
		this.cod_tip_historico = cod_tip_historico;
	}

	public String getDen_tip_historico() {
		return den_tip_historico;
	}

	public void setDen_tip_historico(String den_tip_historico) {
		this.den_tip_historico = den_tip_historico;
	}
}
