/*
 * Saves, reads, filters, blocks and closes a local (church). salva checks whether the local exists
 * and which action the permission string allows, updates or inserts the main row, and then saves
 * each section found under "local" in the client JSON. It stops at the first section that reports
 * an error and finally appends an audit entry. seleciona builds a "local" object section by
 * section, each one gated by its own permission key. Every method writes into the shared field j.
 */
package br.com.Ralradex.Logica;

import br.com.Ralradex.form.IgrejaAnexoForm;
import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaAnexoDAO;
import br.com.Ralradex.jdbc.dao.IgrejaDAO;
import br.com.Ralradex.jdbc.dao.IgrejaFotoCapaDAO;
import br.com.Ralradex.jdbc.dao.IgrejaFotoDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaLogica implements ILogica{

	private Connection connection;
	/**
	 * Set only by salva when it actually updates or inserts. If it is still null after the
	 * permission checks, the action was not allowed.
	 */
	private String audit_tipo;
	/**
	 * Result object shared by salva, seleciona, bloquear and fechar. Keys put into it stay on it
	 * across calls on the same instance.
	 */
	JSONObject j = new JSONObject();
	IgrejaDAO dao;
	Simplifying s = new Simplifying();
	
	public IgrejaLogica(Connection connection) throws SQLException{
		this.connection = connection;
		dao = new IgrejaDAO(connection);
	}	
	
	public JSONObject salva(ActionForm form) throws JSONException{
		IgrejaForm igreja = (IgrejaForm) form;						
		
		// An existing local needs "editar" and a new one needs "inserir". Both are substring tests
		// on the raw permission text, not on a parsed JSON key.
		if (dao.isEntidadeExiste(form)){			
			if (igreja.getPermissao().contains("editar") ){
				j = dao.altera(igreja);
				audit_tipo = "ALTERACAO";
			}	
		}else{
			if (igreja.getPermissao().contains("inserir")){
				igreja.setCod_igreja(dao.geraId(igreja));
				// The stored code joins country, state and generated id. For example, cod_pais 55,
				// cod_estado "35" and geraId "7" give "55357".
				igreja.setCod_igreja(String.valueOf(igreja.getCod_pais()) + igreja.getCod_estado() + igreja.getCod_igreja());
				j = dao.insere(igreja);
				audit_tipo = "INCLUSAO";
			}
		}
		
		// This covers an existing local without "editar" and a new local without "inserir". In
		// both cases neither branch ran, so the result becomes error 199.
		if (audit_tipo == null) {
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		// Any non-"0" code from altera, insere or the 199 above ends here, before any section is
		// saved.
		if (!j.getString("errorCode").equals("0")) return j;
		
		// Secoes do local enviadas pelo cliente
		JSONObject jLocal = new JSONObject(igreja.getDordaRen()).getJSONObject("local");
		JSONObject jSecao = new JSONObject();
		// Sections are handled in a fixed order, and only when their key is present and not null.
		// The first failing result is returned unchanged, and sections already saved are not
		// undone here.
		if (!jLocal.isNull("enderecoLocal")) {
			// Gets the whole form, which now carries the final cod_igreja. The address logic reads
			// its own permission key and address JSON from it.
			jSecao = new IgrejaEnderLogica(connection).salva(igreja);
			if (!jSecao.getString("errorCode").equals("0")) return jSecao;
		}
		if (!jLocal.isNull("caractLocal")) {
			jSecao = new IgrejaCaractLogica(connection).salva(igreja);
			if (!jSecao.getString("errorCode").equals("0")) return jSecao;
		}
		if (!jLocal.isNull("contatoLocal")) {
			jSecao = new IgrejaContLogica(connection).salva(igreja);
			if (!jSecao.getString("errorCode").equals("0")) return jSecao;
		}
		if (!jLocal.isNull("documentoLocal")) {
			jSecao = new IgrejaDocumLogica(connection).salva(igreja);
			if (!jSecao.getString("errorCode").equals("0")) return jSecao;
		}
		if (!jLocal.isNull("anexoDocumentosLocal")) {
			jSecao = new IgrejaAnexoLogica(connection).salva(igreja);
			// Attachments, photos and cover photo read errorCode with a default of "0", so a reply
			// without it counts as success. The other sections use getString, which throws
			// JSONException when the key is missing.
			if (!jSecao.optString("errorCode", "0").equals("0")) return jSecao;
		}
		if (!jLocal.isNull("fotosLocal")) {
			// The photo DAOs receive the already parsed "local" object instead of reading the
			// form's JSON again.
			jSecao = new IgrejaFotoDAO(connection).salvarDadosFoto(igreja, jLocal);
			if (!jSecao.optString("errorCode", "0").equals("0")) return jSecao;
		}
		if (!jLocal.isNull("fotoCapa")) {
			jSecao = new IgrejaFotoCapaDAO(connection).salvarDadosFotoCapa(igreja, jLocal);
			if (!jSecao.optString("errorCode", "0").equals("0")) return jSecao;
		}
		if (!jLocal.isNull("videosLocal")) {
			jSecao = new IgrejaVideoLogica(connection).salva(igreja);
			if (!jSecao.getString("errorCode").equals("0")) return jSecao;
		}
		
		//AUDITORIA
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("cod_pais",igreja.getCod_pais());
		jAuditoria.put("cod_estado",igreja.getCod_estado());
		jAuditoria.put("cod_regiao",igreja.getCod_regiao());
		jAuditoria.put("cod_igreja",igreja.getCod_igreja());
		jAuditoria.put("modulo",igreja.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria",igreja.getModulo_auditoria());
		jAuditoria.put("endereco_ip",igreja.getEndereco_ip());
		jAuditoria.put("cod_usuario",igreja.getCod_usuario());
		// For a new local this gives "REALIZADA A OPERACAO DE INCLUSAO DE LOCAL.".
		jAuditoria.put("texto_auditoria","REALIZADA A OPERACAO DE "+audit_tipo+" DE LOCAL.");
		jAuditoria.put("campos","COD_IGREJA: "+igreja.getCod_igreja()+"; DESCRICAO DO LOCAL: "+igreja.getDen_igreja());
		
		// append places jAuditoria in a JSONArray under "auditoria", inside the altera or insere
		// result that j still holds.
		j.append("auditoria", jAuditoria);	
		// Returns the composed code, so the caller learns the id given to a newly inserted local.
		j.put("codigoLocal", igreja.getCod_igreja());
		
		return j;
	}
	
	public JSONObject seleciona(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;
		// The permission here is a JSON object that maps section names to action text. optString
		// gives "" for a missing key, so that section is skipped.
		JSONObject jPermissao = new JSONObject(igreja.getPermissao());
		JSONObject jLocal = new JSONObject();
		JSONObject jSecao = new JSONObject();
		
		try {
			if (jPermissao.optString("dadosLocal").contains("visualizar")) {
				jSecao = dao.seleciona(igreja);
				if (!jSecao.getString("errorCode").equals("0")) return jSecao;
				if (!jSecao.isNull("dadosLocal")) jLocal.put("dadosLocal", jSecao.getJSONObject("dadosLocal"));
			}
			if (jPermissao.optString("enderecoLocal").contains("visualizar") || jPermissao.optString("caractLocal").contains("visualizar")) {
				// endereco e caracteristica atuais; o historico confere a permissao de cada um (199 quando falta uma delas)
				jSecao = new IgrejaHistLogica(connection).buscaHistoricoTotalIgrejaIes(igreja);
				// Only codes other than "0" and "199" abort. With 199, whichever of the two
				// sections came back is still copied.
				if (!jSecao.getString("errorCode").equals("0") && !jSecao.getString("errorCode").equals("199")) return jSecao;
				if (!jSecao.isNull("enderecoLocal")) jLocal.put("enderecoLocal", jSecao.getJSONObject("enderecoLocal"));
				if (!jSecao.isNull("caractLocal")) jLocal.put("caractLocal", jSecao.getJSONObject("caractLocal"));
			}
			
			if (jPermissao.optString("contatoLocal").contains("visualizar")) {
				jSecao = new IgrejaContLogica(connection).seleciona(igreja);
				if (!jSecao.getString("errorCode").equals("0")) return jSecao;
				if (!jSecao.isNull("contatoLocal")) jLocal.put("contatoLocal", jSecao.getJSONArray("contatoLocal"));
			}
			if (jPermissao.optString("documentoLocal").contains("visualizar")) {
				jSecao = new IgrejaDocumLogica(connection).seleciona(igreja);
				if (!jSecao.getString("errorCode").equals("0")) return jSecao;
				if (!jSecao.isNull("documentoLocal")) jLocal.put("documentoLocal", jSecao.getJSONArray("documentoLocal"));
			}
			if (jPermissao.optString("responsavelLocal").contains("visualizar")) {
				jSecao = dao.buscaResponsavelLocalNew(igreja);
				if (!jSecao.getString("errorCode").equals("0")) return jSecao;
				if (!jSecao.isNull("responsavelLocal")) jLocal.put("responsavelLocal", jSecao.getJSONArray("responsavelLocal"));
			}
			if (jPermissao.optString("anexoDocumentosLocal").contains("visualizar")) {
				IgrejaAnexoForm anexo = new IgrejaAnexoForm();
				anexo.setCod_igreja(igreja.getCod_igreja());
				jSecao = new IgrejaAnexoDAO(connection).buscarAnexos(anexo);
				if (!jSecao.getString("errorCode").equals("0")) return jSecao;
				if (!jSecao.isNull("anexoDocumentosLocal")) jLocal.put("anexoDocumentosLocal", jSecao.getJSONArray("anexoDocumentosLocal"));
			}
			// The "fotosLocal" permission also covers the cover photo, which is fetched right
			// after the gallery.
			if (jPermissao.optString("fotosLocal").contains("visualizar")) {
				jSecao = new IgrejaFotoDAO(connection).BuscaFotos(igreja);
				if (!jSecao.getString("errorCode").equals("0")) return jSecao;
				if (!jSecao.isNull("fotosLocal")) jLocal.put("fotosLocal", jSecao.getJSONArray("fotosLocal"));
				
				jSecao = new IgrejaFotoCapaDAO(connection).buscaFotoCapa(igreja);
				if (!jSecao.getString("errorCode").equals("0")) return jSecao;
				if (!jSecao.isNull("fotoCapa")) jLocal.put("fotoCapa", jSecao.getJSONObject("fotoCapa"));
			}
			if (jPermissao.optString("videosLocal").contains("visualizar")) {
				jSecao = new IgrejaVideoLogica(connection).seleciona(igreja);
				if (!jSecao.getString("errorCode").equals("0")) return jSecao;
				if (!jSecao.isNull("videosLocal")) jLocal.put("videosLocal", jSecao.getJSONObject("videosLocal"));
			}
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("local", jLocal);
		} catch (SQLException e) {
			j.put("errorCode", "301");
			j.put("errorDesc", "Erro: IgrejaLogica.seleciona(). Erro na busca");
			System.out.println("IgrejaLogica.seleciona()" + e);
		}
		return j;
	}
	
	public JSONObject filtra(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;
		
		// Drops an empty name pattern from the filter. For example,
		// {"a":"x","igreja_iurd.nome":"%%"} becomes {"a":"x"}. The match needs the leading comma,
		// so it only removes the pair when another key comes before it.
		if (igreja.getWhereClause()!= null && !igreja.getWhereClause().equals("{}")){
			igreja.setWhereClause(igreja.getWhereClause().replace(",\"igreja_iurd.nome\":\"%%\"", ""));
		}

		return dao.filtra(igreja);
	}
	
	public JSONObject bloquear(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;			
		
		// Blocking needs "bloquear" somewhere in the permission text. Otherwise error 199 is added
		// to the shared j.
		if (igreja.getPermissao().contains("bloquear")){			
			j = dao.bloquear(igreja);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			System.out.println("IgrejaDAO.seleciona().  Usuario SEM permissao para Bloquear Local");
		}										
		return j;
	}

	public JSONObject fechar(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;			
		
		// Closing a local is allowed under the "editar" permission.
		if (igreja.getPermissao().contains("editar")){			
			j = dao.fechar(igreja);
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
			System.out.println("IgrejaDAO.seleciona().  Usuario SEM permissao para Fechar Local");
		}										
		return j;
	}

	/**
	 * No permission check happens here; the DAO receives the form as it is.
	 */
	public JSONObject selecionaComPermissao(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;	
		return dao.selecionaComPermissao(igreja);				
	}
}
