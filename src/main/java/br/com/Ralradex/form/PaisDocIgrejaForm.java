/*
 * Holds the settings for one cod_docum in a Struts request: nom_docum, padrao, three ies_ fields
 * and five numbered groups of den_, for_ and mas_ Strings. The accessors only store and return
 * fields, so the groups are never checked against each other.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PaisDocIgrejaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_docum;

	/**
	 * The suffixes 1 to 5 of den_docum, for_docum and mas_docum match val_docum1 to val_docum5 in
	 * IgrejaDocumForm. The bean keeps no count of the groups in use, so a slot that is never set
	 * simply stays null.
	 */
	private String den_docum1;

	private String den_docum2;

	private String den_docum3;

	private String den_docum4;

	private String den_docum5;

	/**
	 * for_docum1 to for_docum5 are stored as given, with no check of their content.
	 */
	private String for_docum1;

	private String for_docum2;

	private String for_docum3;

	private String for_docum4;

	private String for_docum5;

	/**
	 * ies_dt_emi, ies_dt_val and ies_org_emi are Strings whose names sit next to dt_emissao,
	 * dt_validade and orgao_emiss in IgrejaDocumForm. Their text is not interpreted in this class,
	 * so whatever values they take are read only by callers.
	 */
	private String ies_dt_emi;

	private String ies_dt_val;

	private String ies_org_emi;

	/**
	 * mas_docum1 to mas_docum5 are likewise kept as plain text; this class neither reads nor
	 * applies them.
	 */
	private String mas_docum1;

	private String mas_docum2;

	private String mas_docum3;

	private String mas_docum4;

	private String mas_docum5;

	private String nom_docum;

	/**
	 * padrao is a String that stays null until set, and nothing here limits its values.
	 */
	private String padrao;

	public String getCod_docum() {
		return cod_docum;
	}

	public void setCod_docum(String cod_docum) {
		this.cod_docum = cod_docum;
	}

	public String getDen_docum1() {
		return den_docum1;
	}

	public void setDen_docum1(String den_docum1) {
		this.den_docum1 = den_docum1;
	}

	public String getDen_docum2() {
		return den_docum2;
	}

	public void setDen_docum2(String den_docum2) {
		this.den_docum2 = den_docum2;
	}

	public String getDen_docum3() {
		return den_docum3;
	}

	public void setDen_docum3(String den_docum3) {
		this.den_docum3 = den_docum3;
	}

	public String getDen_docum4() {
		return den_docum4;
	}

	public void setDen_docum4(String den_docum4) {
		this.den_docum4 = den_docum4;
	}

	public String getDen_docum5() {
		return den_docum5;
	}

	public void setDen_docum5(String den_docum5) {
		this.den_docum5 = den_docum5;
	}

	public String getFor_docum1() {
		return for_docum1;
	}

	public void setFor_docum1(String for_docum1) {
		this.for_docum1 = for_docum1;
	}

	public String getFor_docum2() {
		return for_docum2;
	}

	public void setFor_docum2(String for_docum2) {
		this.for_docum2 = for_docum2;
	}

	public String getFor_docum3() {
		return for_docum3;
	}

	public void setFor_docum3(String for_docum3) {
		this.for_docum3 = for_docum3;
	}

	public String getFor_docum4() {
		return for_docum4;
	}

	public void setFor_docum4(String for_docum4) {
		this.for_docum4 = for_docum4;
	}

	public String getFor_docum5() {
		return for_docum5;
	}

	public void setFor_docum5(String for_docum5) {
		this.for_docum5 = for_docum5;
	}

	public String getIes_dt_emi() {
		return ies_dt_emi;
	}

	public void setIes_dt_emi(String ies_dt_emi) {
		this.ies_dt_emi = ies_dt_emi;
	}

	public String getIes_dt_val() {
		return ies_dt_val;
	}

	public void setIes_dt_val(String ies_dt_val) {
		this.ies_dt_val = ies_dt_val;
	}

	public String getIes_org_emi() {
		return ies_org_emi;
	}

	public void setIes_org_emi(String ies_org_emi) {
		this.ies_org_emi = ies_org_emi;
	}

	public String getMas_docum1() {
		return mas_docum1;
	}

	public void setMas_docum1(String mas_docum1) {
		this.mas_docum1 = mas_docum1;
	}

	public String getMas_docum2() {
		return mas_docum2;
	}

	public void setMas_docum2(String mas_docum2) {
		this.mas_docum2 = mas_docum2;
	}

	public String getMas_docum3() {
		return mas_docum3;
	}

	public void setMas_docum3(String mas_docum3) {
		this.mas_docum3 = mas_docum3;
	}

	public String getMas_docum4() {
		return mas_docum4;
	}

	public void setMas_docum4(String mas_docum4) {
		this.mas_docum4 = mas_docum4;
	}

	public String getMas_docum5() {
		return mas_docum5;
	}

	public void setMas_docum5(String mas_docum5) {
		this.mas_docum5 = mas_docum5;
	}

	public String getNom_docum() {
		return nom_docum;
	}

	public void setNom_docum(String nom_docum) {
		this.nom_docum = nom_docum;
	}

	public String getPadrao() {
		return padrao;
	}

	public void setPadrao(String padrao) {
		this.padrao = padrao;
	}
}
