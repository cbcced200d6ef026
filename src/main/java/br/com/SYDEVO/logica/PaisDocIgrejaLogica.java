/*
 * Validates and saves per-country document definitions through PaisDocIgrejaDAO, returning JSON
 * replies with errorCode and errorDesc. salva fills the form from its data JSON, requires three
 * fields, chooses update or insert by whether cod_docum is set, checks the matching permission and
 * appends an audit entry. seleciona needs the "visualizar" permission, while filtra and
 * listaDocumentoDosPaises delegate straight to the DAO. estruturaObjeto returns an empty template
 * of the document fields.
 */
package br.com.SYDEVO.logica;

import br.com.Ralradex.form.PaisDocIgrejaForm;
import br.com.Ralradex.jdbc.dao.PaisDocIgrejaDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class PaisDocIgrejaLogica implements ILogica{

	private Connection connection;
	private String audit_tipo;
	JSONObject j = new JSONObject();				//	Objeto JSON que será utilizado para retornar os resultados ou erros da consulta
	PaisDocIgrejaDAO dao;
	Simplifying s = new Simplifying();
	
	public PaisDocIgrejaLogica(Connection connection) {
		this.connection = connection;
		this.dao = new PaisDocIgrejaDAO(this.connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		PaisDocIgrejaForm pais = (PaisDocIgrejaForm) form;
		
		pais = s.JsonToBean(pais, new JSONObject(pais.getData()));

			// cod_pais, den_docum1 and nom_docum must each be non-null and not blank after trim;
			// otherwise code 120 is returned without calling the DAO.
			if(pais.getCod_pais() != null && pais.getCod_pais().trim().length() > 0 && 
					pais.getDen_docum1() != null && pais.getDen_docum1().trim().length() > 0 && 
					pais.getNom_docum() != null && pais.getNom_docum().trim().length() > 0){
			//	Com código de documento altera, sem código insere
				if(pais.getCod_docum() != null){
					// Reached when cod_docum is non-null, even an empty string; updating needs
					// "editar" in the permission string, inserting needs "inserir".
					if (pais.getPermissao().contains("editar")) {
						j = dao.altera(pais);
						audit_tipo = "ALTERACAO";
					} else {
						j.put("errorCode", "199");
						j.put("errorDesc", "ACAO NAO PERMITIDA");
						return j;
					}
				} else {
					if (pais.getPermissao().contains("inserir")) {
						j = dao.insere(pais);
						audit_tipo = "INCLUSAO";
					} else {
						j.put("errorCode", "199");
						j.put("errorDesc", "ACAO NAO PERMITIDA");
						return j;
					}
				}
				
				JSONObject jAuditoria = new JSONObject();

				jAuditoria.put("modulo", pais.getModulo_auditoria());
				jAuditoria.put("modulo_auditoria", pais.getModulo_auditoria());
				jAuditoria.put("endereco_ip", pais.getEndereco_ip());
				jAuditoria.put("cod_usuario", pais.getCod_usuario());		
				jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NOS DOCUMENTOS DE LOCAIS."); 
				jAuditoria.put("campos","COD_PAIS:" + pais.getCod_pais() +
										"; COD_DOCUM:" + pais.getCod_docum() +
										"; NOM_DOCUM:" + pais.getNom_docum());
				
				// The audit object goes into an "auditoria" array on the DAO reply.
				j.append("auditoria", jAuditoria);
		
			} else {
				j.put("errorCode", 120);
				j.put("errorDesc", "Erro: Favor informar os campos obrigatorios.");
			}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PaisDocIgrejaForm paisDocIgrejaForm = (PaisDocIgrejaForm) form;
		
		// A null permission string is refused with 199 instead of throwing.
		if (paisDocIgrejaForm.getPermissao() != null && paisDocIgrejaForm.getPermissao().contains("visualizar"))
			return dao.seleciona(form);
		else {
			j.put("errorCode", "199");		
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		PaisDocIgrejaForm paisDocIgrejaForm = (PaisDocIgrejaForm) form;
		j = dao.filtra(paisDocIgrejaForm);
		return j;
	}
	
	public JSONObject listaDocumentoDosPaises(ActionForm form) throws JSONException{
		PaisDocIgrejaForm paisDocIgrejaForm = (PaisDocIgrejaForm) form;
		j = dao.listaDocumentoDosPaises(paisDocIgrejaForm);
		return j;
	}
	
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		
		// Five numbered den_docum and mas_docum slots, each an empty string, plus the flag fields
		// and padrao, are returned under "data" with code "0".
		JSONObject json = new JSONObject();
		
		json.put("cod_pais", ""); 
		json.put("cod_docum", ""); 
		json.put("nom_docum", "");
		json.put("den_docum1", "");
		json.put("den_docum2", "");
		json.put("den_docum3", ""); 
		json.put("den_docum4", "");
		json.put("den_docum5", ""); 
		json.put("mas_docum1", "");
		json.put("mas_docum2", "");
		json.put("mas_docum3", "");
		json.put("mas_docum4", "");
		json.put("mas_docum5", "");
		json.put("ies_dt_emi", "");
		json.put("ies_dt_val", "");
		json.put("ies_org_emi", "");
		json.put("padrao", "");
		
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");		
		j.put("data", json);
		
		return j;
	}

}
