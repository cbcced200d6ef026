/*
 * Struts action that transfers a worker and accepts or cancels a transfer. It applies the optional
 * token and builds https image and photo URLs for e-mails from the request URL. Before dispatching
 * on acao to TransferenciaObreiroLogica, it fills in the language from the session and requires a
 * user code. When the logic result contains "campos", those fields are moved into an "auditoria"
 * entry that describes the operation.
 */
package br.com.dordaRen.Obreiro.action;

import br.com.SYDEVO.utils.Criptografia;
import br.com.dordaRen.Obreiro.form.TransferenciaObreiroForm;
import br.com.dordaRen.Obreiro.logica.TransferenciaObreiroLogica;

import java.sql.Connection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class TransferenciaObreiroAction extends Action {
	
	@Override
	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {				
		Connection connection = (Connection) request.getAttribute("connection");
		TransferenciaObreiroForm transferenciaObreiro = (TransferenciaObreiroForm) form;
		TransferenciaObreiroLogica transferenciaObreiroLogica = new TransferenciaObreiroLogica(connection);
		JSONObject jsonObject = new JSONObject();
		String audit_tipo = "";
		Date data = new Date(System.currentTimeMillis());
		
	    if (!transferenciaObreiro.getToken().toString().equals("null")) {	    
		    Criptografia criptografia = new Criptografia();
		    transferenciaObreiro = criptografia.permissaoToform(transferenciaObreiro , transferenciaObreiro.getToken());
	    }
	
	    // Caminhos das imagens e fotos usadas nos e-mails
	    transferenciaObreiro.setCaminhoImgMail(request.getRequestURL().substring(0 , request.getRequestURL().lastIndexOf("/") + 1 ) +"img/mail/");	    
	    transferenciaObreiro.setCaminhoImgMail(transferenciaObreiro.getCaminhoImgMail().replaceFirst("^http://", "https://"));	    
	    transferenciaObreiro.setCaminhoFotoMail(request.getRequestURL().substring(0 , request.getRequestURL().lastIndexOf("/") ).replace("sgiurdv2", "sydevo") +"_fotos/fotosPessoa/");
	    transferenciaObreiro.setCaminhoFotoMail(transferenciaObreiro.getCaminhoFotoMail().replaceFirst("^http://", "https://"));


		
        System.out.println("ACTION TRANSFERENCIAOBREIRO.DO [ACAO:" + transferenciaObreiro.getAcao() + " - USER:" + transferenciaObreiro.getCod_usuario() 
        		+ "] versao. 20130325.01 - " + data);	                    	    
                
        // The form value wins; the session "language" is used only when the form has none.
        if (transferenciaObreiro.getCod_language() == null) { 
        	transferenciaObreiro.setCod_language((String) request.getSession().getAttribute("language"));
        }
	    
		// Checked after the token is applied, so a user code from the token counts; without one
		// the request ends with errorCode 101.
		if (transferenciaObreiro.getCod_usuario() == null) {
			jsonObject.put("errorCode", 101);
  		    jsonObject.put("errorDesc", "Nao Existe usuario na sessao , contatar o DTI");	
  		    response.getWriter().write(jsonObject.toString());
  			return null;
			
		}					
		transferenciaObreiro.setEndereco_ip(request.getRemoteAddr());
		transferenciaObreiro.setModulo_auditoria("TRANSFERENCIA OBREIRO");
		
		switch (transferenciaObreiro.getAcao()) {
			// Gravar Dados
			case 1:
		        jsonObject = transferenciaObreiroLogica.transfereObreiro(transferenciaObreiro);
		        audit_tipo = "TRANSFERENCIA";
		        break;   
		    case 2:
                jsonObject = transferenciaObreiroLogica.aceitaTransferenciaObreiro(transferenciaObreiro);
                audit_tipo = "ACEITE DE TRANSFERENCIA";
                break;	
		    case 3:
                jsonObject = transferenciaObreiroLogica.cancelaTransferenciaObreiro(transferenciaObreiro);
                audit_tipo = "CANCELAMENTO DE TRANSFERENCIA";
                break;		                	     
		    // An unknown action leaves the result empty and audit_tipo "", so the response is just
		    // {"transaction":true}.
		    default: 
		        break;
		}	
		
		jsonObject.put("transaction", true);
   	//AUDITORIA
   	if (!jsonObject.isNull("campos")) {
			// Built only when the logic returned "campos"; audit_tipo fills in the operation name,
			// e.g. action 2 gives "REALIZADA A OPERACAO DE ACEITE DE TRANSFERENCIA.".
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("modulo", transferenciaObreiro.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", transferenciaObreiro.getModulo_auditoria());
			jAuditoria.put("endereco_ip", transferenciaObreiro.getEndereco_ip());
			jAuditoria.put("cod_usuario", transferenciaObreiro.getCod_usuario());
			jAuditoria.put("texto_auditoria",  "REALIZADA A OPERACAO DE " + audit_tipo + ".");	
			jAuditoria.put("campos", jsonObject.getString("campos"));	
			// append stores the entry inside an "auditoria" array.
			jsonObject.append("auditoria", jAuditoria);
			// Removed so that "campos" is sent only inside the audit entry.
			jsonObject.remove("campos");	
    	}  
		
		response.getWriter().write(jsonObject.toString());
				
		return null;		
	}
	
}
