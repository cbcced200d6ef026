/*
 * Saves and reads language (idioma) records through IdiomaDAO, storing one row per language code
 * for each name. salva reads a den_idioma object mapping language codes to names from the form's
 * JSON, writes each entry under one shared cod_idioma after a permission check, and appends an
 * audit entry to the last DAO reply. estruturaObjeto builds an empty template whose den_idioma
 * keys come from the system languages. Replies use errorCode and errorDesc and are kept in the
 * instance field j.
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.IdiomaForm;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdiomaLogica implements ILogica{

	private Connection connection;
	private String audit_tipo;
	JSONObject j = new JSONObject();				//	Objeto JSON que será utilizado para retornar os resultados ou erros da consulta
	IdiomaDAO dao;
	Simplifying s = new Simplifying();
	
	public IdiomaLogica(Connection connection) throws SQLException {
		this.connection = connection;
		this.dao = new IdiomaDAO(this.connection);		
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		IdiomaForm idioma = (IdiomaForm) form;
		// The same JSON string is parsed twice: once for the den_idioma map and once for
		// JsonToBean to fill the form fields.
		JSONObject jIdioma = new JSONObject(idioma.getIdioma()).getJSONObject("den_idioma");
			idioma = s.JsonToBean(idioma, new JSONObject(idioma.getIdioma()));

		String[] names = JSONObject.getNames(jIdioma);
		// One id is generated before the loop; every row uses the form's cod_idioma when present
		// and this id otherwise, so all names of one language share a code.
		String cod_idioma = dao.geraId(idioma);
			
		
		//	Grava uma linha por idioma informado em den_idioma
		for(int i = 0; i < jIdioma.length(); i++){			
			IdiomaForm idiomaForm = new IdiomaForm();

			idiomaForm.setDen_idioma(jIdioma.getString(names[i]));
			// For den_idioma {"PT":"Portugues","EN":"Portuguese"}, the loop saves two rows with
			// cod_language "pt" and "en".
			idiomaForm.setCod_language(names[i].toLowerCase());
			idiomaForm.setCod_usuario(idioma.getCod_usuario());
			// ies_sistema becomes "S" only when the input value is null or "0"; otherwise the
			// per-row form leaves it unset.
			if(idioma.getIes_sistema() == null || idioma.getIes_sistema().equals("0"))
				idiomaForm.setIes_sistema("S");
			
			// A blank name stops the loop with code 120; rows from earlier passes have already
			// gone to the DAO.
			if((idiomaForm.getDen_idioma() != null && idiomaForm.getDen_idioma().trim().length()> 0)){
				idiomaForm.setCod_idioma(idioma.getCod_idioma() != null ? idioma.getCod_idioma() : cod_idioma);
				if(dao.isEntidadeExiste(idiomaForm)){
					if (idioma.getPermissao().contains("editar")) {
						j = dao.altera(idiomaForm);
						audit_tipo = "ALTERACAO";
					} else {
						j.put("errorCode", "199");
						j.put("errorDesc", "ACAO NAO PERMITIDA");
						return j;
					}
				} else {
					if (idioma.getPermissao().contains("inserir")) {
						j = dao.insere(idiomaForm);
						audit_tipo = "INCLUSAO";
					} else {
						j.put("errorCode", "199");
						j.put("errorDesc", "ACAO NAO PERMITIDA");
						return j;
					}
				}
			}else{
				j.put("errorCode", 120);
				j.put("errorDesc", "Erro: Verifique campos vazios.");
				return j;
			}
		}
			// audit_tipo holds the action of the last row saved.
			JSONObject jAuditoria = new JSONObject();
			
			jAuditoria.put("modulo", idioma.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", idioma.getModulo_auditoria());
			jAuditoria.put("endereco_ip", idioma.getEndereco_ip());
			jAuditoria.put("cod_usuario", idioma.getCod_usuario());		
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO IDIOMA."); 
			jAuditoria.put("campos","COD_IDIOMA:" + idioma.getCod_idioma() + 
									"; DEN_IDIOMA:" + idioma.getDen_idioma() +
									"; COD_LANGUAGE:" + idioma.getCod_language());
			
			j.append("auditoria", jAuditoria);
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		IdiomaForm idioma = (IdiomaForm) form;
		
		if (idioma.getPermissao() != null  && idioma.getPermissao().contains("visualizar"))
			return dao.seleciona(form);
		else {
			j.put("errorCode", "199");		
			j.put("errorDesc", "ACAO NAO PERMITIDA");		
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException{
		IdiomaForm idioma = (IdiomaForm) form;
		return dao.filtra(idioma);
	}
	
	public JSONObject buscaDinamica(ActionForm form) throws JSONException, SQLException {
		IdiomaForm idioma = (IdiomaForm) form;
		
		return dao.BuscaDinamica(idioma);
	}
	
	public JSONObject listaIdiomasSistema(ActionForm form) throws JSONException {
		IdiomaForm idioma = (IdiomaForm) form;
		return dao.listaIdiomasSistema(idioma);
	}
	
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		JSONObject IdiomasSistema;
		JSONArray jIdiomas;
		try {
			// A new DAO on the same connection fetches the list of system languages.
			IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonIdioma = new JSONObject();
			
			// Each system language becomes a key with an empty value; if the list is empty,
			// den_idioma is not added.
			for(int i = 0; i < jIdiomas.length(); i++){
				json.put(jIdiomas.getString(i), "");
					jsonIdioma.put("den_idioma", json);
			}
			jsonIdioma.put("cod_idioma", "");
			jsonIdioma.put("ies_sistema", "");

			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");		
			j.put("idioma", jsonIdioma);
			
		} catch (Exception e) {
			// Any failure, including a missing "idiomas" array, gives code 302.
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: IdiomaDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("IdiomaDAO.estruturaObjeto(). Erro de Sintaxe.");
		} 
		return j;
	}
}
