/*
 * Groups cod_pessoa and nome_pessoa with an int acao and the Strings tipo_acao, tipo_pessoa, local
 * and situacao, on top of AuditoriaForm; every accessor stores or returns its value unchanged.
 */
package br.com.dordaRen.Membro.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TransferenciaMembroForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * acao is an int while tipo_acao is a String; they are separate fields, and nothing here keeps
	 * them consistent.
	 */
	private int acao;

	private String cod_pessoa;

	private String local;

	private String nome_pessoa;

	/**
	 * situacao and the other String fields start null and accept any text, empty included.
	 */
	private String situacao;

	private String tipo_acao;

	private String tipo_pessoa;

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

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getNome_pessoa() {
		return nome_pessoa;
	}

	public void setNome_pessoa(String nome_pessoa) {
		this.nome_pessoa = nome_pessoa;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}

	public String getTipo_acao() {
		return tipo_acao;
	}

	public void setTipo_acao(String tipo_acao) {
		this.tipo_acao = tipo_acao;
	}

	public String getTipo_pessoa() {
		return tipo_pessoa;
	}

	public void setTipo_pessoa(String tipo_pessoa) {
		this.tipo_pessoa = tipo_pessoa;
	}
}
