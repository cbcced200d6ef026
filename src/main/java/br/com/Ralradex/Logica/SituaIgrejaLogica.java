/*
 * Saves and lists local situations whose description is kept once per language. salva reads the
 * form's JSON data and takes the den_situacao object keyed by language code. It generates a new
 * situation code when none is given, then updates or inserts one row per language depending on the
 * permission. It stops at the first denial or error and finally appends an audit entry.
 * estruturaObjeto returns an empty template with one description slot per system language.
 */
package br.com.Ralradex.Logica;

import br.com.Ralradex.form.SituaIgrejaForm;
import br.com.Ralradex.jdbc.dao.SituaIgrejaDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SituaIgrejaLogica implements ILogica {

	private Connection connection;
	private String audit_tipo;
	JSONObject j = new JSONObject();
	SituaIgrejaDAO dao;
	Simplifying s = new Simplifying();

	public SituaIgrejaLogica(Connection connection) throws SQLException {
		this.connection = connection;
		dao = new SituaIgrejaDAO(connection);
	}

	public JSONObject salva(ActionForm form) throws JSONException {
		SituaIgrejaForm situacao = (SituaIgrejaForm) form;

		// den_situacao must be an object keyed by language code, for example
		// {"pt":"Ativo","en":"Active"}.
		JSONObject jSituacao = new JSONObject(situacao.getData()).getJSONObject("den_situacao");

		situacao = s.JsonToBean(situacao, new JSONObject(situacao.getData()));

		// names[i] is paired with the loop index. If den_situacao is empty, the loop never runs,
		// no row is written and names is never read.
		String[] names = JSONObject.getNames(jSituacao);

		// Code 0 means a new situation. One id is generated and shared by every language row.
		if (situacao.getCod_situacao() == 0) {
			situacao.setCod_situacao(dao.geraId());				

		}

		for (int i = 0; i < jSituacao.length(); i++) {

			// montando o objeto para fazer o salvar em banco
			SituaIgrejaForm situaIgrejaForm = new SituaIgrejaForm();

			// For example, code 4 with {"pt":"Ativo","en":"Active"} yields the rows (4, pt, Ativo)
			// and (4, en, Active).
			situaIgrejaForm.setCod_situacao(situacao.getCod_situacao());			
			situaIgrejaForm.setDen_situacao(jSituacao.getString(names[i]));
			situaIgrejaForm.setCod_language(names[i]);
			situaIgrejaForm.setCod_usuario(situacao.getCod_usuario());		
			
			// Existence is checked per language row. A save can therefore update some languages
			// and insert others, and each case needs its own permission.
			if (dao.isEntidadeExiste(situaIgrejaForm)) {
				if (situacao.getPermissao().contains("editar")) {
					j = dao.altera(situaIgrejaForm);
					audit_tipo = "ALTERACAO";
				} else {
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			} else {
				if (situacao.getPermissao().contains("inserir")) {
					j = dao.insere(situaIgrejaForm);
					audit_tipo = "INCLUSAO";
				} else {
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}
			// A missing errorCode counts as success. Any other code stops the loop, and rows
			// already written stay in place.
			if (!"0".equals(j.optString("errorCode", "0"))) {
				return j;
			}
		}

		// AUDITORIA
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("cod_pais", situacao.getCod_pais());		
		jAuditoria.put("modulo", situacao.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria", situacao.getModulo_auditoria());
		jAuditoria.put("endereco_ip", situacao.getEndereco_ip());
		jAuditoria.put("cod_usuario", situacao.getCod_usuario());
		// audit_tipo holds the action taken for the last language row.
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NA SITUACAO DO LOCAL.");
		jAuditoria.put("campos",
				"COD_SITUACAO: " + situacao.getCod_situacao() + "; DEN_SITUACAO: " + situacao.getDen_situacao()+ "; COD_LANGUAGE: " + situacao.getCod_language());

		j.append("auditoria", jAuditoria);

		return j;
	}

	public JSONObject seleciona(ActionForm form) throws JSONException {

		SituaIgrejaForm situacao = (SituaIgrejaForm) form;

		// A null permission, or one without "visualizar", gets error 199 instead of reaching the
		// DAO.
		if (situacao.getPermissao() != null && situacao.getPermissao().contains("visualizar")) {
			return dao.seleciona(form);
		} else {
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			return j;
		}

	}

	public JSONObject filtra(ActionForm form) throws JSONException {

		return dao.filtra(form);
	}
	
	public JSONObject estruturaObjeto(SituaIgrejaForm situacao) throws JSONException {
		try {
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");

			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();

			// For languages ["pt","en"], data becomes
			// {"den_situacao":{"pt":"","en":""},"cod_situacao":""}. With no languages,
			// den_situacao is never added.
			for (int i = 0; i < jIdiomas.length(); i++) {
				json.put(jIdiomas.getString(i), "");
				jsonTipo.put("den_situacao", json);
			}

			jsonTipo.put("cod_situacao", "");

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		} catch (Exception e) {
			// The error code is stored as the number 302 here. The other paths in this file use
			// strings.
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: SituaIgrejaDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("SituaIgrejaDAO.estruturaObjeto(). Erro de Sintaxe.");
			
		}
		return j;
	}
	
	
}
