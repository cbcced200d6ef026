/*
 * Opens a JDBC connection per request with autocommit off and read-committed isolation, publishes
 * it as the "connection" request attribute for later filters and DAOs, and closes it in finally.
 * For paths not containing "relatorio.do" the downstream output is buffered, parsed as JSON and
 * used to settle the transaction: a true "transaction" flag commits when "errorCode" is "0" and
 * rolls back otherwise. The "transaction" key is stripped before the JSON is written to the real
 * response. Report paths run unbuffered and get neither commit nor rollback here.
 */
package br.com.SYDEVO.filter;

import br.com.SYDEVO.jdbc.ConnectionFactory;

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

public class ConnectionFilter implements Filter {

	public ConnectionFilter() {

	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse resp = (HttpServletResponse) response;
		
		Connection connection = null;
		Date data = new Date(System.currentTimeMillis());
		
		try {
			ConnectionFactory factory = new ConnectionFactory();
			connection = factory.getConnection();
			connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			// With autocommit off, downstream writes stay uncommitted until the decision below.
			connection.setAutoCommit(false);
			request.setAttribute("connection", connection);

			if(caminhoRequisicao(req).contains("relatorio.do")) {
				chain.doFilter(request, response);
			} else {
				JSONObject json = new JSONObject();
				PrintWriter out = response.getWriter();
				CharResponseWrapper wrapper = new CharResponseWrapper((HttpServletResponse) response);
				
				chain.doFilter(request, wrapper);
				
				if (wrapper != null) {
					try {
						json = new JSONObject(wrapper.toString());
						// Example: {"transaction":true,"errorCode":"0"} commits, while
						// {"transaction":true,"errorCode":"101"} rolls back. Without a true flag
						// nothing is committed. If the flag is true but "errorCode" is missing,
						// get throws a JSONException, which is logged, and the parsed object is
						// sent with "transaction" still in it.
						if (!json.isNull("transaction") && json.getBoolean("transaction") == true) {
							if (json.get("errorCode").toString().equals("0")){
								connection.commit();
								System.out.println("commit");
							}else{
								connection.rollback();
								System.out.println("rollback");
							}
						}
						json.remove("transaction");
					} catch (JSONException e){
						System.out.println("ConnectionFilter.doFilter(). Problema com o JsonObject. "+data);
					}
					out.write(json.toString());
					out.close();
				}
			}
				
		} catch (SQLException e) {

			// this block will check that any error is occurred due to connection
			if (e.toString().contains("Incorrect password or user")) {
				System.out.println("ConnectionFilter.doFilter(). N\u00e3o foi poss\u00edvel conectar no Banco de Dados. "+data);
			} 
			// Any SQLException, from opening the connection, commit or rollback, redirects to the
			// error page; the message test only decides whether a line is logged.
			resp.sendRedirect(req.getContextPath() + "/erro440.jsp");
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					System.out.println("ConnectionFilter.doFilter(). Erro ao fechar a conexao. "+data);
				}
			}
		}
	}

	private static String caminhoRequisicao(HttpServletRequest req) {
		String pathInfo = req.getPathInfo();
		return req.getServletPath() + (pathInfo != null ? pathInfo : "");
	}

	@Override
	public void destroy() {
	}

	/**
	 * Same buffering wrapper as in AuditoriaFilter: every getWriter call returns a new PrintWriter
	 * over one shared CharArrayWriter.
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
