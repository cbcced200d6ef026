/*
 * Checks the dashboard.do aggregates as the administrator. painel prepends the acao pair and fails
 * at once on a non-zero errorCode. The tests expect different dimensions of one panel to add up to
 * the same total, and check that filters and the language parameter change the answer.
 */
package br.com.SYDEVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class DashboardTest {

	/**
	 * Cliente.post takes flat name/value pairs, so the array becomes ["acao", acao, ...pares];
	 * e.g. painel("6", "cod_pais_igreja", "PT") sends acao=6 and cod_pais_igreja=PT.
	 */
	private static JSONObject painel(String acao, String... pares) throws Exception {
		String[] todos = new String[pares.length + 2];
		todos[0] = "acao";
		todos[1] = acao;
		System.arraycopy(pares, 0, todos, 2, pares.length);
		JSONObject resposta = Cliente.post("dashboard.do", Cliente.admin(), todos);
		assertEquals("0", resposta.get("errorCode").toString());
		return resposta;
	}

	private static int soma(JSONArray linhas) throws Exception {
		int total = 0;
		for (int i = 0; i < linhas.length(); i++) {
			total += linhas.getJSONObject(i).getInt("valor");
		}
		return total;
	}

	/**
	 * Answers the valor of the first row whose field chave equals codigo, or -1 when none matches,
	 * which then fails the ">= 1" checks.
	 */
	private static int valor(JSONArray linhas, String chave, String codigo) throws Exception {
		for (int i = 0; i < linhas.length(); i++) {
			if (linhas.getJSONObject(i).getString(chave).equals(codigo)) {
				return linhas.getJSONObject(i).getInt("valor");
			}
		}
		return -1;
	}

	@Test
	public void pastorObreiroAndMembroDashboardsCountByEachDimension() throws Exception {
		// Each pair is an acao code and the key of the object it answers; the loop applies the
		// same shape checks to all three panels.
		String[][] paineis = { { "2", "pastor" }, { "3", "obreiro" }, { "4", "membro" } };
		for (String[] p : paineis) {
			JSONObject painel = painel(p[0]).getJSONObject(p[1]);
			assertEquals(5, painel.getJSONArray("idade").length());
			assertEquals(5, painel.getJSONArray("situacao").length());
			// Age groups and marital status must add to the same total within a panel.
			assertEquals(soma(painel.getJSONArray("idade")), soma(painel.getJSONArray("estadoCivil")));
			assertTrue(painel.getJSONArray("tipo").length() > 0);
		}
		assertTrue(painel("2").getJSONObject("pastor").has("tempoCasado"));
	}

	@Test
	public void pessoaDashboardCountsThePersons() throws Exception {
		JSONObject pessoa = painel("5").getJSONObject("pessoa");
		int pessoas = valor(pessoa.getJSONArray("modulos"), "cod_modulo", "1");
		assertTrue(pessoas >= 1);
		// The persons counted for module 1 must equal the sum over sex.
		assertEquals(pessoas, soma(pessoa.getJSONArray("sexo")));
		assertTrue(valor(pessoa.getJSONArray("sexo"), "requestValue", "M") >= 1);
		// Giving cod_language overrides the pt-br default that Cliente.post adds, so the module
		// label comes back in English.
		assertEquals("PERSON", painel("5", "cod_language", "en-us").getJSONObject("pessoa").getJSONArray("modulos").getJSONObject(0).getString("label"));
	}

	@Test
	public void localDashboardCountsActiveLocalsByCountry() throws Exception {
		JSONObject todos = painel("6").getJSONObject("local");
		JSONObject portugal = painel("6", "cod_pais_igreja", "PT").getJSONObject("local");
		assertEquals(todos.getInt("ativos"), soma(todos.getJSONArray("tipo")));
		assertTrue(portugal.getInt("ativos") >= 1);
		// The PT filter must leave some active locals but fewer than the unfiltered count.
		assertTrue(portugal.getInt("ativos") < todos.getInt("ativos"));
	}
}
