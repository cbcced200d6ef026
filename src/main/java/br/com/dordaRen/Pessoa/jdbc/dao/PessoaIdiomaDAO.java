/*
 * Runs the SQL for a person's languages, stored in pessoa_idioma_iurd and joined to idiomas_iurd
 * for the language details, and returns most results as a JSONObject carrying errorCode and
 * errorDesc. The one exception is the report method, which returns a list of FichaForm. Every
 * method goes through the same Connection and the same sql, stmt and rs fields. BuscaDinamica,
 * BuscaPessoaIdioma, insere, seleciona and exclui all write into the one instance-wide JSONObject
 * j. ComparaPessoaIdiomas builds a fresh object on each call.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaIdiomaForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaIdiomaDAO extends Action implements IDAO {

    /**
     * The caller supplies this connection, and every statement is prepared on it; no method here
     * closes it.
     */
    private Connection connection;
    private String sql;
    private PreparedStatement stmt;
    private ResultSet rs;
    private Simplifying s = new Simplifying();
    /**
     * Shared result object: keys put or appended by an earlier call on the same instance stay in
     * the result of later calls.
     */
    JSONObject j = new JSONObject();

    public PessoaIdiomaDAO(Connection connection) {

        this.connection = connection;
    }

    /**
     * Builds the query from three optional JSON strings on the form (field list, filter,
     * ordering), so each one left null falls back to a fixed default.
     */
    public JSONObject BuscaDinamica(PessoaIdiomaForm pessoaIdioma) throws JSONException, SQLException {

        JSONArray fieldsList = null;
        JSONObject filterClause = null;
        JSONArray orderClause = null;
        String order = null;

        if (pessoaIdioma.getFieldList() != null) {
            fieldsList = new JSONArray(pessoaIdioma.getFieldList());
        }
        if (pessoaIdioma.getWhereClause() != null) {
            filterClause = new JSONObject(pessoaIdioma.getWhereClause());
        }

        if (pessoaIdioma.getOrderClause() != null) {
            orderClause = new JSONArray(pessoaIdioma.getOrderClause());
            order = s.geraClausulaOrderBy(orderClause); //ordenaçao
        } else {
            // The default ordering is used when no order clause is given, both inside the paging
            // window and at the end of an unpaged query.
            order = " order by pessoa_idioma_iurd.cod_pessoa"; //Ordenaçao Padrao
        }

        // Paging needs both offset and size; when it applies, the inner query numbers its rows
        // with row_number over the chosen ordering, and the outer query keeps a range of those
        // numbers.
        this.sql = ((pessoaIdioma.getOffset() != null && pessoaIdioma.getSize() != null) ? "SELECT * FROM ( SELECT row_number() OVER (" + order + ") linha, " : "SELECT ")
                + (fieldsList != null ? s.geraFieldsList(fieldsList) : "idiomas_iurd.*, cod_pessoa, nivel_fluencia, seq_pessoa_idioma")
                + " FROM pessoa_idioma_iurd "
                + " INNER JOIN idiomas_iurd ON idiomas_iurd.cod_idioma = pessoa_idioma_iurd.cod_idioma";

        if (filterClause != null) {
            // The filterClause used to build this fragment is passed again to s.carregaStmt before
            // execution, so both calls see the same filter object.
            this.sql += s.geraClausulaWhere(filterClause);//montar clausula where
        }

        if (pessoaIdioma.getOffset() != null && pessoaIdioma.getSize() != null) {
            // With offset 20 and size 10, skip is 21 and limit is 30, giving BETWEEN 21 AND 30. A
            // non-numeric offset or size throws NumberFormatException, which is not caught here.
            int skip = Integer.parseInt(pessoaIdioma.getOffset()) + 1;
            int limit = (Integer.parseInt(pessoaIdioma.getOffset()) + Integer.parseInt(pessoaIdioma.getSize()));
            this.sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
        } else {
            // In the paged case the ordering appears only inside OVER, so no order by is added to
            // the outer query.
            this.sql += order;
        }

        try {
            stmt = connection.prepareStatement(sql);
            s.carregaStmt(filterClause, stmt);
            rs = stmt.executeQuery();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

            while (rs.next()) {
                // JSONObject.append starts an array under pessoaIdioma on the first row, so when
                // no rows match the key is absent even though errorCode is "0".
                j.append("pessoaIdioma", s.toJson(rs));

            }
            stmt.close();
            rs.close();

        } catch (SQLException e) {
            // Only SQLException is turned into errorCode "1"; a JSONException from parsing the
            // form's JSON strings propagates to the caller.
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: PessoaIdiomaDAO.BuscaDinamica()" + e);
            System.out.println("PessoaIdiomaDAO.BuscaDinamica()" + e);
        } finally {
            fechaStmt(stmt);
        }

        return j;
    }

    /**
     * Looks up a single row by seq_pessoa_idioma and stores only the first match under data; when
     * nothing is found, success is reported without a data key.
     */
    public JSONObject BuscaPessoaIdioma(PessoaIdiomaForm pessoaIdioma) throws JSONException, SQLException {

        sql = "SELECT cod_idioma, cod_pessoa, nivel_fluencia FROM pessoa_idioma_iurd  where seq_pessoa_idioma = ?";

        try {
            stmt = connection.prepareStatement(sql); //connection é global
            stmt.setInt(1, pessoaIdioma.getSeq_pessoa_idioma());
            ResultSet rs = stmt.executeQuery();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

            if (rs.next()) {
                j.put("data", s.toJson(rs));
            }
            stmt.close();
            rs.close();

        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: PessoaIdioma.BuscaPessoaIdioma" + e);
            System.out.println("PessoaIdioma.BuscaPessoaIdioma" + e);
        } finally {
            fechaStmt(stmt);
        }

        return j;

    }

    /**
     * Writes into a new JSONObject rather than the shared j, so its result holds only this
     * person's cod_idioma and nivel_fluencia rows. Its errorCode is numeric (0 or 301), not a
     * string.
     */
    public JSONObject ComparaPessoaIdiomas(PessoasForm pessoas) throws JSONException, SQLException {

        JSONObject json = new JSONObject();

        sql = "SELECT cod_idioma, nivel_fluencia FROM pessoa_idioma_iurd where cod_pessoa = ?";

        try {
            stmt = connection.prepareStatement(sql); //connection é global
            stmt.setString(1, pessoas.getCod_pessoa());
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                json.append("Idiomas", s.toJson(rs));
            }
            stmt.close();
            rs.close();

            json.put("errorCode", 0);
            json.put("errorDesc", "Sucesso");

        } catch (SQLException e) {
            json.put("errorCode", 301);
            json.put("errorDesc", "Erro: PessoaIdioma.BuscaPessoaIdioma(). Erro de Busca");
            System.out.println("PessoaIdioma.BuscaPessoaIdioma" + e);
        } finally {
            fechaStmt(stmt);
        }

        return json;

    }
     /**
      * Returns one FichaForm per language name that matches the person and language code. Any
      * exception is wrapped in an SQLException and rethrown, so the caller never gets a partial
      * list.
      */
     public List<FichaForm> listaRelatorioPessoaIdioma(String cod_pessoa, String cod_language, String caminho) throws SQLException, JSONException {
        System.out.println("Idioma");

        List<FichaForm> lista = new ArrayList<>();
        try {
            String sql = "SELECT idiomas_iurd.den_idioma FROM pessoa_idioma_iurd INNER JOIN idiomas_iurd ON pessoa_idioma_iurd.cod_idioma = idiomas_iurd.cod_idioma "
                    + "WHERE cod_pessoa = ? AND cod_language=?";
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, cod_pessoa);
            stmt.setString(2, cod_language);
            rs = stmt.executeQuery();

            while (rs.next()) {
                FichaForm fichaForm = new FichaForm();

                fichaForm.setDen_idioma(rs.getString("den_idioma"));
                
                lista.add(fichaForm);
            }
        } catch (Exception e) {
            System.out.println("PessoaAtuaDAO.listaRelatorioPessoaAtua()" + e);
            throw new SQLException(e);
        } finally {
            fechaStmt(stmt);
        }
        return lista;
    }
    
    /**
     * Inserts one row using all four values from the form; seq_pessoa_idioma is taken as given and
     * not generated here.
     */
    @Override
    public JSONObject insere(ActionForm form) throws JSONException {
        PessoaIdiomaForm pessoa = (PessoaIdiomaForm) form;
        sql = "INSERT INTO pessoa_idioma_iurd "
                + "(cod_pessoa, seq_pessoa_idioma, cod_idioma, nivel_fluencia) "
                + "VALUES (?,?,?,?)";

        try {
            PreparedStatement stmt = connection.prepareStatement(sql);
            stmt.setString(1, pessoa.getCod_pessoa());
            stmt.setInt(2, pessoa.getSeq_pessoa_idioma());
            stmt.setString(3, pessoa.getCod_idioma());
            stmt.setString(4, pessoa.getNivel_fluencia());
            stmt.execute();
            stmt.close();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: PessoaIdiomaDAO.Insere()" + e);
            System.out.println("PessoaIdiomaDAO.Insere()" + e);
        }
        return j;
    }

    @Override
    public JSONObject altera(ActionForm form) throws JSONException {
        // Returns null, as filtra does, so callers must not read a result from either method.
        return null;
    }

    @Override
    public JSONObject seleciona(ActionForm form) throws JSONException {

        // Expects a PessoasForm; passing any other form type throws ClassCastException.
        PessoasForm pessoa = (PessoasForm) form;

        sql = "SELECT pessoa_idioma_iurd.cod_idioma, nivel_fluencia, seq_pessoa_idioma FROM pessoa_idioma_iurd  INNER JOIN idiomas_iurd ON "
                + "pessoa_idioma_iurd.cod_idioma = idiomas_iurd.cod_idioma  where cod_pessoa = ? and  cod_language = ?";

        try {

            stmt = connection.prepareStatement(sql); //connection é global
            stmt.setString(1, pessoa.getCod_pessoa());
            stmt.setString(2, pessoa.getCod_language());

            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                // Rows are appended under Idiomas in the shared j, and no success code is set
                // here, so errorCode reflects whatever an earlier call left.
                j.append("Idiomas", s.toJson(rs));
            }
            stmt.close();
            rs.close();

        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: PessoaIdioma.Altera" + e);
            System.out.println("PessoaIdioma.Altera" + e);
        } finally {
            fechaStmt(stmt);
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
            // Deletes every language row of the person, not a single sequence entry.
            sql = "DELETE FROM pessoa_idioma_iurd "
                    + "WHERE cod_pessoa = ?";

            stmt = connection.prepareStatement(sql);
            stmt.setString(1, pessoa.getCod_pessoa());
            stmt.execute();
            stmt.close();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: PessoaIdiomaDAO.Exclui()" + e);
            System.out.println("PessoaIdiomaDAO.Exclui()" + e);
        }

        return j;
    }

    @Override
    public boolean isEntidadeExiste(ActionForm form) throws JSONException {
        return false;
    }

    @Override
    public Integer geraId() {
        return null;
        
    }
    
    /**
     * Returns the next sequence number for one person: if the current maximum is 3 the result is
     * 4, and for a person with no rows nvl yields 0, so the result is 1. Failures are rethrown as
     * IllegalStateException.
     */
    public Integer geraId(ActionForm form) {
        PessoasForm pessoa = (PessoasForm) form;
        int n = 0;
        sql = "select nvl(max(seq_pessoa_idioma),0) as seq_pessoa_idioma from pessoa_idioma_iurd where cod_pessoa = ?";
        PreparedStatement stmt = null;
        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, pessoa.getCod_pessoa());
            rs = stmt.executeQuery();
            if (rs.next()) {
                // The aggregate is read as a string and then parsed into an int.
                n = Integer.parseInt(rs.getString("seq_pessoa_idioma"));
            }
        } catch (Exception e) {
            System.out.println("PessoaIdiomaDAO.geraId()" + e);
            throw new IllegalStateException("PessoaIdiomaDAO.geraId()", e);
        } finally {
            fechaStmt(stmt);
        }
        return n+1;
    }

    /**
     * Null-safe close that logs and swallows errors; under JDBC, closing a statement that is
     * already closed has no effect.
     */
    private void fechaStmt(PreparedStatement st) {
        try {
            if (st != null) {
                st.close();
            }
        } catch (SQLException e) {
            System.out.println("PessoaIdiomaDAO.fechaStmt()" + e);
        }
    }

}
