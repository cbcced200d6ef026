/*
 * Saves and reads logradouro types whose description is kept once per language, through
 * TipoLogradouroDAO on the given connection. salva maps the form's data onto the bean and takes
 * the per-language descriptions from den_tip_logradouro. It draws a new code from dao.geraId when
 * the form carries 0, then inserts or updates one row per language before attaching an audit
 * record. estruturaObjeto returns an empty template built from the languages IdiomaDAO lists,
 * seleciona requires "visualizar", and filtra hands back the DAO reply.
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.TipoLogradouroForm;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.jdbc.dao.TipoLogradouroDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoLogradouroLogica implements ILogica {

	private Connection connection;
	private String audit_tipo; 
	JSONObject j = new JSONObject();
	TipoLogradouroDAO dao;
	Simplifying s = new Simplifying();
	
	public TipoLogradouroLogica(Connection connection) throws SQLException {
		this.connection = connection;
		dao = new TipoLogradouroDAO(this.connection);
	}
	

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		TipoLogradouroForm tipoLog = (TipoLogradouroForm)form;
		// Both are cleared first so that keys or an audit type left by an earlier salva on this
		// instance do not carry into this reply; with an empty den_tip_logradouro object the loop
		// never runs and the text reads "DE null NO".
		j = new JSONObject();
		audit_tipo = null;
		
		//Obtendo as denominacoes por idioma <den_tip_logradouro>
		JSONObject jTipo = new JSONObject(tipoLog.getData()).getJSONObject("den_tip_logradouro");

		//Passando demais campos JSON para Beans via metodo
		tipoLog = s.JsonToBean(tipoLog, new JSONObject(tipoLog.getData()));
		
		//carrega os idiomas informados em <den_tip_logradouro> para <names>
		String[] names = JSONObject.getNames(jTipo);
		
		//TipoLogradouroform.getCodigo() == 0 se for validacao de inserir tipo
		if(tipoLog.getCod_tip_logradouro() == 0)
			tipoLog.setCod_tip_logradouro(dao.geraId());
			
		//examina se o tipo ja existe nos idiomas, faz alteracao,
		//se nao existir nos idiomas cadastra para o idioma
		for(int i=0; i<jTipo.length() ; i++) 
		{
			// One form per language carries the shared code, the language key as cod_language and
			// that language's description; the outer tipoLog supplies only the code, the user and
			// the permissions.
			TipoLogradouroForm tipoLogradouroForm  = new TipoLogradouroForm();
			tipoLogradouroForm.setCod_tip_logradouro(tipoLog.getCod_tip_logradouro());
			tipoLogradouroForm.setDen_tip_logradouro(jTipo.getString(names[i]));
			tipoLogradouroForm.setCod_language(names[i]);
			tipoLogradouroForm.setCod_usuario(tipoLog.getCod_usuario());
			
			// Trimming makes " " count as empty; returning here leaves rows already saved for
			// earlier languages in place, as do the 199 returns further down.
			if(tipoLogradouroForm.getDen_tip_logradouro() == null || tipoLogradouroForm.getDen_tip_logradouro().trim().length() <= 0)
			{
				j.put("errorCode", 120);
				j.put("errorDesc", "Erro: Verifique campos vazios.");
				return j;
			}
			else
			{
				if( dao.isEntidadeExiste(tipoLogradouroForm) )
				{
					if(tipoLog.getPermissao().contains("editar"))
					{
						// j becomes the reply of the latest DAO call, so after two languages the
						// caller sees only the second reply plus the audit entry.
						j = dao.altera(tipoLogradouroForm);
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
				    if(tipoLog.getPermissao().contains("inserir"))
				    {
				    	j = dao.insere(tipoLogradouroForm);
						audit_tipo = "INCLUSAO";
					}
					else
					{
						j.put("errorCode", "199");
						j.put("errorDesc", "ACAO NAO PERMITIDA");
						return j;
					}
				}
			}
		}
		
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo",tipoLog.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria",tipoLog.getModulo_auditoria());
		jAuditoria.put("endereco_ip",tipoLog.getEndereco_ip());
		jAuditoria.put("cod_usuario", tipoLog.getCod_usuario());
		jAuditoria.put("texto_auditoria", new StringBuilder("REALIZADA A OPERACAO DE ").append(audit_tipo).append(" NO TIPO DO LOGRADOURO.").toString());
		jAuditoria.put("campos", new StringBuilder("COD_TIP_LOGRADOURO:").append(tipoLog.getCod_tip_logradouro())
										.append("; DEN_TIP_LOGRADOURO:").append(tipoLog.getDen_tip_logradouro())
										.append("; COD_LANGUAGE:").append(tipoLog.getCod_language()).toString());
		// The audit record goes into a JSON array under "auditoria" on that last reply.
		j.append("auditoria", jAuditoria);
		
		return j;
	}

	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TipoLogradouroForm tipo = (TipoLogradouroForm)form;
        
        if (tipo.getPermissao()!=null && tipo.getPermissao().contains("visualizar")) 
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
		TipoLogradouroForm tipo = (TipoLogradouroForm)form;
		j = dao.filtra(tipo);
		
		return j;
    
	}


	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		// ESTRUTURANDO OBJETO JSON

		// CONSULTA BANCO FILTRANDO POR IDIOMAS DO SISTEMA
		try{
			// Obtendo idiomas do sistema
		JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
		JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
		
		JSONObject json = new JSONObject();
		JSONObject jsonTipo = new JSONObject();
		
		//Montando estrutura json de idiomas
		for(int i=0; i<jIdiomas.length(); i++)
		{
			// With idiomas ["pt","es"] this builds
			// {"den_tip_logradouro":{"pt":"","es":""},"cod_tip_logradouro":""}; json is put by
			// reference, so putting it again on each pass keeps the same map.
			json.put(jIdiomas.getString(i),"");
			
			jsonTipo.put("den_tip_logradouro", json);
		}
		jsonTipo.put("cod_tip_logradouro","");

        j.put("errorCode", "0");
        j.put("errorDesc", "Sucesso");
        j.put("data", jsonTipo);
		}
		catch(Exception e)
		{
            // Errors from IdiomaDAO or a missing "idiomas" array become code 302 on j with a
            // console line instead of propagating.
            j.put("errorCode", 302);
            j.put("errorDesc", "Erro: TipoLogradouroDAO.estruturaObjeto(). Erro de Sintaxe.");
            System.out.println("TipoLogradouroDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}
}
