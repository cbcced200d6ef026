/*
 * Turns a numeric access level into a space-separated list of action words, one for each
 * recognised set bit.
 */
package br.com.SYDEVO.Interface;

import br.com.SYDEVO.utils.Simplifying;

public class SimplifyingPermissao {

	public String traduzPermissao(int nivel) {

		Simplifying s = new Simplifying();
		String retorno = "";
		String mascaraBits = s.StrZero(Integer.toString(Integer.valueOf(nivel), 2),12);

		for (int i = mascaraBits.length(); i > 0; i--) {
			
			// i counts positions from the right end, so i=1 is the lowest bit. When mascaraBits
			// ends in 1101 (level 13), the result is "remover editar visualizar ". Position 5 and
			// positions above 6 add nothing.
			String nivelAcesso = (mascaraBits.substring((mascaraBits.length())-i, (mascaraBits.length())-(i-1)));
						
			if(nivelAcesso.equals("1")){
				
				switch (i) {
					case 1:
						retorno += "visualizar ";
						break;
					case 2:
						retorno += "inserir ";
						break;
					case 3:
						retorno += "editar ";
						break;
					case 4:
						retorno += "remover ";
						break;
					case 6:
						retorno += "bloquear ";
						break;
					default:
						break;
				}
			
			}
			
		}
		
		return retorno;

	}

}
