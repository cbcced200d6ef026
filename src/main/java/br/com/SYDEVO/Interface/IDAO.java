/*
 * Contract for form-driven data access: insert, update, select, filter and delete each take a
 * Struts ActionForm and answer with a JSONObject, alongside an existence check and id generation.
 */
package br.com.SYDEVO.Interface;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public interface IDAO {
	
	public JSONObject insere(ActionForm form) throws JSONException;

	public JSONObject altera(ActionForm form) throws JSONException;

	public JSONObject seleciona(ActionForm form) throws JSONException;

	public JSONObject filtra(ActionForm form) throws JSONException;

	public JSONObject exclui(ActionForm form) throws JSONException;

	public boolean isEntidadeExiste(ActionForm form) throws JSONException;

	public Integer geraId();
	
}
