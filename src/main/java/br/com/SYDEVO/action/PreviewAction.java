/*
 * Turns an uploaded temporary photo into four resized copies for a person or a child record, then
 * deletes the temporary file. The form supplies the temporary file name (img), the owner code used
 * to name the outputs, an action that picks the destination folder, and optional crop coordinates.
 * dentroDe confirms that the lookup path and each output path stay inside their base folders
 * before they are used. The result is reported as JSON errorCode 0 or 1.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.PreviewForm;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PreviewAction extends Action {

    public ActionForward execute(ActionMapping map, ActionForm form,
            HttpServletRequest req, HttpServletResponse res) throws Exception {

        PreviewForm arquivoForm = (PreviewForm) form;
        String img = arquivoForm.getImg();
        String codigo = arquivoForm.getCod_pessoa();
        JSONObject j = new JSONObject();
        int x = 0, y = 0, w = 0, h = 0;

        if (arquivoForm.getX() != null) {
            // When X is sent, Y, W and H are required too. A missing or non-numeric one throws
            // NumberFormatException here, before the try block, so it escapes execute.
            x = Integer.parseInt(arquivoForm.getX());
            y = Integer.parseInt(arquivoForm.getY());
            w = Integer.parseInt(arquivoForm.getW());
            h = Integer.parseInt(arquivoForm.getH());

        }

        String context = getServlet().getServletContext().getContextPath().replace("/", "").toLowerCase();        
         // Example: context path "/sydevo" gives "sydevo", and a real path "/srv/webapps/sydevo/"
         // becomes "/srv/webapps//sydevo_fotos/fotosTMP/". Every occurrence of the context name in
         // the lowercased path is replaced, not only the last folder.
         String temp = getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context,"/sydevo_fotos") + "fotosTMP/";
         String definitivo = "";
                 
        String[] extensao = {"jpg", "jpeg", "gif", "png","tiff","pjpeg","x-png"};

        // Acao 0 stores the copies in fotosPessoa and 1 stores them in fotosCriancas, both beside
        // fotosTMP.
        switch (arquivoForm.getAcao()) {
            case 0:
                definitivo = getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context,"/sydevo_fotos") + "fotosPessoa";
                break;
            case 1:
                definitivo = getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context,"/sydevo_fotos") + "fotosCriancas";
                break;
        }

        /*
         * Testa as possiveis extensoes para achar a foto na temporaria;
         */

        File arq = new File(temp + "/" + img + "." + extensao[0]);
        // The containment check runs on the .jpg candidate. The later candidates differ from it
        // only in extension.
        if (!dentroDe(new File(temp), arq)) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro ao salvar a Imagem");
            res.getWriter().write(j.toString());
            return null;
        }
        int i = 0;
        // Tries jpg first, then each further extension up to index 6. If none exists, arq ends at
        // the last one and ImageIO.read fails on it, which the catch turns into errorCode 1. i is
        // kept because it also picks the output format.
        while (arq.exists() == false && i < 6) {
            i++;
            arq = new File(temp + "/" + img + "." + extensao[i]);
        }
        try {
            System.out.println("Pegando a Imagem " + img);
            BufferedImage image = ImageIO.read(arq);
            String modelo = null;

            int new_w = 0;
            int new_h = 0;
            // Each pass renders one size: 197x276 big, 107x150 normal, 30x42 thumb and 102x98
            // tablet. The first three share a height-to-width ratio near 1.4, while tablet is
            // almost square, so the source is stretched to fit.
            for (int k = 0; k < 4; k++) {             

                switch (k) {
                    case 0:
                       // Grande
                        new_w = 197;
                        new_h = 276;
                        modelo = "_big";                        
                        break;
                    case 1:
                        // Normal
                        new_w = 107;
                        new_h = 150;
                        modelo = "_normal";                        
                        break;
                    case 2:
                       // Pequeno
                        new_w = 30;
                        new_h = 42;
                        modelo = "_thumb";                                    
                        break;
                    case 3:
                       // tablet
                        new_w = 102;
                        new_h = 98;
                        modelo = "_tablet";       
                        break;
                }
                    // TYPE_INT_RGB has no alpha channel, so the outputs carry no transparency even
                    // for GIF or PNG sources.
                    BufferedImage new_img = new BufferedImage(new_w, new_h, BufferedImage.TYPE_INT_RGB);

                    Graphics2D g = new_img.createGraphics();
                    g.setComposite(AlphaComposite.Src);
                    g.setRenderingHint(RenderingHints.KEY_RENDERING,
                            RenderingHints.VALUE_RENDER_QUALITY);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                            RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                    g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                            RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                    
                    if (arquivoForm.getX() != null) {
                        // getSubimage throws if the rectangle x,y,w,h reaches outside the source.
                        // The crop is scaled to the target size whatever its own ratio.
                        g.drawImage(image.getSubimage(x, y, w, h), 0, 0, new_w, new_h, null);
                    } else {
                        g.drawImage(image, 0, 0, new_w, new_h, null);
                    }
                    g.dispose();
                    System.out.println("Salvando a Imagem " + definitivo + "/" + codigo + modelo + "." + extensao[i]);                    
                    File destino = new File(definitivo + "/" + codigo + modelo + "." + extensao[i]);
                    // Rejects an owner code whose resolved path leaves the destination folder,
                    // such as one containing "../".
                    if (!dentroDe(new File(definitivo), destino)) {
                        throw new IOException("Caminho invalido: " + codigo);
                    }
                    // ImageIO.write returns false when no writer handles the format name, and the
                    // throw sends the request to the error reply. Copies written in earlier passes
                    // stay on disk.
                    if (!ImageIO.write(new_img, extensao[i], destino)) {
                        throw new IOException("Formato nao suportado: " + extensao[i]);
                    }
            }
            
            System.out.println("Apagando Temporaria");
            // Reached only after all four copies are saved, so any failure keeps the temporary
            // file.
            arq.delete();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            res.getWriter().write(j.toString());
        } catch (Exception e) {
            System.err.println(e);
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro ao salvar a Imagem");
            res.getWriter().write(j.toString());
        }

        return null;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments and links. The separator is
     * appended so that base "/f/fotos" does not accept "/f/fotosX/a.jpg".
     */
    private static boolean dentroDe(File base, File arquivo) throws IOException {
        String basePath = base.getCanonicalPath();
        String caminho = arquivo.getCanonicalPath();
        String prefixo = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return caminho.startsWith(prefixo);
    }
}
