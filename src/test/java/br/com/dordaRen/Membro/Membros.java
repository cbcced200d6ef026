/*
 * Builds the JSON for a member and saves it through membro.do with the admin token, for the tests
 * in this package. novoMembro turns any error into an AssertionError, so callers either get a
 * cod_pessoa or fail at once. igrejas reads a member's church history and orders it by
 * seq_historico.
 */
package br.com.dordaRen.Membro;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Pessoa.Apoio;

/** A member's dordaRen and a member saved through membro.do, active in the Sao Paulo church. */
public class Membros {

	/**
	 * Today's date in local time, formatted once when the class loads; tests compare church start
	 * and end dates against it.
	 */
	public static final String HOJE = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	public static JSONObject igreja(String estado, String igreja) throws Exception {
		// cod_regiao is always 1, and the same object serves as a member's church and as a
		// transfer destination.
		return new JSONObject().put("cod_pais", "BR").put("cod_estado", estado).put("cod_regiao", "1").put("cod_igreja", igreja);
	}

	public static JSONObject dordaRen(String nome, String documento) throws Exception {
		return new JSONObject().put("pessoa", Apoio.pessoa(nome, documento))
				.put("dadosEspirituaisMembro", new JSONObject().put("dt_batismo", "2015-06-01").put("ies_batismo_es", "S"))
				.put("membroIgreja", igreja("001", "BR001000001").put("cod_posicao_membro", 1).put("cod_cond_membro", 1)
						.put("cod_tipo_membro", 1).put("dt_ini_igreja", HOJE));
	}

	public static JSONObject salvar(JSONObject dordaRen) throws Exception {
		return Cliente.post("membro.do", Cliente.admin(), "acaoMembro", "0", "dordaRen", dordaRen.toString());
	}

	public static String novoMembro(String nome) throws Exception {
		JSONObject resposta = salvar(dordaRen(nome, Apoio.documento()));
		if (!"0".equals(resposta.getString("errorCode"))) {
			throw new AssertionError(resposta.toString());
		}
		return resposta.getString("data");
	}

	/** The member's church rows, newest first. */
	public static JSONArray igrejas(String cod_pessoa) throws Exception {
		JSONArray linhas = Cliente.post("membroIgreja.do", Cliente.admin(), "acao", "7", "cod_pessoa", cod_pessoa).getJSONArray("membroIgreja");
		JSONObject[] ordem = new JSONObject[linhas.length()];
		for (int i = 0; i < linhas.length(); i++) {
			// Puts each row at length minus seq_historico, so with seqs 1 to 3, seq 3 lands at 0
			// and seq 1 at 2; this needs the seqs to be exactly 1 to n.
			ordem[linhas.length() - linhas.getJSONObject(i).getInt("seq_historico")] = linhas.getJSONObject(i);
		}
		return new JSONArray(java.util.Arrays.asList(ordem));
	}
}
