/*
 * Maintains negative-history types whose description is stored once per language, through
 * TipoHistoricoNegativoDAO on the given connection. salva reads the per-language descriptions from
 * the den_tip_historico object in the form's data and assigns a new code when the form carries 0.
 * It then saves one row per language behind "editar" or "inserir" and appends an audit record to
 * the last DAO reply. estruturaObjeto builds an empty template keyed by the system languages from
 * IdiomaDAO, and seleciona requires "visualizar".
 */
package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.TipoHistoricoNegativoForm;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.jdbc.dao.TipoHistoricoNegativoDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoHistoricoNegativoLogica implements ILogica {

	private Connection connection;
	private String audit_tipo; 
	JSONObject j = new JSONObject();
	TipoHistoricoNegativoDAO dao;
	Simplifying s = new Simplifying();
	
	public TipoHistoricoNegativoLogica(Connection connection) throws SQLException {
		this.connection = connection;
		dao = new TipoHistoricoNegativoDAO(this.connection);
	}
	

	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		TipoHistoricoNegativoForm tipo = (TipoHistoricoNegativoForm)form;
		
		//Obtendo as denominacoes por idioma <den_tip_historico>
		JSONObject jTipo = new JSONObject(tipo.getData()).getJSONObject("den_tip_historico");

		//Passando demais campos JSON para Beans via metodo
		tipo = s.JsonToBean(tipo, new JSONObject(tipo.getData()));
		
		//carrega os idiomas informados em <den_tip_historico> para <names>
		String[] names = JSONObject.getNames(jTipo);
		
		//TipoHistoricoNegativoform.getCodigo() == 0 se for validacao de inserir tipo
		if(tipo.getCod_tip_historico() == 0)
			tipo.setCod_tip_historico(dao.geraId());
			
		//examina se o tipo ja existe nos idiomas, faz alteracao,
		//se nao existir nos idiomas cadastra para o idioma
		for(int i=0; i<jTipo.length() ; i++) 
		{
			// Each language gets its own form with the shared code; for
			// {"pt":"Protesto","en":"Protest"} and cod 0, one geraId value, say 7, yields rows (7,
			// pt) and (7, en), visited in the order JSONObject.getNames gives, which need not
			// match the input.
			TipoHistoricoNegativoForm tipoHistoricoNegativoForm  = new TipoHistoricoNegativoForm();
			tipoHistoricoNegativoForm.setCod_tip_historico(tipo.getCod_tip_historico());
			tipoHistoricoNegativoForm.setDen_tip_historico(jTipo.getString(names[i]));
			tipoHistoricoNegativoForm.setCod_language(names[i]);
			tipoHistoricoNegativoForm.setCod_usuario(tipo.getCod_usuario());
			
			// A blank description stops the loop with 120, but languages handled in earlier
			// iterations have already gone to the DAO; the same holds for the 199 returns below.
			if(tipoHistoricoNegativoForm.getDen_tip_historico() == null || tipoHistoricoNegativoForm.getDen_tip_historico().trim().length() <= 0)
			{
				j.put("errorCode", 120);
				j.put("errorDesc", "Erro: Verifique campos vazios.");
				return j;
			}
			else
			{
				// The DAO is asked about each language's form separately, so one call can update
				// some languages and insert others.
				if( dao.isEntidadeExiste(tipoHistoricoNegativoForm) )
				{
					if(tipo.getPermissao().contains("editar"))
					{
						// Each iteration replaces j with the DAO reply, so only the last
						// language's reply is returned, and audit_tipo records the last operation.
						j = dao.altera(tipoHistoricoNegativoForm);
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
				    if(tipo.getPermissao().contains("inserir"))
				    {
				    	j = dao.insere(tipoHistoricoNegativoForm);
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
		jAuditoria.put("modulo",tipo.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria",tipo.getModulo_auditoria());
		jAuditoria.put("endereco_ip",tipo.getEndereco_ip());
		jAuditoria.put("cod_usuario", tipo.getCod_usuario());
		jAuditoria.put("texto_auditoria", new StringBuilder("REALIZADA A OPERACAO DE ").append(audit_tipo).append(" NO TIPO DE HISTORICO NEGATIVO.").toString());
		jAuditoria.put("campos", new StringBuilder("COD_TIP_HISTORICO:").append(tipo.getCod_tip_historico())
										.append("; DEN_TIP_HISTORICO:").append(tipo.getDen_tip_historico())
										.append("; COD_LANGUAGE:").append(tipo.getCod_language()).toString());
		// audit_tipo is not reset in this method, so with an empty den_tip_historico object the
		// loop never runs and the text carries the previous call's value, or null on a new
		// instance.
		j.append("auditoria", jAuditoria);
		
		return j;
	}

	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		TipoHistoricoNegativoForm tipo = (TipoHistoricoNegativoForm)form;
        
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
		TipoHistoricoNegativoForm tipo = (TipoHistoricoNegativoForm)form;
		j = dao.filtra(tipo);
		
		return j;
    
	}

	public JSONObject buscaDinamica(ActionForm form) throws JSONException, SQLException {
		TipoHistoricoNegativoForm tipo = (TipoHistoricoNegativoForm)form;
		j = dao.buscaDinamica(tipo);
		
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
			// With idiomas ["pt","en"] the result is
			// {"den_tip_historico":{"pt":"","en":""},"cod_tip_historico":""}; with no languages
			// den_tip_historico is left out.
			json.put(jIdiomas.getString(i),"");
			
			jsonTipo.put("den_tip_historico", json);
		}
		jsonTipo.put("cod_tip_historico","");

		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		j.put("data", jsonTipo);
		}
		catch(Exception e)
		{
            // Any failure reading the languages or building the template becomes code 302 on j and
            // a console line instead of an exception.
            j.put("errorCode", 302);
            j.put("errorDesc", "Erro: TipoHistoricoNegativoDAO.estruturaObjeto(). Erro de Sintaxe.");
            System.out.println("TipoHistoricoNegativoDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}
}
