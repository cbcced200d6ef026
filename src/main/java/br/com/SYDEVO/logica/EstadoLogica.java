/*
 * Applies permission rules to state (estado) records and routes them to EstadosDAO, returning a
 * JSON reply with errorCode and errorDesc keys. salva turns the form's JSON string into bean
 * fields, picks update or insert by whether the record already exists, then appends an audit entry
 * to the DAO result. The reply is the field j, which DAO calls replace and error branches write
 * into, so it carries over from one call to the next on the same instance. seleciona and
 * listaComLocalEPermissao gate on permission values; filtra delegates without a check.
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.EstadosForm;
import br.com.SYDEVO.jdbc.dao.EstadosDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class EstadoLogica implements ILogica{

	private Connection connection;
	private String audit_tipo;
	JSONObject j = new JSONObject();				//	Objeto JSON que será utilizado para retornar os resultados ou erros da consulta
	EstadosDAO dao;
	Simplifying s = new Simplifying();
	
	public EstadoLogica(Connection connection) {
		this.connection = connection;
		this.dao = new EstadosDAO(this.connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		EstadosForm estadosForm = (EstadosForm) form;
		// The form's estado property holds a JSON string; JsonToBean copies its values into the
		// form so the checks below can read them.
		estadosForm = s.JsonToBean(estadosForm, new JSONObject(estadosForm.getEstado()));
			try {
			// An existing record needs "editar" in the permission string and a new one needs
			// "inserir"; contains matches substrings, so any value holding that word passes.
			if(dao.isEntidadeExiste(estadosForm)){
				if (estadosForm.getPermissao().contains("editar")) {
					j = dao.altera(estadosForm);
					audit_tipo = "ALTERACAO";
				} else {
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			} else {
				if (estadosForm.getPermissao().contains("inserir")) {
					// The id comes from geraId before insere, so the insert and the audit entry
					// both use the generated cod_estado.
					estadosForm.setCod_estado(dao.geraId(estadosForm));
					j = dao.insere(estadosForm);
					audit_tipo = "INCLUSAO";
				} else {
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}
			JSONObject jAuditoria = new JSONObject();
			
			jAuditoria.put("cod_pais", estadosForm.getCod_pais()); 
			jAuditoria.put("cod_estado", estadosForm.getCod_estado());
			jAuditoria.put("modulo", estadosForm.getModulo_auditoria()); 
			jAuditoria.put("modulo_auditoria", estadosForm.getModulo_auditoria());
			jAuditoria.put("endereco_ip", estadosForm.getEndereco_ip()); 
			jAuditoria.put("cod_usuario", estadosForm.getCod_usuario());		
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO ESTADO."); 
			jAuditoria.put("campos","COD_PAIS:" + estadosForm.getCod_pais() +
									"; COD_ESTADO:" + estadosForm.getCod_estado() +
									"; DEN_ESTADO:" + estadosForm.getDen_estado() +
									"; COD_LANGUAGE:" + estadosForm.getCod_language());
			
			// append stores the audit object inside a JSON array under "auditoria", added to
			// whatever object the DAO returned.
			j.append("auditoria", jAuditoria);
			
			} catch (Exception e) {
				// Any exception in the block, including a null permission string, ends here with
				// code 120 and no audit entry.
				j.put("errorCode", 120);
				j.put("errorDesc", "Erro: Verifique campos vazios (Auditoria).");
			}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		EstadosForm estado = (EstadosForm) form;
		
		// A null permission string is refused with 199 instead of throwing.
		if (estado.getPermissao() != null && estado.getPermissao().contains("visualizar"))
			return dao.seleciona(form);
		else{
			j.put("errorCode", "199");		
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}	
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		EstadosForm estado = (EstadosForm) form;
		
		j = dao.filtra(estado);
		return j;
	}
	
	public JSONObject listaComLocalEPermissao(ActionForm form) throws JSONException {
		EstadosForm estado = (EstadosForm) form;
		
		// Only a non-null permissaoLocalidade is required here; its value is passed on inside the
		// form.
		if (estado.getPermissaoLocalidade() != null) {
			return dao.listaComLocalEPermissao(estado);
		} else {
			j.put("errorCode", "199");		
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}	
		
		return j;
	}
	
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		// Six keys, each an empty string, are returned under "estado" with code "0".
		JSONObject json = new JSONObject();
		
		json.put("cod_pais",""); 
		json.put("cod_estado","");
		json.put("den_estado",""); 
		json.put("cod_ddd", "");	
		json.put("den_uf", ""); 
		json.put("fuso_horario", "");

		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");		
		j.put("estado", json);
		return j;
	}
}
