/*
 * Maintains the idiomas_iurd language table, where a language code cod_idioma has one row per
 * cod_language holding its description den_idioma and the system flag ies_sistema. Queries read
 * from a caller-supplied JDBC connection and accumulate their results in the instance's single
 * resposta object. On success they set errorCode to the string "0"; on failure they set it to the
 * number 302. seleciona first gathers the system languages through a second IdiomaDAO on the same
 * connection. It then runs one query per language to build a map from each language to its
 * description. geraId(ActionForm) derives the next three-digit code from the current maximum.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.IdiomaForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdiomaDAO implements IDAO {

    private Connection connection;
    private String sql;
    /**
     * Holds the code produced by geraId(ActionForm); it is reset to empty at the start of each
     * call.
     */
    private String retorno;
    private PreparedStatement stmt;
    private ResultSet rs;
    private br.com.SYDEVO.utils.Simplifying simplifying = new Simplifying();
    /**
     * Shared by every method of the instance and never cleared, so arrays such as idiomas keep
     * growing across calls on one instance.
     */
    JSONObject resposta = new JSONObject();

    public IdiomaDAO(Connection connection) throws SQLException {
        this.connection = connection;
    }

    /**
     * Esse método faz uma busca dinâmica dos idiomas cadastrados.
     *
     * @param idioma - os campos, o filtro, a ordenação e a paginação da busca
     * @return o JSONObject com os idiomas encontrados.
     * @throws JSONException Erro no Json.
     */
    public JSONObject BuscaDinamica(IdiomaForm idioma) throws JSONException, SQLException {

        JSONArray fieldsList = null;
        JSONObject filterClause = null;
        JSONArray orderClause = null;

        // Each of the three clauses arrives as a JSON string on the form. Clauses the form leaves
        // null stay null and reach geraSQLDinamico as null.
        if (idioma.getFieldList() != null) {
            fieldsList = new JSONArray(idioma.getFieldList());
        }
        if (idioma.getWhereClause() != null) {
            filterClause = new JSONObject(idioma.getWhereClause());
        }

        if (idioma.getOrderClause() != null) {
            orderClause = new JSONArray(idioma.getOrderClause());
        }

        // The same parsed filterClause object is passed both to geraSQLDinamico and, after
        // prepare, to carregaStmt with the prepared statement.
        String sql = simplifying.geraSQLDinamico("idiomas_iurd", fieldsList, filterClause, orderClause, idioma.getOffset(), idioma.getSize());

        try {
            this.stmt = this.connection.prepareStatement(sql);
            simplifying.carregaStmt(filterClause, this.stmt);

            this.rs = this.stmt.executeQuery();

            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");

            while (rs.next()) {
                this.resposta.append("idiomas", simplifying.toJson(this.rs));
            }

            this.stmt.close();
            this.rs.close();
        } catch (SQLException e) {
            // The failure code is put as the integer 302, while success uses the string "0", so
            // callers comparing errorCode must accept both types.
            this.resposta.put("errorCode", 302);
            this.resposta.put("errorDesc", "Erro: IdiomasDAO.BuscaDinamica(). Erro de Sintaxe.");
            System.out.println("IdiomasDAO.BuscaDinamica()" + e);
            // Closes the resources here because this handler has no finally. If a close itself
            // fails, its SQLException propagates out of the method.
            if (this.stmt != null) {
                this.stmt.close();
            }
            if (this.rs != null) {
                this.rs.close();
            }
        }

        return this.resposta;

    }

    /**
     * Esse método busca os idiomas marcados como do sistema (ies_sistema = 'S').
     *
     * @return o JSONObject com os códigos de language dos idiomas do sistema.
     * @throws JSONException Erro no Json.
     */
    public JSONObject buscaIdiomasSistema() throws JSONException {

        // DISTINCT yields each cod_language once, even when many language codes are flagged as
        // system languages in it.
        this.sql = ""
                + "	SELECT DISTINCT cod_language "
                + "FROM idiomas_iurd "
                + "WHERE idiomas_iurd.ies_sistema = 'S'";

        try {
            this.stmt = connection.prepareStatement(sql);
            this.rs = stmt.executeQuery();

            while (rs.next()) {
                // Appends plain language strings, not objects. If no row matches, the idiomas key
                // is never created.
                this.resposta.append("idiomas", rs.getString("cod_language"));
            }

            this.stmt.close();
            this.rs.close();
            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");
        } catch (Exception e) {
            this.resposta.put("errorCode", 302);
            this.resposta.put("errorDesc", "Erro: IdiomaDAO.AlterarIdiomas(). Erro de Sintaxe.");
            System.out.println("IdiomaDAO.AlterarIdiomas()" + e);
        }

        return this.resposta;
    }

    /**
     * Esse método busca os idiomas marcados como do sistema, porém ele
     * seleciona a DESCRIÇÃO de cada um no idioma passado.
     *
     * @param idioma o idioma (cod_language) em que a descrição é trazida.
     * @return o JSONObject com os idiomas do sistema e suas descrições.
     * @throws JSONException Erro no Json.
     */
    public JSONObject listaIdiomasSistema(IdiomaForm idioma) throws JSONException {

        // The correlated subquery fetches, for the same cod_idioma, the description written in the
        // language passed in. For example, with ? set to en, a system row in pt gets the en
        // description of its code, or null when no en row exists.
        this.sql = ""
                + "	SELECT DISTINCT cod_language "
                + ",(SELECT distinct den_idioma FROM idiomas_iurd i WHERE i.cod_idioma = idiomas_iurd.cod_idioma AND i.cod_language = ?) den_idioma "
                + "FROM idiomas_iurd "
                + "WHERE idiomas_iurd.ies_sistema = 'S'";

        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, idioma.getCod_language());
            rs = stmt.executeQuery();

            while (rs.next()) {
                // Creates a new object per row so each appended entry keeps its own values.
                JSONObject jAux = new JSONObject();
                jAux.put("cod_language", rs.getString("cod_language"));
                jAux.put("den_idioma", rs.getString("den_idioma"));

                this.resposta.append("idiomas", jAux);
            }

            stmt.close();
            rs.close();
            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");
        } catch (Exception e) {
            resposta.put("errorCode", 302);
            resposta.put("errorDesc", "Erro: IdiomaDAO.AlterarIdiomas(). Erro de Sintaxe.");
            System.out.println("IdiomaDAO.AlterarIdiomas()" + e);
        }
        return this.resposta;
    }

    @Override
    public JSONObject insere(ActionForm form) throws JSONException {
        IdiomaForm idioma = (IdiomaForm) form;
        this.sql = ""
                + "INSERT INTO idiomas_iurd(cod_idioma, den_idioma, cod_language, ies_sistema) "
                + "VALUES(?,?,?,?)";
        try {
            this.stmt = connection.prepareStatement(this.sql);
            this.stmt.setString(1, idioma.getCod_idioma());
            // The description is upper-cased before storage. A null description throws
            // NullPointerException, which is caught below and reported as 302.
            this.stmt.setString(2, idioma.getDen_idioma().toUpperCase());
            this.stmt.setString(3, idioma.getCod_language());
            this.stmt.setString(4, idioma.getIes_sistema());
            this.stmt.execute();
            this.stmt.close();

            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");
            // Returns the inserted language code under data.
            this.resposta.put("data", idioma.getCod_idioma());
        } catch (Exception e) {
            this.resposta.put("errorCode", 302);
            this.resposta.put("errorDesc", "Erro: IdiomaDAO.insere(). Erro de Sintaxe.");
            System.out.println("IdiomaDAO.insere()" + e);
        }
        return this.resposta;
    }

    @Override
    public JSONObject altera(ActionForm form) throws JSONException {
        IdiomaForm idioma = (IdiomaForm) form;
        this.sql = ""
                + "	UPDATE idiomas_iurd SET"
                + "	den_idioma = ?, "
                + "ies_sistema = ?"
                + "WHERE cod_idioma = ? and cod_language = ?";
        try {
            this.stmt = connection.prepareStatement(this.sql);
            // Unlike insere, the description is stored as given, without upper-casing. The update
            // matches a single language row by both cod_idioma and cod_language.
            this.stmt.setString(1, idioma.getDen_idioma());
            this.stmt.setString(2, idioma.getIes_sistema());
            this.stmt.setString(3, idioma.getCod_idioma());
            this.stmt.setString(4, idioma.getCod_language());
            this.stmt.execute();
            this.stmt.close();
            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");
        } catch (Exception e) {
            this.resposta.put("errorCode", 302);
            this.resposta.put("errorDesc", "Erro: IdiomaDAO.altera(). Erro de Sintaxe.");
            System.out.println("IdiomaDAO.altera()" + e);
        }
        return this.resposta;
    }

    @Override
    public JSONObject seleciona(ActionForm form) throws JSONException {
        IdiomaForm idioma = (IdiomaForm) form;
        try {
            // busca todos os idiomas do sistema.
            JSONObject IdiomasSistema = new IdiomaDAO(this.connection).buscaIdiomasSistema();
            JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");

            // json and jsonIdioma are created once outside the loop, so each iteration adds one
            // language key to the same den_idioma map.
            JSONObject json = new JSONObject();
            JSONObject jsonIdioma = new JSONObject();

            for (int i = 0; i < jIdiomas.length(); i++) {
                this.sql = ""
                        + "select * "
                        + "from idiomas_iurd "
                        + "where cod_idioma=? and cod_language=?";
                this.stmt = this.connection.prepareStatement(this.sql);
                this.stmt.setString(1, idioma.getCod_idioma());
                this.stmt.setString(2, jIdiomas.getString(i));

                this.rs = stmt.executeQuery();

                // When a row exists, cod_idioma and ies_sistema are overwritten, so they end up
                // from the last language that had a row. For example, with system languages pt and
                // en and only a pt row, den_idioma becomes {"pt": <pt text>, "en": ""}.
                if (this.rs.next()) {
                    jsonIdioma.put("cod_idioma", this.rs.getString("cod_idioma"));
                    jsonIdioma.put("ies_sistema", this.rs.getString("ies_sistema"));

                    json.put(jIdiomas.getString(i), this.rs.getString("den_idioma"));
                    jsonIdioma.put("den_idioma", json);
                } else {
                    json.put(jIdiomas.getString(i), "");
                    jsonIdioma.put("den_idioma", json);
                }
                // Re-puts the same object on each pass, so after the loop idioma holds the
                // complete map.
                this.resposta.put("idioma", jsonIdioma);

                this.stmt.close();
                this.rs.close();
            }
            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");
        } catch (Exception e) {
            this.resposta.put("errorCode", 302);
            this.resposta.put("errorDesc", "Erro: IdiomaDAO.seleciona(). Erro de Sintaxe.");
            System.out.println("IdiomaDAO.seleciona()" + e);
        }
        return this.resposta;
    }

    @Override
    public JSONObject filtra(ActionForm form) throws JSONException {
        IdiomaForm idioma = (IdiomaForm) form;
        // Lists every language code described in the requested language, ordered by cod_idioma,
        // under the data key.
        this.sql = "select * from idiomas_iurd WHERE cod_language = ? ORDER BY cod_idioma";
        try {
            this.stmt = connection.prepareStatement(sql);
            this.stmt.setString(1, idioma.getCod_language());
            this.rs = this.stmt.executeQuery();

            this.resposta.put("errorCode", "0");
            this.resposta.put("errorDesc", "Sucesso");
            while (this.rs.next()) {
                this.resposta.append("data", simplifying.toJson(this.rs));
            }

            this.stmt.close();
            this.rs.close();

        } catch (Exception e) {
            this.resposta.put("errorCode", 302);
            this.resposta.put("errorDesc", "Erro: IdiomaDAO.lista(). Erro de Sintaxe.");
            System.out.println("IdiomaDAO.lista()" + e);
        }

        return resposta;
    }

    @Override
    public JSONObject exclui(ActionForm form) throws JSONException {
        return null;
    }

    @Override
    public boolean isEntidadeExiste(ActionForm form) throws JSONException {
        IdiomaForm idiomaForm = (IdiomaForm) form;

        this.sql = "select * from idiomas_iurd WHERE cod_idioma = ? and cod_language = ? ";
        try {
            this.stmt = connection.prepareStatement(this.sql);
            this.stmt.setString(1, idiomaForm.getCod_idioma());
            this.stmt.setString(2, idiomaForm.getCod_language());

            this.rs = this.stmt.executeQuery();

            // Both statement and result set are closed before the early return, because the method
            // has no finally.
            if (this.rs.next()) {
                this.stmt.close();
                this.rs.close();
                return true;
            }

            this.stmt.close();
            this.rs.close();
        } catch (Exception e) {
            System.out.println("IdiomaDAO.isidioma()" + e);
        }

        return false;
    }

    /**
     * Checks for cod_idioma in any language, unlike the form overload, which also requires a
     * matching cod_language.
     */
    public boolean isEntidadeExiste(String cod_idioma) throws JSONException {

        this.sql = "select * from idiomas_iurd WHERE cod_idioma = ? ";
        try {
            this.stmt = connection.prepareStatement(this.sql);
            this.stmt.setString(1, cod_idioma);

            this.rs = this.stmt.executeQuery();

            if (this.rs.next()) {
                this.stmt.close();
                this.rs.close();
                return true;
            }

            this.stmt.close();
            this.rs.close();
        } catch (Exception e) {
            System.out.println("IdiomaDAO.isidioma()" + e);
        }

        return false;
    }

    @Override
    public Integer geraId() {
        return null;
    }

    // Gera o próximo código de idioma, com zeros à esquerda até 3 dígitos.
    public String geraId(ActionForm form) {
        this.retorno = "";
        // nvl turns the empty-table case into 0, so the first generated code is 001.
        this.sql = "SELECT nvl(max(cod_idioma),0) AS cod_idioma FROM idiomas_iurd";
        int n = 0;
        try{
            this.stmt = this.connection.prepareStatement(this.sql);
            this.rs = this.stmt.executeQuery();
            if (rs.next()) {
                // trim removes blanks around the stored value before parsing. For example, a
                // maximum of 041 gives 42, which is padded to 042. Once the value exceeds 999, the
                // code is longer than three digits and gets no padding.
                n = Integer.parseInt(this.rs.getString("cod_idioma").trim()) + 1;
                String numero = String.valueOf(n).trim();
                while(numero.length() < 3){
                    numero = "0" + numero ;
                }

                this.retorno = String.valueOf(numero);
            }
            this.stmt.close();
            this.rs.close();
        } catch (Exception e) {
            // If the query or the parse fails, retorno stays empty and an empty string is
            // returned.
            System.out.println("IdiomaDAO.geraId()" + e);
        }

        return this.retorno;
    }
}
