/*
 * Builds a text log of changed fields between an old and a new form by reflection; the four typed
 * overloads all delegate to loopObjetos.
 */
package br.com.SYDEVO.utils;

import br.com.dordaRen.Membro.form.MembroForm;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Pastor.form.PastorForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;

import java.lang.reflect.Field;

public class ComparaObjetos {
		
	public String compararObjetos(PessoasForm pessoa_old, PessoasForm pessoa_novo) throws SecurityException, NoSuchFieldException {
		return loopObjetos(pessoa_old, pessoa_novo);
	}
	
	public String compararObjetos(MembroForm membro_old, MembroForm membro_novo) throws SecurityException, NoSuchFieldException {
		return loopObjetos(membro_old, membro_novo);
	}
	
	public String compararObjetos(ObreiroForm obreiro_old, ObreiroForm obreiro_novo) throws SecurityException, NoSuchFieldException {
		return loopObjetos(obreiro_old, obreiro_novo);
	}
	
	public String compararObjetos(PastorForm pastor_old, PastorForm pastor_novo) throws SecurityException, NoSuchFieldException {
		return loopObjetos(pastor_old, pastor_novo);
	}
	
	public String loopObjetos(Object obj_old, Object obj_novo) throws SecurityException, NoSuchFieldException {
		String txt = "";
		try {
			// Only fields declared by the old object's own class are read, not inherited ones; the
			// new object must have the same fields or field.get fails.
			for (Field field : obj_old.getClass().getDeclaredFields()){
				field.setAccessible(true);
				
				/*
				 * NAO CAPTURA SERIALVERSIONUID, ACAO E LOGIN
				 */
				if(!field.getName().equals("serialVersionUID") && !field.getName().equals("acao") && !field.getName().equals("login")){
					/*
					 * COMPARA CAMPOS
					 */
					Object OldFieldValue = field.get(obj_old);
					// A null old value is skipped, and the entry records the old value, e.g. old
					// nome "Ana" and new "Bia" adds "NOME= Ana; ".
					if (OldFieldValue != null ) {
						if(!OldFieldValue.equals(field.get(obj_novo))){
							txt += field.getName().toUpperCase() + "= " + field.get(obj_old).toString() + "; ";
						}
					}
				}
				field.setAccessible(false);
			}
		} catch (Exception e){
			// Any reflection error ends the loop, and the text built so far is returned.
			System.out.println("ComparaObjetos.loopObjetos(): " + e);
		}
		return txt;
	}
}
