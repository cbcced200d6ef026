/*
 * Saves, reads and lists church types through TipoIgrejaDAO, storing one row per language under a
 * shared type code. salva parses the form's JSON data twice: once for the per-language
 * den_tip_igreja map and once into the bean itself. It then assigns a code if needed and inserts
 * or updates each language row, checking the form's permission string before each write. It stops
 * at the first denial or DAO error, and otherwise attaches an audit entry. estruturaObjeto returns
 * an empty template keyed by the system languages. Every method returns or writes into the shared
 * field j, so its state carries across calls on the same instance.
 */
package br.com.Ralradex.Logica;

import br.com.Ralradex.form.TipoIgrejaForm;
import br.com.Ralradex.jdbc.dao.TipoIgrejaDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoIgrejaLogica implements ILogica {
    private Connection connection;
    private String audit_tipo;
    /**
     * Response object shared by all methods: salva replaces it with each DAO result, while the
     * error paths and estruturaObjeto put keys into whatever object it currently holds.
     */
    JSONObject j = new JSONObject();
    TipoIgrejaDAO dao;
    Simplifying s = new Simplifying();

    public TipoIgrejaLogica(Connection connection) throws SQLException {
        this.connection = connection;
        dao = new TipoIgrejaDAO(connection);
    }

    public JSONObject salva(ActionForm form) throws JSONException {

        TipoIgrejaForm igreja = (TipoIgrejaForm) form;

        // den_tip_igreja must be an object mapping language codes to descriptions, e.g.
        // {"pt":"Matriz","en":"Mother church"}; getJSONObject throws JSONException if it is
        // missing or not an object.
        JSONObject jTipoIgreja = new JSONObject(igreja.getData())
                .getJSONObject("den_tip_igreja");

        igreja = s.JsonToBean(igreja, new JSONObject(
                igreja.getData()));

        // Key order comes from JSONObject, so rows are written in that order; with an empty map
        // getNames gives null, but the loop below then runs zero times and never indexes it.
        String[] names = JSONObject.getNames(jTipoIgreja);

        // A zero code marks a new type; the generated code is reused for every language row so
        // they all belong to one type.
        if (igreja.getCod_tip_igreja() == 0)
            igreja.setCod_tip_igreja(dao.geraId());

        for (int i = 0; i < jTipoIgreja.length(); i++) {
            TipoIgrejaForm tipoIgreja = new TipoIgrejaForm();

            tipoIgreja.setCod_tip_igreja(igreja.getCod_tip_igreja());
            tipoIgreja.setDen_tip_igreja(jTipoIgreja.getString(names[i]));
            tipoIgreja.setNom_tip_igreja(igreja.getNom_tip_igreja());
            tipoIgreja.setHie_tip_igreja(igreja.getHie_tip_igreja());
            tipoIgreja.setCod_language(names[i]);
            tipoIgreja.setCod_usuario(igreja.getCod_usuario());

            // Each language row is chosen independently: an existing row needs "editar", a new one
            // needs "inserir", so one save can mix updates and inserts.
            if (dao.isEntidadeExiste(tipoIgreja)) {
                if (igreja.getPermissao().contains("editar")) {
                    j = dao.altera(tipoIgreja);
                    audit_tipo = "ALTERACAO";
                } else {
                    // Returning here leaves rows already written for earlier languages in place
                    // and produces no audit entry.
                    j.put("errorCode", "199");
                    j.put("errorDesc", "ACAO NAO PERMITIDA");
                    return j;
                }
            } else {
                if (igreja.getPermissao().contains("inserir")) {
                    j = dao.insere(tipoIgreja);
                    audit_tipo = "INCLUSAO";
                } else {
                    j.put("errorCode", "199");
                    j.put("errorDesc", "ACAO NAO PERMITIDA");
                    return j;
                }
            }

            // A DAO result counts as success when errorCode is absent or "0"; any other code skips
            // the remaining languages and the audit.
            if (!"0".equals(j.optString("errorCode", "0")))
                return j;

        }

        // cria json de saida para Auditoria
        JSONObject jAuditoria = new JSONObject();
        jAuditoria.put("cod_pais", igreja.getCod_pais());
        jAuditoria.put("modulo", igreja.getModulo_auditoria());
        jAuditoria.put("modulo_auditoria", igreja.getModulo_auditoria());
        jAuditoria.put("endereco_ip", igreja.getEndereco_ip());
        jAuditoria.put("cod_usuario", igreja.getCod_usuario());
        // audit_tipo holds the action of the last language processed, so a save that both inserted
        // and updated is logged as the last one.
        jAuditoria.put("texto_auditoria", new StringBuilder(
                "REALIZADA A OPERACAO DE ").append(audit_tipo).append(
                        " NO TIPO DE IGREJA.").toString());
        // These values come from the bean filled by JsonToBean, not from the per-language rows
        // built in the loop.
        jAuditoria.put("campos", new StringBuilder("COD_TIP_IGREJA: ").append(
                igreja.getCod_tip_igreja()).append("; DEN_TIP_IGREJA: ")
                .append(igreja.getDen_tip_igreja()).append(
                        "; NOM_TIP_IGREJA: ")
                .append(igreja.getNom_tip_igreja()).append(
                        "; HIE_TIP_IGREJA: ").append(igreja.getHie_tip_igreja())
                .append("; COD_LANGUAGE: ").append(igreja.getCod_language())
                .toString());

        // append stores jAuditoria inside an array under "auditoria" on the last DAO result.
        j.append("auditoria", jAuditoria);

        return j;
    }

    /**
     * Reading needs a non-null permission containing "visualizar"; otherwise error 199 is written
     * into the shared j.
     */
    public JSONObject seleciona(ActionForm form) throws JSONException {
        TipoIgrejaForm igreja = (TipoIgrejaForm) form;
        if (igreja.getPermissao() != null) {
            if (igreja.getPermissao().contains("visualizar")) {
                return dao.seleciona(form);
            }
        }
        j.put("errorCode", "199");
        j.put("errorDesc", "ACAO NAO PERMITIDA");
        return j;
    }

    /**
     * No permission check is made here; the DAO handles the whole request.
     */
    public JSONObject filtra(ActionForm form) throws JSONException {

        return dao.filtra(form);
    }

    public JSONObject estruturaObjeto(TipoIgrejaForm tipoIgreja)
            throws JSONException {

        try {

            IdiomaDAO idiomaDAO = new IdiomaDAO(connection);

            JSONObject IdiomasSistema = idiomaDAO.buscaIdiomasSistema();
            JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
            JSONObject json = new JSONObject();
            JSONObject jsonTipo = new JSONObject();

            // json is the same object on every pass, so re-putting it is harmless; with languages
            // pt and en the data becomes
            // {"den_tip_igreja":{"pt":"","en":""},"cod_tip_igreja":"","nom_tip_igreja":"","hie_tip_igreja":""},
            // and with none den_tip_igreja is absent.
            for (int i = 0; i < jIdiomas.length(); i++) {

                json.put(jIdiomas.getString(i), "");
                jsonTipo.put("den_tip_igreja", json);
            }
            jsonTipo.put("cod_tip_igreja", "");
            jsonTipo.put("nom_tip_igreja", "");
            jsonTipo.put("hie_tip_igreja", "");

            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            j.put("data", jsonTipo);

        } catch (Exception e) {
            // Any failure, including one from IdiomaDAO, is reported as numeric code 302, while
            // the other paths use string codes.
            j.put("errorCode", 302);
            j.put("errorDesc", "Erro: TipoIgrejaDAO.estruturaObjeto()."
                    + " Erro de Sintaxe.");
            System.out.println("TipoIgrejaDAO.estruturaObjeto()."
                    + " Erro de Sintaxe.");

        }

        return j;
    }

}
