/*
 * Mutable bean of one int acao and eight String properties, among them the single-letter x, y, w
 * and h, on top of AuditoriaForm.
 */
package br.com.SYDEVO.form;

public class PreviewForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private String caminho;

	private String cod_estado;

	private String cod_pessoa;

	/**
	 * h, w, x and y are Strings, so readers parse any number themselves and must cope with null or
	 * non-numeric text.
	 */
	private String h;

	/**
	 * img is a plain String; nothing here limits its length or format.
	 */
	private String img;

	private String w;

	private String x;

	private String y;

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

	public String getCod_estado() {
		return cod_estado;
	}

	public void setCod_estado(String cod_estado) {
		this.cod_estado = cod_estado;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
