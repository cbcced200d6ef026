/*
 * Drives the upload and preview endpoints over HTTP and checks the files they write by reading
 * them back from disk with ImageIO. Each test encodes blank images in memory with imagem and sends
 * them through envia. It then finds the stored file with arquivo, under the folder named by the
 * sgiurd.fotos system property. Names carry System.nanoTime so each run uses fresh names, which
 * the no-overwrite checks need. The preview tests upload first, because they crop the file that
 * the upload left in fotosTMP.
 */
package br.com.SYDEVO.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;

/** FileUpload.do (acao 0, 1, 2, 3, 10) and preview.do (acao 0, 1): the files land under sydevo_fotos. */
public class FileUploadTest {

	/**
	 * Encodes a blank image of the given size and BufferedImage type into the given ImageIO format
	 * and returns the bytes; callers pair jpg with TYPE_INT_RGB and png with either type.
	 */
	static byte[] imagem(String formato, int largura, int altura, int tipo) throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(largura, altura, tipo), formato, saida);
		return saida.toByteArray();
	}

	static File arquivo(String pasta, String nome) {
		// Resolves pasta/nome under the folder in the sgiurd.fotos property, so the tests read the
		// server's output straight from the path it writes to.
		return new File(System.getProperty("sgiurd.fotos"), pasta + "/" + nome);
	}

	private static JSONObject envia(String acao, String nome, String arquivo, byte[] dados) throws Exception {
		// Posts one file to FileUpload.do with the literal token "null" instead of an admin token;
		// acao picks the kind of upload and nome the stored base name.
		return Cliente.upload("FileUpload.do", "null", arquivo, dados, "acao", acao, "nome", nome);
	}

	@Test
	public void fotoPessoaLandsInFotosTmpReducedToFit() throws Exception {
		String nome = "Foto" + System.nanoTime();
		JSONObject resposta = envia("0", nome, "retrato.jpg", imagem("jpg", 1000, 800, BufferedImage.TYPE_INT_RGB));
		assertEquals(0, resposta.getInt("errorCode"));
		// The stored name comes back in data and is the only way to find the file.
		BufferedImage gravada = ImageIO.read(arquivo("fotosTMP", resposta.getString("data")));
		// The stored name is the requested nome in lower case plus .jpg, whatever the uploaded
		// file was called.
		assertEquals(nome.toLowerCase() + ".jpg", resposta.getString("data"));
		// 1000x800 scaled by 0.6 gives 600x480: both sides shrink by the same factor, so the
		// aspect ratio is kept.
		assertEquals(600, gravada.getWidth());
		assertEquals(480, gravada.getHeight());
	}

	@Test
	public void fotoPessoaWithDotsInTheFileNameIsAccepted() throws Exception {
		String nome = "Pontos" + System.nanoTime();
		// A file name with extra dots is still taken as a jpg, and the stored name is nome plus
		// .jpg.
		JSONObject resposta = envia("0", nome, "retrato.2024.jpg", imagem("jpg", 100, 80, BufferedImage.TYPE_INT_RGB));
		assertEquals(0, resposta.getInt("errorCode"));
		assertEquals(nome.toLowerCase() + ".jpg", resposta.getString("data"));
		assertTrue(arquivo("fotosTMP", resposta.getString("data")).isFile());
	}

	@Test
	public void documentoLandsUnderUpperCaseNameAndIsNotOverwritten() throws Exception {
		String nome = "Doc" + System.nanoTime();
		JSONObject resposta = envia("1", nome, "contrato.pdf", "%PDF-1.4".getBytes());
		assertEquals(0, resposta.getInt("errorCode"));
		// Documents keep nome and extension in upper case, while fileName reports the name the
		// client sent.
		assertEquals(nome.toUpperCase() + ".PDF", resposta.getString("data"));
		assertEquals("contrato.pdf", resposta.getString("fileName"));
		assertTrue(arquivo("documentosTMP", resposta.getString("data")).isFile());
		// A second upload under the same nome is refused with 300 instead of replacing the first
		// file.
		assertEquals(300, envia("1", nome, "outro.pdf", "%PDF-1.4".getBytes()).getInt("errorCode"));
	}

	@Test
	public void videoLandsInVideosTmpAndIsNotOverwritten() throws Exception {
		String nome = "Video" + System.nanoTime();
		JSONObject resposta = envia("2", nome, "culto.mp4", new byte[] { 0, 0, 0, 24 });
		assertEquals(0, resposta.getInt("errorCode"));
		// The stored file holds exactly the 4 bytes that were sent.
		assertEquals(4, arquivo("videosTMP", resposta.getString("data")).length());
		// The same nome again gives 300 even with different content.
		assertEquals(300, envia("2", nome, "culto.mp4", new byte[] { 1 }).getInt("errorCode"));
	}

	@Test
	public void fotoLocalIsStretchedTo725x255() throws Exception {
		JSONObject resposta = envia("3", "Local" + System.nanoTime(), "fachada.jpg", imagem("jpg", 300, 300, BufferedImage.TYPE_INT_RGB));
		assertEquals(0, resposta.getInt("errorCode"));
		BufferedImage gravada = ImageIO.read(arquivo("fotosTMP", resposta.getString("data")));
		// 300x300 becomes 725x255, so local photos get fixed sides and lose the square shape.
		assertEquals(725, gravada.getWidth());
		assertEquals(255, gravada.getHeight());
	}

	@Test
	public void webcamPngLandsAsJpegUnderTheNameReported() throws Exception {
		String dataUrl = "data:image/png;base64," + Base64.getEncoder().encodeToString(imagem("png", 640, 480, BufferedImage.TYPE_INT_ARGB));
		// There is no file part here: arquivo and dados are null, and the picture travels as a PNG
		// data URL in the image field.
		JSONObject resposta = Cliente.upload("FileUpload.do", "null", null, null, "acao", "10", "nome", "Webcam" + System.nanoTime(), "image", dataUrl);
		assertEquals(0, resposta.getInt("errorCode"));
		BufferedImage gravada = ImageIO.read(arquivo("fotosTMP", resposta.getString("data")));
		// A 640x480 PNG comes back as a readable image 320 wide, half its width.
		assertEquals(320, gravada.getWidth());
	}

	@Test
	public void uploadsRefuseExtensionsOutsideTheirLists() throws Exception {
		String nome = "Errado" + System.nanoTime();
		byte[] dados = imagem("png", 10, 10, BufferedImage.TYPE_INT_RGB);
		// Each acao has its own extension list: png is refused for acao 0, exe for 1, avi for 2
		// and gif for 3, all with 220, while the same bytes are sent each time.
		assertEquals(220, envia("0", nome, "foto.png", dados).getInt("errorCode"));
		assertEquals(220, envia("1", nome, "programa.exe", dados).getInt("errorCode"));
		assertEquals(220, envia("2", nome, "filme.avi", dados).getInt("errorCode"));
		assertEquals(220, envia("3", nome, "foto.gif", dados).getInt("errorCode"));
		// A refused document leaves no file behind.
		assertFalse(arquivo("documentosTMP", nome.toUpperCase() + ".EXE").exists());
	}

	@Test
	public void previewCropsTheUploadedPhotoIntoFourSizes() throws Exception {
		String nome = envia("0", "Prev" + System.nanoTime(), "p.jpg", imagem("jpg", 400, 500, BufferedImage.TYPE_INT_RGB)).getString("data");
		// preview.do takes the base name without extension: prev42.jpg gives prev42.
		String img = nome.substring(0, nome.indexOf('.'));
		String codigo = "P" + System.nanoTime();
		// Crops the 400x500 upload with a 200x280 box at x 10, y 20 for a new person code; this
		// endpoint's errorCode is compared as the string "0".
		JSONObject resposta = Cliente.post("preview.do", Cliente.admin(), "acao", "0", "img", img, "cod_pessoa", codigo, "x", "10", "y", "20", "w", "200", "h", "280");
		assertEquals("0", resposta.getString("errorCode"));
		// Each of the four outputs is checked on one fixed side: big 197 wide, normal 150 high,
		// thumb 30 wide, tablet 98 high.
		assertEquals(197, ImageIO.read(arquivo("fotosPessoa", codigo + "_big.jpg")).getWidth());
		assertEquals(150, ImageIO.read(arquivo("fotosPessoa", codigo + "_normal.jpg")).getHeight());
		assertEquals(30, ImageIO.read(arquivo("fotosPessoa", codigo + "_thumb.jpg")).getWidth());
		assertEquals(98, ImageIO.read(arquivo("fotosPessoa", codigo + "_tablet.jpg")).getHeight());
		// The temporary upload is removed once it has been cropped.
		assertFalse(arquivo("fotosTMP", nome).exists());
	}

	@Test
	public void previewOfChildGoesToFotosCriancasAndMissingPhotoIsRefused() throws Exception {
		String nome = envia("0", "Crianca" + System.nanoTime(), "c.jpg", imagem("jpg", 300, 400, BufferedImage.TYPE_INT_RGB)).getString("data");
		String codigo = "C" + System.nanoTime();
		// acao 1 writes to fotosCriancas instead of fotosPessoa, and no crop box is sent.
		assertEquals("0", Cliente.post("preview.do", Cliente.admin(), "acao", "1", "img", nome.replace(".jpg", ""), "cod_pessoa", codigo).getString("errorCode"));
		assertTrue(arquivo("fotosCriancas", codigo + "_big.jpg").isFile());
		// A base name with no uploaded file behind it gives errorCode 1.
		assertEquals("1", Cliente.post("preview.do", Cliente.admin(), "acao", "0", "img", "naoexiste" + codigo, "cod_pessoa", codigo).getString("errorCode"));
	}
}
