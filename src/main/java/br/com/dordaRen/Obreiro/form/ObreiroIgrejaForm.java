/*
 * Ties a person to a cod_igreja over a date range, on top of AuditoriaForm's inherited fields. The
 * location codes cod_pais, cod_estado, cod_regiao and cod_igreja and the person code are Strings.
 * The int codes for posicao, cond and tipo have the same type as the codes held by
 * ObreiroPosicaoForm, ObreiroCondForm and TipoObreiroForm. seq_historico matches the sequence
 * field of ObreiroHistForm. No accessor validates or derives anything.
 */
package br.com.dordaRen.Obreiro.form;

import br.com.SYDEVO.form.AuditoriaForm;

import java.sql.Date;

public class ObreiroIgrejaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private String cod_pais;

	private String cod_estado;

	private String cod_regiao;

	private String cod_igreja;

	private String cod_pessoa;

	private int seq_historico;

	private int cod_posicao_obreiro;

	private int cod_cond_obreiro;
	
	private int cod_tipo_obreiro;

	private Date dt_ini_igreja;

	/**
	 * Stays null when never set, and nothing here keeps it after dt_ini_igreja.
	 */
	private Date dt_fim_igreja;

	
	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	/**
	 * Overrides the inherited accessor, so cod_pais lives in this class's own field, and calls
	 * made through an AuditoriaForm reference read this value rather than the parent's.
	 */
	@Override
	public String getCod_pais() {
		return cod_pais;
	}

	@Override
	public void setCod_pais(String codPais) {
		cod_pais = codPais;
	}

	public String getCod_estado() {
		return cod_estado;
	}

	public void setCod_estado(String codEstado) {
		cod_estado = codEstado;
	}

	public String getCod_regiao() {
		return cod_regiao;
	}

	public void setCod_regiao(String codRegiao) {
		cod_regiao = codRegiao;
	}

	public String getCod_igreja() {
		return cod_igreja;
	}

	public void setCod_igreja(String codIgreja) {
		cod_igreja = codIgreja;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String codPessoa) {
		cod_pessoa = codPessoa;
	}

	public int getSeq_historico() {
		return seq_historico;
	}

	public void setSeq_historico(int seqHistorico) {
		seq_historico = seqHistorico;
	}

	public int getCod_posicao_obreiro() {
		return cod_posicao_obreiro;
	}

	public void setCod_posicao_obreiro(int codPosicaoObreiro) {
		cod_posicao_obreiro = codPosicaoObreiro;
	}

	public int getCod_cond_obreiro() {
		return cod_cond_obreiro;
	}

	public void setCod_cond_obreiro(int codCondObreiro) {
		cod_cond_obreiro = codCondObreiro;
	}

	public Date getDt_ini_igreja() {
		return dt_ini_igreja;
	}

	public void setDt_ini_igreja(Date dtIniIgreja) {
		dt_ini_igreja = dtIniIgreja;
	}

	public Date getDt_fim_igreja() {
		return dt_fim_igreja;
	}

	public void setDt_fim_igreja(Date dtFimIgreja) {
		dt_fim_igreja = dtFimIgreja;
	}

	public int getCod_tipo_obreiro() {
		return cod_tipo_obreiro;
	}

	public void setCod_tipo_obreiro(int codTipoObreiro) {
		cod_tipo_obreiro = codTipoObreiro;
	}

}
