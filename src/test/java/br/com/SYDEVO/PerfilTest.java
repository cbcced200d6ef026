/*
 * Drives perfilUsuario.do through a profile's life. perfil wraps the given JSON as {"perfil": ...}
 * in the dordaRen field. The tests use acao 0 to save, 1 to read, 2 to list, 20 to flip the active
 * flag, 30 to count affected users, 31 to delete and 99 for an empty grid.
 */
package br.com.SYDEVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PerfilTest {

	private static JSONObject perfil(String acao, String json) throws Exception {
		return Cliente.post("perfilUsuario.do", Cliente.admin(), "acao", acao, "dordaRen", "{\"perfil\":" + json + "}");
	}

	@Test
	public void profileWithGrantsIsSavedReadListedToggledAndDeleted() throws Exception {
		String nome = "PERFIL " + System.nanoTime();
		JSONObject criado = perfil("0", "{\"den_perfil\":\"" + nome + "\",\"den_perfil_reduz\":\"P\",\"ies_ativo\":\"S\","
				+ "\"moduloGrupoDados\":[{\"cod_modulo\":2,\"cod_grupo\":1,\"nivel_acesso\":3}]}");
		assertEquals("0", criado.getString("errorCode"));
		// The id answered in data becomes {"cod_perfil":n}, the shape the later actions take.
		String cod = "{\"cod_perfil\":" + criado.getInt("data") + "}";

		JSONArray grupos = perfil("1", cod).getJSONObject("perfil").getJSONArray("moduloGrupoDados");
		int concedidos = 0;
		// The read answers the whole module/group grid, and only rows with a non-null nivel_acesso
		// are grants; exactly the one saved grant must come back.
		for (int i = 0; i < grupos.length(); i++) {
			if (!grupos.getJSONObject(i).isNull("nivel_acesso")) {
				assertEquals("3", grupos.getJSONObject(i).getString("nivel_acesso"));
				assertEquals("2", grupos.getJSONObject(i).getString("cod_modulo"));
				concedidos++;
			}
		}
		assertEquals(1, concedidos);
		assertTrue(perfil("2", "{}").getJSONArray("perfis").toString().contains(nome));

		// Two calls in a row flip the flag from S to N and back, leaving the profile active before
		// it is deleted.
		assertEquals("N", perfil("20", cod).getString("Ativo"));
		assertEquals("S", perfil("20", cod).getString("Ativo"));
		// No user was given the new profile, so the count answers "0".
		assertEquals("0", perfil("30", cod).getString("quatidadeUsuarioAfetado"));
		assertEquals("0", perfil("31", cod).getString("errorCode"));
		assertFalse(perfil("2", "{}").getJSONArray("perfis").toString().contains(nome));
	}

	@Test
	public void profileNamesAreUniqueAndTheEmptyGridHasNoGrants() throws Exception {
		// ADMINISTRADOR is taken, so saving a profile under that name answers "300".
		assertEquals("300", perfil("0", "{\"den_perfil\":\"ADMINISTRADOR\",\"moduloGrupoDados\":[]}").getString("errorCode"));
		JSONArray grade = perfil("99", "{}").getJSONObject("perfil").getJSONArray("moduloGrupoDados");
		assertTrue(grade.length() > 0);
		// In the empty grid nivel_acesso comes as "0", not null.
		assertEquals("0", grade.getJSONObject(0).getString("nivel_acesso"));
	}
}
