/*
 * Replaces a location's contact list and reads or deletes it, each gated by the "contatoLocal"
 * permission. salva deletes every stored contact for the location and then inserts each entry of
 * the payload's "contatoLocal" array with a new id, so the array becomes the full list. seleciona
 * and exclui pass straight to the DAO when allowed and return errorCode "199" otherwise.
 */
package br.com.Ralradex.Logica;

import br.com.Ralradex.form.IgrejaContForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaContDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaContLogica implements ILogica{
	
	private Connection connection;
	JSONObject j = new JSONObject();
	IgrejaContDAO dao;
	Simplifying s = new Simplifying();

	
	public IgrejaContLogica(Connection connection) {
		super();
		this.connection = connection;
		this.dao = new IgrejaContDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException{
		
		IgrejaForm igreja  = (IgrejaForm) form;
		JSONObject jDordaRen = new JSONObject(igreja.getDordaRen());
		JSONArray jContatos = jDordaRen.getJSONObject("local").getJSONArray("contatoLocal");
		JSONObject jPermissoes = new JSONObject(igreja.getPermissao());
		
		if(jPermissoes.getString("contatoLocal").contains("editar") ||jPermissoes.getString("contatoLocal").contains("inserir")){
    		// Deleting first makes the save a full replacement, so an empty array leaves no
    		// contacts. If an insert fails later, the rows already deleted or inserted are not
    		// restored here.
    		j = dao.exclui(igreja);
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
			IgrejaContForm igrejaContForm = null;
			for (int i = 0; i < jContatos.length(); i++) {
				JSONObject localContatoJson = (JSONObject) jContatos.get(i);
				igrejaContForm = new IgrejaContForm();
				igrejaContForm.setCod_igreja(igreja.getCod_igreja());
				// geraId sees only cod_igreja at this point, since type and value are set after
				// it.
				igrejaContForm.setSeq_igreja_cont(dao.geraId(igrejaContForm));
				igrejaContForm.setCod_tip_contato(localContatoJson.getInt("cod_tip_contato"));
				igrejaContForm.setVal_contato(localContatoJson.getString("val_contato"));
				j = dao.insere(igrejaContForm);
				if(!j.getString("errorCode").equals("0")){
					return j;
				}
			}
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
		}
		
		return j;
	}
	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		IgrejaForm igrejaPrincipal = (IgrejaForm) form;
		// optString yields an empty string for a missing key, so a missing entry counts as no
		// permission, whereas exclui's getString throws JSONException instead.
		if(igrejaPrincipal.getPermissao()!= null && new JSONObject(igrejaPrincipal.getPermissao()).optString("contatoLocal").contains("visualizar")){
			return dao.seleciona(igrejaPrincipal);
		}else{
				j.put("errorCode", "199");
				j.put("errorDesc", "ACAO NAO PERMITIDA");
			}
		return j;
	}
	
	@Override
	public JSONObject filtra(ActionForm form)throws JSONException {
		return null;
	}
	
	public JSONObject exclui(ActionForm form) throws JSONException {
		IgrejaForm igreja  = (IgrejaForm) form;
		if(igreja.getPermissao()!= null && new JSONObject(igreja.getPermissao()).getString("contatoLocal").contains("remover")){
			return dao.exclui(igreja);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		return j;
	}


}
