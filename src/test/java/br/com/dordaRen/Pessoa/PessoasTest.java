/*
 * Tests pessoas.do on people built by Apoio.pessoa with fresh names and documents, so no test
 * meets another test's rows. acaoPessoa 0 saves a person and answers its cod_pessoa. It creates
 * the person when dados has no cod_pessoa and updates that person when it has one. Action 2 reads
 * the full record with its permission flags, 4 looks up a document and 6 pages a filtered list.
 * The tests also check validation codes, how cod_pessoa is formed, the photo taken from an upload,
 * and refusals for a token from Cliente.semPerfil().
 */
package br.com.dordaRen.Pessoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;

public class PessoasTest {

	/**
	 * The person goes inside an object under "pessoa", sent as the JSON string of the dordaRen
	 * parameter.
	 */
	private static JSONObject salvar(String token, JSONObject pessoa) throws Exception {
		return Cliente.post("pessoas.do", token, "acaoPessoa", "0", "dordaRen", new JSONObject().put("pessoa", pessoa).toString());
	}

	private static JSONObject ficha(String cod_pessoa) throws Exception {
		return Cliente.post("pessoas.do", Cliente.admin(), "acaoPessoa", "2", "cod_pessoa", cod_pessoa);
	}

	@Test
	public void salvaPessoaComListasELeAFicha() throws Exception {
		String documento = Apoio.documento();
		JSONObject pessoa = Apoio.pessoa("CLARA " + Apoio.palavra() + " NUNES", documento);
		// The second address is a copy made by re-parsing the first one's text; putting the same
		// object twice would make numero 20 change both entries.
		pessoa.getJSONArray("enderecos").put(new JSONObject(pessoa.getJSONArray("enderecos").getJSONObject(0).toString()).put("numero", "20"));
		pessoa.put("testemunhos", new JSONArray().put(new JSONObject().put("cod_tip_testemunho", 1).put("val_testemunho", "CURA")));
		JSONObject salvo = salvar(Cliente.admin(), pessoa);
		assertEquals(salvo.toString(), "0", salvo.getString("errorCode"));
		String cod_pessoa = salvo.getString("data");
		assertTrue(cod_pessoa.startsWith("55C"));

		JSONObject ficha = ficha(cod_pessoa);
		assertEquals("0", ficha.getString("errorCode"));
		JSONObject lida = ficha.getJSONObject("pessoa");
		assertEquals("MARIA DAS DORES", lida.getJSONObject("dados").getString("nome_mae"));
		assertEquals(documento, lida.getJSONArray("documentos").getJSONObject(0).getString("val_docum1"));
		assertEquals("contato@teste.example", lida.getJSONArray("contatos").getJSONObject(0).getString("val_contato"));
		// each address gets its own sequence number
		assertEquals(2, lida.getJSONArray("enderecos").length());
		assertFalse(lida.getJSONArray("enderecos").getJSONObject(0).getString("seq_pessoa_ender")
				.equals(lida.getJSONArray("enderecos").getJSONObject(1).getString("seq_pessoa_ender")));
		// the testimony carries the module and the user that saved it
		assertEquals("A", lida.getJSONArray("testemunhos").getJSONObject(0).getString("modulo"));
		assertEquals("admin", lida.getJSONArray("testemunhos").getJSONObject(0).getString("cod_usuario"));
		// No private note was written for this person, so flag_favorito stays false.
		assertFalse(ficha.getJSONObject("permissoes").getBoolean("flag_favorito"));
	}

	@Test
	public void alteraUmContato() throws Exception {
		String documento = Apoio.documento();
		JSONObject pessoa = Apoio.pessoa("BRUNA " + Apoio.palavra() + " LIMA", documento);
		String cod_pessoa = salvar(Cliente.admin(), pessoa).getString("data");

		// With cod_pessoa in dados the same save becomes an update of that person, which is why
		// the reply's data must equal the first code.
		pessoa.getJSONObject("dados").put("cod_pessoa", cod_pessoa);
		pessoa.getJSONArray("contatos").getJSONObject(0).put("val_contato", "novo@teste.example");
		JSONObject alterado = salvar(Cliente.admin(), pessoa);
		assertEquals(alterado.toString(), "0", alterado.getString("errorCode"));
		assertEquals(cod_pessoa, alterado.getString("data"));

		JSONArray contatos = ficha(cod_pessoa).getJSONObject("pessoa").getJSONArray("contatos");
		// A single contact afterwards shows the edited contact replaced the old one instead of
		// being added beside it.
		assertEquals(1, contatos.length());
		assertEquals("novo@teste.example", contatos.getJSONObject(0).getString("val_contato"));
	}

	@Test
	public void verificaDocumentoLivre() throws Exception {
		String documento = Apoio.documento();
		// The document was never saved, yet the lookup still succeeds and answers a pessoa
		// structure holding that document with cod_docum "1".
		JSONObject resposta = Cliente.post("pessoas.do", Cliente.admin(), "acaoPessoa", "4", "cod_pais_documento", "BR", "cod_pais", "BR", "val_docum1_doc", documento);
		// the lookup goes through pastor, obreiro and membro
		assertEquals("0", resposta.getString("errorCode"));
		JSONObject estrutura = resposta.getJSONObject("pessoa").getJSONArray("documentos").getJSONObject(0);
		assertEquals(documento, estrutura.getString("val_docum1"));
		assertEquals("1", estrutura.getString("cod_docum"));
	}

	@Test
	public void verificaDocumentoJaCadastrado() throws Exception {
		String documento = Apoio.documento();
		String cod_pessoa = salvar(Cliente.admin(), Apoio.pessoa("DORA " + Apoio.palavra() + " ALVES", documento)).getString("data");
		JSONObject resposta = Cliente.post("pessoas.do", Cliente.admin(), "acaoPessoa", "4", "cod_pais_documento", "BR", "cod_pais", "BR", "val_docum1_doc", documento);
		assertEquals(resposta.toString(), "0", resposta.getString("errorCode"));
		// For a document already saved, the answer carries the owning person's cod_pessoa in
		// dados.
		assertEquals(cod_pessoa, resposta.getJSONObject("pessoa").getJSONObject("dados").getString("cod_pessoa"));
	}

	@Test
	public void filtraPorNome() throws Exception {
		String sobrenome = Apoio.palavra();
		String cod_pessoa = salvar(Cliente.admin(), Apoio.pessoa("ELISA " + sobrenome + " ROCHA", Apoio.documento())).getString("data");
		// a pattern, and the exact full name without '%'
		for (String nome : new String[] { "ELISA " + sobrenome + "%", "ELISA " + sobrenome + " ROCHA" }) {
			// recnum 1 for both forms relies on the surname from Apoio.palavra belonging to this
			// test's person alone.
			JSONObject resposta = Cliente.post("pessoas.do", Cliente.admin(), "acaoPessoa", "6", "offset", "0", "size", "10",
					"whereClause", new JSONObject().put("pessoas_iurd.nome", nome).toString());
			assertEquals("0", resposta.getString("errorCode"));
			assertEquals(1, resposta.getInt("recnum"));
			assertEquals(cod_pessoa, resposta.getJSONArray("Pessoas").getJSONObject(0).getString("cod_pessoa"));
		}
	}

	@Test
	public void salvaFotoDaPessoaEApagaATemporaria() throws Exception {
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		// An all-black 300 by 400 JPEG made in memory is enough for the upload.
		ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		String nome = "foto" + Apoio.palavra().toLowerCase();
		// The upload is sent with the text "null" as token and answers the name of the temporary
		// file, which the save then takes as foto.img.
		String enviada = Cliente.upload("FileUpload.do", "null", nome + ".jpg", jpg.toByteArray(), "acao", "0", "nome", nome).getString("data");
		JSONObject pessoa = Apoio.pessoa("IRIS " + Apoio.palavra() + " PRADO", Apoio.documento());
		pessoa.put("foto", new JSONObject().put("img", enviada));
		JSONObject salva = salvar(Cliente.admin(), pessoa);
		assertEquals("0", salva.getString("errorCode"));
		// The sgiurd.fotos system property must be set, or new File(null) throws
		// NullPointerException.
		File fotos = new File(System.getProperty("sgiurd.fotos"));
		assertTrue(new File(fotos, "fotosPessoa/BR/001/" + salva.getString("data") + "_big.jpg").exists());
		// A successful save stores the photo under the person's code with a _big suffix and
		// removes the uploaded temporary file.
		assertFalse(new File(fotos, "fotosTMP/" + enviada).exists());

		pessoa = Apoio.pessoa("IRIS " + Apoio.palavra() + " PRADO", Apoio.documento());
		pessoa.put("foto", new JSONObject().put("img", "inexistente.jpg"));
		// A foto.img naming no uploaded file makes the save fail; only a non-zero code is
		// required, not a particular one.
		assertFalse("0".equals(salvar(Cliente.admin(), pessoa).getString("errorCode")));
	}

	@Test
	public void recusaDadosIncompletosOuRepetidos() throws Exception {
		// Each case starts from a valid person and breaks one field, so the code asserted belongs
		// to that field alone. A missing mother's name, a missing birth date and a future birth
		// date each give 120. A missing birth city gives 408, and a name holding the single letter
		// R gives 405.
		JSONObject semMae = Apoio.pessoa("FABIA " + Apoio.palavra() + " REIS", Apoio.documento());
		semMae.getJSONObject("dados").remove("nome_mae");
		assertEquals("120", salvar(Cliente.admin(), semMae).getString("errorCode"));

		JSONObject semNascimento = Apoio.pessoa("FABIA " + Apoio.palavra() + " REIS", Apoio.documento());
		semNascimento.getJSONObject("dados").remove("dt_nascimento");
		assertEquals("120", salvar(Cliente.admin(), semNascimento).getString("errorCode"));

		JSONObject futuro = Apoio.pessoa("FABIA " + Apoio.palavra() + " REIS", Apoio.documento());
		futuro.getJSONObject("dados").put("dt_nascimento", "2999-01-01");
		assertEquals("120", salvar(Cliente.admin(), futuro).getString("errorCode"));

		JSONObject semNaturalidade = Apoio.pessoa("FABIA " + Apoio.palavra() + " REIS", Apoio.documento());
		semNaturalidade.getJSONObject("dados").remove("cod_cidade_natural");
		assertEquals("408", salvar(Cliente.admin(), semNaturalidade).getString("errorCode"));

		JSONObject abreviado = Apoio.pessoa("FABIA " + Apoio.palavra() + " R REIS", Apoio.documento());
		assertEquals("405", salvar(Cliente.admin(), abreviado).getString("errorCode"));

		String documento = Apoio.documento();
		// The first save's result is not checked; the second person reuses its document and gets
		// 300.
		salvar(Cliente.admin(), Apoio.pessoa("GABI " + Apoio.palavra() + " PIRES", documento));
		JSONObject repetido = salvar(Cliente.admin(), Apoio.pessoa("HELENA " + Apoio.palavra() + " PIRES", documento));
		assertEquals("300", repetido.getString("errorCode"));
	}

	@Test
	public void codigoRepetidoDePaisComDDIDeTresDigitosTrocaSoOSufixo() throws Exception {
		String nome = "PAULA Q" + Apoio.palavra() + " SOUSA", codigos[] = new String[2];
		for (int i = 0; i < 2; i++) {
			JSONObject pessoa = Apoio.pessoa(nome, Apoio.documento());
			// The PT document keeps only digits and drops the first three: 123.456.789-01 gives
			// 12345678901 and then 45678901.
			pessoa.getJSONArray("documentos").getJSONObject(0).put("cod_pais", "PT").put("val_docum1", Apoio.documento().replaceAll("[^0-9]", "").substring(3));
			JSONObject salvo = salvar(Cliente.admin(), pessoa);
			assertEquals(salvo.toString(), "0", salvo.getString("errorCode"));
			codigos[i] = salvo.getString("data");
		}
		// Both saves use the same name and both succeed; their codes keep the same length and
		// differ only in the last two characters.
		assertTrue(codigos[0].startsWith("351PQM"));
		assertEquals(codigos[0].length(), codigos[1].length());
		assertEquals(codigos[0].substring(0, codigos[0].length() - 2), codigos[1].substring(0, codigos[1].length() - 2));
	}

	@Test
	public void recusaUsuarioSemPermissao() throws Exception {
		String token = Cliente.semPerfil();
		assertEquals("199", salvar(token, Apoio.pessoa("IRIS " + Apoio.palavra() + " COSTA", Apoio.documento())).getString("errorCode"));
		// Apoio.novaPessoa saves with the admin token, so the person exists and the 199 on reading
		// it comes from the token.
		assertEquals("199", Cliente.post("pessoas.do", token, "acaoPessoa", "2", "cod_pessoa", Apoio.novaPessoa()).getString("errorCode"));
		assertEquals("199", Cliente.post("pessoas.do", token, "acaoPessoa", "4", "cod_pais_documento", "BR", "cod_pais", "BR", "val_docum1_doc", Apoio.documento()).getString("errorCode"));
		assertEquals("199", Cliente.post("pessoas.do", token, "acaoPessoa", "6", "offset", "0", "size", "10").getString("errorCode"));
	}
}
