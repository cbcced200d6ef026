/*
 * Data access for the history of which church each person belongs to, kept in membro_igreja_iurd
 * as rows numbered by seq_historico, with the row flagged ies_atual = 'S' being the current one.
 * insere adds a row with the next sequence number from geraId and then calls
 * desabilitaIgrejaAnterior to close the previous row. cancelarTransferencia undoes that by
 * reopening the previous row and deleting the current one. The lookup methods check the user's
 * permission through UsuarioSGDAO before querying, then join the history row with church,
 * location, condition, position and type tables filtered by language. All methods share one
 * connection and most report their outcome through errorCode and errorDesc keys in the field j.
 */
package br.com.dordaRen.Membro.jdbc.dao;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.jdbc.dao.IgrejaDAO;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroForm;
import br.com.dordaRen.Membro.form.MembroIgrejaForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods keep their results in instance fields, so one instance should serve one request at a
 * time.
 */
public class MembroIgrejaDAO implements IDAO {

	/**
	 * Supplied by the constructor and used by every query; this class never closes it.
	 */
	private Connection connection;
	/**
	 * Scratch SQL text, overwritten by each method that builds a statement.
	 */
	private String sql;
	/**
	 * Separate from sql so that geraId, called from insere after the INSERT text is built, does
	 * not overwrite that text.
	 */
	private String axsql;

	/**
	 * Shared statement and result set used by geraId, altera, desabilitaIgrejaAnterior and
	 * cancelarTransferencia; insere and seleciona declare their own locals instead.
	 */
	private PreparedStatement stmt;
	private ResultSet rs;
	/**
	 * Used to turn the current result-set row into a JSONObject.
	 */
	private Simplifying s = new Simplifying();

	/**
	 * Result object that insere, altera, seleciona, desabilitaIgrejaAnterior, buscaIgrejaMembro
	 * and cancelarTransferencia write their status into and return.
	 */
	JSONObject j = new JSONObject();
	JSONObject json = new JSONObject();

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		// The church must exist before a history row points at it; otherwise errorCode 3 is
		// returned and nothing is written.
		MembroIgrejaForm membro = (MembroIgrejaForm) form;

		IgrejaDAO igrejaDAO = new IgrejaDAO(connection);
		IgrejaForm igreja = new IgrejaForm();
		igreja.setCod_igreja(membro.getCod_igreja());
		if (!igrejaDAO.isEntidadeExiste(igreja)) {
			j.put("errorCode", "3");
			j.put("errorDesc", "Erro: Igreja nao existe");
			return j;
		}
		 
		
		sql = "INSERT INTO membro_igreja_iurd " + 
		"(cod_pais ," + 
		"cod_estado ," + 
		"cod_regiao ," + 
		"cod_igreja ," + 
		"cod_pessoa," + 
		"seq_historico ," + 
		"cod_posicao_membro , " + 
		"cod_cond_membro ," + 
		"dt_ini_igreja ," + 
		"dt_fim_igreja ," + 
		"ies_atual , " + 
		"cod_tipo_membro" + 
		") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?)";

		PreparedStatement stmt = null;
		try {

			// The new row gets the person's highest sequence plus one; a null means geraId failed,
			// and throwing here routes that failure to the errorCode 201 handler below.
			Integer seq = geraId(membro);
			if (seq == null)
				throw new SQLException("MembroIgrejaDAO.geraId()");
			// Stored back on the form because desabilitaIgrejaAnterior reads it to find the row
			// before this one.
			membro.setSeq_historico(seq);
			stmt = connection.prepareStatement(sql);

			stmt.setString(1, membro.getCod_pais());
			stmt.setString(2, membro.getCod_estado());
			stmt.setString(3, membro.getCod_regiao());
			stmt.setString(4, membro.getCod_igreja());
			stmt.setString(5, membro.getCod_pessoa());
			stmt.setInt(6, membro.getSeq_historico());
			stmt.setInt(7, membro.getCod_posicao_membro());
			stmt.setInt(8, membro.getCod_cond_membro());

			if (membro.getDt_ini_igreja() != null) {
				java.sql.Date data = new java.sql.Date(membro.getDt_ini_igreja().getTime());
				stmt.setDate(9, data);
			} else {
				// Type 0 is java.sql.Types.NULL, used when no start date was given.
				stmt.setNull(9, 0);

			}
			if (membro.getDt_fim_igreja() != null) {
				java.sql.Date data = new java.sql.Date(membro.getDt_fim_igreja().getTime());
				stmt.setDate(10, data);
			} else {
				stmt.setNull(10, 0);
			}

			// Each new row is inserted as the current one; the older row is flagged 'N'
			// afterwards.
			stmt.setString(11, "S");
			stmt.setInt(12, membro.getCod_tipo_membro());

			stmt.execute();
			stmt.close();

			// Runs only after the insert succeeded, and its status replaces the result. Example:
			// with rows 1 and 2 on file, the new row is 3, and row 2 gets dt_fim_igreja set to the
			// new row's start date and ies_atual 'N'.
			j = desabilitaIgrejaAnterior(membro);

		} catch (SQLException e) {
			j.put("errorCode", "201");
			j.put("errorDesc", "Erro: MembroIgrejaDAO.insere().Erro de sintaxe");
			System.out.println("MembroIgrejaDAO.insere()" + e);
		} finally {
			fecha(stmt, null);
		}
		return j;

	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		// Updates the person's current row (ies_atual = 'S'); seq_historico, cod_pessoa and
		// ies_atual are left unchanged.
		MembroIgrejaForm membro = (MembroIgrejaForm) form;
		try {

			sql = "UPDATE membro_igreja_iurd SET " + 
			"cod_pais =?, " + 
			"cod_estado =?, " + 
			"cod_regiao =?, " + 
			"cod_igreja =?, " + 
			"cod_posicao_membro =?," + 
			"cod_cond_membro = ?, " + 
			"dt_ini_igreja=?, " + 
			"dt_fim_igreja =? ," + 
			"cod_tipo_membro = ? " + 
			"where cod_pessoa=? and ies_atual='S'";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, membro.getCod_pais());
			stmt.setString(2, membro.getCod_estado());
			stmt.setString(3, membro.getCod_regiao());
			stmt.setString(4, membro.getCod_igreja());
			stmt.setInt(5, membro.getCod_posicao_membro());
			stmt.setInt(6, membro.getCod_cond_membro());

			if (membro.getDt_ini_igreja() != null) {
				java.sql.Date data = new java.sql.Date(membro.getDt_ini_igreja().getTime());
				stmt.setDate(7, data);
			} else {
				stmt.setNull(7, 0);

			}
			if (membro.getDt_fim_igreja() != null) {
				java.sql.Date data = new java.sql.Date(membro.getDt_fim_igreja().getTime());
				stmt.setDate(8, data);
			} else {
				stmt.setNull(8, 0);
			}
			stmt.setInt(9, membro.getCod_tipo_membro());
			stmt.setString(10, membro.getCod_pessoa());
			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			j.put("errorCode", "201");
			j.put("errorDesc", "Erro: MembroIgrejaDAO.Altera().Erro de sintaxe");
			System.out.println("MembroIgrejaDAO.Altera()" + e);
		}
		return j;

	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		// Returns every history row of the person, appended as an array under "membroIgreja", with
		// names resolved in the requested language and dates formatted as YYYY-MM-DD.
		MembroIgrejaForm membro = (MembroIgrejaForm) form;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
 
			// Paging is used only when both offset and size are present; the paged form numbers
			// rows from newest to oldest by seq_historico so the outer query can select a window.
			sql = (membro.getOffset() == null || membro.getSize() == null 
					? 	"SELECT "
					: 	"SELECT * FROM ( SELECT row_number() OVER (ORDER BY membro_igreja_iurd.seq_historico desc) linha, ");

			sql += 	" membro_igreja_iurd.cod_pais, membro_igreja_iurd.cod_estado, membro_igreja_iurd.cod_regiao, membro_igreja_iurd.cod_igreja, membro_igreja_iurd.cod_pessoa,"
					+ " membro_igreja_iurd.seq_historico, membro_igreja_iurd.cod_posicao_membro, membro_igreja_iurd.cod_cond_membro, membro_igreja_iurd.cod_tipo_membro,"
					+ " to_char(membro_igreja_iurd.dt_ini_igreja, 'YYYY-MM-DD') dt_ini_igreja, to_char(membro_igreja_iurd.dt_fim_igreja, 'YYYY-MM-DD') dt_fim_igreja,"
					+ " membro_igreja_iurd.ies_atual, paises_iurd.den_pais, estados_iurd.den_estado, "
					+ " estados_iurd.den_uf, regiao_iurd.den_regiao, tipo_igreja_iurd.nom_tip_igreja, tipo_igreja_iurd.den_tip_igreja , "
					+ " tipo_igreja_iurd.nom_tip_igreja ||' '|| tipo_igreja_iurd.den_tip_igreja ||' '|| igreja_iurd.den_igreja AS den_igreja, "
					+ " membro_cond_iurd.den_cond_membro, membro_posicao_uird.den_membro_posicao, "
					+ " tipo_membro.den_tipo_membro "
					+ " FROM  membro_igreja_iurd "
					+ " LEFT OUTER JOIN igreja_iurd ON igreja_iurd.cod_pais = membro_igreja_iurd.cod_pais "
					+ " AND igreja_iurd.cod_estado = membro_igreja_iurd.cod_estado "
					+ " AND igreja_iurd.cod_igreja = membro_igreja_iurd.cod_igreja "
					+ " LEFT OUTER JOIN igreja_hist_iurd ON igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja AND igreja_hist_iurd.ies_atual='S'"
					+ " LEFT OUTER JOIN igreja_caract_iurd ON igreja_caract_iurd.cod_igreja = igreja_hist_iurd.cod_igreja"
					+ " \tAND igreja_caract_iurd.seq_igreja_caract =  igreja_hist_iurd.seq_igreja_caract"
					+ " LEFT OUTER JOIN tipo_igreja_iurd ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja "
					+ " INNER JOIN paises_iurd ON paises_iurd.cod_pais = igreja_iurd.cod_pais AND paises_iurd.cod_language = tipo_igreja_iurd.cod_language "
					+ " INNER JOIN estados_iurd ON estados_iurd.cod_pais = igreja_iurd.cod_pais AND estados_iurd.cod_estado = igreja_iurd.cod_estado "
					+ " INNER JOIN regiao_iurd ON regiao_iurd.cod_pais = igreja_iurd.cod_pais AND regiao_iurd.cod_estado = igreja_iurd.cod_estado AND regiao_iurd.cod_regiao = igreja_iurd.cod_regiao "
					+ " LEFT OUTER JOIN membro_cond_iurd ON membro_cond_iurd.cod_cond_membro = membro_igreja_iurd.cod_cond_membro AND membro_cond_iurd.cod_language = paises_iurd.cod_language "
					+ " LEFT OUTER JOIN membro_posicao_uird ON membro_posicao_uird.cod_membro_posicao = membro_igreja_iurd.cod_posicao_membro AND membro_posicao_uird.cod_language = paises_iurd.cod_language "
					+ " LEFT OUTER JOIN tipo_membro on tipo_membro.cod_tipo_membro = membro_igreja_iurd.cod_tipo_membro AND tipo_membro.cod_language = paises_iurd.cod_language "
					+ " WHERE membro_igreja_iurd.cod_pessoa =? AND paises_iurd.cod_language = ?";
			// Offset and size are zero-based start and count. Example: offset "0" and size "10"
			// give rows 1 to 10, the ten newest. A non-numeric value throws NumberFormatException,
			// which the SQLException handler does not catch.
			if (membro.getOffset() != null && membro.getSize() != null) {
				int skip = Integer.parseInt(membro.getOffset()) + 1;
				int limit = Integer.parseInt(membro.getOffset()) + Integer.parseInt(membro.getSize());
				sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
			}

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, membro.getCod_pessoa());
			stmt.setString(2, membro.getCod_language());

			rs = stmt.executeQuery();

			while (rs.next()) {

				// append builds a JSON array, so one matching row still yields an array with a
				// single element.
				j.append("membroIgreja", s.toJson(rs));
			}
			stmt.close();
			rs.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			// No rows is not an error here: the result then has no "membroIgreja" key and
			// errorCode "0".
			j.put("errorCode", 202);
			j.put("errorDesc", "Erro: MembroIgrejaDAO.seleciona(). Erro na busca");
			System.out.println("MembroIgrejaDAO.seleciona()" + e);
		} finally {
			fecha(stmt, rs);
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {

		// Not implemented; returns null.
		return null;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		// Not implemented; returns null.
		return null;
	}

	public MembroIgrejaDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Closes the result set before its statement; nulls are skipped and close errors are ignored,
	 * so it can run in finally blocks after an earlier explicit close.
	 */
	private void fecha(PreparedStatement st, ResultSet r) {
		try {
			if (r != null)
				r.close();
		} catch (SQLException e) {
		}
		try {
			if (st != null)
				st.close();
		} catch (SQLException e) {
		}
	}

	/**
	 * Computes the next seq_historico for the form's person: nvl turns "no rows" into 0, so a
	 * first record gets 1, and a person with rows 1 to 4 gets 5.
	 */
	public Integer geraId(ActionForm form) {
		MembroIgrejaForm membro = (MembroIgrejaForm) form; 
	
		int n = 0;
		axsql = "select nvl(max(seq_historico),0) as seq_historico from membro_igreja_iurd WHERE cod_pessoa = ?";

		try {
			stmt = connection.prepareStatement(axsql);
			stmt.setString(1, membro.getCod_pessoa());
			rs = stmt.executeQuery();
			if (rs.next())
				n = Integer.parseInt(rs.getString("seq_historico"));
			stmt.close();
			rs.close();

		} catch (Exception e) {
			System.out.println("MembroIgrejaDAO.geraId()" + e);
			return null;
		}
		return n + 1;

	}

	@Override
	public Integer geraId() {
		return null;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		return false;
	}

	/**
	 * Closes the record before the one given: sets its end date to the given record's start date
	 * and flags it 'N'. It must run after the given record's seq_historico is set.
	 */
	public JSONObject desabilitaIgrejaAnterior(MembroIgrejaForm membroIgreja) throws JSONException, SQLException {
		try {
			// A first record (sequence 1) has no predecessor, so only the success status is
			// written.
			if (membroIgreja.getSeq_historico() > 1) {
				sql = "UPDATE membro_igreja_iurd SET  dt_fim_igreja =? , ies_atual = ?  " + "where cod_pessoa=? and seq_historico=?";
				stmt = connection.prepareStatement(sql);
				stmt.setDate(1, membroIgreja.getDt_ini_igreja());
				stmt.setString(2, "N");
				stmt.setString(3, membroIgreja.getCod_pessoa());
				stmt.setInt(4, (membroIgreja.getSeq_historico() - 1));
				stmt.execute();
				stmt.close();
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", "201");
			j.put("errorDesc", "Erro: MembroIgrejaDAO.desabilitaIgrejaAnterior().Erro de sintaxe");
			System.out.println("MembroIgrejaDAO.desabilitaIgrejaAnterior()" + e);
		}
		return j;
	}

	public JSONObject buscaIgrejaAnteriorMembro(MembroForm membro) throws JSONException, SQLException {
		JSONObject j = new JSONObject();
		// Returns the record just before the person's current one, under "membroIgreja" as a
		// single object.
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);

		boolean isUsuarioAutorizado = usuarioSGDAO.verificaPermissaoAcesso(membro.getCod_usuario(), membro.getCod_language(), Config.COD_MODULO_MEMBRO, 12, 1);
		if (isUsuarioAutorizado) {
			// The subquery takes the seq_historico of the person's 'S' row and subtracts one.
			// Example: current row 4 selects row 3.
			sql = "SELECT membro_igreja_iurd.*, paises_iurd.den_pais, estados_iurd.den_estado, "
					+ " estados_iurd.den_uf, regiao_iurd.den_regiao, tipo_igreja_iurd.nom_tip_igreja, tipo_igreja_iurd.den_tip_igreja , "
					+ " tipo_igreja_iurd.nom_tip_igreja ||' '|| tipo_igreja_iurd.den_tip_igreja ||' '|| igreja_iurd.den_igreja AS den_igreja, "
					+ " membro_cond_iurd.den_cond_membro, membro_posicao_uird.den_membro_posicao, "
					+ " tipo_membro.den_tipo_membro , igreja_foto_iurd.caminho || '_' || igreja_foto_iurd.seq_foto as caminho_foto_local, igreja_caract_iurd.cod_tip_local, tipo_local_iurd.den_tip_local "
					+ " FROM  membro_igreja_iurd "
					+ " LEFT OUTER JOIN igreja_iurd ON igreja_iurd.cod_igreja = membro_igreja_iurd.cod_igreja "
					+ " LEFT OUTER JOIN igreja_hist_iurd ON igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja AND igreja_hist_iurd.ies_atual='S'"
					+ " LEFT OUTER JOIN igreja_caract_iurd ON igreja_caract_iurd.cod_igreja = igreja_hist_iurd.cod_igreja"
					+ " \tAND igreja_caract_iurd.seq_igreja_caract =  igreja_hist_iurd.seq_igreja_caract"
					+ " INNER JOIN paises_iurd ON paises_iurd.cod_pais = igreja_iurd.cod_pais "
					+ " INNER JOIN estados_iurd ON estados_iurd.cod_pais = igreja_iurd.cod_pais AND estados_iurd.cod_estado = igreja_iurd.cod_estado "
					+ " INNER JOIN regiao_iurd ON regiao_iurd.cod_pais = igreja_iurd.cod_pais AND regiao_iurd.cod_estado = igreja_iurd.cod_estado AND regiao_iurd.cod_regiao = igreja_iurd.cod_regiao "
					+ " LEFT OUTER JOIN tipo_igreja_iurd ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja AND paises_iurd.cod_language = tipo_igreja_iurd.cod_language"
					+ " LEFT OUTER JOIN membro_cond_iurd ON membro_cond_iurd.cod_cond_membro = membro_igreja_iurd.cod_cond_membro AND membro_cond_iurd.cod_language = paises_iurd.cod_language "
					+ " LEFT OUTER JOIN membro_posicao_uird ON membro_posicao_uird.cod_membro_posicao = membro_igreja_iurd.cod_posicao_membro AND membro_posicao_uird.cod_language = paises_iurd.cod_language "
					+ " LEFT OUTER JOIN tipo_membro on tipo_membro.cod_tipo_membro = membro_igreja_iurd.cod_tipo_membro AND tipo_membro.cod_language = paises_iurd.cod_language "
					+ " LEFT OUTER JOIN igreja_foto_iurd ON igreja_foto_iurd.cod_igreja = igreja_iurd.cod_igreja AND igreja_foto_iurd.seq_foto = 1"
					+ " LEFT OUTER JOIN tipo_local_iurd ON tipo_local_iurd.cod_tip_local = igreja_caract_iurd.cod_tip_local AND tipo_local_iurd.cod_language = paises_iurd.cod_language"
					+ " WHERE membro_igreja_iurd.seq_historico = (SELECT seq_historico - 1 "
					+ " FROM membro_igreja_iurd p1 "
					+ " WHERE p1.cod_pessoa = membro_igreja_iurd.cod_pessoa AND ies_atual = 'S')"
					+ " AND membro_igreja_iurd.cod_pessoa =? "
					+ " AND paises_iurd.cod_language = ?"
					+ " ORDER BY membro_igreja_iurd.seq_historico";
			try {
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, membro.getCod_pessoa());
				stmt.setString(2, membro.getCod_language());
				ResultSet rs = stmt.executeQuery();
				// Only the first row is used, and when none matches the result is an empty object
				// without an errorCode.
				if (rs.next()) {
					j.put("membroIgreja", s.toJson(rs));
				}
				stmt.close();
				rs.close();

			} catch (SQLException e) {
				j.put("errorCode", 202);
				j.put("errorDesc", "Erro: MembroIgrejaDAO.BuscaIgrejaAnteriorDoMembro(). Erro na busca");
				System.out.println("MembroIgrejaDAO.BuscaIgrejaAnteriorDoMembro()." + e);
			}

		} else {
			j.put("errorCode", 199);
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("MembroIgrejaDAO.BuscaIgrejaAnteriorDoMembro(). Usuario SEM permissao para Buscar Historico de Igrejas do Membro.");
		}

		return j;
	}

	public JSONObject buscaUltimaIgrejaMembro(MembroForm membro) throws JSONException, SQLException {
		// Uses a fresh local result object, so nothing from the shared field j appears in the
		// answer.
		JSONObject j = new JSONObject();
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);

		boolean isUsuarioAutorizado = usuarioSGDAO.verificaPermissaoAcesso(membro.getCod_usuario(), membro.getCod_language(), Config.COD_MODULO_MEMBRO, 12, 1);

		// the second permission is only checked when the first one is missing
		if (isUsuarioAutorizado || usuarioSGDAO.verificaPermissaoAcesso(membro.getCod_usuario(), membro.getCod_language(), 7, 2, 1)) {
		
			// Same joins as the previous-record lookup, but selects the row flagged current; nvl
			// keeps the composed church name when the type names are missing.
			sql = "SELECT membro_igreja_iurd.*, paises_iurd.den_pais, estados_iurd.den_estado, "
					+ " estados_iurd.den_uf, regiao_iurd.den_regiao, tipo_igreja_iurd.nom_tip_igreja, tipo_igreja_iurd.den_tip_igreja , "
					+ " nvl(tipo_igreja_iurd.nom_tip_igreja   || ' ' , '') || nvl(tipo_igreja_iurd.den_tip_igreja || ' ' , '') || igreja_iurd.den_igreja    AS den_igreja, "
					+ " membro_cond_iurd.den_cond_membro, membro_posicao_uird.den_membro_posicao, "
					+ " tipo_membro.den_tipo_membro , igreja_foto_iurd.caminho || '_' || igreja_foto_iurd.seq_foto as caminho_foto_local, igreja_caract_iurd.cod_tip_local, tipo_local_iurd.den_tip_local "
					+ " FROM  membro_igreja_iurd "
					+ " LEFT OUTER JOIN igreja_iurd ON igreja_iurd.cod_pais = membro_igreja_iurd.cod_pais "
					+ " AND igreja_iurd.cod_estado = membro_igreja_iurd.cod_estado "
					+ " AND igreja_iurd.cod_igreja = membro_igreja_iurd.cod_igreja "
					+ " LEFT OUTER JOIN igreja_hist_iurd ON igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja AND igreja_hist_iurd.ies_atual='S'"
					+ " LEFT OUTER JOIN igreja_caract_iurd ON igreja_caract_iurd.cod_igreja = igreja_hist_iurd.cod_igreja"
					+ " \tAND igreja_caract_iurd.seq_igreja_caract =  igreja_hist_iurd.seq_igreja_caract"
					+ " INNER JOIN paises_iurd ON paises_iurd.cod_pais = igreja_iurd.cod_pais "
					+ " INNER JOIN estados_iurd ON estados_iurd.cod_pais = igreja_iurd.cod_pais AND estados_iurd.cod_estado = igreja_iurd.cod_estado "
					+ " INNER JOIN regiao_iurd ON regiao_iurd.cod_pais = igreja_iurd.cod_pais AND regiao_iurd.cod_estado = igreja_iurd.cod_estado AND regiao_iurd.cod_regiao = igreja_iurd.cod_regiao "
					+ " LEFT OUTER JOIN tipo_igreja_iurd ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja AND paises_iurd.cod_language = tipo_igreja_iurd.cod_language"
					+ " LEFT OUTER JOIN membro_cond_iurd ON membro_cond_iurd.cod_cond_membro = membro_igreja_iurd.cod_cond_membro AND membro_cond_iurd.cod_language = paises_iurd.cod_language "
					+ " LEFT OUTER JOIN membro_posicao_uird ON membro_posicao_uird.cod_membro_posicao = membro_igreja_iurd.cod_posicao_membro AND membro_posicao_uird.cod_language = paises_iurd.cod_language "
					+ " LEFT OUTER JOIN tipo_membro on tipo_membro.cod_tipo_membro = membro_igreja_iurd.cod_tipo_membro AND tipo_membro.cod_language = paises_iurd.cod_language "
					+ " LEFT OUTER JOIN igreja_foto_iurd ON igreja_foto_iurd.cod_igreja = igreja_iurd.cod_igreja AND igreja_foto_iurd.seq_foto = 1"
					+ " LEFT OUTER JOIN tipo_local_iurd ON tipo_local_iurd.cod_tip_local = igreja_caract_iurd.cod_tip_local AND tipo_local_iurd.cod_language = paises_iurd.cod_language"
					+ " WHERE membro_igreja_iurd.ies_atual = 'S'"
					+ " AND membro_igreja_iurd.cod_pessoa =? "
					+ " AND paises_iurd.cod_language = ?"
					+ " ORDER BY membro_igreja_iurd.seq_historico";
			try {
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, membro.getCod_pessoa());
				stmt.setString(2, membro.getCod_language());
				ResultSet rs = stmt.executeQuery();
				// An absent current record is reported as errorCode 304 instead of an empty
				// success.
				if (rs.next()) {
					j.put("membroIgreja", s.toJson(rs));
				} else {
					j.put("errorCode", 304);
					j.put("errorDesc", "MembroIgrejaDAO.BuscaIgrejaDoMembro(). Registro nao encontrado.");
				}
				stmt.close();
				rs.close();

			} catch (SQLException e) {
				j.put("errorCode", 202);
				j.put("errorDesc", "Erro: MembroIgrejaDAO.BuscaIgrejaDoMembro(). Erro na busca");
				System.out.println("MembroIgrejaDAO.BuscaIgrejaDoMembro()" + e);
			}

		} else {
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("MembroIgrejaDAO.BuscaUltimaIgrejaDoMembro(). Usuario SEM permissao para Buscar Historico de Igrejas do Membro.");
		}

		return j;

	}
	
	/**
	 * Permission-checked wrapper around seleciona, so it honours the same offset and size paging.
	 */
	public JSONObject buscaIgrejaMembro(MembroIgrejaForm membro) throws JSONException, SQLException {
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);
		boolean isUsuarioAutorizado = usuarioSGDAO.verificaPermissaoAcesso(membro.getCod_usuario(), membro.getCod_language(), Config.COD_MODULO_MEMBRO, 12, 1);
		if (!isUsuarioAutorizado) {
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("MembroIgrejaDAO.BuscaUltimaIgrejaDoMembro(). Usuario SEM permissao para Buscar Historico de Igrejas do Membro.");
		} else {
			j = this.seleciona(membro);
		}

		return j;

	}

	/**
	 * Undoes a transfer: only acts when the person's current row has cod_posicao_membro 3, and
	 * reports errorCode 0 also when no such row exists.
	 */
	public JSONObject cancelarTransferencia(MembroIgrejaForm membroIgreja) throws JSONException {

		try {

			sql = "select seq_historico from membro_igreja_iurd where cod_pessoa = ? and ies_atual = 'S' and cod_posicao_membro = 3";
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, membroIgreja.getCod_pessoa());
			rs = stmt.executeQuery();
			if (rs.next()) {
				membroIgreja.setSeq_historico(rs.getInt("seq_historico"));
				// Closed before stmt and rs are reassigned for the update.
				fecha(stmt, rs);
				// Reopens the previous record by clearing its end date and flagging it current
				// again, the reverse of desabilitaIgrejaAnterior.
				sql = "update membro_igreja_iurd set dt_fim_igreja = null, ies_atual = 'S'  where cod_pessoa = ? and seq_historico = ?";
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, membroIgreja.getCod_pessoa());
				stmt.setInt(2, (membroIgreja.getSeq_historico() - 1));
				// True when no previous row was updated, for example when the current row is
				// sequence 1.
				boolean flag = stmt.executeUpdate() == 0;
				stmt.close();
				// The current row is deleted only after a previous row was reactivated. Example:
				// current row 4 with position 3 makes row 3 current again and removes row 4; with
				// no row 3, row 4 stays.
				if (!flag) {
					sql = "delete from membro_igreja_iurd where cod_pessoa = ? and seq_historico = ?";
					stmt = connection.prepareStatement(sql);
					stmt.setString(1, membroIgreja.getCod_pessoa());
					stmt.setInt(2, membroIgreja.getSeq_historico());
					stmt.execute();
					stmt.close();
				}

			}
			j.put("errorCode", 0);
			j.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: MembroIgrejaDAO.cancelarTransferencia().Erro de sintaxe");
			System.out.println("MembroIgrejaDAO.cancelarTransferencia()." + e);
		} finally {
			// Statements already closed above are closed again here; JDBC treats closing a closed
			// object as having no effect.
			fecha(stmt, rs);
		}

		return j;
	}

}
