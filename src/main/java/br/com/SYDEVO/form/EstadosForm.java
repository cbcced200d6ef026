/*
 * Holds cod_estado, den_estado, den_uf, estado, cod_ddd and fuso_horario as Strings for a Struts
 * request, each with a plain getter and setter.
 */
package br.com.SYDEVO.form;

public class EstadosForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_ddd;

	private String cod_estado;

	private String den_estado;

	private String den_uf;

	/**
	 * estado is a separate field from cod_estado and den_estado, and the bean does not keep them
	 * consistent.
	 */
	private String estado;

	/**
	 * fuso_horario is text, not a parsed value, so callers convert it if they need an offset.
	 */
	private String fuso_horario;

	public String getCod_ddd() {
		return cod_ddd;
	}

	public void setCod_ddd(String cod_ddd) {
		this.cod_ddd = cod_ddd;
	}

	public String getCod_estado() {
		return cod_estado;
	}

	public void setCod_estado(String cod_estado) {
		this.cod_estado = cod_estado;
	}

	public String getDen_estado() {
		return den_estado;
	}

	public void setDen_estado(String den_estado) {
		this.den_estado = den_estado;
	}

	public String getDen_uf() {
		return den_uf;
	}

	public void setDen_uf(String den_uf) {
		this.den_uf = den_uf;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFuso_horario() {
		return fuso_horario;
	}

	public void setFuso_horario(String fuso_horario) {
		this.fuso_horario = fuso_horario;
	}
}
