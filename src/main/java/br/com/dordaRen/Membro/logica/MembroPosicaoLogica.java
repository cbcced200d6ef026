/*
 * Saves, reads and lists member positions whose description is stored once per language. Each save
 * turns the JSON payload into one form per language and passes each form to MembroPosicaoDAO.
 * Writes need editar or inserir in the permission string, and reads need visualizar. The field j
 * is the reply shared by all methods of an instance: salva and filtra may replace it with DAO
 * output, while refusals and estruturaObjeto put keys into whatever it already holds.
 */
package br.com.dordaRen.Membro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroPosicaoForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroPosicaoDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembroPosicaoLogica implements ILogica{
	private Connection connection;
	private String audit_tipo;
	JSONObject j = new JSONObject();
	MembroPosicaoDAO dao;
	Simplifying  s = new Simplifying();
	
	public MembroPosicaoLogica(Connection connection) throws SQLException{
		this.connection = connection;
		this.dao = new MembroPosicaoDAO(connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		MembroPosicaoForm membroPosicao = (MembroPosicaoForm) form;
		// The den_membro_posicao object maps language codes to text, and each key becomes one
		// saved row.
		JSONObject jPosicao = new JSONObject(membroPosicao.getData()).getJSONObject("den_membro_posicao");
		JSONObject obj = new JSONObject(membroPosicao.getData());
		String[] names = JSONObject.getNames(jPosicao);
		// The id is generated once, before the loop, only when the payload's cod_membro_posicao is
		// absent or JSON null, so every language row of a new position shares it. For an existing
		// position the payload's id is used instead.
		int cod_membro_posicao = 0;
		if(obj.isNull("cod_membro_posicao")) {
			cod_membro_posicao = dao.geraId();
		}
		MembroPosicaoForm membroPosicaoForm = null;

		// getNames returns null for an empty object, but length is then 0 and names is never read,
		// so nothing is saved and j is returned as it was. Example: {"PT":"a","EN":"b"} with no id
		// gives two inserts with one new id, in languages pt and en.
		for(int i = 0; i < jPosicao.length(); i++){
			membroPosicaoForm = new MembroPosicaoForm();
			membroPosicaoForm.setDen_membro_posicao(jPosicao.getString(names[i]));
			membroPosicaoForm.setCod_language(names[i].toLowerCase());
			membroPosicaoForm.setIes_hist_negativo(obj.getString("ies_hist_negativo"));
			membroPosicaoForm.setIes_ativo_iurd(obj.getString("ies_ativo_iurd"));
			membroPosicaoForm.setCod_usuario(membroPosicao.getCod_usuario());
			if(!obj.isNull("cod_membro_posicao")){
				if(membroPosicao.getPermissao().contains("editar")){
					membroPosicaoForm.setCod_membro_posicao(obj.getInt("cod_membro_posicao"));
					j=dao.altera(membroPosicaoForm);
					audit_tipo = "ALTERACAO";
				}
				
			} else {
				if(membroPosicao.getPermissao().contains("inserir")){
					membroPosicaoForm.setCod_membro_posicao(cod_membro_posicao);
					j = dao.insere(membroPosicaoForm);
					audit_tipo = "INCLUSAO";
				}
			}
			// One audit entry per language row is appended to the auditoria array of whatever j
			// holds after the DAO call.
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("modulo", membroPosicaoForm.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", membroPosicaoForm.getModulo_auditoria());
			jAuditoria.put("endereco_ip", membroPosicaoForm.getEndereco_ip());
			jAuditoria.put("cod_usuario", membroPosicaoForm.getCod_usuario());
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO IDIOMA." );
			jAuditoria.put("campos", "COD_MEMBRO_POSICAO:" + membroPosicaoForm.getCod_membro_posicao() 
					+ "; POSICAO:" + membroPosicaoForm.getDen_membro_posicao() 
					+ "; COD_LANGUAGE:" + membroPosicaoForm.getCod_language());
						
			j.append("auditoria", jAuditoria);
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		MembroPosicaoForm membroPosicao = (MembroPosicaoForm) form;
		// A null permission string is refused as well; it is checked before contains is called on
		// it.
		if(membroPosicao.getPermissao()!=null && membroPosicao.getPermissao().contains("visualizar")){
			return dao.seleciona(form);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		return j;	
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		MembroPosicaoForm membroPosicao = (MembroPosicaoForm) form;
		j = dao.filtra(membroPosicao);
		return j;
	}

	/**
	 * Builds a blank template for the client: an empty string for each system language under
	 * den_membro_posicao, plus a blank cod_membro_posicao. Example: idiomas [pt, en] gives
	 * {"den_membro_posicao":{"pt":"","en":""},"cod_membro_posicao":""}. Any exception gives
	 * errorCode 302 as a number, while success uses the string "0".
	 */
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try{
			IdiomaDAO iDAO = new IdiomaDAO(connection);
			JSONObject IdiomasSistema = iDAO.buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonPosicao = new JSONObject();
			for(int i = 0; i < jIdiomas.length(); i++){
				json.put(jIdiomas.getString(i), "");
				jsonPosicao.put("den_membro_posicao", json);
			}
			jsonPosicao.put("cod_membro_posicao","");
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonPosicao);
		} catch(Exception e){
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: MembroPosicaoDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("MembroPosicaoDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}
}
