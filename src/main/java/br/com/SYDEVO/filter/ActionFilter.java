/*
 * Checks that a "token" parameter is present and, when it is missing, answers with a JSON error
 * object instead of calling the rest of the chain. Requests whose servlet path plus path info
 * contains one of the listed action names skip the check and pass straight through.
 */
package br.com.SYDEVO.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ActionFilter implements Filter {
	
	public ActionFilter() {
	}	
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {}
	
	@Override			
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {	
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse resp = (HttpServletResponse) response;
		JSONObject j = new JSONObject();
		String caminho = caminhoRequisicao(req);
		// Matching uses contains, so any path that includes one of these names anywhere is also
		// exempt.
		if (caminho.contains("usuarioIURD.do") || caminho.contains("usuarioSG.do") || caminho.contains("mail.do") || caminho.contains("relatorio.do") || caminho.contains("languageChange.do") || caminho.contains("FileUpload.do")){
			chain.doFilter(request, resp);
			return;
		}
		try{
			resp.setContentType("application/json; charset=UTF-8");
			String token = req.getParameter("token");
			// A parameter whose text is exactly "null" counts as missing; the chain is then not
			// called and the body is only the JSON error, with no status set here.
			if (token == null || token.equals("null")) {
				System.out.println("ActionFilter.doFilter(): Sem usuario na sessao.");
				j.put("errorCode", "101");
				j.put("errorDesc", "Sem usuario na sessao.");
				resp.getWriter().write(j.toString());
			} else {
				chain.doFilter(request, response);
			}
		}catch(Exception e){
			// Any failure, including one thrown further down the chain, is wrapped in a
			// ServletException.
			System.out.println("ActionFilter.doFilter()"+e );
			throw new ServletException(e);
		}
	}

	/**
	 * Joins servlet path and path info, with an absent path info counting as empty; the query
	 * string is not part of it.
	 */
	private static String caminhoRequisicao(HttpServletRequest req) {
		String pathInfo = req.getPathInfo();
		return req.getServletPath() + (pathInfo != null ? pathInfo : "");
	}

	@Override
	public void destroy() {
	}

}
