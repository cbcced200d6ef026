/*
 * Checks transferenciaObreiro.do, which moves an obreiro to the Rio church. acao 1 adds a pending
 * Rio row at position 3 and closes the earlier row, acao 2 makes the pending row position 1 with
 * the condition sent, and acao 3 drops the pending row and reopens the earlier one. Each test
 * saves a fresh obreiro at the Sao Paulo church, so his history starts with one row. The rows are
 * read back through obreiroIgreja.do acao 7, newest first.
 */
package br.com.dordaRen.Obreiro;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;

public class TransferenciaObreiroTest {

	/**
	 * The situation sent with every call; after acceptance the current row shows cod_cond_obreiro
	 * 2, which comes from cod_condicao here.
	 */
	private static final String SITUACAO = "{\"cod_condicao\":\"2\",\"cod_tipo\":\"1\"}";

	/**
	 * Every call names the Rio church as local, so the move always goes from state 001 to state
	 * 002.
	 */
	private static JSONObject transferencia(String token, String acao, String cod_pessoa) throws Exception {
		return Cliente.post("transferenciaObreiro.do", token, "acao", acao, "cod_pessoa", cod_pessoa,
				"local", Fichas.igrejaRio().toString(), "situacao", SITUACAO);
	}

	private static JSONArray historico(String cod_pessoa) throws Exception {
		return Cliente.post("obreiroIgreja.do", Cliente.admin(), "acao", "7", "cod_pessoa", cod_pessoa).getJSONArray("obreiroIgreja");
	}

	@Test
	public void transferToAnotherStateWaitsAtItsHeadquartersAndSendsTheMailThenIsAccepted() throws Exception {
		String nome = "OBREIRO " + Fichas.unico();
		String codigo = Fichas.novoObreiro(Cliente.admin(), nome);
		assertEquals("0", transferencia(Cliente.admin(), "1", codigo).getString("errorCode"));
		// The obreiro's unique name appears in exactly one message to the administrator's mailbox,
		// so the pending transfer sent a single mail.
		assertEquals(1, Fichas.mensagensCom(nome));

		JSONArray linhas = historico(codigo);
		assertEquals(2, linhas.length());
		assertEquals("BR002000001", linhas.getJSONObject(0).getString("cod_igreja"));
		// The pending Rio row carries position 3 until acceptance turns it into 1.
		assertEquals("3", linhas.getJSONObject(0).getString("cod_posicao_obreiro"));
		assertEquals("N", linhas.getJSONObject(1).getString("ies_atual"));

		assertEquals("0", transferencia(Cliente.admin(), "2", codigo).getString("errorCode"));
		JSONObject atual = historico(codigo).getJSONObject(0);
		assertEquals("1", atual.getString("cod_posicao_obreiro"));
		assertEquals("2", atual.getString("cod_cond_obreiro"));
		// the drill-down of accepted transfers (tipo 7) lists him
		JSONObject aceitos = Cliente.post("obreiro.do", Cliente.admin(), "acaoObreiro", "6", "tipo_consulta", "7",
				"whereClause", new JSONObject().put("pessoas_iurd.nome", "%" + nome + "%").toString(), "offset", "0", "size", "10");
		// Accepting the transfer is what lets the tipo 7 drill-down list this obreiro.
		assertEquals(codigo, aceitos.getJSONArray("Obreiros").getJSONObject(0).getString("cod_pessoa"));
	}

	@Test
	public void cancelReopensTheEarlierChurch() throws Exception {
		String codigo = Fichas.novoObreiro(Cliente.admin(), "OBREIRO " + Fichas.unico());
		assertEquals("0", transferencia(Cliente.admin(), "1", codigo).getString("errorCode"));
		assertEquals("0", transferencia(Cliente.admin(), "3", codigo).getString("errorCode"));
		JSONArray linhas = historico(codigo);
		// Cancelling removes the pending Rio row instead of closing it, which leaves a single row.
		assertEquals(1, linhas.length());
		assertEquals("BR001000001", linhas.getJSONObject(0).getString("cod_igreja"));
		assertEquals("S", linhas.getJSONObject(0).getString("ies_atual"));
		assertEquals("1", linhas.getJSONObject(0).getString("cod_posicao_obreiro"));
	}

	@Test
	public void transferIsRefusedForAnObreiroInTransferOrWithoutGrant() throws Exception {
		String codigo = Fichas.novoObreiro(Cliente.admin(), "OBREIRO " + Fichas.unico());
		assertEquals("0", transferencia(Cliente.admin(), "1", codigo).getString("errorCode"));
		// A second acao 1 on an obreiro who is already waiting gets errorCode 450.
		assertEquals("450", transferencia(Cliente.admin(), "1", codigo).getString("errorCode"));
		String token = Cliente.semPerfil();
		assertEquals("199", transferencia(token, "1", codigo).getString("errorCode"));
		assertEquals("199", transferencia(token, "3", codigo).getString("errorCode"));
		// Still two rows: none of the refused calls added or removed a row.
		assertEquals(2, historico(codigo).length());
	}
}
