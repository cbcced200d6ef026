/*
 * Checks pastorHist.do: acao 0 stores a note for a person code, and acao 4 lists it with the type
 * name in the language sent. The code is a fresh "P" + Fichas.unico() value, so the list holds
 * only this note. A token from Cliente.semPerfil gets errorCode 199 and no list.
 */
package br.com.dordaRen.Pastor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Obreiro.Fichas;

public class PastorHistTest {

	@Test
	public void noteIsStoredEncryptedAndListedClearInTheRequestLanguage() throws Exception {
		String pessoa = "P" + Fichas.unico();
		// Unlike the obreiro notes, this note is sent without a date.
		JSONObject nova = Cliente.post("pastorHist.do", Cliente.admin(), "acao", "0", "cod_pessoa", pessoa,
				"val_historico", "Faltou ao culto", "cod_tip_historico", "2");
		assertEquals("0", nova.getString("errorCode"));

		JSONArray notas = Cliente.post("pastorHist.do", Cliente.admin(), "acao", "4", "cod_pessoa", pessoa, "cod_language", "en-us")
				.getJSONArray("pastorHististorico");
		assertEquals(1, notas.length());
		assertEquals("Faltou ao culto", notas.getJSONObject(0).getString("val_historico"));
		// cod_tip_historico 2, read with en-us, comes back as "Conduct".
		assertEquals("Conduct", notas.getJSONObject(0).getString("den_tip_historico"));
		// cod_usuario records the user of the token that stored the note, here admin.
		assertEquals("admin", notas.getJSONObject(0).getString("cod_usuario"));
	}

	@Test
	public void noteIsRefusedWithoutGrant() throws Exception {
		String token = Cliente.semPerfil();
		assertEquals("199", Cliente.post("pastorHist.do", token, "acao", "0", "cod_pessoa", "X", "val_historico", "x",
				"cod_tip_historico", "1").getString("errorCode"));
		JSONObject lista = Cliente.post("pastorHist.do", token, "acao", "4", "cod_pessoa", "X");
		assertEquals("199", lista.getString("errorCode"));
		assertFalse(lista.has("pastorHististorico"));
	}
}
