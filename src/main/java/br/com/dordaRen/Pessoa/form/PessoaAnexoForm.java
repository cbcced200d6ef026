/*
 * Bean for one attachment of one person: the person code, a sequence and an id, the file name and
 * path, a description, a type code, a registration date and an action number. All fields are
 * stored as given; id and seq_anexo are separate ints that this class never relates.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PessoaAnexoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private String caminho;

	private String cod_pessoa;

	private int cod_tipo_anexo;

	private String den_anexo;

	/**
	 * Kept as a String, not a java.sql.Date, so the text is stored exactly as received and no date
	 * conversion happens here.
	 */
	private String dt_cadastro;

	private int id;

	private String nome_anexo;

	/**
	 * int fields default to 0, so a form built without seq_anexo or id reports 0 for them.
	 */
	private int seq_anexo;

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

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public int getCod_tipo_anexo() {
		return cod_tipo_anexo;
	}

	public void setCod_tipo_anexo(int cod_tipo_anexo) {
		this.cod_tipo_anexo = cod_tipo_anexo;
	}

	public String getDen_anexo() {
		return den_anexo;
	}

	public void setDen_anexo(String den_anexo) {
		this.den_anexo = den_anexo;
	}

	public String getDt_cadastro() {
		return dt_cadastro;
	}

	public void setDt_cadastro(String dt_cadastro) {
		this.dt_cadastro = dt_cadastro;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNome_anexo() {
		return nome_anexo;
	}

	public void setNome_anexo(String nome_anexo) {
		this.nome_anexo = nome_anexo;
	}

	public int getSeq_anexo() {
		return seq_anexo;
	}

	public void setSeq_anexo(int seq_anexo) {
		this.seq_anexo = seq_anexo;
	}
}
