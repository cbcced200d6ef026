/*
 * Records, updates and reads the photo path stored for a person in pessoa_foto_iurd over a JDBC
 * connection supplied by the caller, and deletes temporary image files from disk. insere and
 * altera take a PreviewForm, seleciona takes a PessoasForm, and each writes its outcome into the
 * single resposta object held by the instance as errorCode, errorDesc and a data or foto key.
 * Because resposta is created once per instance, keys left by an earlier call are still present in
 * the object a later call returns, and foto rows keep appending. The sql, stmt and rs fields are
 * also reused by every call on the instance.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.PreviewForm;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoasForm;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FotoDAO implements IDAO {

    private Connection connection;
    private String sql;
    private PreparedStatement stmt;
    private ResultSet rs;
    private Simplifying simplifying = new Simplifying();
    /**
     * Shared result object returned by insere, altera and seleciona; it is never reset between
     * calls on the same instance.
     */
    JSONObject resposta = new JSONObject();

    public FotoDAO(Connection connection) {
        this.connection = connection;
    }

    @Override
    public JSONObject insere(ActionForm form) throws JSONException {
        PreviewForm foto = (PreviewForm) form;
        try {
            // The database fills dt_cadastro with its own current date through sysdate, so the
            // form carries no date.
            this.sql = "insert into pessoa_foto_iurd (cod_pessoa, dt_cadastro, caminho, cod_usuario) values (?,sysdate,?,?)";
            this.stmt = connection.prepareStatement(this.sql);
            this.stmt.setString(1, foto.getCod_pessoa());
            // Stores the path starting one character before fotosPessoa. For example,
            // /srv/app/fotosPessoa/12.jpg becomes /fotosPessoa/12.jpg. If the marker is absent,
            // indexOf gives -1, substring receives -2 and throws StringIndexOutOfBoundsException,
            // which the SQLException handler does not catch.
            this.stmt.setString(2, foto.getCaminho().substring(foto.getCaminho().indexOf("fotosPessoa") - 1));
            this.stmt.setString(3, foto.getCod_usuario());
            // The success keys are written before execute runs. A SQLException then overwrites
            // errorCode and errorDesc, but data keeps the full path from the form.
            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");
            this.resposta.put("data", foto.getCaminho());
            this.stmt.execute();
            this.stmt.close();
        } catch (SQLException e) {
            this.resposta.put("errorCode", "101");
            this.resposta.put("errorDesc", "Erro: FotoDAO.insere(): Erro de Sintaxe");
            System.out.println("FotoDAO.insere()" + e);
        } finally {
            // Closing a JDBC statement that is already closed has no effect, so this close can
            // safely run after the one inside the try.
            try {
                if (this.stmt != null) {
                    this.stmt.close();
                }
            } catch (SQLException e) {
                System.out.println("FotoDAO.insere()" + e);
            }
        }
        return resposta;
    }

    @Override
    public JSONObject altera(ActionForm form) throws JSONException {
        PreviewForm foto = (PreviewForm) form;
        try {
            this.sql = "update pessoa_foto_iurd set dt_cadastro = sysdate ,caminho =? , cod_usuario =?  where cod_pessoa = ?";
            PreparedStatement stmt = connection.prepareStatement(this.sql);
            // Trims the path the same way insere does, so both methods store the same relative
            // form. This method uses a local statement rather than the stmt field.
            stmt.setString(1, foto.getCaminho().substring(foto.getCaminho().indexOf("fotosPessoa") - 1));
            stmt.setString(2, foto.getCod_usuario());
            stmt.setString(3, foto.getCod_pessoa());
            stmt.execute();
            stmt.close();
            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");
            this.resposta.put("data", foto.getCaminho());
        } catch (SQLException e) {
            this.resposta.put("errorCode", "101");
            this.resposta.put("errorDesc", "Erro: FotoDAO.altera(): Erro de Sintaxe");
            System.out.println("FotoDAO.altera()" + e);
        }
        return resposta;
    }

    @Override
    public JSONObject seleciona(ActionForm form) throws JSONException {
        // Unlike the other methods, this one casts to PessoasForm, so the caller must pass the
        // person form.
        PessoasForm pessoaForm = (PessoasForm) form;
        this.sql = "select cod_pessoa, to_char(dt_cadastro,'yyyy-mm-dd') dt_cadastro, caminho, cod_usuario from pessoa_foto_iurd where cod_pessoa = ?";
        try {
            this.stmt = connection.prepareStatement(this.sql);
            this.stmt.setString(1, pessoaForm.getCod_pessoa());
            this.rs = stmt.executeQuery();
            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");
            // JSONObject.append creates the foto array on the first row. When the person has no
            // photo, no foto key is added.
            while (this.rs.next()) {
                this.resposta.append("foto", this.simplifying.toJson(this.rs));
            }
            this.stmt.close();
            this.rs.close();
        } catch (SQLException e) {
            this.resposta.put("errorCode", "101");
            this.resposta.put("errorDesc", "Erro: FotoDAO.BuscaFoto(): Problemas ao busca os dados da foto");
            System.out.println("FotoDAO.BuscaFoto()" + e);
        }
        return this.resposta;
    }

    @Override
    public JSONObject filtra(ActionForm form) throws JSONException {
        return null;
    }

    @Override
    public JSONObject exclui(ActionForm form) throws JSONException {
        return null;
    }

    @Override
    public boolean isEntidadeExiste(ActionForm form) throws JSONException {
        PreviewForm foto = (PreviewForm) form;
        Boolean flag = false;
        this.sql = "select * from pessoa_foto_iurd where cod_pessoa = ?";
        try {
            this.stmt = connection.prepareStatement(this.sql);
            this.stmt.setString(1, foto.getCod_pessoa());
            this.rs = stmt.executeQuery();
            if (rs.next()) {
                flag = true;
            }
            this.stmt.close();
            this.rs.close();
        } catch (Exception e) {
            System.out.println("FotoDAO.isEntidadeExiste()");
        }
        return flag;
    }

    @Override
    public Integer geraId() {
        return null;
    }

    /**
     * Treats each entry of the array as a file path and deletes the files that exist. getString
     * throws JSONException if an entry is not a string.
     */
    public void apagaImagemTemp(JSONArray jsonArray) throws JSONException, FileNotFoundException {
        File arq;
        for (int i = 0; i < jsonArray.length(); i++) {
            arq = new File(jsonArray.getString(i));
            if (arq.exists()) {
                System.out.println("FotoDAO.apagaImagemTemp().Apagando imagem temporaria: " + arq);
                // The boolean returned by delete is not checked, and paths that do not exist are
                // skipped silently.
                arq.delete();
            }
        }
    }
}
