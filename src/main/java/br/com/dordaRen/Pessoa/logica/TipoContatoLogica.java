/*
 * Saves, selects, filters and searches contact types by turning a Struts form into DAO calls and
 * returning JSON results. salva reads a den_tip_contato object keyed by language code from the
 * form's JSON data. It writes one record per key, all sharing one code, and each write needs the
 * "editar" or "inserir" permission. It then appends an audit entry to the result. The field j
 * holds the response across calls, so a method that only adds keys to it can return keys left
 * there by an earlier call. estruturaObjeto builds an empty template with one blank name per
 * system language.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.TipoContatoForm;
import br.com.dordaRen.Pessoa.jdbc.dao.TipoContatoDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoContatoLogica implements ILogica{

	private Connection con;
	/**
	 * Set on each write inside the loop, so the audit text names the operation used for the last
	 * language.
	 */
	private String audit_tipo;
	JSONObject j=new JSONObject();
	TipoContatoDAO dao;
	Simplifying s = new Simplifying();

	public TipoContatoLogica(Connection con) throws SQLException{
		this.con=con;
		dao = new TipoContatoDAO(con);
	}

	@Override
	public JSONObject salva(ActionForm form) throws JSONException{
		TipoContatoForm tipo = (TipoContatoForm)form;
		JSONObject jTipo = new JSONObject(tipo.getData()).getJSONObject("den_tip_contato");
		tipo = s.JsonToBean(tipo, new JSONObject(tipo.getData()));
		String[] names = JSONObject.getNames(jTipo);
		// A code of 0 marks a new type; the id is generated once, before the loop, so every
		// language row gets the same code.
		if(tipo.getCod_tip_contato()==0)
			tipo.setCod_tip_contato( dao.geraId() );
		// um registro por idioma informado em den_tip_contato
		for(int i=0; i<jTipo.length(); i++){
			TipoContatoForm tipoContatoForm = new TipoContatoForm();
			tipoContatoForm.setCod_tip_contato( tipo.getCod_tip_contato() );
		// names[i] and jTipo.length() come from the same object, so each index picks one language
		// key and its text.
		tipoContatoForm.setDen_tip_contato( jTipo.getString(names[i]));
		tipoContatoForm.setMas_tip_contato( tipo.getMas_tip_contato() );
		tipoContatoForm.setFor_tip_contato( tipo.getFor_tip_contato() );
		tipoContatoForm.setCod_language( names[i] );
		tipoContatoForm.setCod_usuario( tipo.getCod_usuario() );

		// A blank name for any language ends the save at once; rows already written for earlier
		// languages are kept.
		if(tipoContatoForm.getDen_tip_contato() == null || tipoContatoForm.getDen_tip_contato().trim().length() <= 0){
			j.put("errorCode", 120);
			j.put("errorDesc", "Erro: Verifique campos vazios.");
			return j;
		}else{
			// An existing row is updated only with "editar", and a missing one is inserted only
			// with "inserir"; otherwise the method returns error 199.
			if(dao.isEntidadeExiste(tipoContatoForm)){
				if(tipo.getPermissao().contains("editar")){
					j	=	dao.altera(tipoContatoForm);
					audit_tipo = "ALTERACAO";
				}else{
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}else{
				if(tipo.getPermissao().contains("inserir")){
					j	=	dao.insere(tipoContatoForm);
					audit_tipo = "INCLUSAO";
				}else{
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}
		}
		}
		//Setores de auditoria		
		JSONObject jAuditoria=new JSONObject();
		jAuditoria.put("modulo"					, tipo.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria"		, tipo.getModulo_auditoria());
		jAuditoria.put("endereco_ip"			, tipo.getEndereco_ip());
		jAuditoria.put("cod_usuario"			, tipo.getCod_usuario());
		jAuditoria.put("texto_auditoria"		, "REALIZADA A OPERACAO DE "+audit_tipo+" NO TIPO DE CONTATO.");
		jAuditoria.put("campos"					, "COD_TIP_CONTATO:"		+tipo.getCod_tip_contato()
		+"; DEN_TIP_CONTATO:"			+tipo.getDen_tip_contato()
		+"; SEQ_APRESENTACAO:"			+tipo.getSeq_apresentacao()
		+"; COD_LANGUAGE:"			+tipo.getCod_language()
		);
		// append adds jAuditoria to an array under "auditoria" in the DAO's result.
		j.append("auditoria",jAuditoria);
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {		
		TipoContatoForm tipoContato = (TipoContatoForm)form;
		// A null permission string is refused in the same way as one without "visualizar".
		if(tipoContato.getPermissao() != null && tipoContato.getPermissao().contains("visualizar")){
			return dao.seleciona(form);
		}
		j.put("errorCode", "199");
		j.put("errorDesc", "ACAO NAO PERMITIDA");
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		TipoContatoForm	tipoContato	= (TipoContatoForm)form;
		j	=	dao.filtra(tipoContato);
		return j;
	}

	public JSONObject buscaDinamica(ActionForm form) throws JSONException, SQLException {
		TipoContatoForm	tipoContato	= (TipoContatoForm)form;
		j	=	dao.buscaDinamica(tipoContato);
		return j;
	}

	/**
	 * @category metodos_de_logica_de_estruturacao
	 * @param form
	 * @return JSONObject => {
	 * 		cod_tip_contato: '',
	 * 		seq_tip_contato: '',
	 * 		den_tip_contato: {
	 * 			(um campo vazio por idioma do sistema)
	 * 		}
	 * }
	 * 
	 * @throws JSONException
	 * @throws SQLException
	 */
	public JSONObject estruturaObjeto(ActionForm form) throws JSONException, SQLException {
		try{
			JSONObject IdiomasSistema = new IdiomaDAO(con).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();	//	campo traduzido
			JSONObject jsonTipoContato = new JSONObject();
			for(int i=0; i<jIdiomas.length(); i++){
				// With languages pt and en this gives den_tip_contato = {pt: "", en: ""}.
				json.put(jIdiomas.getString(i),"");
				jsonTipoContato.put("den_tip_contato", json);
			}
			jsonTipoContato.put("cod_tip_contato", "");
			jsonTipoContato.put("seq_tip_contato", "");
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", jsonTipoContato);
		}catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: TipoContatoLogica.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("TipoContatoLogica.estruturaObjeto(). Erro de Sintaxe.");
		}
		return j;
	}
}
