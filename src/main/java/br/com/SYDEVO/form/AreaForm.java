/*
 * Holds area, cod_area, cod_estado, cod_tipo_local and den_area for a Struts request, all as
 * Strings with plain accessors.
 */
package br.com.SYDEVO.form;

public class AreaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String area;

	/**
	 * cod_area and cod_tipo_local are Strings here but ints in IgrejaForm, so values moved between
	 * the two beans need parsing, and a blank or non-numeric String has no int form.
	 */
	private String cod_area;

	private String cod_estado;

	private String cod_tipo_local;

	private String den_area;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCod_area() {
		return cod_area;
	}

	public void setCod_area(String cod_area) {
		this.cod_area = cod_area;
	}

	public String getCod_estado() {
		return cod_estado;
	}

	public void setCod_estado(String cod_estado) {
		this.cod_estado = cod_estado;
	}

	public String getCod_tipo_local() {
		return cod_tipo_local;
	}

	public void setCod_tipo_local(String cod_tipo_local) {
		this.cod_tipo_local = cod_tipo_local;
	}

	public String getDen_area() {
		return den_area;
	}

	public void setDen_area(String den_area) {
		this.den_area = den_area;
	}
}
