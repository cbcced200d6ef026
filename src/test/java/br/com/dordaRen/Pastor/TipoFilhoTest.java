/*
 * Exercises tipoFilho.do through Cliente.post. One test creates a child type named in pt-br, en-us
 * and es-es. It then reads the type back, finds it in the en-us list and in a paged search by its
 * code, and renames it and reads it again. The other test sends the same create with a token from
 * Cliente.semPerfil() and expects error code 199. Every name carries the value n, so the list
 * check can only match this run's row.
 */
package br.com.dordaRen.Pastor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Obreiro.Fichas;

public class TipoFilhoTest {

	/**
	 * The keys are the ones the read answers under den_tip_filho, so a name put at "es-es" here is
	 * what a later getString("es-es") checks.
	 */
	private static JSONObject nomes(String pt, String en, String es) throws Exception {
		return new JSONObject().put("pt-br", pt).put("en-us", en).put("es-es", es);
	}

	@Test
	public void childTypeIsSavedInEveryLanguageThenListedSearchedReadAndRenamed() throws Exception {
		String token = Cliente.admin();
		String n = Fichas.unico();
		// cod_tip_filho "0" makes a new row; the reply's data is the code every later call in this
		// test uses.
		JSONObject novo = Cliente.post("tipoFilho.do", token, "acao", "0", "cod_tip_filho", "0",
				"den_tip_filho", nomes("Afilhado " + n, "Godchild " + n, "Ahijado " + n).toString());
		assertEquals("0", novo.getString("errorCode"));
		String codigo = novo.getString("data");

		JSONObject lido = Cliente.post("tipoFilho.do", token, "acao", "8", "cod_tip_filho", codigo);
		assertEquals(codigo, lido.getString("cod_tip_filho"));
		assertEquals("Godchild " + n, lido.getJSONObject("den_tip_filho").getString("en-us"));
		assertEquals("Ahijado " + n, lido.getJSONObject("den_tip_filho").getString("es-es"));

		JSONObject lista = Cliente.post("tipoFilho.do", token, "acao", "3", "cod_language", "en-us");
		assertTrue(lista.getJSONArray("data").toString().contains("Godchild " + n));

		JSONObject busca = Cliente.post("tipoFilho.do", token, "acao", "4", "fieldList", "[\"*\"]",
				"whereClause", new JSONObject().put("cod_tip_filho", codigo).toString(), "offset", "0", "size", "2");
		assertEquals("0", busca.getString("errorCode"));
		assertEquals(2, busca.getJSONArray("tipoFilhoItem").length());

		// acao 0 again, now with the real code instead of "0", replaces the three names of that
		// row instead of adding one.
		JSONObject alterado = Cliente.post("tipoFilho.do", token, "acao", "0", "cod_tip_filho", codigo,
				"den_tip_filho", nomes("Afilhada " + n, "Goddaughter " + n, "Ahijada " + n).toString());
		assertEquals("0", alterado.getString("errorCode"));
		lido = Cliente.post("tipoFilho.do", token, "acao", "8", "cod_tip_filho", codigo);
		assertEquals("Afilhada " + n, lido.getJSONObject("den_tip_filho").getString("pt-br"));
	}

	@Test
	public void childTypeIsRefusedWithoutGrant() throws Exception {
		JSONObject semPermissao = Cliente.post("tipoFilho.do", Cliente.semPerfil(), "acao", "0", "cod_tip_filho", "0",
				"den_tip_filho", nomes("X", "X", "X").toString());
		assertEquals("199", semPermissao.getString("errorCode"));
	}
}
