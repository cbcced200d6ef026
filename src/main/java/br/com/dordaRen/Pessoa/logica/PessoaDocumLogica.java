/*
 * Saves and reads a person's documents through PessoaDocumDAO, using the "documentos" key both of
 * the permission JSON and of the submitted person JSON. salva runs the DAO delete for the person
 * and then inserts each array element as a PessoaDocumForm, returning the first result whose
 * errorCode is not "0". seleciona needs "visualizar", and estrutura and exclui pass the person
 * form straight to the DAO.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaDocumForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaDocumDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaDocumLogica implements ILogica {
	private Connection connection;
	JSONObject j = new JSONObject();
	PessoaDocumDAO dao;
	Simplifying s = new Simplifying();
	
	public PessoaDocumLogica(Connection connection){
		this.connection = connection;
		dao = new PessoaDocumDAO(connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("documentos");
		if(sPermissao.contains("editar")||sPermissao.contains("inserir")){
			// The documents list is a JSON array carried as a string, so it is parsed twice.
			JSONArray pessoaDocumentosJson = new JSONArray(new JSONObject(pessoa.getDordaRen()).getJSONObject("pessoa").getString("documentos"));
			// Nothing is inserted unless this delete reports errorCode "0"; an empty array leaves
			// this delete as the whole save.
			j = dao.exclui(pessoa);
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
			for(int i=0;i<pessoaDocumentosJson.length();i++){
				JSONObject pessoaDocumentoJson = (JSONObject)pessoaDocumentosJson.get(i);
				PessoaDocumForm pessoaDocumForm  = new PessoaDocumForm();
				// Only cod_pessoa is set before the JSON copy; no sequence is generated here,
				// unlike the contact and address saves.
				pessoaDocumForm.setCod_pessoa(pessoa.getCod_pessoa());
				pessoaDocumForm = s.JsonToBean(pessoaDocumForm, pessoaDocumentoJson); // converte o json para o bean quando os nomes sao iguais inclusive os case
				j = dao.insere(pessoaDocumForm);
				// A failure partway through returns immediately, after the earlier elements were
				// inserted.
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
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("documentos");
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
		PessoaDocumForm pessoa = (PessoaDocumForm) form;
		// The form is passed as received; no data JSON is copied onto it first.
		return dao.filtra(pessoa);
	}
	
	public JSONObject estrutura(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		// The DAO result is also stored in the shared field j.
		j = dao.estrutura(pessoa);
		return j;
	}

	public JSONObject exclui(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		j = dao.exclui(pessoa);
		return j;
	}
}
