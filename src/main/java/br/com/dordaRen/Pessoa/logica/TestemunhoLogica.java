/*
 * Replaces and reads a person's testimony list, gating each action on the "testemunhos" string
 * inside the "pessoa" permission object. salva deletes the person's rows and then inserts each
 * entry of the payload kept in getDordaRen; seleciona passes a reduced form to the DAO.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.form.TestemunhoForm;
import br.com.dordaRen.Pessoa.jdbc.dao.TestemunhoDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestemunhoLogica implements ILogica {
	private Connection connection;
	JSONObject j = new JSONObject();
	TestemunhoDAO dao;
	Simplifying s = new Simplifying();
	
	public TestemunhoLogica(Connection connection) {
		this.connection = connection;
		dao = new TestemunhoDAO(connection);
	}	
		
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		// getString throws when "testemunhos" is missing, so the permission must carry this key.
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("testemunhos");
		
		if (sPermissao.contains("editar") || sPermissao.contains("inserir") ) {
			// The array is parsed before the delete, so a malformed payload fails with the old
			// rows still in place.
			JSONArray testemunhosJson = new JSONArray( new JSONObject(pessoa.getDordaRen()).getJSONObject("pessoa").getString("testemunhos"));	 
			// With delete-then-insert, an empty array leaves no testimonies, and a failed insert
			// returns with the earlier entries already written.
			j = dao.exclui(pessoa);
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
		
			for (int i=0; i< testemunhosJson.length();i++){  
				TestemunhoForm testemunhoForm = new TestemunhoForm();
				
				JSONObject testemunhoJson = (JSONObject) testemunhosJson.get(i); 	 
				testemunhoForm.setCod_pessoa(pessoa.getCod_pessoa());
				testemunhoForm.setModulo(pessoa.getModulo_testemunho());
				testemunhoForm.setCod_usuario(pessoa.getCod_usuario());
				// Person key, module and user are set first; JsonToBean then fills fields from the
				// entry.
				testemunhoForm = s.JsonToBean(testemunhoForm, testemunhoJson);
				j = dao.insere(testemunhoForm);
				
				if (!j.getString("errorCode").equals("0"))
						return j;
			}
		} else {
			j.put("errorCode",120);
			j.put("errorDesc","Erro: Usuario sem permicao." );
		}		
	    return j;	
	}
	
	public JSONObject seleciona(ActionForm form) throws JSONException {		
		PessoasForm pessoa = (PessoasForm) form;		
		TestemunhoForm pessoaTestemunho = new TestemunhoForm();			
		
		pessoaTestemunho.setCod_pessoa(pessoa.getCod_pessoa());		
		pessoaTestemunho.setCod_language(pessoa.getCod_language());
		pessoaTestemunho.setPermissao(pessoa.getPermissao());
		pessoaTestemunho.setCod_usuario(pessoa.getCod_usuario());
		pessoaTestemunho.setCod_usuario_permis(pessoa.getCod_usuario_permis());
		pessoaTestemunho.setCod_modulo(pessoa.getCod_modulo());
		pessoaTestemunho.setModulo_auditoria(pessoa.getModulo_auditoria());
		
		// Same precondition as in salva: the "testemunhos" key must exist.
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("testemunhos");
		
		if (sPermissao.contains("visualizar") ) {
			return dao.seleciona(pessoaTestemunho);
		} else {
			j.put("errorCode","199");
    		j.put("errorDesc","ACAO NAO PERMITIDA");
    		return j;
		}
	}

	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
	
	
	public JSONObject exclui(ActionForm form) throws JSONException {	
		PessoasForm pessoa = (PessoasForm) form;
		j = dao.exclui(pessoa);
	    return j;	
	}
}
