/*
 * Turns the JSON in a form's data into one database row per language for a worker position, and
 * checks the form's permission string before each insert or update. Whether a save inserts or
 * updates depends on whether cod_obreiro_posicao is null in the data. The DAO built on the given
 * connection does the database work, while this class builds a fresh form for each language, calls
 * the DAO and appends an audit entry to the result. The field j is kept between calls on one
 * instance: some methods replace it and others put keys into whatever it already holds.
 */
package br.com.dordaRen.Obreiro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.form.ObreiroPosicaoForm;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroPosicaoDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObreiroPosicaoLogica implements ILogica{

	private Connection connection;
	private String audit_tipo;
	/**
	 * Shared result object: salva and filtra replace it with the DAO's result, while seleciona and
	 * estruturaObjeto put keys into its current contents.
	 */
	JSONObject j  = new JSONObject();
	ObreiroPosicaoDAO dao;
	Simplifying s = new Simplifying();
	
	/**
	 * The connection is kept for estruturaObjeto's language lookup and is also given to the DAO.
	 */
	public ObreiroPosicaoLogica(Connection connection) throws SQLException {
		this.connection   = connection;
		this.dao = new ObreiroPosicaoDAO(connection);
	}
	
	/**
	 * Builds a new object with code 199 and leaves j untouched. When a later language is denied,
	 * rows for the earlier languages have already been written.
	 */
	private JSONObject acaoNaoPermitida() throws JSONException {
		JSONObject erro = new JSONObject();
		erro.put("errorCode", "199");
		erro.put("errorDesc", "ACAO NAO PERMITIDA");
		return erro;
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		ObreiroPosicaoForm posicaoObreiro = (ObreiroPosicaoForm) form;
		// GUARDA OS IDIOMAS QUE SERÃO SALVOS
		JSONObject jPosicao = new JSONObject(posicaoObreiro.getData()).getJSONObject("den_obreiro_posicao");
		
		// The data is parsed a second time to read the shared flags and the id. jPosicao holds
		// only the per-language names, e.g. {"PT": "...", "EN": "..."}.
		JSONObject obj = new JSONObject(posicaoObreiro.getData());
		// COLE TODOS OS IDIOMAS EM UM ARRAY
		String [] names = JSONObject.getNames(jPosicao);
		// GERA O ID UMA VEZ
		int cod_obreiro_posicao = 0;
		// A null id marks a new position, so one id is generated before the loop and every
		// language row shares it. On an update the local id stays 0, and the id is read from the
		// data inside the loop instead.
		if (obj.isNull("cod_obreiro_posicao")){
			cod_obreiro_posicao = dao.geraId();
		}		
		// GERA UM LOOP DE ACORDO COM A QUANTIDADE DE IDIOMAS
		ObreiroPosicaoForm posicaoObreiroForm = null;
		// names and the loop bound come from the same object, so index i visits each language key
		// once. With an empty object, getNames gives null but the body never runs.
		for (int i = 0; i < jPosicao.length(); i++) {
			// A CADA ITERAÇÃO ZERA O FORM (IMPORTANTE) 
			posicaoObreiroForm = new ObreiroPosicaoForm();
			posicaoObreiroForm.setDen_obreiro_posicao(jPosicao.getString(names[i]));
			// The language is stored lowercased, so the key "PT" is saved as "pt".
			posicaoObreiroForm.setCod_language(names[i].toLowerCase());
			// Both flags must be present in the data, since getString throws JSONException for an
			// absent key.
			posicaoObreiroForm.setIes_hist_negativo(obj.getString("ies_hist_negativo"));
			posicaoObreiroForm.setIes_ativo_iurd(obj.getString("ies_ativo_iurd"));
			posicaoObreiroForm.setCod_usuario(posicaoObreiro.getCod_usuario());
			// VERIFICA SE É UMA INSERÇÃO OU ALTERAÇÃO
			if(!obj.isNull("cod_obreiro_posicao")){	
				// E ALTERAR JA EXISTE
				if (posicaoObreiro.getPermissao().contains("editar")) {
					posicaoObreiroForm.setCod_obreiro_posicao(new JSONObject(posicaoObreiro.getData()).getInt("cod_obreiro_posicao"));
					// j is reassigned to the DAO's result for this language, and the audit entry
					// below is appended to that object.
					j = dao.altera(posicaoObreiroForm);
					audit_tipo = "ALTERACAO";
				} else {
					return acaoNaoPermitida();
				}
			} else {
				if (posicaoObreiro.getPermissao().contains("inserir")) {
					// Uses the single id generated before the loop.
					posicaoObreiroForm.setCod_obreiro_posicao(cod_obreiro_posicao);
					//  INSERÇÃO CASO NÃO TENHA
					j = dao.insere(posicaoObreiroForm);
					audit_tipo = "INCLUSAO";
				} else {
					return acaoNaoPermitida();
				}
			}

			// Builds one audit entry per language row from the per-row form. The keys modulo and
			// modulo_auditoria both take getModulo_auditoria().
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("modulo", posicaoObreiroForm.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", posicaoObreiroForm.getModulo_auditoria());
			jAuditoria.put("endereco_ip", posicaoObreiroForm.getEndereco_ip());
			jAuditoria.put("cod_usuario", posicaoObreiroForm.getCod_usuario());
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO POSICAO DO OBREIRO.");
			// Records id, name and language, e.g. "COD_OBREIRO_POSICAO:5; POSICAO:...;
			// COD_LANGUAGE:pt".
			jAuditoria.put("campos", "COD_OBREIRO_POSICAO:" + posicaoObreiroForm.getCod_obreiro_posicao() + "; "
			    + "POSICAO:" + posicaoObreiroForm.getDen_obreiro_posicao() + "; "
					+ "COD_LANGUAGE:" + posicaoObreiroForm.getCod_language()); 
		// append makes "auditoria" a JSON array on j and adds one element per call on the same
		// object.
		j.append("auditoria", jAuditoria);
		}
		
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		ObreiroPosicaoForm posicaoObreiro = (ObreiroPosicaoForm) form;
		// Reading needs a non-null permission string that contains "visualizar". The null check
		// keeps contains from throwing.
		if(posicaoObreiro.getPermissao()!= null){
			if(posicaoObreiro.getPermissao().contains("visualizar")){
				return dao.seleciona(form);	
			}
		}
		// The denial is put into the shared j, so any keys j already holds are returned along with
		// it.
		j.put("errorCode", "199");
		j.put("errorDesc", "ACAO NAO PERMITIDA");
		return j;
	}
	
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException{
		ObreiroPosicaoForm posicaoObreiro = (ObreiroPosicaoForm) form;
		// No permission check is made here, and the DAO's result replaces j.
		j = dao.filtra(posicaoObreiro);
		return j;
	}	

	/**
	 * Builds an empty template in which den_obreiro_posicao maps each system language code to "",
	 * alongside an empty cod_obreiro_posicao.
	 */
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try {
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			// The same json object is put again on each pass, so it ends up holding every
			// language. With no languages, den_obreiro_posicao is absent from the template.
			for (int i = 0; i < jIdiomas.length(); i++) {
				json.put(jIdiomas.getString(i), "");
				jsonTipo.put("den_obreiro_posicao", json);
			}
			jsonTipo.put("cod_obreiro_posicao", "");
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: ObreiroPosicaoDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("ObreiroPosicaoDAO.estruturaObjeto(). Erro de Sintaxe."); 
		}
		return j;
	}

}
