package br.com.dordaRen.Membro.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroCondForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroCondDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe responsavel por controlar a logica de negocio da entidade <b>MembroCond.</b>.
 */
public class MembroCondLogica implements ILogica {
	
// ATRIBUTO =================================================================================================
	
	private Connection connection;

	private String audit_tipo;
	
	JSONObject j = new JSONObject();
	
	MembroCondDAO dao;
	
	Simplifying s = new Simplifying();
	
// METODO ===================================================================================================
	
	/**
	 * Metodo construtor da classe.
	 * @param Connection connection - Connectao ja estabelecida com o banco de dados.
	 * @throws SQLException Retorna o erro ocorrido na manipulacao do banco de dados.
	 */
	public MembroCondLogica(Connection connection) throws SQLException {
		this.connection = connection;
		this.dao = new MembroCondDAO(connection);
	}

	/**
	 * data holds den_cond_membro as an object keyed by language code. One row is inserted or
	 * updated for each key, all sharing cod_cond_membro.
	 */
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {				
		//Receber os Parâmetros
		MembroCondForm membroCond = (MembroCondForm) form;
		//Transformar de JSON para FORM
		JSONObject jCond = new JSONObject(membroCond.getData()).getJSONObject("den_cond_membro");
		// Fills the outer form from the same JSON, so getCod_usuario and the audit fields come
		// from data.
		membroCond = s.JsonToBean(membroCond, new JSONObject(membroCond.getData()));
		//Instanciar array com os nomes dos atributos
		String[] names = JSONObject.getNames(jCond);
		
		// A missing key, JSON null or an empty string takes a new id.
		if(new JSONObject(membroCond.getData()).isNull("cod_cond_membro")
				|| new JSONObject(membroCond.getData()).optString("cod_cond_membro").isEmpty()) {
			membroCond.setCod_cond_membro(dao.geraId());
		}
			
		//Percorrer o array de nomes para ler cada linguagem do jCond
		for(int i=0;i<jCond.length();i++) {
			//criar composto para criar uma array de idiomas
			MembroCondForm membroCondForm = new MembroCondForm();
			//preencher composto
			membroCondForm.setCod_cond_membro(membroCond.getCod_cond_membro());
			//selecionar o conteudo do idioma
			membroCondForm.setDen_cond_membro(jCond.getString(names[i]));
			//pegar o nome do idioma
			membroCondForm.setCod_language(names[i]);
			membroCondForm.setCod_usuario(membroCond.getCod_usuario());
			
			//verificar estado de insercao ou alteracao
			if(dao.isEntidadeExiste(membroCondForm)) {
				// A row is written only if the permission string contains "editar" or "inserir".
				// Otherwise the language is skipped and j keeps its previous content.
				if(membroCond.getPermissao().contains("editar")) {
					// j is replaced on every language, so only the last write's result is
					// returned.
					j = dao.altera(membroCondForm);
					this.audit_tipo = "ALTERACAO";
				}
			}else
				if(membroCond.getPermissao().contains("inserir")) {
					j = dao.insere(membroCondForm);
					this.audit_tipo = "INCLUSAO";
				}
			
		}
		
		//AUDITORIA
		JSONObject jAuditoria 	= new JSONObject();
		
		jAuditoria.put("modulo", 				membroCond.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria", 		membroCond.getModulo_auditoria());
		jAuditoria.put("endereco_ip", 			membroCond.getEndereco_ip());
		jAuditoria.put("cod_usuario", 			membroCond.getCod_usuario());
		// If no row was written, audit_tipo keeps its earlier value, which is null on a new
		// instance.
		jAuditoria.put("texto_auditoria", 		"REALIZADA A OPERACAO DE "+this.audit_tipo+" NA CONDICAO DO MEMBRO.") ;
		jAuditoria.put("campos", 				"COD_COND_PASTOR:" 	+ membroCond.getCod_cond_membro() 		+ "; "
													+ "CONDICAO:" 		+ membroCond.getDen_cond_membro()    	+ "; "
													+ "COD_LANGUAGE:" 	+ membroCond.getCod_language()); 
		 					
		j.append("auditoria", jAuditoria);
		
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		MembroCondForm membroCond = (MembroCondForm) form; 
		// A null permission is treated as no permission.
		if(membroCond.getPermissao() != null && membroCond.getPermissao().contains("visualizar")){
			return dao.seleciona(form);
		}else {
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA"); 
		}
		return j; 
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		MembroCondForm membroCond = (MembroCondForm) form;
		
		j = dao.filtra(membroCond);
		
		return j;
	}
	
	/**
	 * Returns an empty template: one "" per system language under den_cond_membro and an empty
	 * cod_cond_membro. The caller can fill it and send it back to salva.
	 */
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		try {
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonCondicao = new JSONObject();
			
			for(int i = 0; i < jIdiomas.length(); i++) {
				json.put(jIdiomas.getString(i), "");
				jsonCondicao.put("den_cond_membro",json);
			}
			jsonCondicao.put("cod_cond_membro", "");
			
			j.put("errorCode", "0");
	        j.put("errorDesc", "Sucesso");
	        j.put("data", jsonCondicao);
		}catch(Exception e) {
			j.put("errorCode", 302);
	        j.put("errorDesc", "Erro: MembroCondDAO.estruturaObjeto(). Erro de Sintaxe.");
	        System.out.println("MembroCondDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		
		return j;
	}

}
