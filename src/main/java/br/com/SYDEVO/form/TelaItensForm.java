/*
 * Mutable bean of an int acao, three int sequence or hierarchy values and two Strings, over
 * AuditoriaForm.
 */
package br.com.SYDEVO.form;

public class TelaItensForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private int seq_tela;

	private int seq_itens;

	private String label;

	/**
	 * UsuarioSGDAO.menuPermissao sorts items by the hie_itens column before seq_itens within a
	 * screen, so this value ranks ahead of the sequence.
	 */
	private int hie_itens;

	/**
	 * That menu query lists only items whose ies_tela column is 'S'.
	 */
	private String ies_tela;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public int getSeq_tela() {
		return seq_tela;
	}

	public void setSeq_tela(int seq_tela) {
		this.seq_tela = seq_tela;
	}

	public int getSeq_itens() {
		return seq_itens;
	}

	public void setSeq_itens(int seq_itens) {
		this.seq_itens = seq_itens;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getHie_itens() {
		return hie_itens;
	}

	public void setHie_itens(int hie_itens) {
		this.hie_itens = hie_itens;
	}

	public String getIes_tela() {
		return ies_tela;
	}

	public void setIes_tela(String ies_tela) {
		this.ies_tela = ies_tela;
	}
}
