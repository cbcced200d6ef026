/*
 * Turns the user's permission rows into a flat JSON map for the finance module. Each row's access
 * level is translated by SimplifyingPermissao and stored under a fixed key chosen by its group
 * code. The mapped codes are 1 to 42, except 13 and 22; other codes are ignored. The locality
 * method returns null, so this class supplies no locality SQL.
 */
package br.com.quariria.Interface;

import br.com.SYDEVO.Interface.PermissaoInterface;
import br.com.SYDEVO.Interface.SimplifyingPermissao;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceiroPermissao implements PermissaoInterface {

	
	/**
	 * Read only by the "dados" check before returning.
	 */
	JSONObject jsonPermissao = new JSONObject();
	/**
	 * Result map kept on the instance, so keys from earlier calls on the same object stay until
	 * overwritten.
	 */
	JSONObject jsonBoleta = new JSONObject();
	
	

	@Override
	public JSONObject verificarPermissao(UsuarioSGForm usuario, Connection connection) {
		try {
			ResultSet rs = new UsuarioSGDAO(connection).buscarPermissaoUsuario(usuario);
			String nivel="";
			
			try {
			while (rs.next()){
				// Translated before the switch, so it is computed for unmapped codes too.
				nivel = new SimplifyingPermissao().traduzPermissao(rs.getInt("nivel_acesso"));
				switch (rs.getInt("cod_grupo")) {
					case 1:		jsonBoleta.put("lancarBoleta", nivel);
								break;
					case 2:		jsonBoleta.put("avaliacaoCreditos" , nivel);
								break;
					case 3:		jsonBoleta.put("prestacaoContas" , nivel);
								break;
					case 4:		jsonBoleta.put("validacaoDocumentos" , nivel);
								break;
					case 5:		jsonBoleta.put("chequeDeposito" , nivel);
								break;
					case 6:		jsonBoleta.put("chequeDevolucao" , nivel);
								break;
					case 7:		jsonBoleta.put("chequeResgate" , nivel);
								break;
					case 8:		jsonBoleta.put("lancarDebito" , nivel);
								break;
					case 9:		jsonBoleta.put("lancarPrevisao" , nivel);
								break;
					case 10:	jsonBoleta.put("previsao" , nivel);
								break;
					case 11:	jsonBoleta.put("bancos" , nivel);
								break;
					case 12:	jsonBoleta.put("agenciasContas" , nivel);
								break;	
					case 14:	jsonBoleta.put("gruposEntradasSaidas" , nivel);
								break;
					case 15:	jsonBoleta.put("tiposEntradasSaidas" , nivel);
								break;
					case 16:	jsonBoleta.put("tipoEntradaAplicacao" , nivel);
								break;
					case 17:	jsonBoleta.put("avaliadores" , nivel);
								break;
					case 18:	jsonBoleta.put("ordemEstados" , nivel);
								break;
					case 19:	jsonBoleta.put("tipoCalendario" , nivel);
								break;
					case 20:	jsonBoleta.put("calendario" , nivel);
								break;
					case 21:	jsonBoleta.put("aprovadoresPrevisao" , nivel);
								break;
					case 23:	jsonBoleta.put("reunioesPastorCondicao" , nivel);
								break;
					case 24:	jsonBoleta.put("itensAvaliacaoCredito" , nivel);
								break;
					case 25:	jsonBoleta.put("relatorioMensal" , nivel);
								break;
					case 26:	jsonBoleta.put("relatorioComparativo" , nivel);
								break;
					case 27:	jsonBoleta.put("relatorioSemanal" , nivel);
								break;
					case 28:	jsonBoleta.put("relatorioFaltaBoletas" , nivel);
								break;
					case 29:	jsonBoleta.put("relatorioMensalDebitos" , nivel);
								break;
					case 30:	jsonBoleta.put("relatorioPeriodoComparativo" , nivel);
								break;
					case 31:	jsonBoleta.put("relatorioAnaliseMensal" , nivel);
								break;
					case 32:	jsonBoleta.put("relatorioAnualIgreja" , nivel);
								break;
					case 33:	jsonBoleta.put("relatorioFaltaReunioes" , nivel);
								break;
					case 34:	jsonBoleta.put("relatorioUltimos24E36Meses" , nivel);
								break;
					case 35:	jsonBoleta.put("relatorioMaiorValorMensal" , nivel);
								break;
					case 36:	jsonBoleta.put("relatorioMaiorValorDiario" , nivel);
								break;
					case 37:	jsonBoleta.put("relatorioMapaDiario" , nivel);
								break;
					case 38:	jsonBoleta.put("relatorioUltimas5Igrejas" , nivel);
								break;
					case 39:	jsonBoleta.put("relatorioMudancas" , nivel);
								break;
					case 40:	jsonBoleta.put("relatorioRegioes" , nivel);
								break;
					case 41:	jsonBoleta.put("relatorioIgrejas" , nivel);
								break;
					case 42:	jsonBoleta.put("aprovarBoleta" , nivel);
								break;	
				}
			}
			} finally {
				// The inner finally closes the result set and its statement even when a JSON error
				// stops the loop; close failures reach the outer SQLException catch.
				Statement st = rs.getStatement();
				rs.close();
				if (st != null) {
					st.close();
				}
			}
			// jsonPermissao is nested under "boleta" only when it has a non-null "dados" entry.
			if(!jsonPermissao.isNull("dados"))
				jsonBoleta.put("boleta", jsonPermissao);
		} catch (JSONException e) {
			System.out.println("FinanceiroPermissao.verificarPermissao(). Erro no Json. "+e);
		} catch (SQLException e) {
			System.out.println("FinanceiroPermissao.verificarPermissao(). Erro de Sintexe.");
		}
		
		// Returned after caught exceptions too, holding whatever keys were set before the failure.
		return jsonBoleta;
	}


	@Override
	public String verificarPermissaoLocalidade(UsuarioSGForm usuario, int req_acao, Connection connection) {
		
		return null;
	}

}
