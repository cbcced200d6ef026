/*
 * Tests the person notes served by pessoaHist.do, each test on a fresh person from
 * Apoio.novaPessoa. acao 0 adds a note every user sees and acao 7 a private one. acao 5 lists the
 * notes a user may see and acao 9 only the caller's private ones. By id, acao 4 reads, 8 edits, 6
 * toggles archiving and 10 deletes a note. Where the service decides by a note's time, the tests
 * rewrite dt_historico over JDBC through Apoio.banco. The refusals use a second user from
 * Cliente.semPerfil().
 */
package br.com.dordaRen.Pessoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;

import br.com.SYDEVO.Cliente;

public class PessoaHistTest {

	private static JSONObject hist(String token, String... pares) throws Exception {
		return Cliente.post("pessoaHist.do", token, pares);
	}

	/**
	 * Asserts success first, then maps a null Historico to an empty array, so a caller can assert
	 * length 0 after the last note is deleted.
	 */
	private static JSONArray lista(String acao, String cod_pessoa) throws Exception {
		JSONObject resposta = hist(Cliente.admin(), "acao", acao, "cod_pessoa", cod_pessoa);
		assertEquals("0", resposta.getString("errorCode"));
		return resposta.isNull("Historico") ? new JSONArray() : resposta.getJSONArray("Historico");
	}

	@Test
	public void incluiEListaAnotacoes() throws Exception {
		String cod_pessoa = Apoio.novaPessoa();
		assertEquals("0", hist(Cliente.admin(), "acao", "0", "cod_pessoa", cod_pessoa, "modulo", "PESSOAS", "den_titulo", "Visita", "den_historico", "Visitou a igreja").getString("errorCode"));
		JSONArray todas = lista("5", cod_pessoa);
		assertEquals(1, todas.length());
		assertEquals("Visitou a igreja", todas.getJSONObject(0).getString("den_historico"));
	}

	@Test
	public void anotacaoPrivadaVistaEditadaArquivadaEExcluida() throws Exception {
		String cod_pessoa = Apoio.novaPessoa();
		assertEquals("0", hist(Cliente.admin(), "acao", "7", "cod_pessoa", cod_pessoa, "modulo", "PESSOAS", "den_titulo", "Particular", "den_historico", "So eu vejo").getString("errorCode"));
		JSONArray minhas = lista("9", cod_pessoa);
		assertEquals(1, minhas.length());
		assertEquals("S", minhas.getJSONObject(0).getString("ies_privado"));
		// This id, read from the list, is the only handle the read, edit, archive and delete calls
		// take.
		String id = minhas.getJSONObject(0).getString("id");

		// the private note makes the person a favourite and marks the record
		JSONObject permissoes = Cliente.post("pessoas.do", Cliente.admin(), "acaoPessoa", "2", "cod_pessoa", cod_pessoa).getJSONObject("permissoes");
		assertTrue(permissoes.getBoolean("flag_favorito"));
		assertTrue(permissoes.getBoolean("flag_anotacao"));

		assertEquals("Particular", hist(Cliente.admin(), "acao", "4", "cod_pessoa", cod_pessoa, "id", id).getJSONObject("historico").getString("den_titulo"));

		assertEquals("0", hist(Cliente.admin(), "acao", "8", "cod_pessoa", cod_pessoa, "id", id, "den_titulo", "Corrigido", "den_historico", "Texto novo").getString("errorCode"));
		assertEquals("Texto novo", hist(Cliente.admin(), "acao", "4", "cod_pessoa", cod_pessoa, "id", id).getJSONObject("historico").getString("den_historico"));

		// Each acao 6 flips the flag and answers its new value: S on the first call, N on the
		// second.
		assertEquals("S", hist(Cliente.admin(), "acao", "6", "cod_pessoa", cod_pessoa, "id", id).getString("Arquivado"));
		assertEquals("S", lista("9", cod_pessoa).getJSONObject(0).getString("ies_arquivado"));
		assertEquals("N", hist(Cliente.admin(), "acao", "6", "cod_pessoa", cod_pessoa, "id", id).getString("Arquivado"));

		assertEquals("0", hist(Cliente.admin(), "acao", "10", "cod_pessoa", cod_pessoa, "id", id).getString("errorCode"));
		assertEquals(0, lista("9", cod_pessoa).length());
	}

	@Test
	public void anotacaoDasDozeHorasEditavelNosSeusTrintaMinutos() throws Exception {
		// read on a 12-hour clock, 12:xx is 00:xx: a time of 12:xx that is in its 30 minutes only
		// when read as noon exists from 00:40 to 13:20
		LocalDateTime agora = LocalDateTime.now(), meioDia = agora.toLocalDate().atTime(12, 0);
		// Outside 00:40 to 13:20 the test is skipped by Assume, not failed.
		Assume.assumeTrue(agora.isAfter(meioDia.minusMinutes(680)) && agora.isBefore(meioDia.plusMinutes(80)));
		String cod_pessoa = Apoio.novaPessoa();
		hist(Cliente.admin(), "acao", "7", "cod_pessoa", cod_pessoa, "modulo", "PESSOAS", "den_titulo", "Meio-dia", "den_historico", "Ao meio-dia");
		String id = lista("9", cod_pessoa).getJSONObject(0).getString("id");
		// Matching on cod_pessoa alone is enough because this new person has just one note.
		try (Connection banco = Apoio.banco(); PreparedStatement hora = banco.prepareStatement(
				"UPDATE pessoa_hist_iurd SET dt_historico = ? WHERE cod_pessoa = ?")) {
			// Before 12:20 the note is set to noon, later to 12:59. At 12:10 it is then 10 minutes
			// old and at 13:10 it is 11 minutes old, both inside the 30 minutes.
			hora.setTimestamp(1, Timestamp.valueOf(agora.isBefore(meioDia.plusMinutes(20)) ? meioDia : meioDia.plusMinutes(59)));
			hora.setString(2, cod_pessoa);
			hora.execute();
		}
		assertEquals("0", hist(Cliente.admin(), "acao", "8", "cod_pessoa", cod_pessoa, "id", id, "den_titulo", "Meio-dia", "den_historico", "Editada").getString("errorCode"));
	}

	@Test
	public void recusaEdicaoForaDoPrazoDeOutroUsuarioOuSemPermissao() throws Exception {
		String cod_pessoa = Apoio.novaPessoa();
		hist(Cliente.admin(), "acao", "7", "cod_pessoa", cod_pessoa, "modulo", "PESSOAS", "den_titulo", "Antiga", "den_historico", "Escrita ontem");
		String id = lista("9", cod_pessoa).getJSONObject(0).getString("id");
		// no job writes the time of a note: age it in the stand-in database
		try (Connection banco = Apoio.banco(); PreparedStatement envelhece = banco.prepareStatement(
				"UPDATE pessoa_hist_iurd SET dt_historico = dt_historico - 1 WHERE cod_pessoa = ?")) {
			// Subtracting 1 from the date moves the note back one day, well beyond 30 minutes, so
			// even the owner's own edit is answered 420.
			envelhece.setString(1, cod_pessoa);
			envelhece.execute();
		}
		assertEquals("420", hist(Cliente.admin(), "acao", "8", "cod_pessoa", cod_pessoa, "id", id, "den_titulo", "Tarde", "den_historico", "Tarde").getString("errorCode"));

		String outro = Cliente.semPerfil();
		// another user's private note is not found for him, and he may not archive
		assertEquals("304", hist(outro, "acao", "8", "cod_pessoa", cod_pessoa, "id", id, "den_titulo", "X", "den_historico", "X").getString("errorCode"));
		assertEquals("199", hist(outro, "acao", "6", "cod_pessoa", cod_pessoa, "id", id).getString("errorCode"));
		// For this user the reply has no Historico key at all, which is why this checks has()
		// instead of going through lista.
		assertFalse(hist(outro, "acao", "9", "cod_pessoa", cod_pessoa).has("Historico"));
	}

	@Test
	public void anotacaoPrivadaFicaForaDoHistoricoDeOutroUsuarioQueNaoAExclui() throws Exception {
		String cod_pessoa = Apoio.novaPessoa();
		hist(Cliente.admin(), "acao", "0", "cod_pessoa", cod_pessoa, "modulo", "PESSOAS", "den_titulo", "Visita", "den_historico", "Todos veem");
		hist(Cliente.admin(), "acao", "7", "cod_pessoa", cod_pessoa, "modulo", "PESSOAS", "den_titulo", "Particular", "den_historico", "So eu vejo");
		// acao 9 returns only the private note here, so entry 0 is its id even though a public
		// note exists too.
		String id = lista("9", cod_pessoa).getJSONObject(0).getString("id");
		assertEquals(2, lista("5", cod_pessoa).length());

		String outro = Cliente.semPerfil();
		JSONArray vistas = hist(outro, "acao", "5", "cod_pessoa", cod_pessoa).getJSONArray("Historico");
		assertEquals(1, vistas.length());
		assertEquals("Todos veem", vistas.getJSONObject(0).getString("den_historico"));
		// The other user's delete is not checked for its code; what matters is that the private
		// note survives it.
		hist(outro, "acao", "10", "cod_pessoa", cod_pessoa, "id", id);
		assertEquals(1, lista("9", cod_pessoa).length());
	}
}
