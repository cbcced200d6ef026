package br.com.SYDEVO;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;

import org.json.JSONObject;
import org.junit.Assume;

/**
 * Calls the started program over HTTP as a client does (./sgiurd test starts it and passes its
 * address in the system property sgiurd.url) and reads the mail that reached the SMTP stand-in.
 */
public class Cliente {

	public static final String API_KEY = "sgiurd-chave-local";
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	private static String tokenAdmin;
	private static String tokenSemPerfil;
	private static long ultimo;

	public static String url() {
		String url = System.getProperty("sgiurd.url");
		Assume.assumeTrue("sgiurd.url not set: run ./sgiurd test", url != null);
		return url;
	}

	/** POST of the pairs (name, value, ...) with api_key and cod_language=pt-br unless given. */
	public static JSONObject post(String caminho, String token, String... pares) throws Exception {
		StringBuilder corpo = new StringBuilder("token=").append(URLEncoder.encode(token, StandardCharsets.UTF_8));
		boolean chave = false, idioma = false;
		for (int i = 0; i < pares.length; i += 2) {
			chave |= pares[i].equals("api_key");
			idioma |= pares[i].equals("cod_language");
			corpo.append('&').append(pares[i]).append('=').append(URLEncoder.encode(pares[i + 1], StandardCharsets.UTF_8));
		}
		if (!chave) {
			corpo.append("&api_key=").append(API_KEY);
		}
		if (!idioma) {
			corpo.append("&cod_language=pt-br");
		}
		HttpRequest pedido = HttpRequest.newBuilder(URI.create(url() + "/" + caminho))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(corpo.toString())).build();
		return new JSONObject(HTTP.send(pedido, HttpResponse.BodyHandlers.ofString()).body());
	}

	/** Multipart POST, the token in the query string as the filters need it. */
	public static JSONObject upload(String caminho, String token, String nomeArquivo, byte[] arquivo, String... pares) throws Exception {
		String limite = "----sgiurd" + System.nanoTime();
		ByteArrayOutputStream corpo = new ByteArrayOutputStream();
		for (int i = 0; i < pares.length; i += 2) {
			corpo.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"" + pares[i] + "\"\r\n\r\n" + pares[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		if (arquivo != null) {
			corpo.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"arquivo\"; filename=\"" + nomeArquivo
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			corpo.write(arquivo);
			corpo.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		corpo.write(("--" + limite + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpRequest pedido = HttpRequest.newBuilder(URI.create(url() + "/" + caminho + "?token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)))
				.header("Content-Type", "multipart/form-data; boundary=" + limite)
				.POST(HttpRequest.BodyPublishers.ofByteArray(corpo.toByteArray())).build();
		return new JSONObject(HTTP.send(pedido, HttpResponse.BodyHandlers.ofString()).body());
	}

	public static JSONObject login(String usuario, String senha) throws Exception {
		return post("usuarioSG.do", "null", "acao", "7", "cod_usuario", usuario, "senha_usuario", senha);
	}

	/** The seeded administrator's token. */
	public static String admin() throws Exception {
		if (tokenAdmin == null) {
			tokenAdmin = login("admin", "admin123").getString("token");
		}
		return tokenAdmin;
	}

	/** The messages that reached the SMTP stand-in for this address, read over IMAP. */
	public static List<Message> mensagens(String email) throws Exception {
		Store store = Session.getInstance(new Properties()).getStore("imap");
		store.connect("127.0.0.1", Integer.parseInt(System.getProperty("sgiurd.imap.porta")), email, email);
		Folder caixa = store.getFolder("INBOX");
		caixa.open(Folder.READ_ONLY);
		List<Message> lista = new ArrayList<Message>();
		for (Message m : caixa.getMessages()) {
			lista.add(m);
		}
		return lista;
	}

	/** The HTML text of a message (Mail sends it as the first part of a multipart). */
	public static String texto(Message mensagem) throws Exception {
		Object conteudo = mensagem.getContent();
		return conteudo instanceof Multipart ? ((Multipart) conteudo).getBodyPart(0).getContent().toString() : conteudo.toString();
	}

	/** The password the last mail to this address sent ("Senha: <b>...</b>"). */
	public static String senhaEnviada(String email) throws Exception {
		List<Message> mensagens = mensagens(email);
		Matcher senha = Pattern.compile("Senha: <b>(\\w+)</b>").matcher(texto(mensagens.get(mensagens.size() - 1)));
		if (!senha.find()) {
			throw new AssertionError("no password in the mail to " + email);
		}
		return senha.group(1);
	}

	/** Creates a user without profile (of the person cod_pessoa, if given): {login, password from the e-mail}. */
	public static synchronized String[] novoUsuario(String cod_pessoa) throws Exception {
		ultimo = Math.max(ultimo + 1, System.currentTimeMillis());
		String login = "sem" + Long.toString(ultimo).substring(4);
		JSONObject usuario = new JSONObject().put("nome_usuario", login).put("email", login + "@teste.example");
		if (cod_pessoa != null) {
			usuario.put("cod_pessoa_user", cod_pessoa);
		}
		JSONObject resposta = post("usuarioSG.do", admin(), "acao", "0", "dordaRen", new JSONObject().put("usuario", usuario).toString());
		if (!"0".equals(resposta.getString("errorCode"))) {
			throw new AssertionError(resposta.toString());
		}
		return new String[] { login, senhaEnviada(login + "@teste.example") };
	}

	/** Token of a user with no profile: every grant he asks for is refused. */
	public static String semPerfil() throws Exception {
		if (tokenSemPerfil == null) {
			String[] usuario = novoUsuario(null);
			tokenSemPerfil = login(usuario[0], usuario[1]).getString("token");
		}
		return tokenSemPerfil;
	}
}
