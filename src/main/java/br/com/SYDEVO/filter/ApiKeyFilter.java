/*
 * Admits a request only when its "api_key" parameter is present and accepted by
 * ApiKeyDAO.isValidApiKey, using the JDBC connection stored under the "connection" request
 * attribute; otherwise it writes a JSON error and stops the chain. Paths containing any of the
 * three listed action names bypass the check. Exceptions are logged and rethrown, IOException and
 * ServletException unchanged and any other wrapped in a ServletException.
 */
package br.com.SYDEVO.filter;

import br.com.SYDEVO.jdbc.dao.ApiKeyDAO;

import java.io.IOException;
import java.sql.Connection;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ApiKeyFilter implements Filter {

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse resp = (HttpServletResponse) response;
		JSONObject j = new JSONObject();
		try {
			String caminho = caminhoRequisicao(req);
			if (caminho.contains("FileUpload.do") || caminho.contains("relatorio.do") || caminho.contains("mail.do")) {
				chain.doFilter(request, resp);
			} else {
				// The conditions short-circuit in order, so the DAO is queried only when the
				// parameter exists and is not the text "null"; the "connection" attribute has to
				// be set before this filter runs.
				if (req.getParameterMap().isEmpty() || req.getParameter("api_key") == null || req.getParameter("api_key").toString().equals("null") 
						|| !new ApiKeyDAO((Connection)req.getAttribute("connection")).isValidApiKey(req.getParameter("api_key").toString())) {
					System.out.println("ApiKeyFilter.doFilter(): Api Key invalido.");
					j.put("errorCode", "101");
					j.put("errorDesc", "Api Key invalido.");
					resp.getWriter().write(j.toString());
				} else {
					chain.doFilter(request, response);
				}
			}
		}catch(Exception e){
			System.out.println("ApiKeyFilter.doFilter()"+e );
			if (e instanceof IOException) throw (IOException) e;
			if (e instanceof ServletException) throw (ServletException) e;
			throw new ServletException(e);
		}
	}

	private static String caminhoRequisicao(HttpServletRequest req) {
		String pathInfo = req.getPathInfo();
		return req.getServletPath() + (pathInfo != null ? pathInfo : "");
	}

	@Override
	public void destroy() {}
}
