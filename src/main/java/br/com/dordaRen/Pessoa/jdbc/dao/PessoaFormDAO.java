/*
 * Reads, inserts and deletes a person's training-area rows in the pessoa_form_iurd table, joining
 * area_form_iurd where area descriptions are needed, over a JDBC connection supplied by the
 * caller. Each public method prepares one statement, runs it and reports the outcome as errorCode
 * and errorDesc keys in a JSONObject, with result rows appended under a named array key. The SQL
 * text, statement and result set live in shared fields, and several methods write into the single
 * JSONObject j created with the instance, so one DAO carries state from call to call. The delete
 * in ExcluirPessoaFormacao runs only after a permission check through UsuarioSGDAO.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaFormForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaFormDAO implements IDAO {
    /**
     * Set by the constructor and never closed here, so the caller owns its lifecycle; no commit is
     * issued here, so whether changes persist depends on the connection's auto-commit setting.
     */
    private Connection connection;
    /**
     * Shared by all methods: each call overwrites sql and stmt, and the finally blocks in
     * BuscaDinamica and listaRelatorioPessoaForm close whatever rs and stmt hold at that moment.
     */
    private String sql;
    private PreparedStatement stmt;
    private ResultSet rs;
    private Simplifying s = new Simplifying();
    /**
     * Created once per DAO, so every method that writes to j returns this same object; keys put by
     * one call are still present when a later call on the same instance returns it.
     */
    JSONObject j = new JSONObject();

    public PessoaFormDAO(Connection connection) {
        this.connection = connection;
    }

    public JSONObject ExcluirPessoaFormacao(PessoasForm pessoas) throws JSONException, SQLException {
        UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);

        // The delete is allowed when any one of seven permission checks for this user and language
        // passes; evaluation stops at the first true result, so later lookups are skipped.
        if (usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 1, 5, 4)
                || usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_MEMBRO, 5, 4)
                || usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_OBREIRO, 5, 4)
                || usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), Config.COD_MODULO_PASTOR, 5, 4)
                || usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 2, 4)
                || usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 3, 4)
                || usuarioSGDAO.verificaPermissaoAcesso(pessoas.getCod_usuario(), pessoas.getCod_language(), 8, 6, 4)
        ) {
            try {
                // Removes every row of the person, not a single area; matching no rows is not an
                // SQL error, so that case still reports errorCode "0".
                sql = "delete from pessoa_form_iurd  where cod_pessoa = ? ";
                stmt = connection.prepareStatement(sql);
                stmt.setString(1, pessoas.getCod_pessoa());
                stmt.execute();
                stmt.close();
                j.put("errorCode", "0");
                j.put("errorDesc", "Sucesso");
            } catch (SQLException e) {
                j.put("errorCode", 302);
                j.put("errorDesc", "PessoaFormDAO.ExcluirPessoaFormacao(). Erro de sintaxe");
                System.out.println("PessoaFormDAO.ExcluirPessoaFormacao()" + e);
            }
        } else {
            // Code 199 marks a refused permission, kept apart from 302 for a failed delete.
            j.put("errorCode", 199);
            j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
            System.out.println("PessoaFormDAO.ExcluirPessoaFormacao(). Usuario SEM permissao para Excluir Formacao.");
        }
        return j;
    }

    /**
     * Builds a SELECT from three optional JSON strings on the form (field list, filter object,
     * order array), each left null when absent. When both offset and size are set, the inner query
     * is numbered with row_number() and an outer WHERE keeps one page; otherwise the order clause
     * is appended at the end.
     */
    public JSONObject BuscaDinamica(PessoaFormForm pessoaForm) throws JSONException, SQLException {
        JSONArray fieldsList = null;
        JSONObject filterClause = null;
        JSONArray orderClause = null;
        String order = null;
        if (pessoaForm.getFieldList() != null) {
            fieldsList = new JSONArray(pessoaForm.getFieldList());
        }
        if (pessoaForm.getWhereClause() != null) {
            filterClause = new JSONObject(pessoaForm.getWhereClause());
        }
        if (pessoaForm.getOrderClause() != null) {
            orderClause = new JSONArray(pessoaForm.getOrderClause());
            order = s.geraClausulaOrderBy(orderClause);
        } else {
            // Default ordering by person code, used both in the row_number window and at the end
            // of the unpaged query.
            order = " order by pessoa_form_iurd.cod_pessoa";
        }
        // With offset and size, the query is wrapped so rows can be paged by row_number
        sql = (pessoaForm.getOffset() != null && pessoaForm.getSize() != null) ? "SELECT * FROM ( SELECT row_number() OVER (" + order + ") linha, " : "SELECT ";
        sql += s.geraFieldsList(fieldsList) + " FROM pessoa_form_iurd "
                + " INNER JOIN area_form_iurd ON area_form_iurd.cod_area_form = pessoa_form_iurd.cod_formacao";

        if (filterClause != null) {
            sql += s.geraClausulaWhere(filterClause);
        }
        // In paged mode a given order clause is added inside the subquery as well as in the OVER
        // clause.
        if (orderClause != null && pessoaForm.getOffset() != null && pessoaForm.getSize() != null) {
            sql += s.geraClausulaOrderBy(orderClause);
        }
        if (pessoaForm.getOffset() != null && pessoaForm.getSize() != null) {
            // With offset 20 and size 10, skip is 21 and limit is 30, so BETWEEN keeps rows 21 to
            // 30 of the numbered result; non-numeric text makes Integer.parseInt throw
            // NumberFormatException, which the SQLException handler below does not catch.
            int skip = Integer.parseInt(pessoaForm.getOffset()) + 1;
            int limit = Integer.parseInt(pessoaForm.getOffset()) + Integer.parseInt(pessoaForm.getSize());

            sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
        } else {
            sql += order;
        }
        try {
            stmt = connection.prepareStatement(sql);
            // The same filter object that produced the WHERE text is passed here, so the clause
            // text and the bound values come from one source.
            s.carregaStmt(filterClause, stmt);
            rs = stmt.executeQuery();

            // Success keys are written before the rows are read; if reading fails, the catch
            // overwrites both keys with errorCode "1".
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            while (rs.next()) {
                // append stores the rows in a JSONArray under pessoaForm; when the query returns
                // no rows the key is never created.
                j.append("pessoaForm", s.toJson(rs));
            }
            stmt.close();
            rs.close();
        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: " + "PessoaFormDAO.BuscaDinamica()" + e);
            System.out.println("PessoaFormDAO.BuscaDinamica()" + e);
        } finally {
            // rs and stmt may already be closed by the try block, and closing a closed JDBC object
            // again has no effect.
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
        return j;
    }

    /**
     * Returns a new JSONObject rather than j, so the result holds only this call's Formacao rows
     * plus the status keys.
     */
    public JSONObject ComparaPessoaForm(PessoasForm pessoa) throws JSONException, SQLException {
        JSONObject json = new JSONObject();
        sql = "SELECT cod_formacao, den_formacao FROM pessoa_form_iurd where cod_pessoa = ?";

        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, pessoa.getCod_pessoa());
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                json.append("Formacao", s.toJson(rs));
            }
            stmt.close();
            rs.close();
            json.put("errorCode", 0);
            json.put("errorDesc", "Sucesso");
            return json;
        } catch (SQLException e) {
            json.put("errorCode", 301);
            json.put("errorDesc", "Erro: PessoaFormDAO.ComparaPessoaForm(). Erro da Busca.");
            System.out.println("PessoaFormDAO.ComparaPessoaForm()" + e);
        }
        return json;
    }

    /**
     * Collects one person's area descriptions in one language into FichaForm objects. Any
     * exception is logged and rethrown wrapped in an SQLException, and the finally block closes
     * the shared rs and stmt whether the query succeeds or fails.
     */
    public List<FichaForm> listaRelatorioPessoaForm(String cod_pessoa, String cod_language, String caminho) throws SQLException, JSONException {
        System.out.println("Formacao");
        List<FichaForm> lista = new ArrayList<>();
        try {
            String sql = "SELECT area_form_iurd.den_area_form FROM pessoa_form_iurd "
                    + " INNER JOIN area_form_iurd ON pessoa_form_iurd.cod_formacao = area_form_iurd.cod_area_form WHERE cod_pessoa = ? AND cod_language=?";
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, cod_pessoa);
            stmt.setString(2, cod_language);
            rs = stmt.executeQuery();
            while (rs.next()) {
                FichaForm fichaForm = new FichaForm();
                fichaForm.setDen_area_form(rs.getString("den_area_form"));
                lista.add(fichaForm);
            }
            // The finally block still runs after this return, closing rs and stmt before the list
            // reaches the caller.
            return lista;
        } catch (Exception e) {
            System.out.println("PessoaFormDAO.listaRelatorioPessoaForm()" + e);
            throw new SQLException(e);
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    @Override
    public JSONObject insere(ActionForm form) throws JSONException {
        // The cast throws ClassCastException for any form other than PessoaFormForm; cod_formacao
        // is bound as an int and the other two values as strings.
        PessoaFormForm pessoa = (PessoaFormForm) form;
        sql = "INSERT INTO pessoa_form_iurd(cod_pessoa, cod_formacao, den_formacao) VALUES (?,?,?)";

        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, pessoa.getCod_pessoa());
            stmt.setInt(2, pessoa.getCod_formacao());
            stmt.setString(3, pessoa.getDen_formacao());
            stmt.execute();
            stmt.close();
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");

        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: " + "PessoaFormDAO.Insere" + e);
            System.out.println("PessoaFormDAO.Insere" + e);
        }

        return j;

    }

    @Override
    public JSONObject altera(ActionForm form) throws JSONException {
        return null;
    }

    @Override
    public JSONObject seleciona(ActionForm form) throws JSONException {
        // Rows are appended to j under Formacao; status keys are written here only in the catch
        // block.
        PessoasForm pessoa = (PessoasForm) form;
        // The inner join drops rows that have no matching area, and cod_language narrows the
        // result to one language, unlike ComparaPessoaForm, which reads the table alone.
        sql = "SELECT cod_formacao, den_formacao FROM pessoa_form_iurd INNER JOIN area_form_iurd ON area_form_iurd.cod_area_form = pessoa_form_iurd.cod_formacao where cod_pessoa = ? and cod_language = ? ";

        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, pessoa.getCod_pessoa());
            stmt.setString(2, pessoa.getCod_language());
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                j.append("Formacao", s.toJson(rs));
            }
            stmt.close();
            rs.close();

        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "Erro: " + "PessoaFormDAO.buscaPessoaForm()" + e);
            System.out.println("PessoaFormDAO.buscaPessoaForm()" + e);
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
            // Same delete as ExcluirPessoaFormacao but with no permission check, and a failure
            // reports errorCode "1" rather than 302.
            sql = "delete from pessoa_form_iurd WHERE cod_pessoa = ?";
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, pessoa.getCod_pessoa());
            stmt.execute();
            stmt.close();

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
        } catch (SQLException e) {
            j.put("errorCode", "1");
            j.put("errorDesc", "PessoaFormDAO.Exclui()" + e);
            System.out.println("PessoaFormDAO.Exclui()" + e);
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

    public JSONObject BuscaPessoaAtua(PessoaFormForm pessoaForm) throws JSONException, SQLException {

        // Returns every column of the person's rows under data, without the area join, after
        // writing the success keys first.
        sql = "SELECT * FROM pessoa_form_iurd where cod_pessoa = ?";
        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, pessoaForm.getCod_pessoa());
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
            j.put("errorDesc", "Erro: " + "PessoaFormDAO.buscaPessoaForm()" + e);
            System.out.println("PessoaFormDAO.buscaPessoaForm()" + e);
        }
        return j;
    }
}
