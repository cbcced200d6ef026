/*
 * Saves and reads a local's videos. salva reads the "videosLocal" array from the client's "local"
 * JSON and checks the "videosLocal" permission key. It then walks the entries and validates each
 * one's type. For a gallery video (tipo "1"), dao.GerarVideo produces the stored path; for a
 * YouTube video (tipo "2"), the given URL is kept. Path, type and user are written onto one shared
 * form in turn, so dao.insere receives the values of the last entry processed.
 */
package br.com.Ralradex.Logica;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.form.IgrejaVideoForm;
import br.com.Ralradex.jdbc.dao.IgrejaVideoDAO;
import br.com.SYDEVO.Interface.ILogica;
import br.com.SYDEVO.utils.Simplifying;

import java.io.FileNotFoundException;
import java.sql.Connection;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaVideoLogica implements ILogica{
	
	private Connection connection;
	private String audit_tipo;
	JSONObject j = new JSONObject();		
	IgrejaVideoDAO dao;
	Simplifying s = new Simplifying();
	
	public IgrejaVideoLogica(Connection connection){
		this.connection = connection;
		dao = new IgrejaVideoDAO(connection);
	}	
	
	public JSONObject salva(ActionForm form) throws JSONException{
		IgrejaForm igreja = (IgrejaForm) form;						
		// getJSONArray throws JSONException if "videosLocal" is absent or is not an array.
		// IgrejaLogica calls this only when the key is present and not null.
		JSONArray videosLocal = new JSONObject(igreja.getDordaRen()).getJSONObject("local").getJSONArray("videosLocal");
		// An empty array writes nothing and reports success.
		if (videosLocal.length() != 0 && videosLocal != null){
			
			IgrejaVideoForm video = new IgrejaVideoForm();
			video.setCod_igreja(igreja.getCod_igreja());
			video.setCod_usuario(igreja.getCod_usuario());
			
			// The permission is parsed as JSON, and its "videosLocal" text must contain "inserir"
			// or "editar". getString throws if that key is missing.
			if (!new JSONObject(igreja.getPermissao()).getString("videosLocal").contains("inserir") && !new JSONObject(igreja.getPermissao()).getString("videosLocal").contains("editar")){	
				j.put("errorCode", "199");
				j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
				System.out.println("IgrejaVideoDAO.salvarDadosVideo(). Usuario SEM permissao para video do local");
			}else{
				
				// montando objeto para enviar para o dao
				IgrejaVideoForm igrejaVideoForm = new IgrejaVideoForm();
				igrejaVideoForm.setCod_pais(igreja.getCod_pais());
				igrejaVideoForm.setCod_estado(igreja.getCod_estado());
				igrejaVideoForm.setCod_igreja(igreja.getCod_igreja());
				
				for (int i=0; i<videosLocal.length(); i++){
					
					// The cast requires every array element to be a JSON object.
					JSONObject videoJson = (JSONObject) videosLocal.get(i);
					
					// montando IgrejaVideoForm
					IgrejaVideoForm igrejaVideo = new IgrejaVideoForm();
					igrejaVideo.setCod_pais(igreja.getCod_pais());
					igrejaVideo.setCod_estado(igreja.getCod_estado());
					igrejaVideo.setCod_igreja(igreja.getCod_igreja());
					igrejaVideo.setCaminho(igreja.getCaminho());
					igrejaVideo.setCod_usuario(igreja.getCod_usuario());
					// Country, state, local, path and user come from the local first. JsonToBean
					// then fills the bean from this entry's fields.
					igrejaVideo = s.JsonToBean(igrejaVideo, videoJson);										

					// An entry is accepted only with tipo "1" or "2" and a non-null nome_video.
					// For example, {"tipo":"3"} returns error 120 at once, and no video is
					// inserted.
					if ((igrejaVideo.getTipo().equals("1") || (igrejaVideo.getTipo().equals("2"))) && igrejaVideo.getNome_video() != null){
						// tipo (1) caso seja video gravado da galeria             (2) caso seja um video do You-tube
						System.out.println(igrejaVideo.getTipo());
						
						if (igrejaVideo.getTipo().equals("1")) {
							// Tratando videos gravados da galeria
							try {
								// A non-"0" code from GerarVideo is returned as is. On success,
								// "data" holds the path that is stored.
								j = dao.GerarVideo(igrejaVideo);
								if (!j.getString("errorCode").equals("0"))return j;
								igrejaVideoForm.setCaminho(j.getString("data"));
								igrejaVideoForm.setTipo(igrejaVideo.getTipo());
								igrejaVideoForm.setCod_usuario(igrejaVideo.getCod_usuario());
							} catch (FileNotFoundException e) {
								j.put("errorCode", "101");
								j.put("errorDesc", "Erro: IgrejaVideoDAO.salvarDadosVideo(): Video nao encontrado");
								System.out.println("IgrejaVideoDAO.salvarDadosVideo()"+e);
								return j;
							}
						}else {
							// Tratando videos do You-Tube que possuem apenas a url
							igrejaVideoForm.setCaminho(igrejaVideo.getNome_video());
							igrejaVideoForm.setTipo(igrejaVideo.getTipo());
							igrejaVideoForm.setCod_usuario(igrejaVideo.getCod_usuario());
						}
					}else{
						//Caso o objeto videoLocal nao seja 1/2 ou nao exista o objeto videoLocal
						j.put("errorCode", "120");
						j.put("errorDesc", "Json nao esta correto. Objeto 'videoLocal' obrigatorio ter tipo e valores (1/2)");
						return j;
					}					
				}				
								
				System.out.println(igrejaVideoForm.getTipo());			
				// envia o objeto montado para salvar
				j = dao.insere(igrejaVideoForm);
				if (!j.getString("errorCode").equals("0")) return j;
			}		
		}else {
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} 
		return j;
	}
		
	/**
	 * No permission check here. IgrejaLogica calls this only when "videosLocal" contains
	 * "visualizar".
	 */
	public JSONObject seleciona(ActionForm form) throws JSONException {
		IgrejaForm igreja = (IgrejaForm) form;	
		j = dao.seleciona(igreja);
		return j;
	}
	
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
}
