/*
 * Bean for one cod_idioma entry of one person, with nivel_fluencia and an int sequence.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PessoaIdiomaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_idioma;

	private String cod_pessoa;

	/**
	 * A String, so any level text is accepted as is.
	 */
	private String nivel_fluencia;

	private int seq_pessoa_idioma;

	public String getCod_idioma() {
		return cod_idioma;
	}

	public void setCod_idioma(String cod_idioma) {
		this.cod_idioma = cod_idioma;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public String getNivel_fluencia() {
		return nivel_fluencia;
	}

	public void setNivel_fluencia(String nivel_fluencia) {
		this.nivel_fluencia = nivel_fluencia;
	}

	public int getSeq_pessoa_idioma() {
		return seq_pessoa_idioma;
	}

	public void setSeq_pessoa_idioma(int seq_pessoa_idioma) {
		this.seq_pessoa_idioma = seq_pessoa_idioma;
	}
}
