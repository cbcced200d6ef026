/*
 * Exercises the administration endpoints over HTTP as the administrator: the data dictionary,
 * saved filters, favourites and screen items. Each test sends an acao code through Cliente.post
 * and then reads the change back through a listing action. Several tests repeat a write to see it
 * refused with "302" after a first "0". Labels built from System.nanoTime keep runs apart from
 * rows that earlier runs left behind.
 */
package br.com.SYDEVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AdministracaoTest {

	@Test
	public void dictionaryListsModulesTablesAndColumns() throws Exception {
		String admin = Cliente.admin();
		// The three dictionary actions chain: acao 3 lists modules, acao 5 lists the tables of
		// module 1, which must include pessoas_iurd, and acao 7 lists that table's columns, whose
		// first entry belongs to module PESSOA.
		assertTrue(Cliente.post("dicionarioDados.do", admin, "acao", "3").getJSONArray("modulos").length() > 0);
		assertTrue(Cliente.post("dicionarioDados.do", admin, "acao", "5", "cod_modulo", "1").getJSONArray("tabelas").toString().contains("pessoas_iurd"));
		JSONArray colunas = Cliente.post("dicionarioDados.do", admin, "acao", "7", "tabname", "pessoas_iurd").getJSONArray("dicionario");
		assertEquals("PESSOA", colunas.getJSONObject(0).getString("den_modulo"));
	}

	@Test
	public void savedFilterIsListedAndDeleted() throws Exception {
		// The nanosecond suffix gives a label not yet stored, so the first save answers "0" and
		// the identical second save answers "302".
		String admin = Cliente.admin(), label = "F" + System.nanoTime();
		assertEquals("0", Cliente.post("filtroSalvo.do", admin, "acao", "1", "label", label, "params", "{}", "cod_modulo", "3", "seq_tela", "3").getString("errorCode"));
		// Reading errorCode with get(...).toString() accepts it whether the JSON holds a string or
		// a number.
		assertEquals("302", Cliente.post("filtroSalvo.do", admin, "acao", "1", "label", label, "params", "{}", "cod_modulo", "3", "seq_tela", "3").get("errorCode").toString());
		JSONArray filtros = Cliente.post("filtroSalvo.do", admin, "acao", "5", "cod_modulo", "3").getJSONArray("data");
		String seq = null;
		// Scans the acao 5 listing for the row carrying the new label to get its seq_filtro, which
		// the acao 3 delete takes.
		for (int i = 0; i < filtros.length(); i++) {
			if (filtros.getJSONObject(i).getString("label").equals(label)) {
				seq = filtros.getJSONObject(i).getString("seq_filtro");
			}
		}
		Cliente.post("filtroSalvo.do", admin, "acao", "3", "seq_filtro", seq, "cod_modulo", "3");
		// The delete is checked by the label vanishing from the listing, not by the delete's own
		// answer.
		assertFalse(Cliente.post("filtroSalvo.do", admin, "acao", "5", "cod_modulo", "3").toString().contains(label));
	}

	@Test
	public void favouriteIsAddedListedAndRemoved() throws Exception {
		String admin = Cliente.admin();
		// Adding the same cod_pessoa twice must answer "0" and then "302".
		assertEquals("0", Cliente.post("favoritos.do", admin, "acao", "1", "cod_pessoa", "55000000000001").getString("errorCode"));
		assertEquals("302", Cliente.post("favoritos.do", admin, "acao", "1", "cod_pessoa", "55000000000001").get("errorCode").toString());
		String lista = Cliente.post("favoritos.do", admin, "acao", "5").getJSONArray("data").toString();
		// indexOf equals lastIndexOf only when the code occurs at most once; the next assert rules
		// out zero, so together they require exactly one entry.
		assertEquals(lista.indexOf("55000000000001"), lista.lastIndexOf("55000000000001"));
		assertTrue(lista.contains("55000000000001"));
		// Removing the favourite at the end lets the test run again with its first add still
		// answering "0".
		assertEquals("0", Cliente.post("favoritos.do", admin, "acao", "3", "cod_pessoa", "55000000000001").getString("errorCode"));
		assertFalse(Cliente.post("favoritos.do", admin, "acao", "5").toString().contains("55000000000001"));
		// With the literal token "null" the listing is refused with "101".
		assertEquals("101", Cliente.post("favoritos.do", "null", "acao", "5").get("errorCode").toString());
	}

	@Test
	public void favouriteThatCannotBeStoredAnswersTheError() throws Exception {
		// A cod_pessoa much longer than the 14-digit code used above is answered with the same
		// "302" as a duplicate.
		assertEquals("302", Cliente.post("favoritos.do", Cliente.admin(), "acao", "1", "cod_pessoa", "550000000000000000001").get("errorCode").toString());
	}

	@Test
	public void screenItemIsSavedSelectedUpdatedAndListed() throws Exception {
		String admin = Cliente.admin();
		// acao 1 without seq_itens creates the item and answers its seq in data; sent again with
		// that seq_itens it changes the same item, which acao 3 reads back and acao 5 lists.
		JSONObject novo = Cliente.post("telaItens.do", admin, "acao", "1", "seq_tela", "4", "cod_modulo", "4", "label", "NOVO ITEM", "hie_itens", "90");
		String seq = novo.get("data").toString();
		Cliente.post("telaItens.do", admin, "acao", "1", "seq_tela", "4", "seq_itens", seq, "cod_modulo", "4", "label", "ITEM ALTERADO", "hie_itens", "90");
		assertEquals("ITEM ALTERADO", Cliente.post("telaItens.do", admin, "acao", "3", "seq_tela", "4", "seq_itens", seq).getJSONObject("data").getString("label"));
		assertTrue(Cliente.post("telaItens.do", admin, "acao", "5", "cod_modulo", "4", "seq_tela", "4").getJSONArray("data").toString().contains("ITEM ALTERADO"));
	}
}
