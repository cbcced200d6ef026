package br.com.SYDEVO.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FavoritosAction extends Action {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		throw new Error("Unresolved compilation problems: \n\tThe method incluirFavorito(FavoritosForm) is undefined for the type FavoritosDAO\n\tThe method removerFavorito(FavoritosForm) is undefined for the type FavoritosDAO\n\tThe method buscarFavorito(FavoritosForm) is undefined for the type FavoritosDAO\n");
	}

}
