/*
 * Struts action behind the worker screen; it answers every request with JSON written straight to
 * the response and returns no forward. The connection, permission strings and user code come from
 * request attributes. An optional "dordaRen" JSON payload is checked, copied onto the form and,
 * for a new person, validated. Server-side fields such as IP, photo path and module codes are then
 * set, and acaoObreiro chooses between insert, fetch, document check and filter.
 */
package br.com.dordaRen.Obreiro.action;

import br.com.SYDEVO.jdbc.dao.FotoDAO;
import br.com.SYDEVO.logica.AjustaFiltroLogica;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroDAO;
import br.com.dordaRen.Pessoa.logica.PessoasLogica;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ObreiroAction extends Action {
	
	@Override
	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {				
		Connection connection = (Connection) request.getAttribute("connection");
		Simplifying s = new Simplifying();
		ObreiroForm obreiro = (ObreiroForm) form;		
			
		// A permission string equal to "{}" is treated the same as no permission.
		obreiro.setPermissao((request.getAttribute("permissao") == null || request.getAttribute("permissao").equals("{}") ? null : request.getAttribute("permissao").toString()));
		obreiro.setPermissaoLocalidade(request.getAttribute("permissaoLocalidade") == null ? null : request.getAttribute("permissaoLocalidade").toString());
		obreiro.setCod_usuario(request.getAttribute("cod_usuario") == null ? null : request.getAttribute("cod_usuario").toString());	
		// Both user fields receive the same cod_usuario attribute.
		obreiro.setCod_usuario_permis(request.getAttribute("cod_usuario") == null ? null : request.getAttribute("cod_usuario").toString());
		
		ObreiroDAO obreiroDAO = new ObreiroDAO(connection);
		JSONObject jsonObject = new JSONObject();
		JSONObject json = new JSONObject();
		
		if (obreiro.getDordaRen() != null) {
			json = new JSONObject(obreiro.getDordaRen());
			// isNull is true for a missing key or JSON null; the request then ends with errorCode
			// "120" as a string.
			if (json.isNull("pessoa")) {
				jsonObject.put("errorCode", "120");
				jsonObject.put("errorDesc", "Json nao esta correto");
				response.getWriter().write(jsonObject.toString());
				return null;
			}
			// Copies matching JSON fields onto the form; the whole JSON text is also kept in
			// iesTipoPessoa.
			s.JsonToBean(obreiro, json);
			obreiro.setIesTipoPessoa(json.toString());
			
			// Only acaoPessoa 0 runs validaDataPessoa; any errorCode other than "0" is sent back
			// unchanged.
			if (obreiro.getAcaoPessoa() == 0) {
				jsonObject = s.validaDataPessoa(json);
				if (!jsonObject.getString("errorCode").equals("0")) {
					response.getWriter().write(jsonObject.toString());
					return null;
				}
			}
		}
		
		obreiro.setEndereco_ip(request.getRemoteAddr());
		// Example: context "/App" gives "app", so real path "/srv/webapps/app/" becomes
		// "/srv/webapps//sydevo_fotos/"; replace changes every occurrence of the context name.
		String context = getServlet().getServletContext().getContextPath().replace("/", "").toLowerCase();
		obreiro.setCaminho(getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context, "/sydevo_fotos"));
		obreiro.setModulo_testemunho("O");
		obreiro.setModulo_auditoria("OBREIRO");
		obreiro.setCod_modulo(Config.COD_MODULO_OBREIRO);	
				
		switch (obreiro.getAcaoObreiro()) {
		//Gravar Dados
          case 0:
              jsonObject = obreiroDAO.IncluirObreiro(obreiro);
              jsonObject.put("transaction", true);
              // Temporary images are deleted only after a successful insert that reports
              // "arquivosTEMP".
              if (jsonObject.getString("errorCode").equals("0") && !jsonObject.isNull("arquivosTEMP")) {
            	  new FotoDAO(connection).apagaImagemTemp(jsonObject.getJSONArray("arquivosTEMP"));
              }          	 
              break;
          //Pega Dados	    		  
		  case 2:
		      jsonObject = obreiroDAO.buscaObreiro(obreiro);
		      break;	         	 
          //Verifica Documento 
          case 4: 
        	  jsonObject = new PessoasLogica(connection).verificaDocumento(obreiro);
        	  break; 
		 //Filtro	    		   	         	 
          case 6:
        	  obreiro = new AjustaFiltroLogica().ajustar(obreiro);
        	  
        	// The call with false runs first; the call with true is made only when that result
        	// lacks "recnum", and just its "recnum" string is copied over.
        	jsonObject = obreiroDAO.filtra(obreiro , false);
            if (jsonObject.isNull("recnum")) {
              jsonObject.put("recnum", (obreiroDAO.filtra(obreiro , true)).getString("recnum"));	
            }
              break;
          // Unknown actions return errorCode 198 as a number.
          default: 
        	  jsonObject.put("errorCode", 198);
        	  jsonObject.put("errorDesc", "ObreiroaAction. Acao nao encontrada.");
      }
		
		// The permission attribute is echoed in every response, whatever the action.
		if (request.getAttribute("permissao") != null ) {
			jsonObject.put("permissao" , request.getAttribute("permissao"));
		}
	
		response.getWriter().write(jsonObject.toString());
		return null;		
	}	
}
