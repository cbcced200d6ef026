/*
 * Moves an obreiro from one church record to another and e-mails the people responsible, through
 * DAO calls on the one JDBC connection given to the constructor. transfereObreiro reads the
 * person's latest church record and picks a destination: the national headquarters, the state
 * headquarters, or the chosen church itself. It then inserts a new record, disables the previous
 * one and calls formataEmail, which gathers origin and destination data and hands them to
 * enviaEmail to build and send an HTML message. aceitaTransferenciaObreiro updates the latest
 * record, and cancelaTransferenciaObreiro asks the DAO to cancel after a permission check.
 * Outcomes travel as JSONObjects carrying errorCode and errorDesc, and the public methods share
 * the field j as their result holder.
 */
package br.com.dordaRen.Obreiro.logica;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaDAO;
import br.com.SYDEVO.form.MailForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Mail;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Obreiro.form.ObreiroIgrejaForm;
import br.com.dordaRen.Obreiro.form.TransferenciaObreiroForm;
import br.com.dordaRen.Obreiro.jdbc.dao.ObreiroIgrejaDAO;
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

public class TransferenciaObreiroLogica {
	/**
	 * Every DAO created in this class receives this connection; nothing here commits or closes it,
	 * so transaction handling and closing stay with whoever passed it in.
	 */
	private Connection connection;
	/**
	 * Instance-wide result holder reused by all three public methods. A method either replaces it
	 * with a DAO result or adds keys to it, so on a reused instance keys such as errorDesc or
	 * campos from an earlier call can still be present.
	 */
	JSONObject j = new JSONObject();
	Date data = null;
	JSONObject tipo_pessoa = new JSONObject();
	JSONObject retornoJson = new JSONObject();
	
	public TransferenciaObreiroLogica(Connection aConnection)
			throws SQLException {
		connection = aConnection;
	}
	
	/**
	 * Runs only when the latest church record exists and has cod_posicao_obreiro "1"; otherwise it
	 * returns the lookup result or error 450. On success j holds the result of
	 * desabilitaIgrejaAnterior plus a campos string, unless the e-mail step reports a failure.
	 */
	public JSONObject transfereObreiro(TransferenciaObreiroForm transferenciaObreiro) throws SQLException, JSONException {
		JSONObject buscaSede = new JSONObject();
		// enviaEmail prints this action text as the first line of the message body.
		transferenciaObreiro.setTipo_acao("TRANSFERENCIA DE OBREIRO");
		ObreiroForm obreiro = new ObreiroForm();
		
		// Both forms carry the same identity fields: obreiro is used only for the lookup, while
		// obreiroIgreja becomes the new church row.
		obreiro.setCod_pessoa(transferenciaObreiro.getCod_pessoa());
		obreiro.setCod_language(transferenciaObreiro.getCod_language());
		obreiro.setCod_usuario(transferenciaObreiro.getCod_usuario());
		obreiro.setModulo_auditoria(transferenciaObreiro.getModulo_auditoria());
		
		ObreiroIgrejaForm obreiroIgreja = new ObreiroIgrejaForm();
		obreiroIgreja.setCod_pessoa(transferenciaObreiro.getCod_pessoa());
		obreiroIgreja.setCod_language(transferenciaObreiro.getCod_language());
		obreiroIgreja.setCod_usuario(transferenciaObreiro.getCod_usuario());
		obreiroIgreja.setModulo_auditoria(transferenciaObreiro.getModulo_auditoria());
		
		// When the result has no usable obreiroIgreja entry (missing key or JSON null), it is
		// returned to the caller unchanged, so the caller sees the DAO's own response.
		JSONObject buscaUltimaIgrejaDoObreiro = new ObreiroIgrejaDAO(connection).buscaUltimaIgrejaObreiro(obreiro);
		if(!buscaUltimaIgrejaDoObreiro.isNull("obreiroIgreja")){
			// Position is compared as text, so only the string "1" lets the transfer go ahead; any
			// other value falls to error 450.
			if(buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_posicao_obreiro").equals("1")){
				// The local text must parse as JSON with cod_pais and cod_estado, because
				// getString throws JSONException for a missing key and that exception leaves this
				// method.
				JSONObject jLocal = new JSONObject(transferenciaObreiro.getLocal());
				// Situation is optional. When it is given, its condition and type are used;
				// otherwise they are copied from the latest record. Both branches set position 3,
				// and only the same-country, same-state branch below changes it to 1.
				if(transferenciaObreiro.getSituacao() != null){
					JSONObject jSituacao = new JSONObject(transferenciaObreiro.getSituacao());
					obreiroIgreja.setCod_cond_obreiro(jSituacao.getInt("cod_condicao"));
					obreiroIgreja.setCod_posicao_obreiro(3);
					obreiroIgreja.setCod_tipo_obreiro(jSituacao.getInt("cod_tipo"));					
				}else{
					obreiroIgreja.setCod_cond_obreiro(buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getInt("cod_cond_obreiro"));
					obreiroIgreja.setCod_posicao_obreiro(3);
					obreiroIgreja.setCod_tipo_obreiro(buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getInt("cod_tipo_obreiro"));
				}
				
				// A country change sends the obreiro to that country's national headquarters,
				// looked up with cod_tipo_local 1.
				if(!jLocal.getString("cod_pais").equals(buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_pais"))){
					IgrejaForm igreja = new IgrejaForm();
					igreja.setCod_pais(jLocal.getString("cod_pais"));
					igreja.setCod_language(transferenciaObreiro.getCod_language());
					igreja.setCod_usuario(transferenciaObreiro.getCod_usuario());
					igreja.setCod_tipo_local(1);
					/*--- Localizando a SEDE do PAIS específico */
					buscaSede = new IgrejaDAO(connection).buscaSedeNacional(igreja);
				}else{
					// This branch is reached only when the countries already match, so the state
					// comparison is what decides between the state headquarters and the chosen
					// church.
					if(jLocal.getString("cod_pais").equals(buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_pais"))
							&& !jLocal.getString("cod_estado").equals(buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_estado"))){
						IgrejaForm igreja = new IgrejaForm();
						igreja.setCod_pais(jLocal.getString("cod_pais"));
						igreja.setCod_estado(jLocal.getString("cod_estado"));
						igreja.setCod_language(transferenciaObreiro.getCod_language());
						igreja.setCod_usuario(transferenciaObreiro.getCod_usuario());
						igreja.setCod_tipo_local(1);
						/*--- Localizando a SEDE do PAIS específico E ESTADO específico */
						buscaSede = new IgrejaDAO(connection).buscaSedeEstadual(igreja);
					}else{
						// Same country and same state: the chosen local is used as the
						// destination, wrapped under "igreja" to match the lookups' shape, and the
						// position becomes 1. For example, latest record country X, state Y with
						// local X, Y gives the local itself and position 1; local X, Z gives Z's
						// state headquarters and position 3.
						buscaSede.put("igreja", jLocal);
						obreiroIgreja.setCod_posicao_obreiro(1);
					}
				}
				// A headquarters lookup that returned no igreja ends the transfer before anything
				// is written, with error 304 placed in the shared j.
				if(buscaSede.isNull("igreja")){
					j.put("errorCode", 304);
					j.put("errorDesc", "Erro: Nao foi possivel localizar a Sede para o Pais selecionado.");
					System.out.println("TransferenciaObreiroDAO.transfereObreiro(). Nao foi possivel localizar a Sede para o Pais/Estado [COD_PAIS: "+jLocal.getString("cod_pais")+" ;COD_ESTADO: "+jLocal.getString("cod_estado")+"]");
					return j;
				}
				// The destination object must carry all four codes, since each getString throws
				// when its key is missing.
				obreiroIgreja.setCod_pais(buscaSede.getJSONObject("igreja").getString("cod_pais"));
				obreiroIgreja.setCod_estado(buscaSede.getJSONObject("igreja").getString("cod_estado"));
				obreiroIgreja.setCod_regiao(buscaSede.getJSONObject("igreja").getString("cod_regiao"));
				obreiroIgreja.setCod_igreja(buscaSede.getJSONObject("igreja").getString("cod_igreja"));
				
				// The new record starts on today's date according to the server clock.
				java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
				obreiroIgreja.setDt_ini_igreja(date);
				
				// Insert first, then disable the previous record only if the insert reported "0".
				// j is replaced by each DAO result, so a failure code from either step reaches the
				// caller as is.
				j =	new ObreiroIgrejaDAO(connection).insere(obreiroIgreja);
				if(j.getString("errorCode").equals("0")){
					j = new ObreiroIgrejaDAO(connection).desabilitaIgrejaAnterior(obreiroIgreja);
				}
				
				// The campos entry records the person, the whole origin record and the destination
				// form turned into JSON by Simplifying.
				if(j.getString("errorCode").equals("0")){
					j.put("campos", "COD_PESSOA: "+transferenciaObreiro.getCod_pessoa()+" ; ORIGEM: "+buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").toString()+" / DESTINO: "+new Simplifying().BeantoJson(obreiroIgreja).toString());
					/*--- Enviar e-mail de aviso da transferencia. */
					try{
						// E-mail runs after both writes, and nothing here undoes them if sending
						// fails. A non-"0" result from sending is returned instead of j, and any
						// Throwable becomes error 302.
						JSONObject formataEmail = formataEmail(transferenciaObreiro);
						if(!formataEmail.getString("errorCode").toString().equals("0")){
							return formataEmail;
						}
					} catch (Throwable e) {
						j.put("errorCode", 302);
						j.put("errorDesc", "TransferenciaObreiroDAO.transfereObreiro(). Erro ao tentar enviar o E-mail.");
						System.out.println("TransferenciaObreiroDAO.transfereObreiro()"+e);
						return j;
					}
				}
			}else{
				// Latest record exists but its position is not "1": the transfer is refused
				// without writing anything.
				j.put("errorCode", 450);
				j.put("errorDesc", "Erro: Nao e possivel realizar a transferencia");
				System.out.println("TransferenciaObreiroDAO.transfereObreiro(). Nao e possivel realizar a Transferencia de Obreiro [USUARIO: "+transferenciaObreiro.getCod_usuario()+"; COD_PESSOA: "+transferenciaObreiro.getCod_pessoa()+"]");
			}
		}else{
			return buscaUltimaIgrejaDoObreiro;
		}
		return j;
	}
	
	/**
	 * Updates the obreiro's latest church record in place through altera, keeping its start date.
	 * Location and situation are applied only when their key fields are present.
	 */
	public JSONObject aceitaTransferenciaObreiro(TransferenciaObreiroForm transferenciaObreiro) throws SQLException, JSONException{
		transferenciaObreiro.setTipo_acao("ACEITE DE TRANSFERENCIA DE OBREIRO");
		
		ObreiroForm obreiro = new ObreiroForm();
		
		obreiro.setCod_pessoa(transferenciaObreiro.getCod_pessoa());
		obreiro.setCod_language(transferenciaObreiro.getCod_language());
		obreiro.setCod_usuario(transferenciaObreiro.getCod_usuario());
		obreiro.setModulo_auditoria(transferenciaObreiro.getModulo_auditoria());
		
		ObreiroIgrejaForm obreiroIgreja = new ObreiroIgrejaForm();
		obreiroIgreja.setCod_pessoa(transferenciaObreiro.getCod_pessoa());
		obreiroIgreja.setCod_language(transferenciaObreiro.getCod_language());
		obreiroIgreja.setCod_usuario(transferenciaObreiro.getCod_usuario());
		obreiroIgreja.setModulo_auditoria(transferenciaObreiro.getModulo_auditoria());
		
		JSONObject buscaUltimaIgrejaDoObreiro = new ObreiroIgrejaDAO(connection).buscaUltimaIgrejaObreiro(obreiro);
		if(!buscaUltimaIgrejaDoObreiro.isNull("obreiroIgreja")){
			// When cod_pais is missing or null, none of the four location codes are set, so the
			// form keeps its defaults for them; when it is present, cod_estado, cod_regiao and
			// cod_igreja must be present too.
			JSONObject jLocal = new JSONObject(transferenciaObreiro.getLocal());
			if(!jLocal.isNull("cod_pais")){
				obreiroIgreja.setCod_pais(jLocal.getString("cod_pais"));
				obreiroIgreja.setCod_estado(jLocal.getString("cod_estado"));
				obreiroIgreja.setCod_regiao(jLocal.getString("cod_regiao"));
				obreiroIgreja.setCod_igreja(jLocal.getString("cod_igreja"));
			}
			JSONObject jSituacao = new JSONObject(transferenciaObreiro.getSituacao());
			// A present cod_condicao sets condition and type and always sets position 1 alongside
			// them; without it all three are left unset.
			if(!jSituacao.isNull("cod_condicao")){
				obreiroIgreja.setCod_cond_obreiro(jSituacao.getInt("cod_condicao"));
				obreiroIgreja.setCod_posicao_obreiro(1);
				obreiroIgreja.setCod_tipo_obreiro(jSituacao.getInt("cod_tipo"));
			}
			// The start date is copied from the latest record, and java.sql.Date.valueOf needs it
			// in yyyy-mm-dd form, otherwise it throws IllegalArgumentException.
			obreiroIgreja.setDt_ini_igreja(java.sql.Date.valueOf(buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("dt_ini_igreja")));
			// The altera result replaces j, and campos is added whether that result reports
			// success or not.
			j =	new ObreiroIgrejaDAO(connection).altera(obreiroIgreja);
			j.put("campos", "COD_PESSOA: "+transferenciaObreiro.getCod_pessoa());
		}else{
			return buscaUltimaIgrejaDoObreiro;
		}
		
		return j;
	}
	
	/**
	 * Cancels a transfer only for users who pass the permission check; otherwise it returns error
	 * 199 without calling the DAO.
	 */
	public JSONObject cancelaTransferenciaObreiro(TransferenciaObreiroForm transferenciaObreiro) throws SQLException, JSONException{

		transferenciaObreiro.setTipo_acao("CANCELAMENTO DE TRANSFERENCIA DE OBREIRO");
		
		// The permission check uses fixed arguments 7, 3 and 1 together with the user and language
		// from the form.
		if(new UsuarioSGDAO(connection).verificaPermissaoAcesso(transferenciaObreiro.getCod_usuario(), transferenciaObreiro.getCod_language(), 7, 3, 1)){
			ObreiroIgrejaForm obreiroIgreja = new ObreiroIgrejaForm();
			obreiroIgreja.setCod_pessoa(transferenciaObreiro.getCod_pessoa());
			obreiroIgreja.setCod_language(transferenciaObreiro.getCod_language());
			obreiroIgreja.setCod_usuario(transferenciaObreiro.getCod_usuario());
			obreiroIgreja.setModulo_auditoria(transferenciaObreiro.getModulo_auditoria());
			
			// The DAO result replaces j, and campos is added to it regardless of its errorCode.
			j =	new ObreiroIgrejaDAO(connection).cancelaTransferencia(obreiroIgreja);
			j.put("campos", "COD_PESSOA: "+transferenciaObreiro.getCod_pessoa());
		}else{
			j.put("errorCode", 199);
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("TransferenciaObreiroDAO.cancelaTransferenciaObreiro(). Usuario SEM permissao para Cancelar Transferencia de Obreiro [USUARIO: "+transferenciaObreiro.getCod_usuario()+"; COD_PESSOA: "+transferenciaObreiro.getCod_pessoa()+"]");
		}
		return j;
	}
	
	/**
	 * Builds the origin and destination summaries for the notice and returns whatever enviaEmail
	 * returns. It runs only after the insert and the disabling succeed, so both lookups read the
	 * records as they stand after the move.
	 */
	private JSONObject formataEmail(TransferenciaObreiroForm transferenciaObreiro) throws Exception {
		String mail_cc = "";
		ObreiroForm obreiro = new ObreiroForm();
		obreiro.setCod_pessoa(transferenciaObreiro.getCod_pessoa());
		obreiro.setCod_language(transferenciaObreiro.getCod_language());
		obreiro.setCod_usuario(transferenciaObreiro.getCod_usuario());
		obreiro.setModulo_auditoria(transferenciaObreiro.getModulo_auditoria());
		
		ObreiroIgrejaDAO obreiroIgrejaDAO  = new ObreiroIgrejaDAO(connection);
		// The previous record supplies the origin and the latest supplies the destination. Both
		// must contain obreiroIgreja, or getJSONObject throws, which the caller turns into error
		// 302.
		JSONObject buscaIgrejaAnteriorDoObreiro = obreiroIgrejaDAO.buscaIgrejaAnteriorObreiro(obreiro);
		JSONObject buscaUltimaIgrejaDoObreiro = obreiroIgrejaDAO.buscaUltimaIgrejaObreiro(obreiro);
		PessoasForm pessoas = new PessoasForm();
		pessoas.setCod_pessoa(transferenciaObreiro.getCod_pessoa());
		pessoas.setCod_language(transferenciaObreiro.getCod_language());
		pessoas.setCod_usuario(transferenciaObreiro.getCod_usuario());
		
		JSONObject buscarPessoa = new PessoasDAO(connection).BuscarPessoa(pessoas);
		// The name comes from dados.nome and is stored on the form for enviaEmail's greeting line.
		transferenciaObreiro.setNome_pessoa(buscarPessoa.getJSONObject("dados").getString("nome"));
		
		// The obreiro type shown in the message is read from the previous record, not the new one.
		transferenciaObreiro.setTipo_pessoa(buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("den_tipo_obreiro"));
		
		PessoaContForm pessoaCont = new PessoaContForm();
		pessoaCont.setCod_pessoa(transferenciaObreiro.getCod_pessoa());
		
		new PessoaContDAO(connection).BuscarEmailPessoa(pessoaCont);
		
		// mail_to is never filled in here, so every recipient goes in the cc list.
		String mail_to = "";
		
		// Responsible users' addresses are looked up with the argument 3, and each address gets a
		// trailing ", ". Two addresses a and b give "a, b, ". Destination addresses are appended
		// after the origin ones, and duplicates are kept.
		JSONObject buscaMailUsuarioResponsavelOrigem = new PessoaContDAO(connection).buscaMailUsuarioResponsavel(buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja"), 3);
		if(!buscaMailUsuarioResponsavelOrigem.isNull("data")){
			for(int i = 0; i < buscaMailUsuarioResponsavelOrigem.getJSONArray("data").length(); i++){
				mail_cc = mail_cc+buscaMailUsuarioResponsavelOrigem.getJSONArray("data").getJSONObject(i).getString("email")+", ";
			}
		}
		JSONObject buscaMailUsuarioResponsavelDestino = new PessoaContDAO(connection).buscaMailUsuarioResponsavel(buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja"), 3);
		if(!buscaMailUsuarioResponsavelDestino.isNull("data")){
			for(int i = 0; i < buscaMailUsuarioResponsavelDestino.getJSONArray("data").length(); i++){
				mail_cc = mail_cc+buscaMailUsuarioResponsavelDestino.getJSONArray("data").getJSONObject(i).getString("email")+", ";
			}
		}
		
		// Each field falls back to an empty string when it is missing or null, so the getString
		// calls in enviaEmail cannot throw on these keys.
		JSONObject localOrigem = new JSONObject();
		localOrigem.put("cod_pais", buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").isNull("cod_pais")?"":buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("cod_pais"));
		localOrigem.put("pais", buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").isNull("den_pais")?"":buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("den_pais"));
		localOrigem.put("cod_estado", buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").isNull("cod_estado")?"":buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("cod_estado"));
		localOrigem.put("estado", buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").isNull("den_estado")?"":buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("den_estado"));
		localOrigem.put("cod_regiao", buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").isNull("cod_regiao")?"":buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("cod_regiao"));
		localOrigem.put("regiao", buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").isNull("den_regiao")?"":buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("den_regiao"));
		localOrigem.put("cod_igreja", buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").isNull("cod_igreja")?"":buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("cod_igreja"));
		localOrigem.put("local", buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").isNull("den_igreja")?"":buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("den_igreja"));
		localOrigem.put("posicao", buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").isNull("den_obreiro_posicao")?"":buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("den_obreiro_posicao"));
		localOrigem.put("condicao", buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").isNull("den_cond_obreiro")?"":buscaIgrejaAnteriorDoObreiro.getJSONObject("obreiroIgreja").getString("den_cond_obreiro"));
		
		JSONObject localDestino = new JSONObject();
		localDestino.put("cod_pais", buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").isNull("cod_pais")?"":buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_pais"));
		localDestino.put("pais", buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").isNull("den_pais")?"":buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("den_pais"));
		localDestino.put("cod_estado", buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").isNull("cod_estado")?"":buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_estado"));
		localDestino.put("estado", buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").isNull("den_estado")?"":buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("den_estado"));
		localDestino.put("cod_regiao", buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").isNull("cod_regiao")?"":buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_regiao"));
		localDestino.put("regiao", buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").isNull("den_regiao")?"":buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("den_regiao"));
		localDestino.put("cod_igreja", buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").isNull("cod_igreja")?"":buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_igreja"));
		localDestino.put("local", buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").isNull("den_igreja")?"":buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("den_igreja"));
		localDestino.put("posicao", buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").isNull("den_obreiro_posicao")?"":buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("den_obreiro_posicao"));
		localDestino.put("condicao", buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").isNull("den_cond_obreiro")?"":buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("den_cond_obreiro"));
		
		// enviaEmail reads the names origem and destino and the keys pais, estado, regiao, local,
		// posicao and condicao from each.
		JSONObject local = new JSONObject();
		local.put("origem", localOrigem);
		local.put("destino", localDestino);
		
		return enviaEmail(transferenciaObreiro, mail_to, mail_cc, local);
	}
	
	/**
	 * Builds an XHTML message with inline CSS, fills it with data from the form and from local,
	 * and sends it through Mail. The result of enviarEmail is passed back unchanged.
	 */
	private JSONObject enviaEmail(TransferenciaObreiroForm transferencia, String email_to, String email_cc, JSONObject local) throws Exception{
		// A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, out of
		// shared state.
		SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy");

		StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'>");
		html.append("<html xmlns='http://www.w3.org/1999/xhtml'>");
		html.append("<head>");
		html.append("<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />");
		html.append("<title>SYDEVO</title>");
		html.append("<style type='text/css'>");
		html.append("html {");
		html.append("\toverflow: -moz-scrollbars-vertical;");
		html.append("}");
		html.append("body {");
		html.append("\tbackground-color: #cccccc;");
		html.append("\ttext-align:center;");
		html.append("\tfont-family: Arial, Helvetica, sans-serif;");
		html.append("\tfont-size: 1em;");
		html.append("\tmargin: 0;");
		html.append("\tpadding: 0;");
		html.append("\tcolor: #2A5674;");
		html.append("}");
		html.append("#conteudo {");
		html.append("\twidth:600px;");
		html.append("\t\t}\t");
		html.append("#topo {");
		// Image file names are joined directly to the getCaminhoImgMail prefix, so that prefix
		// must already end with its own path separator.
		html.append("\t\tbackground-image: url('"+transferencia.getCaminhoImgMail()+"email_r1_c1.jpg');");
		html.append("\t\theight:217px;");
		html.append("\t\twidth:600px;");
		html.append("\t\t}");
		html.append("#meio {");
		html.append("\tbackground-image: url('"+transferencia.getCaminhoImgMail()+"meio.jpg');");
		html.append("\tbackground-repeat:repeat-y;");
		html.append("\twidth:auto;");
		html.append("\theight:auto;");
		html.append("\ttext-align:left;");
		html.append("\tpadding-bottom:0px;");
		html.append("\tpadding-left:30px;");
		html.append("\tpadding-right:20px;");
		html.append("\tpadding-top:30px;");
		html.append("\t\t}");
		html.append("#rodape {");
		html.append("\t\tbackground-image: url('"+transferencia.getCaminhoImgMail()+"email_r5_c1.jpg');");
		html.append("\t\twidth:600px;");
		html.append("\t\theight:35px;");
		html.append("\t\t}\t");
		html.append("\t\t");
		html.append("thead{ font-weight:bold;}\t\t");
		html.append("</style>");
		html.append("</head>");
		html.append("<body>");
		html.append("<div align='center'>");
		html.append("<div id='conteudo'>");
		html.append("\t<div id='topo'></div>");
		html.append("    <div id='meio'>");
		// The heading combines the action text set by the calling method with today's date in
		// dd/MM/yyyy form.
		html.append("    <p>"+transferencia.getTipo_acao()+" - "+formatterDate.format(new java.util.Date())+"</p>");
		html.append("    <p> Voce esta recebendo este e-mail sobre a transferencia do "+transferencia.getTipo_pessoa()+" "+transferencia.getNome_pessoa()+"</p>");
		// The photo name is the person code followed by _normal.jpg, so cod_pessoa 42 produces
		// 42_normal.jpg after the getCaminhoFotoMail prefix.
		html.append("<img src='"+transferencia.getCaminhoFotoMail()+transferencia.getCod_pessoa()+"_normal.jpg'/> ");
		// Each table row pairs the same field for origin and destination, in order: country,
		// state, region, church, position, condition.
		html.append("<table>");
		html.append("  <thead>");
		html.append("    <tr>");
		html.append("      <td>ORIGEM</td>");
		html.append("      <td>DESTINO</td>");
		html.append("    </tr>");
		html.append("  </thead>");
		html.append("  <tbody>");
		html.append("    <tr>");
		html.append("\t<td>"+local.getJSONObject("origem").getString("pais")+"</td>");
		html.append("\t<td>"+local.getJSONObject("destino").getString("pais")+"</td>");
		html.append("    </tr>");
		html.append("    <tr>");
		html.append("\t<td>"+local.getJSONObject("origem").getString("estado")+"</td>");
		html.append("\t<td>"+local.getJSONObject("destino").getString("estado")+"</td>");
		html.append("    </tr>");
		html.append("    <tr>");
		html.append("\t<td>"+local.getJSONObject("origem").getString("regiao")+"</td>");
		html.append("\t<td>"+local.getJSONObject("destino").getString("regiao")+"</td>");
		html.append("    </tr>");
		html.append("    <tr>");
		html.append("\t<td>"+local.getJSONObject("origem").getString("local")+"</td>");
		html.append("\t<td>"+local.getJSONObject("destino").getString("local")+"</td>");
		html.append("    </tr>");
		html.append("    <tr>");
		html.append("\t<td>"+local.getJSONObject("origem").getString("posicao")+"</td>");
		html.append("\t<td>"+local.getJSONObject("destino").getString("posicao")+"</td>");
		html.append("    </tr>");
		html.append("    <tr>");
		html.append("\t<td>"+local.getJSONObject("origem").getString("condicao")+"</td>");
		html.append("\t<td>"+local.getJSONObject("destino").getString("condicao")+"</td>");
		html.append("    </tr>");
		html.append("  </tbody>");
		html.append("</table>   ");
		html.append("<br />");
		html.append("   \t  <small>Observacao: Caso encontre algum cadastro a ser revisado ou");
		html.append("\t\t\t\testeja com problemas entre em contato com o Departamento de");
		html.append("\t\t\t\tPastores do seu Estado.</small>           ");
		html.append("    </div>    ");
		html.append("    ");
		html.append("<div id='rodape'></div>");
		html.append("    <div></div>");
		html.append("    </div>");
		html.append("</div>");
		html.append("</body>");
		html.append("</html>");
		// The recipient lists are added as plain text after the closing html tag, so they are part
		// of the message body.
		html.append("TO: "+email_to+" //// CC: "+email_cc);

		// The message goes to mail_to, which is empty from formataEmail, with the collected
		// addresses in cc and a fixed sender and subject.
		MailForm mailForm = new MailForm();
		mailForm.setTexto(html.toString());
		mailForm.setEmail_from("noreply@mailer.example");
		mailForm.setEmail(email_to);
		mailForm.setEmail_cc(email_cc);
		mailForm.setTitulo("Transferencia: Sistema de Obreiros");
	
		
		// The caller compares this result's errorCode with "0" to decide whether to return it
		// instead of j.
		return new Mail().enviarEmail(mailForm);
	}
	
	/**
	 * Joins contact values into one comma-separated string, each followed by ", ". Origin contacts
	 * are gathered for every condition from menor_codicao_obreiro to maior_condicao_obreiro, then
	 * destination contacts for maior_condicao_obreiro minus one.
	 */
	private String buscaMailResponsavel(JSONObject localOrigem, JSONObject localDestino, int menor_codicao_obreiro, int maior_condicao_obreiro) throws SQLException, JSONException{
		PessoaContDAO pessoaContDAO = new PessoaContDAO(connection);
		JSONObject buscaMailObreiroResponsavel = new JSONObject();
	
		String mail_cc = "";
		
		// The range is inclusive. With 2 and 4 the origin is queried with 2, 3 and 4 and the
		// destination with 3; when the first number exceeds the second, no origin query runs.
		for(int i = menor_codicao_obreiro; i <= maior_condicao_obreiro; i++){
			buscaMailObreiroResponsavel = pessoaContDAO.buscaMailObreiroResponsavel(localOrigem, i);
			if(!buscaMailObreiroResponsavel.isNull("data")){
				for(int j = 0; j < buscaMailObreiroResponsavel.getJSONArray("data").length(); j++){
					// These rows are read through val_contato, unlike the email key used in
					// formataEmail.
					mail_cc = mail_cc+buscaMailObreiroResponsavel.getJSONArray("data").getJSONObject(j).getString("val_contato")+", ";
				}
			}
		}
		
		// The destination gets a single query one step below the upper bound.
		buscaMailObreiroResponsavel = pessoaContDAO.buscaMailObreiroResponsavel(localDestino, (maior_condicao_obreiro-1));
		
		if(!buscaMailObreiroResponsavel.isNull("data")){
			for(int j = 0; j < buscaMailObreiroResponsavel.getJSONArray("data").length(); j++){
				mail_cc = mail_cc+buscaMailObreiroResponsavel.getJSONArray("data").getJSONObject(j).getString("val_contato")+", ";
			}
		}else{
			return mail_cc;
		}
		
		return mail_cc;
	}
}
