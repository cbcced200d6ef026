/*
 * Reads modules from modulos_iurd, and modules joined with their data groups from
 * grupo_dados_iurd, for a given cod_language. Each query writes its rows into the instance's
 * single resposta object and sets errorCode and errorDesc, with "202" on SQLException. Each method
 * closes its statement in the try and again in a finally, so a failing close after a query error
 * propagates as SQLException. The class does not implement IDAO and is used through its own three
 * query methods.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.ModuloForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuloDAO {

    private Connection connection;
    private String sql;
    private PreparedStatement stmt;
    private ResultSet rs;
    private Simplifying simplifying = new Simplifying();
    /**
     * Field initializers run before the constructor body, so at this point connection is still
     * null. The constructor therefore replaces this instance with one built on the real
     * connection.
     */
    AuditoriaDAO auditoria = new AuditoriaDAO(this.connection);
    /**
     * Never cleared, so results of successive calls on one instance accumulate in the same object.
     */
    JSONObject resposta = new JSONObject();

    public ModuloDAO(Connection connection) throws SQLException {
        this.connection = connection;
        this.auditoria = new AuditoriaDAO(this.connection);
    }

    //  Essa função traz o modulo e grupos de dados.
    public JSONObject buscaModuloGrupoDado(ModuloForm modulo) throws JSONException, SQLException {

        // Joins each module to its data groups in the same language, so a module with no groups
        // does not appear and one with several groups yields one row per group.
        this.sql = " SELECT m.cod_modulo, m.den_modulo, g.cod_grupo, g.den_grupo, g.cod_language "
                + "FROM modulos_iurd m "
                + "INNER JOIN grupo_dados_iurd g ON g.cod_modulo = m.cod_modulo AND m.cod_language = g.cod_language "
                + " WHERE m.cod_language = ? ";
        try {

            this.stmt = this.connection.prepareStatement(this.sql);
            this.stmt.setString(1, modulo.getCod_language());
            this.rs = this.stmt.executeQuery();

            while (this.rs.next()) {
                // Each joined row is appended to the moduloGrupoDado array. When no rows match,
                // the key is absent but errorCode is still "0".
                this.resposta.append("moduloGrupoDado", this.simplifying.toJson(this.rs));
            }

            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");

            this.stmt.close();
            this.rs.close();
        } catch (SQLException e) {
            this.resposta.put("errorCode", "202");
            this.resposta.put("errorDesc", "Erro: ModuloDAO.buscaModuloGrupoDado(). Erro da pesquisa");
            System.out.println("ModuloDAO.buscaModuloGrupoDado()" + e);
        } finally {
            if (this.stmt != null) {
                this.stmt.close();
            }
        }

        return this.resposta;
    }

    //  Essa função traz os módulos cadastrados no idioma informado.
    public JSONObject buscaModulo(ModuloForm modulo) throws JSONException, SQLException {

        this.sql = " SELECT * "
                + "FROM modulos_iurd "
                + "WHERE cod_language = ? ";

        try {

            this.stmt = this.connection.prepareStatement(this.sql);
            this.stmt.setString(1, modulo.getCod_language());
            this.rs = this.stmt.executeQuery();

            while (this.rs.next()) {
                // Appends every module of the language to the modulos array; a language with no
                // modules leaves the key absent.
                this.resposta.append("modulos", this.simplifying.toJson(this.rs));
            }

            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");

            this.stmt.close();
            this.rs.close();
        } catch (SQLException e) {
            this.resposta.put("errorCode", "202");
            this.resposta.put("errorDesc", "Erro: ModuloDAO.buscaModulo(). Erro da pesquisa");
            System.out.println("ModuloDAO.buscaModulo()" + e);
        } finally {
            if (this.stmt != null) {
                this.stmt.close();
            }
        }

        return this.resposta;
    }

    /**
     * Essa função traz o módulo tendo como parâmetro o código do módulo e o
     * idioma.
     *
     * @param modulo o código do módulo e o idioma
     * @return o JSONObject com o módulo encontrado
     * @throws org.json.JSONException
     * @throws java.sql.SQLException
     */
    public JSONObject buscaModuloPorCodigo(ModuloForm modulo) throws JSONException, SQLException {

        this.sql = " SELECT * "
                + "FROM modulos_iurd "
                + "WHERE cod_modulo = ? and cod_language = ? ";

        try {

            this.stmt = this.connection.prepareStatement(this.sql);
            // cod_modulo is bound as an int, so the form value is numeric here, while the language
            // stays a string.
            this.stmt.setInt(1, modulo.getCod_modulo());
            this.stmt.setString(2, modulo.getCod_language());

            // A local result set is used here instead of the rs field, so the field is left
            // untouched by this method.
            ResultSet rs = this.stmt.executeQuery();
            if (rs.next()) {
                // Only the first matching row is stored, and it is stored with put rather than
                // append. Here modulos is therefore a single object, not the array that
                // buscaModulo builds, and it replaces any modulos already in resposta.
                this.resposta.put("modulos", this.simplifying.toJson(rs));
            }

            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");

            this.stmt.close();
            rs.close();
        } catch (SQLException e) {
            this.resposta.put("errorCode", "202");
            this.resposta.put("errorDesc", "Erro: ModuloDAO.buscaModuloPorCodigo(). Erro da pesquisa");
            System.out.println("ModuloDAO.buscaModuloPorCodigo()" + e);
        } finally {
            if (this.stmt != null) {
                this.stmt.close();
            }
        }

        return this.resposta;
    }
}
