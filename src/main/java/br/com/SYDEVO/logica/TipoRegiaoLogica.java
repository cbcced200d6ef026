/*
 * Applies business rules for region-type records stored with one name per language. salva turns
 * the posted den_tip_regiao object into one row per language code under a shared code and rejects
 * blank names. It inserts or updates each row through TipoRegiaoDAO according to the caller's
 * permissions and appends an audit entry to the result. seleciona, filtra and buscaPorTipoRegiao
 * pass reads to the DAO, and estruturaObjeto builds an empty template from the system languages.
 * The field j carries results and errors between these steps.
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.TipoRegiaoForm;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.jdbc.dao.TipoRegiaoDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoRegiaoLogica implements ILogica {
	
	private Connection connection;
	private String audit_tipo;
	
	/**
	 * Shared result object reused across calls; DAO answers replace it, while error branches add
	 * errorCode and errorDesc to its current contents.
	 */
	JSONObject j = new JSONObject();
	TipoRegiaoDAO dao;
	Simplifying s = new Simplifying();

	public TipoRegiaoLogica(Connection connection) throws SQLException {
		this.connection = connection;
		this.dao = new TipoRegiaoDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {

		/*
		 * TRANSFORMA O JSON RECEBIDO EM ACTIONFORM
		 */
		TipoRegiaoForm tipo = (TipoRegiaoForm) form;
		// The nested object maps language codes to names; the bean itself is filled from the whole
		// data object on the next line.
		JSONObject jTipo = new JSONObject(tipo.getData()).getJSONObject("den_tip_regiao");
		tipo = s.JsonToBean(tipo, new JSONObject(tipo.getData()));
		
		String[] names = JSONObject.getNames(jTipo);
		
		if(tipo.getCod_tip_regiao() == 0){
			// Zero marks a new region type, so geraId supplies one code that every language row
			// shares.
			tipo.setCod_tip_regiao(dao.geraId());
		}
		for (int i = 0; i < jTipo.length(); i++) {
			TipoRegiaoForm tipoRegiaoForm = new TipoRegiaoForm();

			tipoRegiaoForm.setCod_tip_regiao(tipo.getCod_tip_regiao());
			tipoRegiaoForm.setDen_tip_regiao(jTipo.getString(names[i]));
			tipoRegiaoForm.setCod_language(names[i]);
			tipoRegiaoForm.setCod_usuario(tipo.getCod_usuario());
			
			/*
			 * NOME DA REGIAO ESTA VAZIO
			 */
			if(tipoRegiaoForm.getDen_tip_regiao() == null || tipoRegiaoForm.getDen_tip_regiao().trim().length() <= 0){
				j.put("errorCode",   120 );
				j.put("errorDesc", "Erro: Verifique campos vazios.");
				return j;
			/*
			 * VERIFICA SE A ENTIDADE EXISTE E TOMA ACOES
			 */
			}else{
				// Existing rows need the editar permission and new rows need inserir; a missing
				// permission returns code 199 immediately.
				if (dao.isEntidadeExiste(tipoRegiaoForm)){
					if(tipo.getPermissao().contains("editar")){
						j = dao.altera(tipoRegiaoForm);
						audit_tipo = "ALTERACAO";
					}else{
						j.put("errorCode", "199");
						j.put("errorDesc", "ACAO NAO PERMITIDA");
						return j;
					}
				}else{
					if(tipo.getPermissao().contains("inserir")){
						j = dao.insere(tipoRegiaoForm);
						audit_tipo = "INCLUSAO";
					}else{
						j.put("errorCode", "199");
						j.put("errorDesc", "ACAO NAO PERMITIDA");
						return j;
					}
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
		// audit_tipo reflects the last language row written, while campos takes its values from
		// the bean filled by JsonToBean, not from the per-language forms.
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO TIPO DE REGIAO.");
		jAuditoria.put("campos", "COD_TIP_REGIAO:" + tipo.getCod_tip_regiao()
								+"; DEN_TIP_REGIAO:" + tipo.getDen_tip_regiao()
								+"; COD_LANGUAGE:" + tipo.getCod_language() 
		);
		j.append("auditoria", jAuditoria);
		
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TipoRegiaoForm tipo = (TipoRegiaoForm) form;
		
		// A null permission is denied in the same way as one lacking visualizar.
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
		TipoRegiaoForm tipo = (TipoRegiaoForm) form;
		
		j = dao.filtra(tipo);
		return j;
	}

	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try{
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
	
			JSONObject json = new JSONObject();
			JSONObject jsonTipo = new JSONObject();			
			// Every system language gets an empty name, e.g. ["pt"] gives
			// {"den_tip_regiao":{"pt":""},"cod_tip_regiao":""}.
			for(int i = 0; i < jIdiomas.length(); i ++) {
				json.put(jIdiomas.getString(i), "");
				jsonTipo.put("den_tip_regiao", json);
			}
			jsonTipo.put("cod_tip_regiao", "");
	
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipo);
		
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoRegiaoDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("TipoRegiaoDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}
	
	/**
	 * Delegates to the DAO and returns its answer, which also replaces the shared j.
	 */
	public JSONObject buscaPorTipoRegiao(ActionForm form) throws JSONException, SQLException {
		TipoRegiaoForm tipo = (TipoRegiaoForm) form;
		
		j = dao.buscaPorTipoRegiao(tipo);
		
		return j;
	}
}
