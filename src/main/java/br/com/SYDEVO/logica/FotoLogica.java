/*
 * Produces resized JPEG copies of an uploaded person photo and records the photo through FotoDAO.
 * salva copies person and path data from PessoasForm into a PreviewForm, overlays the pessoa.foto
 * object from the form's JSON, and calls gerarFoto; only when that returns code "0" does it update
 * or insert the database row and attach the temporary source file to the reply. gerarFoto checks
 * the source file, the target folder and each output file with contidoEm, optionally crops, and
 * writes five fixed sizes. Errors come back as code 101 in the reply rather than as exceptions.
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.PreviewForm;
import br.com.SYDEVO.jdbc.dao.FotoDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoasForm;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;

import javax.imageio.ImageIO;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class FotoLogica implements ILogica{
	
	private Connection connection;
	FotoDAO dao;
	JSONObject j = new JSONObject();	
	JSONObject jPessoa = new JSONObject();
	JSONObject json = new JSONObject();
	JSONObject jObject = new JSONObject();	
	private Simplifying s = new Simplifying();
	
	public FotoLogica(Connection connection) {
		this.connection = connection;
		this.dao = new FotoDAO(this.connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		PreviewForm previewForm = new PreviewForm();
		
			previewForm.setCod_pessoa(pessoa.getCod_pessoa());
			previewForm.setCaminho(pessoa.getCaminho());
			previewForm.setCod_pais(pessoa.getCod_pais_pessoa());
			previewForm.setCod_estado(pessoa.getCod_estado_natural());
			previewForm.setCod_usuario(pessoa.getCod_usuario());
		// getDordaRen must hold JSON with pessoa.foto; JsonToBean then copies its crop values and
		// image name over the fields set above.
		JSONObject fotoJson =  new JSONObject(pessoa.getDordaRen());
			fotoJson = fotoJson.getJSONObject("pessoa").getJSONObject("foto");

			previewForm = s.JsonToBean(previewForm, fotoJson);
			
		JSONObject jFoto = gerarFoto(previewForm);
		
		// Nothing is saved to the database unless all five images were written, since code "0" is
		// set only after the loop.
		if(jFoto.getString("errorCode").equals("0")){
	//		Faz a consulta se já há uma foto cadastrada
			if(dao.isEntidadeExiste(previewForm)){	// Altera a foto
				j = dao.altera(previewForm);
			}else{	// insere foto
				j = dao.insere(previewForm);
			}	
			// arquivosTEMP holds the temporary source File that gerarFoto read; its first entry is
			// copied to the DAO reply.
			j.append("arquivosTEMP", jFoto.getJSONArray("arquivosTEMP").get(0));
		}else{
			j = jFoto;
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		return dao.seleciona(form);
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
	
	/**
	 * Método que recorta as fotos e deixa na pasta no servidor (web-app) com 5 resoluções.
	 * 	_big
	 * 	_normal
	 * 	_thumb
	 * 	_tablet
	 * 	_ipad
	 * @param foto
	 * @return JSONObject com o resultado e o arquivo temporário usado
	 * @throws JSONException 
	 */
	public JSONObject gerarFoto(PreviewForm foto) throws JSONException {
		JSONObject j = new JSONObject();
		// The lower-cased name is what gets joined to the temp folder for the lookup.
		String img = foto.getImg().toLowerCase();
		String codigo = foto.getCod_pessoa();
		int x = 0, y = 0, w =0, h = 0; 
		
		try{
			// Recebe os valores do crop
			if (foto.getX() != null){
				// Crop values are read only when X is set; in that case Y, W and H are parsed too,
				// and without X the whole image is scaled.
				x = Integer.parseInt(foto.getX());
				y = Integer.parseInt(foto.getY());
				w = Integer.parseInt(foto.getW());
				h = Integer.parseInt(foto.getH());
			}

			String temp = foto.getCaminho()+ "fotosTMP";
			// The final folder is fotosPessoa/<country>/<state> under caminho; it must resolve
			// inside fotosPessoa and is created when absent.
			String definitivo = foto.getCaminho()+ "fotosPessoa/"+foto.getCod_pais()+"/"+foto.getCod_estado();
			if(!contidoEm(new File(foto.getCaminho()+ "fotosPessoa"), new File(definitivo)))
				throw new FileNotFoundException("diretorio");
			if(!(new File(definitivo)).exists())	
				if(!(new File(definitivo)).mkdirs())
					throw new FileNotFoundException("diretorio");
			// Replacing caminho with the final folder means the PreviewForm that salva later hands
			// to the DAO carries that folder.
			foto.setCaminho(definitivo);
			File arq = new File(temp+"/"+img);
			if(!contidoEm(new File(temp), arq))
				throw new FileNotFoundException("file");
			
			//Valida se o arquivo existe, para conseguir trabalhar
			if(!arq.exists())
				throw new FileNotFoundException("file");

			BufferedImage image = ImageIO.read(arq);	
			if(image == null)
				throw new IOException("imagem");
			
			int new_w = 0, new_h = 0;
			String modelo = null; 
			
			// Five passes, one per size; each stretches the source or crop to exactly new_w by
			// new_h without keeping its aspect ratio, e.g. pass 0 writes <codigo>_big.jpg at 197
			// by 276.
			for(int k = 0; k <= 4; k++){
				switch (k) {
				case 0:	
						new_w = 197; 			// resolution x
						new_h = 276; 			// resolution y
						modelo = "_big";
						break;
				case 1:	
						new_w = 107; 			// resolution x
						new_h = 150; 			// resolution y
						modelo = "_normal";
						break;
				case 2:	
						new_w = 30; 			// resolution x
						new_h = 42; 			// resolution y
						modelo = "_thumb";
						break;
				case 3:	
						new_w = 102;			// resolution x
						new_h = 98;				// resolution y
						modelo = "_tablet";
						break;
				case 4:	
						new_w = 280;			// resolution x
						new_h = 374;			// resolution y
						modelo = "_ipad";
						break;
				}
				// New image for the cropped part.				
				BufferedImage new_img  = new BufferedImage(new_w, new_h, BufferedImage.TYPE_INT_RGB);			
				Graphics2D g = new_img.createGraphics();
				
				// Graphics configuration
				g.setComposite(AlphaComposite.Src);
				g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);			
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
				g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
				
				// Create the image using the coordinates x,y and the height and width. 
			if(foto.getX() != null)
				g.drawImage(image.getSubimage(x, y, w, h), 0, 0, new_w, new_h, null);
			else
				g.drawImage(image, 0, 0, new_w, new_h, null);
						
				// Graphics are released before writing, once per pass.
				g.dispose();
				
			// Write the new image.
				File saida = new File(definitivo+"/"+codigo+modelo+".jpg");
				if(!contidoEm(new File(definitivo), saida))
					throw new FileNotFoundException("file");
				// Each pass overwrites any earlier file of the same name.
				ImageIO.write(new_img, "jpg", saida);
			}
			// append the temp image file.
			j.append("arquivosTEMP", arq);						

		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");

		} catch(FileNotFoundException e){
			// The message text, "diretorio" or "file", picks the description; both map to code
			// 101.
			if(e.getMessage().contains("diretorio")){
				j.put("errorCode", "101");
				j.put("errorDesc", "Erro: FotoLogica.gerarFoto(): Diretorio nao encontrato");
				System.out.println("FotoDAO.IncluirFoto()" + e);
			}
			if(e.getMessage().contains("file")){
				j.put("errorCode", "101");
				j.put("errorDesc", "Erro: FotoLogica.gerarFoto(): Arquivo nao encontrato");
				System.out.println("FotoDAO.IncluirFoto()" + e);
			}
		} catch (IOException e) {
			// IOException covers unreadable images and getCanonicalPath failures; it must be
			// caught after FileNotFoundException because that class extends IOException.
			j.put("errorCode", "101");
			j.put("errorDesc", "Erro: FotoLogica.gerarFoto(): Erro ao gerar o Arquivo");
			System.out.println("FotoDAO.IncluirFoto()" + e);
		} 		
		return j;
	}
	
	/**
	 * Returns true when arquivo resolves to base or to a path below it. Canonical paths resolve
	 * ".." and links, so with base /app/fotosTMP an img of "../x.jpg" gives /app/x.jpg and fails;
	 * the added separator keeps /app/fotosTMP2/x.jpg from matching /app/fotosTMP.
	 */
	private boolean contidoEm(File base, File arquivo) throws IOException {
		String b = base.getCanonicalPath();
		String a = arquivo.getCanonicalPath();
		return a.equals(b) || a.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
	}
}
