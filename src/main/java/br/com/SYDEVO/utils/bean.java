/*
 * Declares an empty interface with no methods or constants.
 */
package br.com.SYDEVO.utils;

public interface bean {

}
