/*
 * Creates, removes or fetches saved filters through FiltroSalvoDAO, chosen by the acao code after
 * the token step and the user check. When the DAO result carries a campos field, the action folds
 * it into an audit record built from the user, IP and audit module. That record is appended under
 * auditoria and campos is dropped before the JSON is written out.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.FiltroSalvoForm;
import br.com.SYDEVO.jdbc.dao.FiltroSalvoDAO;
import br.com.SYDEVO.utils.Criptografia;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class FiltroSalvoAction extends Action {

	public ActionForward execute(ActionMapping map, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		java.sql.Connection connection = (java.sql.Connection) request
				.getAttribute("connection");

		// Pega o formulario
		FiltroSalvoForm filtro = (FiltroSalvoForm) form;
		FiltroSalvoDAO filtroSalvoDAO = new FiltroSalvoDAO(connection);
		JSONObject jsonObject = new JSONObject();
		JSONObject jAuditoria;
		
		// Filled only for create and remove; a fetch leaves it empty, so an audit text built then
		// would read "REALIZADA A OPERACAO DE .".
		String audit_tipo = "";
		Date data = new Date(System.currentTimeMillis());
		
		if(!filtro.getToken().toString().equals("null")) {
			Criptografia criptografia = new Criptografia();
			filtro = criptografia.permissaoToform(filtro, filtro.getToken());
		}
		
		System.out
				.println("ACTION FAVORITOS.DO [ACAO:"+ filtro.getAcao() +" - USER:" + filtro.getCod_usuario()
						+ "] versao. 20130422.01 - " + data);

		if (filtro.getCod_usuario() == null) {
			jsonObject.put("errorCode", 101);
			jsonObject.put("errorDesc", "Nao Existe usuario na sessao , contatar o DTI");
			response.getWriter().write(jsonObject.toString());
			return null;
		}
		
		// IP and module are set before the DAO call so they reach both the DAO and the audit
		// record below.
		filtro.setEndereco_ip(request.getRemoteAddr());
		filtro.setModulo_auditoria("FILTRO SALVO");
		switch (filtro.getAcao()) {

		case 1: {
			// Criar
			jsonObject = filtroSalvoDAO.incluirFiltro(filtro);
			jsonObject.put("transaction", true);
			audit_tipo = "INCLUSAO DE FILTRO";
			break;
		}

		case 3: {
			// Excluir
			jsonObject = filtroSalvoDAO.removerFiltro(filtro);
			jsonObject.put("transaction", true);
			audit_tipo = "REMOCAO DE FILTRO";
			break;
		}

		case 5: {
			// Buscar
			jsonObject = filtroSalvoDAO.buscarFiltro(filtro);
			break;
		}
		};
		
		// Auditoria ( Aqui vai ser so o campo do auditoria ) campo campos 
		if(!jsonObject.isNull("campos")){
			jAuditoria = new JSONObject();
			jAuditoria.put("modulo", filtro.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", filtro.getModulo_auditoria());
			jAuditoria.put("endereco_ip", filtro.getEndereco_ip());
			jAuditoria.put("cod_usuario", filtro.getCod_usuario());
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo+".");
			jAuditoria.put("campos", jsonObject.getString("campos"));
			// append stores jAuditoria in a JSONArray under auditoria, creating the array when the
			// key is absent; removing campos afterwards keeps it from also appearing at the top
			// level.
			jsonObject.append("auditoria", jAuditoria);
			jsonObject.remove("campos");
		}
		// Envia a resposta
		response.getWriter().write(jsonObject.toString());
		return null;
	}

}
