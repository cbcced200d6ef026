package br.com.dordaRen.Membro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroHistForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroHistDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe responsavel por controlar a logica de negocio da entidade <b>MembroHist.</b>.
 */
public class MembroHistLogica implements ILogica {
	// ATRIBUTO =================================================================================================
	
	private Connection connection;
	
	JSONObject j = new JSONObject();
	
	MembroHistDAO dao;
	
	Simplifying s = new Simplifying();
	
	// METODO ===================================================================================================
	
	/**
	 * Metodo construtor da classe.
	 * @param Connection connection - Connectao ja estabelecida com o banco de dados.
	 * @throws SQLException Retorna o erro ocorrido na manipulacao do banco de dados.
	 */
	public MembroHistLogica(Connection connection) throws SQLException {
		this.connection = connection;
		this.dao = new MembroHistDAO(connection);		
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {		    				
		JSONObject json = new JSONObject();
		MembroHistForm membro = (MembroHistForm) form;	
		
		// The permission is a JSON string. A missing membro or documento key throws JSONException
		// out of the method.
		String sPermissao = new JSONObject(membro.getPermissao()).getJSONObject("membro").getString("documento");
		
    	if(!sPermissao.contains("inserir")) {  
			j.put("errorCode", "199"); 
	        j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");	
	        return j;
    	}else {			
				// Runs before insere, which receives the same form object.
				this.dao.geraId(membro);
				j  = this.dao.insere(form);
				// On any non-zero errorCode, only the error code and description are returned.
				if (!j.getString("errorCode").equals("0")) j = json.put("errorCode", j.getString("errorCode")).put("errorDesc", j.optString("errorDesc"));
	    }
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		MembroHistForm membro = (MembroHistForm) form;	
		
		String sPermissao = new JSONObject(membro.getPermissao()).getJSONObject("membro").getString("documento");			
	
		// Viewing checks the same documento entry for "visualizar".
		if(sPermissao.contains("visualizar")){ 
			return this.dao.seleciona(membro);
		}else {
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA"); 	
			return j;
		}
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}	
}
