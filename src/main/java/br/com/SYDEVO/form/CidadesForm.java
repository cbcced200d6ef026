/*
 * Holds cod_cidade, den_cidade, cod_estado, den_uf, cod_ddd and a cidades String for a Struts
 * request, all as Strings with plain accessors.
 */
package br.com.SYDEVO.form;

public class CidadesForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * cidades sits beside the single cod_cidade and is not split or parsed here, so its format is
	 * up to callers.
	 */
	private String cidades;

	private String cod_cidade;

	/**
	 * cod_ddd is a String, so any leading zeros are kept as sent.
	 */
	private String cod_ddd;

	private String cod_estado;

	private String den_cidade;

	private String den_uf;

	public String getCidades() {
		return cidades;
	}

	public void setCidades(String cidades) {
		this.cidades = cidades;
	}

	public String getCod_cidade() {
		return cod_cidade;
	}

	public void setCod_cidade(String cod_cidade) {
		this.cod_cidade = cod_cidade;
	}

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

	public String getDen_cidade() {
		return den_cidade;
	}

	public void setDen_cidade(String den_cidade) {
		this.den_cidade = den_cidade;
	}

	public String getDen_uf() {
		return den_uf;
	}

	public void setDen_uf(String den_uf) {
		this.den_uf = den_uf;
	}
}
