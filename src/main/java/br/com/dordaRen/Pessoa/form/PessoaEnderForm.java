/*
 * Bean for one address of one person: street type, street, number, complement, district, city,
 * postal code, state and country, plus the person code and a sequence. Every part is a String
 * except the sequence. Accessors store values unchanged.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PessoaEnderForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	// declarado aqui para que Simplifying.JsonToBean (que so ve os campos da propria classe) o preencha
	private String cod_pais;

	private String bairro;

	/**
	 * cep is a String, so a value like 01000-000 keeps its leading zero and dash.
	 */
	private String cep;

	private String cidade;

	private String cod_estado;

	private String cod_pessoa;

	private String complemento;

	private String endereco;

	/**
	 * numero is a String, so a number with letters, or an empty one, is accepted as is.
	 */
	private String numero;

	/**
	 * The only int field, 0 until set.
	 */
	private int seq_pessoa_ender;

	private String tipo_log;

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getCod_estado() {
		return cod_estado;
	}

	public void setCod_estado(String cod_estado) {
		this.cod_estado = cod_estado;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public int getSeq_pessoa_ender() {
		return seq_pessoa_ender;
	}

	public void setSeq_pessoa_ender(int seq_pessoa_ender) {
		this.seq_pessoa_ender = seq_pessoa_ender;
	}

	public String getTipo_log() {
		return tipo_log;
	}

	public void setTipo_log(String tipo_log) {
		this.tipo_log = tipo_log;
	}

	/**
	 * Accessor names follow the field name, so the bean property is cod_pais.
	 */
	public String getCod_pais() {
		return cod_pais;
	}

	public void setCod_pais(String cod_pais) {
		this.cod_pais = cod_pais;
	}
}
