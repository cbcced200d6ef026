/*
 * Contract for logic classes that save, select or filter from a Struts ActionForm and report each
 * outcome as a JSONObject.
 */
package br.com.SYDEVO.Interface;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public interface ILogica {
	
	public JSONObject salva(ActionForm form) throws JSONException;

	public JSONObject seleciona(ActionForm form) throws JSONException;

	public JSONObject filtra(ActionForm form) throws JSONException;
	
}
