/*
 * Carries out a pastor's church transfer, the acceptance of a pending transfer and its
 * cancellation, and sends the notification email for each. Every public action works through
 * PastorIgrejaDAO on the shared connection, then calls formataEmail, which rebuilds origin and
 * destination from the pastor's previous and current church records and passes them to enviaEmail
 * to render and send the HTML. Results travel as JSONObject values whose "errorCode" is compared
 * with "0" for success. Any nonzero step returns its own result at once. Later steps then do not
 * run.
 */
package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaDAO;
import br.com.SYDEVO.form.MailForm;
import br.com.SYDEVO.form.UsuarioSGForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Mail;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.PastorForm;
import br.com.dordaRen.Pastor.form.PastorIgrejaForm;
import br.com.dordaRen.Pastor.form.TransferenciaPastorForm;
import br.com.dordaRen.Pessoa.form.PessoaContForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaContDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoasDAO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferenciaPastorDAO {
	private Connection connection;
	/**
	 * Instance result object: each public action stores its outcome here and returns it, so keys
	 * written by an earlier call on the same instance remain unless overwritten.
	 */
	JSONObject j = new JSONObject();
	JSONObject json = new JSONObject();
	JSONObject jsonex = new JSONObject();
	JSONObject jEsposa = new JSONObject();
	JSONObject jPastor = new JSONObject();
	JSONObject jExEsposa = new JSONObject();
	Date data = null;
	JSONObject tipo_pessoa = new JSONObject();
	JSONObject retornoJson = new JSONObject();

	/**
	 * Every DAO that the methods below create receives this same connection, so all lookups,
	 * inserts and updates go through it.
	 */
	public TransferenciaPastorDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	/**
	 * Creates a new church record for the pastor at the destination, blocks the pastor's access
	 * and any current spouse's access, and then emails the responsible people. It returns the
	 * church lookup result when the pastor has no current church. Otherwise it returns j, or the
	 * first failing block or mail result.
	 */
	public JSONObject transferirPastor(TransferenciaPastorForm transferenciaPastor) throws SQLException, JSONException {
		JSONObject j_sede = new JSONObject();
		// Set before formataEmail runs, because enviaEmail prints this text as the email's first
		// line.
		transferenciaPastor.setTipo_acao("TRANSFERENCIA DE PASTOR");

		/**
		 * Atualizar Pastor com LOCAL DESTINO
		 */
		PastorIgrejaForm pastorIgreja = new PastorIgrejaForm();
		pastorIgreja.setCod_pessoa(transferenciaPastor.getCod_pessoa());
		pastorIgreja.setCod_language(transferenciaPastor.getCod_language());
		pastorIgreja.setCod_usuario(transferenciaPastor.getCod_usuario());
		pastorIgreja.setModulo_auditoria(transferenciaPastor.getModulo_auditoria());
		// Position 3 is the value aceitarTransferenciaPastor later requires before it will accept,
		// so a new record keeps it unless the same-state branch below changes it.
		pastorIgreja.setCod_posicao_pastor(3);

		PastorIgrejaDAO pastorIgrejaDAO = new PastorIgrejaDAO(connection);
		JSONObject jIgrejaAtual = pastorIgrejaDAO.BuscaIgrejaAtualPastor(pastorIgreja);
		if (!jIgrejaAtual.isNull("pastorIgrejaItens")) {
			JSONObject jLocal = new JSONObject(transferenciaPastor.getLocal());
			// Situation is optional: without it, or with an empty cod_condicao or cod_tipo, the
			// current record's condition and type carry over to the new record.
			if (transferenciaPastor.getSituacao() != null) {
				JSONObject jSituacao = new JSONObject(transferenciaPastor.getSituacao());
				pastorIgreja.setCod_cond_pastor((jSituacao.getString("cod_condicao").equals("") 
						? jIgrejaAtual.getJSONObject("pastorIgrejaItens").getInt("cod_cond_pastor") 
						: jSituacao.getInt("cod_condicao")));
				pastorIgreja.setCod_tipo_pastor((jSituacao.getString("cod_tipo").equals("")
						? jIgrejaAtual.getJSONObject("pastorIgrejaItens").getInt("cod_tipo_pastor") 
						: jSituacao.getInt("cod_tipo")));
			} else {
				pastorIgreja.setCod_cond_pastor(jIgrejaAtual.getJSONObject("pastorIgrejaItens").getInt("cod_cond_pastor"));
				pastorIgreja.setCod_tipo_pastor(jIgrejaAtual.getJSONObject("pastorIgrejaItens").getInt("cod_tipo_pastor"));
			}	

			// Destination church is picked by comparing codes: a different country uses the
			// national seat, and the same country with a different state uses the state seat. For
			// example, current state A and requested state B in the same country gives
			// buscaSedeEstadual.
			if (!jLocal.getString("cod_pais").equals(jIgrejaAtual.getJSONObject("pastorIgrejaItens").getString("cod_pais"))) {
				IgrejaForm igreja = new IgrejaForm();
				igreja.setCod_pais(jLocal.getString("cod_pais"));
				igreja.setCod_language(transferenciaPastor.getCod_language());
				igreja.setCod_usuario(transferenciaPastor.getCod_usuario());
				igreja.setCod_tipo_local(1);
				j_sede = new IgrejaDAO(connection).buscaSedeNacional(igreja);
			} else if (jLocal.getString("cod_pais").equals(jIgrejaAtual.getJSONObject("pastorIgrejaItens").getString("cod_pais")) && !jLocal.getString("cod_estado").equals(jIgrejaAtual.getJSONObject("pastorIgrejaItens").getString("cod_estado"))) {
				IgrejaForm igreja = new IgrejaForm();
				igreja.setCod_pais(jLocal.getString("cod_pais"));
				igreja.setCod_estado(jLocal.getString("cod_estado"));
				igreja.setCod_language(transferenciaPastor.getCod_language());
				igreja.setCod_usuario(transferenciaPastor.getCod_usuario());
				igreja.setCod_tipo_local(1);
				j_sede = new IgrejaDAO(connection).buscaSedeEstadual(igreja);
			} else {
				j_sede.put("igreja", jLocal);
				pastorIgreja.setCod_posicao_pastor(1);
			}

			// A seat lookup that finds no "igreja" leads to error 304 below and no insert.
			if (!j_sede.isNull("igreja")) {
				pastorIgreja.setCod_pais(j_sede.getJSONObject("igreja").getString("cod_pais"));
				pastorIgreja.setCod_estado(j_sede.getJSONObject("igreja").getString("cod_estado"));
				pastorIgreja.setCod_regiao(j_sede.getJSONObject("igreja").getInt("cod_regiao"));
				pastorIgreja.setCod_igreja(j_sede.getJSONObject("igreja").getString("cod_igreja"));
				
				// The new record starts on the day of the transfer, taken from the current system
				// time.
				Date date = new java.sql.Date(System.currentTimeMillis());
				pastorIgreja.setDt_ini_igreja(date);

				j = new PastorIgrejaDAO(connection).incluirPastorIgreja(pastorIgreja);

				// Blocking and email run only after the insert succeeds. A failed insert falls
				// through to the final return with its own error.
				if (j.getString("errorCode").equals("0")) {
					// Audit text holding the person code, the old record as JSON and the new form
					// converted to JSON.
					j.put("campos", "COD_PESSOA: "+transferenciaPastor.getCod_pessoa()+" ; ORIGEM: "+jIgrejaAtual.getJSONObject("pastorIgrejaItens").toString()+" / DESTINO: "+new Simplifying().BeantoJson(pastorIgreja).toString());

					/**
					 * BLOQUEAR ACESSO ANTERIOR - Pastor
					 */
					try {
						UsuarioSGForm usuario = new UsuarioSGForm();
						usuario.setCod_pessoa_user(transferenciaPastor.getCod_pessoa());
						usuario.setCod_language(transferenciaPastor.getCod_language());
						usuario.setCod_usuario_permis(transferenciaPastor.getCod_usuario());

						JSONObject j_bloqueia = new UsuarioSGDAO(connection).bloquearUsuario(usuario, true);
						// Both "0" and "304" from bloquearUsuario count as acceptable here. Any
						// other code aborts with the block result.
						if (j_bloqueia.getString("errorCode").toString().equals("0") || j_bloqueia.getString("errorCode").toString().equals("304")) {
							/**
							 * VERIFICAR SE COMPANHEIRO DE CASAMENTO (ESPOSA ATUAL) E CASADO E BLOQUEAR
							 */
							PastorForm pastor = new PastorForm();
							pastor.setCod_pessoa(transferenciaPastor.getCod_pessoa());

							PastorCasamDAO pastorCasamDAO = new PastorCasamDAO(connection);
							JSONObject jEsposaCad = pastorCasamDAO.BuscaCasamento(pastor);

							// The spouse is blocked only when a marriage exists and its
							// dt_fim_casamento is null or empty, reusing the same form with only
							// the person code swapped.
							if (!jEsposaCad.isNull("dadosEsposa")) {
								if (jEsposaCad.getJSONObject("dadosEsposa").isNull("dt_fim_casamento") || jEsposaCad.getJSONObject("dadosEsposa").getString("dt_fim_casamento").isEmpty()) {
									JSONObject jsonEsposa = jEsposaCad.getJSONObject("dadosEsposa");
									if (!jsonEsposa.isNull("cod_conjuge")) {
										usuario.setCod_pessoa_user(jsonEsposa.getString("cod_conjuge"));
										j_bloqueia = new UsuarioSGDAO(connection).bloquearUsuario(usuario, true);
										
										if (!j_bloqueia.getString("errorCode").toString().equals("0") && !j_bloqueia.getString("errorCode").toString().equals("304")) {
											return j_bloqueia;
										}
									}
								}
							}
						} else {
							return j_bloqueia;
						}							
					} catch (Exception e) {
						// Any exception while blocking is reported as 302 after the new church
						// record has already been inserted.
						j.put("errorCode", 302);
						j.put("errorDesc", "TransferenciaPastorDAO.transferirPastor(). Erro ao tentar bloquear usuário.");
						System.out.println("TransferenciaPastorDAO.transferirPastor()"+e);
						return j;						
					}													

					try {
						// Mail goes out after the insert, so in formataEmail the previous church
						// is the origin and the current church is the new destination.
						JSONObject j_mail = formataEmail(transferenciaPastor);
						if (!j_mail.getString("errorCode").toString().equals("0")) {
							return j_mail;
						} 																	
					} catch (Throwable e) {
						j.put("errorCode", 302);
						j.put("errorDesc", "TransferenciaPastorDAO.transferirPastor(). Erro ao tentar enviar o E-mail.");
						System.out.println("TransferenciaPastorDAO.transferirPastor()"+e);
						return j;						
					}													
				}							
			} else {
				j.put("errorCode", 304);
				j.put("errorDesc", "Erro: Nao foi possivel localizar a Sede para o Local selecionado.");
				System.out.println("TransferenciaPastorDAO.TransferirPastor(). Nao foi possivel localizar a Sede para o Local de Transferencia ["+jLocal.toString()+"]"); 
				return j;						
			}
			return j;
		}
		
		// No current church found: the lookup's own JSON is returned unchanged.
		return jIgrejaAtual;
	}

	/**
	 * Confirms a transfer in place by updating the pastor's current church record, then emails. It
	 * proceeds only when the current record's cod_posicao_pastor is the string "3". Otherwise j
	 * gets error 450.
	 */
	public JSONObject aceitarTransferenciaPastor(TransferenciaPastorForm transferenciaPastor) throws SQLException, JSONException {
		transferenciaPastor.setTipo_acao("ACEITE DE TRANSFERENCIA DE PASTOR");

		PastorIgrejaForm pastorIgreja = new PastorIgrejaForm();
		pastorIgreja.setCod_pessoa(transferenciaPastor.getCod_pessoa());
		pastorIgreja.setCod_language(transferenciaPastor.getCod_language());
		pastorIgreja.setCod_usuario(transferenciaPastor.getCod_usuario());
		pastorIgreja.setModulo_auditoria(transferenciaPastor.getModulo_auditoria());

		/**
		 * Buscar igreja atual do pastor (so aceita se a transferencia estiver pendente)
		 */
		PastorIgrejaDAO pastorIgrejaDAO = new PastorIgrejaDAO(connection);
		JSONObject jIgrejaAtual = pastorIgrejaDAO.BuscaIgrejaAtualPastor(pastorIgreja);
		if (!jIgrejaAtual.isNull("pastorIgrejaItens")) {
			if (jIgrejaAtual.getJSONObject("pastorIgrejaItens").getString("cod_posicao_pastor").equals("3")) {   
				JSONObject jLocal = new JSONObject(transferenciaPastor.getLocal());
				// Location is optional: without cod_pais the church fields stay unset on the form
				// passed to alteraPastorIgreja.
				if (!jLocal.isNull("cod_pais")) {
					pastorIgreja.setCod_pais(jLocal.getString("cod_pais"));
					pastorIgreja.setCod_estado(jLocal.getString("cod_estado"));
					pastorIgreja.setCod_regiao(jLocal.getInt("cod_regiao"));
					pastorIgreja.setCod_igreja(jLocal.getString("cod_igreja"));
				}
				JSONObject jSituacao = new JSONObject(transferenciaPastor.getSituacao());
				// Position is set to 1 only when a condition is supplied. Without one, the form's
				// position keeps whatever PastorIgrejaForm holds by default.
				if (!jSituacao.isNull("cod_condicao")) {
					pastorIgreja.setCod_cond_pastor(jSituacao.getInt("cod_condicao"));
					pastorIgreja.setCod_posicao_pastor(1);
					pastorIgreja.setCod_tipo_pastor(jSituacao.getInt("cod_tipo"));
				}
				
				// Keeps the existing start date. Date.valueOf needs yyyy-mm-dd text and throws
				// IllegalArgumentException otherwise.
				pastorIgreja.setDt_ini_igreja(java.sql.Date.valueOf(jIgrejaAtual.getJSONObject("pastorIgrejaItens").getString("dt_ini_igreja")));
				
				PastorIgrejaDAO pastorIgrejaDAO1 = new PastorIgrejaDAO(connection);
				j = pastorIgrejaDAO1.alteraPastorIgreja(pastorIgreja);
				if (!j.getString("errorCode").equals("0")) {
					return j;
				}
				// Set only after a successful update, because any other code returns earlier.
				j.put("campos", "COD_PESSOA: "+transferenciaPastor.getCod_pessoa());
	
				try {
					JSONObject j_mail = formataEmail(transferenciaPastor);
					if (!j_mail.getString("errorCode").toString().equals("0")) {
						return j_mail;
					} 																	
				} catch (Throwable e) {
					j.put("errorCode", 302);
					j.put("errorDesc", "TransferenciaPastorDAO.transferirPastor(). Erro de sintaxe.");
					System.out.println("TransferenciaPastorDAO.transferirPastor()"+e);
				}				
			} else {
				j.put("errorCode", 450);
				j.put("errorDesc", "Erro: Nao e possivel realizar a transferencia");
				System.out.println("TransferenciaPastorDAO.aceitarTransferenciaPastor(). Nao e possivel realizar a Transferencia de Pastor [USUARIO: "+transferenciaPastor.getCod_usuario()+"; COD_PESSOA: "+transferenciaPastor.getCod_pessoa()+"]"); 
			}
			return j;
		}

		return jIgrejaAtual;
	}	

	/**
	 * Cancels a pending transfer only when the user passes verificaPermissaoAcesso with the
	 * arguments shown. Otherwise it returns error 199.
	 */
	public JSONObject cancelarTransferenciaPastor(TransferenciaPastorForm transferenciaPastor) throws SQLException, JSONException {
		transferenciaPastor.setTipo_acao("CANCELAMENTO DE TRANSFERENCIA DE PASTOR");

		/**
		 * Verifica permissoes do usuario
		 */
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		if (usuarioSGDAO.verificaPermissaoAcesso(transferenciaPastor.getCod_usuario(), transferenciaPastor.getCod_language(), 7, 4, 1)) {
			PastorIgrejaForm pastorIgreja = new PastorIgrejaForm();
			pastorIgreja.setCod_pessoa(transferenciaPastor.getCod_pessoa());
			pastorIgreja.setCod_language(transferenciaPastor.getCod_language());
			pastorIgreja.setCod_usuario(transferenciaPastor.getCod_usuario());
			pastorIgreja.setModulo_auditoria(transferenciaPastor.getModulo_auditoria());
	
			PastorIgrejaDAO pastorIgrejaDAO = new PastorIgrejaDAO(connection);
				
			try {
				// o e-mail sai antes do cancelamento, enquanto a igreja anterior e a de origem
				JSONObject j_mail = formataEmail(transferenciaPastor);
				if (!j_mail.getString("errorCode").toString().equals("0")) {
					return j_mail;
				} 																	
				// Reached only after the mail returns "0": a mail failure returns j_mail and
				// leaves the transfer uncancelled.
				j = pastorIgrejaDAO.cancelarTransferencia(pastorIgreja);
				j.put("campos", "COD_PESSOA: "+transferenciaPastor.getCod_pessoa());
			} catch (Throwable e) {
				j.put("errorCode", 302);
				j.put("errorDesc", "TransferenciaPastorDAO.transferirPastor(). Erro de sintaxe.");
				System.out.println("TransferenciaPastorDAO.transferirPastor()"+e);
			}
		} else {
			j.put("errorCode", 199);
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("TransferenciaPastorDAO.cancelarTransferenciaPastor(). Usuario SEM permissao para Cancelar Transferencia de Pastor [USUARIO: "+transferenciaPastor.getCod_usuario()+"; COD_PESSOA: "+transferenciaPastor.getCod_pessoa()+"]");
		}
		return j;
	}

	/**
	 * Builds the recipient list and an origin/destination summary from the pastor's previous and
	 * current church records, then sends through enviaEmail. It needs "pastorIgrejaItens" in both
	 * lookups and "dados" in the person lookup, since getJSONObject throws JSONException when a
	 * key is absent.
	 */
	public JSONObject formataEmail(TransferenciaPastorForm transferenciaPastor) throws Exception { 
		String mail_cc = "";
		String mail_to = "";
		
		/** 
		 * Carregar responsaveis que receberao email
		 */
		PastorIgrejaForm pastorIgreja = new PastorIgrejaForm();
		pastorIgreja.setCod_pessoa(transferenciaPastor.getCod_pessoa());
		pastorIgreja.setCod_language(transferenciaPastor.getCod_language());
		pastorIgreja.setCod_usuario(transferenciaPastor.getCod_usuario());
		pastorIgreja.setModulo_auditoria(transferenciaPastor.getModulo_auditoria());

		PastorIgrejaDAO pastorIgrejaDAO = new PastorIgrejaDAO(connection);
		// Previous church is read as origin and current church as destination, so the result
		// depends on whether the caller runs this before or after changing the records.
		JSONObject igrejaAnterior = pastorIgrejaDAO.BuscaIgrejaAnteriorPastor(pastorIgreja);
		JSONObject igrejaAtual = pastorIgrejaDAO.BuscaIgrejaAtualPastor(pastorIgreja);

		PessoasForm pessoas = new PessoasForm();
		PessoasDAO pessoasDAO = new PessoasDAO(connection);
		pessoas.setCod_pessoa(transferenciaPastor.getCod_pessoa());
		pessoas.setCod_language(transferenciaPastor.getCod_language());
		pessoas.setCod_usuario(transferenciaPastor.getCod_usuario());
		JSONObject pessoa = pessoasDAO.BuscarPessoa(pessoas);

		transferenciaPastor.setNome_pessoa(pessoa.getJSONObject("dados").getString("nome"));
		// The person label in the email text comes from the previous church's den_tipo_pastor.
		transferenciaPastor.setTipo_pessoa(igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("den_tipo_pastor"));
		
		PessoaContDAO pessoaContatoDAO = new PessoaContDAO(this.connection);
		PessoaContForm pessoaContato = new PessoaContForm();
		pessoaContato.setCod_pessoa(transferenciaPastor.getCod_pessoa());
		// Addresses are read from "email" for responsible users with code 4 at the origin church
		// and then at the destination church. Each address is followed by ", ", so two addresses x
		// and y give "x, y, ".
		JSONObject result = pessoaContatoDAO.buscaMailUsuarioResponsavel(igrejaAnterior.getJSONObject("pastorIgrejaItens"), 4);  
		if (!result.isNull("data")) {
			for (int i = 0; i < result.getJSONArray("data").length(); i++) {
				mail_cc += result.getJSONArray("data").getJSONObject(i).getString("email")+", ";
			}
		}
		
		result = pessoaContatoDAO.buscaMailUsuarioResponsavel(igrejaAtual.getJSONObject("pastorIgrejaItens"), 4);  
		if (!result.isNull("data")) {
			for (int i = 0; i < result.getJSONArray("data").length(); i++) {
				mail_cc += result.getJSONArray("data").getJSONObject(i).getString("email")+", ";
			}
		}
		
		/**
		 * Recuperar locais ORIGEM
		 */
		JSONObject localOrigem = new JSONObject();
		// Null fields become empty strings, so a blank cell appears in the email instead of
		// getString failing in enviaEmail.
		localOrigem.put("cod_pais", igrejaAnterior.getJSONObject("pastorIgrejaItens").isNull("cod_pais")?"":igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("cod_pais"));
		localOrigem.put("pais", igrejaAnterior.getJSONObject("pastorIgrejaItens").isNull("den_pais")?"":igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("den_pais"));
		localOrigem.put("cod_estado", igrejaAnterior.getJSONObject("pastorIgrejaItens").isNull("cod_estado")?"":igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("cod_estado"));
		localOrigem.put("estado", igrejaAnterior.getJSONObject("pastorIgrejaItens").isNull("den_estado")?"":igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("den_estado"));
		localOrigem.put("cod_regiao", igrejaAnterior.getJSONObject("pastorIgrejaItens").isNull("cod_regiao")?"":igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("cod_regiao"));
		localOrigem.put("regiao", igrejaAnterior.getJSONObject("pastorIgrejaItens").isNull("den_regiao")?"":igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("den_regiao"));
		localOrigem.put("cod_igreja", igrejaAnterior.getJSONObject("pastorIgrejaItens").isNull("cod_igreja")?"":igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("cod_igreja"));
		localOrigem.put("local", igrejaAnterior.getJSONObject("pastorIgrejaItens").isNull("den_igreja")?"":igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("den_igreja"));
		localOrigem.put("condicao", igrejaAnterior.getJSONObject("pastorIgrejaItens").isNull("den_cond_pastor")?"":igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("den_cond_pastor"));
		localOrigem.put("posicao", igrejaAnterior.getJSONObject("pastorIgrejaItens").isNull("den_pastor_posicao")?"":igrejaAnterior.getJSONObject("pastorIgrejaItens").getString("den_pastor_posicao"));

		/**
		 * Recuperar locais DESTINO
		 */		
		JSONObject localDestino = new JSONObject();
		localDestino.put("cod_pais", igrejaAtual.getJSONObject("pastorIgrejaItens").isNull("cod_pais")?"":igrejaAtual.getJSONObject("pastorIgrejaItens").getString("cod_pais"));
		localDestino.put("pais", igrejaAtual.getJSONObject("pastorIgrejaItens").isNull("den_pais")?"":igrejaAtual.getJSONObject("pastorIgrejaItens").getString("den_pais"));
		localDestino.put("cod_estado", igrejaAtual.getJSONObject("pastorIgrejaItens").isNull("cod_estado")?"":igrejaAtual.getJSONObject("pastorIgrejaItens").getString("cod_estado"));
		localDestino.put("estado", igrejaAtual.getJSONObject("pastorIgrejaItens").isNull("den_estado")?"":igrejaAtual.getJSONObject("pastorIgrejaItens").getString("den_estado"));
		localDestino.put("cod_regiao", igrejaAtual.getJSONObject("pastorIgrejaItens").isNull("cod_regiao")?"":igrejaAtual.getJSONObject("pastorIgrejaItens").getString("cod_regiao"));
		localDestino.put("regiao", igrejaAtual.getJSONObject("pastorIgrejaItens").isNull("den_regiao")?"":igrejaAtual.getJSONObject("pastorIgrejaItens").getString("den_regiao"));
		localDestino.put("cod_igreja", igrejaAtual.getJSONObject("pastorIgrejaItens").isNull("cod_igreja")?"":igrejaAtual.getJSONObject("pastorIgrejaItens").getString("cod_igreja"));
		localDestino.put("local", igrejaAtual.getJSONObject("pastorIgrejaItens").isNull("den_igreja")?"":igrejaAtual.getJSONObject("pastorIgrejaItens").getString("den_igreja"));
		localDestino.put("condicao", igrejaAtual.getJSONObject("pastorIgrejaItens").isNull("den_cond_pastor")?"":igrejaAtual.getJSONObject("pastorIgrejaItens").getString("den_cond_pastor"));
		localDestino.put("posicao", igrejaAtual.getJSONObject("pastorIgrejaItens").isNull("den_pastor_posicao")?"":igrejaAtual.getJSONObject("pastorIgrejaItens").getString("den_pastor_posicao"));
		
		JSONObject local = new JSONObject();
		local.put("origem", localOrigem);
		local.put("destino", localDestino);
		
		// mail_to is still empty here, so every recipient is passed as a copy.
		return enviaEmail(transferenciaPastor, mail_to, mail_cc, local);
	}
	
	/**
	 * Collects pastor contact addresses from "val_contato": at the origin for every condition code
	 * from menor to maior inclusive, then at the destination for maior minus 1 only. For example,
	 * 2 and 4 query the origin with 2, 3 and 4 and the destination with 3. Each address ends with
	 * ", ".
	 */
	private String buscaMailResponsavel(JSONObject localOrigem, JSONObject localDestino, int menor_codicao_pastor, int maior_condicao_pastor) throws JSONException, SQLException {
		PessoaContDAO pessoaContatoDAO = new PessoaContDAO(this.connection);
		JSONObject result = new JSONObject();
		String mail_cc = "";

		for (int i = menor_codicao_pastor; i <= maior_condicao_pastor; i++) {
			result = pessoaContatoDAO.buscaMailPastorResponsavel(localOrigem, i);
			if (!result.isNull("data")) {
				for (int j = 0; j < result.getJSONArray("data").length(); j++) {
					mail_cc += result.getJSONArray("data").getJSONObject(j).getString("val_contato")+", ";
				}
			}	
		}
		
		result = pessoaContatoDAO.buscaMailPastorResponsavel(localDestino, maior_condicao_pastor -1);
		if (!result.isNull("data")) {
			for (int j = 0; j < result.getJSONArray("data").length(); j++) {
				mail_cc += result.getJSONArray("data").getJSONObject(j).getString("val_contato")+", ";
			}
		}	
		
		return mail_cc;
	}
	
	/**
	 * Renders the notification as one HTML string and returns the result of Mail.enviarEmail. The
	 * header shows the action text and today's date, the photo URL is built from
	 * getCaminhoFotoMail, the person code and "_normal.jpg", and a two-column table holds origin
	 * and destination country, state, region, church, position and condition. Every "origem" and
	 * "destino" key read here must exist in local, or getString throws.
	 */
	public JSONObject enviaEmail(TransferenciaPastorForm transferencia, String email_to, String email_cc, JSONObject local) throws Exception {
		// Day/month/year format, applied to the send time rather than to any record date.
		SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy");

		String html = "<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'>"+
		"<html xmlns='http://www.w3.org/1999/xhtml'>"+
		"<head>"+
		"<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />"+
		"<title>SYDEVO</title>"+
		"<style type='text/css'>"+
		"html {"+
		"\toverflow: -moz-scrollbars-vertical;"+
		"}"+
		"body {"+
		"\tbackground-color: #cccccc;"+
		"\ttext-align:center;"+
		"\tfont-family: Arial, Helvetica, sans-serif;"+
		"\tfont-size: 1em;"+
		"\tmargin: 0;"+
		"\tpadding: 0;"+
		"\tcolor: #2A5674;"+
		"}"+				
		"#conteudo {"+
		"\twidth:600px;"+
		"\t\t}"+
		"\t#topo {"+
		"\t\tbackground-image: url('"+transferencia.getCaminhoImgMail()+"email_r1_c1.jpg');"+
		"\t\theight:217px;"+
		"\t\twidth:600px;"+
		"\t\t}"+
		"#meio {"+
		"\tbackground-image: url('"+transferencia.getCaminhoImgMail()+"meio.jpg');"+
		"\tbackground-repeat:repeat-y;"+
		"\twidth:auto;"+
		"\theight:auto;"+
		"\ttext-align:left;"+
		"\tpadding-bottom:0px;"+
		"\tpadding-left:30px;"+
		"\tpadding-right:20px;"+
		"\tpadding-top:30px;"+
		"\t\t}"+
		"#rodape {"+
		"\t\tbackground-image: url('"+transferencia.getCaminhoImgMail()+"email_r5_c1.jpg');"+
		"\t\twidth:600px;"+
		"\t\theight:35px;"+
		"\t\t}\t"+	
		"\t\t"+
		"thead{ font-weight:bold;}\t\t"+		
		"</style>"+
		"</head>"+
		"<body>"+
		"<div align='center'>"+
		"<div id='conteudo'>"+
		"\t<div id='topo'></div>"+
		"    <div id='meio'>"+
		"    <p>"+transferencia.getTipo_acao()+" - "+formatterDate.format(new java.util.Date())+"</p>"+
		"    <p> Voce esta recebendo este e-mail sobre a transferencia do "+transferencia.getTipo_pessoa()+" "+transferencia.getNome_pessoa()+"</p>"+
		"<img src='"+transferencia.getCaminhoFotoMail()+transferencia.getCod_pessoa()+"_normal.jpg'/> "+
		"<table>"+
		"  <thead>"+
		"    <tr>"+
		"      <td>ORIGEM</td>"+
		"      <td>DESTINO</td>"+
		"    </tr>"+
		"  </thead>"+
		"  <tbody>"+
		"    <tr>"+
		"\t<td>"+local.getJSONObject("origem").getString("pais")+"</td>"+
		"\t<td>"+local.getJSONObject("destino").getString("pais")+"</td>"+
		"    </tr>"+
		"    <tr>"+
		"\t<td>"+local.getJSONObject("origem").getString("estado")+"</td>"+
		"\t<td>"+local.getJSONObject("destino").getString("estado")+"</td>"+
		"    </tr>"+
		"    <tr>"+
		"\t<td>"+local.getJSONObject("origem").getString("regiao")+"</td>"+
		"\t<td>"+local.getJSONObject("destino").getString("regiao")+"</td>"+
		"    </tr>"+
		"    <tr>"+
		"\t<td>"+local.getJSONObject("origem").getString("local")+"</td>"+
		"\t<td>"+local.getJSONObject("destino").getString("local")+"</td>"+
		"    </tr>"+
		"    <tr>"+
		"\t<td>"+local.getJSONObject("origem").getString("posicao")+"</td>"+
		"\t<td>"+local.getJSONObject("destino").getString("posicao")+"</td>"+
		"    </tr>"+
		"    <tr>"+
		"\t<td>"+local.getJSONObject("origem").getString("condicao")+"</td>"+
		"\t<td>"+local.getJSONObject("destino").getString("condicao")+"</td>"+
		"    </tr>"+
		"  </tbody>"+
		"</table>   "+
		"<br />"+
		"   \t  <small>Observacao: Caso encontre algum cadastro a ser revisado ou"+
		"\t\t\t\testeja com problemas entre em contato com o Departamento de"+
		"\t\t\t\tPastores do seu Estado.</small>           "+
		"    </div>    "+                                              
		"    "+                                               
		"<div id='rodape'></div>"+                                              
		"    <div></div>"+                                      
		"    </div>"+                                          
		"</div>"+
		"</body>"+                                         
		"</html>";
		
		// html is already a String, so toString returns it unchanged.
		MailForm mail = new MailForm();
		mail.setTexto(html.toString());
		mail.setEmail_from("naoresponda@sistema.example");
		mail.setEmail(email_to);
		mail.setEmail_cc(email_cc);
		mail.setTitulo("Transferencia: Sistema de Bispos e Pastores");
		// The caller checks this mail result's "errorCode" against "0" to decide whether to
		// continue.
		return new Mail().enviarEmail(mail);
	}
}
