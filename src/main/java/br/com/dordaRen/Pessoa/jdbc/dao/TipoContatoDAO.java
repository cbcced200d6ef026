/*
 * Reads and writes rows of tipo_contato_iurd over a JDBC connection supplied at construction.
 * Results come back as JSON objects carrying errorCode and errorDesc. Every method that builds a
 * response writes into the one field j, so repeated calls on an instance return the same object,
 * still holding keys from earlier calls. SQL text, statement and result set are also instance
 * fields reassigned by each method, so calls on one instance need to run one at a time. geraId
 * supplies the next code for insere, isEntidadeExiste reports whether a code and language pair has
 * a row, and seleciona merges one row per system language into a single object.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.TipoContatoForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoContatoDAO implements IDAO {

    /**
     * Supplied by the caller and never closed here, so its lifetime belongs to whoever created the
     * DAO.
     */
    private Connection connection;
    private String sql;
    private PreparedStatement stmt;
    private ResultSet rs;
    private Simplifying s = new Simplifying();
    /**
     * Shared response object: methods put into it and return it instead of a fresh one, and append
     * adds to any array a previous call left under the same key.
     */
    JSONObject j = new JSONObject();

    public TipoContatoDAO(Connection connection) throws SQLException {
        this.connection = connection;
    }

    /**
     * Parses the form's optional field list, filter and order strings, each left null when absent.
     * Simplifying builds the SQL for tipo_contato_iurd with offset and size, and carregaStmt
     * receives the filter and the prepared statement before execution. A malformed JSON string
     * propagates as JSONException, while an SQL failure becomes errorCode 1.
     */
    public JSONObject buscaDinamica(TipoContatoForm tipoContato) throws JSONException, SQLException {
        
        JSONArray fieldsList = null;
        JSONObject filterClause = null;
        JSONArray orderClause = null;

        if (tipoContato.getFieldList() != null){
            fieldsList = new JSONArray(tipoContato.getFieldList());
        }

        if (tipoContato.getWhereClause() != null) {
            filterClause = new JSONObject(tipoContato.getWhereClause());
        }
        if (tipoContato.getOrderClause() != null) {
            orderClause = new JSONArray(tipoContato.getOrderClause());
        }

        String sql = s.geraSQLDinamico("tipo_contato_iurd", fieldsList, filterClause, orderClause, tipoContato.getOffset(), tipoContato.getSize());

        try {
            stmt = connection.prepareStatement(sql);
            s.carregaStmt(filterClause, stmt);
            rs = stmt.executeQuery();

            // Success is set before the rows are read, so a failure partway through the loop
            // changes the code to 1 but keeps the rows already appended.
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

            // With no matching rows the tipoContato key is never created, because append only adds
            // it together with a first value.
            while (rs.next()) {
                j.append("tipoContato", s.toJson(rs));
            }
            stmt.close();
            rs.close();

        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: TipoContatoDAO.BuscaDinamica()" + e);
            System.out.println("TipoContatoDAO.BuscaDinamica()" + e);

        }

        return j;
    }

    @Override
    public JSONObject insere(ActionForm form) throws JSONException {
        TipoContatoForm tipoContato = (TipoContatoForm) form;
        try {
            sql = "INSERT INTO tipo_contato_iurd (cod_tip_contato, den_tip_contato, mas_tip_contato, for_tip_contato, seq_apresentacao, cod_language) VALUES (?,?,?,?,?,?)";
            stmt = connection.prepareStatement(sql);
            stmt.setInt(1, tipoContato.getCod_tip_contato());
            stmt.setString(2, tipoContato.getDen_tip_contato());
            stmt.setString(3, tipoContato.getMas_tip_contato());
            stmt.setString(4, tipoContato.getFor_tip_contato());
            stmt.setInt(5, tipoContato.getSeq_apresentacao());
            stmt.setString(6, tipoContato.getCod_language());
            stmt.execute();
            stmt.close();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            j.put("data",tipoContato.getCod_tip_contato());

        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: TipoContatoDAO.insere()" + e);
            System.out.println("TipoContatoDAO.insere()" + e);
        }
        return j;
    }

    @Override
    public JSONObject altera(ActionForm form) throws JSONException {
        TipoContatoForm tipoContato = (TipoContatoForm) form;
        sql = "UPDATE tipo_contato_iurd SET den_tip_contato = ?, mas_tip_contato = ?, for_tip_contato = ?, seq_apresentacao = ? WHERE cod_tip_contato = ? and cod_language = ?";

        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, tipoContato.getDen_tip_contato());
            stmt.setString(2, tipoContato.getMas_tip_contato());
            stmt.setString(3, tipoContato.getFor_tip_contato());
            stmt.setInt(4, tipoContato.getSeq_apresentacao());
            stmt.setInt(5, tipoContato.getCod_tip_contato());
            stmt.setString(6, tipoContato.getCod_language());
            stmt.execute();
            stmt.close();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

        } catch (Exception e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: TipoContatoDAO.altera()" + e);
            System.out.println("TipoContatoDAO.altera()" + e);
        }
        return j;
    }
    
    @Override
    public JSONObject seleciona(ActionForm form) throws JSONException {
        TipoContatoForm tipo = (TipoContatoForm) form;
        try {
            JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
            JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
            JSONObject json = new JSONObject();
            JSONObject jsonTipo = new JSONObject();

            // Example: with languages ["pt","en"] and a row only for pt, den_tip_contato ends as
            // {"pt": description, "en": ""}, and the other fields come from the pt row.
            for (int i = 0; i < jIdiomas.length(); i++) {
                sql = "select cod_tip_contato, den_tip_contato, mas_tip_contato, for_tip_contato, seq_apresentacao, cod_language from tipo_contato_iurd where cod_tip_contato=? and cod_language=?";
                stmt = connection.prepareStatement(sql);
                stmt.setInt(1, tipo.getCod_tip_contato());
                stmt.setString(2, jIdiomas.getString(i));
                rs = stmt.executeQuery();

                // The non-description columns are overwritten by every language that has a row, so
                // they end with the last such language's values. The same json object is re-put
                // each pass and gains one key per language.
                if (rs.next()) {
                    jsonTipo.put("cod_tip_contato", rs.getString("cod_tip_contato"));
                    jsonTipo.put("mas_tip_contato", rs.getString("mas_tip_contato"));
                    jsonTipo.put("for_tip_contato", rs.getString("for_tip_contato"));
                    jsonTipo.put("seq_apresentacao", rs.getString("seq_apresentacao"));
                    json.put(jIdiomas.getString(i), rs.getString("den_tip_contato"));
                    jsonTipo.put("den_tip_contato", json);
                } else {
                    json.put(jIdiomas.getString(i), ""); // se nao ouver descricao para o idioma adiciona uma descricao em branco
                    jsonTipo.put("den_tip_contato", json);
                }

                stmt.close();
                rs.close();
            }

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            j.put("data", jsonTipo);
        } catch (Exception e) {
            // Any failure, including an idiomas key missing from IdiomaDAO's result, gives the
            // numeric code 302 rather than the string codes used by the other methods.
            j.put("errorCode", 302);
            j.put("errorDesc", "Erro: TipoContatoDAO.seleciona(). " + "Erro de Sintaxe.");
            System.out.println("TipoContatoDAO.seleciona()" + e);
        }

        return j;
    }

    @Override
    public JSONObject filtra(ActionForm form) throws JSONException {
        TipoContatoForm tipo = (TipoContatoForm) form;
        sql = "SELECT cod_tip_contato, den_tip_contato, mas_tip_contato, for_tip_contato, seq_apresentacao, cod_language FROM tipo_contato_iurd where cod_language = ? ORDER BY cod_tip_contato";
        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, tipo.getCod_language().toLowerCase());
            ResultSet rs = stmt.executeQuery();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

            while (rs.next()) {
                j.append("data", s.toJson(rs));
            }
            stmt.close();
            rs.close();

        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: IgrejaDAO.lista()" + e);
            System.out.println("IgrejaDAO.lista()" + e);
        }
        return j;
    }

    
    @Override
    public JSONObject exclui(ActionForm form) throws JSONException {
        return null;
    }

    @Override
    public boolean isEntidadeExiste(ActionForm form) throws JSONException {
        TipoContatoForm tipo = (TipoContatoForm) form;
        sql = "select cod_tip_contato, den_tip_contato, mas_tip_contato, for_tip_contato, seq_apresentacao, cod_language from tipo_contato_iurd WHERE cod_tip_contato = ? and cod_language = ? ";

        try {
            stmt = connection.prepareStatement(sql);
            stmt.setInt(1, tipo.getCod_tip_contato());
            stmt.setString(2, tipo.getCod_language());
            rs = stmt.executeQuery();

            boolean existe = rs.next();
            stmt.close();
            rs.close();
            return existe;

        } catch (Exception e) {
            System.out.println("TipoContatoDAO.isTipoContato()" + e);
        }

        return false;
    }

    @Override
    public Integer geraId() {
        int n = 0;
        sql = "SELECT nvl(max(cod_tip_contato),0) AS cod_tip_contato FROM tipo_contato_iurd";

        try {
            stmt = connection.prepareStatement(sql);
            rs = stmt.executeQuery();

            if (rs.next()) {
                // The value is read as text and trimmed before parseInt, so surrounding spaces
                // cannot make the parse throw.
                n = Integer.parseInt(rs.getString("cod_tip_contato").trim());
            }

            stmt.close();

        } catch (Exception e) {
            System.out.println("TipoContatoDAO.geraId()" + e);
        }

        return n + 1;
    }

}
