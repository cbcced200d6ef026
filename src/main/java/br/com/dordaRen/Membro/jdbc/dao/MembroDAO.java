/*
 * Reads and writes church-member data for one person, centred on the membro_iurd table, and
 * returns JSON objects that carry errorCode and errorDesc. IncluirMembro first saves the person
 * through PessoasLogica. It then inserts or updates the membro_iurd row, depending on
 * isEntidadeExiste, and writes the member's church record through MembroIgrejaDAO. buscaMembro
 * builds one member record from the church history, person data, spiritual data and negative
 * history, gated by permission checks. filtra lists members through SQL built by montaQueryFiltra,
 * and it must bind parameters in the order the builder emits placeholders. Statement, result set,
 * SQL text and several JSON result objects are instance fields that the methods reuse.
 */
package br.com.dordaRen.Membro.jdbc.dao;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaFotoDAO;
import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.DashBoardForm;
import br.com.SYDEVO.jdbc.dao.AuditoriaDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.logica.FotoLogica;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroForm;
import br.com.dordaRen.Membro.form.MembroHistForm;
import br.com.dordaRen.Membro.form.MembroIgrejaForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.logica.PessoasLogica;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the IDAO contract for members; filtra(ActionForm), exclui and geraId return null, and
 * the two-argument filtra is the working listing method.
 */
public class MembroDAO implements IDAO {

	private Connection connection;
	/**
	 * sql, stmt and rs are reused by most query methods; montaQueryFiltra stores its text in sql,
	 * and filtra then prepares it into stmt.
	 */
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying simplifying = new Simplifying();
	AuditoriaDAO auditoria = new AuditoriaDAO(this.connection);
	/**
	 * insere, altera, seleciona and the two igreja-membro methods put keys into this shared object
	 * and return it, so keys from an earlier call stay in later results on the same instance.
	 */
	JSONObject jRetorno = new JSONObject();
	/**
	 * Accumulates the buscaMembro result, but IncluirMembro and incluirIgrejaMembro also reassign
	 * it to parsed request JSON.
	 */
	JSONObject json = new JSONObject();
	JSONObject jMembro = new JSONObject();
	/**
	 * Holds the last baptism date converted by insere or altera.
	 */
	java.sql.Date data = null;
	/**
	 * Scratch bean that IncluirMembro fills from the dadosEspirituaisMembro section of the request
	 * JSON.
	 */
	MembroForm membroForm = new MembroForm();

	public MembroDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	/**
	 * Combines several lookups into one member record: current and previous church, person data,
	 * spiritual data and negative history. The permission flags are always returned under
	 * "permissoes"; the "membro" block is added only when flag_visualizar is true.
	 */
	public JSONObject buscaMembro(MembroForm membro) throws Exception {
		
		try {
			
			String dt_fim_igreja = null;
			JSONObject jRetorno =  new JSONObject();
			// The latest church record supplies the location codes for the permission check, and
			// the previous one supplies the origin used by the transfer check.
			JSONObject membroIgreja = new MembroIgrejaDAO(connection).buscaUltimaIgrejaMembro(membro);
			JSONObject membroIgrejaOld = new MembroIgrejaDAO(connection).buscaIgrejaAnteriorMembro(membro);
			
			// A member with no church record gets the lookup result back unchanged, with no
			// permissions and no errorCode added here.
			if(membroIgreja.isNull("membroIgreja")) {
				return membroIgreja;
			}else {
				
				JSONObject jCampos = new JSONObject();
				JSONObject jCamposOld = new JSONObject();
				
				// An end date is kept only when present, so it can later be copied into the
				// spiritual-data block.
				if(!membroIgreja.getJSONObject("membroIgreja").isNull("dt_fim_igreja")){
					dt_fim_igreja =  membroIgreja.getJSONObject("membroIgreja").getString("dt_fim_igreja");
				}
				
				jCampos.put("cod_pais",membroIgreja.getJSONObject("membroIgreja").getString("cod_pais") );
				jCampos.put("cod_estado", membroIgreja.getJSONObject("membroIgreja").getString("cod_estado") );
				jCampos.put("cod_regiao", membroIgreja.getJSONObject("membroIgreja").getString("cod_regiao") );
				jCampos.put("cod_igreja", membroIgreja.getJSONObject("membroIgreja").getString("cod_igreja") );
				jCampos.put("cod_posicao", membroIgreja.getJSONObject("membroIgreja").getInt("cod_posicao_membro"));
				JSONObject verificaPermissaoFicha = new UsuarioSGDAO(connection).VerificaPermissaoFicha(membro.getCod_usuario(), membro.getCod_language(), Config.COD_MODULO_MEMBRO, jCampos);

				if(!membroIgrejaOld.isNull("membroIgreja")) {
					jCamposOld.put("cod_pais",membroIgrejaOld.getJSONObject("membroIgreja").getString("cod_pais") );
					jCamposOld.put("cod_estado", membroIgrejaOld.getJSONObject("membroIgreja").getString("cod_estado") );
					jCamposOld.put("cod_regiao", membroIgrejaOld.getJSONObject("membroIgreja").getString("cod_regiao") );
					jCamposOld.put("cod_igreja", membroIgrejaOld.getJSONObject("membroIgreja").getString("cod_igreja") );
					jCamposOld.put("cod_posicao", membroIgrejaOld.getJSONObject("membroIgreja").getInt("cod_posicao_membro"));
				}else {
					// With no previous church, the transfer check compares the current location
					// with itself.
					jCamposOld = jCampos;
				}
				
				JSONObject verificaPermissaoTransferencia = new UsuarioSGDAO(connection).VerificaPermissaoTransferencia(membro.getCod_usuario(), membro.getCod_language(), 7, 2, jCampos, jCamposOld);
				
				verificaPermissaoFicha.put("flag_transferir", verificaPermissaoTransferencia.getBoolean("flag_transferir"));
				verificaPermissaoFicha.put("flag_aceitar_transferencia", verificaPermissaoTransferencia.getBoolean("flag_aceitar_transferencia"));
				verificaPermissaoFicha.put("flag_cancelar_transferencia", verificaPermissaoTransferencia.getBoolean("flag_cancelar_transferencia"));
				// Editing is allowed only while no transfer is waiting to be accepted or
				// cancelled; for example, flag_aceitar_transferencia true gives flag_editar false.
				verificaPermissaoFicha.put("flag_editar", verificaPermissaoFicha.getBoolean("flag_aceitar_transferencia") || verificaPermissaoFicha.getBoolean("flag_cancelar_transferencia") ? false : true);
				
				// Photos, person data, spiritual data and history are loaded only for viewers;
				// everyone else gets just the permission flags.
				if(verificaPermissaoFicha.getBoolean("flag_visualizar")) {
					
					IgrejaForm igreja = new IgrejaForm();
					igreja.setCod_igreja(membroIgreja.getJSONObject("membroIgreja").getString("cod_igreja"));
					JSONObject buscaFotos = new IgrejaFotoDAO(connection).BuscaFotos(igreja);
					
					// Only the first entry of fotosLocal is used as the church picture path.
					if(!buscaFotos.isNull("fotosLocal")) {
						membroIgreja.getJSONObject("membroIgreja").put("caminho", buscaFotos.getJSONArray("fotosLocal").getJSONObject(0).getString("caminho"));
					}
					
					jRetorno.put("membroIgreja", membroIgreja.getJSONObject("membroIgreja"));
					
					// The variable is reused to hold the person lookup, whose "permissoes" block
					// supplies the favorite and annotation flags.
					membroIgreja = new PessoasLogica(connection).seleciona(membro);
					
					if(!membroIgreja.isNull("pessoa")) {
						jRetorno.put("pessoa", membroIgreja.getJSONObject("pessoa"));
						verificaPermissaoFicha.put("flag_favorito", membroIgreja.getJSONObject("permissoes").getBoolean("flag_favorito"));
						verificaPermissaoFicha.put("flag_anotacao", membroIgreja.getJSONObject("permissoes").getBoolean("flag_anotacao"));
					}
					
					// seleciona returns the shared jRetorno field, not the local jRetorno declared
					// above, so the local object keeps only the keys copied into it.
					membroIgreja = seleciona(membro);
					
					if(!membroIgreja.isNull("dadosEspirituaisMembro")) {
						jRetorno.put("dadosEspirituaisMembro", membroIgreja.getJSONObject("dadosEspirituaisMembro"));
						// Adds the church end date, when there is one, to the spiritual data.
						if(dt_fim_igreja != null) {
							jRetorno.getJSONObject("dadosEspirituaisMembro").put("dt_fim_igreja", dt_fim_igreja);
						}
					}
					
					MembroHistForm membroHist = new MembroHistForm();
					membroHist.setCod_pessoa(membro.getCod_pessoa());
					membroHist.setCod_language(membro.getCod_language());
					JSONObject membroHistoricoNegativo = new MembroHistDAO(connection).seleciona(membroHist);
					
					// MembroHistDAO returns the list under "membroHististorico"; it is exposed
					// here as membroHistoricoNegativo.
					if(!membroHistoricoNegativo.isNull("membroHististorico")) {
						jRetorno.put("membroHistoricoNegativo", membroHistoricoNegativo.getJSONArray("membroHististorico"));
					}
					
					json.put("membro", jRetorno);
					
				}
				
				
				// Flags are written even when viewing is denied, so callers can tell a denied view
				// from a missing member.
				json.put("permissoes", verificaPermissaoFicha);
				json.put("errorCode", "0");
				json.put("errorDesc", "Sucesso");
				
			}
				
			
			
		} catch (Exception e) {
			// Any failure along the way, including a missing JSON key, ends up as errorCode 301,
			// while keys put earlier may remain.
			json.put("errorCode", 301);
			json.put("errorDesc", "Erro: MembroDAO.buscaMembro(). Erro de Busca");
			System.out.println("" + "PastorDAO.Total_pastor()" + e);
		}

		return json;
	}
	
	// Grava a pessoa (PessoasLogica), o membro_iurd e a igreja do membro; serve a inclusao e a alteracao
	public JSONObject IncluirMembro(MembroForm membro) throws Exception {
		String audit_tipo = "INCLUSAO";
		// The person row must be saved first, because its returned "data" value becomes the
		// cod_pessoa key for every later write.
		JSONObject validacao = new PessoasLogica(connection).salva(membro);
		if (!validacao.getString("errorCode").equals("0")) {
			return validacao;
		}
		membro.setCod_pessoa(validacao.getString("data"));
		
		// getIesTipoPessoa holds a JSON text with optional dadosEspirituaisMembro and membroIgreja
		// sections; only three baptism fields are copied from the first.
		json = new JSONObject(membro.getIesTipoPessoa());
		if (!json.isNull("dadosEspirituaisMembro")) {
			membroForm = simplifying.JsonToBean(membroForm, json.getJSONObject("dadosEspirituaisMembro"));
			membro.setDt_batismo(membroForm.getDt_batismo());
			membro.setCod_pastor(membroForm.getCod_pastor());
			membro.setIes_batismo_es(membroForm.getIes_batismo_es());
		}
		
		// An existing membro_iurd row leads to update plus alterarIgrejaMembro, otherwise insert
		// plus incluirIgrejaMembro; the church step runs only after the first step reports "0".
		if (isEntidadeExiste(membro)) {
			jMembro = altera(membro);
			if (jMembro.getString("errorCode").equals("0")) jMembro = alterarIgrejaMembro(membro);
			audit_tipo = "ALTERACAO";
		} else {
			jMembro = insere(membro);
			if (jMembro.getString("errorCode").equals("0")) jMembro = incluirIgrejaMembro(membro);
		}
		// The first non-zero errorCode from either step is returned as is; the person row saved
		// above is not undone here.
		if (!jMembro.getString("errorCode").equals("0")) {
			return jMembro;
		}
		
		jMembro = new JSONObject();
		jMembro.put("errorCode", "0");
		jMembro.put("errorDesc", "Sucesso");
		jMembro.put("data", membro.getCod_pessoa());
		// Temporary file entries reported by the person save are passed on to the caller.
		if (!validacao.isNull("arquivosTEMP")) {
			jMembro.put("arquivosTEMP", validacao.getJSONArray("arquivosTEMP"));
		}
		// The audit entry is only built and appended to the result under "auditoria"; this method
		// does not write it anywhere, and it is built only for the "MEMBRO" module.
		if (membro.getModulo_auditoria() != null && membro.getModulo_auditoria().equals("MEMBRO")) {
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("cod_pais", membro.getCod_pais_cadastro());
			jAuditoria.put("modulo", membro.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", membro.getModulo_auditoria());
			jAuditoria.put("endereco_ip", membro.getEndereco_ip());
			jAuditoria.put("cod_usuario", membro.getCod_usuario());
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " DE MEMBRO.");
			jAuditoria.put("campos", "COD_PESSOA:" + membro.getCod_pessoa());
			jMembro.append("auditoria", jAuditoria);
		}
		return jMembro;
	}
	
	// A alteracao segue o mesmo caminho: cada parte e incluida ou alterada conforme ja exista
	public JSONObject AlteraMembro(MembroForm membro) throws Exception {
		return IncluirMembro(membro);
	}
	
	public JSONObject incluirIgrejaMembro(MembroForm membro) throws Exception {
		try {
			
			// With no request JSON, nothing is written and jRetorno is returned as the previous
			// call left it; in IncluirMembro that is the successful insere result.
			if(membro.getIesTipoPessoa() != null) {

				MembroIgrejaForm membroIgrejaForm = new MembroIgrejaForm();
				
				if(new JSONObject(membro.getIesTipoPessoa()).isNull("membroIgreja")) {
					jRetorno.put("errorCode", "0");
					jRetorno.put("errorDesc", "Sucesso");
				}else {

					// The church section is mapped onto a MembroIgrejaForm and tied to the saved
					// person and the acting user before insertion.
					json = new JSONObject(membro.getIesTipoPessoa()).getJSONObject("membroIgreja");
					membroIgrejaForm = simplifying.JsonToBean(membroIgrejaForm, json);
					membroIgrejaForm.setCod_pessoa(membro.getCod_pessoa());
					membroIgrejaForm.setCod_usuario(membro.getCod_usuario());
					membroIgrejaForm.setCod_language(membro.getCod_language());

					jRetorno = new MembroIgrejaDAO(connection).insere(membroIgrejaForm);

					if (!jRetorno.getString("errorCode").equals("0")) {
						return jRetorno;
					}
				}

			}
		} catch (Exception e) {
			jRetorno.put("errorCode", 302);
			jRetorno.put("errorDesc", "Erro: MembroDAO.incluirIgrejaMembro(). Erro de sintaxe");
			System.out.println("" + "MembroDAO.incluirIgrejaMembro()" + e);
		}

		return jRetorno;
	}
	
	public JSONObject alterarIgrejaMembro(MembroForm membro) throws Exception {
		try {
			
			if(membro.getIesTipoPessoa() != null) {
				
				MembroIgrejaForm membroIgrejaForm = new MembroIgrejaForm();
				
				if(new JSONObject(membro.getIesTipoPessoa()).isNull("membroIgreja")) {
					jRetorno.put("errorCode", "0");
					jRetorno.put("errorDesc", "Sucesso");
				}else {
					json = new JSONObject(membro.getIesTipoPessoa()).getJSONObject("membroIgreja");
					membroIgrejaForm = simplifying.JsonToBean(membroIgrejaForm, json);
					membroIgrejaForm.setCod_pessoa(membro.getCod_pessoa());
					membroIgrejaForm.setCod_usuario(membro.getCod_usuario());
					membroIgrejaForm.setCod_language(membro.getCod_language());
	
					// The latest stored church record decides whether a new history row is needed.
					JSONObject buscaUltimaIgrejaDoMembro = new MembroIgrejaDAO(connection).buscaUltimaIgrejaMembro(membro);
	
					// A member with no church record gets the lookup result back, and nothing is
					// inserted.
					if(buscaUltimaIgrejaDoMembro.isNull("membroIgreja")) {
						jRetorno = buscaUltimaIgrejaDoMembro;
					}else {
						// Location codes come from the stored record, so this path never moves the
						// member to another church; it only records changes of type, position or
						// condition.
						membroIgrejaForm.setCod_pais(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_pais"));
						membroIgrejaForm.setCod_estado(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_estado"));
						membroIgrejaForm.setCod_regiao(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_regiao"));
						membroIgrejaForm.setCod_igreja(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getString("cod_igreja"));
						
						// The new history row starts on the current date.
						Date date = new Date(System.currentTimeMillis());
						membroIgrejaForm.setDt_ini_igreja(date);
						
						// A new row is inserted only if type, position or condition differ; for
						// example, stored position 1 and form position 2 inserts a row, while
						// three equal values just report success.
						if(buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getInt("cod_tipo_membro") != membroIgrejaForm.getCod_tipo_membro() ||
								buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getInt("cod_posicao_membro") != membroIgrejaForm.getCod_posicao_membro() || 
								buscaUltimaIgrejaDoMembro.getJSONObject("membroIgreja").getInt("cod_cond_membro") != membroIgrejaForm.getCod_cond_membro()) {
	
							jRetorno = new MembroIgrejaDAO(connection).insere(membroIgrejaForm);
	
							if (!jRetorno.getString("errorCode").equals("0")) {
								return jRetorno;
							}
						}else {
							jRetorno.put("errorCode", "0");
							jRetorno.put("errorDesc", "Sucesso");
						}
					}
				}
			}
		} catch (Exception e) {
			jRetorno.put("errorCode", 302);
			jRetorno.put("errorDesc", "Erro: MembroDAO.alterarIgrejaMembro(). Erro de sintaxe");
			System.out.println("" + "MembroDAO.alterarIgrejaMembro()" + e);
		}

		return jRetorno;
	}

	public JSONObject qtdSituacaoDashboard(DashBoardForm dashboard) throws JSONException {

		JSONObject jQuantidade = new JSONObject();
		String sql = null;
		
		try {
			
			// Without a cod_pais_igreja filter the overall situation view is read; with one, the
			// per-country view filtered by cod_pais.
			if(dashboard.getWhereClause() == null || new JSONObject(dashboard.getWhereClause()).isNull("cod_pais_igreja")) {
				sql = "SELECT * FROM vw_membro_situacao_iurd";
			}else {
				sql = "SELECT * FROM vw_membro_situacao_pais_iurd where cod_pais = ?";
			}
			
			stmt = connection.prepareStatement(sql);
			
			// The country is bound only in the same case that produced the placeholder above.
			if(dashboard.getWhereClause() != null &&  !new JSONObject(dashboard.getWhereClause()).isNull("cod_pais_igreja")) {
				stmt.setString(1, new JSONObject(dashboard.getWhereClause()).getString("cod_pais_igreja"));
			}
			
	        rs = stmt.executeQuery();
	        
	        while(rs.next()){
        		JSONObject jAux = new JSONObject();
        		// The label column is named after the language code with hyphens turned into
        		// underscores, so "pt-BR" reads column pt_BR.
        		jAux.put("label",rs.getString(dashboard.getCod_language().replace("-", "_")).trim());
        		jAux.put("valor",rs.getString("qtd"));
        		jAux.put("tipo_consulta",rs.getString("tipo_consulta"));
       			jQuantidade.append("situacao", jAux);
	        }
	        
	        stmt.close();
	        rs.close();
	        
		} catch (SQLException e) {
			System.out.println(""+"MembroDAO.qtdSituacaoDashboard()."+e);
		}
		
		return jQuantidade;
	}

	public List<FichaForm> listaRelatorioMembro(String cod_pessoa, String cod_language, String caminho)
			throws SQLException, JSONException {

		System.out.println("Membro");
		List<FichaForm> lista = new ArrayList<FichaForm>();

		try {

			// Membership time is whole years since baptism; for people also in obreiro_iurd, the
			// whole years since dat_ini_obra are subtracted, e.g. 10 minus 4 gives 6. The pastor
			// name falls back to cod_pastor when no person row matches.
			String sql = "SELECT membro_iurd.dt_batismo ,CASE   WHEN nome IS null THEN cod_pastor   ELSE nome END\tpastor_nome, "
					+ "CASE   WHEN obreiro_iurd.cod_pessoa IS NULL   THEN  trunc((months_between(sysdate, membro_iurd.dt_batismo))/12)   ELSE  trunc((months_between(sysdate, membro_iurd.dt_batismo))/12)-trunc((months_between(sysdate, obreiro_iurd.dat_ini_obra))/12) END tempo_membro "
					+ "FROM membro_iurd LEFT OUTER JOIN pessoas_iurd ON pessoas_iurd.cod_pessoa = membro_iurd.cod_pastor "
					+ "LEFT OUTER JOIN obreiro_iurd ON membro_iurd.cod_pessoa = obreiro_iurd.cod_pessoa WHERE  membro_iurd.cod_pessoa = ?";

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, cod_pessoa);
			rs = stmt.executeQuery();

			// At most one sentence is built; with no membro_iurd row the list is empty.
			if (rs.next()) {
				FichaForm fichaForm = new FichaForm();
				// A missing baptism date leaves an empty gap in the sentence instead of failing.
				fichaForm.setMembro(new StringBuilder("Tornou-se Membro em ")
						.append(rs.getDate("dt_batismo") != null ? new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate("dt_batismo")) : "").append(" durante ")
						.append(rs.getString("tempo_membro")).append(" anos. Levantado por ")
						.append(rs.getString("pastor_nome")).append(".").toString());
				lista.add(fichaForm);
			}

			rs.close();
			stmt.close();

		} catch (Exception e) {
			System.out.println("PessoaContDAO.listaRelatorioPessoaContato()" + e);
			// Every failure is rethrown wrapped in SQLException, unlike the JSON-returning
			// methods.
			throw new SQLException(e);
		}

		return lista;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		MembroForm membro = (MembroForm) form;
	      
	      sql = "INSERT INTO membro_iurd (cod_pessoa , dt_batismo ,cod_pastor , ies_batismo_es) VALUES (?, ?, ?, ?)";
	                
	      // The statement closes automatically through try-with-resources.
	      try (PreparedStatement stmt = connection.prepareStatement(sql)) {
	    	  stmt.setString(1, membro.getCod_pessoa());

	    	  // Baptism date is optional; without one the column is bound as SQL NULL.
	    	  if (membro.getDt_batismo() != null) {
					data = new java.sql.Date(membro.getDt_batismo().getTime());
					stmt.setDate(2, data);
				} else {
					stmt.setNull(2, Types.NULL);
				}
	    	  
	    	  stmt.setString(3, membro.getCod_pastor());
	    	  stmt.setString(4, membro.getIes_batismo_es());
	    	  
	    	  stmt.execute();
	    	  stmt.close();
	    	  jRetorno.put("errorCode", "0");
	    	  jRetorno.put("errorDesc", "Sucesso");

	      }catch(SQLException e){
	    	  jRetorno.put("errorCode", 302);
	    	  jRetorno.put("errorDesc", "Erro: MembroDAO.insere(). Erro de sintaxe");
	    	  System.out.println(""+"MembroDAO.insere()"+e);
	      }

		return jRetorno;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		MembroForm membro = (MembroForm) form;
		
		// Parameters follow the SQL text, with cod_pessoa bound last for the WHERE clause.
		sql = "update membro_iurd "
				+ " set  dt_batismo =?, "
				+ " cod_pastor =?, "
				+ " ies_batismo_es = ? where cod_pessoa =?";

		try {
			PreparedStatement stmt = connection.prepareStatement(sql);

			if (membro.getDt_batismo() != null) {
				data = new java.sql.Date(membro.getDt_batismo().getTime());
				stmt.setDate(1, data);
			} else {
				stmt.setNull(1, Types.NULL);
			}

			stmt.setString(2, membro.getCod_pastor());
			stmt.setString(3, membro.getIes_batismo_es());
			stmt.setString(4, membro.getCod_pessoa());
			stmt.execute();
			stmt.close();
			jRetorno.put("errorCode", "0");
			jRetorno.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			jRetorno.put("errorCode", 302);
			jRetorno.put("errorDesc", "Erro: MembroDAO.altera(). Erro de sintaxe");
			System.out.println("" + "MembroDAO.altera()" + e);
		}

		return jRetorno;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		
		MembroForm membro = (MembroForm) form;

		// Dates come back as yyyy-mm-dd text, and the baptizing pastor's name is joined from
		// pessoas_iurd when cod_pastor matches.
		sql = "SELECT membro_iurd.cod_pessoa, membro_iurd.cod_pais, membro_iurd.cod_estado, membro_iurd.cod_igreja, membro_iurd.posicao_membro, "
				+ "\t  to_char(membro_iurd.dt_batismo, 'yyyy-mm-dd') dt_batismo, to_char(membro_iurd.dt_batismo_es, 'yyyy-mm-dd') dt_batismo_es, "
				+ "\t  membro_iurd.cod_pastor, membro_iurd.cod_tip_testemunho, membro_iurd.val_testemunho, membro_iurd.observacao, membro_iurd.ies_batismo_es,   pastor_batismo.nome pastor_batismo "
				+ "FROM membro_iurd "
				+ "left outer JOIN pessoas_iurd pastor_batismo ON membro_iurd.cod_pastor = pastor_batismo.cod_pessoa "
				+ "WHERE membro_iurd.cod_pessoa = ? ";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, membro.getCod_pessoa());
			ResultSet rs = stmt.executeQuery();

			// Each row overwrites "dadosEspirituaisMembro"; with no row the key is not set by this
			// call and no errorCode is added.
			while (rs.next()) {
				jRetorno.put("dadosEspirituaisMembro", simplifying.toJson(rs));
				
			}

			stmt.close();
			rs.close();

		} catch (SQLException e) {
			jRetorno.put("errorCode", 301);
			jRetorno.put("errorDesc", "Erro: MembroDAO.Seleciona(). Erro de Busca");
			System.out.println("" + "MembroDAO.Seleciona()" + e);
		}

		return jRetorno;
	}

	/**
	 * Unused interface form; callers use the overload with flagCount.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
	
	/**
	 * Lists members or counts them. The query comes from montaQueryFiltra, and the parameter index
	 * k must advance exactly as the builder adds placeholders: anotacao user, favorites user,
	 * language, optional age pair, then one per filter key.
	 */
	public JSONObject filtra(MembroForm membro, boolean flagCount) throws JSONException {

		JSONObject jRetorno = new JSONObject();
		JSONObject filterClause = null;
		String sView = null;
		int i = 0;
		int k = 1;
		int recnum = 0;

		try {

			if (membro.getWhereClause() != null) {

				// Name filters that match everything ("%" or "%%") are removed from the raw text
				// so they add no condition; only the comma-prefixed form is removed.
				if (membro.getWhereClause().contains("vw_membro.nome")) {
					membro.setWhereClause(membro.getWhereClause().replace(",\"vw_membro.nome\":\"%%\"", "")
							.replace(",\"vw_membro.nome\":\"%\"", ""));
				}

				filterClause = new JSONObject(membro.getWhereClause());
			}

			// tipo_consulta selects the view; 5 and every unlisted value use vw_membro.
			switch (membro.getTipo_consulta()) {
			// ENTRARAM COMO MEMBROS ATIVOS
			case 1:
				sView = "vw_membro_entraram_ativos";
				break;
			// SAIRAM DA OBRA
			case 2:
				sView = "vw_membro_sairam_obra";
				break;
			// MUDARAM DE LOCAL
			case 3:
				sView = "vw_membro_mudaram_local";
				break;
			case 4:
				sView = "vw_membro_transferido";
				break;
			case 5:
				sView = "vw_membro";
				k = 1;
				break;
			case 7:
				sView = "vw_membro_aceite_transferencia";
				filterClause = (filterClause == null) ? new JSONObject() : filterClause;
				filterClause.put("vw_membro.cod_posicao_membro", 1);
				// The extra position filter is written back into the where text because
				// montaQueryFiltra parses that text separately and must emit a placeholder for it.
				membro.setWhereClause(filterClause.toString());
				break;
			default:
				sView = "vw_membro";
				k = 1;
				break;
			}

			// In listing mode the first placeholder is the flag_anotacao user; in count mode it is
			// the favorites-join user.
			stmt = connection.prepareStatement(montaQueryFiltra(membro, sView, flagCount));
			stmt.setString(1, membro.getCod_usuario());
			
			// The favorites-join user is the second parameter only in listing mode, where the
			// anotacao subquery comes first.
			if(!flagCount) {
				stmt.setString(2, membro.getCod_usuario());
				k += 1;
			}
			
			if (membro.getCod_language() != null) {				
				// Language sits at index 2 in count mode and 3 in listing mode, right after the
				// user parameters.
				stmt.setString((2+((flagCount) ? 0 : 1)), membro.getCod_language());
				k += 1;
			}
			
			switch (membro.getTipo_consulta()) {
			case 5:
				if (filterClause == null) {
					break;
				}
				// isNull is also true for absent keys; removing both keeps them out of the generic
				// binding loop below.
				if (filterClause.isNull("min_idade") && filterClause.isNull("max_idade")) {
					filterClause.remove("min_idade");
					filterClause.remove("max_idade");
					break;
				}
				// A missing bound is filled with 0 or 200. For example, in listing mode with
				// language set and only min_idade 18, k is 3, so 18 goes to index 4, 200 to index
				// 5, and the first filter key to 6.
				if (!filterClause.isNull("min_idade")) {
					stmt.setString((1+k), filterClause.getString("min_idade"));
				}else {
					stmt.setString((1+k), "0");
				}
								
				if (!filterClause.isNull("max_idade")) {
					stmt.setString((2+k), filterClause.getString("max_idade"));
				}else {
					stmt.setString((2+k), "200");
				}

				// The age keys are removed so the loop below binds only real column filters.
				filterClause.remove("min_idade");
				filterClause.remove("max_idade");
				k += 2;
				break;

			default:
				break;
			}
			
			// Keys are read in the order the builder saw them, and key i binds at i + 1 + k.
			if (filterClause != null && filterClause.length() != 0) {
				for (i = 0; i < filterClause.names().length(); i++) {
					// Name patterns are upper-cased and spaces turned into wildcards, e.g. "maria
					// silva%" becomes "MARIA%SILVA%".
					if(filterClause.names().getString(i).contains("vw_membro.nome") && filterClause.getString(filterClause.names().getString(i)).contains("%")) {
						filterClause.put("vw_membro.nome", filterClause.getString((filterClause.names().getString(i))).toUpperCase().replace(" ", "%"));
					}
					stmt.setString(i + 1 + k, filterClause.getString(filterClause.names().getString(i)));
				}
			}
			
			rs = stmt.executeQuery();

			if (!flagCount) {
				
				JSONObject json = null;
				
				while (rs.next()) {
					
					// Each row also triggers a photo lookup and a permission check, so one page
					// costs two extra calls per member.
					json = simplifying.toJson(rs);
					
					PessoasForm pessoaFoto = new PessoasForm();
					pessoaFoto.setCod_pessoa(rs.getString("cod_pessoa").trim());
					
					// Only the newest-listed photo, the first array entry, supplies caminho and
					// dt_foto.
					JSONObject buscaFoto = new FotoLogica(connection).seleciona(pessoaFoto);
					
					if(!buscaFoto.isNull("foto")) {						
						json.put("caminho", buscaFoto.getJSONArray("foto").getJSONObject(0).getString("caminho"));
						json.put("dt_foto", buscaFoto.getJSONArray("foto").getJSONObject(0).getString("dt_cadastro"));
					}
					
					JSONObject jCampos = new JSONObject();
					jCampos.put("cod_pais", rs.getString("cod_pais"));
					jCampos.put("cod_estado", rs.getString("cod_estado"));
					jCampos.put("cod_regiao", rs.getString("cod_regiao"));
					jCampos.put("cod_igreja", rs.getString("cod_igreja"));
					
					// Per-row permissions use the location codes of the member's church.
					json.put("permissoes", new UsuarioSGDAO(connection).VerificaPermissaoFicha(membro.getCod_usuario(), membro.getCod_language(), Config.COD_MODULO_OBREIRO, jCampos));					
					jRetorno.append("Membros", json);
					recnum++;
				}

				// On the first page, fewer rows than the page size means the page already holds
				// every match; e.g. size 20, offset 0 and 7 rows gives recnum 7 without a count
				// query.
				if ((membro.getSize() != null) && (membro.getOffset().equals("0"))
						&& (recnum < Integer.parseInt(membro.getSize()))) {
					jRetorno.put("recnum", recnum);
				}

			} else {
				// Count mode reads the single COUNT(*) column; no row gives 0.
				if (rs.next()) {
					jRetorno.put("recnum", rs.getInt("COUNT(*)"));
				} else {
					jRetorno.put("recnum", 0);
				}
			}

			stmt.close();
			rs.close();

			jRetorno.put("errorCode", "0");
			jRetorno.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			jRetorno.put("errorCode", 301);
			jRetorno.put("errorDesc", "Erro: MembroDAO.filtraMembroNew() . Erro de Busca");
			System.out.println("" + "MembroDAO.filtraMembroNew()." + e);
		}

		return jRetorno;
	}
	
	/**
	 * Not implemented; always returns null.
	 */
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}
	
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		MembroForm membro = (MembroForm) form;
		Boolean flag = false;
		
		sql = "SELECT * FROM membro_iurd WHERE cod_pessoa = ?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, membro.getCod_pessoa());
			
			rs = stmt.executeQuery();
			if(rs.next()){
				flag = true;
			}
			rs.close();
			stmt.close();
			
		} catch (Exception e) {
			System.out.println(""+"MembroDAO.isMembro()"+e);
		}

		return flag;
	}

	@Override
	public Integer geraId() {
		return null;
	}

	/**
	 * Builds the SELECT for filtra and stores it in the sql field. Placeholder order is fixed:
	 * anotacao user (listing only), favorites user, language, optional age range, then one per
	 * filter key in JSON key order.
	 */
	private String montaQueryFiltra(MembroForm membro, String view, boolean flagCount) throws JSONException {

		String campos = "", where = "", order = "";

		JSONObject filterClause = null;

		// An empty "{}" where text is treated as no filter.
		if (membro.getWhereClause() != null && !membro.getWhereClause().equals("{}")) {
			filterClause = new JSONObject(membro.getWhereClause());
		}

		try {

			if (!flagCount) {

				// Listing mode selects display columns; count mode replaces them with COUNT(*) and
				// skips ordering.
				campos += " vw_membro.cod_pessoa, vw_membro.nome, "
						+ " to_char(vw_membro.dt_nascimento,'YYYY-MM-DD')   \tAS dt_nascimento, "
						+ " to_char(vw_membro.dt_falecimento,'YYYY-MM-DD')  \tAS dt_falecimento, "
						+ " vw_membro.sexo, "
						+ " vw_igreja.den_pais, " 
						+ " vw_igreja.den_estado as den_estado, "
						+ " vw_igreja.den_regiao as den_regiao, "
						+ " vw_igreja.nom_tip_igreja, vw_igreja.den_tip_igreja, vw_igreja.nom_tip_igreja ||' '|| vw_igreja.den_tip_igreja ||' '|| vw_igreja.den_igreja AS den_igreja, "
						+ " vw_membro.cod_cond_membro cod_condicao, "
						+ " vw_membro.den_cond_membro condicao, "
						+ " vw_membro.cod_posicao_membro cod_posicao, "
						+ " vw_membro.den_posicao_membro posicao, "
						+ " vw_membro.cod_estado_civil, "
						+ " vw_membro.den_estado_civil ";

				// Extra columns are chosen by a plain substring test on the where text, and the
				// matching joins below use the same tests so each column has its table.
				if (membro.getWhereClause() != null && membro.getWhereClause().contains("pessoa_form_iurd")) {
					campos += " , pessoa_form_iurd.cod_formacao, pessoa_form_iurd.den_formacao";
				}
				
				if (membro.getWhereClause() != null && membro.getWhereClause().contains("pessoa_atua_iurd")) {
					campos += " , area_atua_iurd.cod_area_atuacao, area_atua_iurd.den_area_atuacao";
				}

				if (membro.getWhereClause() != null && membro.getWhereClause().contains("pessoa_docum_iurd")) {
					if(membro.getWhereClause().contains("pessoa_docum_iurd.cod_docum")) {
						campos += " , pessoa_docum_iurd.cod_docum, pessoa_docum_iurd.tip_docum, pessoa_docum_iurd.val_docum1, pessoa_docum_iurd.val_docum2, pessoa_docum_iurd.val_docum3, pessoa_docum_iurd.val_docum4, pessoa_docum_iurd.val_docum5, pessoa_docum_iurd.dt_emissao, pessoa_docum_iurd.dt_validade, pessoa_docum_iurd.orgao_emiss";
					}
				}

				// flag_favorito is true when the favorites join found a row for this user.
				campos += " , CASE  WHEN favoritos_iurd.cod_pessoa IS NULL THEN 'false' ELSE 'true' END flag_favorito ";

				// flag_anotacao is true when the person has at least one private history note by
				// the given user; its placeholder comes first in listing mode.
				campos += " , (SELECT CASE  WHEN count(pessoa_hist_iurd.cod_pessoa) =0 THEN 'false' ELSE 'true' END   "
						+ "\tFROM pessoa_hist_iurd WHERE pessoa_hist_iurd.cod_pessoa = vw_membro.cod_pessoa  "
						+ "     AND pessoa_hist_iurd.ies_privado = 'S' AND pessoa_hist_iurd.cod_usuario = ? ) flag_anotacao ";

				campos += ", vw_membro.cod_pais, vw_membro.cod_estado, vw_membro.cod_regiao, vw_membro.cod_igreja ";

				// A JSON order array is turned into ORDER BY text; by default members are sorted
				// by name.
				if (membro.getOrderClause() != null) {
					order = simplifying.geraClausulaOrderBy(new JSONArray(membro.getOrderClause()));

				} else {
					order = " ORDER BY vw_membro.nome";
				}

			} else {
				campos = " COUNT(*) ";
			}

			// With offset and size, the listing is wrapped in a subquery that numbers rows with
			// row_number over the chosen order, so paging can filter on linha.
			sql = (flagCount ? "SELECT " : ((membro.getOffset() != null) && (membro.getSize() != null) ? "SELECT * FROM ( SELECT row_number() OVER (" + order + ") linha, " : "SELECT ")) + campos
					+ " FROM " + view + " vw_membro "
					+ " LEFT OUTER JOIN favoritos_iurd ON favoritos_iurd.cod_pessoa = vw_membro.cod_pessoa \t"
					+ " \tAND favoritos_iurd.cod_usuario = ?"    					
					+ " LEFT OUTER JOIN vw_igreja ON vw_igreja.cod_pais = vw_membro.cod_pais"
					+ "\t\tAND vw_igreja.cod_estado = vw_membro.cod_estado"
					+ " \tAND vw_igreja.cod_igreja = vw_membro.cod_igreja"
					+ "\t\tAND vw_igreja.cod_language = vw_membro.cod_language";

			// Each optional join repeats the substring test of the column block above.
			if (membro.getWhereClause() != null && membro.getWhereClause().contains("pessoa_form_iurd")) {
				sql += " LEFT OUTER JOIN pessoa_form_iurd  ON pessoa_form_iurd.cod_pessoa = vw_membro.cod_pessoa ";
			}
			
			if (membro.getWhereClause() != null && membro.getWhereClause().contains("pessoa_atua_iurd")) {
				sql += " LEFT OUTER JOIN pessoa_atua_iurd  ON pessoa_atua_iurd.cod_pessoa = vw_membro.cod_pessoa "
						+ "LEFT OUTER JOIN area_atua_iurd ON area_atua_iurd.cod_area_atuacao = pessoa_atua_iurd.cod_area_atuacao "
						+ "    AND area_atua_iurd.cod_language = vw_membro.cod_language ";
			}
			
			if (membro.getWhereClause() != null && membro.getWhereClause().contains("pessoa_docum_iurd")) {
				if(membro.getWhereClause().contains("pessoa_docum_iurd.cod_docum")) {
					sql += " LEFT OUTER JOIN pessoa_docum_iurd  ON pessoa_docum_iurd.cod_pessoa = vw_membro.cod_pessoa ";
				}
			}

			where = " where 1=1";

			// The language placeholder is added only when a language is set, matching the binding
			// in filtra.
			if (membro.getCod_language() != null) {
				where += " AND vw_membro.cod_language = ? ";
			}

			if (membro.getWhereClause() != null) {

				switch (membro.getTipo_consulta()) {

				case 5:

					if (filterClause == null) {
						break;
					}
					// Age is the birth year subtracted from the current year; the range is added
					// when either bound is given, and filtra fills in the missing one.
					if ((!filterClause.isNull("min_idade")) || (!filterClause.isNull("max_idade"))) {
						where += "  AND  to_char(SYSDATE, 'YYYY') - to_char(vw_membro.dt_nascimento, 'YYYY') BETWEEN   ? AND  ? ";
					}
					filterClause.remove("min_idade");
					filterClause.remove("max_idade");

					break;
				}

				// Each remaining key becomes one condition: name keys compare upper-cased,
				// cod_pais_igreja maps to vw_membro.cod_pais, and other keys are used as column
				// names with like or = chosen by a "%" in the value.
				if (filterClause != null && (filterClause.length() != 0)) {

					filterClause.sortedKeys();
					where += " AND ";

					for (int i = 0; i < filterClause.names().length(); i++) {
						if (filterClause.names().getString(i).contains("vw_membro.nome")) {
							if (filterClause.getString(filterClause.names().getString(i)).contains("%")) {
								where += " (UPPER(vw_membro.nome) LIKE UPPER(?) ) ";
							} else {
								where += " (UPPER(vw_membro.nome) = UPPER(?) ) ";
							}						
						}else if (filterClause.names().getString(i).contains("cod_pais_igreja")) {
							where += " vw_membro.cod_pais = ? ";
						}else {
							// the column name comes from the request, so only identifier characters are kept
							where += filterClause.names().getString(i).replaceAll("[^A-Za-z0-9_.]", "");
							where += filterClause.getString(filterClause.names().getString(i)).contains("%") ? " like ?"
									: " = ?";
						}

						// Conditions are joined with AND, with no separator after the last key.
						if (i < filterClause.length() - 1) {
							where += " AND ";
						}
					}
				}
			}

			sql += where;

			// Paging keeps rows offset+1 through offset+size; offset 40 and size 20 gives linha
			// BETWEEN 41 AND 60.
			if ((!flagCount) && (membro.getOffset() != null) && (membro.getSize() != null)) {
				int skip = Integer.parseInt(membro.getOffset()) + 1;
				int limit = Integer.parseInt(membro.getOffset()) + Integer.parseInt(membro.getSize());
				sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
			}else if(!flagCount) {
				sql += order;
			}

		} catch (Exception e) {
			System.out.println("" + "MembroDAO.montaQueryFiltroMembroNew()." + e);

		}

		return sql;
	}


}
