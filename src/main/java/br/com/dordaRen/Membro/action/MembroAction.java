/*
 * Struts action for member requests. It reads the connection, permissions and user code from
 * request attributes, optionally fills the form from posted JSON, and sets audit, module and photo
 * path fields. It then dispatches on getAcaoMembro: filter (6), document check (4), insert (0) and
 * lookup (2). The JSON result is written straight to the response and null is returned, so no
 * forward follows.
 */
package br.com.dordaRen.Membro.action;

import br.com.SYDEVO.jdbc.dao.FotoDAO;
import br.com.SYDEVO.logica.AjustaFiltroLogica;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroDAO;
import br.com.dordaRen.Pessoa.logica.PessoasLogica;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class MembroAction extends Action {

	public ActionForward execute(ActionMapping map, ActionForm form,HttpServletRequest request, HttpServletResponse response)  throws Exception {

		Connection connection = (Connection) request.getAttribute("connection");
		Simplifying s = new Simplifying();
		MembroForm membro = (MembroForm) form;
		// A permission attribute whose value equals "{}" is treated like a missing one and stored
		// as null.
		membro.setPermissao((request.getAttribute("permissao") != null) && (!(request.getAttribute("permissao").equals("{}"))) ? request.getAttribute("permissao").toString() : null);
		membro.setPermissaoLocalidade((request.getAttribute("permissaoLocalidade") != null) ? request.getAttribute("permissaoLocalidade").toString() : null);
		membro.setCod_usuario((request.getAttribute("cod_usuario") != null) ? request.getAttribute("cod_usuario").toString()  : null);
		// The same request user code fills both cod_usuario and cod_usuario_permis.
		membro.setCod_usuario_permis((request.getAttribute("cod_usuario") != null) ? request.getAttribute("cod_usuario").toString()  : null);
		
		MembroDAO membroDAO = new MembroDAO(connection);
		JSONObject jsonObject = new JSONObject();
		
		JSONObject json = new JSONObject();
		
		if(membro.getDordaRen() != null) {   //equivale ao conteudo enviado via post			
			// Malformed text makes the JSONObject constructor throw out of execute; well-formed
			// JSON without "pessoa" gets error 120 instead.
			json = new JSONObject(membro.getDordaRen());
			if(json.isNull("pessoa")){
				jsonObject.put("errorCode", "120");
				jsonObject.put("errorDesc", "Json nao esta correto");
				response.getWriter().write(jsonObject.toString());			
				return null;
			}

			s.JsonToBean(membro,json);
			
			// The whole posted JSON text, not one field, is stored in IesTipoPessoa.
			membro.setIesTipoPessoa(json.toString());
		}
		
		membro.setEndereco_ip(request.getRemoteAddr()); //Pega o IP do computador que fora requerido a requisição
		String context  = getServlet().getServletContext().getContextPath().replace("/", "").toLowerCase();
		// The lowercased context name is replaced by "/sydevo_fotos" in the lowercased real path,
		// at every occurrence; e.g. context "/app" and real path "/srv/webapps/app/" give
		// "/srv/webapps//sydevo_fotos/".
		membro.setCaminho(getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context, "/sydevo_fotos"));
		membro.setModulo_testemunho("M");
		membro.setModulo_auditoria("MEMBRO");
		membro.setCod_modulo(Config.COD_MODULO_MEMBRO);

		switch (membro.getAcaoMembro()) {
						
			// The filter runs first with false; if that result has no "recnum", it runs again with
			// true and only that run's "recnum" is copied in.
			case 6: 	membro = new AjustaFiltroLogica().ajustar(membro);			
						jsonObject = membroDAO
								.filtra(membro, false);
						
						if(jsonObject.isNull("recnum"))
							jsonObject.put("recnum", membroDAO.filtra(membro, true).getString("recnum"));
		
						break;
			case 4:		jsonObject = new PessoasLogica(connection).verificaDocumento(membro);
						break;

			case 0:		
						jsonObject = membroDAO.IncluirMembro(membro);
						jsonObject.put("transaction", true);			
						// Temporary images are deleted only when errorCode is "0" and the DAO
						// listed them; getString throws if errorCode is absent.
						if(jsonObject.getString("errorCode").equals("0") && !jsonObject.isNull("arquivosTEMP"))
							new FotoDAO(connection).apagaImagemTemp(jsonObject.getJSONArray("arquivosTEMP"));
						break;
				
			case 2:		jsonObject = membroDAO.buscaMembro(membro);
						break;
				
			default:	jsonObject.put("errorCode", 198);
						jsonObject.put("errorDesc", "MembroAction. Acao nao encontrada.");
						break;
		}
		
		// The raw permission attribute, including "{}", is echoed back in every response.
		if(request.getAttribute("permissao") != null)
			jsonObject.put("permissao", request.getAttribute("permissao"));

		response.getWriter().write(jsonObject.toString());
		return null;
	}
}
