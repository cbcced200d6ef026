/*
 * Holds the values of a Struts request for one cod_igreja entry. Each getter and setter stores and
 * returns its field unchanged, with no checks. The shared fields come from AuditoriaForm.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class IgrejaAnexoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * acao is an int, so a request that never sets it leaves 0, and callers cannot tell that apart
	 * from an explicit 0.
	 */
	private int acao;

	private String caminho;

	private String cod_estado;

	private String cod_igreja;

	/**
	 * cod_tipo_anexo and id are ints too and read 0 when absent, while the String fields stay
	 * null.
	 */
	private int cod_tipo_anexo;

	private String den_anexo;

	private int id;

	private String nome_anexo;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public String getCaminho() {
		return caminho;
	}

	public void setCaminho(String caminho) {
		this.caminho = caminho;
	}

	public String getCod_estado() {
		return cod_estado;
	}

	public void setCod_estado(String cod_estado) {
		this.cod_estado = cod_estado;
	}

	public String getCod_igreja() {
		return cod_igreja;
	}

	public void setCod_igreja(String cod_igreja) {
		this.cod_igreja = cod_igreja;
	}

	public int getCod_tipo_anexo() {
		return cod_tipo_anexo;
	}

	public void setCod_tipo_anexo(int cod_tipo_anexo) {
		this.cod_tipo_anexo = cod_tipo_anexo;
	}

	public String getDen_anexo() {
		return den_anexo;
	}

	public void setDen_anexo(String den_anexo) {
		this.den_anexo = den_anexo;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNome_anexo() {
		return nome_anexo;
	}

	public void setNome_anexo(String nome_anexo) {
		this.nome_anexo = nome_anexo;
	}
}
