/*
 * Checks pastor.do, which saves a pastor together with his wife and children in one payload.
 * acaoPastor 0 saves, or changes when cod_pessoa values are set; 2 reads the record back; 4 and 9
 * check a CPF for a pastor and for a wife; 5 feeds a picker; and 7 answers a paged list with a
 * recnum. A successful save answers the pastor's and the wife's cod_pessoa in that order, and
 * PastorIgrejaTest also relies on this through novoPastor. Names built from Fichas.unico() keep
 * every name filter down to one pastor.
 */
package br.com.dordaRen.Pastor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Pessoa.Apoio;
import br.com.dordaRen.Obreiro.Fichas;

public class PastorTest {

	/** dordaRen of pastor.do acao 0: a married pastor at the Sao Paulo church, his wife and two children. */
	static JSONObject pastor(String nome, String inicioIgreja) throws Exception {
		// The pastor record has four spiritual parts, from dadosEspirituaisMembro to
		// dadosEspirituaisPastorConsagrado, and the read test checks a date in three of them.
		JSONObject pastor = new JSONObject().put("pessoa", Fichas.pessoa(nome, "M", Apoio.documento(), 2, "1970-03-03"))
				.put("dadosEspirituaisMembro", new JSONObject().put("dt_batismo", "1988-01-01"))
				.put("dadosEspirituaisObreiro", new JSONObject().put("dat_ini_obra", "1990-01-01"))
				.put("dadosEspirituaisPastor", new JSONObject().put("dt_ini_obra", "1995-01-01").put("contrato", "S"))
				.put("dadosEspirituaisPastorConsagrado", new JSONObject().put("dt_cons_pastor", "1996-01-01").put("pastor_cons_pastor", "55000000000001"));
		// The wife is built with estado civil 2, like the pastor. dadosEsposa holds the marriage
		// start, 1994-06-06, which the pastor timeline shows as its CASAM entry.
		JSONObject esposa = new JSONObject().put("pessoa", Fichas.pessoa("ESPOSA DE " + nome, "F", Apoio.documento(), 2, "1972-04-04"))
				.put("dadosEsposa", new JSONObject().put("dt_ini_casamento", "1994-06-06").put("cod_cond_conjuge", 3))
				.put("dadosEspirituaisMembro", new JSONObject().put("dt_batismo", "1989-01-01"))
				.put("dadosEspirituaisObreiro", new JSONObject().put("dat_ini_obra", "1991-01-01"));
		// Only the son carries reside_pais, and the read test checks that the daughter comes back
		// without it.
		JSONArray filhos = new JSONArray()
				.put(new JSONObject().put("nome", "FILHO DE " + nome).put("sexo", "M").put("dat_nascimento", "1996-01-01").put("cod_tip_filho", 1).put("estado_civil", 1).put("reside_pais", "BR"))
				.put(new JSONObject().put("nome", "FILHA DE " + nome).put("sexo", "F").put("dat_nascimento", "1998-01-01").put("cod_tip_filho", 2).put("estado_civil", 1));
		// The church part starts from the Sao Paulo church and sets condition 2; inicioIgreja lets
		// a caller pass today's date so the pastor shows up in the 12-month drill-down.
		JSONObject igreja = Fichas.igrejaSaoPaulo().put("cod_regiao", 1).put("cod_tipo_pastor", 1).put("cod_cond_pastor", 2)
				.put("cod_posicao_pastor", 1).put("dt_ini_igreja", inicioIgreja);
		return new JSONObject().put("acaoPastor", 0).put("pastor", pastor).put("pastorIgreja", igreja).put("esposa", esposa).put("filhos", filhos);
	}

	/**
	 * Saves pastor(nome, inicioIgreja) as admin and fails, showing the whole answer, when
	 * errorCode is not 0. It then answers the two codes from "data": index 0 is the pastor and
	 * index 1 the wife.
	 */
	static String[] novoPastor(String nome, String inicioIgreja) throws Exception {
		JSONObject salvo = Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "0", "dordaRen", pastor(nome, inicioIgreja).toString());
		assertEquals(salvo.toString(), "0", salvo.getString("errorCode"));
		return new String[] { salvo.getJSONArray("data").getString(0), salvo.getJSONArray("data").getString(1) };
	}

	/**
	 * Runs a CPF check as admin: acao "4" answers a pastor template, and "9" answers a wife
	 * template or a refusal.
	 */
	private static JSONObject documento(String acao, String cpf) throws Exception {
		return Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", acao, "cod_pais_documento", "BR", "val_docum1_doc", cpf, "cod_pais", "BR");
	}

	@Test
	public void pastorIsSavedWithWifeAndChildrenReadBackAndSavedAgainChanged() throws Exception {
		String nome = "PASTOR " + Fichas.unico();
		String[] codigos = novoPastor(nome, "2010-01-01");

		JSONObject ficha = Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "2", "cod_pessoa", codigos[0]);
		assertEquals("0", ficha.getString("errorCode"));
		assertEquals(nome, ficha.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("nome"));
		assertEquals("1995-01-01", ficha.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").getString("dt_ini_obra"));
		assertEquals("1990-01-01", ficha.getJSONObject("pastor").getJSONObject("dadosEspirituaisObreiro").getString("dat_ini_obra"));
		assertEquals("1996-01-01", ficha.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastorConsagrado").getString("dt_cons_pastor"));
		assertEquals("BR001000001", ficha.getJSONObject("pastorIgreja").getString("cod_igreja"));
		assertEquals("ESPOSA DE " + nome, ficha.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").getString("nome"));
		assertEquals("1994-06-06", ficha.getJSONObject("esposa").getJSONObject("dadosEsposa").getString("dt_ini_casamento"));
		JSONArray filhos = ficha.getJSONArray("filhos");
		assertEquals(2, filhos.length());
		for (int i = 0; i < filhos.length(); i++) {
			// Each child's cod_mae is the wife's code, so the save links both children to her.
			assertEquals(codigos[1], filhos.getJSONObject(i).getString("cod_mae"));
		}
		assertFalse(filhos.getJSONObject(1).has("reside_pais"));

		// The change payload is built afresh and then pointed at the saved people: cod_pessoa goes
		// on the pastor's dados and dadosEspirituaisPastor and on the wife's dados, and
		// cod_conjuge goes in dadosEsposa.
		JSONObject alterado = pastor(nome + " NETO", "2010-01-01");
		alterado.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").put("cod_pessoa", codigos[0]);
		alterado.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").put("cod_pessoa", codigos[0]).put("contrato", "N");
		alterado.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").put("cod_pessoa", codigos[1]);
		alterado.getJSONObject("esposa").getJSONObject("dadosEsposa").put("cod_conjuge", codigos[1]);
		// Only the first child is kept, and the later read shows one child, so a change replaces
		// the list of children rather than adding to it.
		alterado.put("filhos", new JSONArray().put(alterado.getJSONArray("filhos").get(0)));
		assertEquals("0", Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "0", "dordaRen", alterado.toString()).getString("errorCode"));
		ficha = Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "2", "cod_pessoa", codigos[0]);
		assertEquals(nome + " NETO", ficha.getJSONObject("pastor").getJSONObject("pessoa").getJSONObject("dados").getString("nome"));
		assertEquals("N", ficha.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").getString("contrato"));
		assertEquals(codigos[1], ficha.getJSONObject("esposa").getJSONObject("dadosEsposa").getString("cod_conjuge"));
		assertEquals(1, ficha.getJSONArray("filhos").length());
	}

	@Test
	public void documentChecksOfferTheTemplateOrTheSingleWife() throws Exception {
		String livre = Apoio.documento();
		assertEquals(livre, documento("4", livre).getJSONObject("pastor").getJSONObject("pessoa").getJSONArray("documentos")
				.getJSONObject(0).getString("val_docum1"));
		// The same unused CPF checked as a wife (acao 9) comes back in the esposa template instead
		// of the pastor one.
		assertEquals(livre, documento("9", livre).getJSONObject("esposa").getJSONObject("pessoa").getJSONArray("documentos")
				.getJSONObject(0).getString("val_docum1"));

		String solteira = Apoio.documento();
		// A single woman (estado civil 1) is already saved as a member, so the wife check fills
		// the template with her cod_pessoa.
		String membro = Fichas.novoMembro("SOLTEIRA " + Fichas.unico(), "F", solteira, 1, 1);
		JSONObject esposa = documento("9", solteira);
		assertEquals("0", esposa.getString("errorCode"));
		assertEquals(membro, esposa.getJSONObject("esposa").getJSONObject("pessoa").getJSONObject("dados").getString("cod_pessoa"));
	}

	@Test
	public void wifeCheckRefusesAMarriedOrDeadWomanOrAPastorsWife() throws Exception {
		String casada = Apoio.documento();
		// Estado civil 2 here makes the wife check refuse her with "CASADO" in errorDesc and no
		// esposa part.
		Fichas.novoMembro("CASADA " + Fichas.unico(), "F", casada, 2, 1);
		JSONObject resposta = documento("9", casada);
		assertEquals("350", resposta.getString("errorCode"));
		assertTrue(resposta.getString("errorDesc").contains("CASADO"));
		assertFalse(resposta.has("esposa"));

		String falecida = Apoio.documento();
		// A member saved without membroIgreja, whose dados get dt_falecimento 2020-01-01 before
		// the save.
		JSONObject membro = new JSONObject().put("acaoMembro", 0).put("pessoa", Fichas.pessoa("FALECIDA " + Fichas.unico(), "F", falecida, 1, "1950-01-01"))
				.put("dadosEspirituaisMembro", new JSONObject().put("dt_batismo", "1970-01-01"));
		membro.getJSONObject("pessoa").getJSONObject("dados").put("dt_falecimento", "2020-01-01");
		assertEquals("0", Cliente.post("membro.do", Cliente.admin(), "acaoMembro", "0", "dordaRen", membro.toString()).getString("errorCode"));
		resposta = documento("9", falecida);
		assertEquals("350", resposta.getString("errorCode"));
		assertTrue(resposta.getString("errorDesc").contains("Falecimento"));

		String nome = "PASTOR " + Fichas.unico();
		JSONObject pastor = pastor(nome, "2010-01-01");
		// The wife's CPF is read from the payload before saving, because the save answers codes,
		// not documents.
		String esposa = pastor.getJSONObject("esposa").getJSONObject("pessoa").getJSONArray("documentos").getJSONObject(0).getString("val_docum1");
		assertEquals("0", Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "0", "dordaRen", pastor.toString()).getString("errorCode"));
		resposta = documento("9", esposa);
		assertEquals("350", resposta.getString("errorCode"));
		// Once the pastor is saved she is his wife, and the check refuses her too, with "SOLTEIRO"
		// in errorDesc.
		assertTrue(resposta.getString("errorDesc").contains("SOLTEIRO"));
	}

	@Test
	public void pickerAndListFindThePastorByNameAlsoInTheDrillDown() throws Exception {
		String nome = "PASTOR " + Fichas.unico();
		// Today's date as the church start puts the pastor in the tipo 1 drill-down checked at the
		// end.
		String codigo = novoPastor(nome, new java.sql.Date(System.currentTimeMillis()).toString())[0];

		// acaoPastor 5 answers the picker rows under "data", each with its cod_pessoa.
		JSONArray combo = Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "5",
				"whereClause", new JSONObject().put("pessoas_iurd.nome", "%" + nome + "%").toString()).getJSONArray("data");
		assertEquals(1, combo.length());
		assertEquals(codigo, combo.getJSONObject(0).getString("cod_pessoa"));
		// the exact full name without '%', in the picker and the list
		assertEquals(codigo, Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "5", "whereClause", new JSONObject().put("pessoas_iurd.nome", nome).toString())
				.getJSONArray("data").getJSONObject(0).getString("cod_pessoa"));
		assertEquals("1", Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "7", "whereClause", new JSONObject().put("vw_pastor.nome", nome).toString(),
				"offset", "0", "size", "10").getString("recnum"));

		String filtro = new JSONObject().put("pessoas_iurd.nome", "%" + nome + "%").toString();
		JSONObject lista = Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "7", "whereClause", filtro, "offset", "0", "size", "10");
		assertEquals("0", lista.getString("errorCode"));
		// The list names the code "cod" and carries the wife's name as nomeconjuge, built from the
		// same nome.
		assertEquals(codigo, lista.getJSONArray("pastorItem").getJSONObject(0).getString("cod"));
		assertEquals("ESPOSA DE " + nome, lista.getJSONArray("pastorItem").getJSONObject(0).getString("nomeconjuge"));
		assertEquals("1", lista.getString("recnum"));
		// entered in the last 12 months (tipo 1, counted apart: no offset); by age without a range (tipo 5)
		for (String tipo : new String[] { "1", "5" }) {
			lista = Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "7", "tipo_consulta", tipo, "whereClause", filtro, "size", "10");
			assertEquals(codigo, lista.getJSONArray("pastorItem").getJSONObject(0).getString("cod"));
			// recnum stays 1 in both drill-downs, so their counts agree with the plain list.
			assertEquals("1", lista.getString("recnum"));
		}
	}

	@Test
	public void saveAndDocumentCheckAreRefusedWithoutGrant() throws Exception {
		String token = Cliente.semPerfil();
		assertEquals("199", Cliente.post("pastor.do", token, "acaoPastor", "0", "dordaRen", pastor("PASTOR " + Fichas.unico(), "2010-01-01").toString())
				.getString("errorCode"));
		// The wife check, acao 9, is refused with the same code as the save.
		assertEquals("199", Cliente.post("pastor.do", token, "acaoPastor", "9", "cod_pais_documento", "BR", "val_docum1_doc", Apoio.documento())
				.getString("errorCode"));
	}

	@Test
	public void listIgnoresAFilterFieldLeftBlank() throws Exception {
		String nome = "PASTOR " + Fichas.unico();
		String codigo = novoPastor(nome, "2010-01-01")[0];
		// An empty cod_igreja sits next to the real name filter, and the list still finds the
		// pastor, so the blank field adds no condition.
		String filtro = new JSONObject().put("vw_pastor.nome", nome).put("vw_pastor.cod_igreja", "").toString();
		JSONObject lista = Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "7", "whereClause", filtro, "offset", "0", "size", "10");
		assertEquals(lista.toString(), "0", lista.getString("errorCode"));
		assertEquals(codigo, lista.getJSONArray("pastorItem").getJSONObject(0).getString("cod"));
	}
}
