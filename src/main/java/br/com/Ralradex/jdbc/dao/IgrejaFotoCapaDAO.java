/*
 * Turns an uploaded temporary image into a church's cover photo and records where it is stored.
 * The image is optionally cropped, then scaled into two JPEG sizes under a
 * per-country/state/church folder, and the path is saved in igreja_foto_capa_iurd.
 * salvarDadosFotoCapa checks the user's permission, then calls incluirFotoCapa for each photo in a
 * JSON array. incluirFotoCapa runs gerarFotoCapa first, because that step rewrites caminho from
 * the filesystem root to the web path, and then updates or inserts the row. Results travel as a
 * JSONObject whose errorCode is "0" on success, and the fields j, sql, stmt and rs hold state
 * between calls.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.form.IgrejaFotoForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaFotoCapaDAO {

    private Connection connection;
    private String sql;
    /**
     * These are fields so that the catch blocks can hand them to fechar; isFotoCapaIgreja and
     * buscaFotoCapa overwrite them on every call.
     */
    private PreparedStatement stmt;
    private ResultSet rs;
    private Simplifying s = new Simplifying();

    /**
     * This reply object is shared by the public methods. Keys put by one call can remain for a
     * later one unless it is reassigned, as incluirFotoCapa does with the result of gerarFotoCapa.
     */
    JSONObject j = new JSONObject();

    public IgrejaFotoCapaDAO(final Connection connection) {
        this.connection = connection;
    }

    public JSONObject incluirFotoCapa(final IgrejaFotoForm igrejaFoto) throws JSONException {
        try {
            j = gerarFotoCapa(igrejaFoto);
            // The images are generated first, and any non-zero errorCode from gerarFotoCapa is
            // returned unchanged with nothing written to the table.
            if (!j.getString("errorCode").equals("0")) {
                return j;
            } else {
                // Each church keeps a single row: when one already exists for cod_igreja, the path
                // is updated instead of a second row being inserted.
                if (isFotoCapaIgreja(igrejaFoto)) {
                    // alteraFotoCapa writes into this same field j, so its outcome is what gets
                    // returned here even though its return value is not used.
                    alteraFotoCapa(igrejaFoto);
                    return j;
                }
                // sysdate sets the registration time on the database side. caminho now holds the
                // web path set by gerarFotoCapa, not the root that was passed in.
                sql = "INSERT INTO igreja_foto_capa_iurd (cod_igreja , dt_cadastro , caminho , cod_usuario) VALUES (?, sysdate,?,?)";
                stmt = connection.prepareStatement(sql);
                stmt.setString(1, igrejaFoto.getCod_igreja());
                stmt.setString(2, igrejaFoto.getCaminho());
                stmt.setString(3, igrejaFoto.getCod_usuario());
                j.put("errorCode", "0");
                j.put("errorDesc", "Sucesso");
                stmt.execute();
                stmt.close();
            }
        } catch (final SQLException e) {
            fechar(stmt, null);
            j.put("errorCode", "101");
            j.put("errorDesc", "Erro: IgrejaFotoCapaDAO.IncluirFoto(). Problemas ao gravar os dados da foto do Local");
            System.out.println("IgrejaFotoCapaDAO.IncluirFoto(). Problemas ao gravar os dados da foto do Local");
            System.out.println("IgrejaFotoCapaDAO.IncluirFoto()." + e);

        } catch (final FileNotFoundException e) {
            // This is reached when gerarFotoCapa finds that the temporary file is missing or
            // resolves outside the temp folder.
            j.put("errorCode", "101");
            j.put("errorDesc", "Erro: Foto nao encontrada");
            System.out.println("IgrejaFotoCapaDAO.IncluirFoto(). Foto nao encontrada");
            System.out.println("IgrejaFotoCapaDAO.IncluirFoto()." + e);

        }
        return j;
    }

    public JSONObject alteraFotoCapa(final IgrejaFotoForm igrejaFoto) throws JSONException, SQLException {
        // The local stmt shadows the field, so closing it here leaves the field untouched.
        PreparedStatement stmt = null;
        try {
            sql = "update igreja_foto_capa_iurd set dt_cadastro = sysdate ,caminho =? , cod_usuario =?  where cod_igreja =?";
            stmt = connection.prepareStatement(sql);

            stmt.setString(1, igrejaFoto.getCaminho());
            stmt.setString(2, igrejaFoto.getCod_usuario());
            stmt.setString(3, igrejaFoto.getCod_igreja());
            stmt.execute();
            stmt.close();
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
        } catch (final SQLException e) {
            fechar(stmt, null);
            // On failure only errorCode is set, so errorDesc keeps whatever the shared j already
            // held.
            j.put("errorCode", "101");
            System.out.println("IgrejaFotoCapaDAO.AlteraFoto(). Problemas ao atualizar os dados da foto do local");
            System.out.println("IgrejaFotoCapaDAO.AlteraFoto()." + e);
        }
        return j;
    }

    public JSONObject gerarFotoCapa(final IgrejaFotoForm igrejaFoto) throws JSONException, FileNotFoundException {

        // This local j shadows the field, so every call starts from an empty reply.
        final JSONObject j = new JSONObject();
        // The name is lowercased before lookup, so on a case-sensitive filesystem the temporary
        // file must exist under its lowercase name.
        final String img = igrejaFoto.getImg().toLowerCase();
        final String codigo = igrejaFoto.getCod_igreja();
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        // Only X is tested for null, so when X is given, Y, W and H must also be present and
        // numeric. Otherwise Integer.parseInt throws out of this method before any file is
        // touched.
        if (igrejaFoto.getX() != null) {
            x = Integer.parseInt(igrejaFoto.getX());
            y = Integer.parseInt(igrejaFoto.getY());
            w = Integer.parseInt(igrejaFoto.getW());
            h = Integer.parseInt(igrejaFoto.getH());
        }
        final String temp = igrejaFoto.getCaminho() + "fotosTMP";
        // For example, root "/data/", country BR, state SP and code 10 give
        // "/data/fotosLocal/BR/SP/10/cover".
        final String definitivo = igrejaFoto.getCaminho() + "fotosLocal"
                + "/" + igrejaFoto.getCod_pais() + "/" + igrejaFoto.getCod_estado()
                + "/" + igrejaFoto.getCod_igreja() + "/cover";

        System.out.println("caminho da temp:" + temp);
        System.out.println("caminho definitivo:" + definitivo);
        final File pastaDefinitiva = new File(definitivo);
        // Both checks compare canonical paths. Country, state or code values containing ".." or
        // separators that would leave the fotosLocal root, or put the output file outside the
        // cover folder, are rejected before any directory is created.
        if (!isDentroDe(new File(igrejaFoto.getCaminho() + "fotosLocal"), pastaDefinitiva)
                || !isDentroDe(pastaDefinitiva, new File(definitivo + "/" + codigo + "_cover.jpg"))) {
            j.put("errorCode", "101");
            j.put("errorDesc", "Erro ao salvar a imagem");
            System.out.println("IgrejaFotoCapaDAO.GerarFoto()." + "Caminho invalido: " + definitivo);
            return j;
        }
        // mkdirs also returns false when the folder already exists, so this message alone does not
        // stop the method.
        if (!pastaDefinitiva.mkdirs()) {
            System.out.println("Não foi possivel criar o diretório: " + definitivo);
        }

        final File arq = new File(temp + "/" + img);
        System.out.println("arquivo:" + arq);
        // The same containment check applies to the uploaded name: a name like "../x.jpg" resolves
        // outside fotosTMP and is reported as not found.
        if (!isDentroDe(new File(temp), arq)) {
            throw new FileNotFoundException("Foto nao encontrada");
        }
        if (arq.exists()) {
            try {
                // --RESIZE DA FOTO
                System.out.println("Pegando a Imagem " + img);
                final BufferedImage image = ImageIO.read(arq);

                int new_w = 0;
                int new_h = 0;
                String modelo = null;
                // Two passes render the same source, first into a 725x225 file named
                // code_cover.jpg and then into a 1450x450 file named code_cover2x.jpg.
                for (int k = 0; k <= 1; k++) {
                    switch (k) {
                        case 0:
                            // Foto COVER  .jpg  tamanho 725x225
                            new_w = 725;
                            new_h = 225;
                            modelo = "_cover";
                            break;
                        case 1:
                            // Foto COVER [TELA RETINA] 1450x450 pixels
                            new_w = 1450;
                            new_h = 450;
                            modelo = "_cover2x";
                            break;

                    }
                    final BufferedImage new_img = new BufferedImage(new_w, new_h, BufferedImage.TYPE_INT_RGB);

                    final Graphics2D g = new_img.createGraphics();

                    // The Src composite replaces destination pixels instead of blending with them.
                    g.setComposite(AlphaComposite.Src);
                    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                    g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

                    if (igrejaFoto.getX() != null) {
                        // getSubimage throws when the rectangle passes the image bounds; for
                        // example, x=600 and w=500 on a 1000-pixel-wide image. The catch below
                        // turns that into 101. Either branch stretches the picture to exactly
                        // new_w by new_h, without keeping the aspect ratio.
                        g.drawImage(image.getSubimage(x, y, w, h), 0, 0, new_w, new_h, null);
                    } else {
                        g.drawImage(image, 0, 0, new_w, new_h, null);
                    }

                    g.dispose();

                    System.out.println("Salvando a Imagem " + definitivo + "/" + codigo + modelo + ".jpg");
                    ImageIO.write(new_img, "jpg", new File(definitivo + "/" + codigo + modelo + ".jpg"));
                }

                // Stores the web path, starting at the separator before "sydevo_fotos", plus the
                // code without the rendition suffix or ".jpg". Example: root "/srv/sydevo_fotos/",
                // country BR, state SP, code 10 gives
                // "/sydevo_fotos/fotosLocal/BR/SP/10/cover/10". If the path lacks "sydevo_fotos",
                // substring throws and the catch below returns 101.
                igrejaFoto.setCaminho(definitivo.substring(definitivo.indexOf("sydevo_fotos") - 1, definitivo.length()) + "/" + codigo);
                System.out.println("Apagando imagem temporaria");
                // The temporary upload is deleted only after both sizes are written; if any step
                // fails, it stays in fotosTMP.
                arq.delete();
                j.put("errorCode", "0");
                j.put("errorDesc", "Sucesso");

                return j;
            } catch (final Exception e) {
                System.err.println(e);
                j.put("errorCode", "101");
                j.put("errorDesc", "Erro ao salvar a imagem");
                System.out.println("IgrejaFotoCapaDAO.GerarFoto()." + "Erro ao salvar a imagem");
            }
        } else {
            throw new FileNotFoundException("Foto nao encontrada");
        }
        return j;
    }

    public JSONObject salvarDadosFotoCapa(final IgrejaForm igreja, final JSONObject jLocal) throws JSONException {
        // fotoCapa in jLocal is a string holding a JSON array; each element is applied to the form
        // through JsonToBean.
        System.out.println("salvando foto Capa Local dordaRen " + jLocal.getString("fotoCapa"));

        boolean flag = false;
        boolean permissao = false;

        final UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);

        IgrejaFotoForm igrejaFoto = new IgrejaFotoForm();
        igrejaFoto.setCod_igreja(igreja.getCod_igreja());
        igrejaFoto.setCod_estado(igreja.getCod_estado());
        igrejaFoto.setCod_pais(igreja.getCod_pais());
        igrejaFoto.setCod_usuario(igreja.getCod_usuario());
        flag = isFotoCapaIgreja(igrejaFoto); // vai informar se é uma
        // atualização ou uma inserção

        if (flag) {
            // Action code 3 is checked when a row already exists and 2 when none does; the other
            // arguments are the same.
            permissao = usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 100, 3);
        } else {
            permissao = usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 100, 2);
        }

        if (permissao) {
            // A single form is reused for every element. caminho is reset to the church root on
            // each pass because incluirFotoCapa replaces it with the web path.
            IgrejaFotoForm igrejaFotoForm = new IgrejaFotoForm();
            igrejaFotoForm.setCod_igreja(igreja.getCod_igreja());
            igrejaFotoForm.setCod_usuario(igreja.getCod_usuario());
            igrejaFotoForm.setCod_pais(igreja.getCod_pais());
            igrejaFotoForm.setCod_estado(igreja.getCod_estado());

            final JSONArray fotosJson = new JSONArray(jLocal.getString("fotoCapa"));
            for (int i = 0; i < fotosJson.length(); i++) {
                JSONObject fotoJson = (JSONObject) fotosJson.get(i);
                igrejaFotoForm.setCaminho(igreja.getCaminho());
                igrejaFotoForm = s.JsonToBean(igrejaFotoForm, fotoJson);
                j = incluirFotoCapa(igrejaFotoForm);
                // The loop stops at the first failing photo, and photos handled before it are
                // already saved.
                if (!j.getString("errorCode").equals("0")) {
                    return j;
                }
            }
        } else {
            j.put("errorCode", "199");
            j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
            System.out.println("IgrejaFotoCapaDAO.salvarDadosFoto(). Usuario SEM permissao para " + (flag ? "ALTERAR" : "INCLUIR") + " foto do Local");
        }
        // With an empty array the loop does nothing, and j is returned as the shared field left
        // it.
        return j;
    }

    // --Verifica se o arquivo esta dentro da pasta informada
    private static boolean isDentroDe(final File pasta, final File arquivo) {
        try {
            // Appending the separator keeps a sibling such as "fotosLocalX" from matching
            // "fotosLocal". The folder itself does not count as inside itself.
            final String base = pasta.getCanonicalPath() + File.separator;
            return arquivo.getCanonicalPath().startsWith(base);
        } catch (final IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    // --Fecha o result set e o statement informados, ignorando erros
    private static void fechar(final PreparedStatement stmt, final ResultSet rs) {
        // Each close has its own try, so a failure closing rs still lets stmt be closed.
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (final SQLException e) {
            System.out.println("IgrejaFotoCapaDAO.fechar()." + e);
        }
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (final SQLException e) {
            System.out.println("IgrejaFotoCapaDAO.fechar()." + e);
        }
    }

    // --Verifica se existe foto de capa da Igreja
    private boolean isFotoCapaIgreja(final IgrejaFotoForm igrejaFoto) {
        // Only the presence of a row matters. A query error leaves false, so the caller takes the
        // insert path.
        Boolean flag = false;
        sql = "SELECT * FROM igreja_foto_capa_iurd WHERE cod_igreja = ?";
        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, igrejaFoto.getCod_igreja());
            rs = stmt.executeQuery();
            if (rs.next()) {
                flag = true;
            }
            stmt.close();
            rs.close();
        } catch (final Exception e) {
            fechar(stmt, rs);
            System.out.println("IgrejaFotoCapaDAO.isFotoIgreja(). Erro.");
        }

        return flag;
    }

    //Buscar foto de Capa do Local
    public JSONObject buscaFotoCapa(final IgrejaForm igreja) throws JSONException {
        sql = "SELECT * FROM igreja_foto_capa_iurd WHERE cod_igreja = ?";
        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, igreja.getCod_igreja());
            rs = stmt.executeQuery();
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            // Only the first row is converted. When none exists, success is returned without a
            // fotoCapa key, unless an earlier call on this instance left one in j.
            if (rs.next()) {
                j.put("fotoCapa", s.toJson(rs));
            }
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            stmt.close();
            rs.close();
        } catch (final SQLException e) {
            j.put("errorCode", "101");
            j.put("errorDesc", "Erro: IgrejaFotoCapaDAO.BuscaFoto(). Problemas ao busca os dados da Foto de Capa");
            System.out.println("IgrejaFotoCapaDAO.BuscaFoto()." + e);
            fechar(stmt, rs);
        }

        return j;
    }
}
