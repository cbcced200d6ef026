/*
 * Mutable bean that UsuarioSGDAO.enviarSenha fills and hands to Mail.enviarEmail; besides its own
 * String fields and an int acao it inherits the rest from AuditoriaForm.
 */
package br.com.SYDEVO.form;

public class MailForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so an unset action reads as 0 rather than null.
	 */
	private int acao;

	private String caminho;

	private String cod_pessoa;

	private String email;

	private String email_cc;

	private String email_from;

	private String filename;

	/**
	 * Held as a String; enviarSenha leaves it, filename, caminho and cod_pessoa null.
	 */
	private String pdfData;

	/**
	 * enviarSenha puts a whole HTML document here, not plain text.
	 */
	private String texto;

	private String titulo;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail_cc() {
		return email_cc;
	}

	public void setEmail_cc(String email_cc) {
		this.email_cc = email_cc;
	}

	public String getEmail_from() {
		return email_from;
	}

	public void setEmail_from(String email_from) {
		this.email_from = email_from;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getPdfData() {
		return pdfData;
	}

	public void setPdfData(String pdfData) {
		this.pdfData = pdfData;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
}
