/*
 * Saves, reads, lists and searches witness types whose description is stored per language, passing
 * one TipoTestemunhoForm per language to TipoTestemunhoDAO. Whether a save inserts or updates
 * depends on whether the payload carries cod_tip_testemunho. Blank descriptions are skipped with
 * an error marker rather than saved. Replies are JSON with errorCode and errorDesc, kept in the
 * instance field j across calls.
 */
package br.com.dordaRen.Membro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.TipoTestemunhoForm;
import br.com.dordaRen.Membro.jdbc.dao.TipoTestemunhoDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoTestemunhoLogica implements ILogica{
 	private Connection connection;
 	private String audit_tipo;
 	JSONObject j = new JSONObject();
 	TipoTestemunhoDAO dao;
 	Simplifying s = new Simplifying();
 	
 	public TipoTestemunhoLogica(Connection connection) throws SQLException{
 		this.connection = connection;
 		this.dao = new TipoTestemunhoDAO(connection); 
 	}

 	@Override
 	public JSONObject salva(ActionForm form) throws JSONException {
 		TipoTestemunhoForm tipo = (TipoTestemunhoForm) form;
 		JSONObject jTipo = new JSONObject(tipo.getData()).getJSONObject("den_tip_testemunho");
		// tipo is replaced by the s.JsonToBean result, and its id, permission and audit fields are
		// read from it from here on.
		tipo = s.JsonToBean(tipo, new JSONObject(tipo.getData()));
 		String[] names = JSONObject.getNames(jTipo);
 		// An absent or null cod_tip_testemunho means a new type, so one id is generated for all of
 		// its language rows.
 		if(new JSONObject(tipo.getData()).isNull("cod_tip_testemunho")) {
 			tipo.setCod_tip_testemunho(dao.geraId());
 		}
 		for(int i = 0; i < jTipo.length(); i++){
 			TipoTestemunhoForm tipoTestemunhoForm = new TipoTestemunhoForm();
 			tipoTestemunhoForm.setCod_tip_testemunho(tipo.getCod_tip_testemunho());
 			tipoTestemunhoForm.setDen_tip_testemunho(jTipo.getString(names[i]));
 			tipoTestemunhoForm.setCod_language(names[i]);
 			tipoTestemunhoForm.setCod_usuario(tipo.getCod_usuario());
			// Descriptions that are null or only whitespace are not saved; error 120 is put into j
			// instead. A later saved row replaces j with the DAO reply, so the marker survives
			// only if no saved row follows it. Example: {"pt":"a","en":" "} with pt first saves
			// pt, then puts 120 into that DAO reply.
			if ((tipoTestemunhoForm.getDen_tip_testemunho() != null) &&
			   (tipoTestemunhoForm.getDen_tip_testemunho().trim().length() > 0)) {
				// Without the matching permission the row is skipped, and no error is put into j.
				if(!new JSONObject(tipo.getData()).isNull("cod_tip_testemunho")){
					if(tipo.getPermissao().contains("editar")){
			 			j = dao.altera(tipoTestemunhoForm);
			 			audit_tipo = "ALTERACAO";
					}
			 	}else{
					if(tipo.getPermissao().contains("inserir")){
						j = dao.insere(tipoTestemunhoForm);
						audit_tipo = "INCLUSAO";
					}
			 	}
			}else{
				j.put("errorCode",120);
				j.put("errorDesc","Erro: Verifique campos vazios.");
			}
 		}
		// One audit entry, taken from tipo, is appended for the whole save, even when rows were
		// skipped.
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo", tipo.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria", tipo.getModulo_auditoria());
		jAuditoria.put("endereco_ip", tipo.getEndereco_ip());
		jAuditoria.put("cod_usuario", tipo.getCod_usuario());
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO TIPO DE TESTEMUNHO." );
		jAuditoria.put("campos", "COD_TIP_TESTEMUNHO:" + tipo.getCod_tip_testemunho() 
								+ "; DEN_TIP_TESTEMUNHO:" + tipo.getDen_tip_testemunho() 
								+ "; COD_LANGUAGE:" + tipo.getCod_language()
		);
		j.append("auditoria", jAuditoria);
 		return j;
 	}

 	@Override
 	public JSONObject seleciona(ActionForm form) throws JSONException {
 		TipoTestemunhoForm tipo = (TipoTestemunhoForm) form;
 		if(tipo.getPermissao()!=null && tipo.getPermissao().contains("visualizar")){
 			return dao.seleciona(form);
 		}
 		else{
 			j.put("errorCode", "199");
 			j.put("errorDesc", "ACAO NAO PERMITIDA");
 		}
 		return j;
 	}

 	@Override
 	public JSONObject filtra(ActionForm form) throws JSONException {
 		TipoTestemunhoForm tipo = (TipoTestemunhoForm) form;
 		j = dao.filtra(tipo);
 		return j;
 	}
 	
	/**
	 * Passes the form straight to the DAO's dynamic search; SQL errors propagate to the caller
	 * rather than being caught.
	 */
	public JSONObject buscaDinamica(ActionForm form) throws JSONException, SQLException{
		TipoTestemunhoForm tipo = (TipoTestemunhoForm) form;
		j= dao.buscaDinamica(tipo);
		return j;
	}

	/**
	 * Returns the blank template the save payload follows: den_tip_testemunho maps each system
	 * language to an empty string, and cod_tip_testemunho is blank. If no languages exist, the den
	 * key is absent, and any exception yields errorCode 302.
	 */
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try{
			IdiomaDAO iDAO = new IdiomaDAO(connection);
			JSONObject IdiomasSistema = iDAO.buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			for(int i = 0; i < jIdiomas.length(); i++){
				json.put(jIdiomas.getString(i), "");
				jsonTipo.put("den_tip_testemunho", json);
			}
			jsonTipo.put("cod_tip_testemunho","");
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		} catch(Exception e){
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoTestemunhoDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("TipoTestemunhoDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}
}
