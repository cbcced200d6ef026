/*
 * Holds address data for a Struts request, identified by cod_igreja and seq_igreja_ender: street
 * fields, cep, cidade, estado, its own cod_pais and two coordinates. Each field is copied in and
 * out unchanged.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class IgrejaEnderForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String bairro;

	/**
	 * cep is a String, as is numero, so any leading zeros or letters pass through exactly as sent.
	 */
	private String cep;

	private String cidade;

	private String cod_igreja;

	// declarado aqui porque JsonToBean so preenche os campos da propria classe
	private String cod_pais;

	private String complemento;

	private String endereco;

	private String estado;

	/**
	 * latitude and longitude are doubles that read 0.0 until set, which is also a valid
	 * coordinate, and no range check is applied.
	 */
	private double latitude;

	private double longitude;

	private String numero;

	private int seq_igreja_ender;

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

	public String getCod_igreja() {
		return cod_igreja;
	}

	public void setCod_igreja(String cod_igreja) {
		this.cod_igreja = cod_igreja;
	}

	/**
	 * This getter overrides AuditoriaForm.getCod_pais and reads the field declared in this class.
	 * Code that holds this bean as an AuditoriaForm therefore gets this value, not the
	 * superclass's private cod_pais.
	 */
	public String getCod_pais() {
		return cod_pais;
	}

	/**
	 * setCod_pais overrides the superclass setter in the same way, so calling it on this bean
	 * fills only the field declared here.
	 */
	public void setCod_pais(String cod_pais) {
		this.cod_pais = cod_pais;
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

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public int getSeq_igreja_ender() {
		return seq_igreja_ender;
	}

	public void setSeq_igreja_ender(int seq_igreja_ender) {
		this.seq_igreja_ender = seq_igreja_ender;
	}

	public String getTipo_log() {
		return tipo_log;
	}

	public void setTipo_log(String tipo_log) {
		this.tipo_log = tipo_log;
	}
}
