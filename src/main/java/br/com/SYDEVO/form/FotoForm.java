/*
 * Carries an uploaded file as a Struts FormFile, together with image, nome and an int acao; the
 * accessors only store and return them.
 */
package br.com.SYDEVO.form;

import org.apache.struts.upload.FormFile;

public class FotoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	/**
	 * arquivo is null until Struts or a caller sets it, so check for null before reading it.
	 */
	private FormFile arquivo;

	private String image;

	private String nome;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public FormFile getArquivo() {
		return arquivo;
	}

	public void setArquivo(FormFile arquivo) {
		this.arquivo = arquivo;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
