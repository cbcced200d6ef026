package br.com.SYDEVO.logica;

import br.com.SYDEVO.form.TelaItensForm;
import br.com.SYDEVO.jdbc.dao.TelaItensDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class TelaItensLogica extends ActionForm {

	private static final long	serialVersionUID	= 1L;
	private Connection			connection;
	JSONObject j = new JSONObject();
	TelaItensDAO dao;
	Simplifying s = new Simplifying();
	
	public TelaItensLogica(Connection connection) throws SQLException {
		this.connection = connection;
		dao = new TelaItensDAO(this.connection);
	}

	public JSONObject salva(ActionForm form) throws JSONException, SQLException {
		return null;
	}

	public JSONObject seleciona(ActionForm form) throws JSONException {
		return null;
	}

	public JSONObject filtra(ActionForm form) throws JSONException {
		TelaItensForm tela = (TelaItensForm) form;
		return dao.filtra(tela);
	}
	

}
