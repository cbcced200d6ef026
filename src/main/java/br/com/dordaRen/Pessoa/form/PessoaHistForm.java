/*
 * Bean for one history note of one person: a title, a text, a modulo label, an id and an action
 * number, all passed through unchanged by the accessors.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PessoaHistForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private String cod_pessoa;

	private String den_historico;

	private String den_titulo;

	private int id;

	/**
	 * modulo is a free String; the class sets no list of allowed values.
	 */
	private String modulo;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public String getDen_historico() {
		return den_historico;
	}

	public void setDen_historico(String den_historico) {
		this.den_historico = den_historico;
	}

	public String getDen_titulo() {
		return den_titulo;
	}

	public void setDen_titulo(String den_titulo) {
		this.den_titulo = den_titulo;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getModulo() {
		return modulo;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}
}
