/*
 * Moves a member's church record from one location to another and reports each outcome as a
 * JSONObject with errorCode and errorDesc. transferirMembro reads the member's latest record
 * through MembroIgrejaDAO and picks the destination: the national headquarters if the country
 * changes, the state headquarters if only the state changes, or else the chosen local itself. It
 * then inserts a new record and, on success, builds and sends a notice through formataEmail and
 * enviaEmail. aceitartransferenciaMembro inserts a further record from the request and keeps the
 * latest record's start date. cancelartransferenciaMembro runs only after a permission check
 * through UsuarioSGDAO. The field j is assigned or added to by all three public methods and is
 * never cleared, so it keeps its keys across calls on one instance.
 */
package br.com.dordaRen.Membro.jdbc.dao;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaDAO;
import br.com.SYDEVO.form.MailForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Mail;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroForm;
import br.com.dordaRen.Membro.form.MembroIgrejaForm;
import br.com.dordaRen.Membro.form.TransferenciaMembroForm;
import br.com.dordaRen.Pessoa.form.PessoaContForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoaContDAO;
import br.com.dordaRen.Pessoa.jdbc.dao.PessoasDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every lookup and write opens a new DAO on the same connection, so everything it does shares
 * whatever transaction or auto-commit mode the caller set on that connection.
 */
public class TransferenciaMembroDAO {

	/**
	 * Given by the caller and never closed here; the caller keeps ownership.
	 */
	private Connection connection;

	//Objetos Globais
	JSONObject j  = new JSONObject();
	java.sql.Date data = null;
	JSONObject tipo_pessoa = new JSONObject();
	JSONObject retornoJson = new JSONObject();

	/**
	 * Only stores the connection; no database work happens until a method is called.
	 */
	public TransferenciaMembroDAO(Connection connection) throws SQLException{

		this.connection = connection;

	}

	/**
	 * Needs getLocal to be JSON text with cod_pais and cod_estado; getSituacao may be null or JSON
	 * with cod_condicao and cod_tipo. A missing key throws JSONException to the caller.
	 */
	public JSONObject transferirMembro(TransferenciaMembroForm transferenciaMembro) throws SQLException, JSONException{

		// Stays empty unless one branch below fills it, and an empty object takes the error 304
		// path.
		JSONObject buscaSede = new JSONObject(); 

		// enviaEmail prints this value as the heading of the notice.
		transferenciaMembro.setTipo_acao("TRANSFERENCIA DE MEMBRO");

		// Carries only the key and audit fields needed for the lookups of the member's records.
		MembroForm membro = new MembroForm();
		membro.setCod_pessoa(transferenciaMembro.getCod_pessoa());
		membro.setCod_language(transferenciaMembro.getCod_language());
		membro.setCod_usuario(transferenciaMembro.getCod_usuario());
		membro.setModulo_auditoria(transferenciaMembro.getModulo_auditoria());

		// Becomes the new record to insert; location, condition, position and start date are
		// filled in below.
		MembroIgrejaForm membroIgreja = new MembroIgrejaForm();
		membroIgreja.setCod_pessoa(transferenciaMembro.getCod_pessoa());
		membroIgreja.setCod_language(transferenciaMembro.getCod_language());
		membroIgreja.setCod_usuario(transferenciaMembro.getCod_usuario());
		membroIgreja.setModulo_auditoria(transferenciaMembro.getModulo_auditoria());

		// If the result has no "membroIgreja" entry, it is returned to the caller unchanged.
		JSONObject buscaUltimaIgrejaDoMembro = new MembroIgrejaDAO(this.connection).buscaUltimaIgrejaMembro(membro);

		if(!(buscaUltimaIgrejaDoMembro.isNull("membroIgreja"))){	
			// Only a latest record whose cod_posicao_membro is the string "1" can be moved; any
			// other value yields error 450.
			if((buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_posicao_membro").equals("1"))){
				// Parsed before the branch below because cod_pais and cod_estado are compared with
				// the latest record.
				JSONObject jLocal = new JSONObject(transferenciaMembro.getLocal());

				// Condition and type come from the request when it gives a situation and are
				// copied from the latest record otherwise. Position is set to 3 in both cases and
				// is changed to 1 only when the country and state stay the same.
				if(transferenciaMembro.getSituacao() != null){
					JSONObject jSituacao = new JSONObject(transferenciaMembro.getSituacao());			
					membroIgreja.setCod_cond_membro(jSituacao.getInt("cod_condicao"));
					membroIgreja.setCod_posicao_membro(3);
					membroIgreja.setCod_tipo_membro(jSituacao.getInt("cod_tipo"));
				}else{
					membroIgreja.setCod_cond_membro(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getInt("cod_cond_membro"));
					membroIgreja.setCod_posicao_membro(3);
					membroIgreja.setCod_tipo_membro(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getInt("cod_tipo_membro"));
				}

				//BUSCA A SEDE DO LOCAL DE DESTINO
				if(!jLocal.getString("cod_pais").equals(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_pais"))){
					// Different country: the national headquarters of the destination country is
					// looked up. For example, a latest record in country "A" with local country
					// "B" calls buscaSedeNacional with cod_pais "B" and cod_tipo_local 1.
					IgrejaForm igreja = new IgrejaForm();
					igreja.setCod_pais(jLocal.getString("cod_pais"));
					igreja.setCod_language(transferenciaMembro.getCod_language());
					igreja.setCod_usuario(transferenciaMembro.getCod_usuario());
					igreja.setCod_tipo_local(1);
					buscaSede = new IgrejaDAO(connection).buscaSedeNacional(igreja);
				}else if(jLocal.getString("cod_pais").equals(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_pais"))
						&& (!jLocal.getString("cod_estado").equals(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_estado")))){
					// Same country but different state: the state headquarters is looked up by
					// both country and state codes.
					IgrejaForm igreja = new IgrejaForm();
					igreja.setCod_pais(jLocal.getString("cod_pais"));
					igreja.setCod_estado(jLocal.getString("cod_estado"));
					igreja.setCod_language(transferenciaMembro.getCod_language());
					igreja.setCod_usuario(transferenciaMembro.getCod_usuario());
					igreja.setCod_tipo_local(1);
					buscaSede = new IgrejaDAO(connection).buscaSedeEstadual(igreja);
				}else{
					// Same country and state: the chosen local is used directly, wrapped under
					// "igreja" so the reads below work unchanged. jLocal must then also hold
					// cod_regiao and cod_igreja.
					buscaSede.put("igreja", jLocal);
					membroIgreja.setCod_posicao_membro(1);
				}

				//FIM DA BUSCA DA SEDE
				if( buscaSede.isNull("igreja") ){
					// No headquarters found: nothing is inserted and no notice is sent. cod_estado
					// is read only for the log line.
					j.put("errorCode", 304);
					j.put("errorDesc", "Erro: Nao foi possivel localizar a Sede para o Pais selecionado.");
					System.out.println("TransferenciaMembroDAO.transferirMembro(). Nao foi possivel localizar a Sede para o Pais/Estado [COD_PAIS: " + jLocal.getString("cod_pais") + " ;COD_ESTADO: "+jLocal.getString("cod_estado")+  "]");
				}else{

					// The new record takes all four location codes from the resolved destination,
					// not from the request, except in the same-state case where both are the same.
					membroIgreja.setCod_pais(buscaSede.getJSONObject("igreja").getString("cod_pais"));
					membroIgreja.setCod_estado(buscaSede.getJSONObject("igreja").getString("cod_estado"));
					membroIgreja.setCod_regiao(buscaSede.getJSONObject("igreja").getString("cod_regiao"));
					membroIgreja.setCod_igreja(buscaSede.getJSONObject("igreja").getString("cod_igreja"));

					// The new record starts on the server's current date.
					java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
					membroIgreja.setDt_ini_igreja(date);

					// j is replaced by the insert result, so any earlier keys on it are dropped
					// here.
					j = new MembroIgrejaDAO(this.connection).insere(membroIgreja);

					// The audit text and the notice happen only when the insert reports errorCode
					// "0".
					if(j.getString("errorCode").equals("0")){

						// The audit text holds the full origin record as JSON and the new record
						// as converted by Simplifying.
						j.put("campos", "COD_PESSOA: " + transferenciaMembro.getCod_pessoa() +
								" ; ORIGEM: " + buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").toString()  +
								" / DESTINO: " + new Simplifying().BeantoJson(membroIgreja).toString());

						try{
							// Must stay after the insert: formataEmail reads the previous and
							// latest records again and uses them as origin and destination of the
							// notice.
							JSONObject formataEmail = formataEmail(transferenciaMembro);

							// A mail result other than "0" is returned instead of j. A "0" falls
							// through, and j, holding the insert result, is returned.
							if(!formataEmail.getString("errorCode").toString().equals("0")){
								return formataEmail;
							}
						}catch(Throwable e){
							// Any failure while building or sending the notice becomes error 302.
							// The inserted record is not undone here.
							j.put("errorCode", 302);
							j.put("errorDesc", "TransferenciaMembroDAO.transferirMembro(). Erro ao tentar enviar o E-mail.");
							System.out.println("TransferenciaMembroDAO.transferirMembro()" + e);
							return j;
						}
					}
				}


			}else{
				// The log text names an obreiro transfer, but this branch is reached when a
				// member's position is not "1".
				j.put("errorCode", 450);
				j.put("errorDesc", "Erro: Nao e possivel realizar a transferencia");
				System.out.println("TransferenciaObreiroDAO.transferirObreiro(). Nao e possivel realizar a Transferencia de Obreiro [USUARIO: " + transferenciaMembro.getCod_usuario()+"; COD_PESSOA: " + transferenciaMembro.getCod_pessoa()+  "]");
			}
		}else{
			// Returned as is, so the caller sees the lookup's own error fields.
			return buscaUltimaIgrejaDoMembro;
		}
		return j;		
	}

	/**
	 * Accepts a transfer by inserting one more record. It requires a latest record but does not
	 * check its position, and it does not send a notice.
	 */
	public JSONObject aceitartransferenciaMembro(TransferenciaMembroForm transferenciaMembro) throws SQLException, JSONException{

		// Sets the action label on the form, as the other two public methods do.
		transferenciaMembro.setTipo_acao("ACEITE DE TRANSFERENCIA DE MEMBRO");

		MembroForm membro = new MembroForm();
		membro.setCod_pessoa(transferenciaMembro.getCod_pessoa());
		membro.setCod_language(transferenciaMembro.getCod_language());
		membro.setCod_usuario(transferenciaMembro.getCod_usuario());
		membro.setModulo_auditoria(transferenciaMembro.getModulo_auditoria());

		MembroIgrejaForm membroIgreja = new MembroIgrejaForm();
		membroIgreja.setCod_pessoa(transferenciaMembro.getCod_pessoa());
		membroIgreja.setCod_language(transferenciaMembro.getCod_language());
		membroIgreja.setCod_usuario(transferenciaMembro.getCod_usuario());
		membroIgreja.setModulo_auditoria(transferenciaMembro.getModulo_auditoria());

		JSONObject buscaUltimaIgrejaDoMembro = new MembroIgrejaDAO(this.connection).buscaUltimaIgrejaMembro(membro);

		if(!(buscaUltimaIgrejaDoMembro.isNull("membroIgreja"))){

			// getLocal must be JSON text. When cod_pais is null, the location fields of the new
			// record stay unset.
			JSONObject jLocal = new JSONObject(transferenciaMembro.getLocal());

			if(!jLocal.isNull("cod_pais")){
				membroIgreja.setCod_pais(jLocal.getString("cod_pais"));
				membroIgreja.setCod_estado(jLocal.getString("cod_estado"));
				membroIgreja.setCod_regiao(jLocal.getString("cod_regiao"));
				membroIgreja.setCod_igreja(jLocal.getString("cod_igreja"));
			}

			// getSituacao must be JSON text here. Without cod_condicao, condition, position and
			// type stay unset.
			JSONObject jSituacao = new JSONObject(transferenciaMembro.getSituacao());
			if(!jSituacao.isNull("cod_condicao")){
				membroIgreja.setCod_cond_membro(jSituacao.getInt("cod_condicao"));
				membroIgreja.setCod_posicao_membro(1);
				membroIgreja.setCod_tipo_membro(jSituacao.getInt("cod_tipo"));
			}		
			// Keeps the start date of the latest record: a text like "yyyy-mm-dd hh:mm:ss" is cut
			// to its first ten characters, "yyyy-mm-dd", the only form Date.valueOf accepts.
			membroIgreja.setDt_ini_igreja(java.sql.Date.valueOf(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("dt_ini_igreja").substring(0, 10)));

			// SALVA A NOVA IGREJA DO MEMBRO
			j = new MembroIgrejaDAO(this.connection).insere(membroIgreja);
			// Added to the insert result whatever its errorCode.
			j.put("campos", "COD_PESSOA: " + transferenciaMembro.getCod_pessoa());

		}else{
			return buscaUltimaIgrejaDoMembro;
		}
		return j;
	}

	/**
	 * Cancels a pending transfer for the person through MembroIgrejaDAO.cancelarTransferencia,
	 * only for users who pass the permission check.
	 */
	public JSONObject cancelartransferenciaMembro(TransferenciaMembroForm transferenciaMembro) throws SQLException, JSONException{

		transferenciaMembro.setTipo_acao("CANCELAMENTO DE TRANSFERENCIA DE MEMBRO");

		// The fixed numeric arguments select the permission checked; when the check returns false,
		// error 199 is put on j.
		if ( new UsuarioSGDAO(this.connection).verificaPermissaoAcesso(transferenciaMembro.getCod_usuario(), transferenciaMembro.getCod_language(), 7, 2, 1) ) {

			// Only the person key and audit fields are needed to cancel.
			MembroIgrejaForm membroIgreja = new MembroIgrejaForm();

			membroIgreja.setCod_pessoa(transferenciaMembro.getCod_pessoa());
			membroIgreja.setCod_language(transferenciaMembro.getCod_language());
			membroIgreja.setCod_usuario(transferenciaMembro.getCod_usuario());
			membroIgreja.setModulo_auditoria(transferenciaMembro.getModulo_auditoria());

			// j is replaced by the DAO result, then tagged with the person for auditing.
			j = new MembroIgrejaDAO(this.connection).cancelarTransferencia(membroIgreja);
			j.put("campos", "COD_PESSOA: " + transferenciaMembro.getCod_pessoa());
		}else{
			// Here j is not replaced, so keys left by an earlier call on this instance remain next
			// to the new error.
			j.put("errorCode", 199);
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("TransferenciaMembroDAO.cancelartransferenciaMembro(). Usuario SEM permissao para Cancelar Transferencia de Obreiro [USUARIO: " + transferenciaMembro.getCod_usuario()+"; COD_PESSOA: " + transferenciaMembro.getCod_pessoa()+  "]");
		}

		return j;
	}

	/**
	 * Both record lookups must hold "membroIgreja", and the person lookup must hold "dados.nome";
	 * otherwise a JSONException reaches transferirMembro, which reports error 302.
	 */
	private JSONObject formataEmail(TransferenciaMembroForm transferenciaMembro) throws Exception{

		// mail_to is never filled here; both strings end up as text in the body built by
		// enviaEmail.
		String mail_to = "";
		String mail_cc = "";

		MembroForm membro = new MembroForm();
		membro.setCod_pessoa(transferenciaMembro.getCod_pessoa());
		membro.setCod_language(transferenciaMembro.getCod_language());
		membro.setCod_usuario(transferenciaMembro.getCod_usuario());
		membro.setModulo_auditoria(transferenciaMembro.getModulo_auditoria());

		JSONObject buscaIgrejaAnteriorDoMembro = new MembroIgrejaDAO(this.connection).buscaIgrejaAnteriorMembro(membro);
		JSONObject buscaUltimaIgrejaDoMembro = new MembroIgrejaDAO(this.connection).buscaUltimaIgrejaMembro(membro);

		PessoasForm pessoas = new PessoasForm();
		pessoas.setCod_pessoa(transferenciaMembro.getCod_pessoa());
		pessoas.setCod_language(transferenciaMembro.getCod_language());
		pessoas.setCod_usuario(transferenciaMembro.getCod_usuario());

		//NOME DA PESSOA PARA COMPOR O E-MAIL
		JSONObject buscarPessoa = new PessoasDAO(this.connection).BuscarPessoa(pessoas);
		// The name is stored on the form because enviaEmail reads it from there.
		transferenciaMembro.setNome_pessoa(buscarPessoa.getJSONObject("dados").getString("nome"));

		//BUSCA E-MAIL PARA ENVIAR
		PessoaContForm pessoaCont  = new PessoaContForm();
		pessoaCont.setCod_pessoa(transferenciaMembro.getCod_pessoa());
		//SETA O TIPO DE MEMBRO PARA COMPOR O TEXTO DO E-MAIL
		transferenciaMembro.setTipo_pessoa(buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("den_tipo_membro"));

		new PessoaContDAO(this.connection).BuscarEmailPessoa(pessoaCont);

		// Responsible users' e-mails are gathered for both the origin and the destination
		// location, with the same fixed second argument.
		JSONObject buscaMailUsuarioResponsavelOrigem = new PessoaContDAO(this.connection).buscaMailUsuarioResponsavel(buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja"), 2);
		JSONObject buscaMailUsuarioResponsavelDestino = new PessoaContDAO(this.connection).buscaMailUsuarioResponsavel(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja"), 2);

		// Each address is followed by ", ", so origin addresses a and b, plus destination address
		// c, give "a, b, c, " with a trailing separator.
		for(int i =0; i<  (buscaMailUsuarioResponsavelOrigem.getJSONArray("data")).length(); i++){
			mail_cc += buscaMailUsuarioResponsavelOrigem.getJSONArray("data").getJSONObject(i).getString("email") + ", ";
		}

		for(int i =0; i<  (buscaMailUsuarioResponsavelDestino.getJSONArray("data")).length(); i++){
			mail_cc += buscaMailUsuarioResponsavelDestino.getJSONArray("data").getJSONObject(i).getString("email") + ", ";
		}

		// These keys must match what enviaEmail reads: pais, estado, regiao, local, posicao and
		// condicao. The code keys travel along but are not shown.
		JSONObject localOrigem = new JSONObject();
		localOrigem.put("cod_pais", 	 buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("cod_pais"));
		localOrigem.put("pais", 		 buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("den_pais"));
		localOrigem.put("cod_estado", 	 buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("cod_estado"));
		localOrigem.put("estado", 		 buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("den_estado"));
		localOrigem.put("cod_regiao", 	 buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("cod_regiao"));
		localOrigem.put("regiao", 		 buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("den_regiao"));
		localOrigem.put("cod_igreja", 	 buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("cod_igreja"));
		localOrigem.put("local", 		 buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("den_igreja"));
		localOrigem.put("posicao", 	 	 buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("den_membro_posicao"));
		localOrigem.put("condicao", 	 buscaIgrejaAnteriorDoMembro.getJSONObject("membroIgreja").getString("den_cond_membro"));

		JSONObject localDestino = new JSONObject();
		localDestino.put("cod_pais", 	  buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_pais"));
		localDestino.put("pais", 		  buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("den_pais"));
		localDestino.put("cod_estado", 	  buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_estado"));
		localDestino.put("estado", 		  buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("den_estado"));
		localDestino.put("cod_regiao", 	  buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_regiao"));
		localDestino.put("regiao", 		  buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("den_regiao"));
		localDestino.put("cod_igreja",    buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_igreja"));
		localDestino.put("local", 		  buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("den_igreja"));
		localDestino.put("posicao", 	  buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("den_membro_posicao"));
		localDestino.put("condicao", 	  buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("den_cond_membro"));

		// enviaEmail looks up the two sides under exactly "origem" and "destino".
		JSONObject local = new JSONObject();
		local.put("origem", localOrigem);
		local.put("destino", localDestino);

		// The mail result is returned as is, and transferirMembro checks its errorCode.
		return enviaEmail(transferenciaMembro, mail_to, mail_cc, local);

	}

	/**
	 * Collects contact values for the origin once for each condition code from
	 * menor_codicao_membro to maior_condicao_membro inclusive, then once for the destination with
	 * maior_condicao_membro minus 1. For example, 2 and 4 query the origin with 2, 3 and 4 and the
	 * destination with 3. If the lower bound is above the upper, the origin loop does nothing.
	 */
	private String buscaMailResponsavel(JSONObject localOrigem, JSONObject localDestino, int menor_codicao_membro, int maior_condicao_membro) throws JSONException, SQLException {

		JSONObject buscaMailMembroResponsavel = new JSONObject();
		String mail_cc = "";
		for(int i=menor_codicao_membro;i<=maior_condicao_membro;i++){

			buscaMailMembroResponsavel = new PessoaContDAO(connection).buscaMailMembroResponsavel(localOrigem, i);
			// A result whose "data" entry is null adds nothing for that condition code.
			if(!(buscaMailMembroResponsavel.isNull("data"))){

				for(int j =0; j<  (buscaMailMembroResponsavel.getJSONArray("data")).length(); j++){
					mail_cc += buscaMailMembroResponsavel.getJSONArray("data").getJSONObject(j).getString("val_contato") + ", ";
				}

			}
		}

		//E-MAILS DO LOCAL DE DESTINO
		buscaMailMembroResponsavel = new PessoaContDAO(connection).buscaMailMembroResponsavel(localDestino, maior_condicao_membro-1);
		// Read under "val_contato", unlike formataEmail, which reads "email".
		if(!(buscaMailMembroResponsavel.isNull("data"))){
			for(int j =0; j<  (buscaMailMembroResponsavel.getJSONArray("data")).length(); j++){
				mail_cc += buscaMailMembroResponsavel.getJSONArray("data").getJSONObject(j).getString("val_contato") + ", ";
			}
		}
		return mail_cc;
	}


	/**
	 * Builds the notice as one HTML page in a fixed 600px layout. Image URLs are the base path
	 * from the form plus a file name, and the member photo is the photo path plus cod_pessoa plus
	 * "_normal.jpg". The given recipient strings are appended as plain text after the closing html
	 * tag.
	 */
	public JSONObject enviaEmail(TransferenciaMembroForm transferencia, String email_to, String email_cc, JSONObject local) throws Exception{

		// The heading date looks like "dd/MM/yyyy" on the server's current day, for example 05/03/
		// and a four-digit year.
		SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy");

		// Every value is added into the markup as it is, with no escaping.
		StringBuffer html = new StringBuffer();
		html.append("<!DOCTYPE html PUBLIC '-//W3C//DTD XHTML 1.0 Transitional//EN' 'http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd'><html xmlns='http://www.w3.org/1999/xhtml'><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /><title>SYDEVO</title><style type='text/css'>html {"+
				"	overflow: -moz-scrollbars-vertical;"+
				"}"+
				"body {"+
				"	background-color: #cccccc;"+
				"	text-align:center;"+
				"	font-family: Arial, Helvetica, sans-serif;"+
				"	font-size: 1em;"+
				"	margin: 0;"+
				"	padding: 0;"+
				"	color: #2A5674;"+
				"}"+
				"#conteudo {"+
				"	width:600px;"+
				"		"+
				"}"+
				"	#topo {"+
				"		background-image: url('"+transferencia.getCaminhoImgMail()+"email_r1_c1.jpg');"+
				""+
				"		height:217px;"+
				"		width:600px;"+
				""+
				"		}"+
				"#meio {"+
				"	background-image: url('"+transferencia.getCaminhoImgMail()+"meio.jpg');"+
				"	background-repeat:repeat-y;"+
				""+
				"	width:auto;"+
				"	height:auto;"+
				"	text-align:left;"+
				"	padding-bottom:0px;"+
				"	padding-left:30px;"+
				"	padding-right:20px;"+
				"	padding-top:30px;		}"+
				"#rodape {"+
				""+
				"		background-image: url('"+transferencia.getCaminhoImgMail()+"email_r5_c1.jpg');"+
				"		width:600px;"+
				"		height:35px;"+
				"		}	"+
				"		"+
				"thead{ font-weight:bold;}		"+
				"</style>"+
				""+
				"</head>"+
				""+
				"<body>"+
				"<div align='center'>"+
				"<div id='conteudo'>"+
				"	<div id='topo'></div>"+
				"    <div id='meio'>"+
				"    <p>"+ transferencia.getTipo_acao() +" - "+ formatterDate.format(new java.util.Date()) +"</p>"+
				"    <p> Voce esta recebendo este e-mail sobre a transferencia do "+ transferencia.getTipo_pessoa() +" " + transferencia.getNome_pessoa() + "</p>" +

				"<img src='" + transferencia.getCaminhoFotoMail() + transferencia.getCod_pessoa() + "_normal.jpg'/> "+
				
				"<table>"+

				"  <thead>"+
				"    <tr>"+
				"      <td>ORIGEM</td>"+
				"      <td>DESTINO</td>"+
				"    </tr>"+
				"  </thead>"+
				"  <tbody>"+
				"    <tr>"+
				"	<td>" + local.getJSONObject("origem").getString("pais") + "</td>"+
				"	<td>" + local.getJSONObject("destino").getString("pais") + "</td>"+
				"    </tr>"+
				"    <tr>"+
				"	<td>" + local.getJSONObject("origem").getString("estado") + "</td>"+
				"	<td>" + local.getJSONObject("destino").getString("estado") + "</td>"+
				"    </tr>"+
				"    <tr>"+
				"	<td>" + local.getJSONObject("origem").getString("regiao") + "</td>"+
				"	<td>" + local.getJSONObject("destino").getString("regiao") + "</td>"+
				"    </tr>"+
				"    <tr>"+
				"	<td>" + local.getJSONObject("origem").getString("local") + "</td>"+
				"	<td>" + local.getJSONObject("destino").getString("local") + "</td>"+
				"    </tr>"+
				"    <tr>"+
				"	<td>" + local.getJSONObject("origem").getString("posicao") + "</td>"+
				"	<td>" + local.getJSONObject("destino").getString("posicao") + "</td>"+
				"    </tr>"+
				"    <tr>"+
				"	<td>" + local.getJSONObject("origem").getString("condicao") + "</td>"+
				"	<td>" + local.getJSONObject("destino").getString("condicao") + "</td>"+
				"    </tr>"+
				"  </tbody>"+
				"</table>   " +          
				"<br />"+
				"   	  <small>Observacao: Caso encontre algum cadastro a ser revisado ou"+
				"				esteja com problemas entre em contato com o Departamento de"+
				"				Pastores do seu Estado.</small>           "+
				"    </div>    "+
				"    "+
				"<div id='rodape'></div>"+
				"    <div></div>"+
				"    </div>"+
				"</div>"+
				"</body>"+
				"</html>"+
				"TO: "+ email_to + " //// CC: "+email_cc);

		// The recipient on the form is a fixed list, not email_to or email_cc.
		MailForm mailForm = new MailForm();
		mailForm.setTexto(html.toString());
		mailForm.setEmail_from("naoresponda@mail.example");
		mailForm.setEmail("destinatario1@mail.example, destinatario2@mail.example, destinatario3@mail.example");
		mailForm.setTitulo("Transferencia: Sistema de Bispos e Pastores");

		// The result of Mail.enviarEmail goes back through formataEmail to transferirMembro, which
		// reads its errorCode.
		return new Mail().enviarEmail(mailForm);		
	}


}
