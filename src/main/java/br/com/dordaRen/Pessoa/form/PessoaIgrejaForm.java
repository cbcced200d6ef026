/*
 * Adds no properties of its own; it only gives AuditoriaForm a separate type.
 */
package br.com.dordaRen.Pessoa.form;

import br.com.SYDEVO.form.AuditoriaForm;

public class PessoaIgrejaForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;
}
