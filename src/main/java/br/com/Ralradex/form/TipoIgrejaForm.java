/*
 * Holds cod_tip_igreja with den_tip_igreja, nom_tip_igreja and hie_tip_igreja for a Struts
 * request. cod_tip_igreja matches the int of that name in IgrejaCaractForm, while IgrejaForm
 * spells it cod_tipo_igreja.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TipoIgrejaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int cod_tip_igreja;

	private String den_tip_igreja;

	/**
	 * hie_tip_igreja is an int that reads 0 until set and is not bounded here.
	 */
	private int hie_tip_igreja;

	private String nom_tip_igreja;

	public int getCod_tip_igreja() {
		return cod_tip_igreja;
	}

	public void setCod_tip_igreja(int cod_tip_igreja) {
		this.cod_tip_igreja = cod_tip_igreja;
	}

	public String getDen_tip_igreja() {
		return den_tip_igreja;
	}

	public void setDen_tip_igreja(String den_tip_igreja) {
		this.den_tip_igreja = den_tip_igreja;
	}

	public int getHie_tip_igreja() {
		return hie_tip_igreja;
	}

	public void setHie_tip_igreja(int hie_tip_igreja) {
		this.hie_tip_igreja = hie_tip_igreja;
	}

	public String getNom_tip_igreja() {
		return nom_tip_igreja;
	}

	public void setNom_tip_igreja(String nom_tip_igreja) {
		this.nom_tip_igreja = nom_tip_igreja;
	}
}
