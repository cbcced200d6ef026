/*
 * Saves, reads and searches marital-status records whose name is stored once per system language,
 * and builds an empty entry template for the client. salva splits the submitted "den_estado_civil"
 * map into one form per language code and sends each to EstadoCivilDAO for insert or update,
 * depending on whether the row exists and on the caller's permission string. After the loop it
 * adds an audit entry. All methods share the field j: each one either replaces it with a DAO
 * result or adds errorCode/errorDesc keys to it before returning it.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.EstadoCivilForm;
import br.com.dordaRen.Pessoa.jdbc.dao.EstadoCivilDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstadoCivilLogica implements ILogica {	
	
	private Connection connection;
	private String audit_tipo;
	/**
	 * Response object that methods keep between calls; most paths overwrite it with the DAO's
	 * JSON, while error paths add keys to whatever it already holds.
	 */
	JSONObject j = new JSONObject();
	EstadoCivilDAO dao;
	Simplifying s = new Simplifying();
	
	public EstadoCivilLogica(Connection connection) throws SQLException{
		this.connection = connection;
		dao = new EstadoCivilDAO(connection);		
	}
	
	public JSONObject salva(ActionForm form) throws JSONException {
		EstadoCivilForm estadoCivil = (EstadoCivilForm) form;
		// The data payload is expected to look like
		// {"cod_estado_civil":0,"den_estado_civil":{"pt":"Casado","en":"Married"}}, where each key
		// of the inner object is a language code.
		JSONObject jEstadoCivil = new JSONObject(estadoCivil.getData()).getJSONObject("den_estado_civil");
		
		estadoCivil = s.JsonToBean(estadoCivil, new JSONObject(estadoCivil.getData()));
		
		// A code of 0 means a new record, so a fresh id is taken before the loop and shared by
		// every language row of this entry.
		if(estadoCivil.getCod_estado_civil()== 0){
			estadoCivil.setCod_estado_civil(dao.geraId());
		}
		
		String[] names = JSONObject.getNames(jEstadoCivil);
		// Each language key becomes its own row with the same code. For the example above, two
		// forms are built: (code, "pt", "Casado") and (code, "en", "Married").
		for(int i=0; i < jEstadoCivil.length(); i++){
			 EstadoCivilForm estadoCivilForm = new EstadoCivilForm();
			 estadoCivilForm.setCod_estado_civil(estadoCivil.getCod_estado_civil());
			 estadoCivilForm.setDen_estado_civil(jEstadoCivil.getString(names[i]));
			 estadoCivilForm.setCod_language(names[i]);
			 estadoCivilForm.setCod_usuario(estadoCivil.getCod_usuario());
			// The first blank translation ends the call with error 120. Translations handled
			// earlier in the loop have already been written by the DAO.
			if(estadoCivilForm.getDen_estado_civil() != null && estadoCivilForm.getDen_estado_civil().trim().length() >0){
				if (dao.isEntidadeExiste(estadoCivilForm)) {
					// Permission is a plain substring test on the form's permission text: an
					// existing row needs "editar", a new one needs "inserir", and otherwise error
					// 199 is returned at once.
					if (estadoCivil.getPermissao().contains("editar")) {
						j = dao.altera(estadoCivilForm);
						audit_tipo= "ALTERACAO";
					} else {
						j.put("errorCode", "199");
						j.put("errorDesc", "ACAO NAO PERMITIDA");
						return j;
					}
				} else {
					if (estadoCivil.getPermissao().contains("inserir")) {
						j = dao.insere(estadoCivilForm);
						audit_tipo= "INCLUSAO";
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
		// The audit entry uses audit_tipo from the last row processed and is appended to the
		// "auditoria" array of the DAO response.
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo",estadoCivil.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria",estadoCivil.getModulo_auditoria());
		jAuditoria.put("endereco_ip",estadoCivil.getEndereco_ip());
		jAuditoria.put("cod_usuario",estadoCivil.getCod_usuario());
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO ESTADO CIVIL.");
		jAuditoria.put("campos","COD_ESTADOCIVIL:" + estadoCivil.getCod_estado_civil() + "; DEN ESTADOCIVIL:" + estadoCivil.getDen_estado_civil() + "; COD_LANGUAGE:" +estadoCivil.getCod_language());
		j.append("auditoria", jAuditoria);
		return j;
		
		
	}
	

	public JSONObject seleciona(ActionForm form)throws JSONException {
		EstadoCivilForm estadoCivilForm = (EstadoCivilForm) form;
		// Reading requires a non-null permission string containing "visualizar"; otherwise error
		// 199 is added to j.
		if(estadoCivilForm.getPermissao() != null && estadoCivilForm.getPermissao().contains("visualizar")){
			return dao.seleciona(form);
		}
		else{
			j.put("errorCode","199");
			j.put("errorDesc","ACAO NAO PERMITIDA");
			return j;
		}
	}
	
	public JSONObject filtra(ActionForm form) throws JSONException{
		EstadoCivilForm estadoCivilForm = (EstadoCivilForm) form;
		j = dao.filtra(estadoCivilForm);
		return j;
	}

	public JSONObject buscaDinamica(ActionForm form)throws JSONException, SQLException {
		EstadoCivilForm estadoCivilForm = (EstadoCivilForm) form;
		j = dao.buscaDinamica(estadoCivilForm);
		return j;
	}
	
	/**
	 * Builds a blank form for every system language, for example
	 * {"den_estado_civil":{"pt":"","en":""},"cod_estado_civil":""}, and returns it under "data"
	 * with errorCode "0".
	 */
	public JSONObject estruturaObjeto(ActionForm form)throws JSONException {
	
		try {
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			for(int i=0; i < jIdiomas.length(); i++){
				json.put(jIdiomas.getString(i), "");	
				// The same inner object is put again on each pass, so the result holds a single
				// key that lists all languages. With no languages the "den_estado_civil" key is
				// never added.
				jsonTipo.put("den_estado_civil", json);
			}
			jsonTipo.put("cod_estado_civil","");	
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");		
			j.put("data", jsonTipo);
		} catch (Exception e) {			
			// Any failure, including the language lookup, is reported as error 302 instead of
			// being thrown.
			j.put("errorCode",302);
			j.put("errorDesc","Erro: EstadoCivilDAO.estruturaObjeto(). Erro de Sintexa.");
			System.out.println("EstadoCivilDAO.estruturaObjeto(). Erro: " + e);
			e.printStackTrace();
		}
		
		return j;
		
		
	}
}
