package br.com.SYDEVO.logica;

import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.form.RegiaoForm;
import br.com.SYDEVO.jdbc.dao.RegiaoDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class RegiaoLogica implements ILogica {

	private Connection connection;
	private String audit_tipo;
	JSONObject j = new JSONObject();
	private RegiaoDAO dao;
	Simplifying s = new Simplifying();

	public RegiaoLogica(Connection connection) {
		this.connection = connection;
		dao = new RegiaoDAO(connection);
	}

	/**
	 * <p>
	 * <b>Descricao:</b>
	 * <p>
	 * Recebe um form da camada de controle e chama o metodo de insercao ou
	 * atualizacao na camada dao, dependendo do resultado de verificacao da
	 * existencia do elemento de acordo com o identificador
	 * 
	 * Alem disso, ele monta os dados da operacao para a auditoria
	 * 
	 * @return JSONObject - Retorna um objeto JSON (JSONObject, da lib org.json),
	 *         com as variaveis necessarias para a camada de controle
	 * @throws JSONException
	 */
	@Override
	public JSONObject salva(ActionForm form) throws JSONException {
		RegiaoForm regiaoForm = (RegiaoForm) form;

		// Passando campos JSON para Beans via metodo
		regiaoForm = s.JsonToBean(regiaoForm, new JSONObject(regiaoForm.getData()));

		try {
			if (dao.isEntidadeExiste(regiaoForm)) {
				if (regiaoForm.getPermissao().contains("editar")) {
					j = dao.altera(regiaoForm);
					audit_tipo = "ALTERACAO";
				} else {
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			} else {
				if (regiaoForm.getPermissao().contains("inserir")) {
					regiaoForm.setCod_regiao(dao.geraId(regiaoForm));
					j = dao.insere(regiaoForm);
					audit_tipo = "INCLUSAO";
				} else {
					j.put("errorCode", "199");
					j.put("errorDesc", "ACAO NAO PERMITIDA");
					return j;
				}
			}
			
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("cod_pais", regiaoForm.getCod_pais());
			jAuditoria.put("cod_estado", regiaoForm.getCod_estado());
			jAuditoria.put("cod_area", regiaoForm.getCod_area());
			jAuditoria.put("cod_regiao", regiaoForm.getCod_regiao());
			jAuditoria.put("modulo", regiaoForm.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", regiaoForm.getModulo_auditoria());
			jAuditoria.put("endereco_ip", regiaoForm.getEndereco_ip());
			jAuditoria.put("cod_usuario", regiaoForm.getCod_usuario());
			jAuditoria.put("texto_auditoria",
					new StringBuilder("REALIZADA A OPERACAO DE ").append(audit_tipo).append(" NA AREA.").toString());
			jAuditoria.put("campos", new StringBuilder("COD_PAIS:").append(regiaoForm.getCod_pais())
					.append("; COD_ESTADO: ").append(regiaoForm.getCod_estado())
					.append("; COD_AREA: ").append(regiaoForm.getCod_area())
					.append("; COD_REGIAO: ").append(regiaoForm.getCod_regiao())
					.append("; DEN_REGIAO:").append(regiaoForm.getDen_regiao())
					.append("; COD_TIPO_LOCAL:").append(regiaoForm.getCod_tipo_local())
					.append("; COD_TIPO_REGIAO:").append(regiaoForm.getCod_tip_regiao())
					.append("; COD_LANGUAGE:").append(regiaoForm.getCod_language()).toString());
			j.append("auditoria", jAuditoria);
			
		} catch (Exception e) {
			j.put("errorCode", 120);
            j.put("errorDesc", "Erro: Verifique campos vazios (Auditoria).");
		}
		return j;
	}
	
	/**
	 * <p><b>Descricao:</b>
	 * <p>Recebe um form preenchido da camada de aplicacao e repassa para a consulta no DAO
	 *
	 * eh verificado se a informacao possui o campo <b>permissao</b> preenchido no form, significando que o
	 * usuario possui permissao para executar essa funcao
	 *
	 * @return JSONObject - Retorna um objeto JSON (JSONObject, da lib org.json), com as variaveis necessarias para a camada de controle
	 * @throws JSONException Caso haja algum erro na formatacao de JSON
	*/
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		RegiaoForm regiaoForm = (RegiaoForm) form;
		if (regiaoForm.getPermissao() != null && regiaoForm.getPermissao().contains("visualizar")) {
			return dao.seleciona(form);
		} else {
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		return j;
	}

	/**
	 * <p><b>Descricao:</b>
	 * <p>Repassa o form para o filtro da camada dao.
	 * 
	 * <p>Esse metodo <b>nao</b> utiliza permissao
	 *
	 * @return JSONObject - Retorna um objeto JSON (JSONObject, da lib org.json), com as variaveis necessarias para a camada de controle
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		RegiaoForm regiaoForm = (RegiaoForm) form;
		return dao.filtra(regiaoForm);
	}
	
	/**
	 * <p><b>Descricao:</b> Busca na camada dao as regioes com local e permissao do usuario.
	 *
	 * @return Retorna o JSON da camada dao. Caso o form nao possua permissao de localidade,
	 * retorna erro 199 (acao nao permitida).
	 */
	public JSONObject listaRegiaoComLocalEPermissao(ActionForm form) throws JSONException {
		RegiaoForm regiaoForm = (RegiaoForm) form;
		if (regiaoForm.getPermissaoLocalidade() != null) {
			return dao.listaRegiaoComLocalEPermissao(regiaoForm);
		} else {
			j.put("errorCode", "199");
			j.put("errorDesc", "ACAO NAO PERMITIDA");
		}
		return j;
	}


	public JSONObject estruturaObjeto(ActionForm form) throws JSONException {
		JSONObject json = new JSONObject();

		json.put("cod_pais","");
		json.put("cod_estado","");
		json.put("cod_regiao","");
		json.put("den_regiao","");
		json.put("cod_tip_regiao","");
		json.put("cod_tipo_local","");
		json.put("cod_area","");

		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		j.put("regiao", json);
		
		return j;
	}
}
