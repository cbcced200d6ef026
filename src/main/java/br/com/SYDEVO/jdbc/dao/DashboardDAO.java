/*
 * Builds the JSON payloads for dashboardPessoas, dashboardMembros, dashboardObreiros,
 * dashboardPastorNew and dashboardLocais by running grouped count queries over database views and
 * tables through one JDBC connection. Each of these five methods first asks
 * UsuarioSGDAO.verificaPermissaoAcesso whether the user may open that dashboard. It then calls
 * query helpers, each returning a JSONObject that holds one array of entries such as {label,
 * valor}, and copies every non-null array into the shared field j. Finally it wraps j under a
 * dashboard key with errorCode and errorDesc. dashboardPastorNew instead runs six Runnable helpers
 * on their own threads and joins them all before reading their results. Every helper overwrites
 * the fields sql and stmt, and j keeps the keys written by earlier calls on the same instance.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.DashBoardForm;
import br.com.SYDEVO.utils.Config;
import br.com.dordaRen.Membro.form.MembroForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroDAO;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardDAO {
    /**
     * Supplied by the caller and used for every query here and by the UsuarioSGDAO, MembroDAO and
     * ObreiroDAO objects created in this class; nothing in this class closes it.
     */
    private Connection connection;
    /**
     * Overwritten by each query helper, so it only ever holds the text of the most recent
     * statement.
     */
    private String sql;
    /**
     * The most recently prepared statement; fecharStmt closes whichever statement is stored here
     * at that moment.
     */
    private PreparedStatement stmt;
    /**
     * Accumulates the chart arrays for a response and is never cleared. A second dashboard call on
     * the same instance therefore returns the earlier keys as well: dashboardMembros after
     * dashboardPessoas overwrites 'sexo', 'estadoCivil' and 'idade' but can still carry 'modulos'.
     */
    JSONObject j = new JSONObject();
    JSONObject json = new JSONObject();

    /**
     * Only stores the connection; no query runs until a method is called.
     */
    public DashboardDAO(Connection connection) throws SQLException {
        this.connection = connection;
    }

    /**
     * Used from the catch blocks of some helpers to close the statement that just failed; a close
     * failure is only logged, so the helper still goes on to return its partial result.
     */
    private void fecharStmt() {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            System.out.println("DashboardDAO.fecharStmt()" + e);
        }
    }

    /**
     * Builds the 'pastor' dashboard. After the permission check, six helper objects compute their
     * charts in parallel threads over the shared connection, and their arrays are merged into j.
     * Returns errorCode 0 on success, 302 if any step throws, and "199" when access is denied.
     */
    public JSONObject dashboardPastorNew(DashBoardForm dashboard) throws JSONException, SQLException {
        JSONObject json = new JSONObject();
        // The literals 98, 4 and 1 go unchanged to verificaPermissaoAcesso; the other dashboards
        // differ only in the middle value: 1 for dashboardPessoas, 2 for dashboardMembros, 3 for
        // dashboardObreiros and 6 for dashboardLocais.
        if (new UsuarioSGDAO(connection).verificaPermissaoAcesso(dashboard.getCod_usuario(), dashboard.getCod_language(), 98, 4, 1)) {
            try {
                // Set before any thread starts, so every helper that reads the form sees
                // COD_MODULO_PASTOR. The change also stays on the caller's form after this method
                // returns.
                dashboard.setCod_modulo(Config.COD_MODULO_PASTOR);
                TDashboardEstadoCivil dashboardEstadoCivil = new TDashboardEstadoCivil();
                dashboardEstadoCivil.setDashboard(dashboard);
                dashboardEstadoCivil.setConnection(connection);
                // Each helper receives the same form object and the same Connection; all six run
                // at the same time once started.
                Thread threadEstadoCivil = new Thread(dashboardEstadoCivil);
                threadEstadoCivil.start();

                TDashboardPosicao dashboardPosicao = new TDashboardPosicao();
                dashboardPosicao.setDashboard(dashboard);
                dashboardPosicao.setConnection(connection);
                Thread threadPosicao = new Thread(dashboardPosicao);
                threadPosicao.start();

                TDashboardIdade dashboardIdade = new TDashboardIdade();
                dashboardIdade.setDashboard(dashboard);
                dashboardIdade.setConnection(connection);
                Thread threadIdade = new Thread(dashboardIdade);
                threadIdade.start();

                TDashboardTipoPastores dashboardTipoPastores = new TDashboardTipoPastores();
                dashboardTipoPastores.setDashboard(dashboard);
                dashboardTipoPastores.setConnection(connection);
                Thread threadTipoPastores = new Thread(dashboardTipoPastores);
                threadTipoPastores.start();

                TDashboardTempoCasadoPastores dashboardTempoCasadoPastores = new TDashboardTempoCasadoPastores();
                dashboardTempoCasadoPastores.setDashboard(dashboard);
                dashboardTempoCasadoPastores.setConnection(connection);
                Thread threadTempoCasadoPastores = new Thread(dashboardTempoCasadoPastores);
                threadTempoCasadoPastores.start();

                TDashboardSituacaoPastores dashboardSituacaoPastores = new TDashboardSituacaoPastores();
                dashboardSituacaoPastores.setDashboard(dashboard);
                dashboardSituacaoPastores.setConnection(connection);
                Thread threadSituacaoPastores = new Thread(dashboardSituacaoPastores);
                threadSituacaoPastores.start();

                // All six joins must finish before any getQuantidade is read. The join order
                // differs from the start order, which is harmless because nothing is read until
                // the last join returns. An InterruptedException here falls into the catch below
                // and yields errorCode 302.
                threadEstadoCivil.join();
                threadIdade.join();
                threadPosicao.join();
                threadTipoPastores.join();
                threadTempoCasadoPastores.join();
                threadSituacaoPastores.join();

                // isNull is true both for a missing key and for a JSON null, so a helper that
                // produced nothing is skipped instead of making getJSONArray throw.
                if (!dashboardEstadoCivil.getQuantidade().isNull("estadoCivil"))
                    j.put("estadoCivil", dashboardEstadoCivil.getQuantidade().getJSONArray("estadoCivil"));
                if (!dashboardIdade.getQuantidade().isNull("idade"))
                    j.put("idade", dashboardIdade.getQuantidade().getJSONArray("idade"));
                if (!dashboardPosicao.getQuantidade().isNull("posicao"))
                    j.put("posicao", dashboardPosicao.getQuantidade().getJSONArray("posicao"));
                if (!dashboardTipoPastores.getQuantidade().isNull("tipo"))
                    j.put("tipo", dashboardTipoPastores.getQuantidade().getJSONArray("tipo"));
                if (!dashboardTempoCasadoPastores.getQuantidade().isNull("tempoCasado"))
                    j.put("tempoCasado", dashboardTempoCasadoPastores.getQuantidade().getJSONArray("tempoCasado"));
                if (!dashboardSituacaoPastores.getQuantidade().isNull("situacao"))
                    j.put("situacao", dashboardSituacaoPastores.getQuantidade().getJSONArray("situacao"));


                // Reached only when every step succeeded. After an exception json holds just
                // errorCode and errorDesc, with no 'pastor' key.
                json.put("pastor", j);
                json.put("errorCode", 0);
                json.put("errorDesc", "Sucesso");
            } catch (Exception ex) {
                json.put("errorCode", 302);
                json.put("errorDesc", "Erro: DashboardDAO.dashboardPastorNew(). Erro de Sintaxe.");
                System.out.println("DashboardDAO.dashboardPastorNew()." + ex);
            }
        } else {
            // The denied case stores errorCode as the string "199", while success and failure
            // store the integers 0 and 302, so readers of errorCode must accept both a number and
            // a string.
            json.put("errorCode", "199");
            json.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
            System.out.println("DashboardDAO.dashboardPastorNew(). Usuario SEM permissao para visualizar o DashBoard - Pastores");
        }
        return json;
    }

    /**
     * Sums qtd per cod_posicao and den_posicao in the view chosen by cod_modulo, filtered by
     * language and optionally by country. Returns a 'posicao' array of {label, valor}.
     */
    private JSONObject qtdPorPosicao(DashBoardForm dashboard, int cod_modulo) throws JSONException {
        JSONObject jQuantidade = new JSONObject();
        try {
            // offset of the language parameter when the country filter is bound first
            int j = 0;
            String sView = null;
            // Only codes 2, 3 and 4 select a view. Any other code leaves sView null, so isEmpty
            // below throws NullPointerException. The SQLException handler does not catch it, and
            // it reaches the caller's catch(Exception) as error 302.
            switch (cod_modulo) {
                case 2:
                    sView = "vw_posicao_membros_iurd";
                    break;
                case 3:
                    sView = "vw_posicao_obreiros_iurd";
                    break;
                case 4:
                    sView = "vw_posicao_pastores_iurd";
                    break;
            }
            if (!sView.isEmpty()) {
                // With a country set, placeholder 1 is cod_pais and placeholder 2 is cod_language;
                // without one, placeholder 1 is cod_language. The offset j set below keeps the
                // binding in step with this text.
                sql = "SELECT cod_posicao, den_posicao, sum(qtd) qtd FROM " + sView + " WHERE 1 = 1"
                        + (dashboard.getCod_pais_igreja() != null ? " AND cod_pais = ?" : "")
                        + " AND cod_language = ?"
                        + " GROUP BY cod_posicao, den_posicao";
                stmt = connection.prepareStatement(sql);
                if (dashboard.getCod_pais_igreja() != null) {
                    stmt.setString(1, dashboard.getCod_pais_igreja());
                    j = 1;
                }
                // For example, with a country set j becomes 1 and the language is bound at index
                // 2; with no country j stays 0 and the language is bound at index 1.
                stmt.setString(1 + j, dashboard.getCod_language());
                ResultSet rs = stmt.executeQuery();
                // JSONObject.append creates the 'posicao' array on the first row and adds to it
                // afterwards. Zero rows therefore leave the key absent, and the caller skips the
                // chart.
                while (rs.next()) {
                    JSONObject jAux = new JSONObject();
                    jAux.put("label", rs.getString("den_posicao"));
                    jAux.put("valor", rs.getInt("qtd"));
                    jQuantidade.append("posicao", jAux);
                }
                stmt.close();
                rs.close();
                return jQuantidade;
            }
        } catch (SQLException e) {
            System.out.println("DashboardDAO.qtdPorPosicao()" + e);
            fecharStmt();
        }

        return jQuantidade;
    }

    /**
     * Fills the 'obreiro' response one query at a time on the calling thread: 'posicao', 'tipo',
     * 'sexo', 'estadoCivil' and 'idade' from the helpers here, then 'situacao' from ObreiroDAO. A
     * helper's SQL error only leaves its chart out or short, while a runtime or JSON error aborts
     * the whole response with 302.
     */
    public JSONObject dashboardObreiros(DashBoardForm dashboard) throws SQLException, JSONException {
        JSONObject json = new JSONObject();
        if (new UsuarioSGDAO(connection).verificaPermissaoAcesso(dashboard.getCod_usuario(), dashboard.getCod_language(), 98, 3, 1)) {
            ObreiroForm obreiro = new ObreiroForm();
            obreiro.setCod_usuario(dashboard.getCod_usuario());
            obreiro.setCod_language(dashboard.getCod_language());
            obreiro.setCod_pais_igreja(dashboard.getCod_pais_igreja());
            obreiro.setWhereClause(new JSONObject().put("cod_pais_igreja", dashboard.getCod_pais_igreja()).toString());
            try {
                ObreiroDAO obreiroDAO = new ObreiroDAO(connection);
                // Config.COD_MODULO_OBREIRO is passed to the helpers' switch statements as is; a
                // value none of them maps ends in NullPointerException and error 302.
                JSONObject qtdAuxObreiro = qtdPorPosicao(dashboard, Config.COD_MODULO_OBREIRO);
                if (!qtdAuxObreiro.isNull("posicao")) {
                    j.put("posicao", qtdAuxObreiro.getJSONArray("posicao"));
                }
                qtdAuxObreiro = qtdObreiroPorTipo(dashboard);
                if (!qtdAuxObreiro.isNull("tipo")) {
                    j.put("tipo", qtdAuxObreiro.getJSONArray("tipo"));
                }
                qtdAuxObreiro = qtdPorSexo(dashboard, Config.COD_MODULO_OBREIRO);
                if (!qtdAuxObreiro.isNull("sexo")) {
                    j.put("sexo", qtdAuxObreiro.getJSONArray("sexo"));
                }
                qtdAuxObreiro = qtdPorEstadoCivil(dashboard, Config.COD_MODULO_OBREIRO);
                if (!qtdAuxObreiro.isNull("estadoCivil")) {
                    j.put("estadoCivil", qtdAuxObreiro.getJSONArray("estadoCivil"));
                }
                qtdAuxObreiro = qtdPorIdade(dashboard, Config.COD_MODULO_OBREIRO);
                if (!qtdAuxObreiro.isNull("idade")) {
                    j.put("idade", qtdAuxObreiro.getJSONArray("idade"));
                }
                // Unlike the other charts, 'situacao' is read without an isNull check. If
                // qtdSituacaoDashboard returns no such array, getJSONArray throws JSONException,
                // and the whole response becomes error 302, dropping every chart already collected
                // in j.
                qtdAuxObreiro = obreiroDAO.qtdSituacaoDashboard(dashboard);
                j.put("situacao", qtdAuxObreiro.getJSONArray("situacao"));
                json.put("obreiro", j);
                json.put("errorCode", 0);
                json.put("errorDesc", "Sucesso");
            } catch (Exception ex) {
                json.put("errorCode", 302);
                json.put("errorDesc", "Erro: DashboardDAO.dashboardObreiros(). Erro de Sintaxe.");
                System.out.println("DashboardDAO.dashboardObreiros()" + ex);
            }
        } else {
            json.put("errorCode", "199");
            json.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
            System.out.println("DashboardDAO.dashboardObreiros(). Usuario SEM permissao para visualizar o DashBoard - Obreiros");
        }
        return json;
    }

    /**
     * Returns a 'tipo' array of {codigo, label, valor} from vw_obreiros_tipo_obreiro, one entry
     * per cod_tipo_obreiro for the language and optional country. On a SQL error the entries read
     * before the failure are returned as they are.
     */
    private JSONObject qtdObreiroPorTipo(DashBoardForm dashboard) throws JSONException {
        JSONObject jQuantidade = new JSONObject();


        try {
            int j = 0;
            JSONObject jCampos = new JSONObject();
            jCampos.append("campos", "pais");
            jCampos.append("campos", "estado");
            jCampos.append("campos", "regiao");
            jCampos.append("campos", "igreja");
            // qtd is summed per type and the rows are ordered by cod_tipo_obreiro. The optional
            // country clause comes before the language clause, so it takes placeholder 1 when
            // present.
            sql = " SELECT cod_tipo_obreiro, den_tipo_obreiro, sum(qtd) qtd FROM vw_obreiros_tipo_obreiro "
                    + "\tWHERE 1=1 "
                    + (dashboard.getCod_pais_igreja() != null ? " AND cod_pais = ? " : "")
                    + " AND cod_language = ?";
            sql += " GROUP BY cod_tipo_obreiro, den_tipo_obreiro ORDER BY cod_tipo_obreiro";
            stmt = connection.prepareStatement(sql);
            if (dashboard.getCod_pais_igreja() != null) {
                stmt.setString(1, dashboard.getCod_pais_igreja());
                j = 1;
            }
            stmt.setString(1 + j, dashboard.getCod_language());
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                JSONObject jAux = new JSONObject();
                jAux.put("codigo", rs.getString("cod_tipo_obreiro"));
                jAux.put("label", rs.getString("den_tipo_obreiro"));
                jAux.put("valor", rs.getInt("qtd"));
                jQuantidade.append("tipo", jAux);
            }
            stmt.close();
            rs.close();
            return jQuantidade;
        } catch (SQLException e) {
            System.out.println("DashboardDAO.qtdObreirosPorTipo()" + e);
        }

        return jQuantidade;
    }

    /**
     * Returns a 'sexo' array of {label, valor, requestValue} for the module's view. Code 1 sums a
     * precomputed qtd column, while codes 2 to 4 count cod_pessoa rows in a per-person view.
     */
    private JSONObject qtdPorSexo(DashBoardForm dashboard, int cod_modulo) throws JSONException {
        JSONObject jQuantidade = new JSONObject();
        try {
            int j = 0;
            String sView = null;
            // Codes 1 to 4 select a view. Any other code throws NullPointerException at isEmpty,
            // and that exception passes through to the caller.
            switch (cod_modulo) {
                case 1:
                    sView = "vw_sexo_pessoas_iurd";
                    break;
                case 2:
                    sView = "vw_membro";
                    break;
                case 3:
                    sView = "vw_obreiro";
                    break;
                case 4:
                    sView = "vw_pastor";
                    break;
            }
            if (!sView.isEmpty()) {
                switch (cod_modulo) {
                    case 1:
                        sql = "SELECT cod_sexo, den_sexo, sum(qtd) qtd FROM " + sView + " WHERE 1 = 1"
                                + (dashboard.getCod_pais_igreja() != null ? " AND cod_pais = ?" : "")
                                + " AND cod_language = ?"
                                + " GROUP BY cod_sexo, den_sexo";
                        break;
                    default:
                        if (dashboard.getCod_pais_igreja() != null) {
                            // With a country set, every row of vw_paises_sexo_iurd for that
                            // country and language is listed, and a correlated count fills qtd. A
                            // cod_sexo with no matching persons therefore still appears, with 0.
                            // The placeholders are cod_pais and then cod_language, which the
                            // shared binding below expects.
                            sql = "SELECT cod_pais, cod_sexo, den_sexo, "
                                    + " \t( SELECT count(cod_pessoa) FROM " + sView + " vw WHERE vw.cod_language = vw_paises_sexo_iurd.cod_language"
                                    + " \t\tAND vw.sexo = vw_paises_sexo_iurd.cod_sexo"
                                    + "\t\tAND vw.cod_pais = vw_paises_sexo_iurd.cod_pais"
                                    + "\t) qtd"
                                    + " FROM vw_paises_sexo_iurd "
                                    + " WHERE cod_pais = ?"
                                    + " AND cod_language = ?";
                        } else {
                            // Without a country, the inner join and GROUP BY list only cod_sexo
                            // values that have at least one row in the view; the single
                            // placeholder is the language.
                            sql = "SELECT cod_sexo, den_sexo, count(cod_pessoa) qtd FROM " + sView + " vw "
                                    + " JOIN sexo_iurd ON sexo_iurd.cod_sexo = vw.sexo"
                                    + " AND sexo_iurd.cod_language = vw.cod_language"
                                    + " WHERE vw.cod_language = ?"
                                    + " GROUP BY cod_sexo, den_sexo";
                        }

                        break;
                }
                // One binding serves all three query shapes: country first when present, language
                // after it. A set country gives indexes 1 and 2; no country gives index 1 only.
                stmt = connection.prepareStatement(sql);
                if (dashboard.getCod_pais_igreja() != null) {
                    stmt.setString(1, dashboard.getCod_pais_igreja());
                    j = 1;
                }
                stmt.setString(1 + j, dashboard.getCod_language());
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    JSONObject jAux = new JSONObject();
                    jAux.put("label", rs.getString("den_sexo"));
                    jAux.put("valor", rs.getInt("qtd"));
                    // requestValue carries cod_sexo as a string, whereas qtdPorEstadoCivil stores
                    // its code with getInt.
                    jAux.put("requestValue", rs.getString("cod_sexo"));
                    jQuantidade.append("sexo", jAux);
                }
                stmt.close();
                rs.close();
                return jQuantidade;
            }
        } catch (SQLException e) {
            System.out.println("DashboardDAO.qtdPorSexo()" + e);
        }

        return jQuantidade;
    }

    /**
     * Returns an 'estadoCivil' array of {label, valor, requestValue} from the module's view,
     * summed per cod_estado_civil. Codes outside 1 to 4 throw NullPointerException at isEmpty, as
     * in qtdPorSexo.
     */
    private JSONObject qtdPorEstadoCivil(DashBoardForm dashboard, int cod_modulo) throws JSONException {
        JSONObject jQuantidade = new JSONObject();
        try {
            int j = 0;
            String sView = null;
            switch (cod_modulo) {
                case 1:
                    sView = "vw_estado_civil_pessoas_iurd";
                    break;
                case 2:
                    sView = "vw_estado_civil_membros_iurd";
                    break;
                case 3:
                    sView = "vw_estado_civil_obreiros_iurd";
                    break;
                case 4:
                    sView = "vw_estado_civil_pastores_iurd";
                    break;
            }
            if (!sView.isEmpty()) {
                // nvl turns a group whose qtd values are all NULL into 0. ORDER BY 3 desc, 1 sorts
                // by that total, largest first, and breaks ties by code. For example, totals 40,
                // 40 and 12 for codes 2, 1 and 3 come out in the order 1, 2, 3.
                sql = "SELECT cod_estado_civil, den_estado_civil, nvl(sum(qtd),0) qtd FROM " + sView + " WHERE 1 = 1"
                        + (dashboard.getCod_pais_igreja() != null ? " AND cod_pais = ? " : "")
                        + " AND cod_language =  ?"
                        + " GROUP BY cod_estado_civil, den_estado_civil"
                        + " ORDER BY 3 desc, 1";
                stmt = connection.prepareStatement(sql);
                if (dashboard.getCod_pais_igreja() != null) {
                    stmt.setString(1, dashboard.getCod_pais_igreja());
                    j = 1;
                }
                stmt.setString(1 + j, dashboard.getCod_language());
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    JSONObject jAux = new JSONObject();
                    jAux.put("label", rs.getString("den_estado_civil"));
                    jAux.put("valor", rs.getInt("qtd"));
                    // Per JDBC, getInt returns 0 when cod_estado_civil is NULL.
                    jAux.put("requestValue", rs.getInt("cod_estado_civil"));
                    jQuantidade.append("estadoCivil", jAux);
                }
                stmt.close();
                rs.close();
                return jQuantidade;
            }
        } catch (SQLException e) {
            System.out.println("DashboardDAO.qtdPorEstadoCivil()" + e);
        }

        return jQuantidade;
    }

    /**
     * Returns an 'idade' array of {label, valor, min_idade, max_idade}, one entry per row of the
     * module's age view, plus tipo_consulta set to 5.
     */
    private JSONObject qtdPorIdade(DashBoardForm dashboard, int cod_modulo) throws JSONException {
        JSONObject jQuantidade = new JSONObject();
        String sView = null;
        try {
            JSONObject jCampos = new JSONObject();
            jCampos.append("campos", "pais");
            jCampos.append("campos", "estado");
            jCampos.append("campos", "regiao");
            jCampos.append("campos", "igreja");

            // Each code has two views, a plain one and a PorPais one used when a country is given.
            // An unmapped code leaves sView null, and string concatenation then puts the word null
            // into the FROM clause.
            switch (cod_modulo) {
                case 1:
                    if (dashboard.getCod_pais_igreja() == null) {
                        sView = "vw_pessoaidades";
                    } else {
                        sView = "vw_pessoaIdadesPorPais";
                    }
                    break;
                case 2:
                    if(dashboard.getCod_pais_igreja() == null) {
                        sView = "vw_membrosAtivoIdades";
                    }else{
                        sView = "vw_membrosAtivoIdadesPorPais";
                    }
                    break;
                case 3:
                    if(dashboard.getCod_pais_igreja() == null) {
                        sView = "vw_obreirosAtivoIdades";
                    }else{
                        sView = "vw_obreirosAtivoIdadesPorPais";
                    }
                    break;
                case 4:
                    if(dashboard.getCod_pais_igreja() == null) {
                        sView = "vw_pastorAtivoIdades";
                    }else{
                        sView = "vw_pastorAtivoIdadesPorPais";
                    }
                    break;
            }
            // Without a country no filter is added at all, not even on language. In that case
            // language affects only which column the label is read from below.
            sql = "SELECT * FROM " + sView + " WHERE 1=1";
            if (dashboard.getCod_pais_igreja() != null) {
                sql += " AND cod_language = ? AND cod_pais = ?";
            }
            stmt = connection.prepareStatement(sql);
            // Here the language is bound before the country, the reverse of the other helpers,
            // because this SQL lists cod_language first.
            if (dashboard.getCod_pais_igreja() != null) {
                stmt.setString(1, dashboard.getCod_language());
                stmt.setString(2, dashboard.getCod_pais_igreja());
            }
            ResultSet rs = stmt.executeQuery();
            // tipo_consulta is written before any row is read, so the returned object is never
            // empty. Callers must still test 'idade', which exists only when at least one row came
            // back.
            jQuantidade.put("tipo_consulta", 5);
            while (rs.next()) {
                JSONObject jAux = new JSONObject();
                // the label is read from the column named after the language code
                jAux.put("label", rs.getString(dashboard.getCod_language().replace("-", "_")));
                jAux.put("valor", rs.getInt("qtd"));
                // getInt reads a NULL min_idade or max_idade as 0.
                jAux.put("min_idade", rs.getInt("min_idade"));
                jAux.put("max_idade", rs.getInt("max_idade"));
                jQuantidade.append("idade", jAux);
            }
            stmt.close();
            rs.close();
            return jQuantidade;
        } catch (SQLException e) {
            // Closes the failed statement and returns the partial result, which may hold only
            // tipo_consulta.
            System.out.println("DashboardDAO.qtdPorIdade()" + e);
            fecharStmt();
        }
        return jQuantidade;
    }

    /**
     * Same sequence as dashboardObreiros, for COD_MODULO_MEMBRO, with 'tipo' from qtdMembroPorTipo
     * and 'situacao' from MembroDAO, wrapped under 'membro'.
     */
    public JSONObject dashboardMembros(DashBoardForm dashboard) throws SQLException, JSONException {
        JSONObject json = new JSONObject();
        if (new UsuarioSGDAO(connection).verificaPermissaoAcesso(dashboard.getCod_usuario(), dashboard.getCod_language(), 98, 2, 1)) {
            MembroForm membro = new MembroForm();
            membro.setCod_usuario(dashboard.getCod_usuario());
            membro.setCod_language(dashboard.getCod_language());
            membro.setCod_pais_igreja(dashboard.getCod_pais_igreja());
            membro.setWhereClause(new JSONObject().put("cod_pais_igreja", dashboard.getCod_pais_igreja()).toString());
            try {
                MembroDAO membroDAO = new MembroDAO(connection);
                JSONObject qtdAuxMembro = qtdPorPosicao(dashboard, Config.COD_MODULO_MEMBRO);
                if (!qtdAuxMembro.isNull("posicao")) {
                    j.put("posicao", qtdAuxMembro.getJSONArray("posicao"));
                }
                qtdAuxMembro = qtdMembroPorTipo(dashboard);
                if (!qtdAuxMembro.isNull("tipo")) {
                    j.put("tipo", qtdAuxMembro.getJSONArray("tipo"));
                }
                qtdAuxMembro = qtdPorSexo(dashboard, Config.COD_MODULO_MEMBRO);
                if (!qtdAuxMembro.isNull("sexo")) {
                    j.put("sexo", qtdAuxMembro.getJSONArray("sexo"));
                }
                qtdAuxMembro = qtdPorEstadoCivil(dashboard, Config.COD_MODULO_MEMBRO);
                if (!qtdAuxMembro.isNull("estadoCivil")) {
                    j.put("estadoCivil", qtdAuxMembro.getJSONArray("estadoCivil"));
                }
                qtdAuxMembro = qtdPorIdade(dashboard, Config.COD_MODULO_MEMBRO);
                if (!qtdAuxMembro.isNull("idade")) {
                    j.put("idade", qtdAuxMembro.getJSONArray("idade"));
                }
                // As in dashboardObreiros, a missing 'situacao' array throws JSONException here
                // and turns the whole response into error 302.
                qtdAuxMembro = membroDAO.qtdSituacaoDashboard(dashboard);
                j.put("situacao", qtdAuxMembro.getJSONArray("situacao"));
                json.put("membro", j);
                json.put("errorCode", 0);
                json.put("errorDesc", "Sucesso");
            } catch (Exception ex) {
                json.put("errorCode", 302);
                json.put("errorDesc", "Erro: DashboardDAO.dashboardMembros(). Erro de Sintaxe.");
                System.out.println("DashboardDAO.dashboardMembros()" + ex);
            }
        } else {
            json.put("errorCode", "199");
            json.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
            System.out.println("DashboardDAO.dashboardMembros(). Usuario SEM permissao para visualizar o DashBoard - Membros");
        }
        return json;
    }

    /**
     * Counterpart of qtdObreiroPorTipo over vw_membro_tipo_membro: the same placeholder order, the
     * same entry fields, and the same partial result on a SQL error.
     */
    private JSONObject qtdMembroPorTipo(DashBoardForm dashboard) throws JSONException {
        JSONObject jQuantidade = new JSONObject();
        try {
            int j = 0;
            JSONObject jCampos = new JSONObject();
            jCampos.append("campos", "pais");
            jCampos.append("campos", "estado");
            jCampos.append("campos", "regiao");
            jCampos.append("campos", "igreja");
            // The optional cod_pais clause precedes cod_language, so the offset j below decides
            // whether the language is bound at index 1 or 2.
            sql = " SELECT cod_tipo_membro, den_tipo_membro, sum(qtd) qtd FROM vw_membro_tipo_membro "
                    + "\tWHERE 1=1 "
                    + (dashboard.getCod_pais_igreja() != null ? " AND cod_pais = ? " : "")
                    + " AND cod_language = ?";

            sql += " GROUP BY cod_tipo_membro, den_tipo_membro ORDER BY cod_tipo_membro";
            stmt = connection.prepareStatement(sql);
            if (dashboard.getCod_pais_igreja() != null) {
                stmt.setString(1, dashboard.getCod_pais_igreja());
                j = 1;
            }
            stmt.setString(1 + j, dashboard.getCod_language());

            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                JSONObject jAux = new JSONObject();
                jAux.put("codigo", rs.getString("cod_tipo_membro"));
                jAux.put("label", rs.getString("den_tipo_membro"));
                jAux.put("valor", rs.getInt("qtd"));
                jQuantidade.append("tipo", jAux);
            }
            stmt.close();
            rs.close();
            return jQuantidade;
        } catch (SQLException e) {
            System.out.println("DashboardDAO.qtdMembroPorTipo()." + e);
        }

        return jQuantidade;
    }

    /**
     * Wraps one count and two grouped breakdowns under 'local'. None of the three helpers takes a
     * module code, and only the two breakdowns apply the user's location permissions.
     */
    public JSONObject dashboardLocais(DashBoardForm dashboard) throws SQLException, JSONException {
        JSONObject json = new JSONObject();
        if (new UsuarioSGDAO(connection).verificaPermissaoAcesso(dashboard.getCod_usuario(), dashboard.getCod_language(), 98, 6, 1)) {
            try {
                // qtdLocal returns 0 after a SQL error, so a failed count appears as 'ativos' 0
                // rather than as error 302.
                j.put("ativos", qtdLocal(dashboard));
                JSONObject qtdAuxLocal = qtdPorTipoLocal(dashboard);
                if (!qtdAuxLocal.isNull("tipo")) {
                    // The qtdPorTipoLocal array is stored under 'posicao' and the qtdPorTipoIgreja
                    // array under 'tipo'. Both helpers use the key 'tipo' internally, so readers
                    // must use the keys as remapped here.
                    j.put("posicao", qtdAuxLocal.getJSONArray("tipo"));
                }
                qtdAuxLocal = qtdPorTipoIgreja(dashboard);
                if (!qtdAuxLocal.isNull("tipo")) {
                    j.put("tipo", qtdAuxLocal.getJSONArray("tipo"));
                }
                json.put("local", j);
                json.put("errorCode", 0);
                json.put("errorDesc", "Sucesso");
            } catch (Exception ex) {
                json.put("errorCode", 302);
                json.put("errorDesc", "Erro: DashboardDAO.dashboardLocais(). Erro de Sintaxe.");
                System.out.println("DashboardDAO.dashboardLocais()" + ex);
            }
        } else {
            json.put("errorCode", "199");
            json.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
            System.out.println("DashboardDAO.dashboardLocais(). Usuario SEM permissao para visualizar o DashBoard - Locais");
        }
        return json;
    }

    /**
     * Counts igreja_iurd rows per cod_tip_igreja, restricted by the user's location permission and
     * optionally by a country. Returns a 'tipo' array of {codigo, label, valor}, largest count
     * first.
     */
    private JSONObject qtdPorTipoIgreja(DashBoardForm dashboard) throws JSONException {
        JSONObject jQuantidade = new JSONObject();
        try {
            JSONObject jCampos = new JSONObject();
            jCampos.append("campos", "pais");
            jCampos.append("campos", "estado");
            jCampos.append("campos", "regiao");
            jCampos.append("campos", "igreja");
            // When non-empty, the result is appended verbatim after AND. It must be a complete
            // condition that refers to igreja_iurd through the prefix "i." and contains no ?
            // placeholders, or the indexes bound below would shift.
            String permissaoLocalidade = new UsuarioSGDAO(connection).montarPermissaoLocalidade(dashboard.getCod_usuario(), dashboard.getCod_language(), 6, "i.", jCampos);
            // Only rows with a current history entry (ies_atual = 'S'), not blocked, without an
            // end date, and in a region whose cod_tipo_local is 1 are counted. The language
            // placeholder sits in a JOIN ahead of every optional clause, so it is always index 1.
            sql = "SELECT t.cod_tip_igreja, t.den_tip_igreja, count(i.cod_igreja) AS qtd FROM igreja_iurd i "
                    + " JOIN igreja_hist_iurd ih ON ih.cod_igreja = i.cod_igreja AND ih.ies_atual = 'S' "
                    + " JOIN igreja_caract_iurd ic ON ic.cod_igreja = ih.cod_igreja AND ic.seq_igreja_caract = ih.seq_igreja_caract "
                    + " JOIN tipo_igreja_iurd t ON t.cod_tip_igreja = ic.cod_tip_igreja AND t.cod_language = ?"
                    + " JOIN regiao_iurd r ON r.cod_pais = i.cod_pais AND r.cod_estado = i.cod_estado AND r.cod_regiao = i.cod_regiao "
                    + " WHERE i.bloqueada = 'N' AND i.dt_fim_igreja IS null AND r.cod_tipo_local = 1";
            if (!permissaoLocalidade.isEmpty()) {
                sql += " AND " + permissaoLocalidade;
            }
            if (dashboard.getCod_pais_igreja() != null) {
                sql += " AND i.cod_pais = ?";
            }
            sql += " GROUP BY t.cod_tip_igreja, t.den_tip_igreja ORDER BY count(i.cod_igreja) desc";

            // The language is bound at index 1 and the country, when present, at index 2, the same
            // order in which their clauses appear in the text.
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, dashboard.getCod_language());
            if (dashboard.getCod_pais_igreja() != null) {
                stmt.setString(2, dashboard.getCod_pais_igreja());
            }
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                JSONObject jAux = new JSONObject();
                jAux.put("codigo", rs.getString("cod_tip_igreja"));
                jAux.put("label", rs.getString("den_tip_igreja"));
                jAux.put("valor", rs.getInt("qtd"));
                jQuantidade.append("tipo", jAux);
            }
            stmt.close();
            rs.close();
            return jQuantidade;
        } catch (SQLException e) {
            System.out.println("DashboardDAO.qtdPorTipoIgreja()" + e);
            fecharStmt();
        }

        return jQuantidade;
    }

    /**
     * Counts igreja_iurd rows per cod_tip_local, starting from tipo_local_iurd. Returns a 'tipo'
     * array of {codigo, label, valor} ordered by cod_tip_local.
     */
    private JSONObject qtdPorTipoLocal(DashBoardForm dashboard) throws JSONException {
        JSONObject jQuantidade = new JSONObject();
        try {
            JSONObject jCampos = new JSONObject();
            jCampos.append("campos", "pais");
            jCampos.append("campos", "estado");
            jCampos.append("campos", "regiao");
            jCampos.append("campos", "igreja");
            // Uses the same permission fragment as qtdPorTipoIgreja, but with the full table name
            // "igreja_iurd." as prefix because this query uses no alias.
            String permissaoLocalidade = new UsuarioSGDAO(connection).montarPermissaoLocalidade(dashboard.getCod_usuario(), dashboard.getCod_language(), 6, "igreja_iurd.", jCampos);
            // The blocked and end-date tests sit in the outer join's ON clause, so excluded rows
            // lower the count without removing the type row. WHERE then keeps only cod_tip_local 1
            // in the requested language. A country test in WHERE on igreja_iurd.cod_pais removes a
            // type that has no matching row, because its igreja_iurd columns are NULL.
            sql = "SELECT tipo_local_iurd.cod_tip_local, tipo_local_iurd.den_tip_local, Nvl(Count(igreja_iurd.cod_igreja), 0) AS qtd "
                    + "FROM   tipo_local_iurd"
                    + " LEFT OUTER JOIN regiao_iurd"
                    + " ON tipo_local_iurd.cod_tip_local = regiao_iurd.cod_tipo_local"
                    + " LEFT OUTER JOIN igreja_iurd"
                    + " ON regiao_iurd.cod_pais = igreja_iurd.cod_pais "
                    + "\tAND regiao_iurd.cod_estado = igreja_iurd.cod_estado "
                    + "  AND regiao_iurd.cod_regiao = igreja_iurd.cod_regiao "
                    + "  AND bloqueada = 'N' "
                    + "  AND dt_fim_igreja IS NULL"
                    + " WHERE  1 = 1"
                    + " AND cod_tip_local = 1"
                    + " AND tipo_local_iurd.cod_language = ?";
            if (!permissaoLocalidade.isEmpty()) {
                sql += " AND " + permissaoLocalidade;
            }
            if (dashboard.getCod_pais_igreja() != null) {
                sql += " AND igreja_iurd.cod_pais = ?";
            }
            sql += " GROUP BY tipo_local_iurd.cod_tip_local, tipo_local_iurd.den_tip_local"
                    + " ORDER  BY tipo_local_iurd.cod_tip_local  ";
            stmt = connection.prepareStatement(sql);
            // Index 1 is the language and index 2 the optional country, matching the order in
            // which the clauses are appended.
            stmt.setString(1, dashboard.getCod_language());
            if (dashboard.getCod_pais_igreja() != null) {
                stmt.setString(2, dashboard.getCod_pais_igreja());
            }
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                JSONObject jAux = new JSONObject();
                jAux.put("codigo", rs.getString("cod_tip_local"));
                jAux.put("label", rs.getString("den_tip_local"));
                jAux.put("valor", rs.getInt("qtd"));
                jQuantidade.append("tipo", jAux);
            }
            stmt.close();
            rs.close();
            return jQuantidade;
        } catch (SQLException e) {
            System.out.println("DashboardDAO.qtdPorTipoLocal()" + e);
            fecharStmt();
        }

        return jQuantidade;
    }

    /**
     * Counts igreja_iurd rows that have a current history entry, are not blocked and have no end
     * date, optionally for one country. Unlike the other location queries it applies no permission
     * fragment and no region-type filter. Returns 0 when no row comes back or a SQL error is
     * logged.
     */
    public int qtdLocal(DashBoardForm dashboard) throws JSONException {
        int qtd = 0;
        try {
            sql = "SELECT count(igreja_iurd.cod_igreja) AS qtd FROM igreja_iurd "
                    + " JOIN igreja_hist_iurd ON igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja AND igreja_hist_iurd.ies_atual = 'S' "
                    + " WHERE 1 = 1 "
                    + " AND igreja_iurd.bloqueada = 'N' "
                    + " AND igreja_iurd.dt_fim_igreja IS null ";
            if (dashboard.getCod_pais_igreja() != null) {
                sql += " AND igreja_iurd.cod_pais = ?";
            }
            stmt = connection.prepareStatement(sql);
            if (dashboard.getCod_pais_igreja() != null) {
                stmt.setString(1, dashboard.getCod_pais_igreja());
            }
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                qtd = rs.getInt("qtd");
            }
            stmt.close();
            rs.close();
        } catch (SQLException e) {
            System.out.println("DashboardDAO.qtdLocal()" + e);
        }
        return qtd;
    }

    /**
     * Fills 'pessoa' with 'sexo', 'estadoCivil', 'idade' and 'modulos'. The first three pass
     * module code 1, and qtdPorModulos takes no module code.
     */
    public JSONObject dashboardPessoas(DashBoardForm dashboard) throws SQLException, JSONException {
        JSONObject json = new JSONObject();
        if (new UsuarioSGDAO(connection).verificaPermissaoAcesso(dashboard.getCod_usuario(), dashboard.getCod_language(), 98, 1, 1)) {
            try {
                // The literal 1 selects the first case of each helper's switch:
                // vw_sexo_pessoas_iurd, vw_estado_civil_pessoas_iurd, and the vw_pessoaidades or
                // vw_pessoaIdadesPorPais views.
                JSONObject qtdAuxPessoa = qtdPorSexo(dashboard, 1);
                if (!qtdAuxPessoa.isNull("sexo")) {
                    j.put("sexo", qtdAuxPessoa.getJSONArray("sexo"));
                }
                qtdAuxPessoa = qtdPorEstadoCivil(dashboard, 1);
                if (!qtdAuxPessoa.isNull("estadoCivil")) {
                    j.put("estadoCivil", qtdAuxPessoa.getJSONArray("estadoCivil"));
                }
                qtdAuxPessoa = qtdPorIdade(dashboard, 1);
                if (!qtdAuxPessoa.isNull("idade")) {
                    j.put("idade", qtdAuxPessoa.getJSONArray("idade"));
                }
                qtdAuxPessoa = qtdPorModulos(dashboard);
                if (!qtdAuxPessoa.isNull("modulo")) {
                    // The helper's 'modulo' array is published under the plural key 'modulos'.
                    j.put("modulos", qtdAuxPessoa.getJSONArray("modulo"));
                }
                json.put("pessoa", j);
                json.put("errorCode", 0);
                json.put("errorDesc", "Sucesso");
            } catch (Exception ex) {
                json.put("errorCode", 302);
                json.put("errorDesc", "Erro: DashboardDAO.dashboardPessoas(). Erro de Sintaxe.");
                System.out.println("DashboardDAO.dashboardPessoas()" + ex);
            }
        } else {
            json.put("errorCode", "199");
            json.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
            System.out.println("DashboardDAO.dashboardPessoas(). Usuario SEM permissao para visualizar o DashBoard - Pessoas");
        }
        return json;
    }

    /**
     * Returns a 'modulo' array with one {label, valor, cod_modulo} entry per row of
     * vw_pessoasPorModulo for the language. No country filter is applied, even when the form
     * carries one, and a SQL error returns the entries read so far.
     */
    public JSONObject qtdPorModulos(DashBoardForm dashboard) throws JSONException {
        JSONObject jQuantidade = new JSONObject();
        try {
            sql = "SELECT * FROM vw_pessoasPorModulo where 1=1 and cod_language = ? ";
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, dashboard.getCod_language());
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                JSONObject jAux = new JSONObject();
                jAux.put("label", rs.getString("label"));
                jAux.put("valor", rs.getInt("qtd"));
                jAux.put("cod_modulo", rs.getInt("cod_modulo"));
                jQuantidade.append("modulo", jAux);
            }
            stmt.close();
            rs.close();
            return jQuantidade;
        } catch (SQLException e) {
            System.out.println("DashboardDAO.qtdPorModulos()" + e);
        }

        return jQuantidade;
    }
}
