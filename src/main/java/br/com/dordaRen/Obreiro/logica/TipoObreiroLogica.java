/*
 * Saves a worker type as one row per language, taking the per-language names from den_tipo_obreiro
 * in the form's data. Simplifying copies the other fields onto the form, and an id of 0 makes the
 * DAO generate one id shared by all languages. For each language the DAO reports whether that row
 * exists, and the code then updates or inserts after checking "editar" or "inserir" in the
 * permission string. One audit entry is appended after the loop, and the shared field j carries
 * results and errors between calls on the instance.
 */
package br.com.dordaRen.Obreiro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.form.TipoObreiroForm;
import br.com.dordaRen.Obreiro.jdbc.dao.TipoObreiroDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoObreiroLogica implements ILogica{

	private Connection connection;
	private String audit_tipo;
	/**
	 * Shared result object: salva, filtra and acaoNaoPermitida replace it, while seleciona and
	 * estruturaObjeto put keys into it.
	 */
	JSONObject j  = new JSONObject();
	TipoObreiroDAO dao;
	Simplifying s = new Simplifying();
	
	public TipoObreiroLogica(Connection connection) throws SQLException {
		this.connection     = connection;
		this.dao = new TipoObreiroDAO(connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		TipoObreiroForm tipoObreiro = (TipoObreiroForm) form;
		// GUARDA OS IDIOMAS QUE SERÃO SALVOS
		JSONObject jTipo = new JSONObject(tipoObreiro.getData()).getJSONObject("den_tipo_obreiro");
		
		// tipoObreiro is replaced by the form that Simplifying.JsonToBean returns from the parsed
		// data. Its id, justification flag and user are then copied into each per-language form.
		tipoObreiro = s.JsonToBean(tipoObreiro, new JSONObject(tipoObreiro.getData()));
		// COLE TODOS OS IDIOMAS EM UM ARRAY
		String [] names = JSONObject.getNames(jTipo);
		// GERA O ID UMA VEZ
		if(tipoObreiro.getCod_tipo_obreiro() == 0){
			// An id of 0 means a new type. One id is generated and stored on tipoObreiro so every
			// language row shares it, and a non-zero id is kept as sent.
			tipoObreiro.setCod_tipo_obreiro(dao.geraId());
		}
		// GERA UM LOOP DE ACORDO COM A QUANTIDADE DE IDIOMAS
		for (int i = 0; i < jTipo.length(); i++) {
			// A CADA ITERAÇÃO ZERA O FORM (IMPORTANTE) 
			TipoObreiroForm tipoObreiroForm = new TipoObreiroForm();
			// INSERE O ID GERADO PARA MANTER PADRÃO
			tipoObreiroForm.setCod_tipo_obreiro(tipoObreiro.getCod_tipo_obreiro());
			tipoObreiroForm.setDen_tipo_obreiro(jTipo.getString(names[i]));
			tipoObreiroForm.setReq_justificativa(tipoObreiro.getReq_justificativa());
			// The language key is stored exactly as sent, with no change of case.
			tipoObreiroForm.setCod_language(names[i]);
			tipoObreiroForm.setCod_usuario(tipoObreiro.getCod_usuario());
			// VERIFICA SE É UMA INSERÇÃO OU ALTERAÇÃO
			if(dao.isEntidadeExiste(tipoObreiroForm)){	
				// E ALTERAR JA EXISTE
				if (tipoObreiro.getPermissao().contains("editar")) {
					// The update-or-insert choice is made per language from the DAO's existence
					// check. One save can therefore update some languages and insert others, each
					// checked against its own permission.
					j = dao.altera(tipoObreiroForm);
					audit_tipo = "ALTERACAO";
				} else {
					// Returning here ends the loop, but rows for earlier languages were already
					// written.
					return acaoNaoPermitida();
				}
			} else {
				if (tipoObreiro.getPermissao().contains("inserir")) {
					//  INSERÇÃO CASO NÃO TENHA
					j = dao.insere(tipoObreiroForm);
					audit_tipo = "INCLUSAO";
				} else {
					return acaoNaoPermitida();
				}
			}
		}
		
		// A single audit entry is built after the loop. audit_tipo holds the type of the last
		// language processed, and with no language keys it keeps the value from an earlier call on
		// this instance, or null.
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo", tipoObreiro.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria", tipoObreiro.getModulo_auditoria());
		jAuditoria.put("endereco_ip", tipoObreiro.getEndereco_ip());
		jAuditoria.put("cod_usuario", tipoObreiro.getCod_usuario());
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO TIPO DE OBREIRO.");
		// TIPO and COD_LANGUAGE are read from tipoObreiro as JsonToBean filled it, not from the
		// per-language forms.
		jAuditoria.put("campos", "COD_TIPO_OBREIRO:" + tipoObreiro.getCod_tipo_obreiro() + "; "
		    + "TIPO:" + tipoObreiro.getDen_tipo_obreiro() + "; "
				+ "COD_LANGUAGE:" + tipoObreiro.getCod_language()); 
		// append makes "auditoria" an array on the last DAO result held in j.
		j.append("auditoria", jAuditoria);
		
		return j;
	}

	/**
	 * Replaces the shared j with a new object holding code 199, so later methods that put into j
	 * start from this error object.
	 */
	private JSONObject acaoNaoPermitida() throws JSONException {
		j = new JSONObject();
		j.put("errorCode", "199");
		j.put("errorDesc", "ACAO NAO PERMITIDA");
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TipoObreiroForm tipoObreiro = (TipoObreiroForm) form;
		// Reading needs a non-null permission string that contains "visualizar". Otherwise the
		// denial is added to the current j.
		if(tipoObreiro.getPermissao() != null ){
			if(tipoObreiro.getPermissao().contains("visualizar")){
				return dao.seleciona(form);
			}
		}
		j.put("errorCode", "199");
		j.put("errorDesc", "ACAO NAO PERMITIDA");
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		TipoObreiroForm tipoObreiro = (TipoObreiroForm) form;
		// No permission check is made here, and the DAO's result replaces j.
		j = dao.filtra(tipoObreiro);
		return j;
	}	

	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try {
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			// The same json object is put again on each pass, so den_tipo_obreiro ends with every
			// system language mapped to "". With no languages the key is absent.
			for (int i = 0; i < jIdiomas.length(); i++) {
				json.put(jIdiomas.getString(i), "");
				jsonTipo.put("den_tipo_obreiro", json);
			}
			jsonTipo.put("cod_tipo_obreiro", "");
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		} catch (Exception e) {
			// Any failure becomes errorCode 302 in j rather than an exception.
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoObreiroDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("TipoObreiroDAO.estruturaObjeto(). Erro de Sintaxe."); 
		}
		return j;
	}

}
