/*
 * Checks obreiroIgreja.do: acao 0 adds a church row for an obreiro, and acao 7 answers his rows,
 * newest first. Each test first saves an obreiro through Fichas.novoObreiro, which gives him one
 * row at the Sao Paulo church. It then adds a second row through linha.
 */
package br.com.dordaRen.Obreiro;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;

public class ObreiroIgrejaTest {

	/**
	 * Posts an acao 0 row as admin with position 1, condition 3, tipo 2 and start date 2019-09-09;
	 * callers pass the state that goes with the church, as "002" for "BR002000001".
	 */
	private static JSONObject linha(String cod_pessoa, String igreja, String estado) throws Exception {
		return Cliente.post("obreiroIgreja.do", Cliente.admin(), "acao", "0", "cod_pessoa", cod_pessoa, "cod_pais", "BR",
				"cod_estado", estado, "cod_regiao", "1", "cod_igreja", igreja, "cod_posicao_obreiro", "1", "cod_cond_obreiro", "3",
				"cod_tipo_obreiro", "2", "dt_ini_igreja", "2019-09-09");
	}

	@Test
	public void churchRowIsAddedAndTheHistoryShowsTheEarlierOneClosed() throws Exception {
		String codigo = Fichas.novoObreiro(Cliente.admin(), "OBREIRO " + Fichas.unico());
		assertEquals("0", linha(codigo, "BR002000001", "002").getString("errorCode"));

		JSONArray historico = Cliente.post("obreiroIgreja.do", Cliente.admin(), "acao", "7", "cod_pessoa", codigo, "cod_language", "en-us")
				.getJSONArray("obreiroIgreja");
		assertEquals(2, historico.length());
		JSONObject atual = historico.getJSONObject(0);
		assertEquals("BR002000001", atual.getString("cod_igreja"));
		// Condition 3, read with en-us, comes back as "Worker in training".
		assertEquals("Worker in training", atual.getString("den_cond_obreiro"));
		assertEquals("S", atual.getString("ies_atual"));
		JSONObject anterior = historico.getJSONObject(1);
		assertEquals("BR001000001", anterior.getString("cod_igreja"));
		assertEquals("N", anterior.getString("ies_atual"));
		// The earlier row's end date equals the new row's start date, 2019-09-09.
		assertEquals("2019-09-09", anterior.getString("dt_fim_igreja"));
	}

	@Test
	public void churchRowIsRefusedForAChurchThatDoesNotExist() throws Exception {
		String codigo = Fichas.novoObreiro(Cliente.admin(), "OBREIRO " + Fichas.unico());
		// errorCode 3 for an unknown church, and the single row afterwards shows the refused call
		// left no row behind.
		assertEquals("3", linha(codigo, "BR009999999", "009").getString("errorCode"));
		assertEquals(1, Cliente.post("obreiroIgreja.do", Cliente.admin(), "acao", "7", "cod_pessoa", codigo).getJSONArray("obreiroIgreja").length());
	}
}
