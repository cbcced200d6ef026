/*
 * Mutable bean of an int acao and the Strings contato, endereco and usuario, each passed through
 * its accessors unchanged.
 */
package br.com.SYDEVO.form;

public class UsuarioFichaPerfilForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so a request that omits it yields 0.
	 */
	private int acao;

	private String contato;

	private String endereco;

	private String usuario;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public String getContato() {
		return contato;
	}

	public void setContato(String contato) {
		this.contato = contato;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
}
