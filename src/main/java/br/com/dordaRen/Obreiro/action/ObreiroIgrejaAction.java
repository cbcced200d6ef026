package br.com.dordaRen.Obreiro.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObreiroIgrejaAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		throw new Error("Unresolved compilation problems: \n\tThe method incluirObreiroIgreja(ObreiroIgrejaForm) is undefined for the type ObreiroIgrejaDAO\n\tThe method BuscaIgrejaDoObreiro(ObreiroIgrejaForm) is undefined for the type ObreiroIgrejaDAO\n");
	}
	
	
}
