/*
 * Saves and reads screen items through TelaItensDAO on the given connection, with no permission
 * checks; salva looks the item up before choosing between update and insert.
 */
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

	/**
	 * Updates the item (seq_tela, seq_itens, cod_language) when it exists, else inserts it; a
	 * seq_itens of 0 takes the next number of the screen.
	 */
	public JSONObject salva(ActionForm form) throws JSONException, SQLException {
		TelaItensForm tela = (TelaItensForm) form;
		// A non-zero seq_itens whose lookup returns a non-null "data" is updated; a non-zero one
		// that isn't found, say 5, is inserted as 5 rather than renumbered.
		if (tela.getSeq_itens() != 0 && !dao.seleciona(tela).isNull("data")) {
			return dao.altera(tela);
		}
		if (tela.getSeq_itens() == 0) {
			tela.setSeq_itens(dao.geraId(tela));
		}
		return dao.insere(tela);
	}

	public JSONObject seleciona(ActionForm form) throws JSONException {
		TelaItensForm tela = (TelaItensForm) form;
		return dao.seleciona(tela);
	}

	public JSONObject filtra(ActionForm form) throws JSONException {
		TelaItensForm tela = (TelaItensForm) form;
		return dao.filtra(tela);
	}
	

}
