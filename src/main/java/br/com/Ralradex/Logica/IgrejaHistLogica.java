/*
 * Church history lookups pass straight through to IgrejaHistDAO. Each lookup casts the Struts form
 * to the type the DAO expects, stores the DAO's JSON in the shared field j and returns it. The
 * ILogica methods salva, seleciona and filtra return null here.
 */
package br.com.Ralradex.Logica;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.form.IgrejaHistForm;
import br.com.Ralradex.jdbc.dao.IgrejaHistDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaHistLogica implements ILogica {

	private Connection connection;
	JSONObject j = new JSONObject();
	IgrejaHistDAO dao;
	Simplifying s = new Simplifying();

	public IgrejaHistLogica(Connection connection) {
		this.connection = connection;
		dao = new IgrejaHistDAO(connection);
	}

	public JSONObject salva(ActionForm form) throws JSONException {
		return null;
	}

	public JSONObject seleciona(ActionForm form) throws JSONException {
		return null;
	}

	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * Needs an IgrejaHistForm, while the other two lookups need an IgrejaForm, so a form of the
	 * wrong type fails with ClassCastException.
	 */
	public JSONObject BuscaHistoricosIgreja(ActionForm form) throws JSONException, SQLException{
		IgrejaHistForm igreja = (IgrejaHistForm) form;
		j = dao.BuscaHistoricosIgreja(igreja);

		return j;
	}

	public JSONObject buscaHistoricoTotalIgrejaIes(ActionForm form) throws JSONException, SQLException {
		IgrejaForm igreja = (IgrejaForm) form;
		j = dao.buscaHistoricoTotalIgrejaIes(igreja);		
		return j;
	}

	/**
	 * IgrejaEnderLogica.salva calls this after inserting a new address, and copies its "data"
	 * object into the next history row.
	 */
	public JSONObject BuscaUltimoHistoricoIgreja(ActionForm form) throws JSONException, SQLException {
		IgrejaForm igreja = (IgrejaForm) form;
		j = dao.BuscaUltimoHistoricoIgreja(igreja);
		return j;
	}
}
