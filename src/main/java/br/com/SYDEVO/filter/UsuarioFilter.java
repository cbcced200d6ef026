/*
 * Requires a decryptable "token" parameter on every path except those containing "usuarioIURD.do"
 * or "usuarioSG.do", which pass through unless their "acao" parameter is "7". A token that is
 * missing or the text "null" produces a JSON error without calling the chain; a token that
 * Criptografia.decrypt rejects ends in a 500.
 */
package br.com.SYDEVO.filter;

import br.com.SYDEVO.utils.Criptografia;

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

public class UsuarioFilter implements Filter {
	
	public UsuarioFilter() {
	}	
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {}

	
	@Override			
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse resp = (HttpServletResponse) response;
		JSONObject j = new JSONObject();
		String caminho = caminhoRequisicao(req);
		// && binds tighter than ||, so this reads "neither user path, or acao is 7":
		// usuarioSG.do?acao=7 is checked, usuarioSG.do?acao=3 is not.
		if (!caminho.contains("usuarioIURD.do") && !caminho.contains("usuarioSG.do") || "7".equals(req.getParameter("acao"))){
			try{
				System.out.println(req.getParameter("cod_usuario"));
				if (req.getParameter("token") == null || req.getParameter("token").toString().equals("null")) {
					System.out.println("UsuarioFilter.doFilter(): Sem usuario na sessao.");
					j.put("errorCode", "101");
					j.put("errorDesc", "Sem usuario na sessao.");
					resp.getWriter().write(j.toString());
				} else {
					if(!req.getParameter("token").toString().equals("null")){
						new Criptografia();
						// a token that cannot be decrypted aborts the request
						Criptografia.decrypt(req.getParameter("token").toString());
					}

					chain.doFilter(req, response);
				}
			}catch(Exception e){
				System.out.println("UsuarioFilter.doFilter()"+e );
				if (!resp.isCommitted()) {
					resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}
			}
		} else {
			chain.doFilter(request, response);
		}
	}
	
	/**
	 * Joins servlet path and path info, treating an absent path info as empty.
	 */
	private static String caminhoRequisicao(HttpServletRequest req) {
		String pathInfo = req.getPathInfo();
		return req.getServletPath() + (pathInfo != null ? pathInfo : "");
	}

	@Override
	public void destroy() {
	}

}
