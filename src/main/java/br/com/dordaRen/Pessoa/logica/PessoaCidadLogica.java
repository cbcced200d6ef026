/*
 * Saves and reads a person's citizenship entries through a PessoaCidadDAO built on the connection
 * given to the constructor. salva and seleciona first read the "cidadania" permission text from
 * the form's permission JSON. Saving runs a delete and then one insert per element of the
 * submitted list, and selecting requires "visualizar". Each DAO call returns a JSONObject in which
 * errorCode "0" means success, and that object is kept in the shared field j and returned.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaCidadForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaCidadDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaCidadLogica implements ILogica {
	private Connection connection;
	/**
	 * Shared result object: DAO calls replace it, and the denial branch adds its keys to whatever
	 * object it holds at that point.
	 */
	JSONObject j = new JSONObject();
	PessoaCidadDAO dao;
	Simplifying s = new Simplifying();
	
	public PessoaCidadLogica(Connection connection){
		this.connection = connection;
		dao = new PessoaCidadDAO(connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		// Permission is a substring test, so a value such as "visualizar,editar" passes here,
		// while "visualizar" alone takes the else branch.
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("cidadania");
		if(sPermissao.contains("editar")||sPermissao.contains("inserir")){
			// The list arrives as JSON text inside a string field and is parsed a second time into
			// an array.
			JSONArray pessoaCidadaniasJson = new JSONArray(new JSONObject(pessoa.getDordaRen()).getJSONObject("pessoa").getString("cidadania"));
			// The delete runs before any insert, and a non-"0" errorCode returns before anything
			// is inserted. With an empty array the loop does nothing and this delete result is
			// returned.
			j = dao.exclui(pessoa);
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
		    for(int i=0;i<pessoaCidadaniasJson.length();i++){
		    	JSONObject pessoaCidadaniaJson = (JSONObject)pessoaCidadaniasJson.get(i);
		    	PessoaCidadForm pessoaCidadForm  = new PessoaCidadForm();
		    	// A sequence value is requested for every element, always from the person form.
		    	pessoaCidadForm.setSeq_pessoa_cidad(dao.geraId(pessoa));
		    	pessoaCidadForm.setCod_pessoa(pessoa.getCod_pessoa());
		    	pessoaCidadForm = s.JsonToBean(pessoaCidadForm, pessoaCidadaniaJson); // converte o json para o bean quando os nomes sao iguais inclusive os case
		    	j = dao.insere(pessoaCidadForm);
		    	// The first failing insert ends the loop and returns its result, so later elements
		    	// are not inserted.
		    	if(!j.getString("errorCode").equals("0")){
		    		return j;
		    	}
		    }
		}
		else{
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("cidadania");
		if(sPermissao.contains("visualizar")){
			return dao.seleciona(pessoa);
		}
		else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			return j;
		}
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		PessoaCidadForm pessoa = (PessoaCidadForm) form;
		// Parses the form's data string as a JSON object and copies matching fields onto the form
		// itself before filtering; data that is not a JSON object throws JSONException here.
		pessoa = s.JsonToBean(pessoa, new JSONObject(pessoa.getData()));
		return dao.filtra(pessoa);
	}

	public JSONObject exclui(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		j = dao.exclui(pessoa);
		return j;
	}
}
