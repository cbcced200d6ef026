/*
 * Adds an int acao, which reads 0 until set, and a tabname String, stored as given, to the
 * inherited fields of a Struts request.
 */
package br.com.SYDEVO.form;

public class DicionarioDadosForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;

	private int acao;

	private String tabname;

	public int getAcao() {
		return acao;
	}

	public void setAcao(int acao) {
		this.acao = acao;
	}

	public String getTabname() {
		return tabname;
	}

	public void setTabname(String tabname) {
		this.tabname = tabname;
	}
}
