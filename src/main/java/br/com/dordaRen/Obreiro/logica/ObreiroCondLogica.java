/*
 * Applies permission checks and per-language handling for worker conditions on top of
 * ObreiroCondDAO, which the constructor creates on the same Connection. salva splits one posted
 * JSON payload into one form per language, inserts or updates each, and attaches an audit entry;
 * seleciona and filtra pass through to the DAO; estruturaObjeto returns an empty template with one
 * slot per system language. The retorno field is reused across calls on one instance.
 */
package br.com.dordaRen.Obreiro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.form.ObreiroCondForm;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroCondDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObreiroCondLogica implements ILogica {

	private Connection connection;
	
	private String audit_tipo;

	JSONObject retorno = new JSONObject();
	
	ObreiroCondDAO dao;
	
	Simplifying simplifying = new Simplifying();

	
	public ObreiroCondLogica(Connection connection) throws SQLException {
		this.connection = connection;
		dao = new ObreiroCondDAO(connection);
	}


	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		ObreiroCondForm obreiroCond = (ObreiroCondForm) form;
		// getData holds JSON text whose den_cond_obreiro object maps a language code to its text;
		// the next line also copies the whole payload onto the form's own fields.
		JSONObject jCond = new JSONObject(obreiroCond.getData()).getJSONObject("den_cond_obreiro");
		obreiroCond = simplifying.JsonToBean(obreiroCond, new JSONObject(obreiroCond.getData()));
		String[] names = JSONObject.getNames(jCond);

		// A payload without cod_cond_obreiro is a new condition, so one fresh code from geraId is
		// shared by every language row written below.
		if(new JSONObject(obreiroCond.getData()).isNull("cod_cond_obreiro")){
			obreiroCond.setCod_cond_obreiro(dao.geraId());	
		}
		
		audit_tipo = null;
		// Each language gets its own form carrying the shared code and user. Whether it is edited
		// or inserted depends on isEntidadeExiste for the payload form and on the permissao string
		// containing editar or inserir. retorno keeps only the last DAO result and audit_tipo only
		// the last action taken.
		for (int i = 0; i < jCond.length(); i++) {						
			ObreiroCondForm obreiroCondForm = new ObreiroCondForm();	
			obreiroCondForm.setCod_cond_obreiro(obreiroCond.getCod_cond_obreiro());
			obreiroCondForm.setDen_cond_obreiro(jCond.getString(names[i]));				
			obreiroCondForm.setCod_language(names[i]);
			obreiroCondForm.setCod_usuario(obreiroCond.getCod_usuario());
			
			if (dao.isEntidadeExiste(obreiroCond)) {
				if (obreiroCond.getPermissao().contains("editar")) {												
					retorno = dao.altera(obreiroCondForm);
					audit_tipo = "ALTERACAO";
				}		

			} else {
				if (obreiroCond.getPermissao().contains("inserir")) {
					retorno = dao.insere(obreiroCondForm);
					audit_tipo = "INCLUSAO";
				} 
				
			}
		}

		// No language was written, because permission was missing or the map was empty, so a fresh
		// 199 result replaces anything the DAO returned.
		if (audit_tipo == null) {
			retorno = new JSONObject();
			retorno.put("errorCode", "199");
			retorno.put("errorDesc", "ACAO NAO PERMITIDA");
			return retorno;
		}

		JSONObject jAuditoria = new JSONObject();

		jAuditoria.put("modulo", obreiroCond.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria", obreiroCond.getModulo_auditoria());
		jAuditoria.put("endereco_ip", obreiroCond.getEndereco_ip());
		jAuditoria.put("cod_usuario", obreiroCond.getCod_usuario());
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE "
				+ audit_tipo + " NO CONDICAO DO OBREIRO.");
		jAuditoria.put("campos", "COD_COND_OBREIRO:"
				+ obreiroCond.getCod_cond_obreiro() + "; CONDICAO:"
				+ obreiroCond.getDen_cond_obreiro() + "; COD_LANGUAGE:"
				+ obreiroCond.getCod_language());
			
		// append puts the audit entry in an array under auditoria; its campos come from the
		// payload form, not from any one language.
		retorno.append("auditoria", jAuditoria);
		
		return retorno;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		ObreiroCondForm obreiroCond = (ObreiroCondForm) form;
	
		// A null permission string counts as no permission, and the denial is written into the
		// shared retorno.
		if (obreiroCond.getPermissao() == null
				|| !obreiroCond.getPermissao().contains("visualizar")) {
			retorno.put("errorCode", "199");
			retorno.put("errorDesc", "ACAO NAO PERMITIDA");
		} else {
			return dao.seleciona(form);
		}
		return retorno;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		ObreiroCondForm obreiroCond = (ObreiroCondForm) form;
		retorno = dao.filtra(obreiroCond);

		return retorno;
	}
	
	public JSONObject estruturaObjeto(ActionForm form)
			throws JSONException {

		try {
			JSONObject IdiomasSistema = new IdiomaDAO(connection)
					.buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();

			// The blank template has den_cond_obreiro with an empty string for each system
			// language and an empty cod_cond_obreiro, the same keys salva reads from its payload.
			for (int i = 0; i < jIdiomas.length(); i++) {
				
				json.put(jIdiomas.getString(i), "");
				jsonTipo.put("den_cond_obreiro", json);
				
			}
			jsonTipo.put("cod_cond_obreiro", "");

			retorno.put("errorCode", "0");
			retorno.put("errorDesc", "Sucesso");
			retorno.put("data", jsonTipo);

		} catch (Exception e) {
			retorno.put("errorCode", 302);
			retorno.put("errorDesc",
					"Erro: ObreiroCondDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("ObreiroCondDAO.estruturaObjeto(). Erro de Sintaxe.");
		}

		return retorno;
	}
}
