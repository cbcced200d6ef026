/*
 * Saves document attachments for a location from the JSON payload held in the IgrejaForm. salva
 * walks the "anexoDocumentosLocal" array under "local" and builds a new IgrejaAnexoForm per item.
 * Each one gets the location keys from the form and the rest from the item's JSON. Only items the
 * DAO does not already hold are inserted, and the "inserir" permission is checked for each of
 * them. The shared field j carries the last DAO result back to the caller.
 */
package br.com.Ralradex.Logica;

import br.com.Ralradex.form.IgrejaAnexoForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaAnexoDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaAnexoLogica implements ILogica{
	
	private Connection connection;
	/**
	 * Last result returned to the caller; it persists between calls, so an empty array returns
	 * whatever a previous call left here.
	 */
	JSONObject j = new JSONObject();
	IgrejaAnexoDAO dao;
	Simplifying s = new Simplifying();


	
	public IgrejaAnexoLogica(Connection connection) {
		super();
		this.connection = connection;
		this.dao = new IgrejaAnexoDAO(connection);
	}

	/**
	 * @description salva os anexos de documentos
	 * */
	@Override
	public JSONObject salva(ActionForm form) throws JSONException{
		
		IgrejaForm igreja  = (IgrejaForm) form;
		JSONObject jDordaRen = new JSONObject(igreja.getDordaRen());
		JSONArray jAnexo = jDordaRen.getJSONObject("local").getJSONArray("anexoDocumentosLocal");
		System.out.println("salvando Anexos de Local dordaRen"+jAnexo );
		String texto_auditoria = "" ;
		for (int i = 0; i < jAnexo.length(); i++) {
			JSONObject anexosJson = (JSONObject) jAnexo.get(i);
			IgrejaAnexoForm localAnexo = new IgrejaAnexoForm();
			localAnexo.setCaminho(igreja.getCaminho());
			localAnexo.setCod_pais(igreja.getCod_pais());
			localAnexo.setCod_estado(igreja.getCod_estado());
			localAnexo.setCod_igreja(igreja.getCod_igreja());
			localAnexo.setCod_usuario(igreja.getCod_usuario());
			localAnexo.setCod_language(igreja.getCod_language());
			localAnexo.setModulo_auditoria(igreja.getModulo_auditoria());
			localAnexo = s.JsonToBean(localAnexo, anexosJson);

			
			// An item already stored is not written again by this method; only the audit text
			// changes.
			if(dao.isEntidadeExiste(localAnexo)){
				texto_auditoria = "Alteracao do Anexo de documentos do Local. [";
			}else{
				JSONObject jPermissoes = new JSONObject(igreja.getPermissao());
				// The permission is checked per new item, so items before a denied one are already
				// inserted when error 199 is returned.
				if(jPermissoes.getString("anexoDocumentosLocal").contains("inserir")){
					j = dao.insere(localAnexo);
					// Any errorCode other than "0" stops the loop and returns the DAO result as
					// is.
					if(!j.getString("errorCode").equals("0")){
						return j;
					}
					texto_auditoria = "Inclusao do Anexo de documentos do Local.[";
				}else{
					j.put("errorCode", 199);
					j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
					System.out.println("IgrejaAnexoDAO.salvarDadosAnexo(). Usuario SEM permissao para  Anexo de documentos do Local");
					return j;
				}
			}
		}
		return j; 
	}
	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		return null;
	}
	@Override
	public JSONObject filtra(ActionForm form)throws JSONException {
		return null;
	}

	/**
	 * Returns the DAO's lookup result directly and also keeps it in j.
	 */
	public Object buscarAnexos(ActionForm form) throws JSONException, SQLException {
		
		IgrejaAnexoForm igrejaAnexoForm = (IgrejaAnexoForm) form;
		j = dao.buscarAnexos(igrejaAnexoForm);
		return j;
	}

	

}
