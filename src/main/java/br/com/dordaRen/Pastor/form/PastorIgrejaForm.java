/*
 * Holds one pastor-to-church record as plain bean properties: a person code, the church key parts
 * cod_pais, cod_estado, cod_igreja and cod_regiao, three int codes for type, position and
 * condition, start and end dates, a history sequence and an action number. Each accessor only
 * stores or returns its field. No rule ties the dates or codes together, so whatever fills the
 * bean decides them.
 */
package br.com.dordaRen.Pastor.form;

import br.com.Ralradex.form.IgrejaForm;
import java.sql.Date;

/**
 * An IgrejaForm, so IgrejaDAO.isEntidadeExiste can check the church; cod_pais is declared here
 * because Simplifying.JsonToBean fills only the fields the class itself declares.
 */
public class PastorIgrejaForm extends IgrejaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * An int field defaults to 0, so a caller that never calls setAcao gets action 0.
	 */
	private int acao;

	private int cod_cond_pastor;

	private String cod_pais;

	private String cod_estado;

	private String cod_igreja;

	private String cod_pessoa;

	private int cod_posicao_pastor;

	private int cod_regiao;

	private int cod_tipo_pastor;

	/**
	 * Both dates are java.sql.Date and stay null until set; nothing here checks that the end date
	 * falls after the start date.
	 */
	private Date dt_fim_igreja;

	private Date dt_ini_igreja;

	/**
	 * Stays 0 when no value is supplied, so 0 cannot be told apart from a missing sequence.
	 */
	private int seq_historico;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public int getCod_cond_pastor() {
		return cod_cond_pastor;
	}

	public void setCod_cond_pastor(int cod_cond_pastor) {
		this.cod_cond_pastor = cod_cond_pastor;
	}

	/**
	 * Overriding the parent accessor makes code that holds this object as an IgrejaForm read this
	 * class's own cod_pais field.
	 */
	@Override
	public String getCod_pais() {
		return cod_pais;
	}

	/**
	 * Overridden for the same reason, so a write through an IgrejaForm reference lands in the
	 * field the getter returns.
	 */
	@Override
	public void setCod_pais(String cod_pais) {
		this.cod_pais = cod_pais;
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

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public int getCod_posicao_pastor() {
		return cod_posicao_pastor;
	}

	public void setCod_posicao_pastor(int cod_posicao_pastor) {
		this.cod_posicao_pastor = cod_posicao_pastor;
	}

	public int getCod_regiao() {
		return cod_regiao;
	}

	public void setCod_regiao(int cod_regiao) {
		this.cod_regiao = cod_regiao;
	}

	public int getCod_tipo_pastor() {
		return cod_tipo_pastor;
	}

	public void setCod_tipo_pastor(int cod_tipo_pastor) {
		this.cod_tipo_pastor = cod_tipo_pastor;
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

	public int getSeq_historico() {
		return seq_historico;
	}

	public void setSeq_historico(int seq_historico) {
		this.seq_historico = seq_historico;
	}
}
