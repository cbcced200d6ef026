/*
 * Reads and writes the testimony rows of a person in testemunho_iurd, joining tipo_testemunho_iurd
 * when the type name or language filter is needed. Results come back as a JSONObject with
 * errorCode and errorDesc, and report rows come back as FichaForm objects. GravarTestemunho copies
 * the testimony fields from a PessoasForm into a TestemunhoForm and hands it to insere. All
 * methods share the connection, the sql, stmt and rs fields, and the one JSONObject j, except
 * ComparaTestemunho, which builds its own.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.form.TestemunhoForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class TestemunhoDAO implements IDAO {

    private Connection connection;
    private String sql;
    private PreparedStatement stmt;
    private ResultSet rs;
    /**
     * Shared by GravarTestemunho, insere, seleciona and exclui, so keys from earlier calls on the
     * same instance stay in later results.
     */
    JSONObject j = new JSONObject();
    private Simplifying s = new Simplifying();

    public TestemunhoDAO(Connection connection) {

        this.connection = connection;

    }

    public JSONObject GravarTestemunho(PessoasForm pessoas) throws JSONException {

        try {

            TestemunhoForm testemunho = new TestemunhoForm();

            // Inserts only when both cod_pessoa and modulo_testemunho are non-empty; otherwise j
            // is returned untouched by this call. A null value throws NullPointerException, which
            // the catch below turns into errorCode "1".
            if (!pessoas.getCod_pessoa().isEmpty() && !pessoas.getModulo_testemunho().isEmpty()) {

                testemunho.setCod_pessoa(pessoas.getCod_pessoa());
                testemunho.setCod_tip_testemunho(pessoas.getCod_tip_testemunho());
                testemunho.setVal_testemunho(pessoas.getVal_testemunho());
                testemunho.setModulo(pessoas.getModulo_testemunho());
                testemunho.setCod_usuario(pessoas.getCod_usuario());

                // Returns insere's result, which is the same shared j.
                return insere(testemunho);

            }

        } catch (Exception e) {
            System.out.println("TestemunhoDAO.GravarTestemunho()" + e);
            j.put("errorCode", "1");
            j.put("errorDesc", "Nao foi possivel gravar o Testemunho");

        }
        return j;

    }

    /**
     * Collects the person's type and value pairs under Testemunhos in a fresh object. No success
     * code is set, so an empty object means no rows were found.
     */
    public JSONObject ComparaTestemunho(PessoasForm pessoa) throws JSONException, SQLException {

        JSONObject json = new JSONObject();

        sql = "SELECT cod_tip_testemunho, val_testemunho FROM testemunho_iurd where cod_pessoa = ?";

        try {
            stmt = connection.prepareStatement(sql); //connection é global
            stmt.setString(1, pessoa.getCod_pessoa());
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                json.append("Testemunhos", s.toJson(rs));
            }
            stmt.close();
            rs.close();

        } catch (SQLException e) {
            json.put("errorCode", "1");
            json.put("errorDesc", "Erro: TestemunhoDAO.buscaTestemunho()" + e);
            System.out.println("TestemunhoDAO.buscaTestemunho()" + e);
        }

        return json;

    }

    /**
     * Builds one FichaForm per testimony, holding the type name and value, filtered by person and
     * language code.
     */
    public List<FichaForm> listaRelatorioPessoaTestemunho(String cod_pessoa, String cod_language, String caminho) throws SQLException, JSONException {
        System.out.println("Testemunho");

        List<FichaForm> lista = new ArrayList<>();
        try {

            String sql = "SELECT tipo_testemunho_iurd.den_tip_testemunho , val_testemunho FROM testemunho_iurd INNER JOIN tipo_testemunho_iurd ON testemunho_iurd.cod_tip_testemunho = tipo_testemunho_iurd.cod_tip_testemunho "
                    + "WHERE  cod_pessoa = ? and  cod_language = ?";
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, cod_pessoa);
            stmt.setString(2, cod_language);
            rs = stmt.executeQuery();

            while (rs.next()) {
                FichaForm fichaForm = new FichaForm();

                fichaForm.setDen_tip_testemunho(rs.getString("den_tip_testemunho"));
                fichaForm.setVal_testemunho(rs.getString("val_testemunho"));
                lista.add(fichaForm);
            }
        } catch (Exception e) {
            System.out.println("TestemunhoDAO.listaRelatorioPessoaTestemunho()" + e);
            // Any exception is logged and rethrown unchanged.
            throw e;
        } finally {
            // Closes the shared rs and stmt fields on both success and failure.
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
        return lista;
    }

    @Override
    public JSONObject insere(ActionForm form) throws JSONException {

        // dt_testemunho is not taken from the form; the database fills it with sysdate at insert
        // time.
        TestemunhoForm testemunho = (TestemunhoForm) form;

        try {

            sql = "INSERT INTO testemunho_iurd("
                    + "cod_pessoa,cod_tip_testemunho,val_testemunho,dt_testemunho,modulo,cod_usuario) "
                    + "VALUES(?,?,?,sysdate,?,?)";

            stmt = connection.prepareStatement(sql);
            stmt.setString(1, testemunho.getCod_pessoa());
            // cod_tip_testemunho is bound as an int, while the other values are bound as strings.
            stmt.setInt(2, testemunho.getCod_tip_testemunho());
            stmt.setString(3, testemunho.getVal_testemunho());
            stmt.setString(4, testemunho.getModulo());
            stmt.setString(5, testemunho.getCod_usuario());

            stmt.execute();
            stmt.close();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

        } catch (Exception e) {
            System.out.println("TestemunhoDAO.Insere()" + e);
            j.put("errorCode", "1");
            j.put("errorDesc", "TestemunhoDAO.Insere()" + e);
        }

        return j;
    }

    @Override
    public JSONObject altera(ActionForm form) throws JSONException {
        return null;
    }

    @Override
    public JSONObject seleciona(ActionForm form) throws JSONException {

        // Takes a TestemunhoForm here, while exclui takes a PessoasForm.
        TestemunhoForm testemunho = (TestemunhoForm) form;

        sql = "SELECT testemunho_iurd.cod_pessoa, testemunho_iurd.cod_tip_testemunho, testemunho_iurd.val_testemunho, " +
              " to_char(testemunho_iurd.dt_testemunho, 'YYYY-MM-DD') dt_testemunho, testemunho_iurd.modulo, testemunho_iurd.cod_usuario FROM testemunho_iurd INNER JOIN tipo_testemunho_iurd ON "
                + "testemunho_iurd.cod_tip_testemunho = tipo_testemunho_iurd.cod_tip_testemunho "
                + "where cod_pessoa = ? and  cod_language = ?";

        try {
            stmt = connection.prepareStatement(sql); //connection é global
            stmt.setString(1, testemunho.getCod_pessoa());
            stmt.setString(2, testemunho.getCod_language());
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                // As in the other seleciona, success sets no errorCode, and with no rows the
                // Testemunhos key is absent.
                j.append("Testemunhos", s.toJson(rs));
            }
            stmt.close();
            rs.close();

        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: TestemunhoDAO.Seleciona()" + e);
            System.out.println("TestemunhoDAO.Seleciona()" + e);
        }

        return j;

    }

    @Override
    public JSONObject filtra(ActionForm form) throws JSONException {
        return null;
    }

    @Override
    public JSONObject exclui(ActionForm form) throws JSONException {

        PessoasForm pessoa = (PessoasForm) form;
        try {
            // Removes every testimony of the person at once.
            sql = "DELETE FROM testemunho_iurd "
                    + " WHERE cod_pessoa = ?";

            stmt = connection.prepareStatement(sql);
            stmt.setString(1, pessoa.getCod_pessoa());

            stmt.execute();
            stmt.close();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

        } catch (Exception e) {
            // The failure code here is the number 320, while the other methods in this class use
            // the string "1".
            j.put("errorCode", 320);
            j.put("errorDesc", "TestemunhoDAO.Exclui().Erro de sintaxe");
            System.out.println("TestemunhoDAO.Exclui()" + e);

        }
        return j;
    }

    @Override
    public boolean isEntidadeExiste(ActionForm form) throws JSONException {
        return false;
    }

    @Override
    public Integer geraId() {
        // Returns null; this class generates no ids.
        return null;
    }

}
