/*
 * Links a worker to a church through ObreiroIgrejaDAO, refusing the link when the church code is
 * not found. It also passes the worker's latest and previous church lookups straight through to
 * the DAO.
 */
package br.com.dordaRen.Obreiro.logica;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Obreiro.form.ObreiroIgrejaForm;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroIgrejaDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class ObreiroIgrejaLogica implements ILogica {

	private Connection connection;

	ObreiroIgrejaDAO dao;

	JSONObject retorno = new JSONObject();
	JSONObject jPessoa = new JSONObject();
	JSONObject json = new JSONObject();
	JSONObject jObject = new JSONObject();
	
	public ObreiroIgrejaLogica(Connection connection) {
		this.connection = connection;
		dao = new ObreiroIgrejaDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		ObreiroIgrejaForm obreiroIgreja = (ObreiroIgrejaForm) form;
		
		IgrejaDAO igrejaDAO = new IgrejaDAO(connection);
		IgrejaForm igreja = new IgrejaForm();
		igreja.setCod_igreja(obreiroIgreja.getCod_igreja());
		
		// Only cod_igreja is set on the probe form, so existence is judged by that code alone; a
		// missing church returns errorCode 3 before the DAO is touched.
		if (!igrejaDAO.isEntidadeExiste(igreja)) {
			retorno.put("errorCode", "3");
			retorno.put("errorDesc", "Erro: Igreja nao existe");
			return retorno;
		}
		
		// dao.desabilitaIgrejaAnterior runs only after an insert reporting errorCode "0", and its
		// result, not the insert's, is what the caller receives; any other insert result is
		// returned as is.
		retorno = dao.insere(obreiroIgreja);
		
		if(!retorno.getString("errorCode").equals("0")){
			return retorno;
		}
		
		retorno = dao.desabilitaIgrejaAnterior(obreiroIgreja);

		return retorno;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
	
	public JSONObject buscaUltimaIgrejaObreiro(ObreiroForm obreiro) throws JSONException{
		return dao.buscaUltimaIgrejaObreiro(obreiro);
	}
	
	public JSONObject buscaIgrejaAnteriorObreiro(ObreiroForm obreiro) throws JSONException{
		return dao.buscaIgrejaAnteriorObreiro(obreiro);
	}
}
