/*
 * Collects the main fields for cod_igreja in a Struts request: codes for company, area, state,
 * region and type, den_igreja, a start and end date, and seq_igreja_caract and seq_igreja_ender,
 * which share names with fields in IgrejaCaractForm and IgrejaEnderForm. It also holds the Strings
 * cod_regiao_array, cod_tip_igreja_array and parametro next to the single-value codes. All
 * accessors store and return values unchanged.
 */
package br.com.Ralradex.form;

import br.com.SYDEVO.form.AuditoriaForm;
import java.sql.Date;

public class IgrejaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private String caminho;

	/**
	 * cod_area is an int here but a String in AreaForm, so moving it between the two beans needs
	 * an explicit conversion.
	 */
	private int cod_area;

	private String cod_empresa;

	private String cod_estado;

	private String cod_igreja;

	// declarado aqui porque JsonToBean so preenche os campos da propria classe
	private String cod_pais;

	private int cod_regiao;

	/**
	 * cod_regiao holds one int, while cod_regiao_array is a String that this bean never splits or
	 * parses. Whatever list format the request uses reaches callers as raw text, and the two
	 * fields are not kept in sync.
	 */
	private String cod_regiao_array;

	/**
	 * cod_tip_igreja_array is raw text in the same way, next to the single int cod_tipo_igreja.
	 */
	private String cod_tip_igreja_array;

	/**
	 * cod_tipo_igreja and cod_tipo_local are spelled differently from cod_tip_igreja and
	 * cod_tip_local in IgrejaCaractForm, TipoIgrejaForm and TipoLocalForm, so a copy by property
	 * name will not match them.
	 */
	private int cod_tipo_igreja;

	private int cod_tipo_local;

	private String den_igreja;

	private Date dt_fim_igreja;

	/**
	 * dt_ini_igreja and dt_fim_igreja stay null until set, and no order between them is enforced.
	 */
	private Date dt_ini_igreja;

	/**
	 * parametro is free text that is not parsed here.
	 */
	private String parametro;

	private int seq_igreja_caract;

	private int seq_igreja_ender;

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

	public int getCod_area() {
		return cod_area;
	}

	public void setCod_area(int cod_area) {
		this.cod_area = cod_area;
	}

	public String getCod_empresa() {
		return cod_empresa;
	}

	public void setCod_empresa(String cod_empresa) {
		this.cod_empresa = cod_empresa;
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

	/**
	 * This getter and the setter below override the AuditoriaForm accessors, so both read and
	 * write only the cod_pais declared in this class.
	 */
	public String getCod_pais() {
		return cod_pais;
	}

	public void setCod_pais(String cod_pais) {
		this.cod_pais = cod_pais;
	}

	public int getCod_regiao() {
		return cod_regiao;
	}

	public void setCod_regiao(int cod_regiao) {
		this.cod_regiao = cod_regiao;
	}

	public String getCod_regiao_array() {
		return cod_regiao_array;
	}

	public void setCod_regiao_array(String cod_regiao_array) {
		this.cod_regiao_array = cod_regiao_array;
	}

	public String getCod_tip_igreja_array() {
		return cod_tip_igreja_array;
	}

	public void setCod_tip_igreja_array(String cod_tip_igreja_array) {
		this.cod_tip_igreja_array = cod_tip_igreja_array;
	}

	public int getCod_tipo_igreja() {
		return cod_tipo_igreja;
	}

	public void setCod_tipo_igreja(int cod_tipo_igreja) {
		this.cod_tipo_igreja = cod_tipo_igreja;
	}

	public int getCod_tipo_local() {
		return cod_tipo_local;
	}

	public void setCod_tipo_local(int cod_tipo_local) {
		this.cod_tipo_local = cod_tipo_local;
	}

	public String getDen_igreja() {
		return den_igreja;
	}

	public void setDen_igreja(String den_igreja) {
		this.den_igreja = den_igreja;
	}

	public Date getDt_fim_igreja() {
		return dt_fim_igreja;
	}

	public void setDt_fim_igreja(Date dt_fim_igreja) {
		this.dt_fim_igreja = dt_fim_igreja;
	}

	public Date getDt_ini_igreja() {
		return dt_ini_igreja;
	}

	public void setDt_ini_igreja(Date dt_ini_igreja) {
		this.dt_ini_igreja = dt_ini_igreja;
	}

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public int getSeq_igreja_caract() {
		return seq_igreja_caract;
	}

	public void setSeq_igreja_caract(int seq_igreja_caract) {
		this.seq_igreja_caract = seq_igreja_caract;
	}

	public int getSeq_igreja_ender() {
		return seq_igreja_ender;
	}

	public void setSeq_igreja_ender(int seq_igreja_ender) {
		this.seq_igreja_ender = seq_igreja_ender;
	}
}
