/*
 * Reads and writes worker records for a person on one JDBC connection, and reports most outcomes
 * as JSON objects with errorCode and errorDesc keys rather than throwing. Saving first runs
 * through the member DAO. gravaObreiro then chooses between updating and inserting the worker row
 * and its church assignment, and builds a success reply that can carry audit data. Reading
 * combines the current and previous church assignment, permission checks, and person, member and
 * history data into one reply. The list search writes its SQL in montaQueryFiltra and binds
 * parameters in filtra, so both must walk the same filters in the same order. Statements, result
 * sets and several result objects are instance fields shared by all methods, so keys put by one
 * call stay visible to later calls on the same instance.
 */
package br.com.dordaRen.Obreiro.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.DashBoardForm;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.logica.FotoLogica;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Membro.jdbc.dao.MembroDAO;
import br.com.dordaRen.Obreiro.form.ObreiroIgrejaForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;
import br.com.dordaRen.Pessoa.logica.PessoasLogica;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObreiroDAO implements IDAO {

	private Connection connection;
	/**
	 * Holds the SQL text of the latest query; montaQueryFiltra writes and returns it, and the
	 * other methods overwrite it before preparing.
	 */
	private String sql;
	/**
	 * Statement field reused by most methods; each closes it after reading its results.
	 */
	private PreparedStatement stmt;
	private ResultSet rs;

	private Simplifying s = new Simplifying();

	/**
	 * Shared result object: BuscarObreiro, seleciona, insere, altera and the church methods add
	 * keys to it, so a key such as dadosEspirituaisObreiro from an earlier call on this instance
	 * remains in later replies.
	 */
	JSONObject j = new JSONObject();
	/**
	 * Scratch object holding JSON parsed from the form or a nested DAO reply.
	 */
	JSONObject json = new JSONObject();
	/**
	 * Reply built by gravaObreiro and buscaObreiro; gravaObreiro replaces it with a fresh object
	 * on success, while buscaObreiro adds keys to the existing one.
	 */
	JSONObject jObreiro = new JSONObject();

	/**
	 * Scratch form filled from the dadosEspirituaisObreiro section in gravaObreiro; only its
	 * dat_ini_obra and pastor_cons_obreiro values are copied back.
	 */
	ObreiroForm obreiroForm = new ObreiroForm();

	/**
	 * Set by insere from the form's start date.
	 */
	Date data = null;

	/**
	 * The caller owns the connection; no method here closes or commits it.
	 */
	public ObreiroDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Loads the worker row for cod_pessoa, with the name of the person in pastor_cons_obreiro. The
	 * left join keeps the row when that person is missing, giving a null name. The date comes back
	 * as a yyyy-mm-dd string. Each matching row overwrites the previous one under
	 * dadosEspirituaisObreiro, and with no row the key is absent unless left over from an earlier
	 * call.
	 */
	public JSONObject BuscarObreiro(ObreiroForm obreiro) throws JSONException, SQLException {
		sql = "SELECT obreiro_iurd.cod_pessoa, to_char(obreiro_iurd.dat_ini_obra,'yyyy-mm-dd') dat_ini_obra, obreiro_iurd.pastor_cons_obreiro, pr_lev.nome  nome_pastor_cons_obreiro from obreiro_iurd left outer JOIN pessoas_iurd pr_lev ON obreiro_iurd.pastor_cons_obreiro = pr_lev.cod_pessoa WHERE obreiro_iurd.cod_pessoa = ?";
		try {
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1, obreiro.getCod_pessoa());
			ResultSet rs = this.stmt.executeQuery();

			while (rs.next()) {
				j.put("dadosEspirituaisObreiro", s.toJson(rs));
			}

			this.stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", 301);
			j.put("errorDesc", "Erro: ObreiroDAO.BuscaObreiro().Erro de Busca");
			System.out.println("ObreiroDAO.BuscaObreiro()" + e);
		}
		return j;
	}

	/**
	 * Saves the person and member part first through MembroDAO, then hands its reply to
	 * gravaObreiro, which stops there if that step failed.
	 */
	public JSONObject IncluirObreiro(ObreiroForm form) throws Exception {
		return gravaObreiro(form, new MembroDAO(connection).IncluirMembro(form));
	}

	/**
	 * Same flow as IncluirObreiro, with the member part updated instead of inserted.
	 */
	public JSONObject AlteraObreiro(ObreiroForm form) throws Exception {
		return gravaObreiro(form, new MembroDAO(connection).AlteraMembro(form));
	}

	// Depois da pessoa e do membro (validacao), grava obreiro_iurd e a igreja do obreiro, incluindo ou alterando
	private JSONObject gravaObreiro(ObreiroForm form, JSONObject validacao) throws Exception {
		String audit_tipo = "INCLUSAO";
		// The member step's reply must carry errorCode "0"; any other value is returned unchanged
		// and no worker data is written.
		if (!validacao.getString("errorCode").equals("0")) {
			return validacao;
		}
		// On success the member step's data key holds the person code, which every later write
		// keys on.
		form.setCod_pessoa(validacao.getString("data"));

		// iesTipoPessoa holds a JSON document. Its optional dadosEspirituaisObreiro section
		// overrides the form's start date and pastor_cons_obreiro, and its obreiroIgreja section
		// is read later by the church methods.
		json = new JSONObject(form.getIesTipoPessoa());
		if (!json.isNull("dadosEspirituaisObreiro")) {
			obreiroForm = s.JsonToBean(obreiroForm, json.getJSONObject("dadosEspirituaisObreiro"));
			form.setDat_ini_obra(obreiroForm.getDat_ini_obra());
			form.setPastor_cons_obreiro(obreiroForm.getPastor_cons_obreiro());
		}

		// Whether a worker row already exists decides update versus insert, and the church step
		// runs only if the worker write reported errorCode "0". A failed existence check reports
		// false, so an insert is attempted.
		if (isEntidadeExiste(form)) {
			jObreiro = altera(form);
			if (jObreiro.getString("errorCode").equals("0")) jObreiro = alterarIgrejaObreiro(form);
			audit_tipo = "ALTERACAO";
		} else {
			jObreiro = insere(form);
			if (jObreiro.getString("errorCode").equals("0")) jObreiro = inserirIgrejaObreiro(form);
		}
		// The reply of the first failing step is returned as is.
		if (!jObreiro.getString("errorCode").equals("0")) {
			return jObreiro;
		}

		// A fresh reply replaces whatever the write steps left, so a success reply carries only
		// these keys plus the optional ones below.
		jObreiro = new JSONObject();
		jObreiro.put("errorCode", "0");
		jObreiro.put("errorDesc", "Sucesso");
		jObreiro.put("data", form.getCod_pessoa());
		// Temporary file data from the member step is passed through unchanged.
		if (!validacao.isNull("arquivosTEMP")) {
			jObreiro.put("arquivosTEMP", validacao.getJSONArray("arquivosTEMP"));
		}
		// Audit data is attached only when the form's audit module is exactly OBREIRO. It records
		// INCLUSAO or ALTERACAO depending on the branch taken above, and append stores it in a
		// JSON array under auditoria.
		if (form.getModulo_auditoria() != null && form.getModulo_auditoria().equals("OBREIRO")) {
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("cod_pais", form.getCod_pais_cadastro());
			jAuditoria.put("modulo", form.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", form.getModulo_auditoria());
			jAuditoria.put("endereco_ip", form.getEndereco_ip());
			jAuditoria.put("cod_usuario", form.getCod_usuario());
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE " + audit_tipo + " DE OBREIRO.");
			jAuditoria.put("campos", "COD_PESSOA:" + form.getCod_pessoa());
			jObreiro.append("auditoria", jAuditoria);
		}
		return jObreiro;
	}

	/**
	 * Builds the worker record view: the current church assignment, permission flags and, when
	 * viewing is allowed, person, member, worker and negative history data. Results are added to
	 * the shared reply object, and any exception becomes errorCode 301.
	 */
	public JSONObject buscaObreiro(ObreiroForm form) throws Exception {
		try {
			JSONObject jRetorno = new JSONObject();
			JSONObject obreiroIgreja = new ObreiroIgrejaDAO(connection).buscaUltimaIgrejaObreiro(form);
			JSONObject obreiroIgrejaOld = new ObreiroIgrejaDAO(connection).buscaIgrejaAnteriorObreiro(form);

			// With no current assignment, the lookup reply is returned directly and carries no
			// permission data.
			if (obreiroIgreja.isNull("obreiroIgreja")) {
				return obreiroIgreja;
			}

			// The location and position of the current assignment are the scope against which the
			// record permissions are checked.
			JSONObject jCampos = new JSONObject();
			JSONObject jCamposOld = new JSONObject();
			jCampos.put("cod_pais", obreiroIgreja.getJSONObject("obreiroIgreja").getString("cod_pais"));
			jCampos.put("cod_estado", obreiroIgreja.getJSONObject("obreiroIgreja").getString("cod_estado"));
			jCampos.put("cod_regiao", obreiroIgreja.getJSONObject("obreiroIgreja").getString("cod_regiao"));
			jCampos.put("cod_igreja", obreiroIgreja.getJSONObject("obreiroIgreja").getString("cod_igreja"));
			jCampos.put("cod_posicao", obreiroIgreja.getJSONObject("obreiroIgreja").getInt("cod_posicao_obreiro"));
			JSONObject verificaPermissaoFicha = new UsuarioSGDAO(connection).VerificaPermissaoFicha(form.getCod_usuario(), form.getCod_language(), Config.COD_MODULO_OBREIRO, jCampos);

			// When there is no previous assignment, the current one serves as both the old and the
			// new scope for the transfer check.
			if (!obreiroIgrejaOld.isNull("obreiroIgreja")) {
				jCamposOld.put("cod_pais", obreiroIgrejaOld.getJSONObject("obreiroIgreja").getString("cod_pais"));
				jCamposOld.put("cod_estado", obreiroIgrejaOld.getJSONObject("obreiroIgreja").getString("cod_estado"));
				jCamposOld.put("cod_regiao", obreiroIgrejaOld.getJSONObject("obreiroIgreja").getString("cod_regiao"));
				jCamposOld.put("cod_igreja", obreiroIgrejaOld.getJSONObject("obreiroIgreja").getString("cod_igreja"));
				jCamposOld.put("cod_posicao", obreiroIgrejaOld.getJSONObject("obreiroIgreja").getInt("cod_posicao_obreiro"));
			} else {
				jCamposOld = jCampos;
			}

			// The transfer check compares both scopes, and its three flags are copied into the
			// record permissions.
			JSONObject verificaPermissaoTransferencia = new UsuarioSGDAO(connection).VerificaPermissaoTransferencia(form.getCod_usuario(), form.getCod_language(), 7, 3, jCampos, jCamposOld);
			verificaPermissaoFicha.put("flag_transferir", verificaPermissaoTransferencia.getBoolean("flag_transferir"));
			verificaPermissaoFicha.put("flag_aceitar_transferencia", verificaPermissaoTransferencia.getBoolean("flag_aceitar_transferencia"));
			verificaPermissaoFicha.put("flag_cancelar_transferencia", verificaPermissaoTransferencia.getBoolean("flag_cancelar_transferencia"));
			// Editing is blocked while a transfer can be accepted or cancelled. For example,
			// flag_aceitar_transferencia true with flag_editar true gives flag_editar false; with
			// both transfer flags false, flag_editar keeps its value.
			verificaPermissaoFicha.put("flag_editar", verificaPermissaoFicha.getBoolean("flag_aceitar_transferencia") || verificaPermissaoFicha.getBoolean("flag_cancelar_transferencia") ? false : verificaPermissaoFicha.getBoolean("flag_editar"));

			// Without flag_visualizar the reply carries only the permissions and the success
			// codes.
			if (verificaPermissaoFicha.getBoolean("flag_visualizar")) {
				jRetorno.put("obreiroIgreja", obreiroIgreja.getJSONObject("obreiroIgreja"));

				// The favorite and note flags come from the person lookup's own permissions and
				// are merged into the record permissions.
				JSONObject busca = new PessoasLogica(connection).seleciona(form);
				if (!busca.isNull("pessoa")) {
					jRetorno.put("pessoa", busca.getJSONObject("pessoa"));
					verificaPermissaoFicha.put("flag_favorito", busca.getJSONObject("permissoes").getBoolean("flag_favorito"));
					verificaPermissaoFicha.put("flag_anotacao", busca.getJSONObject("permissoes").getBoolean("flag_anotacao"));
				}

				// Each lookup is optional, and a missing section leaves its key out of the reply.
				busca = new MembroDAO(connection).seleciona(form);
				if (!busca.isNull("dadosEspirituaisMembro")) {
					jRetorno.put("dadosEspirituaisMembro", busca.getJSONObject("dadosEspirituaisMembro"));
				}

				busca = seleciona(form);
				if (!busca.isNull("dadosEspirituaisObreiro")) {
					jRetorno.put("dadosEspirituaisObreiro", busca.getJSONObject("dadosEspirituaisObreiro"));
				}

				// The history list is exposed under obreiroHistoricoNegativo, a different key from
				// the one the history DAO returns.
				busca = new ObreiroHistDAO(connection).BuscaObreiroHististorico(form);
				if (!busca.isNull("obreiroHististorico")) {
					jRetorno.put("obreiroHistoricoNegativo", busca.getJSONArray("obreiroHististorico"));
				}

				jObreiro.put("obreiro", jRetorno);
			}

			jObreiro.put("permissoes", verificaPermissaoFicha);
			jObreiro.put("errorCode", "0");
			jObreiro.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			jObreiro.put("errorCode", 301);
			jObreiro.put("errorDesc", "Erro: ObreiroDAO.buscaObreiro().Erro de Busca");
			System.out.println("ObreiroDAO.buscaObreiro()" + e);
		}
		return jObreiro;
	}

	/**
	 * Inserts the church assignment described by the obreiroIgreja section of iesTipoPessoa,
	 * stamped with the acting user, language and person code. When that JSON or section is absent,
	 * nothing is written and success is reported. A failed insert's reply becomes the shared
	 * result and is returned, and any exception becomes errorCode 302.
	 */
	public JSONObject inserirIgrejaObreiro(ObreiroForm obreiro) throws Exception {
		try {
			if (obreiro.getIesTipoPessoa() != null) {
				ObreiroIgrejaForm obreiroIgreja = new ObreiroIgrejaForm();
				if (!new JSONObject(obreiro.getIesTipoPessoa()).isNull("obreiroIgreja")) {
					json = new JSONObject(obreiro.getIesTipoPessoa()).getJSONObject("obreiroIgreja");
					obreiroIgreja = s.JsonToBean(obreiroIgreja, json);
					obreiroIgreja.setCod_usuario(obreiro.getCod_usuario());
					obreiroIgreja.setCod_language(obreiro.getCod_language());
					obreiroIgreja.setCod_pessoa(obreiro.getCod_pessoa());

					json = new ObreiroIgrejaDAO(this.connection).insere(obreiroIgreja);
					if (!json.getString("errorCode").equals("0")) {
						return j = json;
					}
				}
			}
			j.put("errorCode", 0);
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: ObreiroDAO.inserirObreiroIgreja(). Erro de sintaxe");
			System.out.println("ObreiroDAO.inserirIgrejaObreiro()" + e);
		}
		return j;
	}

	/**
	 * Updates the church assignment on edit. When a current assignment exists, its country, state,
	 * region and church replace those in the incoming JSON, and the start date is set to today. If
	 * type, position and condition all equal the current assignment, nothing is written. Otherwise
	 * a new assignment is inserted and, only if that succeeded, the previous one is disabled.
	 */
	public JSONObject alterarIgrejaObreiro(ObreiroForm obreiro) throws Exception {
		try {
			if (obreiro.getIesTipoPessoa() != null) {
				ObreiroIgrejaForm obreiroIgreja = new ObreiroIgrejaForm();
				if (!new JSONObject(obreiro.getIesTipoPessoa()).isNull("obreiroIgreja")) {
					json = new JSONObject(obreiro.getIesTipoPessoa()).getJSONObject("obreiroIgreja");
					obreiroIgreja = s.JsonToBean(obreiroIgreja, json);
					obreiroIgreja.setCod_usuario(obreiro.getCod_usuario());
					obreiroIgreja.setCod_language(obreiro.getCod_language());
					obreiroIgreja.setCod_pessoa(obreiro.getCod_pessoa());

					JSONObject buscaUltimaIgrejaDoObreiro = new ObreiroIgrejaDAO(this.connection)
							.buscaUltimaIgrejaObreiro(obreiro);
					if (!buscaUltimaIgrejaDoObreiro.isNull("obreiroIgreja")) {
						obreiroIgreja.setCod_pais(
								buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_pais"));
						obreiroIgreja.setCod_estado(
								buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_estado"));
						obreiroIgreja.setCod_regiao(
								buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_regiao"));
						obreiroIgreja.setCod_igreja(
								buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getString("cod_igreja"));
						// The start date is the current day taken from the system clock.
						Date date = new Date(System.currentTimeMillis());
						obreiroIgreja.setDt_ini_igreja(date);
						// Example: a current assignment with type 1, position 2 and condition 1
						// against incoming 1, 2, 1 writes nothing; incoming position 3 inserts a
						// new row and disables the old one.
						if ((buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja").getInt("cod_tipo_obreiro") == obreiroIgreja
								.getCod_tipo_obreiro()) && (buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja")
										.getInt("cod_posicao_obreiro") == obreiroIgreja.getCod_posicao_obreiro())
								&& (buscaUltimaIgrejaDoObreiro.getJSONObject("obreiroIgreja")
										.getInt("cod_cond_obreiro") == obreiroIgreja.getCod_cond_obreiro())) {
							j.put("errorCode", "0");
							j.put("errorDesc", "Sucesso");
						} else {
							// The insert comes first and disabling runs only after a successful
							// insert; the reply of whichever step fails is returned.
							json = new ObreiroIgrejaDAO(this.connection).insere(obreiroIgreja);
							if (json.getString("errorCode").equals("0")) {
								json = new ObreiroIgrejaDAO(this.connection).desabilitaIgrejaAnterior(obreiroIgreja);
							}
							if (!json.getString("errorCode").equals("0")) {
								return j = json;
							}
						}
					} else {
						// With no current assignment, the lookup reply becomes the result; when it
						// carries no errorCode, the incoming location is kept and inserted as the
						// first assignment.
						j = buscaUltimaIgrejaDoObreiro;
						if (buscaUltimaIgrejaDoObreiro.isNull("errorCode")) {
							json = new ObreiroIgrejaDAO(this.connection).insere(obreiroIgreja);
							if (!json.getString("errorCode").equals("0")) {
								return j = json;
							}
						}
					}
				}
			}
			j.put("errorCode", 0);
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: ObreiroDAO.inserirObreiroIgreja(). Erro de sintaxe");
			System.out.println("ObreiroDAO.alterarIgrejaObreiro(). Erro de Sintaxe.");
		}
		return j;
	}

	/**
	 * Counts workers per situation for the dashboard, appending one entry per view row to the
	 * situacao array. A cod_pais_igreja key in the where-clause JSON switches to the per-country
	 * view and binds that country code; otherwise the global view is used. SQL errors are logged
	 * and the entries collected so far are returned.
	 */
	public JSONObject qtdSituacaoDashboard(DashBoardForm dashboard) throws JSONException {
		JSONObject jQuantidade = new JSONObject();
		JSONObject jAux;
		String sql = null;
		try {
			if (dashboard.getWhereClause() == null || new JSONObject(dashboard.getWhereClause()).isNull("cod_pais_igreja")) {
				sql = "SELECT * FROM vw_obreiro_situacao_iurd";
			} else {
				sql = "SELECT * FROM vw_obreiro_situacao_pais_iurd where cod_pais = ?";
			}
			this.stmt = this.connection.prepareStatement(sql);
			if (dashboard.getWhereClause() != null) {
				if (!new JSONObject(dashboard.getWhereClause()).isNull("cod_pais_igreja")) {
					stmt.setString(1, new JSONObject(dashboard.getWhereClause()).getString("cod_pais_igreja"));
				}
			}
			rs = this.stmt.executeQuery();

			while (rs.next()) {
				jAux = new JSONObject();
				// The label column is named after the language code with hyphens turned into
				// underscores, so pt-BR reads column pt_BR; the value is trimmed.
				jAux.put("label", rs.getString(dashboard.getCod_language().replace("-", "_")).trim());
				jAux.put("valor", rs.getString("qtd"));
				jAux.put("tipo_consulta", rs.getString("tipo_consulta"));

				jQuantidade.append("situacao", jAux);
			}

			this.stmt.close();
			rs.close();
		} catch (SQLException e) {
			System.out.println("ObreiroDAO.qtdSituacaoDashboard()." + e);
			return jQuantidade;
		}
		return jQuantidade;
	}

	/**
	 * Inserts the worker row for the person code, with success or error codes going into the
	 * shared result object. A null start date is bound as SQL NULL with type code 0, which is
	 * java.sql.Types.NULL.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		ObreiroForm obreiro = (ObreiroForm) form;

		try {
			sql = "INSERT INTO obreiro_iurd (cod_pessoa,dat_ini_obra, pastor_cons_obreiro) VALUES (?, ?, ?)";
			PreparedStatement stmt = connection.prepareStatement(sql);
			stmt.setString(1, obreiro.getCod_pessoa());

			// The form date is converted through its millisecond value into a java.sql.Date.
			if (obreiro.getDat_ini_obra() != null) {
				data = new java.sql.Date(obreiro.getDat_ini_obra().getTime());
				stmt.setDate(2, data);
			} else {
				stmt.setNull(2, 0);
			}

			stmt.setString(3, obreiro.getPastor_cons_obreiro());

			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: ObreiroDAO.insere().Erro de sintaxe");
			System.out.println("ObreiroDAO.insere()" + e);
		}
		return j;
	}

	/**
	 * Updates the start date and pastor_cons_obreiro for the person code. The start date is bound
	 * as given, null included, and the person code is echoed under data.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		ObreiroForm obreiro = (ObreiroForm) form;

		sql = "update obreiro_iurd  set dat_ini_obra =? , pastor_cons_obreiro =?" + "where cod_pessoa =?";

		try {
			PreparedStatement stmt = connection.prepareStatement(sql);

			stmt.setDate(1, obreiro.getDat_ini_obra());
			stmt.setString(2, obreiro.getPastor_cons_obreiro());
			stmt.setString(3, obreiro.getCod_pessoa());

			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("data", obreiro.getCod_pessoa());

		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: ObreiroDAO.altera().Erro de sintaxe");
			System.out.println("ObreiroDAO.altera()" + e);
		}
		return j;

	}

	/**
	 * Same query and result key as BuscarObreiro; buscaObreiro calls this one to fill
	 * dadosEspirituaisObreiro.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		ObreiroForm obreiro = (ObreiroForm) form;

		try {
			sql = "SELECT obreiro_iurd.cod_pessoa, to_char(obreiro_iurd.dat_ini_obra,'yyyy-mm-dd') dat_ini_obra, obreiro_iurd.pastor_cons_obreiro, pr_lev.nome  nome_pastor_cons_obreiro from obreiro_iurd left outer JOIN pessoas_iurd pr_lev ON obreiro_iurd.pastor_cons_obreiro = pr_lev.cod_pessoa WHERE obreiro_iurd.cod_pessoa = ?";
			this.stmt = this.connection.prepareStatement(sql);
			this.stmt.setString(1, obreiro.getCod_pessoa());
			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {
				j.put("dadosEspirituaisObreiro", s.toJson(rs));
			}

			this.stmt.close();
			rs.close();
		} catch (SQLException e) {
			j.put("errorCode", 301);
			j.put("errorDesc", "Erro: ObreiroDAO.seleciona().Erro de Busca");
			System.out.println("ObreiroDAO.seleciona()" + e);
		}
		return j;
	}

	/**
	 * The form-only variant returns null; searches go through the overload that takes a count
	 * flag.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
	
	/**
	 * Runs the worker search, returning a page of rows when flagCount is false or only the total
	 * when true. The tipo_consulta value picks the source view and montaQueryFiltra writes the
	 * SQL. Parameters are bound here in the order the placeholders appear: user code, user code
	 * again for rows, language, age bounds, then one value per remaining filter key. Each row also
	 * gets its first photo and its record permissions.
	 */
	public JSONObject filtra(ObreiroForm obreiro, boolean flagCount) throws JSONException, SQLException {
		JSONObject j = new JSONObject();
		JSONObject filterClause = null;
		String sView = null;
		int recnum = 0;

		try {
			int i = 0;
			// next parameter index of the prepared statement
			int stpos = 1;

			if (obreiro.getWhereClause() != null) {
				// A name filter of only % or %% matches everything, so it is cut out of the raw
				// JSON text before parsing. Example: {"a":"1","vw_obreiro.nome":"%"} becomes
				// {"a":"1"}. Only a key preceded by a comma is removed, and the form itself is
				// changed, so montaQueryFiltra sees the same filters.
				if (obreiro.getWhereClause().contains("vw_obreiro.nome")) {
					obreiro.setWhereClause(obreiro.getWhereClause().replace(",\"vw_obreiro.nome\":\"%%\"", "").replace(
							",\"vw_obreiro.nome\":\"%\"", ""));
				}

				filterClause = new JSONObject(obreiro.getWhereClause());
			}

			// Values 1 to 5 and 7 each select a view; 6 and any other value fall back to
			// vw_obreiro.
			switch (obreiro.getTipo_consulta()) {
			case 1:
				sView = "vw_obreiro_entraram_ativos";
				break;
			case 2:
				sView = "vw_obreiro_sairam_obra";
				break;
			case 3:
				sView = "vw_obreiro_mudaram_local";
				break;
			case 4:
				sView = "vw_obreiro_transferido";
				break;
			case 5:
				sView = "vw_obreiro";
				break;
			case 7:
				sView = "vw_obreiro_aceite_transferencia";
				break;
			default:
				sView = "vw_obreiro";
				break;
			}

			stmt = connection.prepareStatement(montaQueryFiltra(obreiro, sView, flagCount));
			// Both user placeholders take the same user code: the favorites join in every variant,
			// and the private-notes subquery only when rows are returned.
			stmt.setString(stpos++, obreiro.getCod_usuario());

			if (!flagCount) {
				stmt.setString(stpos++, obreiro.getCod_usuario());
			}

			// Bound only when a language is set, matching the conditional language clause in
			// montaQueryFiltra.
			if (obreiro.getCod_language() != null) {
				stmt.setString(stpos++, obreiro.getCod_language());
			}
			switch (obreiro.getTipo_consulta()) {
			case 5:
				// Age bounds apply only to tipo_consulta 5 and must use the same condition as
				// montaQueryFiltra. A missing bound defaults to 0 or 200, and both keys are
				// removed so the filter loop below does not bind them again.
				if (filterClause != null && (!filterClause.isNull("min_idade") || !filterClause.isNull("max_idade"))) {
				if (!filterClause.isNull("min_idade")) {
					stmt.setString(stpos++, filterClause.getString("min_idade"));
				} else {
					stmt.setString(stpos++, "0");
				}

				if (!filterClause.isNull("max_idade")) {
					stmt.setString(stpos++, filterClause.getString("max_idade"));
				} else {
					stmt.setString(stpos++, "200");
				}

				filterClause.remove("min_idade");
				filterClause.remove("max_idade");
				}
				break;
			default:
				break;
			}

			// Values are bound in names() order, which must match the order montaQueryFiltra
			// walked when writing placeholders; both parse the same where-clause text.
			if (filterClause != null && filterClause.length() != 0) {
				for (i = 0; i < filterClause.names().length(); i++) {
					// A name pattern containing % is uppercased and its spaces become %, so ana
					// maria% becomes ANA%MARIA% and matches the words with anything between them.
					if (filterClause.names().getString(i).contains("vw_obreiro.nome") && filterClause.getString(filterClause.names().getString(i)).contains("%")) {
						filterClause.put("vw_obreiro.nome",
								filterClause.getString(filterClause.names().getString(i)).toUpperCase().replace(" ",
										"%"));
					}
					stmt.setString(stpos++, filterClause.getString(filterClause.names().getString(i)));
				}
			}

			rs = stmt.executeQuery();
			if (!flagCount) {
				while (rs.next()) {
					JSONObject json = s.toJson(rs);

					// Photos are looked up once per row. The first photo entry supplies caminho
					// and dt_foto, and rows without a photo lack both keys.
					PessoasForm pessoaFoto = new PessoasForm();
					pessoaFoto.setCod_pessoa(rs.getString("cod_pessoa").trim());
					JSONObject buscaFoto = new FotoLogica(connection).seleciona(pessoaFoto);
					if (!buscaFoto.isNull("foto")) {
						json.put("caminho", buscaFoto.getJSONArray("foto").getJSONObject(0).getString("caminho"));
						json.put("dt_foto", buscaFoto.getJSONArray("foto").getJSONObject(0).getString("dt_cadastro"));
					}

					// Permissions are checked against the row's church location; unlike
					// buscaObreiro, no position is passed.
					JSONObject jCampos = new JSONObject();
					jCampos.put("cod_pais", rs.getString("cod_pais"));
					jCampos.put("cod_estado", rs.getString("cod_estado"));
					jCampos.put("cod_regiao", rs.getString("cod_regiao"));
					jCampos.put("cod_igreja", rs.getString("cod_igreja"));
					json.put("permissoes", new UsuarioSGDAO(connection).VerificaPermissaoFicha(obreiro.getCod_usuario(),
							obreiro.getCod_language(), Config.COD_MODULO_OBREIRO, jCampos));

					j.append("Obreiros", json);
					recnum++;
				}

				// recnum is reported here only on the first page (offset "0") when fewer rows came
				// back than the page size. For example, size 10 with 7 rows gives recnum 7, since
				// that page then holds the whole result.
				if (obreiro.getSize() != null && "0".equals(obreiro.getOffset())
						&& recnum < Integer.parseInt(obreiro.getSize())) {
					j.put("recnum", recnum);
				}
			} else if (rs.next()) {
				// The count query selects COUNT(*) without an alias, so the column is read by that
				// label.
				j.put("recnum", rs.getInt("COUNT(*)"));
			} else {
				j.put("recnum", 0);
			}
			stmt.close();
			rs.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			j.put("errorCode", 301);
			j.put("errorDesc", "Erro: ObreiroDAO.filtraObreiro() . Erro de Busca");
			System.out.println("ObreiroDAO.filtraObreiro()." + e);
		}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * Reports whether a worker row exists for the person code; any error is logged and yields
	 * false.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		ObreiroForm obreiro = (ObreiroForm) form;

		Boolean flag = false;

		sql = "SELECT * FROM obreiro_iurd WHERE  cod_pessoa = ?";

		try {
			this.stmt = this.connection.prepareStatement(sql);
			this.stmt.setString(1, obreiro.getCod_pessoa());
			ResultSet rs = this.stmt.executeQuery();

			if (rs.next()) {
				flag = true;
			}
			rs.close();
			this.stmt.close();

		} catch (Exception e) {
			System.out.println("ObreiroDAO.isEntidadeExiste()" + e);
		}

		return flag;
	}

	@Override
	public Integer geraId() {
		return null;
	}

	/**
	 * Builds the search SQL for filtra. Row mode selects display columns plus favorite and
	 * private-note flags, then either wraps the query with row_number for paging or appends the
	 * order clause; count mode selects only COUNT(*). Optional joins are added when the
	 * where-clause text mentions the formation, activity area or document tables. Filter keys
	 * become AND conditions in names() order, and exceptions are logged, not thrown.
	 */
	private String montaQueryFiltra(ObreiroForm obreiro, String view, boolean flagCount) throws JSONException {
		String campos = "";
		String where = ""; // clausula where
		String order = ""; // clausula order by

		JSONObject filterClause = null;

		// An empty {} where clause is treated like none, so no age clause or filter conditions are
		// added.
		if (obreiro.getWhereClause() != null && !obreiro.getWhereClause().equals("{}")) {
			filterClause = new JSONObject(obreiro.getWhereClause());
		}

		try {
			if (!flagCount) {
				campos += " vw_obreiro.cod_pessoa, vw_obreiro.nome,  to_char(vw_obreiro.dt_nascimento,'YYYY-MM-DD')   \tAS dt_nascimento, to_char(vw_obreiro.dt_falecimento,'YYYY-MM-DD')  \tAS dt_falecimento, vw_obreiro.sexo,  vw_igreja.den_pais,  vw_igreja.den_estado as den_estado,  vw_igreja.den_regiao as den_regiao,  vw_igreja.nom_tip_igreja, vw_igreja.den_tip_igreja, vw_igreja.nom_tip_igreja ||' '|| vw_igreja.den_tip_igreja ||' '|| vw_igreja.den_igreja AS den_igreja, vw_obreiro.cod_cond_obreiro cod_condicao,  vw_obreiro.den_cond_obreiro condicao,  vw_obreiro.cod_posicao_obreiro cod_posicao,  vw_obreiro.den_posicao_obreiro posicao,  vw_obreiro.cod_estado_civil,  vw_obreiro.den_estado_civil ";

				// Each optional column set is tied to a matching join below by the same text test,
				// so both must change together.
				if (obreiro.getWhereClause() != null && obreiro.getWhereClause().contains("pessoa_form_iurd")) {
					campos += " , pessoa_form_iurd.cod_formacao, pessoa_form_iurd.den_formacao";
				}

				if (obreiro.getWhereClause() != null && obreiro.getWhereClause().contains("pessoa_atua_iurd")) {
					campos += " , area_atua_iurd.cod_area_atuacao, area_atua_iurd.den_area_atuacao";
				}

				if (obreiro.getWhereClause() != null && obreiro.getWhereClause().contains("pessoa_docum_iurd")
						&& obreiro.getWhereClause().contains("pessoa_docum_iurd.cod_docum")) {
					campos += " , pessoa_docum_iurd.cod_docum, pessoa_docum_iurd.tip_docum, pessoa_docum_iurd.val_docum1, pessoa_docum_iurd.val_docum2, pessoa_docum_iurd.val_docum3, pessoa_docum_iurd.val_docum4, pessoa_docum_iurd.val_docum5, pessoa_docum_iurd.dt_emissao, pessoa_docum_iurd.dt_validade, pessoa_docum_iurd.orgao_emiss";
				}

				// Se o usuario possuir este obreiro como favorito e se possui anotacoes privadas
				campos += " , CASE  WHEN favoritos_iurd.cod_pessoa IS NULL THEN 'false' ELSE 'true' END flag_favorito , (SELECT CASE  WHEN count(pessoa_hist_iurd.cod_pessoa) =0 THEN 'false' ELSE 'true' END    \tFROM pessoa_hist_iurd WHERE pessoa_hist_iurd.cod_pessoa = vw_obreiro.cod_pessoa      AND pessoa_hist_iurd.ies_privado = 'S' AND pessoa_hist_iurd.cod_usuario = ? ) flag_anotacao , vw_obreiro.cod_pais, vw_obreiro.cod_estado, vw_obreiro.cod_regiao, vw_obreiro.cod_igreja ";

				// A JSON order clause from the form replaces the default ordering by name; in
				// paged mode it goes inside the row_number window instead of at the end.
				if (obreiro.getOrderClause() != null) {
					order = s.geraClausulaOrderBy(new JSONArray(obreiro.getOrderClause()));
				} else {
					order = " ORDER BY vw_obreiro.nome ";
				}
			} else {
				campos = " COUNT(*) "; // Se a consulta for so para contar
			}

			// Placeholder order: the private-notes user (row mode only, inside campos), the
			// favorites user, the language, then age bounds and filters in the where clause.
			// filtra binds them in that same sequence.
			sql = (flagCount ? "SELECT "
					: ((obreiro.getOffset() != null && obreiro.getSize() != null)
							? "SELECT * FROM ( SELECT row_number() OVER (" + order + ") linha, "
							: "SELECT "))
					+ campos + " FROM " + view + " vw_obreiro"
					+ " LEFT OUTER JOIN favoritos_iurd ON favoritos_iurd.cod_pessoa = vw_obreiro.cod_pessoa \t"
					+ " \tAND favoritos_iurd.cod_usuario = ?"
					+ " LEFT OUTER JOIN vw_igreja ON vw_igreja.cod_pais = vw_obreiro.cod_pais"
					+ "\t\tAND vw_igreja.cod_estado = vw_obreiro.cod_estado"
					+ " \tAND vw_igreja.cod_igreja = vw_obreiro.cod_igreja"
					+ "\t\tAND vw_igreja.cod_language = vw_obreiro.cod_language";

			if (obreiro.getWhereClause() != null && obreiro.getWhereClause().contains("pessoa_form_iurd")) {
				sql += " LEFT OUTER JOIN pessoa_form_iurd  ON pessoa_form_iurd.cod_pessoa = vw_obreiro.cod_pessoa ";
			}

			if (obreiro.getWhereClause() != null && obreiro.getWhereClause().contains("pessoa_atua_iurd")) {
				sql += " LEFT OUTER JOIN pessoa_atua_iurd  ON pessoa_atua_iurd.cod_pessoa = vw_obreiro.cod_pessoa LEFT OUTER JOIN area_atua_iurd ON area_atua_iurd.cod_area_atuacao = pessoa_atua_iurd.cod_area_atuacao "
						+ "    AND area_atua_iurd.cod_language = vw_obreiro.cod_language ";
			}

			if (obreiro.getWhereClause() != null && obreiro.getWhereClause().contains("pessoa_docum_iurd")
					&& obreiro.getWhereClause().contains("pessoa_docum_iurd.cod_docum")) {
				sql += " LEFT OUTER JOIN pessoa_docum_iurd  ON pessoa_docum_iurd.cod_pessoa = vw_obreiro.cod_pessoa ";
			}

			where = " where 1=1";

			if (obreiro.getCod_language() != null) {
				where += " AND vw_obreiro.cod_language = ? ";
			}

			if (filterClause != null) {
				switch (obreiro.getTipo_consulta()) {
				// Age is the difference in calendar years between today and the birth date, so
				// someone born in December counts a year older from January onward.
				case 5:
					// os parametros sao respectivamente min_idade e max_idade
					if (!filterClause.isNull("min_idade") || !filterClause.isNull("max_idade")) {
						where += "  AND  to_char(SYSDATE, 'YYYY') - to_char(vw_obreiro.dt_nascimento, 'YYYY') BETWEEN   ? AND  ? ";
					}

					// Remove os campos para nao serem montados no where
					filterClause.remove("min_idade");
					// Removing the bounds keeps them out of the generic conditions; this copy of
					// the JSON is separate from the one filtra uses, which removes them as well.
					filterClause.remove("max_idade");
					break;
				default:
					break;
				}

				if (filterClause != null && filterClause.length() != 0) {
					filterClause.sortedKeys();

					where += " AND ";

					for (int i = 0; i < filterClause.names().length(); i++) {
						// The name filter becomes a case-insensitive LIKE when its value has %,
						// and a case-insensitive equality otherwise; cod_pais_igreja filters on
						// the worker's country.
						if (filterClause.names().getString(i).contains("vw_obreiro.nome")) {
							if (filterClause.getString(filterClause.names().getString(i)).contains("%")) {
								where += " (UPPER(vw_obreiro.nome) LIKE UPPER(?) ) ";
							} else {
								where += " (UPPER(vw_obreiro.nome) = UPPER(?) ) ";
							}
						} else if (filterClause.names().getString(i).contains("cod_pais_igreja")) {
							where += " vw_obreiro.cod_pais = ? ";
						} else {
							// Other keys are pasted into the SQL as column names, so only letters,
							// digits, underscore and dot are accepted; anything else throws and is
							// caught at the end of the method.
							if (!filterClause.names().getString(i).matches("[A-Za-z0-9_.]+")) {
								throw new JSONException("ObreiroDAO.montaQueryFiltra(). Campo de filtro invalido");
							}
							where += filterClause.names().getString(i);
							where += (filterClause.getString(filterClause.names().getString(i)).contains("%")
									? " like ?" : " = ?");
						}

						// AND separates conditions but is not added after the last one.
						if (i < filterClause.length() - 1) {
							where += " AND ";
						}
					}
				}
			}
			sql += where;

			if (!flagCount && obreiro.getOffset() != null && obreiro.getSize() != null) {
				// Paging example: offset 20 and size 10 keep the rows numbered 21 to 30.
				int skip = Integer.parseInt(obreiro.getOffset()) + 1;
				int limit = Integer.parseInt(obreiro.getOffset()) + Integer.parseInt(obreiro.getSize());
				sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
			} else if (!flagCount) {
				sql += order;
			}
		} catch (Exception e) {
			System.out.println("ObreiroDAO.montaQueryFiltra()." + e);
		}

		return sql;
	}

	/**
	 * Método de geração do relatório para o sistema de gestão.
	 */
	public List<FichaForm> listaRelatorioObreiro(String cod_pessoa, String cod_language, String caminho)
			throws SQLException, JSONException {
		System.out.println("Membro");
		List<FichaForm> lista = new ArrayList<>();
		try {
			// tempo_obra is the whole years since the worker start date, minus the whole years
			// since the pastor start date when the person also has a pastor row; 10 years as
			// worker and 4 as pastor gives 6. pastor_nome falls back to the raw
			// pastor_cons_obreiro value when no name is found.
			String sql = "SELECT "
					+ " CASE    WHEN nome IS null THEN pastor_cons_obreiro   ELSE nome  END\tpastor_nome, "
					+ " CASE   WHEN pastor_iurd.cod_pessoa IS null "
					+ " THEN  trunc((months_between(sysdate, obreiro_iurd.dat_ini_obra))/12)   "
					+ " ELSE  trunc((months_between(sysdate, obreiro_iurd.dat_ini_obra))/12) - trunc((months_between(sysdate, pastor_iurd.dt_ini_obra))/12) "
					+ " END tempo_obra,"
					+ " obreiro_iurd.dat_ini_obra "
					+ " FROM obreiro_iurd "
					+ " LEFT OUTER JOIN pessoas_iurd ON pessoas_iurd.cod_pessoa = obreiro_iurd.pastor_cons_obreiro "
					+ " LEFT OUTER JOIN pastor_iurd ON pastor_iurd.cod_pessoa = obreiro_iurd.cod_pessoa "
					+ " WHERE  obreiro_iurd.cod_pessoa =?";
			this.stmt = this.connection.prepareStatement(sql);
			this.stmt.setString(1, cod_pessoa);
			rs = stmt.executeQuery();
			// At most one line is produced, and a person without a worker row yields an empty
			// list.
			if (rs.next()) {
				FichaForm fichaForm = new FichaForm();
				// Dates use dd/MM/yyyy, and a null start date leaves an empty date in the text.
				fichaForm.setObreiro("Tornou-se Obreiro em "
						+ (rs.getDate("dat_ini_obra") != null ? new SimpleDateFormat("dd/MM/yyyy").format(rs.getDate("dat_ini_obra")) : "") + " durante "
						+ rs.getString("tempo_obra") + " anos. Levantado por " + rs.getString("pastor_nome") + ".");
				lista.add(fichaForm);
			}
			rs.close();
			this.stmt.close();
		} catch (Exception e) {
			System.out.println("ObreiroDAO.listaRelatorioObreiro()" + e);
			throw new SQLException(e);
		}
		return lista;
	}
}
