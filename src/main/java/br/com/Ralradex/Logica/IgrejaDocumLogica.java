/*
 * Replaces a location's document records from the payload and reads, filters or deletes them.
 * salva is gated by the "documentoLocal" permission; it deletes the stored documents and inserts
 * one IgrejaDocumForm per array entry. Required fields are copied directly, optional ones only
 * when present and non-null, and dates are parsed with formato. seleciona, filtra and exclui hand
 * off to IgrejaDocumDAO, with seleciona and exclui checking permission first.
 */
package br.com.Ralradex.Logica;

import br.com.Ralradex.form.IgrejaDocumForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaDocumDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaDocumLogica implements ILogica{
	
	private Connection connection;
	JSONObject j = new JSONObject();
	IgrejaDocumDAO dao;
	Simplifying s = new Simplifying();
	/**
	 * Parser for year-month-day strings; SimpleDateFormat is lenient by default, so out-of-range
	 * parts roll over instead of failing.
	 */
	SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");

	public IgrejaDocumLogica(Connection connection) {
		super();
		this.connection = connection;
		this.dao = new IgrejaDocumDAO(connection);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException{
		
		IgrejaForm igreja  = (IgrejaForm) form;
		JSONObject jDordaRen = new JSONObject(igreja.getDordaRen());
		JSONArray jDocumentoLocal = jDordaRen.getJSONObject("local").getJSONArray("documentoLocal");
		JSONObject jPermissoes = new JSONObject(igreja.getPermissao());
		
		if(jPermissoes.getString("documentoLocal").contains("editar") ||jPermissoes.getString("documentoLocal").contains("inserir")){
    		// Same delete-then-insert scheme as the contacts: the array becomes the full set, and
    		// an empty array removes all documents.
    		j = dao.exclui(igreja);
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
			IgrejaDocumForm igrejaDocumForm = null;
			for (int i = 0; i < jDocumentoLocal.length(); i++) {
				JSONObject documLocal = (JSONObject) jDocumentoLocal.get(i);
				igrejaDocumForm = new IgrejaDocumForm();
				// cod_pais comes from each entry rather than from the form. cod_pais, cod_docum
				// and val_docum1 are required, since getString throws JSONException if any is
				// missing.
				igrejaDocumForm.setCod_pais(documLocal.getString("cod_pais"));
				igrejaDocumForm.setCod_igreja(igreja.getCod_igreja());
	
				igrejaDocumForm.setCod_docum(documLocal.getString("cod_docum"));
				igrejaDocumForm.setVal_docum1(documLocal.getString("val_docum1"));
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// leaves the field unset.
				if(!documLocal.isNull("val_docum2")){
					igrejaDocumForm.setVal_docum2(documLocal.getString("val_docum2"));
				}
				if(!documLocal.isNull("val_docum3")){
					igrejaDocumForm.setVal_docum3(documLocal.getString("val_docum3"));
				}
				if(!documLocal.isNull("val_docum4")){
					igrejaDocumForm.setVal_docum4(documLocal.getString("val_docum4"));
				}
				if(!documLocal.isNull("val_docum5")){
					igrejaDocumForm.setVal_docum5(documLocal.getString("val_docum5"));
				}

				if(!documLocal.isNull("orgao_emiss")){
					igrejaDocumForm.setOrgao_emiss(documLocal.getString("orgao_emiss"));
				}
				
				try {
					if(!documLocal.isNull("dt_emissao")){
						Date dataUtil = formato.parse(documLocal.getString("dt_emissao").toString());
						// Converts to java.sql.Date from the millisecond value of the parsed day.
						igrejaDocumForm.setDt_emissao(new java.sql.Date(dataUtil.getTime()));
					}
					
					if(!documLocal.isNull("dt_validade")){
						Date dataUtil = formato.parse(documLocal.getString("dt_validade"));
						igrejaDocumForm.setDt_validade(new java.sql.Date(dataUtil.getTime()));
					}
					
					
					
				} catch (ParseException e) {
					e.printStackTrace();
					j.put("errorCode", "120");
					j.put("errorDesc", "Erro: Data invalida no documento");
					return j;
				}
				j = dao.insere(igrejaDocumForm);
				if(!j.getString("errorCode").equals("0")){
					return j;
				}
			}
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
		}
		return j;
	}
	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;
		// This tests the whole permission text, so "visualizar" granted for any section passes
		// here.
		if(igreja.getPermissao()!= null && igreja.getPermissao().contains("visualizar")){
			return dao.seleciona(igreja);
		}else{
				j.put("errorCode", "199");
				j.put("errorDesc", "ACAO NAO PERMITIDA");
			}
		return j;
	}
	
	@Override
	public JSONObject filtra(ActionForm form)throws JSONException {
		// filtra expects an IgrejaDocumForm rather than an IgrejaForm and performs no permission
		// check.
		IgrejaDocumForm igreja = (IgrejaDocumForm) form;
			j = dao.filtra(igreja);
		return j;
	}
	
	public JSONObject exclui(ActionForm form) throws JSONException {
		IgrejaForm igreja  = (IgrejaForm) form;
		if(igreja.getPermissao()!= null && new JSONObject(igreja.getPermissao()).getString("documentoLocal").contains("remover")){
			return dao.exclui(igreja);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		return j;
	}


}
