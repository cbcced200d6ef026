/*
 * Mutable bean of two String properties, a code and a description, each null until set; all else
 * comes from AuditoriaForm.
 */
package br.com.SYDEVO.form;

public class SexoPessoaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_sexo;

	private String den_sexo;

	public String getCod_sexo() {
		return cod_sexo;
	}

	public void setCod_sexo(String cod_sexo) {
		this.cod_sexo = cod_sexo;
	}

	public String getDen_sexo() {
		return den_sexo;
	}

	public void setDen_sexo(String den_sexo) {
		this.den_sexo = den_sexo;
	}
}
