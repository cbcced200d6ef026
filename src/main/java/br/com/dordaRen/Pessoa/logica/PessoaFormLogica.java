/*
 * Saves and reads a person's education entries through PessoaFormDAO, keyed by "formacao" in the
 * permission JSON and in the submitted person JSON. salva needs "editar" or "inserir" in the
 * permission text. It runs the DAO delete, then creates one PessoaFormForm per array element with
 * cod_pessoa set and inserts it, returning the first result whose errorCode is not "0". seleciona
 * needs "visualizar".
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaFormForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaFormDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaFormLogica implements ILogica {
	private Connection connection;
	JSONObject j = new JSONObject();
	PessoaFormDAO dao;
	Simplifying s = new Simplifying();
	
	public PessoaFormLogica(Connection connection){
		this.connection = connection;
		dao = new PessoaFormDAO(connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("formacao");
		if(sPermissao.contains("editar")||sPermissao.contains("inserir")){
			// The education list is JSON array text stored as a string, so it is parsed again
			// here.
			JSONArray pessoaFormacoesJson = new JSONArray(new JSONObject(pessoa.getDordaRen()).getJSONObject("pessoa").getString("formacao"));
			// With an empty array this delete is the only write, and its result is returned.
			j = dao.exclui(pessoa);
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
			for(int i=0;i<pessoaFormacoesJson.length();i++){
				JSONObject pessoaFormacaoJson = (JSONObject)pessoaFormacoesJson.get(i);
				PessoaFormForm pessoaFormForm  = new PessoaFormForm();
				// No sequence value is generated here; cod_pessoa plus the element's own fields go
				// to insere.
				pessoaFormForm.setCod_pessoa(pessoa.getCod_pessoa());
				pessoaFormForm = s.JsonToBean(pessoaFormForm, pessoaFormacaoJson); // converte o json para o bean quando os nomes sao iguais inclusive os case
				j = dao.insere(pessoaFormForm);
				// Stops at the first failing insert, so earlier elements remain inserted.
				if(!j.getString("errorCode").equals("0")){
					return j;
				}
			}
		}else{
			// The denial uses the integer code 120, while seleciona uses the string "199".
			j.put("errorCode", 120);
			j.put("errorDesc", "Erro: Usuario sem permicao.");
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("formacao");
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
