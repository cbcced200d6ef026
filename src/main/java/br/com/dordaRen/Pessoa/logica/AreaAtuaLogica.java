/*
 * Wraps AreaAtuaDAO, built from the given connection, with permission checks and per-language
 * expansion. salva takes one JSON payload whose den_area_atuacao object maps language codes to
 * descriptions. It turns that into one insert or update per language, then appends an audit entry.
 * seleciona requires the visualizar permission, while filtra and buscaDinamica pass straight
 * through to the DAO. estruturaObjeto returns a blank template with one empty description per
 * system language, the shape salva expects back. Responses travel through the field j, which DAO
 * results replace and error paths reuse.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.AreaAtuaForm;
import br.com.dordaRen.Pessoa.jdbc.dao.AreaAtuaDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaAtuaLogica implements ILogica {

    private Connection connection;
    private String audit_tipo;
    JSONObject j = new JSONObject();
    AreaAtuaDAO dao;
    Simplifying s = new Simplifying();

    public AreaAtuaLogica(Connection connection) throws SQLException {
        this.connection = connection;
        this.dao = new AreaAtuaDAO(connection);
    }

    @Override
    public JSONObject salva(ActionForm form) throws JSONException {

        AreaAtuaForm areaAtua = (AreaAtuaForm) form;
        JSONObject jArea = new JSONObject(areaAtua.getData()).getJSONObject("den_area_atuacao");
        areaAtua = s.JsonToBean(areaAtua, new JSONObject(areaAtua.getData()));
        String[] names = JSONObject.getNames(jArea);

        if (areaAtua.getCod_area_atuacao() == 0) {
            // Quando o codigo da Area de Atuacao for passado 0 significa que essa é uma nova Area de Atuacao
            areaAtua.setCod_area_atuacao(dao.geraId());
        }

        // Keys are handled in the order JSONObject.getNames yields them. Example: with
        // {"pt":"Saude","en":""}, if pt comes first its row is written and en then stops the call
        // with code 120, leaving the pt row saved. On success j is the DAO result of the last
        // language plus the audit entry.
        for (int i = 0; i < jArea.length(); i++) {
            //pass array of json object pra um objeto sem ser json
            AreaAtuaForm areaAtuaForm = new AreaAtuaForm();
            areaAtuaForm.setCod_area_atuacao(areaAtua.getCod_area_atuacao());
            areaAtuaForm.setDen_area_atuacao(jArea.getString(names[i]));
            areaAtuaForm.setCod_language(names[i]);
            areaAtuaForm.setCod_usuario(areaAtua.getCod_usuario());

            // A whitespace-only description counts as empty.
            if (areaAtuaForm.getDen_area_atuacao() != null && areaAtuaForm.getDen_area_atuacao().trim().length() > 0) {
                if (dao.isEntidadeExiste(areaAtuaForm)) {
                    // An existing code and language pair needs editar, while a new pair needs
                    // inserir.
                    if (areaAtua.getPermissao().contains("editar")) {
                        j = dao.altera(areaAtuaForm);
                        audit_tipo = "ALTERACAO";
                    } else {
                        // The error goes into j, which may already hold an earlier language's DAO
                        // result, and the call returns without an audit entry.
                        j.put("errorCode", "199");
                        j.put("errorDesc", "ACAO NAO PERMITIDA");
                        return j;
                    }
                } else {
                    if (areaAtua.getPermissao().contains("inserir")) {
                        j = dao.insere(areaAtuaForm);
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

        // audit_tipo reflects only the last language handled. The campos text uses the bean fields
        // filled by JsonToBean, not the per-language values written in the loop.
        jAuditoria.put("modulo", areaAtua.getModulo_auditoria());
        jAuditoria.put("modulo_auditoria", areaAtua.getModulo_auditoria());
        jAuditoria.put("endereco_ip", areaAtua.getEndereco_ip());
        jAuditoria.put("cod_usuario", areaAtua.getCod_usuario());
        jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NA AREA DE ATUACAO.");
        jAuditoria.put("campos", "COD_AREA_ATUACAO:" + areaAtua.getCod_area_atuacao() + "; " + "DEN_AREA_ATUACAO:" + areaAtua.getDen_area_atuacao()
                + "; " + "COD_LANGUAGE:" + areaAtua.getCod_language());
        j.append("auditoria", jAuditoria);
        //fim da auditoria //

        return j;
    }

    @Override
    public JSONObject seleciona(ActionForm form) throws JSONException {
        AreaAtuaForm area = (AreaAtuaForm) form;

        // A null permission is refused the same way as one lacking visualizar.
        if (area.getPermissao() != null && area.getPermissao().contains("visualizar")) {
            return dao.seleciona(form);
        }

        j.put("errorCode", "199");
        j.put("errorDesc", "ACAO NAO PERMITIDA");
        return j;
    }

    @Override
    public JSONObject filtra(ActionForm form) throws JSONException {
        AreaAtuaForm area = (AreaAtuaForm) form;
        j = dao.filtra(area);
        return j;
    }

    public JSONObject estruturaObjeto(ActionForm form) throws JSONException {

        try {
            JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
            JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
            JSONObject json = new JSONObject();
            JSONObject jsonArea = new JSONObject();

            // The same json object is re-put under den_area_atuacao each pass, so after the loop
            // it lists every language. With no languages, that key is never added.
            for (int i = 0; i < jIdiomas.length(); i++) {
                json.put(jIdiomas.getString(i), "");
                jsonArea.put("den_area_atuacao", json);
            }

            jsonArea.put("cod_area_atuacao", "");

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            j.put("data", jsonArea);

        } catch (Exception e) {
            // Any failure, including a missing idiomas array, yields the numeric code 302.
            j.put("errorCode", 302);
            j.put("errorDesc", "Erro: " + "AreaAtuaDAO.estruturaObjeto(). " + "Erro de Sintaxe.");
            System.out.println("AreaAtuaDAO.estruturaObjeto(). " + "Erro de Sintaxe.");
        }

        return j;
    }

    public JSONObject buscaDinamica(ActionForm form) throws JSONException, SQLException
    {
        AreaAtuaForm area = (AreaAtuaForm) form;
        j = dao.buscaDinamica(area);
        return j;
    }

}
