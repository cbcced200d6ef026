/*
 * Holds cod_igreja, cod_estado, caminho, nome_video and tipo, all as Strings, for a Struts
 * request, with plain accessors and no checks. Unlike IgrejaFotoForm and IgrejaAnexoForm, it has
 * no acao field.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class IgrejaVideoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String caminho;

	private String cod_estado;

	private String cod_igreja;

	private String nome_video;

	/**
	 * tipo is free text, so any set of allowed values is up to callers.
	 */
	private String tipo;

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

	public String getNome_video() {
		return nome_video;
	}

	public void setNome_video(String nome_video) {
		this.nome_video = nome_video;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
