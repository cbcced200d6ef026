/*
 * Adds a church row to a member through membroIgreja.do and checks, through Membros.igrejas, that
 * the previous row gets closed. A member made by Membros.novoMembro already has one row, so a
 * successful inclusion yields two. An unknown church or a user without a profile leaves the
 * history as it was.
 */
package br.com.dordaRen.Membro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Pessoa.Apoio;

public class MembroIgrejaTest {

	private static JSONObject inclui(String cod_pessoa, String igreja) throws Exception {
		// Sends a church row with condition 3 and start date HOJE for the given church code.
		return Cliente.post("membroIgreja.do", Cliente.admin(), "acao", "0", "cod_pessoa", cod_pessoa, "cod_pais", "BR", "cod_estado", "001",
				"cod_regiao", "1", "cod_igreja", igreja, "cod_posicao_membro", "1", "cod_cond_membro", "3", "cod_tipo_membro", "1", "dt_ini_igreja", Membros.HOJE);
	}

	@Test
	public void incluiIgrejaEFechaAAnterior() throws Exception {
		String cod_pessoa = Membros.novoMembro("PAULA " + Apoio.palavra() + " MOTA");
		JSONObject incluida = inclui(cod_pessoa, "BR001000001");
		assertEquals(incluida.toString(), "0", incluida.getString("errorCode"));

		JSONArray igrejas = Membros.igrejas(cod_pessoa);
		assertEquals(2, igrejas.length());
		// Rows are newest first: the new row has seq 2, is current, and its condition 3 reads
		// Colaborador.
		assertEquals("2", igrejas.getJSONObject(0).getString("seq_historico"));
		assertEquals("S", igrejas.getJSONObject(0).getString("ies_atual"));
		assertEquals("Colaborador", igrejas.getJSONObject(0).getString("den_cond_membro"));
		assertEquals("N", igrejas.getJSONObject(1).getString("ies_atual"));
		// The old row ends on the day the new one starts.
		assertEquals(Membros.HOJE, igrejas.getJSONObject(1).getString("dt_fim_igreja"));
	}

	@Test
	public void recusaIgrejaInexistenteEUsuarioSemPermissao() throws Exception {
		String cod_pessoa = Membros.novoMembro("RITA " + Apoio.palavra() + " MOTA");
		// An unknown church code gives 3 and adds no row.
		assertEquals("3", inclui(cod_pessoa, "BR001999999").getString("errorCode"));
		assertEquals(1, Membros.igrejas(cod_pessoa).length());

		JSONObject lista = Cliente.post("membroIgreja.do", Cliente.semPerfil(), "acao", "7", "cod_pessoa", cod_pessoa);
		// acao 7 without permission gives 199 and leaves the list out.
		assertEquals("199", lista.getString("errorCode"));
		assertFalse(lista.has("membroIgreja"));
	}
}
