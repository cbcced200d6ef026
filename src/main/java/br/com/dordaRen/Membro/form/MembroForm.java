/*
 * Extends PessoasForm with an int acaoMembro, two String codes, a baptism date and a String
 * indicator; every setter stores its argument unchanged and every getter returns it, with no
 * validation or conversion.
 */
package br.com.dordaRen.Membro.form;

import br.com.dordaRen.Pessoa.form.PessoasForm;
import java.sql.Date;

public class MembroForm extends PessoasForm {

	/**
	 * Fixed at 1L, so Java serialization uses this id instead of deriving one from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int: an unset value reads 0, which cannot be told apart from an explicit 0.
	 */
	private int acaoMembro;

	private String cod_pais_igreja;

	private String cod_pastor;

	/**
	 * The getter returns the same java.sql.Date instance given to the setter, so changing that
	 * object later changes this form.
	 */
	private Date dt_batismo;

	private String ies_batismo_es;

	public int getAcaoMembro() {
		return acaoMembro;
	}

	public void setAcaoMembro(int acaoMembro) {
		this.acaoMembro = acaoMembro;
	}

	public String getCod_pais_igreja() {
		return cod_pais_igreja;
	}

	public void setCod_pais_igreja(String cod_pais_igreja) {
		this.cod_pais_igreja = cod_pais_igreja;
	}

	public String getCod_pastor() {
		return cod_pastor;
	}

	public void setCod_pastor(String cod_pastor) {
		this.cod_pastor = cod_pastor;
	}

	public Date getDt_batismo() {
		return dt_batismo;
	}

	public void setDt_batismo(Date dt_batismo) {
		this.dt_batismo = dt_batismo;
	}

	public String getIes_batismo_es() {
		return ies_batismo_es;
	}

	public void setIes_batismo_es(String ies_batismo_es) {
		this.ies_batismo_es = ies_batismo_es;
	}
}
