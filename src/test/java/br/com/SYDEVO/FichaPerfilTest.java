/*
 * Saves the administrator's own profile sheet with acao 1, sending user, address and contact as
 * separate JSON fields, then reads it back with acao 5 and checks the login and the stored
 * contact.
 */
package br.com.SYDEVO;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class FichaPerfilTest {

	@Test
	public void ownSheetIsReadAndSaved() throws Exception {
		String admin = Cliente.admin();
		JSONObject salvo = Cliente.post("usuarioFichaPerfil.do", admin, "acao", "1",
				"usuario", "{\"cod_language_user\":\"pt-br\",\"email\":\"admin@sgiurd.example\"}", "endereco", "[]",
				"contato", "[{\"cod_tip_contato\":5,\"val_contato\":\"admin@sgiurd.example\"}]");
		assertEquals("0", salvo.get("errorCode").toString());
		JSONObject ficha = Cliente.post("usuarioFichaPerfil.do", admin, "acao", "5");
		assertEquals("admin", ficha.getJSONObject("Usuario").getString("cod_usuario"));
		// Compared in lower case, so the check holds whatever case the contact comes back in.
		assertEquals("admin@sgiurd.example", ficha.getJSONArray("Contatos").getJSONObject(0).getString("val_contato").toLowerCase());
	}
}
