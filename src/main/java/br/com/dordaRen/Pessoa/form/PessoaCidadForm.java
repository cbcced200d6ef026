package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PessoaCidadForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	// declarado aqui para que Simplifying.JsonToBean (que so ve os campos da propria classe) o preencha
	private String cod_pais;

	private String cod_pessoa;

	private int seq_pessoa_cidad;

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public int getSeq_pessoa_cidad() {
		return seq_pessoa_cidad;
	}

	public void setSeq_pessoa_cidad(int seq_pessoa_cidad) {
		this.seq_pessoa_cidad = seq_pessoa_cidad;
	}

	public String getCod_pais() {
		return cod_pais;
	}

	public void setCod_pais(String cod_pais) {
		this.cod_pais = cod_pais;
	}
}
