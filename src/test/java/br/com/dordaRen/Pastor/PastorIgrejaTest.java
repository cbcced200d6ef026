/*
 * Checks pastorIgreja.do: acao 0 adds a church row, 1 changes it, 6 searches with a fieldList and
 * a whereClause, and 7 answers a person's timeline. Each timeline entry has flag_tipo IGREJA for a
 * church row or CASAM for a marriage. Church rows are written for a bare "P" + Fichas.unico()
 * code, while the marriage case uses a full pastor saved through PastorTest.novoPastor. A token
 * from Cliente.semPerfil gets errorCode 199 from every action.
 */
package br.com.dordaRen.Pastor;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Obreiro.Fichas;

public class PastorIgrejaTest {

	/**
	 * Posts a church row with position 1, tipo 1 and start date 2015-02-01; acao chooses between
	 * adding and changing, and cond sets the condition.
	 */
	private static JSONObject linha(String token, String acao, String pessoa, String igreja, String estado, String cond) throws Exception {
		return Cliente.post("pastorIgreja.do", token, "acao", acao, "cod_pessoa", pessoa, "cod_pais", "BR", "cod_estado", estado,
				"cod_regiao", "1", "cod_igreja", igreja, "cod_posicao_pastor", "1", "cod_cond_pastor", cond, "cod_tipo_pastor", "1",
				"dt_ini_igreja", "2015-02-01");
	}

	@Test
	public void churchRowIsAddedUpdatedSearchedAndShownInTheTimeline() throws Exception {
		String token = Cliente.admin();
		String pessoa = "P" + Fichas.unico();
		assertEquals("0", linha(token, "0", pessoa, "BR001000001", "001", "3").getString("errorCode"));
		// The change moves the same row to Rio with condition 2, so the timeline still holds a
		// single church row.
		assertEquals("0", linha(token, "1", pessoa, "BR002000001", "002", "2").getString("errorCode"));

		JSONArray linhas = Cliente.post("pastorIgreja.do", token, "acao", "7", "cod_pessoa", pessoa).getJSONArray("pastorIgreja");
		assertEquals(1, linhas.length());
		JSONObject atual = linhas.getJSONObject(0);
		assertEquals("IGREJA", atual.getString("flag_tipo"));
		assertEquals("BR002000001", atual.getString("cod_igreja"));
		// Without cod_language the condition name comes back as "Pastor titular"; the search below
		// asks for en-us and gets "Senior pastor".
		assertEquals("Pastor titular", atual.getString("den_cond_pastor"));
		assertEquals("S", atual.getString("ies_atual"));

		// fieldList ["*"] asks for every column, and the whereClause carries both the person and
		// the language.
		JSONArray achadas = Cliente.post("pastorIgreja.do", token, "acao", "6", "fieldList", "[\"*\"]",
				"whereClause", new JSONObject().put("pastor_igreja_iurd.cod_pessoa", pessoa).put("paises_iurd.cod_language", "en-us").toString())
				.getJSONArray("pastorIgrejaItens");
		assertEquals(1, achadas.length());
		assertEquals("Senior pastor", achadas.getJSONObject(0).getString("den_cond_pastor"));

		// a married pastor's timeline holds the marriage and the church, by date
		String nome = "PASTOR " + Fichas.unico();
		String[] codigos = PastorTest.novoPastor(nome, "2010-01-01");
		linhas = Cliente.post("pastorIgreja.do", token, "acao", "7", "cod_pessoa", codigos[0]).getJSONArray("pastorIgreja");
		assertEquals(2, linhas.length());
		// The marriage started on 1994-06-06 and the church row on 2010-01-01, so CASAM comes
		// first.
		assertEquals("CASAM", linhas.getJSONObject(0).getString("flag_tipo"));
		// codigos[1] is the wife's cod_pessoa, as answered by the pastor save.
		assertEquals(codigos[1], linhas.getJSONObject(0).getString("cod_conjuge"));
		assertEquals("ESPOSA DE " + nome, linhas.getJSONObject(0).getString("nome_conjuge"));
		assertEquals("IGREJA", linhas.getJSONObject(1).getString("flag_tipo"));
	}

	@Test
	public void churchRowIsRefusedForUnknownChurchOrWithoutGrant() throws Exception {
		String pessoa = "P" + Fichas.unico();
		// errorCode 3 for an unknown church, the same code the obreiro rows get.
		assertEquals("3", linha(Cliente.admin(), "0", pessoa, "BR009999999", "001", "3").getString("errorCode"));
		String token = Cliente.semPerfil();
		assertEquals("199", linha(token, "0", pessoa, "BR001000001", "001", "3").getString("errorCode"));
		assertEquals("199", linha(token, "1", pessoa, "BR001000001", "001", "3").getString("errorCode"));
		assertEquals("199", Cliente.post("pastorIgreja.do", token, "acao", "7", "cod_pessoa", pessoa).getString("errorCode"));
		assertEquals("199", Cliente.post("pastorIgreja.do", token, "acao", "6", "fieldList", "[\"*\"]",
				"whereClause", new JSONObject().put("pastor_igreja_iurd.cod_pessoa", pessoa).toString()).getString("errorCode"));
	}
}
