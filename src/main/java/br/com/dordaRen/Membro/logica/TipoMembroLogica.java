/*
 * Saves, reads and lists member types described once per language, splitting a JSON payload into
 * one TipoMembroForm per language for TipoMembroDAO. Each language row is checked for existence on
 * its own, so one save can update some languages and insert others. Writes need editar or inserir
 * in the permission string, reads need visualizar, and refusals reply with errorCode 199. The
 * instance field j holds the reply and is either replaced by DAO results or filled in place.
 */
package br.com.dordaRen.Membro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.TipoMembroForm;
import br.com.dordaRen.Membro.jdbc.dao.TipoMembroDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoMembroLogica implements ILogica{
	private Connection connection;
	private String audit_tipo;
	JSONObject j = new JSONObject();
	TipoMembroDAO dao;
	Simplifying  s = new Simplifying();
	
	public TipoMembroLogica(Connection connection) throws SQLException{
		this.connection = connection;
		this.dao = new TipoMembroDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		TipoMembroForm tipo = (TipoMembroForm) form;
		JSONObject jTipo = new JSONObject(tipo.getData()).getJSONObject("den_tipo_membro");
		// From here on, tipo is the object returned by s.JsonToBean over the whole payload. The
		// id, req_justificativa, permission and audit fields below are read from it.
		tipo = s.JsonToBean(tipo, new JSONObject(tipo.getData()));
		String[] names = JSONObject.getNames(jTipo);
		
		// An id of 0 marks a new type, and a single id is generated before the loop so all its
		// language rows share it.
		if (tipo.getCod_tipo_membro() == 0) {
			tipo.setCod_tipo_membro(dao.geraId());
		}

		for(int i = 0; i < jTipo.length(); i++){
			TipoMembroForm tipoMembroForm = new TipoMembroForm();
			tipoMembroForm.setCod_tipo_membro(tipo.getCod_tipo_membro());
			tipoMembroForm.setDen_tipo_membro(jTipo.getString(names[i]));
			tipoMembroForm.setReq_justificativa(tipo.getReq_justificativa());
			tipoMembroForm.setCod_language(names[i]);
			tipoMembroForm.setCod_usuario(tipo.getCod_usuario());

			// Existence is checked per language, so a new language on an existing type is inserted
			// rather than updated.
			if(dao.isEntidadeExiste(tipoMembroForm)){
				if(tipo.getPermissao().contains("editar")){
					j=dao.altera(tipoMembroForm);
					audit_tipo = "ALTERACAO";
				}else{
					// A missing permission returns at once with error 199. Rows saved earlier in
					// the loop stay written, and no audit entry is added.
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}else{
				if(tipo.getPermissao().contains("inserir")){
					j=dao.insere(tipoMembroForm);
					audit_tipo = "INCLUSAO";
				}else{
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}
		}

		// Only one audit entry is written for the whole save, using the description and language
		// held by tipo rather than by any single row.
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo", tipo.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria", tipo.getModulo_auditoria());
		jAuditoria.put("endereco_ip", tipo.getEndereco_ip());
		jAuditoria.put("cod_usuario", tipo.getCod_usuario());
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO TIPO DO MEMBRO." );
		jAuditoria.put("campos", "COD_TIPO_MEMBRO:" + tipo.getCod_tipo_membro() 
									+ "; TIPO:" + tipo.getDen_tipo_membro() 
									+ "; COD_LANGUAGE:" + tipo.getCod_language()
		);
		j.append("auditoria", jAuditoria);
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TipoMembroForm tipoMembro = (TipoMembroForm) form;
		if(tipoMembro.getPermissao()!=null && tipoMembro.getPermissao().contains("visualizar")){
			return dao.seleciona(form);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		return j;	
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		TipoMembroForm tipoMembro = (TipoMembroForm) form;
		j = dao.filtra(tipoMembro);
		return j;
	}

	/**
	 * Returns the blank template the save payload follows: den_tipo_membro maps each system
	 * language to an empty string, and cod_tipo_membro is blank. Exceptions give errorCode 302.
	 */
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try{
			IdiomaDAO iDAO = new IdiomaDAO(connection);
			JSONObject IdiomasSistema = iDAO.buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			for(int i = 0; i < jIdiomas.length(); i++){
				json.put(jIdiomas.getString(i), "");
				jsonTipo.put("den_tipo_membro", json);
			}
			jsonTipo.put("cod_tipo_membro","");
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		} catch(Exception e){
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoMembroDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("TipoMembroDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}
	
}
