/*
 * Applies business rules for kinship-degree records whose name is stored once per language. salva
 * splits the posted JSON into one record per language code, all sharing one code. It then inserts
 * or updates each record through TipoParentescoDAO after checking the caller's permissions.
 * seleciona and filtra pass reads to the DAO, and estruturaObjeto returns an empty template keyed
 * by the system languages. Results travel in the shared field j, which carries errorCode and
 * errorDesc keys.
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.TipoParentescoForm;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.jdbc.dao.TipoParentescoDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoParentescoLogica implements ILogica {

	private Connection connection;
	/**
	 * Holds the last operation written by salva, ALTERACAO or INCLUSAO, for the audit text; it
	 * keeps the value from the last language processed.
	 */
	private String audit_tipo;
	
	/**
	 * Shared result object: salva and filtra replace it with the DAO's answer, while the
	 * permission errors and estruturaObjeto put keys on whatever object it holds at that moment.
	 */
	JSONObject j = new JSONObject();
	TipoParentescoDAO dao;
	Simplifying s = new Simplifying();

	public TipoParentescoLogica(Connection connection) throws SQLException {
		this.connection = connection;
		this.dao = new TipoParentescoDAO(connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		
		/*
		 * TRANSFORMA O JSON RECEBIDO EM ACTIONFORM
		 */
		TipoParentescoForm tipo = (TipoParentescoForm) form;
		// den_grau_parent maps language codes to names, e.g. {"pt":"Pai","en":"Father"}; names
		// holds those keys and the loop below walks them in that order.
		JSONObject jTipo = new JSONObject(tipo.getData()).getJSONObject("den_grau_parent");
		tipo = s.JsonToBean(tipo, new JSONObject(tipo.getData()));
		
		String[] names = JSONObject.getNames(jTipo);
		
		/*
		 * INSERE NO BANCO DE DADOS
		 */
		if(tipo.getCod_grau_parent() == 0){
			// A code of 0 means a new record, so one generated id is shared by every language row
			// written below.
			tipo.setCod_grau_parent(dao.geraId());
		}
		for (int i = 0; i < jTipo.length(); i++) {
			TipoParentescoForm tipoParentescoForm = new TipoParentescoForm();

			tipoParentescoForm.setCod_grau_parent(tipo.getCod_grau_parent());
			tipoParentescoForm.setDen_grau_parent(jTipo.getString(names[i]));
			tipoParentescoForm.setCod_language(names[i]);
			tipoParentescoForm.setCod_usuario(tipo.getCod_usuario());
			
			/*
			 * CHECA SE A ENTIDADE EXISTE, SE SIM, EDITA, SE NAO, INSERE
			 */
			if (dao.isEntidadeExiste(tipoParentescoForm)){
				// A denied permission returns at once with code 199, and rows for languages
				// handled earlier in the loop stay written.
				if(tipo.getPermissao().contains("editar")){
					j = dao.altera(tipoParentescoForm);
					audit_tipo = "ALTERACAO";
				}else{
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}else{	
				if(tipo.getPermissao().contains("inserir")){
					j = dao.insere(tipoParentescoForm);
					audit_tipo = "INCLUSAO";
				}else{
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}
		};
		
		/*
		 * ADICIONA A AUDITORIA AO RETORNO
		 */
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo", tipo.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria", tipo.getModulo_auditoria());
		jAuditoria.put("endereco_ip", tipo.getEndereco_ip());
		jAuditoria.put("cod_usuario", tipo.getCod_usuario());
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO TIPO DE PARENTESCO.");
		jAuditoria.put("campos", "COD_GRAU_PARENT:" + tipo.getCod_grau_parent()
								+"; DEN_GRAU_PARENT:" + tipo.getDen_grau_parent()
								+"; COD_LANGUAGE:" + tipo.getCod_language() 
		);
		// append stores the audit entry in an auditoria array alongside the DAO result.
		j.append("auditoria", jAuditoria);
		
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TipoParentescoForm tipo = (TipoParentescoForm) form;
		
		// Reading requires a non-null permission containing visualizar; otherwise code 199 is
		// returned without calling the DAO.
		if(tipo.getPermissao() != null && tipo.getPermissao().contains("visualizar")){
			return dao.seleciona(form);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			return j;
		}
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		TipoParentescoForm tipo = (TipoParentescoForm) form;
		
		j = dao.filtra(tipo);
		return j;
	}

	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try{
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
	
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			// Each system language becomes an empty name key, e.g. ["pt","en"] gives
			// {"den_grau_parent":{"pt":"","en":""},"cod_grau_parent":""}; with no languages the
			// den_grau_parent key is absent.
			for(int i = 0; i < jIdiomas.length(); i ++) {
				json.put(jIdiomas.getString(i), "");
				jsonTipo.put("den_grau_parent", json);
			}
			jsonTipo.put("cod_grau_parent", "");
	
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		
		} catch (Exception e) {
			// Any failure, including a missing idiomas array, yields code 302 as a number, while
			// success uses the string "0".
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoParentescoDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("TipoParentescoDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}
}
