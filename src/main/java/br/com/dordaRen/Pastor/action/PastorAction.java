package br.com.dordaRen.Pastor.action;

import br.com.SYDEVO.jdbc.dao.FotoDAO;
import br.com.SYDEVO.logica.AjustaFiltroLogica;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.PastorForm;
import br.com.dordaRen.Pastor.jdbc.dao.PastorDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoasDAO;
import br.com.dordaRen.Pessoa.logica.PessoasLogica;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PastorAction extends Action{
	public ActionForward execute(ActionMapping map,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception{
		
		Connection connection = (Connection) request.getAttribute("connection");
		//inicia a classe de simplificação
		Simplifying s = new Simplifying();
		PastorForm pastor = (PastorForm)form;
		//coloca o acesso ou nega acesso ao usuario
		pastor.setPermissao((((request.getAttribute("permissao"))!=null)&&(!request.getAttribute("permissao").equals("{}"))) ?request.getAttribute("permissao").toString() : null);
		//coloca o acesso ou nega acesso ao usuario a localidade
		pastor.setPermissaoLocalidade((request.getAttribute("permissaoLocalidade")!=null) ? request.getAttribute("permissaoLocalidade").toString() : null);		
		//pega o cod do usuario logado no sistema
		pastor.setCod_usuario((request.getAttribute("cod_usuario")!=null) ? request.getAttribute("cod_usuario").toString() : null);
		pastor.setCod_usuario_permis((request.getAttribute("cod_usuario")!=null) ? request.getAttribute("cod_usuario").toString() : null);		
		//instancia o DAO de Pastor
		PastorDAO pastorDAO = new PastorDAO(connection);
		//cria um Objeto Json para retornar o valor
		JSONObject jsonObject =  new JSONObject();
		JSONObject json =  new JSONObject();
		//caso seja uma insercao de pastor
		if ( pastor.getDordaRen()  != null){
			//inicia o objeto JSON
			json = new JSONObject(pastor.getDordaRen());
			//se nao for passado o objeto pastor para processar
			if (json.isNull("pastor")) {
				//retorna uma mensagem de erro				
				jsonObject.put("errorCode", "120");
				jsonObject.put("errorDesc", "Json nao esta correto");
				response.getWriter().write(jsonObject.toString());
				return null;				
			}
			//processa as variaeis dordaren para o objeto pastor
			s.JsonToBean(pastor,json);
			//se for uma insercao valida as datas do pastor
			if(pastor.getAcaoPastor() == 0){
				jsonObject = s.validaDataPastor(json);
				if (!jsonObject.getString("errorCode").equals("0")){
					response.getWriter().write(jsonObject.toString());
					return null;		
				}
			}
		}
		//caso nao exista o codigo do usuario redireciona
		if (pastor.getCod_usuario()==null){			
			jsonObject.put("errorCode", 101);
			jsonObject.put("errorDesc", "Nao Existe usuario , contatar o DTI");
			response.getWriter().write(jsonObject.toString());	
			return null;
		}
		//pega o enderesso de ip de quem entrou no sistema
		pastor.setEndereco_ip(request.getRemoteAddr());						
		//destroi o caminho e procura na pasta principal do sistema
		String context = getServlet().getServletContext().getContextPath().replace("/","").toLowerCase();		
		pastor.setCaminho(getServlet().getServletContext().getRealPath("/").toLowerCase().replace(context,"/sydevo_fotos"));
		//seta o campo do modulo do testimunho
		pastor.setModulo_testemunho("P");
		//muda o nome do que vai aparecer na auditoria
		pastor.setModulo_auditoria("PASTOR");
		pastor.setCod_modulo(Config.COD_MODULO_PASTOR);
		
		switch (pastor.getAcaoPastor()) {
			//insert
			case 0:
				jsonObject = pastorDAO.salvarPastor(pastor);
				jsonObject.put("transaction", true);
				if(jsonObject.getString("errorCode").equals("0")){
					//se tiver arquivos para apagar
					if (!jsonObject.isNull("arquivosTEMP")){
						//instancia a classe do FotoDAO
						FotoDAO fDAO = new FotoDAO(connection); 
						//apaga os arquivos
						fDAO.apagaImagemTemp(jsonObject.getJSONArray("arquivosTEMP"));
					}
				}
				break;
			//seleciona
			case 2:
				jsonObject = pastorDAO.selecionarPastor(pastor);
				break;	
			case 4:
				jsonObject = new PessoasLogica(connection).verificaDocumento(pastor);
				break;
			case 5:
				jsonObject = pastorDAO.listarPastoresCombo(pastor);
				break;	
			case 7:			
				//ajusta para via SQL
				pastor = new AjustaFiltroLogica().ajustar(pastor);
				jsonObject = pastorDAO.filtrarPastor(pastor,false);
				if ((jsonObject.isNull("recnum"))){
					jsonObject.put("recnum",pastorDAO.filtrarPastor(pastor,true).getString("recnum"));
				}	
				break;
			// pesquisa se o conjuge ja existe
			case 9:
				jsonObject = new PessoasDAO(connection).verificaDocumentoEsposa(pastor);
				break;
			default:
				jsonObject.put("errorCode", 198);
				jsonObject.put("errorDesc", "PastorAction. Acao nao encontrada.");
				break;
		}
		//se a  acao do usuario permitir apresenta se a permissao for branca oculta
		if (request.getAttribute("permissao") != null && request.getAttribute("permissao").toString().length() > 0) {
			//mantem a permissao do usuario novamente
			jsonObject.put("permissao", request.getAttribute("permissao"));
		}
		//retorna a resposta Json
		response.getWriter().write(jsonObject.toString());
		//finaliza a action para nao processar a pagina JSP
		return null;
	}

}
