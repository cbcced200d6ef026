/*
 * Bean for one document of one person: a person code, a country code, cod_docum, tip_docum, the
 * issuing body, issue and expiry dates and five generic val_docum slots. Dates are java.sql.Date
 * and stay null when not given. Nothing here checks that dt_validade follows dt_emissao or that
 * any slot is filled.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;
import java.sql.Date;

public class PessoaDocumForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	// declarado aqui para que Simplifying.JsonToBean (que so ve os campos da propria classe) o preencha
	private String cod_pais;

	/**
	 * String code, null until set; no format is enforced here.
	 */
	private String cod_docum;

	private String cod_pessoa;

	/**
	 * java.sql.Date prints as yyyy-mm-dd through toString, e.g. 2024-01-02.
	 */
	private Date dt_emissao;

	private Date dt_validade;

	private String orgao_emiss;

	private String tip_docum;

	/**
	 * val_docum1 to val_docum5 are untyped String slots; this class gives none of them a fixed
	 * meaning.
	 */
	private String val_docum1;

	private String val_docum2;

	private String val_docum3;

	private String val_docum4;

	private String val_docum5;

	public String getCod_docum() {
		return cod_docum;
	}

	public void setCod_docum(String cod_docum) {
		this.cod_docum = cod_docum;
	}

	public String getCod_pessoa() {
		return cod_pessoa;
	}

	public void setCod_pessoa(String cod_pessoa) {
		this.cod_pessoa = cod_pessoa;
	}

	public Date getDt_emissao() {
		return dt_emissao;
	}

	public void setDt_emissao(Date dt_emissao) {
		this.dt_emissao = dt_emissao;
	}

	public Date getDt_validade() {
		return dt_validade;
	}

	public void setDt_validade(Date dt_validade) {
		this.dt_validade = dt_validade;
	}

	public String getOrgao_emiss() {
		return orgao_emiss;
	}

	public void setOrgao_emiss(String orgao_emiss) {
		this.orgao_emiss = orgao_emiss;
	}

	public String getTip_docum() {
		return tip_docum;
	}

	public void setTip_docum(String tip_docum) {
		this.tip_docum = tip_docum;
	}

	public String getVal_docum1() {
		return val_docum1;
	}

	public void setVal_docum1(String val_docum1) {
		this.val_docum1 = val_docum1;
	}

	public String getVal_docum2() {
		return val_docum2;
	}

	public void setVal_docum2(String val_docum2) {
		this.val_docum2 = val_docum2;
	}

	public String getVal_docum3() {
		return val_docum3;
	}

	public void setVal_docum3(String val_docum3) {
		this.val_docum3 = val_docum3;
	}

	public String getVal_docum4() {
		return val_docum4;
	}

	public void setVal_docum4(String val_docum4) {
		this.val_docum4 = val_docum4;
	}

	public String getVal_docum5() {
		return val_docum5;
	}

	public void setVal_docum5(String val_docum5) {
		this.val_docum5 = val_docum5;
	}

	/**
	 * Accessor names follow the field name, so the bean property is cod_pais.
	 */
	public String getCod_pais() {
		return cod_pais;
	}

	public void setCod_pais(String cod_pais) {
		this.cod_pais = cod_pais;
	}
}
