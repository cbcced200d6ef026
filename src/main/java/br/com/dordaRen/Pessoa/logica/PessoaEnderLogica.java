/*
 * Saves and reads a person's addresses through PessoaEnderDAO, keyed by "enderecos" in the
 * permission JSON and in the submitted person JSON. salva runs the DAO delete and then, for each
 * array element, sets cod_pessoa, asks the DAO for a sequence value, copies the JSON fields onto
 * the form and inserts it. The first errorCode other than "0" is returned at once, and seleciona
 * answers only when the permission contains "visualizar".
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaEnderForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaEnderDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaEnderLogica implements ILogica {
	private Connection connection;
	JSONObject j = new JSONObject();
	PessoaEnderDAO dao;
	Simplifying s = new Simplifying();
	
	public PessoaEnderLogica(Connection connection){
		this.connection = connection;
		dao = new PessoaEnderDAO(connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("enderecos");
		if(sPermissao.contains("editar")||sPermissao.contains("inserir")){
			// Parsed from a string field, so the value must be JSON array text.
			JSONArray pessoaEnderecosJson = new JSONArray(new JSONObject(pessoa.getDordaRen()).getJSONObject("pessoa").getString("enderecos"));
			// The delete comes first; if it fails, the loop is never reached.
			j = dao.exclui(pessoa);
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
		    for(int i=0;i<pessoaEnderecosJson.length();i++){
		    	JSONObject pessoaEnderecoJson = (JSONObject)pessoaEnderecosJson.get(i);
		    	PessoaEnderForm pessoaEnderForm  = new PessoaEnderForm();
		    	pessoaEnderForm.setCod_pessoa(pessoa.getCod_pessoa());
		    	// cod_pessoa is already on the form when geraId receives it.
		    	pessoaEnderForm.setSeq_pessoa_ender(dao.geraId(pessoaEnderForm));
		    	// The JSON copy runs after the key fields are set.
		    	pessoaEnderForm = s.JsonToBean(pessoaEnderForm, pessoaEnderecoJson); // converte o json para o bean quando os nomes sao iguais inclusive os case
		    	j = dao.insere(pessoaEnderForm);
		    	// On a failed insert the remaining addresses are skipped and that result is
		    	// returned.
		    	if(!j.getString("errorCode").equals("0")){
		    		return j;
		    	}
		    }
		}
		else{
			// Added to the shared j, which may still hold keys from an earlier DAO result of this
			// instance.
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("enderecos");
		if(sPermissao.contains("visualizar")){
			return dao.seleciona(form);
		}
		else{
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
