/*
 * Module codes held as public static, non-final ints, so callers can reassign them.
 */
package br.com.SYDEVO.utils;

public class Config {

	/*
	 * MODULOS CREDENCIADOS
	 */
	public static int COD_MODULO_PESSOA = 0;
	public static int COD_MODULO_MEMBRO = 2;
	public static int COD_MODULO_OBREIRO = 3;
	public static int COD_MODULO_PASTOR = 4;
	
}
