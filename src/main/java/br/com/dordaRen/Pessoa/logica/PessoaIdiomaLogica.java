/*
 * Saves and reads a person's languages through PessoaIdiomaDAO, keyed by "idiomas" in the
 * permission JSON and in the submitted person JSON. salva runs the DAO delete, then for each array
 * element builds a PessoaIdiomaForm with a DAO sequence value and cod_pessoa, copies the element's
 * fields onto it and inserts it. It returns the first result whose errorCode is not "0". seleciona
 * needs "visualizar".
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaIdiomaForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaIdiomaDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaIdiomaLogica implements ILogica {
	private Connection connection;
	JSONObject j = new JSONObject();
	PessoaIdiomaDAO dao;
	Simplifying s = new Simplifying();
	
	public PessoaIdiomaLogica(Connection connection){
		this.connection = connection;
		dao = new PessoaIdiomaDAO(connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("idiomas");
		if(sPermissao.contains("editar")||sPermissao.contains("inserir")){
			// The language list is carried as JSON array text in a string and parsed again here.
			JSONArray pessoaIdiomasJson = new JSONArray(new JSONObject(pessoa.getDordaRen()).getJSONObject("pessoa").getString("idiomas"));
			// Inserts start only after this delete returns errorCode "0"; an empty array ends with
			// this result.
			j = dao.exclui(pessoa);
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
		    for(int i=0;i<pessoaIdiomasJson.length();i++){
		    	JSONObject pessoaIdiomaJson = (JSONObject)pessoaIdiomasJson.get(i);
		    	PessoaIdiomaForm pessoaIdiomaForm  = new PessoaIdiomaForm();
		    	// geraId receives the person form here, not the language form, and runs once per
		    	// element.
		    	pessoaIdiomaForm.setSeq_pessoa_idioma(dao.geraId(pessoa));
		    	pessoaIdiomaForm.setCod_pessoa(pessoa.getCod_pessoa());
		    	pessoaIdiomaForm = s.JsonToBean(pessoaIdiomaForm, pessoaIdiomaJson); // converte o json para o bean quando os nomes sao iguais inclusive os case
		    	j = dao.insere(pessoaIdiomaForm);
		    	// The first failing insert ends the save, leaving the earlier languages inserted.
		    	if(!j.getString("errorCode").equals("0")){
		    		return j;
		    	}
		    }
		}else{
			// The denial code is the integer 120, unlike the string "199" in seleciona.
			j.put("errorCode", 120);
			j.put("errorDesc", "Erro: Usuario sem permicao.");
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("idiomas");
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
		return null;
	}

	public JSONObject exclui(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		j = dao.exclui(pessoa);
		return j;
	}
}
