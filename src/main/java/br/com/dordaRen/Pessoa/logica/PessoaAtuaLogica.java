/*
 * Manages the list of activity areas linked to a person by replacing it as a whole. Permissions
 * are read from a JSON text on the form, under pessoa.atuacao. salva first deletes every current
 * entry through PessoaAtuaDAO and then inserts each item from the submitted array, stopping at the
 * first DAO error. seleciona and exclui hand the form directly to the DAO, and the field j carries
 * the response.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaAtuaForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaAtuaDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaAtuaLogica implements ILogica{

	private Connection connection;
	JSONObject j = new JSONObject();
	PessoaAtuaDAO dao;
	Simplifying s = new Simplifying();
	
	public PessoaAtuaLogica(Connection connection){
		this.connection = connection;
		dao = new PessoaAtuaDAO(connection);
	}
	
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm)form;
		// getPermissao here holds JSON text such as {"pessoa":{"atuacao":"visualizar,editar"}},
		// and the action word is found by substring search in the inner value.
		String sPermissao =  new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("atuacao");
		if(sPermissao.contains("editar") || sPermissao.contains("inserir")){
			// The list arrives as a string containing a JSON array, stored under pessoa.atuacao in
			// the getDordaRen JSON text, so it is parsed a second time.
			JSONArray pessoaAtuacoesJson =  new JSONArray(new JSONObject(pessoa.getDordaRen()).getJSONObject("pessoa").getString("atuacao"));
			
			// Existing entries are deleted before the new ones are inserted. If the delete fails,
			// its error is returned and nothing is inserted.
			j = dao.exclui(pessoa);
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
			// Inserts run in array order. A failing item ends the call, and the deleted rows plus
			// any items already inserted remain as they are.
			for (int i=0; i< pessoaAtuacoesJson.length(); i++){
				JSONObject pessoaAtuacaoJson = (JSONObject)pessoaAtuacoesJson.get(i);
				PessoaAtuaForm pessoaAtuaForm = new PessoaAtuaForm();
				// The person code is set before JsonToBean copies the item's own fields onto the
				// form.
				pessoaAtuaForm.setCod_pessoa(pessoa.getCod_pessoa());
				pessoaAtuaForm = s.JsonToBean(pessoaAtuaForm, pessoaAtuacaoJson);
				j = dao.insere(pessoaAtuaForm);	
				if(!j.getString("errorCode").equals("0")){
					return j;
				}
			}	
		}else{
			j.put("errorCode", 120);
			j.put("errorDesc", "Erro: Usuario sem permicao.");
		}
	return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm)form;
		String sPermissao =  new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("atuacao");
		if (sPermissao.contains("visualizar")) {
			return dao.seleciona(form);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			return j; 
		}
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
	
	/**
	 * Removes all activity entries of the person without checking permissions, and returns the
	 * DAO's response.
	 */
	public JSONObject exclui(ActionForm form) throws JSONException{
		PessoasForm pessoa = (PessoasForm)form;
		j = dao.exclui(pessoa);
		return j;
	}
}
