/*
 * Stores and reads a person's consecration record in table pastor_cons_iurd, with one row per
 * cod_pessoa holding the consecration date and the consecrating pastor's code. Writes are gated by
 * UsuarioSGDAO.verificaPermissaoAcesso, and incluirPastorConsagrado acts as an upsert: it checks
 * for an existing row first and hands that case to alterarPastorConsagrado. Results go into the
 * shared JSONObject j, so keys from earlier calls on the same instance remain.
 */
package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.PastorConsForm;
import br.com.dordaRen.Pastor.form.PastorForm;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class PastorConsDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private Simplifying s = new Simplifying();
	private ResultSet rs;

	JSONObject j = new JSONObject();
	
	/**
	 * Holds the last date converted for binding; both write methods reuse it.
	 */
	Date data = null;

	public PastorConsDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
public Boolean isPastorConsagrado(PastorConsForm pastorCons) throws SQLException {
		
		Boolean flag = false;
		
		// Gives true when at least one row exists for the person; a query error is printed and
		// gives false, and the finally block closes the statement either way.
		sql = "SELECT * FROM pastor_cons_iurd WHERE cod_pessoa = ?";
		
		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, pastorCons.getCod_pessoa());
			rs = stmt.executeQuery();
			if (rs.next()) {
				flag =  true;			
			}
		} catch (Exception e) {
			System.out.println("PastorConsDAO.isPastorConsagrado()" + e);
		} finally {
			if (stmt != null) stmt.close();
		}
		return flag;
	}

public JSONObject buscarPastorConsagrado(PastorForm pastorForm) throws JSONException, SQLException {		
	// The left outer join keeps the record even when the consecrating pastor has no matching
	// person, in which case pastor_cons is null; the date comes back as yyyy-mm-dd text.
	sql ="SELECT pastor_cons_iurd.cod_pessoa, to_char(pastor_cons_iurd.dt_cons_pastor,'yyyy-mm-dd') dt_cons_pastor, "
			+ " pastor_cons_iurd.pastor_cons_pastor,pr_lev.nome pastor_cons "
			+ " FROM pastor_cons_iurd left outer JOIN pessoas_iurd pr_lev ON "
			+ "pastor_cons_iurd.pastor_cons_pastor = pr_lev.cod_pessoa WHERE "
			+ "pastor_cons_iurd.cod_pessoa = ?";
	try {             
		stmt = this.connection.prepareStatement(sql);
		stmt.setString(1, pastorForm.getCod_pessoa());
		ResultSet rs = stmt.executeQuery();
		// Only the first row is used; when no row exists j gains no new key, and a successful call
		// sets no errorCode.
		if(rs.next()){
			j.put("dadosEspirituaisPastorConsagrado", s.toJson(rs));
		}               
		stmt.close();
		rs.close();
	} catch (SQLException e) {
		j.put("errorCode","1");
		j.put("errorDesc","Erro: PastorConsDAO.buscarPastorConsagrado()" + e);
		System.out.println("PastorConsDAO.buscarPastorConsagrado()" + e);
	} finally {
		if (stmt != null) stmt.close();
	}
	return j;
}

public JSONObject incluirPastorConsagrado(PastorConsForm pastorCons) throws SQLException, JSONException {
	
	// An existing record turns this call into an update, which runs its own permission check with
	// a different action argument.
	if (isPastorConsagrado(pastorCons)){
		j = this.alterarPastorConsagrado(pastorCons);
		return j;
	}
	
	// The insert runs only when the permission check passes; otherwise j receives errorCode 199.
	if(new UsuarioSGDAO(this.connection).verificaPermissaoAcesso(pastorCons.getCod_usuario(), pastorCons.getCod_language(), Config.COD_MODULO_PASTOR, 15, 2)){	
		try {
			sql = "INSERT INTO pastor_cons_iurd "
					+ "(cod_pessoa, dt_cons_pastor, pastor_cons_pastor)"
					+ " VALUES (?, ?, ?)";
					
			stmt = connection.prepareStatement(sql);
			
			
			stmt.setString(1, pastorCons.getCod_pessoa());
			// A null date is bound as SQL NULL; otherwise the millisecond value is wrapped in a
			// java.sql.Date.
			if(pastorCons.getDt_cons_pastor() != null){
				this.data = new java.sql.Date(pastorCons.getDt_cons_pastor().getTime());
				stmt.setDate(2, this.data);
			} else{
				stmt.setNull(2, java.sql.Types.NULL);
			}
			stmt.setString(3, pastorCons.getPastor_cons_pastor());
			
			stmt.execute();
			stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc",	"Erro: PastorConsDAO.incluirPastorConsagrado()" + e);
			System.out.println("PastorConsDAO.incluirPastorConsagrado()");
		} finally {
			if (stmt != null) stmt.close();
		}
	} else{
		j.put("errorCode", "199");
		j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
		System.out.println("PastorDAO.IncluirPastor(). Usuario SEM permissao para Incluir 'Dados de Consagracao' do Pastor");
	}
	return j;
}

public JSONObject alterarPastorConsagrado(PastorConsForm pastorCons) throws JSONException, SQLException {
	
	if(new UsuarioSGDAO(this.connection).verificaPermissaoAcesso(pastorCons.getCod_usuario(), pastorCons.getCod_language(), Config.COD_MODULO_PASTOR, 15, 3)){	
		try {	
			// Updates by cod_pessoa only; if no row exists nothing changes and success is still
			// reported.
			sql = "UPDATE pastor_cons_iurd SET dt_cons_pastor = ? "
					+ ",pastor_cons_pastor = ? "
					+ "where cod_pessoa = ? ";
			
			stmt = this.connection.prepareStatement(sql);
									
			if(pastorCons.getDt_cons_pastor() != null){
				this.data = new java.sql.Date(pastorCons.getDt_cons_pastor().getTime());
				stmt.setDate(1, this.data);
			} else{
				stmt.setNull(1, java.sql.Types.NULL);
			}
			stmt.setString(2, pastorCons.getPastor_cons_pastor());
			stmt.setString(3, pastorCons.getCod_pessoa());
					
			stmt.execute();
			stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc",	"Erro: PastorConsDAO.alterarPastorConsagrado()" + e);
			System.out.println("PastorConsDAO.alterarPastorConsagrado()");
		} finally {
			if (stmt != null) stmt.close();
		}
	} else{
		j.put("errorCode", "199");
		j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
		System.out.println("PastorDAO.IncluirPastor(). Usuario SEM permissao para Alterar 'Dados de Consagracao' do Pastor");
	}
	return j;
}
}
