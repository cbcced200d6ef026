package br.com.dordaRen.Pastor;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import br.com.SYDEVO.Cliente;
import br.com.dordaRen.Obreiro.Fichas;

/**
 * Only the refused cases: a transfer that goes through (and its accept and cancel) writes a new
 * church row, and closing the earlier one (PastorIgrejaDAO.desabilitaIgrejaAnterior, "? - 1" on a
 * date) is SQL that Oracle takes and the H2 stand-in refuses.
 */
public class TransferenciaPastorTest {

	private static JSONObject transferencia(String token, String acao, String cod_pessoa, JSONObject local) throws Exception {
		return Cliente.post("transferenciaPastor.do", token, "acao", acao, "cod_pessoa", cod_pessoa, "local", local.toString(),
				"situacao", "{\"cod_condicao\":\"\",\"cod_tipo\":\"\"}");
	}

	@Test
	public void transferIsRefusedWithoutHeadquartersOrPendingTransferOrGrant() throws Exception {
		String codigo = PastorTest.novoPastor("PASTOR " + Fichas.unico(), "2010-01-01")[0];
		JSONObject semSede = new JSONObject().put("cod_pais", "XX").put("cod_estado", "001").put("cod_regiao", 1).put("cod_igreja", "XX001000001");
		assertEquals("304", transferencia(Cliente.admin(), "1", codigo, semSede).getString("errorCode"));
		assertEquals("450", transferencia(Cliente.admin(), "2", codigo, Fichas.igrejaRio()).getString("errorCode"));

		String token = Cliente.semPerfil();
		assertEquals("199", transferencia(token, "1", codigo, Fichas.igrejaRio()).getString("errorCode"));
		assertEquals("199", transferencia(token, "3", codigo, Fichas.igrejaRio()).getString("errorCode"));
		JSONObject igreja = Cliente.post("pastor.do", Cliente.admin(), "acaoPastor", "2", "cod_pessoa", codigo).getJSONObject("pastorIgreja");
		assertEquals("BR001000001", igreja.getString("cod_igreja"));
		assertEquals("1", igreja.getString("cod_posicao_pastor"));
	}
}
