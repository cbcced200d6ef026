/*
 * Saves, reads and lists location types through TipoLocalDAO, one row per language under a shared
 * type code. salva parses the form's JSON twice: for the den_tip_local map and into the bean. It
 * assigns a code when it is zero, then inserts or updates each language row, and a null permission
 * counts as denied. Unlike the church-type logic, DAO results are not checked inside the loop, so
 * every language is attempted. estruturaObjeto builds an empty template from the system languages,
 * and every method works through the shared field j.
 */
package br.com.Ralradex.Logica;

import br.com.Ralradex.form.TipoLocalForm;
import br.com.Ralradex.jdbc.dao.TipoLocalDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoLocalLogica implements ILogica {
    private Connection connection;
    /**
     * Shared response: salva replaces it with each DAO result, and the error paths and
     * estruturaObjeto add keys to its current contents.
     */
    JSONObject j = new JSONObject();
    private String audit_tipo;
    TipoLocalDAO dao;
    Simplifying s = new Simplifying();

    public TipoLocalLogica(Connection connection) throws SQLException {
        this.connection = connection;
        dao = new TipoLocalDAO(connection);
    }

    public JSONObject salva(ActionForm form) throws JSONException {

        TipoLocalForm tipoLocal = (TipoLocalForm) form;

        // The map is keyed by language code, e.g. {"pt":"Templo","en":"Temple"}; a missing or
        // non-object value throws JSONException.
        JSONObject jTipoLocal = new JSONObject(tipoLocal.getData())
                .getJSONObject("den_tip_local");

        tipoLocal = s.JsonToBean(tipoLocal, new JSONObject(
                tipoLocal.getData()));

        String[] names = JSONObject.getNames(jTipoLocal);

        // Zero means a new type; the generated code is shared by all its language rows.
        if (tipoLocal.getCod_tip_local() == 0)
            tipoLocal.setCod_tip_local(dao.geraId());

        for (int i = 0; i < jTipoLocal.length(); i++) {
            TipoLocalForm tipoLocalForm = new TipoLocalForm();

            tipoLocalForm.setCod_tip_local(tipoLocal.getCod_tip_local());
            tipoLocalForm.setDen_tip_local(jTipoLocal.getString(names[i]));
            tipoLocalForm.setCod_language(names[i]);
            tipoLocalForm.setCod_usuario(tipoLocal.getCod_usuario());

            // An existing row needs "editar" and a new one needs "inserir"; the null check makes a
            // missing permission a denial, not an exception.
            if (dao.isEntidadeExiste(tipoLocalForm)) {
                if (tipoLocal.getPermissao() != null
                        && tipoLocal.getPermissao().contains("editar")) {
                    // The result is not inspected before the next language, so j ends up holding
                    // the last DAO result, and that result receives the audit entry.
                    j = dao.altera(tipoLocalForm);
                    audit_tipo = "ALTERACAO";
                } else {
                    j.put("errorCode", "199");
                    j.put("errorDesc", "ACAO NAO PERMITIDA");
                    // Rows written for earlier languages stay written when a later one is denied.
                    return j;
                }
            } else {
                if (tipoLocal.getPermissao() != null
                        && tipoLocal.getPermissao().contains("inserir")) {
                    j = dao.insere(tipoLocalForm);
                    audit_tipo = "INCLUSAO";
                } else {
                    j.put("errorCode", "199");
                    j.put("errorDesc", "ACAO NAO PERMITIDA");
                    return j;
                }
            }

        }

        // cria json de saida para Auditoria
        JSONObject jAuditoria = new JSONObject();
        jAuditoria.put("modulo", tipoLocal.getModulo_auditoria());
        jAuditoria.put("modulo_auditoria", tipoLocal.getModulo_auditoria());
        jAuditoria.put("endereco_ip", tipoLocal.getEndereco_ip());
        jAuditoria.put("cod_usuario", tipoLocal.getCod_usuario());
        // audit_tipo reflects only the last language processed.
        jAuditoria.put("texto_auditoria", new StringBuilder(
                "REALIZADA A OPERACAO DE ").append(audit_tipo).append(
                        " NO TIPO DE LOCAL.").toString());
        // Logged values come from the bean filled by JsonToBean, not from the per-language rows.
        jAuditoria.put("campos", new StringBuilder("COD_TIPO_LOCAL:").append(
                tipoLocal.getCod_tip_local()).append("; TIPO_LOCAL:").append(
                tipoLocal.getDen_tip_local()).append("; COD_LANGUAGE:").append(
                tipoLocal.getCod_language()).toString());

        j.append("auditoria", jAuditoria);

        return j;
    }

    /**
     * Reading requires a non-null permission containing "visualizar"; otherwise error 199 goes
     * into j.
     */
    public JSONObject seleciona(ActionForm form) throws JSONException {

        TipoLocalForm tipoLocal = (TipoLocalForm) form;
        if (tipoLocal.getPermissao() != null) {
            if (tipoLocal.getPermissao().contains("visualizar")) {
                return dao.seleciona(form);
            }
        }
        j.put("errorCode", "199");
        j.put("errorDesc", "ACAO NAO PERMITIDA");
        return j;
    }

    /**
     * Delegates to the DAO with no permission check.
     */
    public JSONObject filtra(ActionForm form) throws JSONException {

        return dao.filtra(form);
    }

    public JSONObject estruturaObjeto(TipoLocalForm tipoLocal)
            throws JSONException {

        try {

            IdiomaDAO idiomaDAO = new IdiomaDAO(connection);

            JSONObject IdiomasSistema = idiomaDAO.buscaIdiomasSistema();
            JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
            JSONObject json = new JSONObject();
            JSONObject jsonTipo = new JSONObject();

            // The same json object is stored on every pass; with languages pt and en the result is
            // {"den_tip_local":{"pt":"","en":""},"cod_tip_local":""}.
            for (int i = 0; i < jIdiomas.length(); i++) {
                json.put(jIdiomas.getString(i), "");
                jsonTipo.put("den_tip_local", json);
            }
            jsonTipo.put("cod_tip_local", "");

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            j.put("data", jsonTipo);

        } catch (Exception e) {
            // Every exception, including from IdiomaDAO, becomes numeric code 302.
            j.put("errorCode", 302);
            j.put("errorDesc", "Erro: TipoLocalDAO.estruturaObjeto()."
                    + " Erro de Sintaxe.");
            System.out
                    .println("TipoLocalDAO.estruturaObjeto(). Erro de Sintaxe.");

        }

        return j;
    }

}
