/*
 * Manages the photos of an igreja_foto_iurd record, keyed by cod_igreja and seq_foto, with
 * database rows plus three JPEG files per photo on disk. salvarDadosFoto and salvarDadosFotoCapa
 * check permission, then pass each entry of a "fotosLocal" JSON array to insere. insere calls
 * GerarFoto to turn a temporary upload into thumb, normal and ipad images, then inserts the row or
 * hands over to altera. exclui checks permission, has deletarFotos remove the three files, and
 * only then deletes the row. Most methods write status into the shared JSONObject field j and
 * return it, and isDentroDe confines every path to its base folder.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.form.IgrejaFotoForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import javax.imageio.ImageIO;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaFotoDAO implements IDAO {
    private Connection connection;
    private String sql;
    private PreparedStatement stmt;
    private ResultSet rs;
    /**
     * Helper that turns result rows into JSON and copies JSON fields onto form beans.
     */
    private Simplifying s = new Simplifying();
    /**
     * Shared result object used by every method except GerarFoto, which builds its own. Keys put
     * by an earlier call on the same instance stay in later results unless they are overwritten,
     * and insere replaces this field with the object GerarFoto returns.
     */
    JSONObject j = new JSONObject();
    
    /**
     * The connection is used for every statement and is also passed to UsuarioSGDAO for permission
     * checks; this class never closes it.
     */
    public IgrejaFotoDAO(Connection connection) {
        
        this.connection=connection;
        
    }
    
    /**
     * Lists every photo row of the igreja and appends each one to j under "fotosLocal". When no
     * row matches, no key is added by this call and the result still reports code "0".
     */
    public JSONObject BuscaFotos (IgrejaForm igreja) throws JSONException {
        
        sql="SELECT * FROM igreja_foto_iurd WHERE cod_igreja = ?";
             
        try {
            
            stmt=connection.prepareStatement(sql);
            stmt.setString(1, igreja.getCod_igreja());
            rs=stmt.executeQuery();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            // JSONObject.append creates the "fotosLocal" array on its first use and adds to it
            // after that, so one row still comes back as an array.
            while (rs.next()){
                j.append("fotosLocal", s.toJson(rs));
            }
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            
            stmt.close();
            rs.close();
            
        }catch (SQLException e){
            
             j.put("errorCode", "101");
             j.put("errorDesc", "Erro: IgrejaFotoDAO.BuscasFoto(): Problemas ao busca os dados da foto");
            
        System.out.println("IgrejaFotoDAO.BuscaFotos()"+e);
        fechar(rs, stmt);
            
        }
        
        return j;
    }
    
    /**
     * Looks up one photo by igreja code and seq_foto and appends the row, if found, under
     * "fotosLocal" in the shared j. On SQLException it reports code 101, and the statement and
     * result set stay open.
     */
    public JSONObject BuscaFoto (IgrejaFotoForm igrejaFoto) throws JSONException, java.sql.SQLException {
        
        sql="SELECT * FROM igreja_foto_iurd WHERE cod_igreja = ? AND seq_foto =? ";
        
        try {
            
            stmt=connection.prepareStatement(sql);
            stmt.setString(1, igrejaFoto.getCod_igreja());
            stmt.setInt(2, igrejaFoto.getSeq_foto());
            rs=stmt.executeQuery();
            
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            while (rs.next()){
                j.append("fotosLocal", s.toJson(rs));
            }
            stmt.close();
            rs.close();
            
        }catch (SQLException e){
            
             j.put("errorCode", "101");
             j.put("errorDesc", "Erro: IgrejaFotoDAO.BuscaFoto(): Problemas ao busca os dados da foto");
            
            System.out.println("IgrejaFotoDAO.BuscaFoto()"+e);

        }
        
        return j; 
    }
    
    /**
     * Builds the three stored images for one uploaded file. It reads caminho/fotosTMP/img,
     * optionally crops it, writes thumb, normal and ipad JPEGs under
     * caminho/fotosLocal/pais/estado/igreja, deletes the temporary file and rewrites the form's
     * caminho. It throws FileNotFoundException before any work when a path leaves its base folder
     * or the upload is missing, and it answers 101 when the image step fails.
     */
    public JSONObject GerarFoto (IgrejaFotoForm igrejaFoto) throws JSONException, FileNotFoundException {
        
        // This local object is the one returned, so the caller gets only errorCode and errorDesc
        // and none of the shared keys.
        JSONObject j = new JSONObject();
        
        String img= igrejaFoto.getImg();
        // The file name is lowercased before the lookup, so an upload stored with capitals is
        // found only where the file system ignores case.
        img = img.toLowerCase();
        
        String codigo= igrejaFoto.getCod_igreja();
        
        int x=0;
        int y=0;
        int w=0;
        int h=0;
        
        // Cropping happens only when X is set; Y, W and H are then parsed too, and all four
        // default to 0 otherwise.
        if (igrejaFoto.getX()!=null){
            
            x=Integer.parseInt(igrejaFoto.getX());
            y=Integer.parseInt(igrejaFoto.getY());
            w=Integer.parseInt(igrejaFoto.getW());
            h=Integer.parseInt(igrejaFoto.getH());
            
        }
        
        String temp= igrejaFoto.getCaminho()+"fotosTMP";
        String definitivo= igrejaFoto.getCaminho()+"fotosLocal"+"/"+igrejaFoto.getCod_pais()+"/"+igrejaFoto.getCod_estado()+"/"+igrejaFoto.getCod_igreja();
        
        System.out.println("caminho da temp:"+temp);
        System.out.println("caminho definitivo:"+definitivo);
        
        File baseLocal = new File(igrejaFoto.getCaminho()+"fotosLocal");
        // Checked before mkdirs, so a pais, estado or igreja code holding ".." cannot create
        // folders outside fotosLocal.
        if (!isDentroDe(baseLocal, new File(definitivo))) {
            throw new FileNotFoundException("Foto nao encontrada");
        }
        
        // mkdirs also returns false when the folder already exists, so this message also shows up
        // on every later photo of the same igreja.
        if(!new File(definitivo).mkdirs()) 
            System.out.println("Não foi possivel criar o diretório: "+definitivo);

        File arq=new File(temp+"/"+img);
        System.out.println("arquivo:"+arq);
        
        // The upload must both exist and resolve inside fotosTMP; an img like "../x.jpg" fails the
        // second check.
        if(!arq.exists() || !isDentroDe(new File(temp), arq)){
        
            throw new FileNotFoundException("Foto nao encontrada");

        }

        try {
        
            System.out.println("Pegando a Imagem "+img);
            
            // ImageIO.read returns null for a format it has no reader for. The getWidth call below
            // then throws, and the catch reports 101.
            BufferedImage image= ImageIO.read(arq);
            
            int new_w=0;
            int new_h=0;
            String modelo=null;        
            
            // One pass per variant: k=0 is the 180x135 thumb, k=1 is the normal size and k=2 is
            // the 360x270 ipad image.
            for (int k=0;k<=2;k++){
                
                switch (k){
                    
                    case 0:
                        new_w=180;
                        new_h=135;
                        modelo="_thumb";
                        break;
                    
                    case 1:
                        
                        // The normal variant takes the size of the whole source, not of the crop.
                        // With a 1600x1200 source and a crop of w=800, h=600, the 800x600 region
                        // is stretched to 1600x1200.
                        new_w=image.getWidth();
                        new_h=image.getHeight();  
                        modelo="_normal";
                        break;
                        
                    case 2:
                        new_w=360;
                        new_h=270;
                        modelo="_ipad";
                }
                
                 // TYPE_INT_RGB has no alpha channel, so any transparency in the source is lost in
                 // the JPEG.
                 BufferedImage new_img = new BufferedImage(new_w,new_h,java.awt.image.BufferedImage.TYPE_INT_RGB);
                 
                 Graphics2D g = new_img.createGraphics();
                 
                 // The Src composite writes the source pixels over the blank canvas instead of
                 // blending them, and the hints ask for bicubic, quality scaling.
                 g.setComposite( AlphaComposite.Src );
                 g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                 g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                 g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                 g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

                 if (igrejaFoto.getX()!=null){
                    // getSubimage throws if x+w or y+h exceed the source bounds; the catch turns
                    // that into code 101, and files written for earlier variants stay.
                    g.drawImage(image.getSubimage(x, y, w, h), 0, 0, new_w, new_h, null);
                 }else{
                    g.drawImage(image, 0, 0, new_w, new_h, null);
                 }
                 
                 g.dispose();
                 
                 // Names follow codigo_seq_modelo.jpg, e.g. code C with seq 2 gives C_2_thumb.jpg,
                 // C_2_normal.jpg and C_2_ipad.jpg. deletarFotos rebuilds exactly these names.
                 File destino = new File(definitivo+"/"+codigo+"_"+igrejaFoto.getSeq_foto()+modelo+".jpg");
                 if (!isDentroDe(baseLocal, destino)) {
                     throw new FileNotFoundException("Foto nao encontrada");
                 }
                 System.out.println("Salvando a Imagem "+definitivo+"/"+codigo+"_"+igrejaFoto.getSeq_foto()+modelo+".jpg");
                 ImageIO.write(new_img, "jpg", destino);
            }
            
            // Rewrites the form's caminho, which insere then stores. It keeps everything from the
            // separator before "sydevo_fotos" and appends the code again. For example,
            // "/srv/sydevo_fotos/fotosLocal/P/E/C" becomes "/sydevo_fotos/fotosLocal/P/E/C/C". If
            // "sydevo_fotos" is absent, substring throws, the catch reports 101, and the images
            // stay written while the temp file is not deleted.
            igrejaFoto.setCaminho(definitivo.substring(definitivo.indexOf("sydevo_fotos")-1, definitivo.length())+"/"+codigo);
            
            System.out.println("Apagando imagem temporaria");
            // The temporary file is removed only after all three variants and the caminho rewrite
            // succeed, so a failed run leaves it for another attempt.
            arq.delete();
            
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

        } catch (Exception e) {
            
            // Every failure inside the try, including I/O and image errors, ends here as code 101.
            System.err.println(e);
            j.put("errorCode", "101");
            j.put("errorDesc", "Erro ao salvar as imagens finais");
            System.out.println("IgrejaFotoDAO.GerarFoto()");
            
        }

        return j;
    
    }
    
    /**
     * Saves a batch of photos for one igreja. The first permission check uses a form without
     * seq_foto, and it asks for level 3 when isEntidadeExiste finds a row and level 2 otherwise.
     * With permission, each entry of the "fotosLocal" JSON array goes through insere in order, and
     * the loop stops at the first result whose code is not "0". An empty array returns j without
     * any code set by this call.
     */
    public JSONObject salvarDadosFoto (IgrejaForm igreja,JSONObject jLocal) throws JSONException {
        
        System.out.println("salvando fotos Local dordaRen "+jLocal.getString("fotosLocal"));
        
        boolean flag=false;
        boolean permissao=false;
        
        UsuarioSGDAO usuarioSGDAO= new UsuarioSGDAO(connection);
        IgrejaFotoForm igrejaFoto = new IgrejaFotoForm();
        igrejaFoto.setCod_igreja(igreja.getCod_igreja());
        igrejaFoto.setCod_estado(igreja.getCod_estado());
        igrejaFoto.setCod_pais(igreja.getCod_pais());
        igrejaFoto.setCod_usuario(igreja.getCod_usuario());
        
        // This form gets no seq_foto from the request, so the result depends on the form's default
        // value.
        flag=isEntidadeExiste(igrejaFoto);
        
        if (flag){
            permissao=usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 100, 3);
        }else{
            permissao=usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 100, 2);
        }
        
        
        if (permissao){
                
            IgrejaFotoForm igrejaFotoForm = new IgrejaFotoForm();
            igrejaFotoForm.setCod_igreja(igreja.getCod_igreja());
            igrejaFotoForm.setCod_usuario(igreja.getCod_usuario());
            igrejaFotoForm.setCod_pais(igreja.getCod_pais());
            igrejaFotoForm.setCod_estado(igreja.getCod_estado());

            // "fotosLocal" must hold the array as a JSON string; getString throws JSONException if
            // the key is absent.
            JSONArray fotosJson= new JSONArray(jLocal.getString("fotosLocal"));

            for (int i=0;i<fotosJson.length();i++){

                JSONObject fotoJson = (JSONObject) fotosJson.get(i);
                // caminho is reset on every pass because GerarFoto overwrote it with the stored
                // relative path on the previous entry.
                igrejaFotoForm.setCaminho(igreja.getCaminho());
                igrejaFotoForm= s.JsonToBean(igrejaFotoForm, fotoJson);
                // A photo whose row already exists is updated, which requires level 3.
                if (isEntidadeExiste(igrejaFotoForm) && !usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 100, 3)){
                    j.put("errorCode", "199");
                    j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
                    break;
                }
                // The same form object is reused, so any field not present in the next JSON entry
                // keeps the value from the previous one only if JsonToBean leaves it unchanged.
                j=insere(igrejaFotoForm);

                if (!j.getString("errorCode").equals("0")){

                    break;

                }

            }
            
        }else{
                
             j.put("errorCode", "199");
             j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");

             System.out.println("IgrejaFotoDAO.salvarDadosFoto(). Usuario SEM permissao para "+(flag? "ALTERAR": "INCLUIR")+" foto do Local");

                
        }

      return j;
      
   }
    
    /**
     * Returns a seq_foto. When the form carries a nonzero seq it returns that seq if its row
     * exists and 0 if it does not. When the seq is 0 it returns the next free number, max+1, which
     * is 1 for an igreja with no photos; e.g. seqs 1, 2 and 5 give 6. On SQLException it returns
     * 0.
     */
    public int seqFotoLocal(IgrejaFotoForm igrejaFoto)
    {
            int id=0;

            try {

                    if (igrejaFoto.getSeq_foto()!=0)
                    {
                            sql = "select seq_foto from igreja_foto_iurd where cod_igreja = ? and seq_foto = ?";
                    }else
                    {
                            sql = "select nvl(max(seq_foto),0)+1 from igreja_foto_iurd where cod_igreja = ?";
                    }
                    // This local statement hides the field of the same name, while the result set
                    // still goes to the shared rs field.
                    PreparedStatement stmt = connection.prepareStatement(sql);

                    stmt.setString(1, igrejaFoto.getCod_igreja());
                    if (igrejaFoto.getSeq_foto()!=0)
                    {
                            stmt.setInt(2, igrejaFoto.getSeq_foto());
                    }
                    rs=stmt.executeQuery();
                    if (rs.next())
                    {
                            id=rs.getInt(1);
                    }
                    fechar(rs, stmt);

            } catch (SQLException e) {

                    System.out.println("IgrejaFotoDAO.seqFotoLocal()"+e);
            }
            return id;
    }
    
    /**
     * Removes the three image files of one photo from disk, leaving the row to exclui. Codes are
     * set as numbers here: 304 when any file is missing, 302 on an exception and 0 on success.
     */
    public JSONObject deletarFotos(IgrejaFotoForm igreja) throws JSONException{

        String definitivo = "";
    
        try{
            
            // Missing pais and estado codes are taken from cod_igreja: "ABCDEF123" gives pais
            // "ABC" and estado "DEF". A code shorter than 6 characters throws, and the catch
            // answers 302.
            if (igreja.getCod_pais() == null){
                igreja.setCod_pais(igreja.getCod_igreja().substring(0, 3));
            }
            
            if (igreja.getCod_estado() == null){
                igreja.setCod_estado(igreja.getCod_igreja().substring(3, 6));
            }
            
            definitivo = igreja.getCaminho()+"fotosLocal"+"/"+igreja.getCod_pais()+"/"+igreja.getCod_estado()+"/"+igreja.getCod_igreja();
            
            System.out.println("caminho das fotos: "+definitivo);
            System.out.println("foto a ser excluida: "+igreja.getSeq_foto());
            
            File arq = null;
            File[] arquivos = new File[3];
            String modelo ="";
            
            for (int k=0;k<=2;k++){
                
                switch (k){
                
                    case 0:
                        modelo="_thumb";
                        break;
                    
                    case 1:
                        modelo="_normal";
                        break;

                    case 2:
                        modelo="_ipad";
                        break;    
                            
                }
                
                arq=new File(definitivo+"/"+igreja.getCod_igreja()+"_"+igreja.getSeq_foto()+modelo+".jpg");
                System.out.println("Excluindo FOTO: "+definitivo+"/"+igreja.getCod_igreja()+"_"+igreja.getSeq_foto()+modelo+".jpg");
            
                // All three files must be there before any is deleted; a missing one answers 304
                // and leaves the files and the row. Codes here are stored as numbers, while other
                // methods store strings.
                if(arq.exists() && isDentroDe(new File(igreja.getCaminho()+"fotosLocal"), arq)){

                    arquivos[k] = arq;
                    
                } else {
                    
                    j.put("errorCode", 304);
                    j.put("errorDesc", "Foto nao encontrada na Pasta."+"("+definitivo+")");
                    return j;
                    
                }
            
            }
            
            // The result of File.delete is not checked, so a file that cannot be removed still
            // leads to code 0.
            for (File arquivo : arquivos){
                arquivo.delete();
            }
            j.put("errorCode", 0);
            j.put("errorDesc", "Sucesso");
         
        }catch (Exception e){
            
            j.put("errorCode", 302);
            j.put("errorDesc", "Erro: Erro ao excluir a foto.");
            
            System.out.println("IgrejaFotoDAO.deletarFotos()"+e);
            
        }
        
        return j;
	
	}
    
    /**
     * Same flow as salvarDadosFoto, including the level 3 or level 2 check chosen by
     * isEntidadeExiste and the stop at the first failed insere, but without the per-photo level 3
     * check before insere. An existing photo is therefore updated under the first check alone.
     */
    public JSONObject salvarDadosFotoCapa (IgrejaForm igreja,JSONObject jLocal) throws java.sql.SQLException, JSONException, UnsupportedEncodingException, ParseException{

            System.out.println("salvando fotos Local dordaRen "+jLocal.getString("fotosLocal"));
        
            boolean flag=false;
            boolean permissao=false;

            UsuarioSGDAO usuarioSGDAO= new UsuarioSGDAO(connection);
            IgrejaFotoForm igrejaFoto = new IgrejaFotoForm();
            igrejaFoto.setCod_igreja(igreja.getCod_igreja());
            igrejaFoto.setCod_estado(igreja.getCod_estado());
            igrejaFoto.setCod_pais(igreja.getCod_pais());
            igrejaFoto.setCod_usuario(igreja.getCod_usuario());

            flag=isEntidadeExiste(igrejaFoto);

            if (flag){
                permissao=usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 100, 3);
            }else{
                permissao=usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 100, 2);
            }


            if (permissao){

                IgrejaFotoForm igrejaFotoForm = new IgrejaFotoForm();
                igrejaFotoForm.setCod_igreja(igreja.getCod_igreja());
                igrejaFotoForm.setCod_usuario(igreja.getCod_usuario());
                igrejaFotoForm.setCod_pais(igreja.getCod_pais());
                igrejaFotoForm.setCod_estado(igreja.getCod_estado());

                JSONArray fotosJson= new JSONArray(jLocal.getString("fotosLocal"));

                for (int i=0;i<fotosJson.length();i++){

                    JSONObject fotoJson = (JSONObject) fotosJson.get(i);
                    igrejaFotoForm.setCaminho(igreja.getCaminho());
                    igrejaFotoForm= s.JsonToBean(igrejaFotoForm, fotoJson);
                    j=insere(igrejaFotoForm);

                    if (!j.getString("errorCode").equals("0")){

                        break;

                    }

                }

            }else{

                 j.put("errorCode", "199");
                 j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");

                 System.out.println("IgrejaFotoDAO.salvarDadosFoto(). Usuario SEM permissao para "+(flag? "ALTERAR": "INCLUIR")+" foto do Local");


            }

          return j;
    }

    /**
     * Stores one photo: seq_foto 0 is refused with 120, then GerarFoto writes the files and
     * rewrites caminho. On success an existing row is updated through altera and a new one is
     * inserted with the current sysdate. SQL and missing-file errors come back as 101.
     */
    @Override
    public JSONObject insere(ActionForm form) throws JSONException {
        
        IgrejaFotoForm igrejaFoto= (IgrejaFotoForm) form;
        
        try {
            
            // Checked before GerarFoto, so a zero seq never creates files or deletes the upload.
            if (igrejaFoto.getSeq_foto() == 0 ){
                
             j.put("errorCode", "120");
             j.put("errorDesc", "Json nao esta correto . 'fotosLocal' o item seq_foto tem que ser maior 1");
             
             return j;
                
            }
            
            // From here on j is GerarFoto's object, so the earlier 120 keys or other shared keys
            // are not part of it.
            j =GerarFoto(igrejaFoto);

            if (j.getString("errorCode").equals("0")){
                
                // The existence check comes after the images are written, so replacing a photo
                // overwrites its three files before the row is updated.
                if (isEntidadeExiste(igrejaFoto)){
                    return altera(igrejaFoto);
                }
                
                sql ="INSERT INTO igreja_foto_iurd (cod_igreja , seq_foto , dt_cadastro , caminho , cod_usuario) "
                     +"VALUES(?,?, sysdate,?,?)";

                stmt=connection.prepareStatement(sql);
                
                stmt.setString(1, igrejaFoto.getCod_igreja());
                stmt.setInt(2, igrejaFoto.getSeq_foto());
                // This is the path rewritten by GerarFoto, starting at the separator before
                // "sydevo_fotos", not the server folder.
                stmt.setString(3, igrejaFoto.getCaminho());
                stmt.setString(4, igrejaFoto.getCod_usuario());
                
                j.put("errorCode", "0");
                j.put("errorDesc", "Sucesso");
                stmt.execute();
                stmt.close();

            }
            
        } catch (SQLException e){
            
             j.put("errorCode", "101");
             j.put("errorDesc", "Erro: IgrejaFotoDAO.IncluirFoto(): Problemas ao gravar os dados da foto do Local");
            
            System.out.println("IgrejaFotoDAO.IncluirFoto()"+e);
            fechar(null, stmt);
        } catch (FileNotFoundException ex){
            
             j.put("errorCode", "101");
             j.put("errorDesc", "Erro: IgrejaFotoDAO.IncluirFoto(): Foto nao encontrada");
            
            System.out.println("IgrejaFotoDAO.IncluirFoto()"+ex);
        }
        
        return j;
    }

    /**
     * Updates caminho, cod_usuario and dt_cadastro for one photo row. A key that matches no row
     * updates nothing and still reports "0"; only an SQLException gives 101.
     */
    @Override
    public JSONObject altera(ActionForm form) throws JSONException {
        
        IgrejaFotoForm igrejaFoto=(IgrejaFotoForm) form;
        
        try {
            
            sql ="update igreja_foto_iurd set dt_cadastro = sysdate ,caminho =? , cod_usuario =?  "
                 +"where cod_igreja = ? and seq_foto = ?";
    
            PreparedStatement stmt= connection.prepareStatement(sql);

            stmt.setString(1, igrejaFoto.getCaminho());
            stmt.setString(2, igrejaFoto.getCod_usuario());
            stmt.setString(3, igrejaFoto.getCod_igreja());
            stmt.setInt(4, igrejaFoto.getSeq_foto());
    
            
            stmt.execute();
            stmt.close();
            
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            
        } catch (SQLException e){
            
             j.put("errorCode", "101");
             j.put("errorDesc", "Erro: IgrejaFotoDAO.AlteraFoto(): Problemas ao atualizar os dados da foto do local");
             
            System.out.println("IgrejaFotoDAO.AlteraFoto()"+e);
        }
        
        return j;
    }

    /**
     * Returns null, so no JSON object comes back from this call.
     */
    @Override
    public JSONObject seleciona(ActionForm form) throws JSONException {
        
        return null;
    }

    /**
     * Returns null, so no JSON object comes back from this call.
     */
    @Override
    public JSONObject filtra(ActionForm form) throws JSONException {
        
        return null;
    }

    /**
     * Deletes one photo after a level 4 permission check: files first through deletarFotos, then
     * the row only when that reports code 0. A missing file therefore leaves the row in place,
     * while a failed DELETE leaves the row with its files gone and answers 302.
     */
    @Override
    public JSONObject exclui(ActionForm form) throws JSONException{

        IgrejaFotoForm igreja = (IgrejaFotoForm) form;
        UsuarioSGDAO userDAO = new UsuarioSGDAO(connection);
        boolean permissao = userDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 100, 4);
        
        if (permissao) {

            j = deletarFotos(igreja);

            // deletarFotos stores codes as numbers, so this comparison goes through getString on a
            // number.
            if (j.getString("errorCode").equals("0")){

                try {

                    sql = "DELETE FROM igreja_foto_iurd WHERE cod_igreja = ? and seq_foto = ?";
                    stmt = connection.prepareStatement(sql);
                    stmt.setString(1,igreja.getCod_igreja());
                    stmt.setInt(2, igreja.getSeq_foto());

                    stmt.execute();
                    stmt.close();

                    j.put("errorCode", "0");
                    j.put("errorDesc", "Sucesso");

                } catch (Exception ex){

                    j.put("errorCode", "302");
                    j.put("errorDesc", "Erro: IgrejaFotoDAO.ExcluirFotoIgreja() . ERRO de sintaxe.");

                    System.out.println("IgrejaFotoDAO.ExcluirFotoIgreja()"+ex);
                }

            }
          
            
        }else {
            j.put("errorCode", 199);
            j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");

            System.out.println("IgrejaFotoDAO.ExcluirFotoIgreja(). Usuario SEM permissao para Excluir Fotos.");
        }
        
         return j;
    }

    /**
     * Reports whether a row exists for the form's cod_igreja and seq_foto. It returns false both
     * for no row and on SQLException, so a database error looks like an absent photo to insere and
     * to the save methods.
     */
    @Override
    public boolean isEntidadeExiste(ActionForm form) throws JSONException {
        
        IgrejaFotoForm igrejaFoto= (IgrejaFotoForm) form;
        Boolean flag = false;
        
        sql="SELECT * FROM igreja_foto_iurd WHERE cod_igreja = ? AND seq_foto = ?";
        
        try {
            
            stmt=connection.prepareStatement(sql);
            stmt.setString(1, igrejaFoto.getCod_igreja());
            stmt.setInt(2, igrejaFoto.getSeq_foto());
            rs=stmt.executeQuery();
            
            if(rs.next()){
                flag=true;
            }
            
            stmt.close();
            rs.close();
            
        }catch (SQLException e){
            
            
        System.out.println("FotoDAO.isFoto()");
        fechar(rs, stmt);
            
        }        
         
        return flag;
    }

    @Override
    public Integer geraId() {
        return null;
    }
    
    /**
     * Closes each resource in its own try, so a failure closing the result set does not stop the
     * statement from closing, and null arguments are skipped.
     */
    private void fechar(ResultSet r, PreparedStatement p) {
        try { if (r != null) r.close(); } catch (SQLException e) { }
        try { if (p != null) p.close(); } catch (SQLException e) { }
    }
    
    /**
     * Tells whether arquivo lies strictly below base after both are made canonical, which resolves
     * ".." and symbolic links. For base /data/fotosLocal, "/data/fotosLocal/../x" becomes /data/x
     * and is rejected.
     */
    private static boolean isDentroDe(File base, File arquivo) {
        try {
            String basePath = base.getCanonicalPath();
            String arquivoPath = arquivo.getCanonicalPath();
            // The trailing separator keeps a sibling such as /data/fotosLocalX/a from matching the
            // prefix /data/fotosLocal.
            String prefixo = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // The length test rejects base itself, so a path equal to the base folder returns
            // false; an IOException also returns false.
            return arquivoPath.startsWith(prefixo) && arquivoPath.length() > prefixo.length();
        } catch (IOException e) {
            return false;
        }
    }
    
}
