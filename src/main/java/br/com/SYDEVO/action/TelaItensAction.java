/*
 * Dispatches screen-item requests to TelaItensLogica and writes its JSON reply. The user code
 * comes from the session attribute "user", and an encrypted token, when sent, then replaces the
 * form. The IP and audit module "CADASTROS" are set after that.
 */
package br.com.SYDEVO.action;

import br.com.SYDEVO.form.TelaItensForm;
import br.com.SYDEVO.logica.TelaItensLogica;
import br.com.SYDEVO.utils.Criptografia;

import java.sql.Connection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class TelaItensAction extends Action {

    @Override
    public ActionForward execute(ActionMapping map, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

		Connection connection =  (Connection) request.getAttribute("connection");
    	
    	JSONObject jsonObject = new JSONObject();	
    	// Classe propria do modulo;
		TelaItensLogica logica = new TelaItensLogica(connection);
		TelaItensForm tela = (TelaItensForm) form;
		Date data = new Date(System.currentTimeMillis());

		// recupera o ID do usuario da sessao
		tela.setCod_usuario((String) request.getSession().getAttribute("user"));
		System.out.println(new StringBuilder().append("ACTION TELAITENS.DO [ACAO:").append(tela.getAcao()).append(" - USER:").append(tela.getCod_usuario()).append("] versao. 20130917.01 - ").append(data).toString());
    	
    	// getToken() must be non-null, and only the text "null" skips decoding. This runs after
    	// the session user is set, and the form returned here is the one the rest of the method
    	// uses.
    	if (!tela.getToken().toString().equals("null")) {
            Criptografia criptografia = new Criptografia();
            tela = criptografia.permissaoToform(tela, tela.getToken());
    	}
		
    	tela.setEndereco_ip(request.getRemoteAddr());

    	tela.setModulo_auditoria("CADASTROS");
		
		// Acao values other than 1, 3 and 5 leave the reply as "{}".
		switch (tela.getAcao()) {
			case 1: // salvar
					jsonObject = logica.salva(tela);
					// getString throws if the logic result lacks errorCode. transaction=true is
					// added only when errorCode is "0".
					if(jsonObject.getString("errorCode").equals("0")){
						jsonObject.put("transaction", true);
					}
					break;
			case 3: // selecionar
					jsonObject = logica.seleciona(tela);
					break;
			case 5: // filtrar
					jsonObject = logica.filtra(tela);
					break;
		}

		response.getWriter().write(jsonObject.toString());
        return null;
    }
}
