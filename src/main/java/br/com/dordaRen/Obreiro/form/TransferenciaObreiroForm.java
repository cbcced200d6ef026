/*
 * Carries one transfer row for a person: cod_pessoa, nome_pessoa, tipo_pessoa, tipo_acao, local
 * and situacao, all Strings, plus the int acao. No field is validated or derived; each setter
 * stores its argument.
 */
package br.com.dordaRen.Obreiro.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class TransferenciaObreiroForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	/**
	 * Text here, as in ObreiroHistForm and ObreiroIgrejaForm, so the same value moves between
	 * these forms without conversion.
	 */
	private String cod_pessoa;

	private String nome_pessoa;

	private String tipo_pessoa;

	private String tipo_acao;

	private String local;

	private String situacao;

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

	public String getNome_pessoa() {
		return nome_pessoa;
	}

	public void setNome_pessoa(String nome_pessoa) {
		this.nome_pessoa = nome_pessoa;
	}

	public String getTipo_pessoa() {
		return tipo_pessoa;
	}

	public void setTipo_pessoa(String tipo_pessoa) {
		this.tipo_pessoa = tipo_pessoa;
	}

	public String getTipo_acao() {
		return tipo_acao;
	}

	public void setTipo_acao(String tipo_acao) {
		this.tipo_acao = tipo_acao;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getSituacao() {
		return situacao;
	}

	public void setSituacao(String situacao) {
		this.situacao = situacao;
	}
}
