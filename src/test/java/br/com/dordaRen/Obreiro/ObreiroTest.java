/*
 * Checks obreiro.do across its actions. acaoObreiro 0 saves a new obreiro, or changes an existing
 * one when dados carry a cod_pessoa; 2 reads the record; 4 checks a CPF; 6 lists with a JSON
 * whereClause. Payloads come from Fichas.obreiro, and names built from Fichas.unico() keep each
 * name filter down to the obreiro the test saved. A token from Cliente.semPerfil gets errorCode
 * 199 and, on a read, no record.
 */
package br.com.dordaRen.Obreiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Pessoa.Apoio;

public class ObreiroTest {

	/**
	 * Reads one person's full record with acaoObreiro 2; the answer carries it under "obreiro".
	 */
	private static JSONObject ficha(String token, String cod_pessoa) throws Exception {
		return Cliente.post("obreiro.do", token, "acaoObreiro", "2", "cod_pessoa", cod_pessoa);
	}

	/**
	 * Runs the CPF check, acaoObreiro 4, as admin; depending on who holds the CPF, the answer is a
	 * template, an upgrade offer or an error.
	 */
	private static JSONObject documento(String cpf) throws Exception {
		return Cliente.post("obreiro.do", Cliente.admin(), "acaoObreiro", "4", "cod_pais_documento", "BR", "val_docum1_doc", cpf, "cod_pais", "BR");
	}

	@Test
	public void obreiroIsSavedReadAndSavedAgainChanged() throws Exception {
		String token = Cliente.admin();
		String nome = "OBREIRO " + Fichas.unico();
		String cpf = Apoio.documento();
		JSONObject salvo = Cliente.post("obreiro.do", token, "acaoObreiro", "0", "dordaRen", Fichas.obreiro(nome, cpf, 1).toString());
		assertEquals("0", salvo.getString("errorCode"));
		// The "data" of a successful save is the new cod_pessoa, which every later call uses.
		String codigo = salvo.getString("data");

		JSONObject obreiro = ficha(token, codigo).getJSONObject("obreiro");
		assertEquals(nome, obreiro.getJSONObject("pessoa").getJSONObject("dados").getString("nome"));
		assertEquals(cpf, obreiro.getJSONObject("pessoa").getJSONArray("documentos").getJSONObject(0).getString("val_docum1"));
		assertEquals("1995-01-01", obreiro.getJSONObject("dadosEspirituaisMembro").getString("dt_batismo"));
		assertEquals("2000-01-01", obreiro.getJSONObject("dadosEspirituaisObreiro").getString("dat_ini_obra"));
		assertEquals("BR001000001", obreiro.getJSONObject("obreiroIgreja").getString("cod_igreja"));
		assertEquals("1", obreiro.getJSONObject("obreiroIgreja").getString("cod_cond_obreiro"));

		// The changed payload keeps the same CPF but moves from condition 1 to 2, and the
		// cod_pessoa put into dados turns the save into a change of the obreiro saved above.
		JSONObject alterado = Fichas.obreiro(nome + " FILHO", cpf, 2);
		alterado.getJSONObject("pessoa").getJSONObject("dados").put("cod_pessoa", codigo);
		alterado.getJSONObject("dadosEspirituaisObreiro").put("dat_ini_obra", "2003-03-03");
		assertEquals("0", Cliente.post("obreiro.do", token, "acaoObreiro", "0", "dordaRen", alterado.toString()).getString("errorCode"));
		obreiro = ficha(token, codigo).getJSONObject("obreiro");
		assertEquals(nome + " FILHO", obreiro.getJSONObject("pessoa").getJSONObject("dados").getString("nome"));
		assertEquals("2003-03-03", obreiro.getJSONObject("dadosEspirituaisObreiro").getString("dat_ini_obra"));
		assertEquals("2", obreiro.getJSONObject("obreiroIgreja").getString("cod_cond_obreiro"));
		// the new condition opened a new church row and closed the earlier one
		JSONArray historico = Cliente.post("obreiroIgreja.do", token, "acao", "7", "cod_pessoa", codigo).getJSONArray("obreiroIgreja");
		assertEquals(2, historico.length());
		// Index 1 is the earlier row, now closed.
		assertEquals("N", historico.getJSONObject(1).getString("ies_atual"));
	}

	@Test
	public void documentCheckOffersTheTemplateOrTheUpgradeOfAMemberWhoIsNotActive() throws Exception {
		String livre = Apoio.documento();
		JSONObject resposta = documento(livre);
		assertEquals("0", resposta.getString("errorCode"));
		assertEquals(livre, resposta.getJSONObject("obreiro").getJSONObject("pessoa").getJSONArray("documentos").getJSONObject(0).getString("val_docum1"));

		String afastado = Apoio.documento();
		// A member at position 2 of the Sao Paulo church: the check answers with flag_upgrade,
		// with modulo_origem "membro" and with this member's own cod_pessoa in the template.
		String membro = Fichas.novoMembro("MEMBRO " + Fichas.unico(), "M", afastado, 1, 2);
		resposta = documento(afastado);
		assertEquals("0", resposta.getString("errorCode"));
		assertTrue(resposta.getBoolean("flag_upgrade"));
		assertEquals("membro", resposta.getString("modulo_origem"));
		assertEquals(membro, resposta.getJSONObject("obreiro").getJSONObject("pessoa").getJSONObject("dados").getString("cod_pessoa"));

		String ativo = Apoio.documento();
		// The same kind of member at position 1 makes the check answer errorCode 350 instead.
		Fichas.novoMembro("MEMBRO " + Fichas.unico(), "M", ativo, 1, 1);
		assertEquals("350", documento(ativo).getString("errorCode"));
	}

	@Test
	public void filterFindsTheObreiroByNameInTheListAndTheDrillDowns() throws Exception {
		String token = Cliente.admin();
		String nome = "OBREIRO " + Fichas.unico();
		JSONObject obreiro = Fichas.obreiro(nome, Apoio.documento(), 1);
		// Today's date as the church start lets the tipo 1 drill-down below find him.
		obreiro.getJSONObject("obreiroIgreja").put("dt_ini_igreja", new java.sql.Date(System.currentTimeMillis()).toString());
		String codigo = Cliente.post("obreiro.do", token, "acaoObreiro", "0", "dordaRen", obreiro.toString()).getString("data");
		// The % signs on both sides make this a pattern match on pessoas_iurd.nome; the unique
		// name still narrows it to one row.
		String filtro = new JSONObject().put("pessoas_iurd.nome", "%" + nome + "%").toString();

		JSONObject lista = Cliente.post("obreiro.do", token, "acaoObreiro", "6", "whereClause", filtro, "offset", "0", "size", "10");
		assertEquals("0", lista.getString("errorCode"));
		assertEquals(1, lista.getJSONArray("Obreiros").length());
		assertEquals(codigo, lista.getJSONArray("Obreiros").getJSONObject(0).getString("cod_pessoa"));
		// recnum comes back as a string holding the total count of matches.
		assertEquals("1", lista.getString("recnum"));
		// the exact full name without '%'
		assertEquals("1", Cliente.post("obreiro.do", token, "acaoObreiro", "6", "whereClause", new JSONObject().put("vw_obreiro.nome", nome).toString(),
				"offset", "0", "size", "10").getString("recnum"));
		// entered in the last 12 months (tipo 1); by age without a range (tipo 5); size without offset
		for (String tipo : new String[] { "1", "5" }) {
			lista = Cliente.post("obreiro.do", token, "acaoObreiro", "6", "tipo_consulta", tipo, "whereClause", filtro, "size", "10");
			assertEquals(codigo, lista.getJSONArray("Obreiros").getJSONObject(0).getString("cod_pessoa"));
		}
		// tipo 4 with the same filter counts zero, so that drill-down leaves out this newly saved
		// obreiro.
		lista = Cliente.post("obreiro.do", token, "acaoObreiro", "6", "tipo_consulta", "4", "whereClause", filtro, "offset", "0", "size", "10");
		assertEquals("0", lista.getString("recnum"));
	}

	@Test
	public void saveAndRecordAreRefusedWithoutGrant() throws Exception {
		String token = Cliente.semPerfil();
		String nome = "OBREIRO " + Fichas.unico();
		assertEquals("199", Cliente.post("obreiro.do", token, "acaoObreiro", "0", "dordaRen", Fichas.obreiro(nome, Apoio.documento(), 1).toString())
				.getString("errorCode"));
		String filtro = new JSONObject().put("pessoas_iurd.nome", "%" + nome + "%").toString();
		// An admin search for the refused name finds nothing, which shows the refused save wrote
		// no person.
		assertEquals("0", Cliente.post("obreiro.do", Cliente.admin(), "acaoObreiro", "6", "whereClause", filtro, "offset", "0", "size", "10")
				.getString("recnum"));

		// The same name is now saved by admin, so a record exists for the refused read below.
		String codigo = Fichas.novoObreiro(Cliente.admin(), nome);
		JSONObject resposta = ficha(token, codigo);
		assertEquals("199", resposta.getString("errorCode"));
		// Besides the code, a refused read must carry no record at all.
		assertFalse(resposta.has("obreiro"));
	}
}
