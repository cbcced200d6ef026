/*
 * Handles a Struts upload form whose action code picks one of five branches: JPEG photos (0 and
 * 3), documents (1), videos (2) and a base64-encoded image string (10). Each upload branch checks
 * the file extension against its own list, then writes into a subfolder of a directory derived
 * from the web application's real path. Photo branches re-read the written bytes, scale the image
 * and overwrite the file. Replies are JSON with errorCode, errorDesc and data, the stored file
 * name. The photo lookup path replies with plain text instead. arquivoNoDiretorio builds every
 * target path so that it cannot leave its folder.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.FotoForm;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.json.JSONObject;


public class FotoAction extends Action {

	@Override
	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		
		FotoForm arquivoForm = (FotoForm) form;
		FormFile arquivo = arquivoForm.getArquivo();
		JSONObject j = new JSONObject();
		boolean flag = false;
		System.out.println("ACTION FILEUPLOAD.DO - versao. 20130529.01");
		
		String fileName = arquivoForm.getNome();
		// The context path with slashes removed and lowercased, e.g. "/SYDEVO" becomes "sydevo";
		// it is used to find the application folder inside the real path.
		String context = getServlet().getServletContext().getContextPath().replace("/", "").toLowerCase();

		// Every occurrence of the context name in the lowercased real path becomes "sydevo_fotos",
		// so files land in a sibling folder of the deployed application, e.g. ".../sydevo/"
		// becomes ".../sydevo_fotos/". Branch folder names are appended directly to this string.
		String temp = getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context, "sydevo_fotos");

		System.out.println(temp); 
					
		// Plain-text reply of the lookup branches; it stays empty when no matching photo exists.
		String retorno = "";
		// Shared index into the branch's extension array; cases 0 and 3 advance it to the matching
		// entry and then use extensao[i] for both the stored suffix and the ImageIO format name.
		int i =0;
		
			// Action codes other than 0, 1, 2, 3 and 10 write nothing and just return null.
			switch (arquivoForm.getAcao()) {
			case 0:
				try {

					// This first test is case-sensitive, so a name such as "a.Jpg" fails and gets
					// error 220.
					String[] extensao = { "jpg", "jpeg", "JPG", "JPEG" };

					temp += "fotosTMP";
					flag = false;
					System.out.println(temp);
					if (!new File(temp).exists()) {
						new File(temp).mkdirs();
					}

					for (int k = 0; k < extensao.length; k++) {

						// The extension is the text after the last dot; with no dot, lastIndexOf
						// gives -1 and the whole name is compared. A null upload sets the flag
						// without reading a name, which routes the request to the lookup path
						// below.
						if (arquivo == null || arquivo.getFileName().substring(arquivo.getFileName().lastIndexOf(".")+ 1, arquivo.getFileName().length()).equals(extensao[k])) {
							flag = true;
						}
					}
					if (flag) {
						
						// Lookup path, taken with no upload and a name of 15 to 17 characters: it
						// looks in fotosPessoa for name.jpg, .jpeg, .JPG and .JPEG in that order
						// and writes back the first one found.
						if (fileName.length() > 14 && fileName.length() < 18 && arquivo == null) {

							String local = getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context, "sydevo_fotos/");
							local += "fotosPessoa/";
							System.out.println(local);

							File foto = new File(local + fileName + "."+ extensao[0]);

							// i advances one candidate per pass and stops at the first existing
							// file; if none exists it ends at the last index and the empty reply
							// is written.
							for (;!foto.exists();) {
								if ((extensao.length-1) > i) {
									foto = new File(local + fileName + "."+ extensao[++i]);
								} else {
									break;
								}
							}
							if (foto.exists()) {
								foto = null;
								retorno = fileName + "." + extensao[i];
								res.getWriter().write(retorno);
							} else {
								res.getWriter().write(retorno);
							}
						}
						else {

							String extensaoArquivo = arquivo.getFileName().substring(arquivo.getFileName().lastIndexOf(".") + 1,arquivo.getFileName().length());

							// Case-insensitive search for the matched extension's index, e.g.
							// "foto.JPG" stops at i=0 because "jpg" matches, so the photo is
							// stored with a lowercase ".jpg" suffix.
							for (; !(extensaoArquivo.equalsIgnoreCase(extensao[i]));) {
								if ((extensao.length - 1) > i) {
									i++;
								} else {
									break;
								}
							}
							if (extensaoArquivo.equalsIgnoreCase(extensao[i])) {
								
								byte[] fileData = arquivo.getFileData();
								// An empty name gives HTTP 400 and nothing is written.
								if (!fileName.equals("")) {

									System.out.println("Gravando Imagem, path: " + temp + "\\"+ fileName.toUpperCase().trim() + "."+ extensao[i]);

									// No existence check here, so a photo with the same
									// lowercased, trimmed name is replaced.
									File fileToCreate = arquivoNoDiretorio(temp, fileName.toLowerCase().trim() + "."+ extensao[i].toLowerCase());
									try {
									// The raw upload is written first because the scaling below
									// reads the image back from this same file.
									FileOutputStream fileOutStream = new FileOutputStream(fileToCreate);
									fileOutStream.write(fileData);
									fileOutStream.flush();
									fileOutStream.close();
									
									BufferedImage imagem = ImageIO.read(fileToCreate);
									// ImageIO.read returns null when no reader accepts the bytes;
									// throwing sends control to the catch below, which deletes the
									// raw file.
									if (imagem == null) {
										throw new IOException("Imagem invalida: " + fileToCreate.getName());
									}
									Double novaImgLargura = (double) imagem.getWidth();
									Double novaImgAltura = (double) imagem.getHeight();
									Double imgProporcao = null;
									Double imgLargura = 0.0;
									Double imgAltura = 0.0;
									
									// Bounding box follows orientation: landscape gets 640x480;
									// portrait or square gets 480x640.
									if(novaImgAltura < novaImgLargura){
										imgLargura = 640.0;
										imgAltura = 480.0;
									}
									else{
										imgLargura = 480.0;
										imgAltura = 640.0;
									}
									 
									// reduz a imagem mantendo a proporcao ate caber no limite
									if(novaImgLargura >= imgLargura){
										// Width reaches the limit: the width is pinned to the
										// limit and the height comes from the ratio, then the
										// width drops one pixel at a time until the height fits.
										// E.g. 2000x1600 in the 640x480 box has ratio 0.8; width
										// 640 gives 512, and the loop ends at width 600 with
										// height 480.
										imgProporcao = novaImgAltura / novaImgLargura;
										novaImgLargura = imgLargura;
										novaImgAltura = novaImgLargura * imgProporcao;
										while(novaImgAltura > imgAltura){
											imgLargura = imgLargura - 1;
											novaImgLargura = imgLargura;
											novaImgAltura = novaImgLargura * imgProporcao;
										}
									}
									else if(novaImgAltura >= imgAltura){
										// Only the height reaches its limit: the same stepping
										// with roles swapped, shrinking the height until the width
										// fits. An image under both limits keeps its original
										// size.
										imgProporcao = novaImgLargura / novaImgAltura;
										novaImgAltura = imgAltura;
										novaImgLargura = (novaImgAltura * imgProporcao);
										while(novaImgLargura > imgLargura){
											imgAltura = imgAltura - 1;
											novaImgAltura = imgAltura;
											novaImgLargura = novaImgAltura * imgProporcao;
										}
									}
									
									// intValue truncates, so a computed 480.8 becomes 480;
									// TYPE_INT_RGB has no alpha channel.
									BufferedImage novaImagem = new BufferedImage(novaImgLargura.intValue(),novaImgAltura.intValue(),BufferedImage.TYPE_INT_RGB);
									Graphics2D g = novaImagem.createGraphics();
									
									// Src composite plus bicubic, quality hints make drawImage
									// give a smooth resample into the new size.
									g.setComposite(AlphaComposite.Src);
									g.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
									g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
									g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
									g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
									g.drawImage(imagem, 0, 0, novaImgLargura.intValue(), novaImgAltura.intValue(), null);
									g.dispose();
			
									// The scaled image overwrites the raw upload, encoded with the
									// matched extension as the format name.
									ImageIO.write(novaImagem, extensao[i], fileToCreate);
									} catch (Exception e) {
										// On any failure after the file is opened, the partial or
										// unscaled file is removed before the error reaches the
										// outer handler.
										fileToCreate.delete();
										throw e;
									}
									// On success, data holds the stored name, e.g. "foto123.jpg"
									// for name "Foto123 " and upload "x.JPG".
									j.put("errorCode", 0);
									j.put("errorDesc", "Sucesso");
									j.put("data", fileName.toLowerCase().trim()+ "."+ extensao[i]);
									res.getWriter().write(j.toString());
								} else {
									res.sendError(HttpServletResponse.SC_BAD_REQUEST);
								}
								

							} else {
								return null;
							}
						}
					} else {
						// Error 220 means the extension is not in this branch's list.
						j.put("errorCode",
								220);
						j.put("errorDesc",
								"Nao e possivel fazer upload de arquivos com esta extensao.");
						res.getWriter().write(j.toString());
						
					}
				} catch (Exception e) {
					System.out.println("FotoAction.FotoPessoa()" + e);
					// sendError is only possible while nothing has been committed; once JSON has
					// been written the error is only logged.
					if (!res.isCommitted()) {
						res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					}
				}
				break;
				
			case 1:
				try {
					// Accepted document and image extensions, matched case-sensitively, so only
					// all-lowercase or all-uppercase forms pass; arqExtensao keeps the entry that
					// matched.
					String[] extensao = { "pdf", "doc", "docx", "odt", "xls",
							"xlsx", "ods", "pptx", "ppt", "odp", "jpg", "jpeg",
							"png",

							"PDF", "DOC", "DOCX", "ODT", "XLS", "XLSX", "ODS",
							"PPTX", "PPT", "ODP", "JPG", "JPEG", "PNG" };
					
					temp += "documentosTMP";
					
					flag = false;
					
					String arqExtensao = "";

					for (int k = 0; k < extensao.length; k++) {

						String extensaoArquivo = arquivo.getFileName().substring(
								arquivo.getFileName().lastIndexOf(".") + 1,
								arquivo.getFileName().length());

						if (extensaoArquivo.equals(extensao[k])) {
							arqExtensao = extensao[k];
							flag = true;
						}
					}
					if (flag) {

						if (!new File(temp).exists()) {
							new File(temp).mkdirs();
						}
						// Checked again after mkdirs, because creation can fail; error 221 reports
						// a missing folder.
						if (new File(temp).exists()) {
							System.out.println(temp);
							byte[] fileData = arquivo.getFileData();
							// With an empty name nothing is written and the response body stays
							// empty.
							if (!fileName.equals("")) {

								System.out
										.println("Gravando Documento, path: "
												+ temp + "\\"
												+ fileName.toUpperCase().trim());

								// Documents are stored uppercased, e.g. name "doc1" with upload
								// "a.pdf" becomes "DOC1.PDF".
								File fileToCreate = arquivoNoDiretorio(temp, fileName
										.toUpperCase().trim()
										+ "."
										+ arqExtensao.toUpperCase());

								// Existing documents are never overwritten; error 300 is returned
								// instead.
								if (!fileToCreate.exists()) {
									FileOutputStream fileOutStream = new FileOutputStream(
											fileToCreate);

									fileOutStream.write(fileData);
									fileOutStream.flush();
									fileOutStream.close();

									j.put("errorCode", 0);
									j.put("errorDesc", "Sucesso");
									j.put("data", fileName.toUpperCase().trim()+ "." + arqExtensao.toUpperCase());
									// The client's original upload name is returned next to the
									// stored name.
									j.put("fileName", arquivo.getFileName());
									res.getWriter().write(j.toString());
									

									System.out.println("FotoAction.execute()"
											+ fileName.toUpperCase().trim()
											+ "."
											+ arqExtensao.toUpperCase());

								} else {
									j.put("errorCode",
											300);
									j.put("errorDesc",
											"Arquivo do Documento ja existe");
									res.getWriter().write(j.toString());
								}
							}
						} else {
							j.put("errorCode", 221);
							j.put("errorDesc", "Nao foi possivel criar o diretorio de Documentos (documentosTMP)");
							res.getWriter().write(j.toString());
							
						}

					} else {
						j.put("errorCode",
								220);
						j.put("errorDesc",
								"Nao e possivel fazer upload de arquivos com esta extensao.");
						res.getWriter().write(j.toString());
					}

				} catch (Exception e) {
					System.out
							.println("FotoAction.DocumentoPessoa()" + e);
					if (!res.isCommitted()) {
						res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					}
				}
				break;
			case 2:
				try {

					// Video extensions, also matched case-sensitively; the stored name is
					// lowercased, e.g. "CLIP.MP4" under name "Clip" becomes "clip.mp4".
					String[] extensao = { "mp4", "3gp", "MP4", "3GP" };

					temp += "videosTMP";
					flag = false;
					String arqExtensao = "";

					for (int k = 0; k < extensao.length; k++) {

						String extensaoArquivo = arquivo.getFileName().substring(
								arquivo.getFileName().lastIndexOf(".") + 1,
								arquivo.getFileName().length());

						if (extensaoArquivo.equals(extensao[k])) {
							arqExtensao = extensao[k];
							flag = true;
						}
					}
					if (flag) {

						if (!new File(temp).exists()) {
							new File(temp).mkdirs();
						}
						if (new File(temp).exists()) {
							System.out.println(temp);
							byte[] fileData = arquivo.getFileData();
							if (!fileName.equals("")) {

								System.out.println("Gravando Video, path: "
										+ temp + "\\"
										+ fileName.toUpperCase().trim());

								File fileToCreate = arquivoNoDiretorio(temp, fileName
										.toLowerCase().trim()
										+ "."
										+ arqExtensao.toLowerCase());

								// Like documents, an existing video file is kept and error 300 is
								// returned.
								if (!fileToCreate.exists()) {
									FileOutputStream fileOutStream = new FileOutputStream(
											fileToCreate);

									fileOutStream.write(fileData);
									fileOutStream.flush();
									fileOutStream.close();

									j.put("errorCode", 0);
									j.put("errorDesc", "Sucesso");
									j.put("data", fileName.toLowerCase().trim()+ "." + arqExtensao.toLowerCase());
									res.getWriter().write(j.toString());
									
								} else {
									j.put("errorCode", 300);
									j.put("errorDesc", "Arquivo de Video ja existe");
									res.getWriter().write(j.toString());
									
								}
							}
						} else {
							j.put("errorCode",
									221);
							j.put("errorDesc",
									"Nao foi possivel criar o diretorio de Videos (videosTMP)");
							res.getWriter().write(j.toString());
							
						}

					} else {
						j.put("errorCode",
								220);
						j.put("errorDesc",
								"Nao e possivel fazer upload de arquivos com esta extensao.");
						res.getWriter().write(j.toString());
					}

				} catch (Exception e) {
					System.out.println("FotoAction.VideoLocal()" + e);
					if (!res.isCommitted()) {
						res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					}
				}
				break;
				
			case 3:
				try {

					// Same extension rules and folder as case 0; only the lookup folder
					// (fotosLocal) and the scaling differ.
					String[] extensao = { "jpg", "jpeg", "JPG", "JPEG" };

					temp += "fotosTMP";
					flag = false;
					System.out.println(temp);
					if (!new File(temp).exists()) {
						new File(temp).mkdirs();
					}

					for (int k = 0; k < extensao.length; k++) {
						if (arquivo.getFileName().substring(arquivo.getFileName().lastIndexOf(".")+ 1, arquivo.getFileName().length()).equals(extensao[k])) {
							flag = true;
						}
					}
					if (flag) {
						
						// Lookup path as in case 0, but searching fotosLocal.
						if (fileName.length() > 14 && fileName.length() < 18 && arquivo == null) {

							String local = getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context, "sydevo_fotos/");
							local += "fotosLocal/";
							System.out.println(local);

							File foto = new File(local + fileName + "."+ extensao[0]);

							for (;!foto.exists();) {
								if ((extensao.length-1) > i) {
									foto = new File(local + fileName + "."+ extensao[++i]);
								} else {
									break;
								}
							}
							if (foto.exists()) {
								foto = null;
								retorno = fileName + "." + extensao[i];
								res.getWriter().write(retorno);
							} else {
								res.getWriter().write(retorno);
							}
						}
						else {

							String extensaoArquivo = arquivo.getFileName().substring(arquivo.getFileName().lastIndexOf(".") + 1,arquivo.getFileName().length());

							for (; !(extensaoArquivo.equalsIgnoreCase(extensao[i]));) {
								if ((extensao.length - 1) > i) {
									i++;
								} else {
									break;
								}
							}
							if (extensaoArquivo.equalsIgnoreCase(extensao[i])) {
								
								byte[] fileData = arquivo.getFileData();
								if (!fileName.equals("")) {

									System.out.println("Gravando Imagem, path: " + temp + "\\"+ fileName.toUpperCase().trim() + "."+ extensao[i]);

									File fileToCreate = arquivoNoDiretorio(temp, fileName.toLowerCase().trim() + "."+ extensao[i].toLowerCase());

								// Written without an existence check, so a same-named photo is
								// replaced.
								FileOutputStream fileOutStream = new FileOutputStream(fileToCreate);
								fileOutStream.write(fileData);
								fileOutStream.flush();
								fileOutStream.close();

								BufferedImage image = ImageIO.read(fileToCreate);

								// Fixed 725x255 output; the image is stretched to it whatever its
								// aspect ratio.
								int new_w = 725, new_h = 255;
								BufferedImage new_img = new BufferedImage(new_w,
										new_h, BufferedImage.TYPE_INT_RGB);

								Graphics2D g = new_img.createGraphics();
								g.setComposite(AlphaComposite.Src);
								g.setRenderingHint(RenderingHints.KEY_RENDERING,
										RenderingHints.VALUE_RENDER_QUALITY);
								g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
										RenderingHints.VALUE_ANTIALIAS_ON);
								g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
										RenderingHints.VALUE_INTERPOLATION_BICUBIC);
								g.setRenderingHint(
										RenderingHints.KEY_ALPHA_INTERPOLATION,
										RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
								g.drawImage(image, 0, 0, new_w, new_h, null);

								// The resized image replaces the raw upload in the same file.
								ImageIO.write(new_img, extensao[i], fileToCreate);
							}
							j.put("errorCode", 0);
							j.put("errorDesc", "Sucesso");
							j.put("data", fileName.toLowerCase().trim()+ "."+ extensao[i]);
							res.getWriter().write(j.toString());
						

						} else {
							return null;
						}
					}
				} else {
					j.put("errorCode", 220);
					j.put("errorDesc",	"Nao e possivel fazer upload de arquivos com esta extensao.");
					res.getWriter().write(j.toString());
				}
				} catch (Exception e) {
					System.out.println("FotoAction.FotoPessoa()" + e);
					if (!res.isCommitted()) {
						res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					}
				}
				break;
			
			case 10:
				try {

					// This branch reads no uploaded file; the image comes from the form's base64
					// string.
					temp += "fotosTMP";
					flag = false;

					if (!new File(temp).exists()) {
						new File(temp).mkdirs();
				}
					System.out.println("Gravando Foto da Webcam, path: " + temp + "\\" + arquivoForm.getNome());
					// The stored name is always the form name lowercased and trimmed, with ".jpg"
					// added.
					File fileToCreate = arquivoNoDiretorio(temp, arquivoForm.getNome().toLowerCase().trim()+".jpg");

					// An existing file with this name is kept and error 300 is returned.
					if (!fileToCreate.exists()) {
						// descarta o prefixo do data URL antes de decodificar o base64
						String img64 = arquivoForm.getImage().substring(arquivoForm.getImage().indexOf(",") + 1);
						
						// The MIME decoder skips line breaks and other characters outside the
						// base64 alphabet inside the payload.
						Base64.Decoder decoder = Base64.getMimeDecoder();
						byte[] decodedBytes = decoder.decode(img64);
						
						BufferedImage image = ImageIO.read(new ByteArrayInputStream(decodedBytes));
						
						// Output is always 320x240 RGB, stretched whatever the source size.
						BufferedImage new_img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
						Graphics2D g = new_img.createGraphics();
						g.setComposite(AlphaComposite.Src);
						g.setRenderingHint(RenderingHints.KEY_RENDERING,
								RenderingHints.VALUE_RENDER_QUALITY);
						g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
						g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
								RenderingHints.VALUE_INTERPOLATION_BICUBIC);
						g.setRenderingHint(
								RenderingHints.KEY_ALPHA_INTERPOLATION,
								RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
						g.drawImage(image, 0, 0, 320, 240, null);
						
						// Always encoded as JPEG, whatever format the source string held.
						ImageIO.write(new_img, "jpg", fileToCreate);

						j.put("errorCode", 0);
						j.put("errorDesc", "Sucesso");
						j.put("data", fileName.toLowerCase().trim()+ ".jpg");
						res.getWriter().write(j.toString());
						
					} else {
						j.put("errorCode", 300);
						j.put("errorDesc", "Arquivo de Video ja existe");
						res.getWriter().write(j.toString());
				}

				} catch (Exception e) {
					// Failures here are only logged; no error status is sent.
					System.out.println("FotoAction.execute()" + e);
				}
				break;
		}

		// Each branch writes its reply directly, so no forward is returned.
		return null;
	}

	/**
	 * Resolves nome under diretorio and compares canonical paths. Because ".." and links are
	 * resolved, a name like "../x.jpg" falls outside the base and raises IOException. The trailing
	 * separator keeps a sibling such as "fotosTMP2" from passing a prefix test against "fotosTMP".
	 */
	private static File arquivoNoDiretorio(String diretorio, String nome) throws IOException {
		File arquivo = new File(diretorio, nome);
		String base = new File(diretorio).getCanonicalPath() + File.separator;
		if (!arquivo.getCanonicalPath().startsWith(base)) {
			throw new IOException("Nome de arquivo invalido: " + nome);
		}
		return arquivo;
	}

}
