/*
 * Sends mail through mail.do and inspects what arrives by fetching the messages for each recipient
 * with Cliente.mensagens. Plain mail is checked part by part. The two sheet actions attach a PDF,
 * whose first page is read with iText and searched for the printed name. The pastor sheet needs a
 * pastor saved through pastor.do first, which fichaPastor does before asking for the mail.
 * Addresses carry System.nanoTime so each test finds only its own messages, which unica needs when
 * it demands exactly one.
 */
package br.com.SYDEVO.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;

import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/** mail.do: acao 0 plain e-mail, acao 1 pastor sheet and acao 2 person sheet as PDF; the mail is read back from the SMTP stand-in. */
public class MailTest {

	/**
	 * Person sheet data in single-quoted JSON, which org.json accepts; the test re-serializes it
	 * before sending so the server gets standard double-quoted JSON.
	 */
	static final String FICHA_PESSOA = "{'ImgPessoa':'sem_foto.jpg','TituloFicha':'Ficha de Pessoa','NomePessoa':'MARIA DAS DORES',"
			+ "'NascPessoa':'01/02/1980','IdadePessoa':'45','EstadoCivilPessoa':'Casada','InstrucaoPessoa':'Superior','SexoPessoa':'F',"
			+ "'NacionalidadePessoa':'Brasil','NaturalidadePessoa':'SP','FormacaoPessoa':['Letras'],'AtuacaoPessoa':[],"
			+ "'CidadaniaPessoa':['Brasil'],'DocumentosPessoa':['RG 123'],'ContatosPessoa':[{'den_tip_contato':'E-MAIL','val_contato':'m@x.example'}],"
			+ "'IdiomaPessoa':[['Portugues','Fluente']],'EnderecoPessoa':{'pais':'Brasil','estado':'SP','cidade':'Sao Paulo','cep':'01000',"
			+ "'bairro':'Centro','tipo_log':'Rua','endereco':'Direita','numero':'1','complemento':''},'dadosFiel':{'pais':'Brasil','estado':'SP',"
			+ "'regiao':'','cenaculo':'','posicao':'','condicao':'','tipo':'','dt_batismo':'','pastor_batismo':'','ies_batismo_es':'',"
			+ "'dat_ini_obra':'','pastor_consagrado_obreiro':'','tipo_testemunho':'','testemunho':''}}";

	/** pastor.do acaoPastor 0 of a new pastor (name, CPF) with the fields the sheet prints. */
	static final String FICHA_PASTOR = "{'pastor':{'pessoa':{'dados':{'nome':'%s','sexo':'M','dt_nascimento':'1971-03-04','nome_mae':'MAE DELE',"
			+ "'cod_pais_pessoa':'BR','cod_estado_civil':1,'cod_nivel_instr':1,'cod_estado_natural':'001','cod_cidade_natural':'0001'},"
			+ "'documentos':[{'cod_pais':'BR','cod_docum':'1','val_docum1':'%s','tip_docum':'1'}],'contatos':[],'cidadania':[]},"
			+ "'dadosEspirituaisMembro':{'dt_batismo':'1990-01-01','ies_batismo_es':'S','cod_pastor':'55000000000001'},"
			+ "'dadosEspirituaisObreiro':{'dat_ini_obra':'1992-01-01','pastor_cons_obreiro':'55000000000001'},"
			+ "'dadosEspirituaisPastor':{'dt_ini_obra':'1995-01-01','pastor_obra':'55000000000001'}},"
			+ "'pastorIgreja':{'cod_pais':'BR','cod_estado':'001','cod_regiao':'1','cod_igreja':'BR001000001','cod_tipo_pastor':1,"
			+ "'dt_ini_igreja':'1996-01-01','cod_posicao_pastor':1}}";

	/** The only message that reached the address. */
	static Message unica(String email) throws Exception {
		List<Message> mensagens = Cliente.mensagens(email);
		// Exactly one message is required, so a second send to the same address fails the test.
		assertEquals(1, mensagens.size());
		return mensagens.get(0);
	}

	static byte[] bytes(BodyPart parte) throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		// The DataHandler writes the decoded content, so an attachment's bytes come out as they
		// were before transfer encoding.
		parte.getDataHandler().writeTo(saida);
		return saida.toByteArray();
	}

	/** Text of the PDF attached as the second part. */
	static String textoDoPdf(Message mensagem) throws Exception {
		// Part 0 is the message body and part 1 the attachment; only page 1 of the PDF is
		// extracted.
		BodyPart anexo = ((Multipart) mensagem.getContent()).getBodyPart(1);
		assertTrue(anexo.getFileName().endsWith(".pdf"));
		return PdfTextExtractor.getTextFromPage(new PdfReader(bytes(anexo)), 1);
	}

	@Test
	public void emailArrivesWithHtmlBodyAndAttachment() throws Exception {
		String email = "simples" + System.nanoTime() + "@teste.example";
		File anexo = File.createTempFile("anexo", ".txt");
		Files.write(anexo.toPath(), "conteudo do anexo".getBytes(StandardCharsets.UTF_8));
		// filename is an absolute path on this machine, and the attachment must arrive with that
		// file's name and content.
		JSONObject resposta = Cliente.post("mail.do", "null", "acao", "0", "email", email, "email_from", "admin@sgiurd.example",
				"titulo", "Aviso", "texto", "<p>Culto <b>domingo</b></p>", "filename", anexo.getAbsolutePath());
		assertEquals("0", resposta.getString("errorCode"));
		Message mensagem = unica(email);
		assertEquals("Aviso", mensagem.getSubject());
		assertEquals("admin@sgiurd.example", mensagem.getFrom()[0].toString());
		Multipart partes = (Multipart) mensagem.getContent();
		// The HTML text is kept as a text/html body and its markup is not stripped.
		assertTrue(partes.getBodyPart(0).getContentType().startsWith("text/html"));
		assertEquals("<p>Culto <b>domingo</b></p>", partes.getBodyPart(0).getContent());
		assertEquals(anexo.getName(), partes.getBodyPart(1).getFileName());
		assertEquals("conteudo do anexo", new String(bytes(partes.getBodyPart(1)), StandardCharsets.UTF_8));
	}

	@Test
	public void fichaPessoaArrivesAsPdfWithTheName() throws Exception {
		String email = "ficha" + System.nanoTime() + "@teste.example";
		JSONObject resposta = Cliente.post("mail.do", "null", "acao", "2", "email", email, "email_cc", "copia" + email,
				"titulo", "Ficha", "texto", "Segue a ficha", "pdfData", new JSONObject(FICHA_PESSOA).toString());
		assertEquals("0", resposta.getString("errorCode"));
		assertTrue(textoDoPdf(unica(email)).contains("MARIA DAS DORES"));
		assertEquals(1, Cliente.mensagens("copia" + email).size());
	}

	/** Saves a pastor from FICHA_PASTOR, without the optional names when asked, and answers the text of his sheet sent by mail. */
	static String fichaPastor(String nome, boolean semNomes) throws Exception {
		String n = Long.toString(System.nanoTime());
		// Takes the last 11 digits of nanoTime and shapes them as a CPF: digits ending 12345678901
		// give 123.456.789-01.
		String cpf = n.substring(n.length() - 11, n.length() - 8) + "." + n.substring(n.length() - 8, n.length() - 5) + "."
				+ n.substring(n.length() - 5, n.length() - 2) + "-" + n.substring(n.length() - 2);
		// The first %s takes the name and the second the CPF in the document.
		JSONObject dordaRen = new JSONObject(String.format(FICHA_PASTOR, nome, cpf));
		if (semNomes) {
			// Removing these three keys drops each reference to 55000000000001 from the pastor's
			// data.
			dordaRen.getJSONObject("pastor").getJSONObject("dadosEspirituaisMembro").remove("cod_pastor");
			dordaRen.getJSONObject("pastor").getJSONObject("dadosEspirituaisObreiro").remove("pastor_cons_obreiro");
			dordaRen.getJSONObject("pastor").getJSONObject("dadosEspirituaisPastor").remove("pastor_obra");
		}
		JSONObject salvo = Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "0", "dordaRen", dordaRen.toString());
		// On failure the whole response is shown as the assertion message.
		assertEquals(salvo.toString(), "0", salvo.getString("errorCode"));
		String email = "pastor" + n + "@teste.example";
		// data holds the saved pastor's code as the first element of an array.
		JSONObject resposta = Cliente.post("mail.do", Cliente.admin(), "acao", "1", "cod_pessoa", salvo.getJSONArray("data").getString(0),
				"email", email, "titulo", "Ficha do pastor", "texto", "Segue a ficha");
		assertEquals("0", resposta.getString("errorCode"));
		return textoDoPdf(unica(email));
	}

	@Test
	public void fichaPastorArrivesAsPdfWithTheNameAlsoWithoutTheOptionalNames() throws Exception {
		String n = Long.toString(System.nanoTime()), nome = "PASTOR ";
		for (char c : n.substring(n.length() - 8).toCharArray()) {
			// Maps each of the last 8 digits to a letter, '0' to A through '9' to J, so the name
			// has no digits: 03912345 gives ADJBCDEF.
			nome += (char) ('A' + c - '0');
		}
		// The second pastor gets an extra S, so each pastor has his own name and his own CPF.
		String comNomes = fichaPastor(nome, false), semNomes = fichaPastor(nome + "S", true);
		// 55000000000001, who baptized and raised the first, is the seeded ADMINISTRADOR DO SISTEMA
		assertTrue(comNomes.contains(nome) && comNomes.contains("ADMINISTRADOR DO SISTEMA"));
		assertTrue(semNomes.contains(nome + "S") && !semNomes.contains("ADMINISTRADOR DO SISTEMA"));
	}

	@Test
	public void badAddressAndIncompleteSheetAreRefused() throws Exception {
		JSONObject semEndereco = Cliente.post("mail.do", "null", "acao", "0", "email", "nao e endereco", "email_from", "admin@sgiurd.example",
				"titulo", "x", "texto", "x");
		// An address that cannot be parsed gives errorCode 1.
		assertEquals("1", semEndereco.getString("errorCode"));
		String email = "incompleta" + System.nanoTime() + "@teste.example";
		JSONObject semDados = Cliente.post("mail.do", "null", "acao", "2", "email", email, "titulo", "x", "texto", "x",
				"pdfData", "{'NomePessoa':'SO O NOME'}");
		// A sheet holding only the name is refused with 1, and nothing is sent to the address.
		assertEquals("1", semDados.getString("errorCode"));
		assertEquals(0, Cliente.mensagens(email).size());
	}
}
