/*
 * Pairs AreaFormacaoDAO with permission checks and per-language expansion for areas of formation.
 * salva reads a den_area_form object that maps language codes to descriptions, then inserts or
 * updates one row per language under a shared code and appends an audit entry. seleciona requires
 * the visualizar permission, while filtra and buscaDinamica delegate directly. estruturaObjeto
 * produces the empty per-language template that clients fill and send back to salva. All results
 * flow through the reused field j.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.AreaFormacaoForm;
import br.com.dordaRen.Pessoa.jdbc.dao.AreaFormacaoDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaFormacaoLogica implements ILogica {

    private Connection connection;
    private String audit_tipo;
    JSONObject j = new JSONObject();
    AreaFormacaoDAO dao;
    Simplifying s = new Simplifying();

    public AreaFormacaoLogica(Connection connection) throws SQLException {
        this.connection = connection;
        this.dao = new AreaFormacaoDAO(connection);
    }

    @Override
    public JSONObject salva(ActionForm form) throws JSONException {

        AreaFormacaoForm area = (AreaFormacaoForm) form;
        JSONObject jArea = new JSONObject(area.getData()).getJSONObject("den_area_form");
        area = s.JsonToBean(area, new JSONObject(area.getData()));

        if (area.getCod_area_form() == 0) {
            // Quando o codigo da area de formacao for passado 0 significa que essa é uma nova area de formacao
            area.setCod_area_form(dao.geraId());
        }

        String[] names = JSONObject.getNames(jArea);

        // Keys follow JSONObject.getNames order. A blank description on any key returns code 120
        // at once, while rows already written for earlier keys stay in the table. On success j
        // holds the DAO result of the final language plus the audit entry.
        for (int i = 0; i < jArea.length(); i++) {
            //pass array of json object pra um objeto sem ser json
            AreaFormacaoForm areaFormacaoForm = new AreaFormacaoForm();
            areaFormacaoForm.setCod_area_form(area.getCod_area_form());
            areaFormacaoForm.setDen_area_form(jArea.getString(names[i]));
            areaFormacaoForm.setCod_language(names[i]);
            areaFormacaoForm.setCod_usuario(area.getCod_usuario());

            // Descriptions made only of spaces are treated as empty.
            if (areaFormacaoForm.getDen_area_form() != null && areaFormacaoForm.getDen_area_form().trim().length() > 0) {
                if (dao.isEntidadeExiste(areaFormacaoForm)) {
                    // Updating an existing code and language pair requires editar, and creating a
                    // new one requires inserir.
                    if (area.getPermissao().contains("editar")) {
                        j = dao.altera(areaFormacaoForm);
                        audit_tipo = "ALTERACAO";
                    } else {
                        // Refusal writes into j as it stands, possibly a previous language's
                        // result, and skips the audit.
                        j.put("errorCode", "199");
                        j.put("errorDesc", "ACAO NAO PERMITIDA");
                        return j;
                    }
                } else {
                    if (area.getPermissao().contains("inserir")) {
                        j = dao.insere(areaFormacaoForm);
                        audit_tipo = "INCLUSAO";
                    } else {
                        j.put("errorCode", "199");
                        j.put("errorDesc", "ACAO NAO PERMITIDA");
                        return j;
                    }
                }
            } else {
                j.put("errorCode", 120);
                j.put("errorDesc", "Erro: Verifique campos vazios.");
                return j;
            }
        }

        //inicio auditoria //
        JSONObject jAuditoria = new JSONObject();

        // audit_tipo records only the final operation. The campos text is built from the bean's
        // own fields, not from each language's description.
        jAuditoria.put("modulo", area.getModulo_auditoria());
        jAuditoria.put("modulo_auditoria", area.getModulo_auditoria());
        jAuditoria.put("endereco_ip", area.getEndereco_ip());
        jAuditoria.put("cod_usuario", area.getCod_usuario());
        jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NA AREA DE FORMACAO.");
        jAuditoria.put("campos", "COD_AREA_FORM:" + area.getCod_area_form() + "; " + "DEN_AREA_FORM:" + area.getDen_area_form()
                + "; " + "COD_LANGUAGE:" + area.getCod_language());
        j.append("auditoria", jAuditoria);
        //fim da auditoria //
        return j;
    }

    @Override
    public JSONObject seleciona(ActionForm form) throws JSONException {
        AreaFormacaoForm area = (AreaFormacaoForm) form;

        // A missing permission value is denied like one without visualizar.
        if (area.getPermissao() != null && area.getPermissao().contains("visualizar")) {
            return dao.seleciona(form);
        }

        j.put("errorCode", "199");
        j.put("errorDesc", "ACAO NAO PERMITIDA");
        return j;
    }

    @Override
    public JSONObject filtra(ActionForm form) throws JSONException {
        AreaFormacaoForm area = (AreaFormacaoForm) form;
        j = dao.filtra(area);
        return j;
    }

    public JSONObject buscaDinamica(ActionForm form) throws JSONException, SQLException
    {
        AreaFormacaoForm area = (AreaFormacaoForm) form;
        j = dao.buscaDinamica(area);
        return j;
    }

    public JSONObject estruturaObjeto(ActionForm form) throws JSONException {

        try {
            JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
            JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
            JSONObject json = new JSONObject();
            JSONObject jsonArea = new JSONObject();

            // den_area_form is re-put with the same growing object, ending with one blank entry
            // per language. If IdiomaDAO returns no languages, the key is absent.
            for (int i = 0; i < jIdiomas.length(); i++) {
                json.put(jIdiomas.getString(i), "");
                jsonArea.put("den_area_form", json);
            }

            jsonArea.put("cod_area_form", "");

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            j.put("data", jsonArea);

        } catch (Exception e) {
            // Errors of any kind, such as an absent idiomas array, are reported with the numeric
            // code 302.
            j.put("errorCode", 302);
            j.put("errorDesc", "Erro: " + "AreaFormacaoDAO.estruturaObjeto(). " + "Erro de Sintaxe.");
            System.out.println("AreaFormacaoDAO.estruturaObjeto(). " + "Erro de Sintaxe.");
        }

        return j;
    }

}
