package br.com.dordaRen.Membro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroDAO;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe responsavel por controlar a logica de negocio da entidade <b>Membro.</b>.
 */
public class MembroLogica implements ILogica {
	
// ATRIBUTO =================================================================================================
	
	private Connection connection;

	JSONObject j = new JSONObject();
	
	MembroDAO dao;
	
	Simplifying s = new Simplifying();
	
// METODO ===================================================================================================
	
	/**
	 * Metodo construtor da classe.
	 * @param Connection connection - Connectao ja estabelecida com o banco de dados.
	 * @throws Exception Retorna o erro ocorrido ao criar o DAO.
	 */
	public MembroLogica(Connection connection) throws Exception {
		this.connection = connection;
		this.dao = new MembroDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		JSONObject json = new JSONObject();
		MembroForm membro = (MembroForm) form;	
		
		// This entity's permissions come from membro.permissao. Either "alterar" or "inserir"
		// allows both update and insert.
		String sPermissao = new JSONObject(membro.getPermissao()).getJSONObject("membro").getString("permissao");			
	
    	if(!sPermissao.contains("alterar") && !sPermissao.contains("inserir")) {  
			j.put("errorCode", "199"); 
	        j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");	
	        return j;
    	}else {
    		if(this.dao.isEntidadeExiste(membro)) {
    			j = this.dao.altera(membro);
    		}else {
				this.dao.geraId();
				j  = this.dao.insere(form);
				// A non-zero errorCode is returned to the caller as is.
				if (!j.getString("errorCode").equals("0")) return j;
		    }
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {	
		MembroForm membro = (MembroForm) form;
		
		// Listing is gated by membro.igreja, not by membro.permissao, which salva uses.
		String sPermissao = new JSONObject(membro.getPermissao()).getJSONObject("membro").getString("igreja");	

		if(sPermissao.contains("visualizar")){ 
			return this.dao.filtra(membro);
		}else {
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA"); 	
			return j;
		}
	}
}
