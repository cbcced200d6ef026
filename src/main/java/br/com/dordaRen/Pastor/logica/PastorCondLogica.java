/*
 * Writes a pastor condition as one database row per language through PastorCondDAO and returns the
 * DAO's JSON replies, or error code 199 when the permission string lacks the needed action. salva
 * parses the form's data text, splits out the per-language names and inserts or updates each row,
 * then adds one audit entry. seleciona checks for visualizar; filtra and BuscaDinamica go straight
 * to the DAO; estruturaObjeto builds an empty template from the system languages. Each method
 * leaves its reply in the field j, which lasts as long as the instance.
 */
package br.com.dordaRen.Pastor.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.PastorCondForm;
import br.com.dordaRen.Pastor.jdbc.dao.PastorCondDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastorCondLogica implements ILogica{
	
	/**
	 * Kept so estruturaObjeto can open an IdiomaDAO on the same connection the DAO uses.
	 */
	private Connection connection;
	/**
	 * Set by salva for each row written; the audit text reads the value left by the last row.
	 */
	private String audit_tipo;
	
	/**
	 * Reply object held across calls: DAO calls replace it, while the error paths and
	 * estruturaObjeto put keys into whatever object it holds at the time.
	 */
	JSONObject j = new JSONObject();
	PastorCondDAO dao;
	Simplifying s = new Simplifying();

	public PastorCondLogica(Connection connection) throws SQLException{
		this.connection = connection;
		this.dao = new PastorCondDAO( connection );
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {

		PastorCondForm pastorCond = (PastorCondForm) form;
		// den_cond_pastor maps language code to text, e.g. {"pt":"Casado","en":"Married"};
		// getJSONObject throws JSONException if the key is missing or not an object.
		JSONObject jCond = new JSONObject(pastorCond.getData()).getJSONObject("den_cond_pastor");
		pastorCond = s.JsonToBean(pastorCond, new JSONObject(pastorCond.getData()));
		String[] names = JSONObject.getNames(jCond);

		// A null or absent cod_cond_pastor in the raw data marks a new record, so the rows below
		// all share one generated id.
		if ( new JSONObject(pastorCond.getData()).isNull("cod_cond_pastor") ) {
			pastorCond.setCod_cond_pastor(dao.geraId());
		}
		// One row per language key; the example above gives two rows with the same code, languages
		// pt and en. An empty object writes nothing and goes straight to the audit.
		for(int i = 0; i < jCond.length(); i++){
			PastorCondForm pastorCondForm = new PastorCondForm();
			pastorCondForm.setCod_cond_pastor(pastorCond.getCod_cond_pastor());
			pastorCondForm.setDen_cond_pastor(jCond.getString(names[i]));
			pastorCondForm.setHie_cond_pastor(pastorCond.getHie_cond_pastor());
			pastorCondForm.setCod_language(names[i]);
			pastorCondForm.setCod_usuario(pastorCond.getCod_usuario());
			// Existence is checked row by row, so one save can update some languages and insert
			// others; a permission failure returns at once and rows already written stay written.
			if( dao.isEntidadeExiste( pastorCondForm ) ) {
				// Without the permission, nothing is written and error 199 is returned.
				if(pastorCond.getPermissao().contains("editar")){
					j = dao.altera( pastorCondForm );
					this.audit_tipo = "ALTERACAO";
					}else {
						j.put("errorCode", "199");
						j.put("errorDesc", "ACAO NAO PERMITIDA");
						return j;
					}
			}else {
				if(pastorCond.getPermissao().contains("inserir")){
					j = dao.insere( pastorCondForm );
					this.audit_tipo = "INCLUSAO";
				}else {
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}
		}
		// Only one audit entry is added per save, and its campos come from the bean filled from
		// the top-level data, not from the per-language rows.
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo", pastorCond.getModulo_auditoria() );
		jAuditoria.put("modulo_auditoria", pastorCond.getModulo_auditoria() );
		jAuditoria.put("endereco_ip", pastorCond.getEndereco_ip() );
		jAuditoria.put("cod_usuario", pastorCond.getCod_usuario() );
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE "+audit_tipo+" NA CONDICAO DO PASTOR.");
		jAuditoria.put("campos", "COD_COND_PASTOR:"+pastorCond.getCod_cond_pastor()
				+"; CONDICAO:"+pastorCond.getDen_cond_pastor()
				+"; COD_LANGUAGE:"+pastorCond.getCod_language());
		j.append("auditoria", jAuditoria );
		
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PastorCondForm pastorCond = (PastorCondForm) form;
		// A null permission gets the same 199 reply as one without visualizar.
		if(pastorCond.getPermissao() != null){
			if(pastorCond.getPermissao().contains("visualizar")){
				return dao.seleciona( form );
			}
		}

		j.put("errorCode", "199");
		j.put("errorDesc", "ACAO NAO PERMITIDA");
		
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		PastorCondForm pastorCond = (PastorCondForm) form;
		// No permission check here; the DAO result replaces j.
		j = dao.filtra(pastorCond);
		return j;
	}
	
	public JSONObject BuscaDinamica(ActionForm form) throws JSONException, SQLException {
		PastorCondForm pastorCond = (PastorCondForm) form;
		j = dao.BuscaDinamica(pastorCond);
		return j;
	}
	
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try{
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");

			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();
			// Each system language gets an empty text slot, and with no languages the
			// den_cond_pastor key is left out. For languages pt and en the data is
			// {"den_cond_pastor":{"pt":"","en":""},"cod_cond_pastor":"","hie_cond_pastor":""}.
			for(int i = 0; i < jIdiomas.length(); i++){
				json.put( jIdiomas.getString(i), "");
				jsonTipo.put("den_cond_pastor", json);
			}
			jsonTipo.put("cod_cond_pastor", "");
			jsonTipo.put("hie_cond_pastor", "");
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		}catch(Exception e){
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PastorCondDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("PastorCondDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}
}
