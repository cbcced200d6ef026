/*
 * Saves, reads and searches education-level records whose name is kept per system language, and
 * builds an empty template for the client. salva gives a new entry an id and then writes one row
 * per language code found under "den_nivel_instr". The insert or update choice depends on whether
 * the row exists and on the permission text, and the call finishes with an audit entry. The shared
 * field j carries either the last DAO response or the error keys added to it.
 */
package br.com.dordaRen.Pessoa.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.jdbc.dao.IdiomaDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.NivelInstrForm;
import br.com.dordaRen.Pessoa.jdbc.dao.NivelInstrDAO;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NivelInstrLogica implements ILogica {	
	
	private Connection connection;
	private String audit_tipo;
	JSONObject j = new JSONObject();
	NivelInstrDAO dao;
	Simplifying s = new Simplifying();
	
	public NivelInstrLogica(Connection connection) throws SQLException{
		this.connection = connection;
		dao = new NivelInstrDAO(connection);		
	}
	
	public JSONObject salva(ActionForm form) throws JSONException {
		NivelInstrForm nivel = (NivelInstrForm) form;
		// The nested "den_nivel_instr" object maps language codes to names, for example
		// {"pt":"Superior","en":"Higher education"}. Its keys are read before JsonToBean fills the
		// form from the same payload.
		JSONObject jNivel = new JSONObject(nivel.getData()).getJSONObject("den_nivel_instr");
		nivel = s.JsonToBean(nivel, new JSONObject(nivel.getData()));
		String[] names = JSONObject.getNames(jNivel);
		
		// Code 0 marks a new entry. One id is generated here so that every language row shares it.
		if(nivel.getCod_nivel_instr() == 0){
			nivel.setCod_nivel_instr(dao.geraId());
		}
		
		// Each iteration builds a separate form carrying the shared code, one language key and its
		// text. It is then routed to update if the row exists, or to insert otherwise.
		for(int i=0; i < jNivel.length(); i++){
			 NivelInstrForm nivelInstrForm = new NivelInstrForm();
			 nivelInstrForm.setCod_nivel_instr(nivel.getCod_nivel_instr());
			 nivelInstrForm.setDen_nivel_instr(jNivel.getString(names[i]));
			 nivelInstrForm.setCod_language(names[i]);
			 nivelInstrForm.setCod_usuario(nivel.getCod_usuario());
			// A blank or missing translation stops the loop with error 120. Earlier languages in
			// the same call have already been saved.
			if(nivelInstrForm.getDen_nivel_instr() != null && nivelInstrForm.getDen_nivel_instr().trim().length() >0){
				if (dao.isEntidadeExiste(nivelInstrForm)) {
					if (nivel.getPermissao().contains("editar")) {
						j = dao.altera(nivelInstrForm);
						audit_tipo= "ALTERACAO";
					}
				} else {
					if (nivel.getPermissao().contains("inserir")) {
						j = dao.insere(nivelInstrForm);
						audit_tipo= "INCLUSAO";
					}
				}
			}else{
				j.put("errorCode", 120);
				j.put("errorDesc", "Erro: Verifique campos vazios.");
				return j;
			}
		}	
		// Audit text takes its operation type from audit_tipo as set by the last saved row. The
		// entry is appended under "auditoria" on the response.
		JSONObject jAuditoria = new JSONObject();
		jAuditoria.put("modulo",nivel.getModulo_auditoria());
		jAuditoria.put("modulo_auditoria",nivel.getModulo_auditoria());
		jAuditoria.put("endereco_ip",nivel.getEndereco_ip());
		jAuditoria.put("cod_usuario",nivel.getCod_usuario());
		jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " NO NIVEL DE INSTRUCAO.");
		jAuditoria.put("campos","COD_NIVEL_INSTRUCAO:"+nivel.getCod_nivel_instr()+"; DEN_NIVEL_INSTRUCAO:" + nivel.getDen_nivel_instr() + "; COD_LANGUAGE:" + nivel.getCod_language());
		j.append("auditoria", jAuditoria);
		return j;
		
	}
	

	public JSONObject seleciona(ActionForm form)throws JSONException {
		NivelInstrForm nivelInstr = (NivelInstrForm) form;
		// Viewing is allowed only when the permission string is present and contains "visualizar";
		// otherwise error 199 is returned in j.
		if(nivelInstr.getPermissao() != null && nivelInstr.getPermissao().contains("visualizar")){
			return dao.seleciona(form);
		}
		else{
			j.put("errorCode","199");
			j.put("errorDesc","ACAO NAO PERMITIDA");
			return j;
		}
	}
	
	public JSONObject filtra(ActionForm form) throws JSONException{
		NivelInstrForm nivelInstr = (NivelInstrForm) form;
		j = dao.filtra(nivelInstr);
		return j;
	}

	public JSONObject buscaDinamica(ActionForm form)throws JSONException, SQLException {
		NivelInstrForm nivelInstr = (NivelInstrForm) form;
		j = dao.buscaDinamica(nivelInstr);
		return j;
	}
	
	/**
	 * Returns {"den_nivel_instr":{<lang>:""...},"cod_nivel_instr":""} under "data" with errorCode
	 * "0", giving the client one empty field per system language.
	 */
	public JSONObject estruturaObjeto(ActionForm form)throws JSONException {
	
		try {
			JSONObject IdiomasSistema = new IdiomaDAO(connection).buscaIdiomasSistema();
			JSONArray jIdiomas = IdiomasSistema.getJSONArray("idiomas");
			JSONObject json = new JSONObject();
			JSONObject jsonNivel = new JSONObject();
			for(int i=0; i < jIdiomas.length(); i++){
				json.put(jIdiomas.getString(i), "");	
				jsonNivel.put("den_nivel_instr", json);
			}
			jsonNivel.put("cod_nivel_instr","");	
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");		
			j.put("data", jsonNivel);
		} catch (Exception e) {			
			// Any exception while loading languages is turned into error 302 in j instead of being
			// thrown.
			j.put("errorCode",302);
			j.put("errorDesc","Erro: NivelInstrDAO.estruturaObjeto(). Erro de Sintaxe.");
			System.out.println("NivelInstrDAO.estruturaObjeto(). Erro de Sintaxe.");
		}
		
		return j;
		
		
	}
}
