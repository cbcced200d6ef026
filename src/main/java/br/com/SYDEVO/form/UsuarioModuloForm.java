/*
 * Holds one user's access flag for one module and action pair, extending the Struts ActionForm
 * directly rather than AuditoriaForm.
 */
package br.com.SYDEVO.form;

import org.apache.struts.action.ActionForm;

public class UsuarioModuloForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String cod_usuario;

	private int id_modulo;

	private int id_acao;
	
	/**
	 * A boolean defaults to false, so access stays denied until setAcesso(true) is called.
	 */
	private boolean acesso;

	public String getCod_usuario() {
		return cod_usuario;
	}

	public void setCod_usuario(String codUsuario) {
		cod_usuario = codUsuario;
	}

	public int getId_modulo() {
		return id_modulo;
	}

	public void setId_modulo(int idModulo) {
		id_modulo = idModulo;
	}

	public int getId_acao() {
		return id_acao;
	}

	public void setId_acao(int idAcao) {
		id_acao = idAcao;
	}

	/**
	 * The is-prefix getter still exposes the property under the bean name acesso.
	 */
	public boolean isAcesso() {
		return acesso;
	}

	public void setAcesso(boolean acesso) {
		this.acesso = acesso;
	}

}
