/*
 * Checks the member history endpoint. An entry added with acao 0 is listed by acao 4 in plain
 * text, stored in the database without that text and shown in the member record from membro.do. An
 * unknown acao gets 198.
 */
package br.com.dordaRen.Membro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Pessoa.Apoio;

public class MembroHistTest {

	@Test
	public void incluiEListaHistoricoNegativoCifrado() throws Exception {
		String cod_pessoa = Membros.novoMembro("OLGA " + Apoio.palavra() + " MOTA");
		// cod_tip_historico 2 is listed below as Conduta and appears in the record's
		// membroHistoricoNegativo.
		JSONObject incluido = Cliente.post("membroHist.do", Cliente.admin(), "acao", "0", "cod_pessoa", cod_pessoa,
				"val_historico", "Faltou ao compromisso", "dt_historico", "2026-01-10", "cod_tip_historico", "2");
		assertEquals(incluido.toString(), "0", incluido.getString("errorCode"));

		// The list key is spelled membroHististorico in the response.
		JSONArray lista = Cliente.post("membroHist.do", Cliente.admin(), "acao", "4", "cod_pessoa", cod_pessoa).getJSONArray("membroHististorico");
		assertEquals(1, lista.length());
		assertEquals("Faltou ao compromisso", lista.getJSONObject(0).getString("val_historico"));
		assertEquals("Conduta", lista.getJSONObject(0).getString("den_tip_historico"));
		// the text is kept encrypted
		try (Connection banco = Apoio.banco(); PreparedStatement consulta = banco.prepareStatement("SELECT val_historico FROM membro_historico_iurd WHERE cod_pessoa = ?")) {
			consulta.setString(1, cod_pessoa);
			ResultSet rs = consulta.executeQuery();
			assertTrue(rs.next());
			// Reads the stored column directly through JDBC; the plain word must not appear in it.
			assertFalse(rs.getString(1).contains("compromisso"));
		}
		// the member's record shows it too
		JSONObject membro = Cliente.post("membro.do", Cliente.admin(), "acaoMembro", "2", "cod_pessoa", cod_pessoa).getJSONObject("membro");
		assertEquals("Faltou ao compromisso", membro.getJSONArray("membroHistoricoNegativo").getJSONObject(0).getString("val_historico"));
	}

	@Test
	public void recusaAcaoDesconhecida() throws Exception {
		// acao 3 is not handled by membroHist.do.
		assertEquals("198", Cliente.post("membroHist.do", Cliente.admin(), "acao", "3").getString("errorCode"));
	}
}
