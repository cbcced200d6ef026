/*
 * Covers usuarioSG.do (login, tokens, password mail, blocking, language and person search) plus
 * the modulo.do listings. Tests log in through Cliente and read passwords from the mail the server
 * sends. They check each refusal by its errorCode: "101" for a missing or wrong api_key, "102" for
 * a wrong password, "103" after blocking, "199" without a profile and "301" for an unknown login.
 * Logins built from System.nanoTime keep new users apart across runs.
 */
package br.com.SYDEVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.dordaRen.Pessoa.Apoio;

public class UsuarioSGTest {

	/**
	 * Wraps a login or search text in the {"usuario":{"nome_usuario":...}} JSON that the user
	 * actions read from dordaRen.
	 */
	private static String usuario(String login) {
		return "{\"usuario\":{\"nome_usuario\":\"" + login + "\"}}";
	}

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
		// Because api_key is given, Cliente.post sends "invalida" instead of adding the valid key.
		JSONObject semChave = Cliente.post("usuarioSG.do", "null", "api_key", "invalida", "acao", "7", "cod_usuario", "admin", "senha_usuario", "admin123");
		assertEquals("101", semChave.getString("errorCode"));
	}

	@Test
	public void loginWithoutApiKeyIsRefusedWith101() throws Exception {
		// Built by hand because Cliente.post would add the api_key this test must leave out.
		HttpRequest pedido = HttpRequest.newBuilder(URI.create(Cliente.url() + "/usuarioSG.do"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("token=null&cod_language=pt-br&acao=7&cod_usuario=admin&senha_usuario=admin123")).build();
		String resposta = HttpClient.newHttpClient().send(pedido, HttpResponse.BodyHandlers.ofString()).body();
		assertEquals("101", new JSONObject(resposta).getString("errorCode"));
	}

	@Test
	public void rightPasswordIsAcceptedUnderParallelLogins() throws Exception {
		// 80 logins spread over 8 threads make the password checks run concurrently; every one
		// must still answer "0".
		ExecutorService oito = Executors.newFixedThreadPool(8);
		List<Future<JSONObject>> logins = new ArrayList<Future<JSONObject>>();
		for (int i = 0; i < 80; i++) {
			logins.add(oito.submit(() -> Cliente.login("admin", "admin123")));
		}
		for (Future<JSONObject> login : logins) {
			// get() waits for each login and rethrows any exception it raised.
			assertEquals("0", login.get().getString("errorCode"));
		}
		oito.shutdown();
	}

	@Test
	public void tokenThatDoesNotDecryptIsRefused() throws Exception {
		// Prefixing "x" to a real token gives one that no longer decrypts; the server must answer
		// status 500 with no module list in the body.
		HttpRequest pedido = HttpRequest.newBuilder(URI.create(Cliente.url() + "/modulo.do"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("api_key=" + Cliente.API_KEY + "&cod_language=pt-br&acao=2&token=x"
						+ URLEncoder.encode(Cliente.admin(), StandardCharsets.UTF_8))).build();
		HttpResponse<String> resposta = HttpClient.newHttpClient().send(pedido, HttpResponse.BodyHandlers.ofString());
		assertEquals(500, resposta.statusCode());
		assertFalse(resposta.body().contains("modulos"));
	}

	@Test
	public void newUserGetsPasswordByMailChangesItAndIsBlocked() throws Exception {
		// The remainder keeps at most eight digits after the letter; e.g. a nanoTime of
		// 123456789012 gives the login u56789012.
		String login = "u" + System.nanoTime() % 100000000, email = login + "@teste.example";
		JSONObject criado = Cliente.post("usuarioSG.do", Cliente.admin(), "acao", "0", "dordaRen",
				"{\"usuario\":{\"nome_usuario\":\"" + login + "\",\"email\":\"" + email + "\",\"cod_pessoa\":\"55000000000001\"}}");
		assertEquals("0", criado.getString("errorCode"));
		// The first password is known only from the mail sent on creation.
		String token = Cliente.login(login, Cliente.senhaEnviada(email)).getString("token");

		JSONObject troca = Cliente.post("usuarioSG.do", token, "acao", "6", "dordaRen", "{\"usuario\":{\"senha_usuario\":\"errada\",\"nova_senha\":\"nova1\"}}");
		assertEquals("102", troca.getString("errorCode"));
		// The failed change sent no new password, so the last mail still holds the one the change
		// must quote.
		troca = Cliente.post("usuarioSG.do", token, "acao", "6", "dordaRen", "{\"usuario\":{\"senha_usuario\":\"" + Cliente.senhaEnviada(email) + "\",\"nova_senha\":\"nova1\"}}");
		assertEquals("0", troca.getString("errorCode"));
		assertEquals("0", Cliente.login(login, "nova1").getString("errorCode"));

		// without a profile he may not list users
		assertEquals("199", Cliente.post("usuarioSG.do", token, "acao", "1", "dordaRen", usuario(login)).getString("errorCode"));
		// The administrator, who has a profile, gets the listing filtered by the login, with the
		// new user first.
		JSONObject lista = Cliente.post("usuarioSG.do", Cliente.admin(), "acao", "1", "dordaRen", usuario(login));
		assertEquals(login, lista.getJSONArray("usuarios").getJSONObject(0).getString("cod_usuario"));

		// acao 4 answers ies_ativo "N", and afterwards the user's login is refused with "103".
		assertEquals("N", Cliente.post("usuarioSG.do", Cliente.admin(), "acao", "4", "dordaRen", usuario(login)).getString("ies_ativo"));
		assertEquals("103", Cliente.login(login, "nova1").getString("errorCode"));
	}

	@Test
	public void resendPasswordMailsANewOne() throws Exception {
		String login = "r" + System.nanoTime() % 100000000, email = login + "@teste.example";
		Cliente.post("usuarioSG.do", Cliente.admin(), "acao", "0", "dordaRen",
				"{\"usuario\":{\"nome_usuario\":\"" + login + "\",\"email\":\"" + email + "\",\"cod_pessoa\":\"55000000000001\"}}");
		// Read before the resend, since senhaEnviada answers only the password in the latest mail.
		String primeira = Cliente.senhaEnviada(email);
		// The resend works with the "null" token; it replaces the password, so the first one is
		// then refused with "102".
		assertEquals("0", Cliente.post("usuarioSG.do", "null", "acao", "5", "cod_usuario", login).getString("errorCode"));
		String segunda = Cliente.senhaEnviada(email);
		assertEquals("102", Cliente.login(login, primeira).getString("errorCode"));
		assertEquals("0", Cliente.login(login, segunda).getString("errorCode"));
		assertEquals("301", Cliente.post("usuarioSG.do", "null", "acao", "5", "cod_usuario", "ninguem").getString("errorCode"));
	}

	@Test
	public void personSearchFullUserMenusAndLanguage() throws Exception {
		String admin = Cliente.admin();
		// The person search by the text "administrador" must answer the admin user first.
		JSONObject pessoas = Cliente.post("usuarioSG.do", admin, "acao", "2", "dordaRen", usuario("administrador"));
		assertEquals("admin", pessoas.getJSONArray("pessoas").getJSONObject(0).getString("cod_usuario"));
		JSONObject completo = Cliente.post("usuarioSG.do", admin, "acao", "3", "dordaRen", usuario("admin"));
		assertEquals("S", completo.getJSONObject("usuario").getJSONArray("perfilUsuario").getJSONObject(0).getString("ies_mundial"));
		// cod_language en-us makes the menu labels come back in English.
		JSONObject menus = Cliente.post("usuarioSG.do", admin, "acao", "8", "cod_language", "en-us");
		assertEquals("PERSON", menus.getJSONArray("menus").getJSONObject(0).getString("den_modulo"));
		String login = "l" + System.nanoTime() % 100000000;
		Cliente.post("usuarioSG.do", admin, "acao", "0", "dordaRen",
				"{\"usuario\":{\"nome_usuario\":\"" + login + "\",\"email\":\"" + login + "@teste.example\",\"cod_pessoa\":\"55000000000001\"}}");
		String token = Cliente.login(login, Cliente.senhaEnviada(login + "@teste.example")).getString("token");
		// acao 9 stores the language on the user, so the next login answers es-es as well.
		assertEquals("es-es", Cliente.post("usuarioSG.do", token, "acao", "9", "cod_language", "es-es").getString("cod_language_user"));
		assertEquals("es-es", Cliente.login(login, Cliente.senhaEnviada(login + "@teste.example")).getString("cod_language_user"));
	}

	@Test
	public void serviceDeskCheckAnswersWithoutLogin() throws Exception {
		// With the "null" token and cod_usuario servicedesk, acao 1 answers a module count without
		// any login.
		JSONObject servicos = Cliente.post("usuarioSG.do", "null", "acao", "1", "cod_usuario", "servicedesk");
		assertEquals("0", servicos.getString("errorCode"));
		assertTrue(servicos.getInt("modulos") > 0);
	}

	@Test
	public void moduloListsTheModulesOfTheLanguage() throws Exception {
		JSONObject resposta = Cliente.post("modulo.do", Cliente.admin(), "acao", "2", "cod_language", "en-us");
		assertTrue(resposta.getJSONArray("modulos").toString().contains("\"den_modulo\":\"PERSON\""));
		// The English module list must hold exactly 11 modules.
		assertEquals(11, resposta.getJSONArray("modulos").length());
		JSONObject grupos = Cliente.post("modulo.do", Cliente.admin(), "acao", "1");
		assertTrue(grupos.getJSONArray("moduloGrupoDado").toString().contains("\"den_grupo\":\"PERFIS\""));
	}

	@Test
	public void personSearchAnswersTheFirstFiftyByName() throws Exception {
		// 51 persons share a word; the one first by name is saved last
		String palavra = Apoio.palavra();
		// i runs from 0 to 50, so 51 persons are saved, each name holding the shared word and a
		// second word from Apoio.palavra.
		for (int i = 0; i <= 50; i++) {
			String nome = (i < 50 ? "ZULMIRA " : "ANA ") + palavra + " " + Apoio.palavra();
			JSONObject salva = Cliente.post("pessoas.do", Cliente.admin(), "acaoPessoa", "0",
					"dordaRen", new JSONObject().put("pessoa", Apoio.pessoa(nome, Apoio.documento())).toString());
			assertEquals("0", salva.getString("errorCode"));
		}
		JSONArray pessoas = Cliente.post("usuarioSG.do", Cliente.admin(), "acao", "2", "dordaRen", usuario(palavra)).getJSONArray("pessoas");
		// Of the 51 matches only 50 come back, and the ANA person, though saved last, leads the
		// list.
		assertEquals(50, pessoas.length());
		assertTrue(pessoas.getJSONObject(0).getString("nome").startsWith("ANA "));
	}
}
