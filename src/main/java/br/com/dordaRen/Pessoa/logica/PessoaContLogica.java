/*
 * Saves and reads a person's contacts through PessoaContDAO, gated by the "contatos" entry of the
 * form's permission JSON. salva runs the DAO delete, then builds a PessoaContForm for each element
 * of the submitted array and inserts it, stopping at the first errorCode other than "0". seleciona
 * needs "visualizar", and filtra fills the form from its own data JSON before querying.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaContForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaContDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaContLogica implements ILogica {
	private Connection connection;
	JSONObject j = new JSONObject();
	PessoaContDAO dao;
	Simplifying s = new Simplifying();
	
	public PessoaContLogica(Connection connection){
		this.connection = connection;
		dao = new PessoaContDAO(connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		// Substring test: any permission text containing "editar" or "inserir" allows the save.
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("contatos");
		if(sPermissao.contains("editar")||sPermissao.contains("inserir")){
			JSONArray pessoaContatosJson = new JSONArray(new JSONObject(pessoa.getDordaRen()).getJSONObject("pessoa").getString("contatos"));
			// A failed delete returns at once; with an empty contact array only this delete runs
			// and its result is returned.
			j = dao.exclui(pessoa);
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
		    for(int i=0;i<pessoaContatosJson.length();i++){
		    	JSONObject pessoaContatoJson = (JSONObject)pessoaContatosJson.get(i);
		    	PessoaContForm pessoaContForm  = new PessoaContForm();
		    	pessoaContForm.setCod_pessoa(pessoa.getCod_pessoa());
		    	// geraId receives the contact form itself, which already carries cod_pessoa when
		    	// it is called.
		    	pessoaContForm.setSeq_pessoa_cont(dao.geraId(pessoaContForm));
		    	pessoaContForm = s.JsonToBean(pessoaContForm, pessoaContatoJson); // converte o json para o bean quando os nomes sao iguais inclusive os case
		    	j = dao.insere(pessoaContForm);
		    	// Elements before a failing insert stay inserted, and the rest are skipped.
		    	if(!j.getString("errorCode").equals("0")){
		    		return j;
		    	}
		    }
		}else{
			// The denial code here is the integer 120, while seleciona answers with the string
			// "199".
			j.put("errorCode", 120);
			j.put("errorDesc", "Erro: Usuario sem permicao.");
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("contatos");
		if(sPermissao.contains("visualizar")){
			return dao.seleciona(form);			
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			return j;
		}
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		PessoaContForm pessoa = (PessoaContForm) form;
		// The form's data string must hold a JSON object, otherwise the constructor throws
		// JSONException.
		pessoa = s.JsonToBean(pessoa, new JSONObject(pessoa.getData()));
		return dao.filtra(pessoa);
	}

	public JSONObject exclui(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		j = dao.exclui(pessoa);
		return j;
	}
}
