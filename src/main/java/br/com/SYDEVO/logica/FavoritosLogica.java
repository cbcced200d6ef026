package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.FavoritosForm;
import br.com.SYDEVO.jdbc.dao.FavoritosDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritosLogica implements ILogica{
	
	private Connection connection;
	
	JSONObject j = new JSONObject();				//	Objeto JSON que será utilizado para retornar os resultados ou erros da consulta
	FavoritosDAO dao;
	Simplifying s = new Simplifying();
	
	public FavoritosLogica(Connection connection) {
		this.connection = connection;
		dao = new FavoritosDAO(this.connection);
	}

	/**
	 * Método para inserir os favoritos do usuário.
	 * Verifica se o favoritos já existe
	 */
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		JSONObject json = new JSONObject();
		FavoritosForm favorito = (FavoritosForm) form;
			
			if(dao.isEntidadeExiste(favorito)){
				j.put("errorCode", 302);									
				j.put("errorDesc", "Favorito ja existe.");	
			}else{
				j = dao.insere(form);
				if (!j.getString("errorCode").equals("0"))
					json = j;
			}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		FavoritosForm favorito = (FavoritosForm) form;
		return dao.seleciona(favorito);
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}	
	
	/**
	 * Método para excluir os favoritos
	 * @param form
	 * @return JSONObject
	 * @throws JSONException 
	 */
	public JSONObject exclui(ActionForm form) throws JSONException {
		FavoritosForm favorito = (FavoritosForm) form;
		j = dao.exclui(favorito);		
		return j;
	}
}
