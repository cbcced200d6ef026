/*
 * Maps the requested action to a module via UsuarioSGDAO.buscaModuloAction and fills the returned
 * form with permission data decoded from the "token" parameter and an optional language code. It
 * then picks a module-specific PermissaoInterface and a numeric action code. When a code was read,
 * it stores the user code and, for modules with a permission object, the results of
 * verificarPermissao and verificarPermissaoLocalidade as request attributes, and then runs the
 * chain between start and end log lines. Requests with an unknown module or action never reach the
 * chain; any exception yields a 500 if the response is not yet committed.
 */
package br.com.SYDEVO.filter;

import br.com.Ralradex.Interface.LocalPermissao;
import br.com.SYDEVO.Interface.AdministrativoPermissao;
import br.com.SYDEVO.Interface.PermissaoInterface;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Criptografia;
import br.com.quariria.Interface.FinanceiroPermissao;
import br.com.dordaRen.Membro.Interface.MembroPermissao;
import br.com.dordaRen.Obreiro.Interface.ObreiroPermissao;
import br.com.dordaRen.Pastor.Interface.PastorPermissao;
import br.com.dordaRen.Pessoa.Interface.PessoaPermissao;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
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

public class PermissaoFilter implements Filter {

	public PermissaoFilter() {
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		String caminho = caminhoRequisicao(req);
		// Utility paths, matched by contains, skip every permission lookup and reach the chain
		// directly.
		if (caminho.contains("mail.do") || caminho.contains("relatorio.do") || caminho.contains("languageChange.do") || caminho.contains("FileUpload.do") || caminho.contains("favoritos.do") || caminho.contains("depoimento.do")){
			chain.doFilter(request, response);
			return;
		}
		
		try {
			// The listed context prefixes are removed wherever they occur in the lowercased URI;
			// for example "/aprovacao/x.do" becomes "x.do".
			String action_name = req.getRequestURI().toLowerCase().replaceAll("/sgiurdv2/", "").replaceAll("/sgiurdv2_oracle/", "").replaceAll("/aprovacao/", "");
		 	// 999 is the marker for "no action code read"; it stays 999 for module codes the
		 	// switch does not list.
		 	int req_acao = 999;
		 	// Uses the connection set by an earlier filter; a module code of 0 stops the request
		 	// here with only a log line and an empty body.
		 	UsuarioSGForm usuario = new UsuarioSGDAO((Connection)request.getAttribute("connection")).buscaModuloAction(action_name);
		 	
		 	if(usuario.getCod_modulo() != 0){
		 		if(req.getParameter("token") != null && !req.getParameter("token").toString().equals("null")){
					Criptografia criptografia = new Criptografia();
					// From here on, the form returned by permissaoToform replaces the one from the
					// DAO; its crypto failures are caught by the matching handlers below.
					usuario = criptografia.permissaoToform(usuario, req.getParameter("token"));
				}

				if(req.getParameter("cod_language") != null && !req.getParameter("cod_language").toString().equals("null")){
					usuario.setCod_language(req.getParameter("cod_language"));
				}
		 					
				PermissaoInterface object = null;
				// Modules 1 to 4 read the action from a named parameter or, when that parameter is
				// absent, from the same key inside the JSON in "dordaRen"; if neither is present
				// the parse fails and the request ends in a 500. Modules 5, 6, 9, 98 and 99 read
				// "acao", where a missing or non-numeric value throws NumberFormatException, also
				// ending in a 500.
				switch (usuario.getCod_modulo()) {
					case 1:	//acao = pessoa
						object = new PessoaPermissao();
						if(req.getParameter("acaoPessoa") != null){
							req_acao = Integer.parseInt(req.getParameter("acaoPessoa"));
						}else{
							req_acao = (new JSONObject(req.getParameter("dordaRen"))).getInt("acaoPessoa");
						}
					break;
					case 2:	//acao = membro
						object = new MembroPermissao();
						if(req.getParameter("acaoMembro") != null){
							req_acao = Integer.parseInt(req.getParameter("acaoMembro"));
						}else{
							req_acao = (new JSONObject(req.getParameter("dordaRen"))).getInt("acaoMembro");
						}
					break;
					case 3:	//acao = obreiro
						object = new ObreiroPermissao();
						if(req.getParameter("acaoObreiro") != null){
							req_acao = Integer.parseInt(req.getParameter("acaoObreiro"));
						}else{
							req_acao = (new JSONObject(req.getParameter("dordaRen"))).getInt("acaoObreiro");
						}
					break;
					case 4:	//acao = pastor
						object = new PastorPermissao();
						if(req.getParameter("acaoPastor") != null){
							req_acao = Integer.parseInt(req.getParameter("acaoPastor"));
						}else{
							req_acao = (new JSONObject(req.getParameter("dordaRen"))).getInt("acaoPastor");
						}
					break;
					case 5:	//acao = administrativo
						object = new AdministrativoPermissao();
						req_acao = Integer.parseInt(req.getParameter("acao"));
					break;
					case 6:	//acao = local
						object = new LocalPermissao();
						req_acao = Integer.parseInt(req.getParameter("acao"));
					break;
					case 9:	//acao = financeiro
						object = new FinanceiroPermissao();
						req_acao = Integer.parseInt(req.getParameter("acao"));
					break;
					// Modules 98 and 99 get an action code but no permission object, so the chain
					// runs without the permission attributes.
					case 98:
						req_acao = Integer.parseInt(req.getParameter("acao"));
						break;
					case 99:
						req_acao = Integer.parseInt(req.getParameter("acao"));
					break;
				}
				// An action code whose value is 999 cannot be told apart from no code, so it is
				// refused as well.
				if(req_acao != 999){
					req.setAttribute("cod_usuario", usuario.getCod_usuario());
					if(object != null){
						request.setAttribute("permissao", object.verificarPermissao(usuario, (Connection)request.getAttribute("connection")));
						request.setAttribute("permissaoLocalidade", object.verificarPermissaoLocalidade(usuario, req_acao, (Connection)request.getAttribute("connection")));
					}
		
					// rd is a random id that pairs the start and end log lines; negating makes it
					// positive except for Integer.MIN_VALUE, which stays negative.
					Random random = new Random();
					int rd = random.nextInt();
					if(rd < 0){
						rd = rd*-1;
					}
					
					long init = System.currentTimeMillis();
					System.out.println("ACTION "+action_name.toUpperCase()+" [ACAO:"+req_acao+" - USER:"+usuario.getCod_usuario()+" - ID:"+rd+"] - "+new Date(System.currentTimeMillis()));
					// Exceptions from the chain are caught below as well, so a downstream failure
					// also ends in a 500 if nothing is committed, and the end log line is skipped.
					chain.doFilter(request, response);
					long end = System.currentTimeMillis();
					long diff = end - init;
					System.out.println("FINALIZADA ACTION "+action_name.toUpperCase()+" [ACAO:"+req_acao+" - USER:"+usuario.getCod_usuario()+" - ID:"+rd+" - TEMPO:"+diff+" ms ] - "+new Date(System.currentTimeMillis()));
				}else{
					System.out.println("VERIFIQUE ACTION "+action_name.toUpperCase()+" [ACAO:"+req_acao+" - USER:"+usuario.getCod_usuario());
				}
		 	}else{
				System.out.println("VERIFIQUE ACTION "+action_name.toUpperCase()+" [ACAO:"+req_acao+" - USER:"+usuario.getCod_usuario());
			}
		} catch (JSONException e) {
			System.out.println("PermissaoFilter. Erro de Sintaxe (JSONException). "+System.currentTimeMillis());
			responderErro(response);
		} catch (SQLException e) {
			System.out.println("PermissaoFilter. Erro de Sintaxe (SQLException). "+System.currentTimeMillis());
			responderErro(response);
		} catch (InvalidKeyException e) {
			System.out.println("PermissaoFilter. Erro de Criptografia [InvalidKeyException]. "+System.currentTimeMillis());
			responderErro(response);
		} catch (BadPaddingException e) {
			System.out.println("PermissaoFilter. Erro de Criptografia [BadPaddingException]. "+System.currentTimeMillis());
			responderErro(response);
		} catch (NoSuchPaddingException e) {
			System.out.println("PermissaoFilter. Erro de Criptografia [NoSuchPaddingException]. "+System.currentTimeMillis());
			responderErro(response);
		} catch (IllegalBlockSizeException e) {
			System.out.println("PermissaoFilter. Erro de Criptografia [IllegalBlockSizeException]. "+System.currentTimeMillis());
			responderErro(response);
		} catch (NoSuchAlgorithmException e) {
			System.out.println("PermissaoFilter. Erro de Criptografia [NoSuchAlgorithmException]. "+System.currentTimeMillis());
			responderErro(response);
		} catch (InvalidAlgorithmParameterException e) {
			System.out.println("PermissaoFilter. Erro de Criptografia [InvalidAlgorithmParameterException]. "+System.currentTimeMillis());
			responderErro(response);
		} catch (Exception e) {
			System.out.println("PermissaoFilter. Erro de Criptografia [Exception]. "+System.currentTimeMillis());
			responderErro(response);
		}
	}

	/**
	 * Sends a 500 only while headers are unsent; after a commit the partial response stands.
	 */
	private static void responderErro(ServletResponse response) throws IOException {
		if (!response.isCommitted()) {
			((HttpServletResponse) response).sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	private static String caminhoRequisicao(HttpServletRequest req) {
		String pathInfo = req.getPathInfo();
		return req.getServletPath() + (pathInfo != null ? pathInfo : "");
	}

	@Override
	public void destroy() {
	}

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
