/*
 * Adds uf, cod_regiao and cod_igreja codes for a user to the AuditoriaForm fields, all held as
 * Strings that stay null until their setters run.
 */
package br.com.SYDEVO.form;

public class UsuarioLocalidadeForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_usuario;

	private String uf;

	private String cod_regiao;

	private String cod_igreja;

	/**
	 * Overrides the inherited accessor so that cod_usuario is read from this class's own private
	 * field, not through the superclass.
	 */
	@Override
	public String getCod_usuario() {
		return cod_usuario;
	}

	@Override
	public void setCod_usuario(String codUsuario) {
		cod_usuario = codUsuario;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getCod_regiao() {
		return cod_regiao;
	}

	public void setCod_regiao(String codRegiao) {
		cod_regiao = codRegiao;
	}

	public String getCod_igreja() {
		return cod_igreja;
	}

	public void setCod_igreja(String codIgreja) {
		cod_igreja = codIgreja;
	}

}
