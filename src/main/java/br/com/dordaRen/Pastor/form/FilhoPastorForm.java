/*
 * Holds three person codes (cod_filho, cod_pai, cod_mae) with nome, sexo, dat_nascimento,
 * reside_pais and two int codes, on top of AuditoriaForm; the accessors only store and return.
 */
package br.com.dordaRen.Pastor.form;

import br.com.SYDEVO.form.AuditoriaForm;
import java.sql.Date;

public class FilhoPastorForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private String cod_filho;

	/**
	 * cod_mae and cod_pai are independent Strings: either can be null, and nothing checks that
	 * they differ from cod_filho or from each other.
	 */
	private String cod_mae;

	private String cod_pai;

	private int cod_tip_filho;

	private Date dat_nascimento;

	/**
	 * An int code with no range check; an unset form reports 0, which cannot be told apart from an
	 * explicit 0.
	 */
	private int estado_civil;

	private String nome;

	private String reside_pais;

	/**
	 * Free text; no set of accepted values is enforced here.
	 */
	private String sexo;

	public String getCod_filho() {
		return cod_filho;
	}

	public void setCod_filho(String cod_filho) {
		this.cod_filho = cod_filho;
	}

	public String getCod_mae() {
		return cod_mae;
	}

	public void setCod_mae(String cod_mae) {
		this.cod_mae = cod_mae;
	}

	public String getCod_pai() {
		return cod_pai;
	}

	public void setCod_pai(String cod_pai) {
		this.cod_pai = cod_pai;
	}

	public int getCod_tip_filho() {
		return cod_tip_filho;
	}

	public void setCod_tip_filho(int cod_tip_filho) {
		this.cod_tip_filho = cod_tip_filho;
	}

	public Date getDat_nascimento() {
		return dat_nascimento;
	}

	public void setDat_nascimento(Date dat_nascimento) {
		this.dat_nascimento = dat_nascimento;
	}

	public int getEstado_civil() {
		return estado_civil;
	}

	public void setEstado_civil(int estado_civil) {
		this.estado_civil = estado_civil;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getReside_pais() {
		return reside_pais;
	}

	public void setReside_pais(String reside_pais) {
		this.reside_pais = reside_pais;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
		this.sexo = sexo;
	}
}
