/*
 * Carries cod_igreja, seq_igreja_caract and a set of int and String values between a Struts
 * request and the code that reads it. Each accessor pair only copies a field in or out, so the
 * bean does no conversion, range check or cross-field check; any rule tying the values together
 * must live in callers.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class IgrejaCaractForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * capacidade and vagas are independent ints; the bean keeps no relation between them, and both
	 * read 0 until set.
	 */
	private int capacidade;

	private String cod_igreja;

	private int cod_situacao;

	private int cod_tip_igreja;

	private int cod_tip_local;

	/**
	 * hr_sede_estado and hr_sede_regiao are Strings while the matching km_ fields are ints, so the
	 * hr_ values reach callers unparsed, in whatever text format the request supplied.
	 */
	private String hr_sede_estado;

	private String hr_sede_regiao;

	/**
	 * The km_ ints accept any int, negative included; nothing here bounds them.
	 */
	private int km_sede_estado;

	private int km_sede_regiao;

	/**
	 * seq_igreja_caract reads 0 until set; IgrejaForm and IgrejaHistForm declare an int field with
	 * the same name and type.
	 */
	private int seq_igreja_caract;

	private int vagas;

	public int getCapacidade() {
		return capacidade;
	}

	public void setCapacidade(int capacidade) {
		this.capacidade = capacidade;
	}

	public String getCod_igreja() {
		return cod_igreja;
	}

	public void setCod_igreja(String cod_igreja) {
		this.cod_igreja = cod_igreja;
	}

	public int getCod_situacao() {
		return cod_situacao;
	}

	public void setCod_situacao(int cod_situacao) {
		this.cod_situacao = cod_situacao;
	}

	public int getCod_tip_igreja() {
		return cod_tip_igreja;
	}

	public void setCod_tip_igreja(int cod_tip_igreja) {
		this.cod_tip_igreja = cod_tip_igreja;
	}

	public int getCod_tip_local() {
		return cod_tip_local;
	}

	public void setCod_tip_local(int cod_tip_local) {
		this.cod_tip_local = cod_tip_local;
	}

	public String getHr_sede_estado() {
		return hr_sede_estado;
	}

	public void setHr_sede_estado(String hr_sede_estado) {
		this.hr_sede_estado = hr_sede_estado;
	}

	public String getHr_sede_regiao() {
		return hr_sede_regiao;
	}

	public void setHr_sede_regiao(String hr_sede_regiao) {
		this.hr_sede_regiao = hr_sede_regiao;
	}

	public int getKm_sede_estado() {
		return km_sede_estado;
	}

	public void setKm_sede_estado(int km_sede_estado) {
		this.km_sede_estado = km_sede_estado;
	}

	public int getKm_sede_regiao() {
		return km_sede_regiao;
	}

	public void setKm_sede_regiao(int km_sede_regiao) {
		this.km_sede_regiao = km_sede_regiao;
	}

	public int getSeq_igreja_caract() {
		return seq_igreja_caract;
	}

	public void setSeq_igreja_caract(int seq_igreja_caract) {
		this.seq_igreja_caract = seq_igreja_caract;
	}

	public int getVagas() {
		return vagas;
	}

	public void setVagas(int vagas) {
		this.vagas = vagas;
	}
}
