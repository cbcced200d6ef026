/*
 * Writes a pastor type as one database row per language through TipoPastorDAO, or returns error
 * code 199 when the permission string lacks the needed action. salva fills the form from the JSON
 * data, assigns a code if it has none, inserts or updates each language row, and then adds one
 * audit entry. seleciona checks for visualizar; filtra and buscaDinamica go straight to the DAO;
 * estruturaObjeto builds an empty template from the system languages. Each method leaves its reply
 * in the field j.
 */
package br.com.dordaRen.Pastor.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.TipoPastorForm;
import br.com.dordaRen.Pastor.jdbc.dao.TipoPastorDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoPastorLogica implements ILogica{
	
	private Connection connection;
	/**
	 * Holds the action of the last row written; the audit text reads it.
	 */
	private String audit_tipo;
	
	/**
	 * Kept across calls; DAO results replace it and the error paths put keys into it.
	 */
	JSONObject j = new JSONObject();
	TipoPastorDAO dao;
	Simplifying s = new Simplifying();

	public TipoPastorLogica(Connection connection) throws SQLException{
		this.connection = connection;
		this.dao = new TipoPastorDAO( connection );
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {

		TipoPastorForm tipo = (TipoPastorForm) form;
		JSONObject jTipo = new JSONObject(tipo.getData()).getJSONObject("den_tipo_pastor");
		// s.JsonToBean refills the form from the whole data object, so the code test below reads
		// the parsed value.
		tipo = s.JsonToBean(tipo, new JSONObject(tipo.getData()));
		String[] names = JSONObject.getNames(jTipo);
		
		// A code of 0 marks a new record; every language row then gets the same generated id.
		if ( tipo.getCod_tipo_pastor() == 0 ) {
			tipo.setCod_tipo_pastor(dao.geraId());
		}
		for(int i = 0; i < jTipo.length(); i++){
			TipoPastorForm pastorTipoForm = new TipoPastorForm();
			pastorTipoForm.setCod_tipo_pastor(tipo.getCod_tipo_pastor());
			pastorTipoForm.setDen_tipo_pastor(jTipo.getString(names[i]));
			// req_justificativa is the same on every row; only the text and the language change
			// from row to row.
			pastorTipoForm.setReq_justificativa(tipo.getReq_justificativa());
			pastorTipoForm.setCod_language(names[i]);
			pastorTipoForm.setCod_usuario(tipo.getCod_usuario());

			// Checked for each row, so one save can update some languages and insert others; a
			// missing permission returns 199 at once and keeps the rows already written.
			if( dao.isEntidadeExiste( pastorTipoForm ) ) {
				if(tipo.getPermissao().contains("editar")){
					j = dao.altera( pastorTipoForm );
					this.audit_tipo = "ALTERACAO";
				}else {
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}else {
				if(tipo.getPermissao().contains("inserir")){
					j = dao.insere( pastorTipoForm );
					this.audit_tipo = "INCLUSAO";
				}else {
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}
		}
		// One audit entry per save; audit_tipo holds the last row's action, and campos use the
		// values from the top-level bean.
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo", tipo.getModulo_auditoria() );
		jAuditoria.put("modulo_auditoria", tipo.getModulo_auditoria() );
		jAuditoria.put("endereco_ip", tipo.getEndereco_ip() );
		jAuditoria.put("cod_usuario", tipo.getCod_usuario() );
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE "+audit_tipo+" NO TIPO DO PASTOR.");
		jAuditoria.put("campos", "COD_TIPO_PASTOR:"+tipo.getCod_tipo_pastor()
				+"; TIPO:"+tipo.getDen_tipo_pastor()
				+"; COD_LANGUAGE:"+tipo.getCod_language());
		j.append("auditoria", jAuditoria );

		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TipoPastorForm tipo = (TipoPastorForm) form;
		// A null permission leads to the same 199 reply.
		if(tipo.getPermissao() != null){
			if(tipo.getPermissao().contains("visualizar")){
				return dao.seleciona( form );
			}
		}

		j.put("errorCode", "199");
		j.put("errorDesc", "ACAO NAO PERMITIDA");
		
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		TipoPastorForm tipo = (TipoPastorForm) form;
		j = dao.filtra(tipo);
		return j;
	}
	
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try{
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");

			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			// For languages pt and en the data is
			// {"den_tipo_pastor":{"pt":"","en":""},"cod_tipo_pastor":""}; the template has no
			// req_justificativa slot.
			for(int i = 0; i < jIdiomas.length(); i++){
				json.put( jIdiomas.getString(i), "");
				jsonTipo.put("den_tipo_pastor", json);
			}
			jsonTipo.put("cod_tipo_pastor", "");
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		}catch(Exception e){
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoPastorDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("TipoPastorDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}

	public JSONObject buscaDinamica(ActionForm form) throws JSONException, SQLException {
		TipoPastorForm tipo = (TipoPastorForm) form;
		// No permission check here; the DAO result replaces j.
		j = dao.buscaDinamica(tipo);
		return j;
	}
}
