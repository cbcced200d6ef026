/*
 * Applies permission checks to city requests, delegates storage to CidadesDAO and returns the
 * DAO's JSON reply. salva chooses update or insert by whether the city exists, requiring editar or
 * inserir in the permission string, then appends an audit entry to the reply. filtra and
 * buscaDinamica pass straight to the DAO with no permission check.
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.CidadesForm;
import br.com.SYDEVO.jdbc.dao.CidadesDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class CidadesLogica implements ILogica {

	private Connection connection;
	private String audit_tipo;
	JSONObject resposta = new JSONObject();
	CidadesDAO dao;
	Simplifying simplifying = new Simplifying();

	public CidadesLogica(Connection connection) {
		this.connection = connection;
		dao = new CidadesDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		CidadesForm cidades = (CidadesForm) form;
		// City fields are parsed from the JSON text in getCidades onto the same form. Invalid JSON
		// throws JSONException out of salva, since no catch wraps this method.
		cidades = simplifying.JsonToBean(cidades, new JSONObject(cidades.getCidades()));

		if (dao.isEntidadeExiste(cidades)) {
			// getPermissao is not null-checked here, unlike in seleciona, so a form without
			// permissions throws NullPointerException.
			if (cidades.getPermissao().contains("editar")) {
				resposta = dao.altera(cidades);
				audit_tipo = "ALTERACAO";
			} else {
				resposta.put("errorCode", "199");
				resposta.put("errorDesc", "ACAO NAO PERMITIDA");
				return resposta;
			}
		} else {
			if (cidades.getPermissao().contains("inserir")) {
				// No code is generated before the insert; cod_cidade is whatever the JSON
				// supplied.
				resposta = dao.insere(cidades);
				audit_tipo = "INCLUSAO";
			} else {
				resposta.put("errorCode", "199");
				resposta.put("errorDesc", "ACAO NAO PERMITIDA");
				return resposta;
			}
		}

		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("cod_pais", cidades.getCod_pais());
		jAuditoria.put("cod_estado", cidades.getCod_estado());
		jAuditoria.put("modulo", cidades.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria", cidades.getModulo_auditoria());
		jAuditoria.put("endereco_ip", cidades.getEndereco_ip());
		jAuditoria.put("cod_usuario", cidades.getCod_usuario());
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " DE CIDADE.");
		// The city code appears only inside campos, because the audit object has no cod_cidade
		// key.
		jAuditoria.put("campos", "COD_PAIS:"+ cidades.getCod_pais() +"; COD_ESTADO:"+cidades.getCod_estado()+"; COD_CIDADE:"+cidades.getCod_cidade()+"; DEN_CIDADE:"+cidades.getDen_cidade()+"; UF:"+cidades.getDen_uf());
		resposta.append("auditoria", jAuditoria);

		return resposta;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {	
		CidadesForm cidades = (CidadesForm) form;
		if (cidades.getPermissao() != null && cidades.getPermissao().contains("visualizar")) {
			return dao.seleciona(form);
		} else {		
			resposta.put("errorCode", "199");
			resposta.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		return resposta;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		CidadesForm cidades = (CidadesForm) form;	
		return dao.filtra(cidades);
	}

	public JSONObject buscaDinamica(ActionForm form) throws JSONException, SQLException {
		CidadesForm cidades = (CidadesForm) form;	
		return dao.buscaDinamica(cidades);
	}
	

	/**
	 * Returns an empty template of the city fields under the cidades key.
	 */
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("cod_pais", "");
		json.put("cod_estado", "");
		json.put("cod_cidade", "");
		json.put("den_cidade", "");
		json.put("cod_ddd", "");
		json.put("den_uf", "");
		resposta.put("errorCode", "0");
		resposta.put("errorDesc", "Sucesso");
		resposta.put("cidades", json);
		return resposta;
		
	}

}
