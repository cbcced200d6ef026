/*
 * Exercises membro.do. It saves a member built by Membros.dordaRen, reads the record back with
 * acaoMembro 2 and updates it. It also checks a document with acaoMembro 4 and lists members with
 * acaoMembro 6. Each name carries Apoio.palavra(), and the filters then expect exactly the member
 * made in the same test. Refusals for a user without a profile and for an unknown church close the
 * file.
 */
package br.com.dordaRen.Membro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Pessoa.Apoio;

public class MembroTest {

	private static JSONObject ficha(String token, String cod_pessoa) throws Exception {
		// acaoMembro 2 returns the member record under membro plus a permissoes object, as seen by
		// the given token.
		return Cliente.post("membro.do", token, "acaoMembro", "2", "cod_pessoa", cod_pessoa);
	}

	private static JSONObject filtra(String tipo_consulta, String nome) throws Exception {
		// acaoMembro 6 lists up to 10 rows from offset 0; whereClause maps the column
		// vw_membro.nome to an exact name or a pattern ending in %, and tipo_consulta picks the
		// list.
		return Cliente.post("membro.do", Cliente.admin(), "acaoMembro", "6", "tipo_consulta", tipo_consulta, "offset", "0", "size", "10",
				"whereClause", new JSONObject().put("vw_membro.nome", nome).toString());
	}

	@Test
	public void salvaMembroELeAFicha() throws Exception {
		String documento = Apoio.documento();
		// data holds the new member's cod_pessoa.
		JSONObject salvo = Membros.salvar(Membros.dordaRen("JULIA " + Apoio.palavra() + " MOTA", documento));
		assertEquals(salvo.toString(), "0", salvo.getString("errorCode"));

		JSONObject ficha = ficha(Cliente.admin(), salvo.getString("data"));
		assertEquals("0", ficha.getString("errorCode"));
		JSONObject membro = ficha.getJSONObject("membro");
		assertEquals(documento, membro.getJSONObject("pessoa").getJSONArray("documentos").getJSONObject(0).getString("val_docum1"));
		// The baptism date and the church come from the defaults in Membros.dordaRen.
		assertEquals("2015-06-01", membro.getJSONObject("dadosEspirituaisMembro").getString("dt_batismo"));
		assertEquals("BR001000001", membro.getJSONObject("membroIgreja").getString("cod_igreja"));
		assertEquals("1", membro.getJSONObject("membroIgreja").getString("cod_posicao_membro"));
		// The admin may transfer this member.
		assertTrue(ficha.getJSONObject("permissoes").getBoolean("flag_transferir"));
	}

	@Test
	public void alteraMembroMudandoACondicao() throws Exception {
		String documento = Apoio.documento();
		JSONObject dordaRen = Membros.dordaRen("KARLA " + Apoio.palavra() + " MOTA", documento);
		String cod_pessoa = Membros.salvar(dordaRen).getString("data");
		// Putting cod_pessoa in dados makes the second save update the same person instead of
		// creating another one.
		dordaRen.getJSONObject("pessoa").getJSONObject("dados").put("cod_pessoa", cod_pessoa);
		dordaRen.getJSONObject("dadosEspirituaisMembro").put("dt_batismo", "2016-07-02");
		dordaRen.getJSONObject("membroIgreja").put("cod_cond_membro", 3);
		JSONObject alterado = Membros.salvar(dordaRen);
		assertEquals(alterado.toString(), "0", alterado.getString("errorCode"));

		JSONObject membro = ficha(Cliente.admin(), cod_pessoa).getJSONObject("membro");
		assertEquals("2016-07-02", membro.getJSONObject("dadosEspirituaisMembro").getString("dt_batismo"));
		assertEquals("3", membro.getJSONObject("membroIgreja").getString("cod_cond_membro"));
		// The condition change adds a second church row.
		assertEquals(2, Membros.igrejas(cod_pessoa).length());
	}

	@Test
	public void verificaDocumentoNoModuloMembro() throws Exception {
		String documento = Apoio.documento();
		JSONObject resposta = Cliente.post("membro.do", Cliente.admin(), "acaoMembro", "4", "cod_pais_documento", "BR", "cod_pais", "BR", "val_docum1_doc", documento);
		// An unused document gives 0 and comes back inside the member's documents.
		assertEquals("0", resposta.getString("errorCode"));
		assertEquals(documento, resposta.getJSONObject("membro").getJSONObject("pessoa").getJSONArray("documentos").getJSONObject(0).getString("val_docum1"));

		// a person already registered is offered to the member module as an upgrade
		String cod_pessoa = Apoio.novaPessoa();
		// Reads the document of a person made outside the member module, through pessoas.do.
		String registrado = Cliente.post("pessoas.do", Cliente.admin(), "acaoPessoa", "2", "cod_pessoa", cod_pessoa)
				.getJSONObject("pessoa").getJSONArray("documentos").getJSONObject(0).getString("val_docum1");
		resposta = Cliente.post("membro.do", Cliente.admin(), "acaoMembro", "4", "cod_pais_documento", "BR", "cod_pais", "BR", "val_docum1_doc", registrado);
		assertEquals("0", resposta.getString("errorCode"));
		// flag_upgrade marks an existing person, whose cod_pessoa is returned.
		assertTrue(resposta.getBoolean("flag_upgrade"));
		assertEquals(cod_pessoa, resposta.getJSONObject("membro").getJSONObject("pessoa").getJSONObject("dados").getString("cod_pessoa"));
	}

	@Test
	public void filtraMembrosEPainel() throws Exception {
		String nome = "LARA " + Apoio.palavra();
		String cod_pessoa = Membros.novoMembro(nome + " MOTA");
		// the exact full name without '%' and a pattern
		JSONObject todos = filtra("0", nome + " MOTA");
		assertEquals("0", todos.getString("errorCode"));
		// The new member is expected first in the list.
		assertEquals(cod_pessoa, todos.getJSONArray("Membros").getJSONObject(0).getString("cod_pessoa"));
		// painel: entraram como membros ativos nos ultimos 12 meses, com um filtro
		JSONObject entraram = filtra("1", nome + "%");
		assertEquals(entraram.toString(), "0", entraram.getString("errorCode"));
		// tipo_consulta 1 finds this member with recnum 1, since the start date is HOJE and the
		// pattern matches only this test's name.
		assertEquals(1, entraram.getInt("recnum"));
		assertEquals(cod_pessoa, entraram.getJSONArray("Membros").getJSONObject(0).getString("cod_pessoa"));
		// tipo_consulta 4 does not include this member.
		assertEquals(0, filtra("4", nome + "%").getInt("recnum"));
	}

	@Test
	public void filtraMembrosTipo5PeloNomeSemFaixaDeIdade() throws Exception {
		String nome = "LIVIA " + Apoio.palavra();
		String cod_pessoa = Membros.novoMembro(nome + " MOTA");
		// the default list (tipo_consulta 5) with a filter that has no min_idade/max_idade
		JSONObject lista = filtra("5", nome + " MOTA");
		assertEquals(lista.toString(), "0", lista.getString("errorCode"));
		assertEquals(cod_pessoa, lista.getJSONArray("Membros").getJSONObject(0).getString("cod_pessoa"));
	}

	@Test
	public void recusaUsuarioSemPermissaoEIgrejaInexistente() throws Exception {
		String cod_pessoa = Membros.novoMembro("MARA " + Apoio.palavra() + " MOTA");
		JSONObject ficha = ficha(Cliente.semPerfil(), cod_pessoa);
		// A user without a profile gets 199 and no record.
		assertEquals("199", ficha.getString("errorCode"));
		assertFalse(ficha.has("membro"));

		JSONObject dordaRen = Membros.dordaRen("NINA " + Apoio.palavra() + " MOTA", Apoio.documento());
		dordaRen.getJSONObject("membroIgreja").put("cod_igreja", "BR001999999");
		// An unknown church code makes the save fail with 3.
		assertEquals("3", Membros.salvar(dordaRen).getString("errorCode"));
	}
}
