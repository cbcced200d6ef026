/*
 * Writes a pastor position as one row per language through PastorPosicaoDAO and returns the DAO's
 * JSON replies, or error code 199 when the permission string lacks the needed action. salva checks
 * permission once at the start, then inserts or updates each language row and appends an audit
 * entry for each row. seleciona checks for visualizar; filtra and BuscaDinamica go straight to the
 * DAO; estruturaObjeto builds an empty template from the system languages. Replies go through the
 * field j, which is kept across calls.
 */
package br.com.dordaRen.Pastor.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.PastorPosicaoForm;
import br.com.dordaRen.Pastor.jdbc.dao.PastorPosicaoDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastorPosicaoLogica implements ILogica{

	private Connection connection;
	private String audit_tipo;
	/**
	 * Reassigned by every DAO call; the error path in seleciona and estruturaObjeto add keys to
	 * the object it holds at the time.
	 */
	JSONObject j = new JSONObject();
	PastorPosicaoDAO dao;
	Simplifying s = new Simplifying();


	public PastorPosicaoLogica(Connection connection) throws SQLException{
		this.connection = connection;
		this.dao = new PastorPosicaoDAO( connection );
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {

		PastorPosicaoForm posicao = (PastorPosicaoForm) form;
		JSONObject jPosicao = new JSONObject(posicao.getData()).getJSONObject("den_pastor_posicao");
		JSONObject obj      = new JSONObject(posicao.getData());
		String[] names = JSONObject.getNames(jPosicao);

		// Whether the record is new is read from the raw data: a null or absent cod_pastor_posicao
		// needs inserir, and any other value needs editar. The 199 reply goes into a fresh object
		// so that no earlier keys appear in it.
		if( !posicao.getPermissao().contains( obj.isNull("cod_pastor_posicao") ? "inserir" : "editar" ) ){
			j = new JSONObject();
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			return j;
		}

		// Stays 0 on edits, where the code is read from the data instead; for a new record, one
		// generated id is used by every language row.
		int cod_pastor_posicao = 0;
		if ( obj.isNull("cod_pastor_posicao") ) {
			cod_pastor_posicao = dao.geraId();
    	}
		PastorPosicaoForm pastorPosicaoForm = null;
		for(int i = 0; i < jPosicao.length(); i++){
			pastorPosicaoForm = new PastorPosicaoForm();
			pastorPosicaoForm.setDen_pastor_posicao( jPosicao.getString(names[i]) );
			// Language keys are lowercased before they are stored, e.g. "PT" becomes "pt".
			pastorPosicaoForm.setCod_language( names[i].toLowerCase() );

			// These flags come from the top level of the data and are copied onto every language
			// row; getString throws JSONException if either one is absent.
			pastorPosicaoForm.setIes_hist_negativo( obj.getString("ies_hist_negativo") );
			pastorPosicaoForm.setIes_ativo_iurd( obj.getString("ies_ativo_iurd") );

			pastorPosicaoForm.setCod_usuario(posicao.getCod_usuario());

			// Same condition as the check at the start, so the permission tested in each branch
			// has already passed.
			if( !obj.isNull("cod_pastor_posicao") ){
	    		if(posicao.getPermissao().contains("editar")){
	    			// getInt accepts a number or a numeric string and throws JSONException for
	    			// anything else.
	    			pastorPosicaoForm.setCod_pastor_posicao( obj.getInt("cod_pastor_posicao") );
	    			j = dao.altera(pastorPosicaoForm);
	    			this.audit_tipo = "ALTERACAO";
	    		}
	    	}else {
	    		if(posicao.getPermissao().contains("inserir")){
	    			pastorPosicaoForm.setCod_pastor_posicao(cod_pastor_posicao);
					j = dao.insere(pastorPosicaoForm);
	    			this.audit_tipo = "INCLUSAO";
				}	    		
	    	}
			// Unlike the other save methods, this one builds one audit entry per language row,
			// from that row's own code, text and language.
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("modulo", posicao.getModulo_auditoria() );
			jAuditoria.put("modulo_auditoria", posicao.getModulo_auditoria() );
			jAuditoria.put("endereco_ip", posicao.getEndereco_ip() );
			jAuditoria.put("cod_usuario", pastorPosicaoForm.getCod_usuario() );
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE "+audit_tipo+" NO TIPO DE POSICAO DE PASTORES.");
			jAuditoria.put("campos", "COD_PASTOR_POSICAO:"+pastorPosicaoForm.getCod_pastor_posicao()
					+"; POSICAO:"+pastorPosicaoForm.getDen_pastor_posicao()
					+"; COD_LANGUAGE:"+pastorPosicaoForm.getCod_language());
			// append adds to an array under auditoria in the current j. The next row's DAO call
			// reassigns j, so the returned object is whatever the last call gave back plus the
			// entries appended to it.
			j.append("auditoria", jAuditoria );
		}

		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PastorPosicaoForm posicao = (PastorPosicaoForm) form;
		// A null permission is handled the same as one without visualizar.
		if(posicao.getPermissao() != null){
			if(posicao.getPermissao().contains("visualizar")){
				return dao.seleciona( form );
			}
		}

		j.put("errorCode", "199");
		j.put("errorDesc", "ACAO NAO PERMITIDA");

		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		PastorPosicaoForm posicao = (PastorPosicaoForm) form;
		j = dao.filtra(posicao);
		return j;
	}



	public JSONObject BuscaDinamica(ActionForm form) throws JSONException, SQLException {
		PastorPosicaoForm posicao = (PastorPosicaoForm) form;
		j = dao.BuscaDinamica(posicao);
		return j;
	}


	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try{
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");

			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			// For languages pt and en the data is
			// {"den_pastor_posicao":{"pt":"","en":""},"cod_pastor_posicao":""}; the template has
			// no slots for the two flag fields that salva reads.
			for(int i = 0; i < jIdiomas.length(); i++){
				json.put( jIdiomas.getString(i), "");
				jsonTipo.put("den_pastor_posicao", json);
			}
			jsonTipo.put("cod_pastor_posicao", "");
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		}catch(Exception e){
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PastorPosicaoDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("PastorPosicaoDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}
}
