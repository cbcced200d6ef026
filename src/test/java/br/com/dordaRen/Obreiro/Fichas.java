package br.com.dordaRen.Obreiro;

import static org.junit.Assert.assertEquals;


import javax.mail.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Pessoa.Apoio;

/** Request data for the obreiro and pastor tests: documents and records. */
public class Fichas {

	private static long ultimo;

	/** A number never used before in this run, for names, documents and logins. */
	public static synchronized String unico() {
		ultimo = Math.max(ultimo + 1, System.currentTimeMillis());
		return Long.toString(ultimo).substring(2);
	}

	/** The "pessoa" part: dados and one CPF. */
	public static JSONObject pessoa(String nome, String sexo, String cpf, int estadoCivil, String nascimento) throws Exception {
		JSONObject dados = new JSONObject().put("nome", nome).put("sexo", sexo).put("dt_nascimento", nascimento)
				.put("nome_mae", "MAE DE " + nome).put("cod_pais_pessoa", "BR").put("cod_estado_civil", estadoCivil)
				.put("cod_estado_natural", "001").put("cod_cidade_natural", "0001");
		JSONObject documento = new JSONObject().put("cod_pais", "BR").put("cod_docum", "1").put("val_docum1", cpf).put("tip_docum", "1");
		return new JSONObject().put("dados", dados).put("documentos", new JSONArray().put(documento))
				.put("contatos", new JSONArray()).put("cidadania", new JSONArray());
	}

	/** dordaRen of obreiro.do acao 0: a new obreiro at the Sao Paulo church (or an existing one with cod_pessoa). */
	public static JSONObject obreiro(String nome, String cpf, int cond) throws Exception {
		return new JSONObject().put("acaoObreiro", 0).put("pessoa", pessoa(nome, "M", cpf, 1, "1980-05-10"))
				.put("dadosEspirituaisMembro", new JSONObject().put("dt_batismo", "1995-01-01").put("ies_batismo_es", "S"))
				.put("dadosEspirituaisObreiro", new JSONObject().put("dat_ini_obra", "2000-01-01"))
				.put("obreiroIgreja", igrejaSaoPaulo().put("cod_posicao_obreiro", 1).put("cod_cond_obreiro", cond)
						.put("cod_tipo_obreiro", 1).put("dt_ini_igreja", "2001-01-01"));
	}

	/** Saves a member (membro.do acao 0) at the Sao Paulo church in this position and answers his cod_pessoa. */
	public static String novoMembro(String nome, String sexo, String cpf, int estadoCivil, int posicao) throws Exception {
		JSONObject membro = new JSONObject().put("acaoMembro", 0).put("pessoa", pessoa(nome, sexo, cpf, estadoCivil, "1985-07-07"))
				.put("dadosEspirituaisMembro", new JSONObject().put("dt_batismo", "2000-01-01"))
				.put("membroIgreja", igrejaSaoPaulo().put("cod_posicao_membro", posicao).put("cod_cond_membro", 1)
						.put("cod_tipo_membro", 1).put("dt_ini_igreja", "2001-01-01"));
		JSONObject resposta = Cliente.post("membro.do", Cliente.admin(), "acaoMembro", "0", "dordaRen", membro.toString());
		assertEquals(resposta.toString(), "0", resposta.getString("errorCode"));
		return resposta.getString("data");
	}

	public static JSONObject igrejaSaoPaulo() throws Exception {
		return new JSONObject().put("cod_pais", "BR").put("cod_estado", "001").put("cod_regiao", "1").put("cod_igreja", "BR001000001");
	}

	public static JSONObject igrejaRio() throws Exception {
		return new JSONObject().put("cod_pais", "BR").put("cod_estado", "002").put("cod_regiao", "1").put("cod_igreja", "BR002000001");
	}

	/** Saves a new obreiro over HTTP and answers his cod_pessoa. */
	public static String novoObreiro(String token, String nome) throws Exception {
		JSONObject resposta = Cliente.post("obreiro.do", token, "acaoObreiro", "0", "dordaRen", obreiro(nome, Apoio.documento(), 1).toString());
		assertEquals(resposta.toString(), "0", resposta.getString("errorCode"));
		return resposta.getString("data");
	}

	/** How many messages that reached the SMTP stand-in for the administrator mention this text. */
	public static int mensagensCom(String texto) throws Exception {
		int n = 0;
		for (Message m : Cliente.mensagens("admin@sgiurd.example")) {
			if (Cliente.texto(m).contains(texto)) {
				n++;
			}
		}
		return n;
	}
}
