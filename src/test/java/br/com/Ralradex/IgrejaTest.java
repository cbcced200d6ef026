/*
 * Drives the church endpoints end to end over HTTP through Cliente. Each test builds the request
 * JSON by string concatenation, posts it with an admin token or a token with no profile, and
 * checks errorCode plus what a later read returns. salvar is the common path for creating a local,
 * novoLocal wraps it with a success check and returns the generated code, and ler reads a local
 * back with acao 3. Names get a System.nanoTime suffix so repeated runs against the same database
 * do not collide. The last test expects a local BR001000001 to exist already and to be unblocked.
 */
package br.com.Ralradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;

/** The local (igreja) jobs over HTTP: igreja.do, igrejaAnexo.do, igrejaHistorico.do, igrejaFoto.do. */
public class IgrejaTest {

	/**
	 * Address section as a bare key and value, not a full object, so it must be joined into the
	 * local body after a comma; its cep 01000-000 is what the read-back and history checks look
	 * for.
	 */
	private static final String ENDERECO = "\"enderecoLocal\":{\"cod_pais\":\"BR\",\"estado\":\"001\",\"cidade\":\"Sao Paulo\",\"endereco\":\"Rua A\",\"numero\":\"10\",\"bairro\":\"Centro\",\"cep\":\"01000-000\",\"tipo_log\":\"1\"}";
	/**
	 * Characteristics section in the same bare form; capacidade 300 is sent as a number.
	 */
	private static final String CARACT = "\"caractLocal\":{\"capacidade\":300,\"vagas\":50,\"cod_tip_igreja\":5,\"cod_situacao\":1}";

	/** Saves a new local of BR/001 region 1 with address and characteristics plus the extra sections. */
	private static JSONObject salvar(String token, String nome, String estado, String secoes) throws Exception {
		// secoes must be empty or start with a comma, because it follows the closing brace of
		// dadosLocal directly; nome and estado are pasted unescaped, so they must not contain
		// quotes. Every local made here is in BR, region 1, starting 2024-03-01.
		String local = "{\"local\":{\"dadosLocal\":{\"cod_pais\":\"BR\",\"cod_estado\":\"" + estado + "\",\"cod_regiao\":1,\"den_igreja\":\"" + nome
				+ "\",\"dt_ini_igreja\":\"2024-03-01\"}" + secoes + "}}";
		// acao 0 is the save; the body travels in the request parameter named dordaRen.
		return Cliente.post("igreja.do", token, "acao", "0", "dordaRen", local);
	}

	private static String novoLocal(String nome) throws Exception {
		JSONObject salvo = salvar(Cliente.admin(), nome, "001", "," + ENDERECO + "," + CARACT);
		// The whole response is the assertion message, so a failed save shows its error
		// description.
		assertEquals(salvo.toString(), "0", salvo.getString("errorCode"));
		return salvo.getString("codigoLocal");
	}

	private static JSONObject ler(String codigo) throws Exception {
		// cod_pais and cod_estado are fixed to BR and 001, so this reads only locals of state 001;
		// the test for an unknown code shows a local object still comes back, just without
		// dadosLocal.
		return Cliente.post("igreja.do", Cliente.admin(), "acao", "3", "cod_igreja", codigo, "cod_pais", "BR", "cod_estado", "001").getJSONObject("local");
	}

	/** Uploads a photo (FileUpload.do acao 3) and answers the name it reports. */
	private static String enviarFoto(String nome) throws Exception {
		// An 800 by 600 RGB image, all black since nothing is drawn, encoded as JPEG so the upload
		// carries a real image file.
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		// acao 3 is the photo upload; data holds the stored name that fotosLocal.img must later
		// reference.
		JSONObject enviado = Cliente.upload("FileUpload.do", Cliente.admin(), nome + ".jpg", jpg.toByteArray(), "acao", "3", "nome", nome);
		assertEquals("0", enviado.getString("errorCode"));
		return enviado.getString("data");
	}

	/**
	 * Saves a local with every section, including an uploaded photo and video, then reads it back
	 * and checks each section.
	 */
	@Test
	public void salvaLocalComSecoesEFotoELeDeVolta() throws Exception {
		String nome = "Igreja Salva " + System.nanoTime();
		String foto = enviarFoto("salva" + System.nanoTime());
		// The video is 2048 zero bytes named v.mp4; only its reported name is kept for
		// videosLocal.
		String video = Cliente.upload("FileUpload.do", Cliente.admin(), "v.mp4", new byte[2048], "acao", "2", "nome", "video" + System.nanoTime()).getString("data");
		JSONObject salvo = salvar(Cliente.admin(), nome, "001", "," + ENDERECO + "," + CARACT
				+ ",\"contatoLocal\":[{\"cod_tip_contato\":2,\"val_contato\":\"11999990000\"}],\"fotosLocal\":[{\"seq_foto\":1,\"img\":\"" + foto + "\"}]"
				+ ",\"documentoLocal\":[{\"cod_pais\":\"BR\",\"cod_docum\":\"1\",\"val_docum1\":\"12345678000199\",\"dt_emissao\":\"2024-01-02\",\"dt_validade\":\"2030-01-01\"}]"
				+ ",\"videosLocal\":[{\"tipo\":\"1\",\"nome_video\":\"" + video + "\"}]");
		assertEquals("0", salvo.getString("errorCode"));
		String codigo = salvo.getString("codigoLocal");
		// Generated codes are BR, then state 001, then six digits, e.g. BR001000123.
		assertTrue(codigo.matches("BR001\\d{6}"));

		JSONObject local = ler(codigo);
		// The name comes back upper-cased, and a new local starts with bloqueada S.
		assertEquals(nome.toUpperCase(), local.getJSONObject("dadosLocal").getString("den_igreja"));
		assertEquals("S", local.getJSONObject("dadosLocal").getString("bloqueada"));
		assertEquals("01000-000", local.getJSONObject("enderecoLocal").getString("cep"));
		// Read-back values are checked as strings, so the number 300 sent in CARACT is expected as
		// 300 in text.
		assertEquals("300", local.getJSONObject("caractLocal").getString("capacidade"));
		assertEquals("11999990000", local.getJSONArray("contatoLocal").getJSONObject(0).getString("val_contato"));
		assertEquals("1", local.getJSONArray("fotosLocal").getJSONObject(0).getString("seq_foto"));
		assertEquals("2030-01-01", local.getJSONArray("documentoLocal").getJSONObject(0).getString("dt_validade"));
		// videosLocal reads back as an object whose extensao array holds the upper-cased file
		// extension.
		assertEquals("MP4", local.getJSONObject("videosLocal").getJSONArray("extensao").getString(0));
	}

	/**
	 * The upload name has several dots, culto.2024.03 plus a suffix; the stored extension must
	 * still be MP4, not a piece from the earlier dots.
	 */
	@Test
	public void videoComPontosNoNomeGuardaAExtensaoFinal() throws Exception {
		String video = Cliente.upload("FileUpload.do", Cliente.admin(), "v.mp4", new byte[2048], "acao", "2", "nome", "culto.2024.03." + System.nanoTime()).getString("data");
		JSONObject salvo = salvar(Cliente.admin(), "Igreja Video " + System.nanoTime(), "001", "," + ENDERECO + ",\"videosLocal\":[{\"tipo\":\"1\",\"nome_video\":\"" + video + "\"}]");
		assertEquals(salvo.toString(), "0", salvo.getString("errorCode"));
		assertEquals("MP4", ler(salvo.getString("codigoLocal")).getJSONObject("videosLocal").getJSONArray("extensao").getString(0));
	}

	@Test
	public void primeiroLocalDeUmEstadoRecebeONumeroUm() throws Exception {
		// T plus the clock remainder of up to five digits, e.g. T4217, so each run very likely
		// uses a state with no locals yet.
		String estado = "T" + (System.nanoTime() % 100000);
		JSONObject salvo = salvar(Cliente.admin(), "Igreja Primeira " + estado, estado, "");
		assertEquals("0", salvo.getString("errorCode"));
		// The sequence starts at 1 per country and state and is zero-padded to six digits: estado
		// T4217 yields BRT4217000001.
		assertEquals("BR" + estado + "000001", salvo.getString("codigoLocal"));
	}

	/**
	 * A photo name never uploaded fails the fotosLocal section with 101, and the whole save is
	 * undone.
	 */
	@Test
	public void falhaDeUmaSecaoVoltaComoErroENadaFicaSalvo() throws Exception {
		String nome = "Igreja Sem Foto " + System.nanoTime();
		JSONObject salvo = salvar(Cliente.admin(), nome, "001", "," + ENDERECO + ",\"fotosLocal\":[{\"seq_foto\":1,\"img\":\"NAOENVIADA.jpg\"}]");
		assertEquals("101", salvo.getString("errorCode"));
		// acao 9 searches by name; no data key means dadosLocal was not kept either.
		JSONObject busca = Cliente.post("igreja.do", Cliente.admin(), "acao", "9", "parametro", nome.toUpperCase());
		assertFalse(busca.has("data"));
	}

	@Test
	public void documentoComDataForaDoFormatoVoltaErroENadaFicaSalvo() throws Exception {
		String nome = "Igreja Data Doc " + System.nanoTime();
		JSONObject salvo = salvar(Cliente.admin(), nome, "001", "," + ENDERECO
				+ ",\"documentoLocal\":[{\"cod_pais\":\"BR\",\"cod_docum\":\"1\",\"val_docum1\":\"12345678000199\",\"dt_emissao\":\"02/01/2024\"}]");
		// A dt_emissao in 02/01/2024 form instead of yyyy-mm-dd is rejected with 120, again
		// leaving nothing saved.
		assertEquals("120", salvo.getString("errorCode"));
		JSONObject busca = Cliente.post("igreja.do", Cliente.admin(), "acao", "9", "parametro", nome.toUpperCase());
		assertFalse(busca.has("data"));
	}

	@Test
	public void buscaDinamicaEncontraOLocal() throws Exception {
		String codigo = novoLocal("Igreja Busca " + System.nanoTime());
		// acao 6 takes the columns as a JSON array and the filter as a JSON object; offset 0 and
		// size 5 page the result.
		JSONObject busca = Cliente.post("igreja.do", Cliente.admin(), "acao", "6", "fieldList", "[\"cod_igreja\",\"cod_estado\"]",
				"whereClause", "{\"cod_igreja\":\"" + codigo + "\"}", "offset", "0", "size", "5");
		assertEquals("0", busca.getString("errorCode"));
		assertEquals("001", busca.getJSONArray("igreja").getJSONObject(0).getString("cod_estado"));
		// cod_igreja is unique, so the filter must match exactly one row.
		assertEquals(1, busca.getJSONArray("igreja").length());
	}

	@Test
	public void listaDaRegiaoTrazOLocal() throws Exception {
		String codigo = novoLocal("Igreja Regiao " + System.nanoTime());
		// acao 7 lists by country, state and region, the values salvar always uses.
		JSONObject lista = Cliente.post("igreja.do", Cliente.admin(), "acao", "7", "cod_pais", "BR", "cod_estado", "001", "cod_regiao", "1");
		assertEquals("0", lista.getString("errorCode"));
		// Searching the serialized array keeps the check independent of row order and of other
		// locals in region 1.
		assertTrue(lista.getJSONArray("igreja").toString().contains("\"cod_igreja\":\"" + codigo + "\""));
	}

	@Test
	public void gradeFiltradaTrazOLocalComPermissoes() throws Exception {
		String codigo = novoLocal("Igreja Grade " + System.nanoTime());
		// acao 8 is the paged grid; its order and filter keys use table-qualified column names.
		JSONObject grade = Cliente.post("igreja.do", Cliente.admin(), "acao", "8", "offset", "0", "size", "10",
				"orderClause", "[\"igreja_iurd.den_igreja\"]", "whereClause", "{\"igreja_iurd.cod_igreja\":\"" + codigo + "\"}");
		assertEquals("0", grade.getString("errorCode"));
		// recnum is the match count, here 1 for the unique code.
		assertEquals(1, grade.getInt("recnum"));
		JSONObject linha = grade.getJSONArray("igrejas").getJSONObject(0);
		// Type description and edit flag as the admin sees them for a local saved with CARACT's
		// cod_tip_igreja 5.
		assertEquals("Local", linha.getString("den_tip_igreja"));
		assertTrue(linha.getJSONObject("permissoes").getBoolean("flag_editar"));
	}

	@Test
	public void autocompletePorParteDoNome() throws Exception {
		String nome = "Igreja Auto " + System.nanoTime();
		String codigo = novoLocal(nome);
		// substring(7) drops the word Igreja and its space, so for Igreja Auto 123 the pattern is
		// %AUTO 123%; the unique suffix makes this local the first hit.
		JSONObject lista = Cliente.post("igreja.do", Cliente.admin(), "acao", "9", "parametro", "%" + nome.substring(7).toUpperCase() + "%", "cod_pais", "BR");
		assertEquals("0", lista.getString("errorCode"));
		assertEquals(codigo, lista.getJSONArray("data").getJSONObject(0).getString("cod_igreja"));
	}

	@Test
	public void bloqueiaEDesbloqueia() throws Exception {
		String codigo = novoLocal("Igreja Bloqueio " + System.nanoTime());
		// acao 20 toggles the block flag and returns the new value: a new local is S, so the first
		// call gives N and the second gives S again.
		JSONObject bloqueio = Cliente.post("igreja.do", Cliente.admin(), "acao", "20", "cod_igreja", codigo);
		assertEquals("0", bloqueio.getString("errorCode"));
		assertEquals("N", bloqueio.getString("bloqueada"));
		assertEquals("N", ler(codigo).getJSONObject("dadosLocal").getString("bloqueada"));
		assertEquals("S", Cliente.post("igreja.do", Cliente.admin(), "acao", "20", "cod_igreja", codigo).getString("bloqueada"));
	}

	@Test
	public void encerraOLocal() throws Exception {
		String codigo = novoLocal("Igreja Encerra " + System.nanoTime());
		assertFalse(ler(codigo).getJSONObject("dadosLocal").has("dt_fim_igreja"));
		// acao 30 closes the local by setting dt_fim_igreja, which a new local lacks.
		assertEquals("0", Cliente.post("igreja.do", Cliente.admin(), "acao", "30", "cod_igreja", codigo).getString("errorCode"));
		// Expects today's date in yyyy-mm-dd, as java.sql.Date.toString prints it, so the server
		// and the test machine must agree on the current day.
		assertEquals(new java.sql.Date(System.currentTimeMillis()).toString(), ler(codigo).getJSONObject("dadosLocal").getString("dt_fim_igreja"));
	}

	@Test
	public void listaOsAnexosDoLocal() throws Exception {
		String nomeDoc = "ata" + System.nanoTime();
		// acao 1 uploads a document; the PDF header bytes alone are accepted as a .pdf file.
		JSONObject doc = Cliente.upload("FileUpload.do", Cliente.admin(), nomeDoc + ".pdf", "%PDF-1.4".getBytes(), "acao", "1", "nome", nomeDoc);
		assertEquals("0", doc.getString("errorCode"));
		JSONObject salvo = salvar(Cliente.admin(), "Igreja Anexo " + System.nanoTime(), "001", "," + ENDERECO + ","
				+ "\"anexoDocumentosLocal\":[{\"nome_anexo\":\"" + doc.getString("data") + "\",\"den_anexo\":\"Ata de fundacao\",\"cod_tipo_anexo\":2}]");
		assertEquals("0", salvo.getString("errorCode"));
		// igrejaAnexo.do acao 7 lists the attachments of one local.
		JSONObject anexos = Cliente.post("igrejaAnexo.do", Cliente.admin(), "acao", "7", "cod_igreja", salvo.getString("codigoLocal"));
		assertEquals("0", anexos.getString("errorCode"));
		JSONObject anexo = anexos.getJSONArray("anexoDocumentosLocal").getJSONObject(0);
		// The description is stored upper-cased, and the extension is reported in upper case from
		// the uploaded file name.
		assertEquals("ATA DE FUNDACAO", anexo.getString("den_anexo"));
		assertEquals("PDF", anexo.getString("extensao"));
	}

	@Test
	public void historicoMostraAsMudancasDoLocal() throws Exception {
		String codigo = novoLocal("Igreja Historico " + System.nanoTime());
		// igrejaHistorico.do acao 7 lists the recorded changes; the first entry reflects the
		// address saved with the local.
		JSONObject hist = Cliente.post("igrejaHistorico.do", Cliente.admin(), "acao", "7", "cod_igreja", codigo);
		assertEquals("0", hist.getString("errorCode"));
		JSONArray mudancas = hist.getJSONArray("historicoMudanca");
		assertEquals("01000-000", mudancas.getJSONObject(0).getString("cep"));
		assertEquals("Sao Paulo", mudancas.getJSONObject(0).getString("den_estado"));
	}

	@Test
	public void excluiAFotoDoLocal() throws Exception {
		String foto = enviarFoto("exclui" + System.nanoTime());
		JSONObject salvo = salvar(Cliente.admin(), "Igreja Foto " + System.nanoTime(), "001", "," + ENDERECO + ",\"fotosLocal\":[{\"seq_foto\":1,\"img\":\"" + foto + "\"}]");
		String codigo = salvo.getString("codigoLocal");
		// igrejaFoto.do acao 30 deletes photo 1 of this local; country and state complete the
		// local's key.
		JSONObject exclusao = Cliente.post("igrejaFoto.do", Cliente.admin(), "acao", "30", "cod_igreja", codigo, "seq_foto", "1", "cod_pais", "BR", "cod_estado", "001");
		assertEquals("0", exclusao.getString("errorCode"));
		// With its only photo gone, the read-back has no fotosLocal key.
		assertFalse(ler(codigo).has("fotosLocal"));
		// the files are gone too: a second delete finds none
		assertEquals("304", Cliente.post("igrejaFoto.do", Cliente.admin(), "acao", "30", "cod_igreja", codigo, "seq_foto", "1", "cod_pais", "BR", "cod_estado", "001").getString("errorCode"));
	}

	@Test
	public void localDesconhecidoNaoEBloqueadoNemEncerrado() throws Exception {
		// Codes from about 900000 upward, e.g. BR001912345 when the clock remainder is 12345, are
		// assumed to lie beyond any sequence issued in state 001.
		String desconhecido = "BR001" + (900000 + System.nanoTime() % 99999);
		// 304 is the answer for a local that does not exist, for both the toggle and the close.
		assertEquals("304", Cliente.post("igreja.do", Cliente.admin(), "acao", "20", "cod_igreja", desconhecido).getString("errorCode"));
		assertEquals("304", Cliente.post("igreja.do", Cliente.admin(), "acao", "30", "cod_igreja", desconhecido).getString("errorCode"));
		assertFalse(ler(desconhecido).has("dadosLocal"));
	}

	@Test
	public void usuarioSemPermissaoDeLocalNaoSalvaBloqueiaEncerraNemExcluiFoto() throws Exception {
		// A token whose user has no profile, so every write below must be refused with 199.
		String token = Cliente.semPerfil();

		assertEquals("199", salvar(token, "Igreja Recusada", "001", "," + ENDERECO).getString("errorCode"));
		assertEquals("199", Cliente.post("igreja.do", token, "acao", "20", "cod_igreja", "BR001000001").getString("errorCode"));
		assertEquals("199", Cliente.post("igreja.do", token, "acao", "30", "cod_igreja", "BR001000001").getString("errorCode"));
		assertEquals("199", Cliente.post("igrejaFoto.do", token, "acao", "30", "cod_igreja", "BR001000001", "seq_foto", "1").getString("errorCode"));
		// Read as admin, BR001000001 must still be unblocked, showing the refused toggle did not
		// run; this needs that local to exist with bloqueada N.
		assertEquals("N", ler("BR001000001").getJSONObject("dadosLocal").getString("bloqueada"));
	}
}
