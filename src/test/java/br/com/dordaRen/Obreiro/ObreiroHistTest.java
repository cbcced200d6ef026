/*
 * Checks obreiroHist.do: acao 0 stores a note for a person code, and acao 4 lists that person's
 * notes with the type name in the language sent. Both actions answer errorCode 199 for a token
 * from Cliente.semPerfil. The code is a fresh "O" + Fichas.unico() value with no saved obreiro
 * behind it, so the list holds only the note this test wrote.
 */
package br.com.dordaRen.Obreiro;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;

public class ObreiroHistTest {

	@Test
	public void noteIsStoredAndListedClearWithItsTypeAndDate() throws Exception {
		String pessoa = "O" + Fichas.unico();
		JSONObject nova = Cliente.post("obreiroHist.do", Cliente.admin(), "acao", "0", "cod_pessoa", pessoa,
				"val_historico", "Chegou atrasado", "dt_historico", "2024-03-15", "cod_tip_historico", "1");
		assertEquals("0", nova.getString("errorCode"));

		// Listing with cod_language es-es is what makes cod_tip_historico 1 come back named
		// "Disciplina".
		JSONArray notas = Cliente.post("obreiroHist.do", Cliente.admin(), "acao", "4", "cod_pessoa", pessoa, "cod_language", "es-es")
				.getJSONArray("obreiroHististorico");
		assertEquals(1, notas.length());
		assertEquals("Chegou atrasado", notas.getJSONObject(0).getString("val_historico"));
		assertEquals("Disciplina", notas.getJSONObject(0).getString("den_tip_historico"));
		// Only the first ten characters are compared, so the check holds whether dt_historico
		// comes back as a plain date or with a time part.
		assertEquals("2024-03-15", notas.getJSONObject(0).getString("dt_historico").substring(0, 10));
	}

	@Test
	public void noteIsRefusedWithoutGrant() throws Exception {
		String token = Cliente.semPerfil();
		assertEquals("199", Cliente.post("obreiroHist.do", token, "acao", "0", "cod_pessoa", "X", "val_historico", "x",
				"dt_historico", "2024-03-15", "cod_tip_historico", "1").getString("errorCode"));
		assertEquals("199", Cliente.post("obreiroHist.do", token, "acao", "4", "cod_pessoa", "X").getString("errorCode"));
	}
}
