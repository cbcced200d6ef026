/*
 * Rewrites the SQL fragments held in the fieldList, whereClause and orderClause fields of a
 * pastor, obreiro or membro form so that base table names point at views. Person and role tables
 * become the role's view, and location tables become vw_igreja. The fields are reached by
 * reflection on a fixed ancestor class: four levels up for PastorForm, three for ObreiroForm and
 * two for MembroForm. They are edited in place on the passed form, which is also returned. Each
 * step is a plain substring replace applied in sequence, so the order of the calls decides the
 * result.
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.form.AuditoriaForm;
import br.com.dordaRen.Membro.form.MembroForm;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Pastor.form.PastorForm;

import java.lang.reflect.Field;

public class AjustaFiltroLogica {

	public PastorForm ajustar(PastorForm pastor) throws SecurityException, NoSuchFieldException {

		// retrieve the class
		Class<? extends AuditoriaForm> TheClass = pastor.getClass();
		
		try {
			// getDeclaredField only sees fields declared on that exact class, so the number of
			// getSuperclass hops must match where these fields live. A wrong count throws
			// NoSuchFieldException, which is caught below and leaves the form unchanged.
			Field fieldList = TheClass.getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("fieldList");
			Field whereClause = TheClass.getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("whereClause");
			Field orderClause = TheClass.getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("orderClause");
			
			Field fields[] = {fieldList, whereClause, orderClause};
				
			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				// A null fragment is skipped, so an unset where or order clause stays null instead
				// of becoming a string.
				if(fields[i].get(pastor) != null){
					// Tabelas
					fields[i].set(pastor,fields[i].get(pastor).toString().replace("vw_pastor.cod_regiao", "vw_igreja.cod_regiao"));
					fields[i].set(pastor,fields[i].get(pastor).toString().replace("pastor_igreja_iurd.cod_regiao", "vw_igreja.cod_regiao"));
					fields[i].set(pastor, fields[i].get(pastor).toString().replace("pessoas_iurd", "vw_pastor"));
					fields[i].set(pastor, fields[i].get(pastor).toString().replace("pastor_iurd", "vw_pastor"));
					fields[i].set(pastor, fields[i].get(pastor).toString().replace("pastor_cond_iurd", "vw_pastor"));
					fields[i].set(pastor, fields[i].get(pastor).toString().replace("pastor_posicao_uird", "vw_pastor"));
					// Must run before the igreja_iurd step, because that name is a substring of
					// this one; in the reverse order pastor_igreja_iurd would become
					// pastor_vw_igreja.
					fields[i].set(pastor, fields[i].get(pastor).toString().replace("pastor_igreja_iurd", "vw_pastor"));
					fields[i].set(pastor, fields[i].get(pastor).toString().replace("paises_iurd", "vw_igreja"));
					fields[i].set(pastor, fields[i].get(pastor).toString().replace("estados_iurd", "vw_igreja"));
					fields[i].set(pastor, fields[i].get(pastor).toString().replace("regiao_iurd", "vw_igreja"));
					fields[i].set(pastor, fields[i].get(pastor).toString().replace("igreja_iurd", "vw_igreja"));
				}
				fields[i].setAccessible(false);
			}
			return pastor;
		} catch (Exception e) {
			e.getStackTrace();
		}
			// Reached only after an exception; any replacements that ran before it stay on the
			// form.
			return pastor;
	}
	
	
	public ObreiroForm ajustar(ObreiroForm obreiro) {

		// retrieve the class
		Class<? extends AuditoriaForm> TheClass = obreiro.getClass();
		
		try {
			Field fieldList = TheClass.getSuperclass().getSuperclass().getSuperclass().getDeclaredField("fieldList");
			Field whereClause = TheClass.getSuperclass().getSuperclass().getSuperclass().getDeclaredField("whereClause");
			Field orderClause = TheClass.getSuperclass().getSuperclass().getSuperclass().getDeclaredField("orderClause");
			Field fields[] = {fieldList, whereClause, orderClause};

			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				if(fields[i].get(obreiro) != null){
					// Each replacement rereads the field, so it works on the output of the one
					// before.
					fields[i].set(obreiro, fields[i].get(obreiro).toString().replace("pessoas_iurd", "vw_obreiro"));
					fields[i].set(obreiro, fields[i].get(obreiro).toString().replace("obreiro_iurd", "vw_obreiro"));
					fields[i].set(obreiro, fields[i].get(obreiro).toString().replace("obreiro_cond_iurd", "vw_obreiro"));
					fields[i].set(obreiro, fields[i].get(obreiro).toString().replace("obreiro_posicao_uird", "vw_obreiro"));
					// Same ordering rule as for pastor: obreiro_igreja_iurd must become vw_obreiro
					// before igreja_iurd is replaced.
					fields[i].set(obreiro, fields[i].get(obreiro).toString().replace("obreiro_igreja_iurd", "vw_obreiro"));
					fields[i].set(obreiro, fields[i].get(obreiro).toString().replace("paises_iurd", "vw_igreja"));
					fields[i].set(obreiro, fields[i].get(obreiro).toString().replace("estados_iurd", "vw_igreja"));
					fields[i].set(obreiro, fields[i].get(obreiro).toString().replace("regiao_iurd", "vw_igreja"));
					fields[i].set(obreiro, fields[i].get(obreiro).toString().replace("igreja_iurd", "vw_igreja"));
				}
				fields[i].setAccessible(false);
			}
			return obreiro;
		} catch (Exception e) {
			e.getStackTrace();
		}
			return obreiro;
	}
	
	
	public MembroForm ajustar(MembroForm membro) {

		// retrieve the class
		Class<? extends AuditoriaForm> TheClass = membro.getClass();
		
		try {
			// MembroForm needs two hops to reach the class that declares these fields.
			Field fieldList = TheClass.getSuperclass().getSuperclass().getDeclaredField("fieldList");
			Field whereClause = TheClass.getSuperclass().getSuperclass().getDeclaredField("whereClause");
			Field orderClause = TheClass.getSuperclass().getSuperclass().getDeclaredField("orderClause");
			Field fields[] = {fieldList, whereClause, orderClause};

			for (int i = 0; i < fields.length; i++) {
				fields[i].setAccessible(true);
				if(fields[i].get(membro) != null){
					fields[i].set(membro, fields[i].get(membro).toString().replace("pessoas_iurd", "vw_membro"));
					fields[i].set(membro, fields[i].get(membro).toString().replace("membro_iurd", "vw_membro"));
					fields[i].set(membro, fields[i].get(membro).toString().replace("membro_cond_iurd", "vw_membro"));
					fields[i].set(membro, fields[i].get(membro).toString().replace("membro_posicao_uird", "vw_membro"));
					// Runs before the igreja_iurd step for the same substring reason.
					fields[i].set(membro, fields[i].get(membro).toString().replace("membro_igreja_iurd", "vw_membro"));
					fields[i].set(membro, fields[i].get(membro).toString().replace("paises_iurd", "vw_igreja"));
					fields[i].set(membro, fields[i].get(membro).toString().replace("estados_iurd", "vw_igreja"));
					fields[i].set(membro, fields[i].get(membro).toString().replace("regiao_iurd", "vw_igreja"));
					fields[i].set(membro, fields[i].get(membro).toString().replace("igreja_iurd", "vw_igreja"));
				}
				fields[i].setAccessible(false);
			}
			return membro;
		} catch (Exception e) {
			e.getStackTrace();
		}
			return membro;
	}

}
