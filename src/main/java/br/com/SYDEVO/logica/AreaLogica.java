/*
 * Applies permission checks to area requests, delegates storage to AreaDAO and returns the DAO's
 * JSON reply. salva updates an area that already exists or inserts a new one. Updating requires
 * editar and inserting requires inserir in the permission string; after either, salva appends an
 * audit entry describing the operation. The resposta field is shared by all methods of an instance
 * and is replaced by DAO replies.
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.AreaForm;
import br.com.SYDEVO.jdbc.dao.AreaDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaLogica implements ILogica{

	private Connection connection;
	private String audit_tipo;
	JSONObject resposta = new JSONObject();
	AreaDAO dao;
	Simplifying simplifying = new Simplifying();

	public AreaLogica(Connection connection) throws SQLException {
		this.connection = connection;
		dao = new AreaDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		AreaForm area = (AreaForm) form;
		// The form carries the area as JSON text, and its fields are copied onto the same form
		// before any check.
		area = simplifying.JsonToBean(area, new JSONObject(area.getArea()));

		try {
			if (dao.isEntidadeExiste(area)) {
				if (area.getPermissao().contains("editar")) {
					resposta = dao.altera(area);
					audit_tipo = "ALTERACAO";
				} else {
					resposta.put("errorCode", "199");
					resposta.put("errorDesc", "ACAO NAO PERMITIDA");
					return resposta;
				}
			} else {
				if (area.getPermissao().contains("inserir")) {
					// A new area gets its code from geraId before the insert, so the audit below
					// records the generated value.
					area.setCod_area(dao.geraId(area));
					resposta = dao.insere(area);
					audit_tipo = "INCLUSAO";
				} else {
					resposta.put("errorCode", "199");
					resposta.put("errorDesc", "ACAO NAO PERMITIDA");
					return resposta;
				}
			}

			// The audit entry is appended whatever errorCode the DAO returned.
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("cod_pais", area.getCod_pais());
			jAuditoria.put("cod_estado", area.getCod_estado());
			jAuditoria.put("cod_area", area.getCod_area());
			jAuditoria.put("modulo", area.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", area.getModulo_auditoria());
			jAuditoria.put("endereco_ip", area.getEndereco_ip());
			jAuditoria.put("cod_usuario", area.getCod_usuario());
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NA AREA.");
			jAuditoria.put("campos", "COD_PAIS: " + area.getCod_pais() + "; COD_ESTADO: " + area.getCod_estado() + "; COD_AREA: " + area.getCod_area() + "; DEN_AREA: " + area.getDen_area() + "; COD_TIPO_LOCAL: " + area.getCod_tipo_local() + "; COD_LANGUAGE: " + area.getCod_language());
			resposta.append("auditoria", jAuditoria);

		} catch (Exception e) {
			resposta.put("errorCode", 120);
			resposta.put("errorDesc", "Erro: Verifique campos vazios (Auditoria).");
		}

		return resposta;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {		
		AreaForm area = (AreaForm) form;
		// A null permission is answered with 199, the same as one lacking visualizar.
		if (area.getPermissao() != null && area.getPermissao().contains("visualizar")) {
			return dao.seleciona(form);
		} else {		
			resposta.put("errorCode", "199");
			resposta.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		return resposta;	
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException{
		AreaForm area = (AreaForm) form;
		resposta = dao.filtra(area);			
		return resposta;
	}
	
	public JSONObject listaComLocalEPermissao(ActionForm form) throws JSONException {
		AreaForm area = (AreaForm) form;
		// Only the presence of a locality permission is checked, not its contents.
		if (area.getPermissaoLocalidade() != null) {
			return dao.listaComLocalEPermissao(area);
		} else {		
			resposta.put("errorCode", "199");
			resposta.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		return resposta;
	}	
	
	/**
	 * Returns an empty template of the area fields under the area key.
	 */
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("cod_pais", "");
		json.put("cod_estado", "");
		json.put("cod_area", "");
		json.put("den_area", "");
		json.put("cod_tipo_local", "");
		resposta.put("errorCode", "0");
		resposta.put("errorDesc", "Sucesso");
		resposta.put("area", json);
		return resposta;
	}
}
