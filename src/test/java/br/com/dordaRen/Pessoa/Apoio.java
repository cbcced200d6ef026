package br.com.dordaRen.Pessoa;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.atomic.AtomicLong;


import org.json.JSONArray;
import org.json.JSONObject;

import br.com.SYDEVO.Cliente;

/**
 * Data the Pessoa and Membro tests share: unique names and documents, a person's JSON, and the
 * stand-in database for the rows no job can
 * write (attachments) or age (a note older than 30 minutes).
 */
public class Apoio {

	private static final AtomicLong SEQUENCIA = new AtomicLong(System.currentTimeMillis() % 100000000L * 10);

	/** A new CPF-shaped document number, 999.999.999-99. */
	public static String documento() {
		String n = String.format("%011d", SEQUENCIA.incrementAndGet() % 100000000000L);
		return n.substring(0, 3) + "." + n.substring(3, 6) + "." + n.substring(6, 9) + "-" + n.substring(9);
	}

	/** A new word of letters, to make names unique. */
	public static String palavra() {
		long n = SEQUENCIA.incrementAndGet();
		StringBuilder palavra = new StringBuilder();
		for (int i = 0; i < 8; i++, n /= 26) {
			palavra.append((char) ('A' + n % 26));
		}
		return palavra.toString();
	}

	/** The "pessoa" part of dordaRen: data, the default document, an e-mail contact, an address. */
	public static JSONObject pessoa(String nome, String documento) throws Exception {
		JSONObject dados = new JSONObject().put("nome", nome).put("sexo", "F").put("cod_pais_pessoa", "BR")
				.put("dt_nascimento", "1988-04-12").put("nome_mae", "MARIA DAS DORES").put("cod_estado_civil", 1)
				.put("cod_nivel_instr", 2).put("cod_estado_natural", "001").put("cod_cidade_natural", "0001");
		return new JSONObject().put("dados", dados)
				.put("documentos", new JSONArray().put(new JSONObject().put("cod_pais", "BR").put("cod_docum", 1).put("val_docum1", documento).put("tip_docum", "1")))
				.put("contatos", new JSONArray().put(new JSONObject().put("cod_tip_contato", 5).put("val_contato", "contato@teste.example")))
				.put("enderecos", new JSONArray().put(new JSONObject().put("tipo_log", "1").put("endereco", "RUA DAS FLORES").put("numero", "10")
						.put("bairro", "CENTRO").put("cidade", "0001").put("cep", "01000-000").put("cod_pais", "BR").put("cod_estado", "001")));
	}

	/** Saves a new person through pessoas.do and answers its cod_pessoa. */
	public static String novaPessoa() throws Exception {
		JSONObject resposta = Cliente.post("pessoas.do", Cliente.admin(), "acaoPessoa", "0",
				"dordaRen", new JSONObject().put("pessoa", pessoa("PESSOA " + palavra() + " TESTE", documento())).toString());
		if (!"0".equals(resposta.getString("errorCode"))) {
			throw new AssertionError(resposta.toString());
		}
		return resposta.getString("data");
	}

	/**
	 * The stand-in database (./sgiurd test passes its port as sgiurd.banco.porta), for the rows no
	 * job writes.
	 */
	public static Connection banco() throws Exception {
		String porta = System.getProperty("sgiurd.banco.porta");
		return DriverManager.getConnection("jdbc:h2:tcp://localhost:" + porta + "/sgiurd;MODE=Oracle", "sgiurd", "sgiurd");
	}
}
