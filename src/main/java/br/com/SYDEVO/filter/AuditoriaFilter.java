/*
 * Captures what later filters and the target write into an in-memory buffer, parses it as a JSON
 * object and, when it holds an "auditoria" array, hands that array to AuditoriaDAO.salva over the
 * request's "connection" attribute before removing the key. The remaining JSON is then written to
 * the real response writer. Paths containing the three listed names pass through unbuffered.
 */
package br.com.SYDEVO.filter;

import br.com.SYDEVO.jdbc.dao.AuditoriaDAO;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditoriaFilter implements Filter {
	
	public AuditoriaFilter() {
	}	
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {}
		
	@Override			
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {	
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse resp = (HttpServletResponse) response;
		JSONObject json = new JSONObject();
		
		String caminho = caminhoRequisicao(req);
		if(caminho.contains("relatorio.do") || caminho.contains("mail.do") || caminho.contains("depoimento.do")){
			chain.doFilter(request, resp);
			return;
		}
		
		// The real writer is taken before the chain runs, because downstream code only ever sees
		// the wrapper's buffer.
		PrintWriter out = response.getWriter();
		CharResponseWrapper wrapper = new CharResponseWrapper((HttpServletResponse) response);
		Date data = new Date(System.currentTimeMillis());
		
		chain.doFilter(request, wrapper);
		
		// On a JSONException json is still the empty object, so the client receives {}; on an
		// SQLException the parsed object is sent with its "auditoria" key still present.
		if (wrapper.toString() != null) {
			try {
				json = new JSONObject(wrapper.toString());
				if (!json.isNull("auditoria")) {
					AuditoriaDAO auditoriaDAO = new AuditoriaDAO((Connection) request.getAttribute("connection"));
					auditoriaDAO.salva(json.getJSONArray("auditoria"));
					json.remove("auditoria");
				}
			} catch (JSONException e){
				System.out.println("AuditoriaFilter.doFilter(). Problema com o JsonObject. "+data);
			} catch (SQLException e){
				System.out.println("AuditoriaFilter.doFilter(). Problema ao gravar Auditoria. "+data);
			}
		}
		out.write(json.toString());
		out.close();
	}
	
	private static String caminhoRequisicao(HttpServletRequest req) {
		String pathInfo = req.getPathInfo();
		return req.getServletPath() + (pathInfo != null ? pathInfo : "");
	}

	@Override
	public void destroy() {
	}
	
	/**
	 * Wrapper that sends getWriter output into a CharArrayWriter; each call returns a new
	 * PrintWriter over the same buffer, and toString returns all text written so far.
	 */
	public class CharResponseWrapper extends HttpServletResponseWrapper {
		private CharArrayWriter output;
		@Override
		public String toString() {
			return output.toString();
		}

		public CharResponseWrapper(HttpServletResponse response) {
			super(response);
			output = new CharArrayWriter();
		}

		@Override
		public PrintWriter getWriter() {
			return new PrintWriter(output);
		}
	}

}
