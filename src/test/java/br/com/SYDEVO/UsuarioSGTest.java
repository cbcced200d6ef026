package br.com.SYDEVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class UsuarioSGTest {

	@Test
	public void loginAnswersTokenThatIdentifiesTheUser() throws Exception {
		JSONObject login = Cliente.login("admin", "admin123");
		assertEquals("0", login.getString("errorCode"));
		assertEquals("pt-br", login.getString("cod_language_user"));
		// without a user in the request, acao 3 answers the one the token carries
		JSONObject proprio = Cliente.post("usuarioSG.do", login.getString("token"), "acao", "3");
		assertEquals("admin", proprio.getJSONObject("usuario").getString("cod_usuario"));
	}

	@Test
	public void loginRefusesWrongPasswordAndWrongApiKey() throws Exception {
		assertEquals("102", Cliente.login("admin", "errada").getString("errorCode"));
		JSONObject semChave = Cliente.post("usuarioSG.do", "null", "api_key", "invalida", "acao", "7", "cod_usuario", "admin", "senha_usuario", "admin123");
		assertEquals("101", semChave.getString("errorCode"));
	}

	@Test
	public void tokenThatDoesNotDecryptIsRefused() throws Exception {
		JSONObject resposta = Cliente.post("modulo.do", "x" + Cliente.admin(), "acao", "2");
		assertFalse(resposta.has("modulos"));
	}

	@Test
	public void moduloListsTheModulesOfTheLanguage() throws Exception {
		JSONObject resposta = Cliente.post("modulo.do", Cliente.admin(), "acao", "2", "cod_language", "en-us");
		assertTrue(resposta.getJSONArray("modulos").toString().contains("\"den_modulo\":\"PERSON\""));
		assertEquals(11, resposta.getJSONArray("modulos").length());
	}
}
