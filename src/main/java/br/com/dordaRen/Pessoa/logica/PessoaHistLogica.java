/*
 * Saves and reads a person's history record through PessoaHistDAO. Instead of replacing a list,
 * salva performs one update-or-insert: the DAO's existence check on the form chooses altera or
 * insere. Access is gated by the "historico" permission text, which needs "alterar" or "inserir"
 * to save and "visualizar" to select, and insereIes passes the form to a separate DAO insert.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaHistForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaHistDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaHistLogica implements ILogica {
	private Connection connection;
	JSONObject j = new JSONObject();
	PessoaHistDAO dao;
	Simplifying s = new Simplifying();

	public PessoaHistLogica(Connection connection) {
		this.connection = connection;
		dao = new PessoaHistDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		PessoasForm pessoasForm = (PessoasForm) form;
		// Both casts apply to the same object, so the form passed in must be an instance of both
		// types, or a ClassCastException is thrown.
		PessoaHistForm pessoa = (PessoaHistForm) form;
		String sPermissao = new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("historico");
		// This check looks for "alterar", where the list-based classes check "editar", so a
		// permission text with only "editar" is refused here.
		if (sPermissao.contains("alterar") || sPermissao.contains("inserir")) {
			// An existing record is updated; otherwise a new one is inserted.
			if (dao.isEntidadeExiste(pessoasForm)) {
				j = dao.altera(pessoa);
			} else {
				j = dao.insere(pessoa);
			}
			
		} else {
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
		}
		return j;			
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		if (new JSONObject(pessoa.getPermissao()).getJSONObject("pessoa").getString("historico").contains("visualizar")) {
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
		// The raw form is passed through without a permission check or JSON copy.
		return dao.filtra(form);
	}

	public JSONObject exclui(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		j = dao.exclui(pessoa);
		return j;
	}
	
	/**
	 * SQLException from the DAO reaches the caller unchanged.
	 */
	public JSONObject insereIes(ActionForm form) throws JSONException, SQLException {
		PessoasForm pessoa = (PessoasForm) form;
		j = dao.insereIes(pessoa);
		return j;
	}
}
