/*
 * Adds no properties to AuditoriaForm; PaisesDAO calls getCod_pais on it, which therefore comes
 * from the superclass.
 */
package br.com.SYDEVO.form;

public class PaisesForm extends AuditoriaForm {

	private static final long serialVersionUID = 1L;
}
