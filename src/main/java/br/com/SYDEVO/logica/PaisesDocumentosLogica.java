/*
 * Takes Struts forms from the control layer, casts them to PaisesDocumentosForm and answers each
 * request with a JSONObject, mostly by delegating to a PaisesDocumentosDAO built on the
 * constructor's connection. salva copies the JSON in the form's data field onto the bean, checks
 * the required fields and the permissao string, then inserts or updates and appends an audit
 * record for the caller to log. seleciona requires "visualizar", while filtra,
 * buscaDocumentoPadraoPais and listaDocumentoDosPaises pass the form straight to the DAO.
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.PaisesDocumentosForm;
import br.com.SYDEVO.jdbc.dao.PaisesDocumentosDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class PaisesDocumentosLogica implements ILogica{

	private Connection connection; 
	private String audit_tipo;
	/**
	 * Reply object that lives as long as this instance: salva may replace it with the DAO reply,
	 * while error branches and estruturaObjeto add keys to whatever it already holds.
	 */
	JSONObject j = new JSONObject();
	PaisesDocumentosDAO dao;
	Simplifying s = new Simplifying();
	
	public PaisesDocumentosLogica(Connection connection)
			throws SQLException {
		this.connection = connection;
		dao = new PaisesDocumentosDAO(this.connection);
	}
	
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		
		PaisesDocumentosForm pais = (PaisesDocumentosForm)form;
		
		//Passando campos JSON para Beans via metodo
		pais = s.JsonToBean(pais, new JSONObject(pais.getData()));
		
		// cod_pais, den_docum1 and nom_docum must all be non-null and non-blank after trimming; a
		// nom_docum of "  " fails here with code 120 and nothing reaches the DAO.
		if(pais.getCod_pais()==null || pais.getCod_pais().trim().length()<=0 || pais.getDen_docum1()==null 
			|| pais.getDen_docum1().trim().length()<=0 || pais.getNom_docum()==null || pais.getNom_docum().trim().length()<=0)
		{
			j.put("errorCode", 120);
			j.put("errorDesc", "Erro: Favor informar os campos obrigatorios.");
		}
		else
		{
			// A non-null cod_docum is taken to mean the document already exists, so it goes to
			// altera; a null one goes to insere, and each path has its own permission word.
			if (pais.getCod_docum()!=null )
			{
				if(pais.getPermissao().contains("editar"))
				{
					j = dao.altera(pais);
					audit_tipo = "ALTERACAO";
				}
				else
				{
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}
			else
			{
				if(pais.getPermissao().contains("inserir"))
				{
					j = dao.insere(pais);
					audit_tipo = "INCLUSAO";
				}
				else
				{
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("cod_pais", pais.getCod_pais());
			jAuditoria.put("modulo", pais.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", pais.getModulo_auditoria());
			jAuditoria.put("endereco_ip", pais.getEndereco_ip());
			jAuditoria.put("cod_usuario", pais.getCod_usuario());
			// With audit_tipo "INCLUSAO" the text reads "REALIZADA A OPERACAO DE INCLUSAO NOS
			// DOCUMENTOS DE PESSOA."
			jAuditoria.put("texto_auditoria", new StringBuilder("REALIZADA A OPERACAO DE ").append(audit_tipo).append(" NOS DOCUMENTOS DE PESSOA.").toString());
			jAuditoria.put("campos", new StringBuilder("COD_PAIS:").append(pais.getCod_pais())
										.append("; COD_DOCUM:").append(pais.getCod_docum())
										.append("; NOM_DOCUM:").append(pais.getNom_docum()).toString());
			// append stores jAuditoria inside a JSON array under "auditoria" on the DAO reply, so
			// the caller gets it as an array element rather than a bare object.
			j.append("auditoria", jAuditoria);
		}
		
		return j;
	}	

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PaisesDocumentosForm paisesDocumentos = (PaisesDocumentosForm)form;
        
        // A null permissao is rejected with 199 before contains is called.
        if (paisesDocumentos.getPermissao()!=null && paisesDocumentos.getPermissao().contains("visualizar")) 
        {
        	return dao.seleciona(form);
        } 
        else 
        {
            j.put("errorCode", "199");
            j.put("errorDesc", "ACAO NAO PERMITIDA");
        }
        return j;
    
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		PaisesDocumentosForm paisesDocumentos = (PaisesDocumentosForm)form;
		return dao.filtra(paisesDocumentos);
	}
	
	public JSONObject buscaDocumentoPadraoPais(ActionForm form) throws JSONException, SQLException {
		PaisesDocumentosForm paisesDocumentos = (PaisesDocumentosForm)form;
		return dao.buscaDocumentoPadraoPais(paisesDocumentos);
	}
	
	public JSONObject listaDocumentoDosPaises(ActionForm form) throws JSONException, SQLException {
		PaisesDocumentosForm paisesDocumentos = (PaisesDocumentosForm)form;
		return dao.listaDocumentoDosPaises(paisesDocumentos);
	}
	
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		JSONObject json = new JSONObject();

		json.put("cod_pais","");
		json.put("cod_docum","");
		json.put("nom_docum","");
		json.put("den_docum1","");
		json.put("den_docum2","");
		json.put("den_docum3","");
		json.put("den_docum4","");
		json.put("den_docum5","");
		json.put("mas_docum1","");
		json.put("mas_docum2","");
		json.put("mas_docum3","");
		json.put("mas_docum4","");
		json.put("mas_docum5","");
		json.put("ies_dt_emi","");
		json.put("ies_dt_val","");
		json.put("ies_org_emi","");
		json.put("padrao","");


		// The blank template goes under "data" with errorCode "0", and every form field is present
		// as an empty string.
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		j.put("data", json);
		
		return j;
	}
}
