/*
 * Reads and writes rows of estados_iurd, each keyed by a country code and a state code, over a
 * JDBC Connection given by the caller. Each operation writes its SQL into the sql field and binds
 * form values to a PreparedStatement. It reports the outcome through the JSONObject j, putting in
 * errorCode, errorDesc and, for reads, the row data. Because j lives as long as the instance, keys
 * written by one call are still there in the object returned by later calls on the same DAO. Most
 * operations catch failures, print them, set errorCode 302 and release the statement and result
 * set through fecha.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.EstadosForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class EstadosDAO implements IDAO {

	private Connection connection;
	/**
	 * Holds the SQL of the operation that ran last; each method overwrites it before preparing.
	 */
	private String sql;
	private String retorno;
	/**
	 * stmt and rs are shared by every method and released by fecha, so two operations must not run
	 * at the same time on one instance.
	 */
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Shared result object. On success errorCode is the String "0"; on failure it is the Integer
	 * 302, so readers must not assume a single type.
	 */
	JSONObject j = new JSONObject(); // Retorno
	
	public EstadosDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Closes the result set before the statement and ignores SQLException from either. JDBC treats
	 * close on an already closed object as a no-op, so fecha can follow an explicit close.
	 */
	private void fecha() {
		try { if (this.rs != null) this.rs.close(); } catch (SQLException e) { }
		try { if (this.stmt != null) this.stmt.close(); } catch (SQLException e) { }
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {

		EstadosForm estado = (EstadosForm) form;
		
		try {
			PaisesDAO paisesDAO = new PaisesDAO(this.connection);
			// A country code that PaisesDAO does not know stops the insert before any SQL runs and
			// returns errorCode "3".
			if(!paisesDAO.isPais(estado.getCod_pais())){
				j.put("errorCode", "3");
				j.put("errorDesc", "Pais nao existe");
				return j;
			}
			
			this.sql = "INSERT INTO estados_iurd(";
			this.sql += "cod_pais,";
			this.sql += "cod_estado,";
			this.sql += "den_estado,";
			this.sql += "den_uf,";
			this.sql += "fuso_horario,";
			this.sql += "cod_ddd) VALUES(?,?,?,?,?,?)";

			this.stmt = connection.prepareStatement(sql);

			this.stmt.setString(1, estado.getCod_pais());
			this.stmt.setString(2, estado.getCod_estado());
			this.stmt.setString(3, estado.getDen_estado());
			this.stmt.setString(4, estado.getDen_uf());
			this.stmt.setString(5, estado.getFuso_horario());
			this.stmt.setString(6, estado.getCod_ddd()); 
			
			this.stmt.execute();
			this.stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// data carries the new state code back to the caller.
			j.put("data", estado.getCod_estado());
			

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadosDAO.insere(). Erro de Sintaxe");
			System.out.println("EstadosDAO.insere()" + e);
			this.fecha();
		}
		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {

		EstadosForm estado = (EstadosForm) form;
		
		try {
			
			// Only the descriptive columns change. cod_pais and cod_estado pick the row and are
			// bound last, as parameters 5 and 6.
			this.sql = "\tUPDATE estados_iurd SET";
			this.sql += "\tden_estado = ?,";
			this.sql += "\tden_uf = ?,";
			this.sql += "\tfuso_horario = ?, cod_ddd = ?";
			this.sql += "WHERE cod_pais = ? AND cod_estado = ?";

			this.stmt = connection.prepareStatement(sql);

			this.stmt.setString(1, estado.getDen_estado());
			this.stmt.setString(2, estado.getDen_uf());
			this.stmt.setString(3, estado.getFuso_horario());
			this.stmt.setString(4, estado.getCod_ddd());
			this.stmt.setString(5, estado.getCod_pais());
			this.stmt.setString(6, estado.getCod_estado());
			
			this.stmt.execute();
			this.stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadosDAO.altera(). Erro de Sintaxe");
			System.out.println("EstadosDAO.altera()" + e);
			this.fecha();
		}
		return j;
	}

	public JSONObject listaComLocalEPermissao(EstadosForm estado)
			throws JSONException {

		try {

			JSONObject jCampos = new JSONObject();
			// append creates an array, so jCampos becomes {"campos":["pais","estado"]}.
			jCampos.append("campos", "pais");
			jCampos.append("campos", "estado");
			
			UsuarioSGDAO usuarioDAO = new UsuarioSGDAO(
					this.connection);
			// The returned filter text is built from the user, language and module on the form,
			// using the column prefix estados_iurd.
			String filtro = usuarioDAO.montarPermissaoLocalidade(estado.getCod_usuario()
					, estado.getCod_language(), estado.getCod_modulo(),"estados_iurd.", jCampos);

			this.sql = "SELECT DISTINCT estados_iurd.cod_pais, estados_iurd.cod_estado, ";
			this.sql += "estados_iurd.den_estado, ";
			this.sql += "estados_iurd.den_uf, estados_iurd.fuso_horario, ";
			this.sql += "estados_iurd.cod_ddd ";
			this.sql += "FROM estados_iurd ";
			// The inner join keeps only states that have at least one igreja_iurd row with the
			// same country and state. DISTINCT collapses the repeats when several such rows match.
			this.sql += "JOIN igreja_iurd ON igreja_iurd.cod_pais = estados_iurd.cod_pais AND igreja_iurd.cod_estado = estados_iurd.cod_estado  ";
			this.sql += "WHERE estados_iurd.cod_pais = ?";
			
			
			// An empty filter leaves only the country condition. Otherwise the filter text is
			// appended to the SQL as is, so it must be a valid boolean expression.
			if(!filtro.isEmpty())
			 this.sql += " AND " + filtro; 
			
			
			this.stmt = this.connection.prepareStatement(this.sql);

			this.stmt.setString(1, estado.getCod_pais());

			this.rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			// append creates the data array on the first row. A country with no matching states
			// therefore gets no data key, unless an earlier call on this instance added one.
			while (rs.next()) {
				j.append("data",  s.toJson(rs));
			}

			this.stmt.close();
			this.rs.close();

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc",
					"Erro: EstadosDAO.listaComLocalEPermissao(). Erro de Sintaxe");
			System.out.println("EstadosDAO.listaComLocalEPermissao()" + e);
			this.fecha();
		}
		return j;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		EstadosForm estado = (EstadosForm) form;
		
		try {

			this.sql = "select cod_pais, cod_estado, den_estado, den_uf, fuso_horario, cod_ddd from estados_iurd ";
			this.sql += "where cod_pais=? and cod_estado=?";

			this.stmt = connection.prepareStatement(sql);
			this.stmt.setString(1, estado.getCod_pais());
			this.stmt.setString(2, estado.getCod_estado());
			this.rs = this.stmt.executeQuery();

			// At most one row matches the pair of codes. When none does, the estado key is not
			// set, yet errorCode is still "0".
			if (this.rs.next()) {
				j.put("estado",  s.toJson(rs));
			}

			this.stmt.close();
			this.rs.close();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadosDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("EstadosDAO.seleciona(). Erro de Sintaxe.");
			this.fecha();
		}
		return j;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {

		EstadosForm estado = (EstadosForm) form;
		
		// Unlike listaComLocalEPermissao, this lists every state of the country, with no join and
		// no permission filter.
		this.sql = "SELECT DISTINCT estados_iurd.cod_pais, estados_iurd.cod_estado, ";
		this.sql += "estados_iurd.den_estado, ";
		this.sql += "estados_iurd.den_uf, estados_iurd.fuso_horario, ";
		this.sql += "estados_iurd.cod_ddd ";
		this.sql += "FROM estados_iurd ";
		this.sql += "WHERE estados_iurd.cod_pais = ?";
		
		try {
			this.stmt = this.connection.prepareStatement(this.sql);

			this.stmt.setString(1, estado.getCod_pais());

			this.rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			while (rs.next()) {
				j.append("data",  s.toJson(rs));
			}

			this.stmt.close();
			this.rs.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadosDAO.listarEstadosDoPais(). Erro de Sintaxe");
			System.out.println("EstadosDAO.listarEstadosDoPais()" + e);
			this.fecha();
		}
		return j;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {

		EstadosForm estado = (EstadosForm) form;
		
		try {

			this.sql  = " DELETE FROM estados_iurd" ;
			this.sql += " WHERE cod_pais = ? AND cod_estado = ?";

			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, estado.getCod_pais());
			this.stmt.setString(2, estado.getCod_estado());
			this.stmt.execute();
			this.stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadosDAO.exclui(). Erro de Sintaxe");
			System.out.println("EstadosDAO.exclui()" + e);
			this.fecha();
		}
		return j;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {

		EstadosForm estado = (EstadosForm) form;
		
		this.sql  = "select cod_pais, cod_estado, den_estado, den_uf, fuso_horario, cod_ddd from estados_iurd ";
		this.sql += "WHERE cod_pais = ? AND cod_estado = ?";
		
		try {

			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, estado.getCod_pais());
			this.stmt.setString(2, estado.getCod_estado());
			this.rs = this.stmt.executeQuery();

			// fecha runs before the early return so the open cursor is released.
			if (this.rs.next()) {
				this.fecha();
				return true;
			}

			this.stmt.close();
			this.rs.close();

		} catch (Exception e) {
			System.out.println("EstadosDAO.isEntidadeExiste()" + e);
			this.fecha();
		}

		// false covers both a missing row and a failed query; callers cannot tell them apart.
		return false;
	}

	/**
	 * Returns the next state code for the form's country as a string padded with zeros to at least
	 * three digits, or an empty string if the query or the number parsing fails. Example: a
	 * highest code of "007" parses to 7, becomes 8 and is padded to "008". With no states, nvl
	 * gives 0, so the result is "001". A highest code of "999" gives "1000", which has four
	 * digits.
	 */
	public String geraId(ActionForm form) {
		
		EstadosForm estado = (EstadosForm) form;
		
		retorno = "";
		
		this.sql  ="SELECT nvl(max(cod_estado),0) AS cod_estado ";
		this.sql +="FROM estados_iurd ";
		this.sql +="WHERE cod_pais = ?";
		
		try {

			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1, estado.getCod_pais());

			this.rs = this.stmt.executeQuery();

			int numero = 0;
			if (this.rs.next()) {
				String atual = this.rs.getString("cod_estado").trim();
				numero = Integer.parseInt(atual);
				numero = numero + 1;

				// zeros is used only for its length, which sets the target width of three.
				String zeros = "000";
				String numFinal = String.valueOf(numero).trim();

				// Completa com zeros a esquerda ate 3 digitos
				while (numFinal.length() < zeros.length()) {
					numFinal = "0" + numFinal;
				}
				retorno = numFinal;
			}
		} catch (Exception e) {
			System.out.println("EstadosDAO.geraCodigo()" + e);
		} finally {
			this.fecha();
		}
		return retorno;
	}

	@Override
	public Integer geraId() {
		return null;
	}


	// Metodo que ira percorrer o Select que ira buscar estado por codigo e CodPais
	public JSONObject buscaEstadoPorCodigo(EstadosForm estado) throws SQLException,
			JSONException {

		try {

			// select * returns every column, and the single matching row goes under data.
			this.sql = "select * from estados_iurd WHERE cod_pais = ? AND cod_estado = ?";

			this.stmt = connection.prepareStatement(this.sql);

			// Seta parametros pesquisados
			this.stmt.setString(1, estado.getCod_pais());
			this.stmt.setString(2, estado.getCod_estado());

			this.rs = this.stmt.executeQuery();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			if(this.rs.next()){
			j.put("data", s.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();

		} catch (Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: EstadosDAO.BuscaEstadoPorCodigo(). Erro de Sintaxe");
			System.out.println("EstadosDAO.BuscaEstadoPorCodigo()" + e);
			// These closes can throw SQLException themselves, which is why the method declares it.
			if (this.stmt != null) this.stmt.close();
			if (this.rs != null) this.rs.close();
		}
		return j;

	}

}
