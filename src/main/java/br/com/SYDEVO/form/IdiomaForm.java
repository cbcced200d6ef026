/*
 * Mutable bean of four String properties whose getters and setters only return or store the field;
 * everything else, serialization included, comes from AuditoriaForm.
 */
package br.com.SYDEVO.form;

public class IdiomaForm extends AuditoriaForm {

	/**
	 * Fixed at 1, so serialized instances stay readable while the fields keep this shape.
	 */
	private static final long serialVersionUID = 1L;

	private String cod_idioma;

	private String den_idioma;

	private String idioma;

	private String ies_sistema;

	public String getCod_idioma() {
		return cod_idioma;
	}

	public void setCod_idioma(String cod_idioma) {
		this.cod_idioma = cod_idioma;
	}

	public String getDen_idioma() {
		return den_idioma;
	}

	public void setDen_idioma(String den_idioma) {
		this.den_idioma = den_idioma;
	}

	public String getIdioma() {
		return idioma;
	}

	public void setIdioma(String idioma) {
		this.idioma = idioma;
	}

	public String getIes_sistema() {
		return ies_sistema;
	}

	public void setIes_sistema(String ies_sistema) {
		this.ies_sistema = ies_sistema;
	}
}
