/*
 * Holds seq_filtro and seq_tela ints with a label and a params String for a Struts request, using
 * plain accessors.
 */
package br.com.SYDEVO.form;

public class FiltroSalvoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private String label;

	/**
	 * params is stored as one raw String that the bean never parses or checks; seq_filtro,
	 * seq_tela and acao read 0 until set.
	 */
	private String params;

	private int seq_filtro;

	private int seq_tela;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public int getSeq_filtro() {
		return seq_filtro;
	}

	public void setSeq_filtro(int seq_filtro) {
		this.seq_filtro = seq_filtro;
	}

	public int getSeq_tela() {
		return seq_tela;
	}

	public void setSeq_tela(int seq_tela) {
		this.seq_tela = seq_tela;
	}
}
