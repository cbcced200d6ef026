/*
 * Reads and writes person history notes in the pessoa_hist_iurd table over a JDBC connection the
 * caller supplies, and returns each result as a JSON object with errorCode and errorDesc. Each
 * method binds values from a PessoaHistForm and runs its statement through the shared stmt and rs
 * fields. Writes and archiving report through the j field, while reads and deletes report through
 * the json field. Private notes (ies_privado 'S') are listed, edited and deleted only for the
 * cod_usuario bound from the form, whereas filtra also returns other users' non-private notes.
 * altera loads the note through buscarHistoricoPorIdIES before it updates, and insereIes also
 * makes the person a favourite of the note's author.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.FavoritosForm;
import br.com.SYDEVO.jdbc.dao.FavoritosDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaHistForm;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaHistDAO implements IDAO {

	private Connection connection;
	private String sql;
	JSONObject valido;
	private PreparedStatement stmt;
	private ResultSet rs;

	private Simplifying s = new Simplifying();
	
	//OBJETOS JSON
	JSONObject j = new JSONObject();
	/**
	 * json collects read results and is also returned by exclui, while j holds write and archive
	 * results. Both are instance fields created once per DAO, so keys put by an earlier call on
	 * the same instance are still present in the object a later call returns.
	 */
	JSONObject json = new JSONObject();
	JSONObject jPessoa = new JSONObject();
	JSONObject retornoJson = new JSONObject();
	
	Date data = null;
	String dtNascCod;
	String DDI;

	public PessoaHistDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Puts the trimmed ies_arquivado flag of the (cod_pessoa, id) note into j and returns j
	 * itself. If several rows match, the last one read wins. If none match, the key is not put by
	 * this call.
	 */
	public JSONObject isArquivadoHist(PessoaHistForm pessoa) throws JSONException {
		sql = "SELECT ies_arquivado FROM pessoa_hist_iurd " + "where cod_pessoa = ? AND id = ?";
		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setInt(2, pessoa.getId());
			rs = stmt.executeQuery();
			while (rs.next()) {
				j.put("ies_arquivado", rs.getString("ies_arquivado").trim()); // Se for arquivado (Arquivado = S)
			}
			stmt.close();
			rs.close();
			j.put("errorCode", 0);
			j.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			j.put("errorCode", 301);
			j.put("errorDesc", "Erro: PessoaHistDAO.isArquivadoHist(). Erro da Busca.");
			System.out.println("PessoaHistDAO.isArquivadoHist()" + e);
		}
		return j;
	}

	public JSONObject arquivarPessoaHist(PessoaHistForm pessoa) throws JSONException {
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);// PERMISSAO USUARIO
		// Access is granted when any one of the four module checks passes. Each check uses the
		// same two trailing arguments and differs only in the module code.
		if (usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(),1, 97, 7)|| usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(),Config.COD_MODULO_MEMBRO, 97, 7)|| usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(),Config.COD_MODULO_OBREIRO, 97, 7)|| usuarioSGDAO.verificaPermissaoAcesso(pessoa.getCod_usuario(), pessoa.getCod_language(),Config.COD_MODULO_PASTOR, 97, 7)) {
			try {
				//1. Verificar se o HISTORICO esta arquivado
				JSONObject jsonObject = this.isArquivadoHist(pessoa);
				// jsonObject is the same object as j, because isArquivadoHist returns j. The flag
				// is therefore read from, and later removed from, the object this method returns.
				if (jsonObject.isNull("ies_arquivado")) {
					j.put("errorCode", 304);
					j.put("errorDesc", "Depoimento/Historico nao encontrado");
					return j;
				}
				// 2. Existe: Mudar o status
				String ies_arquivado= jsonObject.getString("ies_arquivado").equals("S") ? "N" : "S"; // Verificar se é S ou N para poder alternar
				sql = "UPDATE pessoa_hist_iurd SET ies_arquivado = ? WHERE cod_pessoa = ? AND id = ?";
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, ies_arquivado);
				stmt.setString(2, pessoa.getCod_pessoa());
				stmt.setInt(3, pessoa.getId());
				stmt.execute();
				stmt.close();
				// The raw flag key is dropped, so the caller sees only the new state under
				// "Arquivado".
				j.remove("ies_arquivado");
				j.put("Arquivado", ies_arquivado);
				j.put("errorCode", 0);
				j.put("errorDesc", "Sucesso");
			} catch (SQLException e) {
				j.put("errorCode", 302);
				j.put("errorDesc", "Erro: PessoaHistDAO.ArquivarPessoaHist() . Erro de sintaxe");
				System.out.println("PessoaHistDAO.ArquivarPessoaHist()" + e);
			}
		} else {
			j.put("errorCode", 199);
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("PessoaHistDAO.ArquivarPessoaHist(). Usuario SEM permissao para Arquivar Historico/Depoimento"); // Entra em caso de erro
		}
		return j;
	}
	
	/**
	 * Indexed by cod_modulo minus one in altera. Code 1 maps to "PESSOAS" and 4 maps to
	 * "PASTORES".
	 */
	public String[] modulos = {"PESSOAS", "MEMBROS", "OBREIROS", "PASTORES"};

	/**
	 * Loads a single note only if it belongs to the form's cod_usuario, so a note by another user
	 * is reported as not found. The row goes under "historico". The to_char columns add the time
	 * (hora_hist) and the day (data_hist) as text.
	 */
	private JSONObject buscarHistoricoPorIdIES(PessoaHistForm pessoa) throws JSONException {
		sql = "SELECT pessoa_hist_iurd.id, pessoa_hist_iurd.cod_pessoa,"
				+ " pessoa_hist_iurd.modulo, pessoa_hist_iurd.den_titulo,"
				+ " pessoa_hist_iurd.den_historico, pessoa_hist_iurd.dt_historico,"
				+ " pessoa_hist_iurd.cod_usuario, pessoa_hist_iurd.ies_arquivado,"
				+ " pessoa_hist_iurd.ies_privado,"
				+ " to_char(dt_historico,'HH24:MI') as hora_hist,"
				+ " to_char(dt_historico,'DD/MM/YYYY') as data_hist "
				+ " FROM pessoa_hist_iurd "
				+ " WHERE cod_pessoa = ? AND id = ? AND cod_usuario = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setInt(2, pessoa.getId());
			stmt.setString(3, pessoa.getCod_usuario());
			rs = stmt.executeQuery();
			if (rs.next()) {
				json.put("historico", s.toJson(rs));
			}
			stmt.close();
			rs.close();
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			json.put("errorCode", 301);
			json.put("errorDesc", "Erro: PessoaHistDAO.BuscarHistoricoPorId(). Erro da Busca.");
			System.out.println("PessoaHistDAO.BuscarHistoricoPorId()" + e);
		}
		return json;
	}

	public JSONObject listarPessoaHistoricoIES(PessoaHistForm pessoa) throws JSONException {
		try {
			String order = " order by dt_historico desc";
			// With both offset and size present, the query is wrapped in a row_number() subquery
			// ordered newest first so that a page of rows can be cut. Otherwise a plain ordered
			// SELECT is used. This local sql shadows the field.
			String sql = pessoa.getOffset() != null && pessoa.getSize() != null
					? "SELECT * FROM ( SELECT row_number() OVER (" + order + ") linha, " : "SELECT ";
			sql += " pessoa_hist_iurd.id, pessoa_hist_iurd.cod_pessoa, " + 
					"pessoa_hist_iurd.modulo, pessoa_hist_iurd.den_titulo, " + 
					"pessoa_hist_iurd.den_historico, pessoa_hist_iurd.dt_historico, " + 
					"pessoa_hist_iurd.cod_usuario, pessoa_hist_iurd.ies_arquivado, " + 
					"pessoa_hist_iurd.ies_privado, to_char(dt_historico,'HH24:MI') as hora_hist, "
					+ "to_char(dt_historico,'DD/MM/YYYY') as data_hist " + 
					" FROM pessoa_hist_iurd where cod_pessoa = ? and cod_usuario = ? and ies_privado = 'S'";
			if (pessoa.getOffset() != null && pessoa.getSize() != null) {
				// Converts the zero-based offset into a one-based row range. For example, offset
				// 20 and size 10 give skip 21 and limit 30, which selects rows 21 to 30. A
				// non-numeric value throws NumberFormatException out of the method, because only
				// SQLException is caught.
				int skip = Integer.parseInt(pessoa.getOffset()) + 1;
				int limit = Integer.parseInt(pessoa.getOffset()) + Integer.parseInt(pessoa.getSize());
				sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
			} else {
				sql += order;
			}
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getCod_usuario());
			rs = stmt.executeQuery();
			while (rs.next()) {
				// append builds a JSON array under "Historico", one element per row, in
				// newest-first order.
				json.append("Historico", s.toJson(rs));
			}
			stmt.close();
			rs.close();
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			json.put("errorCode", 301);
			json.put("errorDesc", "Erro: PessoaHistDAO.BuscaPessoaHist(). Erro da Busca.");
			System.out.println("PessoaHistDAO.BuscaPessoaHist()" + e);
		}
		return json;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		PessoaHistForm pessoa = (PessoaHistForm) form;
		// dt_historico is set from the database clock, and a new note starts unarchived.
		// ies_privado is not in the column list, so it is left to the table.
		sql = "INSERT INTO pessoa_hist_iurd (cod_pessoa, modulo, den_titulo, den_historico, dt_historico, cod_usuario, ies_arquivado) " + "VALUES (?, ?, ?, ?, sysdate, ?, 'N')";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getModulo());
			stmt.setString(3, s.RemoveAcento(pessoa.getDen_titulo()));
			stmt.setString(4, s.RemoveAcento(pessoa.getDen_historico()));
			stmt.setString(5, pessoa.getCod_usuario());
			stmt.execute();
			stmt.close();
			j.put("errorCode", 0);
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PessoaHistDAO.Insere(). Erro de Sintexa.");
			System.out.println("PessoaHistDAO.Insere()" + e);
		}
		return j;
	}

	/**
	 * Updates module, title and text of a private note. The note must exist for this user, its
	 * author must match the form's cod_usuario, and it must be less than 30 minutes old. Outcomes
	 * are 304 when the note is not found, 421 when the author differs, 420 when the time has
	 * passed, and 302 for any exception.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException { // atualiza o modulo, o titulo e o historico
		PessoaHistForm pessoa = (PessoaHistForm) form;
		JSONObject historico = buscarHistoricoPorIdIES(pessoa); // consulta _ BuscarHistoricoPorId
		// historico is replaced by the inner row object, so later reads such as cod_usuario and
		// dt_historico come from the row itself.
		if(!historico.isNull("historico")) {
			historico = historico.getJSONObject("historico");
			try {
				// 1. Verificar se o usuário logado é igual ao usuario do Historico
				if(historico.getString("cod_usuario").equals(pessoa.getCod_usuario())) {  
					// 2. Verificar se a data de edicao do Historico esta expirada ou nao
					GregorianCalendar calendar = new GregorianCalendar();
					java.util.Date data = calendar.getTime();
					System.out.println("ATUAL:"+data);
					SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					GregorianCalendar dtHistorico = new GregorianCalendar();
					// The stored timestamp must be text in yyyy-MM-dd HH:mm form. A ParseException
					// falls into the generic catch and yields 302.
					dtHistorico.setTime(formatador.parse(historico.getString("dt_historico")));
					// Condicional para restringir o tempo para editar o historico
					dtHistorico.add(Calendar.MINUTE, 30); // adiciona 30 min em dt_historico
					System.out.println("HISTORICO + 30 min:"+dtHistorico.getTime().toString()); 
					// The edit is allowed while timestamp plus 30 minutes is later than now. For a
					// note from 10:00, the deadline is 10:30, so a request at 10:20 updates the
					// row and one at 10:31 gets 420.
					if(dtHistorico.getTime().compareTo(data)>0) {
						// 3. Se esta valida -> permitir a edicao
						sql = "update pessoa_hist_iurd set modulo = ?, den_titulo = ?, den_historico = ? where id = ? and cod_pessoa = ? and cod_usuario = ? and ies_privado = 'S'";
						stmt = connection.prepareStatement(sql);
						// cod_modulo must be between 1 and 4. Any other value throws
						// ArrayIndexOutOfBoundsException, which is caught as error 302.
						stmt.setString(1, modulos[pessoa.getCod_modulo() - 1]);
						stmt.setString(2, s.RemoveAcento(pessoa.getDen_titulo()));
						stmt.setString(3, s.RemoveAcento(pessoa.getDen_historico()));
						stmt.setInt(4, pessoa.getId());
						stmt.setString(5, pessoa.getCod_pessoa());
						stmt.setString(6, pessoa.getCod_usuario());
						stmt.execute();
						stmt.close();
						j.put("errorCode", 0);
						j.put("errorDesc", "Sucesso");
					} else {
						j.put("errorCode",420);// Data do historico expirada
						j.put("errorDesc","Nao e possivel editar este Historico/Depoimento");
					}
				} else {
					j.put("errorCode",421);
					j.put("errorDesc","Erro: Usuario sem permissao editar este Historico/Depoimento");
				}
			} catch (Exception e) {
				j.put("errorCode", 302);
				j.put("errorDesc", "Erro: PessoaHistDAO.AlterarPessoaHist() . Erro de sintaxe");
				System.out.println("PessoaHistDAO.AlterarPessoaHist()" + e);
			}
		} else {
			j.put("errorCode", 304);
			j.put("errorDesc", "Historico/Depoimento nao encontrado");
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoaHistForm pessoa = (PessoaHistForm) form;
		// Unlike the IES queries, this lookup does not filter by user or privacy, so any note of
		// the person can be read by id.
		sql = "SELECT modulo, den_titulo, den_historico, dt_historico, cod_usuario, ies_privado FROM pessoa_hist_iurd " + "where cod_pessoa = ? AND id = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setInt(2, pessoa.getId());
			rs = stmt.executeQuery();
			if (rs.next()) {
				json.put("historico", s.toJson(rs));
			}
			stmt.close();
			rs.close();
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			json.put("errorCode", 301);
			json.put("errorDesc", "Erro: PessoaHistDAO.Seleciona(). Erro da Busca.");
			System.out.println("PessoaHistDAO.Seleciona()" + e);
		}
		return json;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException { // Filtra o historico global
		PessoaHistForm pessoa = (PessoaHistForm) form;
		String order = " order by dt_historico desc", campos = " pessoa_hist_iurd.id, pessoa_hist_iurd.cod_pessoa, " 
				+ "pessoa_hist_iurd.modulo, pessoa_hist_iurd.den_titulo, "
				+ "pessoa_hist_iurd.den_historico, to_char(pessoa_hist_iurd.dt_historico,'YYYY-MM-DD') dt_historico, " 
				+ "pessoa_hist_iurd.cod_usuario, pessoa_hist_iurd.ies_arquivado, "
				+ "pessoa_hist_iurd.ies_privado, to_char(dt_historico,'HH24:MI') as hora_hist, "
				+ "to_char(dt_historico,'DD/MM/YYYY') as data_hist ";
		try {
			// Lists every note of the person except other users' private ones. A null ies_privado
			// counts as 'N', so such notes are visible to all. Paging works as in
			// listarPessoaHistoricoIES, and here dt_historico is returned as YYYY-MM-DD text.
			sql = (pessoa.getOffset() != null && pessoa.getSize() != null
					? "SELECT * FROM ( SELECT row_number() OVER (" + order + ") linha, " : "SELECT ") + campos
							+ " FROM pessoa_hist_iurd where cod_pessoa = ? and (nvl(ies_privado,'N') <> 'S' or cod_usuario = ?)";
			if (pessoa.getOffset() != null && pessoa.getSize() != null) {
				int skip = Integer.parseInt(pessoa.getOffset()) + 1;
				int limit = Integer.parseInt(pessoa.getOffset()) + Integer.parseInt(pessoa.getSize());
				sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
			} else {
				sql += order;
			}
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getCod_usuario());
			rs = stmt.executeQuery();
			while (rs.next()) {
				json.append("Historico", s.toJson(rs));
			}
			stmt.close();
			rs.close();
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			json.put("errorCode", 301);
			json.put("errorDesc", "Erro: PessoaHistDAO.Filtra(). Erro da Busca.");
			System.out.println("PessoaHistDAO.Filtra()" + e);
		}
		return json;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		PessoaHistForm pessoa = (PessoaHistForm) form;
		sql = "DELETE FROM pessoa_hist_iurd WHERE id = ? and cod_pessoa = ? and cod_usuario = ? and ies_privado = 'S' ";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setInt(1, pessoa.getId());
			stmt.setString(2, pessoa.getCod_pessoa());
			stmt.setString(3, pessoa.getCod_usuario());
			// Success is reported whether or not a row matched, since the affected row count is
			// not checked.
			stmt.execute();
			stmt.close();
			json.put("errorCode", 0);
			json.put("errorDesc", "Sucesso");
			
			JSONObject jAuditoria = new JSONObject();
			jAuditoria.put("modulo", pessoa.getModulo_auditoria());
			jAuditoria.put("modulo_auditoria", pessoa.getModulo_auditoria());
			jAuditoria.put("endereco_ip", pessoa.getEndereco_ip());
			jAuditoria.put("cod_usuario", pessoa.getCod_usuario());
			jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE EXCLUS\u00c3O DE ANOTACAO.");
			jAuditoria.put("campos", "ID: " + pessoa.getId());
			// Attaches an audit record under the "auditoria" array for the caller to store. Both
			// modulo and modulo_auditoria take the form's modulo_auditoria value.
			json.append("auditoria", jAuditoria);

		} catch (SQLException e) {
			json.put("errorCode", 301);
			json.put("errorDesc", "Erro: PessoaHistDAO.Exclui(). Erro ao Excluir.");
			System.out.println("PessoaHistDAO.Exclui() -> " + e);
		}
		return json;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		PessoaHistForm pessoa = (PessoaHistForm) form;
		Boolean flag = false;
		// True when the user has at least one private note for the person. j is written with
		// errorCode "0" as a string, but only the boolean flag is returned.
		sql = "SELECT * FROM pessoa_hist_iurd where cod_pessoa = ? and cod_usuario = ? and ies_privado = 'S'";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getCod_usuario());
			rs = stmt.executeQuery();
			if (rs.next()) {
				flag = true;
			}
			rs.close();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PessoaHistDAO.isEntidadeExiste(). Erro de Sintaxe");
			System.out.println("PessoaHistDAO.isEntidadeExiste(). Erro de Sintaxe.");
		}
		return flag;
	}

	/**
	 * Returns the current highest id among the person's notes, not a new one. The result is 0 when
	 * the person has no notes and null when the query fails.
	 */
	public Integer geraId(ActionForm form) { //Id dentro de cod_pessoa
		PessoaHistForm pessoa = (PessoaHistForm) form;
		Integer n = null;
		sql = "select nvl(max(id),0) as id from pessoa_hist_iurd where cod_pessoa = ?";
		try {
			stmt = connection.prepareStatement(this.sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			rs = stmt.executeQuery();
			if (rs.next()) {
				n = rs.getInt("id");
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			System.out.println("PessoaHistDAO.geraId()" + e);
		}
		return n;
	}

	/**
	 * The no-argument form always returns null. The id is scoped per person, which needs the form
	 * overload.
	 */
	@Override
	public Integer geraId() {
		return null;
	}

	// Anotacao privada do usuario; a pessoa passa a ser favorita dele
	public JSONObject insereIes(ActionForm form) throws JSONException {
		PessoaHistForm pessoa = (PessoaHistForm) form;
		// Same insert as insere, except that ies_privado is set to 'S', which makes the note
		// visible in listarPessoaHistoricoIES and editable by its author.
		sql = "INSERT INTO pessoa_hist_iurd (cod_pessoa, modulo, den_titulo, den_historico, dt_historico, cod_usuario, ies_arquivado, ies_privado) " + "VALUES (?, ?, ?, ?, sysdate, ?, 'N', 'S')";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());
			stmt.setString(2, pessoa.getModulo());
			stmt.setString(3, s.RemoveAcento(pessoa.getDen_titulo()));
			stmt.setString(4, s.RemoveAcento(pessoa.getDen_historico()));
			stmt.setString(5, pessoa.getCod_usuario());
			stmt.execute();
			stmt.close();
			
			FavoritosForm favorito = new FavoritosForm();
			favorito.setCod_pessoa(pessoa.getCod_pessoa());
			favorito.setCod_usuario(pessoa.getCod_usuario());
			FavoritosDAO favoritosDAO = new FavoritosDAO(connection);
			// The favourite is created only when the user does not already have this person as a
			// favourite, so repeated notes do not duplicate it.
			if (!favoritosDAO.isEntidadeExiste(favorito)) {
				JSONObject jFavorito = favoritosDAO.insere(favorito);
				// If the favourite insert reports any errorCode other than "0", its JSON is
				// returned in place of j. The note row has already been inserted by then.
				if (!jFavorito.getString("errorCode").equals("0")) {
					return jFavorito;
				}
			}
			j.put("errorCode", 0);
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PessoaHistDAO.InsereIes(). Erro de Sintexa.");
			System.out.println("PessoaHistDAO.InsereIes()" + e);
		}
		return j;
	}

}
