/*
 * Mutable bean of four int codes plus the Strings cod_estado and den_regiao, over AuditoriaForm.
 */
package br.com.SYDEVO.form;

public class RegiaoForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	/**
	 * The int codes default to 0, so an unset code and a code of 0 look the same to readers.
	 */
	private int cod_area;

	/**
	 * Unlike the other codes, cod_estado is text, and UsuarioSGDAO.naLocalidade compares a
	 * cod_estado value as a string.
	 */
	private String cod_estado;

	private int cod_regiao;

	private int cod_tip_regiao;

	private int cod_tipo_local;

	private String den_regiao;

	public int getCod_area() {
		return cod_area;
	}

	public void setCod_area(int cod_area) {
		this.cod_area = cod_area;
	}

	public String getCod_estado() {
		return cod_estado;
	}

	public void setCod_estado(String cod_estado) {
		this.cod_estado = cod_estado;
	}

	public int getCod_regiao() {
		return cod_regiao;
	}

	public void setCod_regiao(int cod_regiao) {
		this.cod_regiao = cod_regiao;
	}

	public int getCod_tip_regiao() {
		return cod_tip_regiao;
	}

	public void setCod_tip_regiao(int cod_tip_regiao) {
		this.cod_tip_regiao = cod_tip_regiao;
	}

	public int getCod_tipo_local() {
		return cod_tipo_local;
	}

	public void setCod_tipo_local(int cod_tipo_local) {
		this.cod_tipo_local = cod_tipo_local;
	}

	public String getDen_regiao() {
		return den_regiao;
	}

	public void setDen_regiao(String den_regiao) {
		this.den_regiao = den_regiao;
	}
}
