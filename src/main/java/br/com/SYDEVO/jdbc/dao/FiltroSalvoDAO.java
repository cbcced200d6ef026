/*
 * Saves, lists and removes named filters in filtro_iurd for a user, module and screen, over a
 * Connection given by the caller. incluirFiltro first asks isFiltro whether a matching filter
 * exists, then takes a new number from gerarSequencial, then inserts. All three share the sql,
 * stmt and rs fields, so these steps run one after another and must not overlap with another call
 * on the same instance. Results go into the shared JSONObject j. isFiltro writes errorCode and
 * errorDesc there too, and incluirFiltro then overwrites them.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.form.FiltroSalvoForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FiltroSalvoDAO {

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	AuditoriaDAO a = new AuditoriaDAO(this.connection);
	JSONObject j = new JSONObject(); // Retorno
	
	public FiltroSalvoDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	/**
	 * A duplicate filter gets errorCode 302 and "Filtro ja existe." and the table is not touched.
	 */
	public JSONObject incluirFiltro(FiltroSalvoForm filtro) throws JSONException {
		if(!isFiltro(filtro)){
			
			// The new number is set on the form before the insert, so the campos text and the
			// caller see the stored value.
			filtro.setSeq_filtro(gerarSequencial(filtro));
			
			this.sql =  "INSERT INTO filtro_iurd "
					+ "(seq_filtro,\tcod_usuario, label, params, cod_modulo, seq_tela) "
					+ "VALUES (?,?,?,?,?,?)";
			
			try {
				this.stmt = connection.prepareStatement(this.sql);
				
				this.stmt.setInt(1, filtro.getSeq_filtro());
				this.stmt.setString(2, filtro.getCod_usuario());
				this.stmt.setString(3, filtro.getLabel());
				this.stmt.setString(4, filtro.getParams());
				this.stmt.setInt(5, filtro.getCod_modulo());
				this.stmt.setInt(6, filtro.getSeq_tela());
				
				this.stmt.execute();
				this.stmt.close();
				
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
				// campos sums up the saved keys and content as text; it is written only on
				// success.
				j.put("campos", "COD_USUARIO: " + filtro.getCod_usuario()
						+ " ; SEQ_FILTRO:" + filtro.getSeq_filtro()
						+ " ; COD_MODULO:" + filtro.getCod_modulo()
						+ " ; LABEL:" + filtro.getLabel()
						+ " ; PARAMS:" + filtro.getParams());
				
			} catch (Exception e) {
				j.put("errorCode", 302);
				j.put("errorDesc", "Erro: FiltroSalvoDAO.incluirFiltro(). Erro de Sintaxe");
				System.out.println("FiltroSalvoDAO.incluirFiltro()" + e);
			}
		}else{
			j.put("errorCode", 302);
			j.put("errorDesc", "Filtro ja existe.");
		}
		return j;
	}

	private boolean isFiltro(FiltroSalvoForm filtro) throws JSONException {

		Boolean flag = false;
		// A filter counts as existing when the same user, module and screen already has one with
		// the same label or the same params, so a new filter must differ in both.
		this.sql =  "SELECT * FROM filtro_iurd where "
						+ "cod_usuario = ? and "
						+ "cod_modulo = ? and "
						+ "seq_tela = ? and "
						+ "(label = ? or params = ?)";
		
		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, filtro.getCod_usuario());
			this.stmt.setInt(2, filtro.getCod_modulo());
			this.stmt.setInt(3, filtro.getSeq_tela());
			this.stmt.setString(4, filtro.getLabel());
			this.stmt.setString(5, filtro.getParams());
			
			this.rs = this.stmt.executeQuery();
			
			if(this.rs.next()){
				flag = true;
			}
			// Closing the statement also closes its current result set under JDBC.
			this.stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: FiltroSalvoDAO.isFiltro(). Erro de Sintaxe");
			System.out.println("FiltroSalvoDAO.isFiltro()" + e);
		}
		return flag;
	}

	/**
	 * Takes the largest seq_filtro in the whole table, not per user, and adds one. nvl turns the
	 * null of an empty table into 1, so the first filter gets 2. A highest value of 41 gives 42,
	 * and a failed query gives 0.
	 */
	public int gerarSequencial(FiltroSalvoForm filtro) {
		
		int retorno = 0;
		
		this.sql = "SELECT nvl(max(seq_filtro),1) seq FROM filtro_iurd";
		
		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.rs = this.stmt.executeQuery();
			
			if(this.rs.next()){
				retorno = this.rs.getInt("seq");
				retorno++;
			}
			this.stmt.close();
		} catch (Exception e) {
			System.out.println("FiltroSalvoDAO.gerarSequencial()" + e);
		}
		
		return retorno;
	}

	/**
	 * The match is on user, sequence and module; seq_tela is not part of it. A delete that matches
	 * no row still reports success.
	 */
	public JSONObject removerFiltro(FiltroSalvoForm filtro) throws JSONException {
		this.sql =  "delete from filtro_iurd where "
					+ "cod_usuario = ? and "
					+ "seq_filtro = ? and "
					+ "cod_modulo = ?";
		
		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, filtro.getCod_usuario());
			this.stmt.setInt(2, filtro.getSeq_filtro());
			this.stmt.setInt(3, filtro.getCod_modulo());
			this.stmt.execute();
			this.stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("campos", "COD_USUARIO: " + filtro.getCod_usuario()
					+ " ; SEQ_FILTRO:" + filtro.getSeq_filtro()
					+ " ; COD_MODULO:" + filtro.getCod_modulo());
			
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: FiltroSalvoDAO.removerFiltro(). Erro de Sintaxe");
			System.out.println("FiltroSalvoDAO.removerFiltro()" + e);
		}
		
		return this.j;
	}

	public JSONObject buscarFiltro(FiltroSalvoForm filtro) throws JSONException {
		
		// Returns every filter of the user in the module, across all screens, one data element per
		// row.
		this.sql = "select * from filtro_iurd where cod_usuario = ? and cod_modulo = ?";
		
		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, filtro.getCod_usuario());
			this.stmt.setInt(2, filtro.getCod_modulo());
			this.rs = this.stmt.executeQuery();
			
			while(this.rs.next()){
				this.j.append("data", this.s.toJson(this.rs));
			}
			this.stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			
		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: FiltroSalvoDAO.buscarFiltro(). Erro de Sintaxe");
			System.out.println("FiltroSalvoDAO.buscarFiltro()" + e);
		}
		
		return j;
	}

}
