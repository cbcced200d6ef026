/*
 * Data access for the church history table, where each row links a church to an address sequence
 * and a characteristics sequence over a date range, and the row flagged ies_atual = 'S' is the
 * current one. Every method reuses the same sql, stmt, rs and j fields on one connection, so calls
 * are not independent: keys written into j by one call remain for the next unless overwritten.
 * insere is the write path: it either updates a matching row or closes the current row and then
 * adds a new one. buscaHistoricoTotalIgrejaIes combines the current-row lookup with
 * permission-gated address and characteristics lookups from the sibling DAOs.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.IgrejaForm;
import br.com.Ralradex.form.IgrejaHistForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class IgrejaHistDAO implements IDAO {

	/**
	 * Supplied by the constructor and shared with the UsuarioSGDAO, IgrejaEnderDAO and
	 * IgrejaCaractDAO instances created here; destroy closes it for all of them.
	 */
	private  Connection connection;
	private  String sql;
	private  PreparedStatement stmt;
	private  ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Response object shared by every method; each call adds errorCode, errorDesc and data keys to
	 * it and returns it, so one instance accumulates results across calls.
	 */
	JSONObject j = new JSONObject();
	JSONObject jRetorno = new JSONObject();
	
	/**
	 * Construtor com conexao
	 * 
	 * @param connection
	 */
	public IgrejaHistDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * encerra conexao
	 * 
	 * @throws SQLException
	 */
	public void destroy() throws SQLException {
		// Closes the connection itself, so any sibling DAO built on it by this instance can no
		// longer be used afterwards.
		this.connection.close();
	}
	
	/**
	 * Finds the open history row (no end date) for the country, state, region and church on the
	 * form; only the first matching row is stored under "data", and with no match only the success
	 * codes are set.
	 */
	public JSONObject BuscaUltimoHistoricoIgreja(IgrejaForm igrejaHist ) throws SQLException, JSONException{
		sql =  "SELECT cod_pais, cod_estado, cod_regiao, cod_igreja, seq_igreja_ender, seq_igreja_caract, "
				+ " TO_CHAR( dt_ini_hist, 'yyyy-MM-dd') dt_ini_hist,"
				+ "TO_CHAR(  dt_fim_hist, 'yyyy-MM-dd')dt_fim_hist, ies_atual, tipo_mudanca"
				+ "  FROM igreja_hist_iurd WHERE "
				+ "\tcod_pais = ? "
				+ " AND \tcod_estado = ? AND cod_regiao = ? AND \tcod_igreja = ?"
				+ " AND dt_fim_hist IS NULL";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, igrejaHist.getCod_pais());
			stmt.setString(2, igrejaHist.getCod_estado());
			stmt.setInt(3, igrejaHist.getCod_regiao());
			stmt.setString(4, igrejaHist.getCod_igreja());
		
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			if(rs.next()){
				j.put("data",s.toJson(rs));
			} 
			stmt.close();
			rs.close();
		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: IgrejaHistDAO.BuscaUltimoHistoricoIgreja()" + e);
			System.out.println("IgrejaHistDAO.BuscaUltimoHistoricoIgreja()" + e);
		} finally {
			// Runs on success and on failure, so rs and stmt are closed even when the query
			// throws.
			fechaRecursos();
		}
		return j; 
	}
	
	/**
	 * Looks up the current row by church code alone through the ies_atual = 'S' flag and stores
	 * the first match under "historicoLocal"; unlike the other lookup, there is no finally block
	 * that closes resources on failure.
	 */
	public JSONObject BuscaHistoricoIgrejaIes(IgrejaForm igreja ) throws SQLException, JSONException{
		sql =  "SELECT cod_pais, cod_estado, cod_regiao, cod_igreja, seq_igreja_ender, seq_igreja_caract, TO_CHAR( dt_ini_hist, 'yyyy-MM-dd') dt_ini_hist,"
				+ "TO_CHAR(  dt_fim_hist, 'yyyy-MM-dd')dt_fim_hist, ies_atual, tipo_mudanca FROM igreja_hist_iurd"
				+ " WHERE cod_igreja = ? " 
				+ " AND ies_atual = 'S'";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, igreja.getCod_igreja());
			
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			if(rs.next()){
				j.put("historicoLocal", s.toJson(rs));
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			j.put("errorCode", "301");
			j.put("errorDesc", "Erro: IgrejaHistDAO.BuscaHistoricoIgrejaIes . Erro na busca!" );
			System.out.println("IgrejaHistDAO.BuscaUltimoHistoricoIgreja()" + e);
		}
		return j; 
	}
	
	public JSONObject buscaHistoricoTotalIgrejaIes(IgrejaForm igreja) throws JSONException {
		try{
			// This call writes into the shared j, so the returned object is j itself and the early
			// return below hands back its error codes.
			JSONObject jhistoricoIgreja = BuscaHistoricoIgrejaIes(igreja);
			
			if(!jhistoricoIgreja.getString("errorCode").equals("0")){
				return j;
			}
			// With no current row nothing else runs and j holds only the success codes from the
			// lookup.
			if(!jhistoricoIgreja.isNull("historicoLocal")){
				// The stored historicoLocal value is read back as a string and parsed, so the
				// row's columns can be read by name.
				jhistoricoIgreja = new JSONObject(jhistoricoIgreja.getString("historicoLocal"));

				
				// The current sequences are copied onto the form because the address and
				// characteristics DAOs below read them from it.
				igreja.setSeq_igreja_caract(Integer.valueOf(jhistoricoIgreja.getString("seq_igreja_caract")));
				igreja.setSeq_igreja_ender(Integer.valueOf(jhistoricoIgreja.getString("seq_igreja_ender")));
				
				// Address access is granted by either of two permission triples; a failing sub-DAO
				// result is returned directly instead of j.
				if(new UsuarioSGDAO(connection).verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 5, 1) ||
						new UsuarioSGDAO(connection).verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 8, 1, 1)){
					JSONObject jEnderecosIgreja = new IgrejaEnderDAO(connection).seleciona(igreja);
					
					if(!jEnderecosIgreja.getString("errorCode").equals("0")){
						return jEnderecosIgreja;
					}
					
					if(!jEnderecosIgreja.isNull("enderecoLocal")){
						j.put("enderecoLocal", jEnderecosIgreja.getJSONObject("enderecoLocal"));
					}
				}else {
					// A denied address lookup does not stop the method: the characteristics check
					// below still runs, and if it passes, j keeps errorCode "199" while also
					// holding caractLocal.
					j.put("errorCode", "199");
					j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
					System.out.println("IgrejaHistDAO.buscaHistoricoTotalIgrejaIes(). Usuario SEM permissao para Buscar historicoLocal");
				}
				
					// The characteristics check uses its own permission triple with the same
					// alternative triple as the address check.
					if(new UsuarioSGDAO(connection).verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 6, 4, 1) ||
							new UsuarioSGDAO(connection).verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language(), 8, 1, 1)){
					
					JSONObject jCaractIgreja = new IgrejaCaractDAO(connection).seleciona(igreja);
					
					if(!jCaractIgreja.getString("errorCode").equals("0")){
						return jCaractIgreja;
					}
					
					if(!jCaractIgreja.isNull("caractLocal")){
						j.put("caractLocal", jCaractIgreja.getJSONObject("caractLocal"));
					}
				}else{
					j.put("errorCode", "199");
					j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
					System.out.println("UsuarioSGDAO.buscaUsuarioCompleto(). Usuario SEM permissao para Buscar usuarios");
				}
				
			}
			
		} catch(SQLException e ){
			j.put("errorCode", "301");
			j.put("errorDesc", "Erro: IgrejaHistDAO.buscaHistoricoTotalIgrejaIes() . Erro na busca!" );
			System.out.println("IgrejaHistDAO.buscaHistoricoTotalIgrejaIes()" + e);
		}
		
		return j;
	}
	
	/**
	 * Lists every history row for a church, with names joined in for the caller's language; rows
	 * whose country has no match for that language are excluded by the WHERE on
	 * paises_iurd.cod_language.
	 */
	public JSONObject BuscaHistoricosIgreja(IgrejaHistForm igreja)
			throws SQLException, JSONException {
		String campos = "";
		String order = " ORDER BY dt_ini_hist desc";
	
		try{
			// Paging is used only when both offset and size are set: the inner query numbers rows
			// by dt_ini_hist descending so the outer query can keep a slice of them.
			sql = (((igreja.getOffset() != null && igreja.getSize() != null) ? ("SELECT * FROM ( SELECT row_number() OVER (" + order + ") linha, ") : "SELECT ") 	+
						campos    +
						" paises_iurd.den_pais, estados_iurd.den_estado, regiao_iurd.den_regiao, tipo_local_iurd.den_tip_local, " +
						" igreja_hist_iurd.dt_ini_hist,igreja_hist_iurd.dt_fim_hist, igreja_ender_iurd.cep, igreja_iurd.den_igreja " + 
						" FROM   igreja_hist_iurd "+
						" LEFT OUTER JOIN paises_iurd ON paises_iurd.cod_pais = igreja_hist_iurd.cod_pais " +
						" LEFT OUTER JOIN estados_iurd" +
						"               ON estados_iurd.cod_pais = igreja_hist_iurd.cod_pais " +
						"                  AND estados_iurd.cod_estado = igreja_hist_iurd.cod_estado " +
						" LEFT OUTER JOIN regiao_iurd"+
						"                ON regiao_iurd.cod_pais = igreja_hist_iurd.cod_pais " +
						"                  AND regiao_iurd.cod_estado = igreja_hist_iurd.cod_estado " +
						"                 AND regiao_iurd.cod_regiao = igreja_hist_iurd.cod_regiao " +
						" LEFT OUTER JOIN igreja_iurd " +
						"               ON igreja_iurd.cod_igreja =  igreja_hist_iurd.cod_igreja "+
						" LEFT OUTER JOIN igreja_caract_iurd " +
						"               ON igreja_caract_iurd.cod_igreja = igreja_hist_iurd.cod_igreja "+
						"                  AND igreja_caract_iurd.seq_igreja_caract = igreja_hist_iurd.seq_igreja_caract "+
						" LEFT OUTER JOIN igreja_ender_iurd " +
						"               ON igreja_ender_iurd.cod_igreja = igreja_hist_iurd.cod_igreja "+
						"                  AND igreja_ender_iurd.seq_igreja_ender = igreja_hist_iurd.seq_igreja_ender"+
						" LEFT OUTER JOIN tipo_igreja_iurd " +
						"               ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja" +
						"\t\t\t\t  AND paises_iurd.cod_language = tipo_igreja_iurd.cod_language"+
						" LEFT OUTER JOIN tipo_local_iurd " +
						"               ON igreja_caract_iurd.cod_tip_local = tipo_local_iurd.cod_tip_local" +
						"\t\t\t\t  AND paises_iurd.cod_language = tipo_local_iurd.cod_language"+
						" WHERE  igreja_hist_iurd.cod_igreja = ? and paises_iurd.cod_language = ?");
	
		if (igreja.getOffset() != null && igreja.getSize() != null){
			// Example: offset "10" and size "5" give skip 11 and limit 15, so rows 11 to 15 are
			// kept; a non-numeric value throws and is reported as errorCode "301".
			int skip = Integer.parseInt(igreja.getOffset()) + 1;
			int limit = Integer.parseInt(igreja.getOffset()) + Integer.parseInt(igreja.getSize());
	
			sql += (" ) WHERE linha BETWEEN " + skip + " AND " + limit + " ORDER BY linha");
		} else {
			// Without paging, the same descending start-date order is appended directly.
			sql += order;
		}
		
		stmt = connection.prepareStatement(sql);
	
		stmt.setString(1, igreja.getCod_igreja());
		stmt.setString(2, igreja.getCod_language());
		
		rs = stmt.executeQuery();
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		while (rs.next()) {
			// append builds "historicoMudanca" as an array, one element per row; with no rows the
			// key is absent.
			j.append("historicoMudanca", s.toJson(rs));
		}
		stmt.close();
		rs.close();
		}catch(Exception e){
			j.put("errorCode", "301");
			j.put("errorDesc", "Erro: IgrejaHistDAO.BuscaHistoricoIgreja(). Erro na busca");
			System.out.println("IgrejaHistDAO.BuscaHistoricosIgreja()" + e);
		}
		return j;
	}
	
	/**
	 * Closes the church's current row by stamping the database date as its end and clearing the
	 * ies_atual flag; this is the step that keeps at most one current row before insere adds
	 * another.
	 */
	public JSONObject desabilitaUltimoHistorico(IgrejaHistForm igrejaHist) throws JSONException{
			sql = "UPDATE igreja_hist_iurd "
				+ "SET dt_fim_hist = SYSDATE " 
				+ " ,ies_atual = 'N' "
				+ " where cod_igreja = ?"
				+ " and ies_atual = 'S'";
			try {
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, igrejaHist.getCod_igreja());
				
				stmt.execute();
				stmt.close();
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
			} catch (SQLException e) {
				// Only SQLException is caught and reported as errorCode "302".
				j.put("errorCode", "302");
				j.put("errorDesc", "Erro: IgrejaHistDAO.desabilitaUltimohistorico()" + e);
				System.out.println("IgrejaHistDAO.desabilitaUltimohistorico()" + e);
			}
			return j;
	}
	
	/**
	 * The form's church plus address and characteristics sequences decide the path: an existing
	 * row is updated through altera, otherwise the current row is closed and a new current row is
	 * inserted.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		IgrejaHistForm igrejaHistForm = (IgrejaHistForm) form;

		if(isEntidadeExiste(igrejaHistForm)){
			// Replacing j with altera's result keeps the shared field and the returned value the
			// same object.
			j = altera(igrejaHistForm);
			
			if(!j.getString("errorCode").equals("0")){
				return j;
			}
			
		} else {
			// Must run before the INSERT; if it fails, the method returns without inserting, so
			// the old current row stays current.
			j = desabilitaUltimoHistorico(igrejaHistForm);
			
			if(!j.getString("errorCode").equals("0")){
				return j;
			} 
		// The new row starts at the database date, has no end date, is flagged current and gets
		// change type '0'.
		sql = "INSERT INTO igreja_hist_iurd"
				+ "\t(cod_pais, cod_estado, cod_regiao, cod_igreja, seq_igreja_ender, seq_igreja_caract, dt_ini_hist, "
				+ " ies_atual, tipo_mudanca)"
				+ " VALUES "
				+ "\t(?, ?, ?, ?,?,?, sysdate , " 
				+ " 'S', '0')";
			try {
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, igrejaHistForm.getCod_pais());
				stmt.setString(2, igrejaHistForm.getCod_estado());
				stmt.setInt(3, igrejaHistForm.getCod_regiao());
				stmt.setString(4, igrejaHistForm.getCod_igreja());
				stmt.setInt(5, igrejaHistForm.getSeq_igreja_ender());
				stmt.setInt(6, igrejaHistForm.getSeq_igreja_caract());

				stmt.execute();
				stmt.close();
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
			} catch (Exception e) {
				j.put("errorCode", "302");
				j.put("errorDesc", "Erro: IgrejaHistDAO.InserirHistoricoIgreja()" + e);
				System.out.println("IgrejaHistDAO.InserirHistoricoIgreja()" + e);
			} 		
		}	
		return j;
	}
		
	/**
	 * Updates the dates and location of the row matching church, address sequence and
	 * characteristics sequence; any number of matching rows are updated.
	 */
	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		IgrejaHistForm igrejaHist = (IgrejaHistForm) form;
		sql = "UPDATE igreja_hist_iurd "
				+ "SET dt_ini_hist = ? ,"
				+ "  dt_fim_hist = ? , cod_pais = ? , cod_estado = ? , cod_regiao = ? " 
				+ " where  cod_igreja = ? and seq_igreja_ender = ? and seq_igreja_caract = ?";
		try {
			Date data = null;
			stmt = connection.prepareStatement(sql);
			if(igrejaHist.getDt_ini_hist() != null){
				data = new Date(igrejaHist.getDt_ini_hist().getTime());
				stmt.setDate(1, data);
			}else{
				// A null start date on the form is written as SQL NULL rather than skipped, so the
				// column is cleared.
				stmt.setNull(1, java.sql.Types.NULL);
			}
			if(igrejaHist.getDt_fim_hist() != null){
				data = new Date(igrejaHist.getDt_fim_hist().getTime());
				stmt.setDate(2, igrejaHist.getDt_fim_hist());
			}else{
				// Same rule for the end date: null on the form clears it, which makes the row
				// count as open for BuscaUltimoHistoricoIgreja.
				stmt.setNull(2, java.sql.Types.NULL);
			}
			stmt.setString(3, igrejaHist.getCod_pais());
			stmt.setString(4, igrejaHist.getCod_estado());
			stmt.setInt(5, igrejaHist.getCod_regiao());
			stmt.setString(6, igrejaHist.getCod_igreja());
			stmt.setInt(7,  igrejaHist.getSeq_igreja_ender());
			stmt.setInt(8,  igrejaHist.getSeq_igreja_caract());
			
			stmt.execute();
			stmt.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: IgrejaHistDAO.AlterarHistoricoIgreja(). Erro de sintaxe");
			System.out.println("IgrejaHistDAO.AlterarHistoricoIgreja()" + e);
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * Reports whether any row exists for the church, address sequence and characteristics sequence
	 * on the form; a query failure is logged and reported as false, which sends insere down the
	 * insert path.
	 */
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		IgrejaHistForm igreja = (IgrejaHistForm) form;
		sql = "select * from igreja_hist_iurd WHERE "
				+ " cod_igreja = ? and seq_igreja_ender = ? and "
				+ " seq_igreja_caract = ?";

		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, igreja.getCod_igreja());
			stmt.setInt(2, igreja.getSeq_igreja_ender());
			stmt.setInt(3, igreja.getSeq_igreja_caract());
			rs = stmt.executeQuery();
			if(rs.next()){
				return true;
			}
			return false;
		} catch (SQLException e) {
			System.out.println("IgrejaHistDAO.isIgreja()" + e);
			return false;
		} finally {
			// Runs after either return, so the statement and result set are closed before the
			// boolean reaches the caller.
			fechaRecursos();
		}
	}

	/**
	 * Closes the shared result set, then the statement; each is checked for null, and a close
	 * failure is only logged, so callers never see it.
	 */
	private void fechaRecursos() {
		try {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		} catch (SQLException e) {
			System.out.println("IgrejaHistDAO.fechaRecursos()" + e);
		}
	}

	@Override
	public Integer geraId() {
		return null;
	}

}
