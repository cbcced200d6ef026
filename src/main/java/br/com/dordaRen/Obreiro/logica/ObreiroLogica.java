/*
 * Declares the ILogica entry points for workers, backed by ObreiroDAO, but the constructor and
 * each of salva, seleciona and filtra throw java.lang.Error with a fixed message instead of
 * returning. Because Error is not an Exception, catch (Exception) blocks like those in the DAOs do
 * not intercept it.
 */
package br.com.dordaRen.Obreiro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

// This class was built with unresolved references, so every member fails at runtime.
public class ObreiroLogica implements ILogica {
	
	/**
	 * None of these fields is ever assigned, since the constructor throws before any assignment
	 * and no instance can exist.
	 */
	private Connection connection;
	ObreiroDAO dao;
	JSONObject retorno;
	JSONObject jPessoa;
	JSONObject json;
	JSONObject jObject;
	private String audit_tipo;
	private Simplifying simplifying;
	
	public ObreiroLogica(Connection connection) {
		throw new Error("Unresolved compilation problems: \n\tThe import br.com.dordaRen.Obreiro.jdbc.dao.MembroLogica cannot be resolved\n\tThe import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroIgrejaLogica cannot be resolved\n\tMembroLogica cannot be resolved to a type\n\tMembroLogica cannot be resolved to a type\n");
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		throw new Error("Unresolved compilation problem: \n\tMembroLogica cannot be resolved to a type\n");
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		throw new Error("Unresolved compilation problem: \n\tMembroLogica cannot be resolved to a type\n");
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		throw new Error("Unresolved compilation problem: \n");
	}
}
