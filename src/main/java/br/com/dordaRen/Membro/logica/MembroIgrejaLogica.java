package br.com.dordaRen.Membro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroIgrejaForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroIgrejaDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe responsavel por controlar a logica de negocio da entidade <b>MembroIgreja.</b>.
 */
public class MembroIgrejaLogica implements ILogica {
	
// ATRIBUTO =================================================================================================	
	
	private Connection connection;
	
	JSONObject j = new JSONObject();
	
	MembroIgrejaDAO dao;
	
	Simplifying s = new Simplifying();
	
// METODO ===================================================================================================
	
	/**
	 * Metodo construtor da classe.
	 * @param Connection connection - Connectao ja estabelecida com o banco de dados.
	 */
	public MembroIgrejaLogica(Connection connection) {
		this.connection = connection;
		this.dao = new MembroIgrejaDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {		    				
		JSONObject json = new JSONObject();
		MembroIgrejaForm membro = (MembroIgrejaForm) form;	
		
		// Permissions are read from membro.igreja. Either "alterar" or "inserir" lets the request
		// through, and the branch taken depends only on whether the entity exists.
		String sPermissao = new JSONObject(membro.getPermissao()).getJSONObject("membro").getString("igreja");
		
    	if(!sPermissao.contains("alterar") && !sPermissao.contains("inserir")) {  
			j.put("errorCode", "199"); 
	        j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");	
	        return j;
    	}else {
    		if(this.dao.isEntidadeExiste(membro)) {
    			j = this.dao.altera(membro);
    		}else {
				try {
					this.dao.geraId(membro);
					j  = this.dao.insere(form);
					// j is replaced by the result of desabilitaIgrejaAnterior only when the insert
					// succeeded.
					if (j.getString("errorCode").equals("0")) j = dao.desabilitaIgrejaAnterior(membro);
				} catch (SQLException e) {
					// The SQLException is printed and reported to the caller.
					e.printStackTrace();
					throw new JSONException(e.getMessage());
				}
				// On failure, only the error code and description are returned.
				if (!j.getString("errorCode").equals("0")) j = json.put("errorCode", j.getString("errorCode")).put("errorDesc", j.optString("errorDesc"));
		    }
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		MembroIgrejaForm membro = (MembroIgrejaForm) form;	
		
		String sPermissao = new JSONObject(membro.getPermissao()).getJSONObject("membro").getString("igreja");			
	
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
