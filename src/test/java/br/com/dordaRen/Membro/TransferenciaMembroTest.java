/*
 * Exercises transferenciaMembro.do on members made by Membros.novoMembro in church BR001000001.
 * acao 1 starts a transfer to BR002000001, acao 2 accepts it and acao 3 cancels it. Church history
 * is read back through Membros.igrejas, newest row first. Notice mails at DESTINATARIO are counted
 * before and after. The accept and cancel tests start a transfer first, since they act on what it
 * leaves.
 */
package br.com.dordaRen.Membro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.mail.Message;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Pessoa.Apoio;

public class TransferenciaMembroTest {

	/** TransferenciaMembroDAO sends the notice to this fixed list. */
	private static final String DESTINATARIO = "destinatario1@mail.example";

	private static JSONObject transfere(String token, String acao, String cod_pessoa, String... pares) throws Exception {
		// Puts acao and cod_pessoa in front of the extra name/value pairs: pares local, x with
		// acao 1 give acao, 1, cod_pessoa, c, local, x.
		String[] todos = new String[pares.length + 4];
		todos[0] = "acao";
		todos[1] = acao;
		todos[2] = "cod_pessoa";
		todos[3] = cod_pessoa;
		System.arraycopy(pares, 0, todos, 4, pares.length);
		return Cliente.post("transferenciaMembro.do", token, todos);
	}

	private static JSONObject paraORio() throws Exception {
		return Membros.igreja("002", "BR002000001");
	}

	@Test
	public void transfereParaOutroEstadoComAviso() throws Exception {
		String nome = "SARA " + Apoio.palavra() + " MOTA";
		String cod_pessoa = Membros.novoMembro(nome);
		// The address is shared by all runs, so only the growth in its message count is checked.
		int avisos = Cliente.mensagens(DESTINATARIO).size();

		JSONObject resposta = transfere(Cliente.admin(), "1", cod_pessoa, "local", paraORio().toString());
		assertEquals(resposta.toString(), "0", resposta.getString("errorCode"));

		JSONObject atual = Membros.igrejas(cod_pessoa).getJSONObject(0);
		// A started transfer makes the current row position 3 at the destination church.
		assertEquals("3", atual.getString("cod_posicao_membro"));
		assertEquals("BR002000001", atual.getString("cod_igreja"));
		List<Message> mensagens = Cliente.mensagens(DESTINATARIO);
		assertEquals(avisos + 1, mensagens.size());
		// The newest notice names the member.
		assertTrue(Cliente.texto(mensagens.get(mensagens.size() - 1)).contains(nome));
	}

	@Test
	public void aceitaTransferencia() throws Exception {
		String nome = "TANIA " + Apoio.palavra();
		String cod_pessoa = Membros.novoMembro(nome + " MOTA");
		transfere(Cliente.admin(), "1", cod_pessoa, "local", paraORio().toString());

		JSONObject resposta = transfere(Cliente.admin(), "2", cod_pessoa, "local", paraORio().toString(),
				"situacao", new JSONObject().put("cod_condicao", 1).put("cod_tipo", 1).toString());
		assertEquals(resposta.toString(), "0", resposta.getString("errorCode"));

		JSONArray igrejas = Membros.igrejas(cod_pessoa);
		// Accepting adds a row instead of editing the position-3 one: three rows, the newest at
		// position 1 in the destination church.
		assertEquals(3, igrejas.length());
		assertEquals("1", igrejas.getJSONObject(0).getString("cod_posicao_membro"));
		assertEquals("BR002000001", igrejas.getJSONObject(0).getString("cod_igreja"));
		assertEquals("N", igrejas.getJSONObject(1).getString("ies_atual"));
		// painel: transferencias aceitas
		JSONObject aceitas = Cliente.post("membro.do", Cliente.admin(), "acaoMembro", "6", "tipo_consulta", "7", "offset", "0", "size", "10",
				"whereClause", new JSONObject().put("vw_membro.nome", nome + "%").toString());
		// tipo_consulta 7 counts this accepted transfer.
		assertEquals(aceitas.toString(), 1, aceitas.getInt("recnum"));
	}

	@Test
	public void cancelaTransferencia() throws Exception {
		String cod_pessoa = Membros.novoMembro("URSULA " + Apoio.palavra() + " MOTA");
		transfere(Cliente.admin(), "1", cod_pessoa, "local", paraORio().toString());

		// acao 3 needs no destination.
		JSONObject resposta = transfere(Cliente.admin(), "3", cod_pessoa);
		assertEquals(resposta.toString(), "0", resposta.getString("errorCode"));

		JSONArray igrejas = Membros.igrejas(cod_pessoa);
		// Canceling leaves only the original row, current again, at position 1 in BR001000001.
		assertEquals(1, igrejas.length());
		assertEquals("S", igrejas.getJSONObject(0).getString("ies_atual"));
		assertEquals("1", igrejas.getJSONObject(0).getString("cod_posicao_membro"));
		assertEquals("BR001000001", igrejas.getJSONObject(0).getString("cod_igreja"));
	}

	@Test
	public void recusaMembroNaoAtivoEUsuarioSemPermissao() throws Exception {
		String cod_pessoa = Membros.novoMembro("VERA " + Apoio.palavra() + " MOTA");
		transfere(Cliente.admin(), "1", cod_pessoa, "local", paraORio().toString());
		// already in transfer: not active
		assertEquals("450", transfere(Cliente.admin(), "1", cod_pessoa, "local", paraORio().toString()).getString("errorCode"));
		// A user without a profile cannot cancel: 199, and the member stays at position 3.
		assertEquals("199", transfere(Cliente.semPerfil(), "3", cod_pessoa).getString("errorCode"));
		assertEquals("3", Membros.igrejas(cod_pessoa).getJSONObject(0).getString("cod_posicao_membro"));
	}
}
