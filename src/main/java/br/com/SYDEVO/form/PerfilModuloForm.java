/*
 * Mutable bean of four int properties, one pair of whose accessors replaces AuditoriaForm's
 * cod_modulo pair.
 */
package br.com.SYDEVO.form;

public class PerfilModuloForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	// Re-declared so that Simplifying.JsonToBean binds it from the JSON.
	private int cod_modulo;

	private int cod_grupo;

	private int cod_perfil;

	/**
	 * UsuarioSGDAO reads the nivel_acesso column as a bit mask where bit n-1 grants level n, so 5
	 * grants levels 1 and 3.
	 */
	private int nivel_acesso;

	/**
	 * Because these override, code holding an AuditoriaForm reference also reads and writes this
	 * class's field.
	 */
	@Override
	public int getCod_modulo() {
		return cod_modulo;
	}

	@Override
	public void setCod_modulo(int cod_modulo) {
		this.cod_modulo = cod_modulo;
	}

	public int getCod_grupo() {
		return cod_grupo;
	}

	public void setCod_grupo(int cod_grupo) {
		this.cod_grupo = cod_grupo;
	}

	public int getCod_perfil() {
		return cod_perfil;
	}

	public void setCod_perfil(int cod_perfil) {
		this.cod_perfil = cod_perfil;
	}

	public int getNivel_acesso() {
		return nivel_acesso;
	}

	public void setNivel_acesso(int nivel_acesso) {
		this.nivel_acesso = nivel_acesso;
	}
}
