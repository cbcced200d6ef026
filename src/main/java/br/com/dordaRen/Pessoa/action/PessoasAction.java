/*
 * Struts action for the main person record. It copies the request's permissions and user code into
 * the form. It can also parse a JSON payload from dordaRen into the form. It then checks for a
 * user and hands the action code to PessoasLogica. Every outcome, validation errors included, is
 * written as JSON to the response, and no forward is returned.
 */
package br.com.dordaRen.Pessoa.action;

import br.com.SYDEVO.jdbc.dao.FotoDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.logica.PessoasLogica;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PessoasAction extends Action{
	
	public ActionForward execute(ActionMapping map, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception {
			
		Connection connection = (Connection) request.getAttribute("connection");
		
		Simplifying s =new Simplifying();
		
		PessoasForm pessoas = (PessoasForm) form;
		
		// An empty permission object "{}" is stored as null, the same as a missing attribute.
		pessoas.setPermissao((request.getAttribute("permissao") == null || request.getAttribute("permissao").equals("{}")) ? null : request.getAttribute("permissao").toString());
		pessoas.setPermissaoLocalidade((request.getAttribute("permissaoLocalidade") == null) ? null : request.getAttribute("permissaoLocalidade").toString());
		
		pessoas.setCod_usuario((request.getAttribute("cod_usuario") == null) ? null : request.getAttribute("cod_usuario").toString());
		// The same request user code fills both the user field and the permission-user field.
		pessoas.setCod_usuario_permis((request.getAttribute("cod_usuario") == null) ? null : request.getAttribute("cod_usuario").toString());		
		
		PessoasLogica logica = new PessoasLogica(connection);
		JSONObject jsonObject = new JSONObject();
		JSONObject json = new JSONObject();

		if(pessoas.getDordaRen() != null) {
			
			json = new JSONObject(pessoas.getDordaRen());
			
			// A payload without a "pessoa" key is rejected with error 120 before anything is
			// copied into the form.
			if(json.isNull("pessoa"))	{
				jsonObject.put("errorCode", 	"120");
				jsonObject.put("errorDesc", 	"Json nao esta correto"); 			
				response.getWriter().write(jsonObject.toString()); 
				return null;
			}			
						
			// pegando variveis do json e setando os atributos correspondentes no pessoas.form
			s.JsonToBean(pessoas,json);

			// The whole payload string is also kept on the form, alongside the fields copied from
			// it.
			pessoas.setIesTipoPessoa(json.toString());  
			
			//valida as datas da pessoa
			if (pessoas.getAcaoPessoa() == 0) {
				// Dates are checked only for action 0 (save). Any errorCode other than "0" is sent
				// back and ends the request.
				jsonObject = s.validaDataPessoa(json);

				if (!jsonObject.getString("errorCode").equals("0")) {
					response.getWriter().write(jsonObject.toString());
					return null;
				}
			}
			
		}
		
		pessoas.setEndereco_ip(request.getRemoteAddr());
		String context = getServlet().getServletContext().getContextPath().replace("/","").toLowerCase();
	      
		pessoas.setCaminho(getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context,"/sydevo_fotos"));
		pessoas.setModulo_testemunho("A");				
		pessoas.setModulo_auditoria("PESSOA");
		pessoas.setCod_modulo(1);
		
		// This check comes after the payload checks, so a bad payload reports its own error even
		// when no user is present.
		if(pessoas.getCod_usuario() == null) {
			jsonObject.put("errorCode", "101");
			jsonObject.put("errorDesc", "Nao Existe usuario , contatar o DTI");
			response.getWriter().write(jsonObject.toString());
			return null;
		}
		
		switch (pessoas.getAcaoPessoa()) {
		
		case 0:
			jsonObject = logica.salva(form);
			jsonObject.put("transaction", true);
			
			// Temporary images listed under "arquivosTEMP" are deleted only after a save returns
			// errorCode "0".
			if(jsonObject.getString("errorCode").equals("0") && !jsonObject.isNull("arquivosTEMP")) {
				new FotoDAO(connection).apagaImagemTemp(jsonObject.getJSONArray("arquivosTEMP"));
			}
			
			break;

		
		case 2: 
			jsonObject = logica.seleciona(form);
			break;		
		case 4:
			jsonObject = logica.verificaDocumento(pessoas);
			break;	
		case 6: 
			jsonObject = logica.filtra(pessoas);			
			break;
			
			
		default:
			// Unlike the other error codes here, 198 is stored as a number rather than a string.
			jsonObject.put("errorCode", 198);
			jsonObject.put("errorDesc", "PessoasAction. Acao nao encontrada.");
			break;			
			
		}
		// Only responses that reach this point carry the permission; the early error returns above
		// do not.
		if (request.getAttribute("permissao") != null) {
			jsonObject.put("permissao", request.getAttribute("permissao"));
		}
		response.getWriter().write(jsonObject.toString());
		
		return null;
	}

}
