/*
 * Reads and writes rows of area_iurd, keyed by country, state and area code, and reports each
 * outcome as JSON with errorCode and errorDesc. All methods share the SQL, statement, result set
 * and result fields, so an instance serves one call at a time. The list methods build their SQL
 * from optional filters and must bind parameters in the same order the text was extended. insere
 * first derives the next area code through geraId(form) and stops before the insert when that
 * comes back empty. Errors are caught, printed and reported as code 302 instead of being thrown.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.AreaForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaDAO implements IDAO{

	private Connection connection;
	private String sql;
	private String retorno;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying simplifying = new Simplifying();
	AuditoriaDAO auditoria = new AuditoriaDAO(this.connection);
	/**
	 * Created once and never reset, so keys put or appended by an earlier call on the same
	 * instance are still present in the object a later call returns.
	 */
	JSONObject resultado = new JSONObject();

	public AreaDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	/**
	 * Lists areas of one country and state whose location type has a name in the requested
	 * language, further restricted by a permission clause built for the user and module.
	 */
	public JSONObject listaComLocalEPermissao(AreaForm area) throws JSONException{
		try {
			
			JSONObject jCampos = new JSONObject();
			// Each append adds to a 'campos' array the column names (pais, estado, area) the
			// permission builder may filter on.
			jCampos.append("campos", "pais");
			jCampos.append("campos", "estado");
			jCampos.append("campos", "area");

			// The clause uses the area_iurd. prefix given here and is joined as raw SQL text; an
			// empty string adds no restriction.
			String permissaoLocalidade = new UsuarioSGDAO(connection).montarPermissaoLocalidade(area.getCod_usuario(), area.getCod_language(), area.getCod_modulo(), "area_iurd.", jCampos);
			sql = "SELECT DISTINCT area_iurd.cod_pais, area_iurd.cod_estado, area_iurd.cod_area, area_iurd.den_area, area_iurd.cod_tipo_local, tipo_local_iurd.den_tip_local"
					+ " FROM area_iurd"
					+ " JOIN estados_iurd ON estados_iurd.cod_pais = area_iurd.cod_pais AND estados_iurd.cod_estado = area_iurd.cod_estado"
					+ " JOIN igreja_iurd ON igreja_iurd.cod_pais = estados_iurd.cod_pais AND igreja_iurd.cod_estado = estados_iurd.cod_estado"
					+ " left OUTER JOIN tipo_local_iurd ON tipo_local_iurd.cod_tip_local = area_iurd.cod_tipo_local"
					+ " WHERE area_iurd.cod_pais =? AND area_iurd.cod_estado = ? AND tipo_local_iurd.cod_language =  ?";
			// A type of null or "0" means any type; otherwise the filter is added here and bound
			// as parameter 4 below, so both tests must stay identical.
			if(area.getCod_tipo_local() != null && !(area.getCod_tipo_local().equals("0"))) {
				sql += " and area_iurd.cod_tipo_local = ?";
			}
			if(!(permissaoLocalidade.isEmpty())) {
				sql += " AND " + permissaoLocalidade;
			}	

			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, area.getCod_pais());
			stmt.setString(2, area.getCod_estado());
			stmt.setString(3, area.getCod_language());
			if(area.getCod_tipo_local() != null && !(area.getCod_tipo_local().equals("0"))) {
				stmt.setString(4, area.getCod_tipo_local());
			}
			rs = stmt.executeQuery();	

			resultado.put("errorCode","0");
			resultado.put("errorDesc","Sucesso");

			// Each row becomes one JSON object appended to the 'area' array; with no rows this
			// call adds no 'area' key but still reports success.
			while(rs.next()){
				resultado.append("area", simplifying.toJson(rs));				
			}
			stmt.close();
			rs.close();

			resultado.put("errorCode", "0");
			resultado.put("errorDesc", "Sucesso");
		}catch(Exception e) {
			// Failure stores the number 302, while success stores the string "0", so callers
			// comparing codes must allow for both types.
			resultado.put("errorCode", 302);
			resultado.put("errorDesc", "Erro: AreaDAO.listaComLocalEPermissao(). Erro de Sintexe.");
			System.out.println("AreaDAO.listaComLocalEPermissao()"+e);
		}		
		return resultado;
	}

	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		AreaForm area = (AreaForm) form;
		// The code is taken as max+1 before the insert. If geraId fails it returns "", and no
		// row is inserted.
		area.setCod_area(this.geraId(area));
		if (area.getCod_area() == null || area.getCod_area().isEmpty()) {
			resultado.put("errorCode", 302);
			resultado.put("errorDesc", "Erro: AreaDAO.insere(). Erro de Sintaxe");
			return resultado;
		}
		// The row is keyed by country, state and the generated code; name and location type are
		// stored as given.
		sql = "INSERT INTO area_iurd (cod_pais, cod_estado, cod_area, den_area, cod_tipo_local) VALUES (?,?,?,?,?)";
		try {			
			
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, area.getCod_pais());
			stmt.setString(2, area.getCod_estado());
			stmt.setString(3, area.getCod_area());
			stmt.setString(4, area.getDen_area());
			stmt.setString(5, area.getCod_tipo_local());

			stmt.execute();
			stmt.close();

			resultado.put("errorCode", "0");
			resultado.put("errorDesc", "Sucesso");

		} catch (Exception e) {
			resultado.put("errorCode", 302);
			resultado.put("errorDesc", "Erro: AreaDAO.insere(). Erro de Sintaxe");
			System.out.println("AreaDAO.insere()"+e);
		} finally {
			// Closes the statement on the failure path too; closing an already closed JDBC
			// statement has no effect.
			try { if (stmt != null) stmt.close(); } catch (SQLException ex) {}
		}
		return resultado;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		AreaForm area = (AreaForm) form;		
		try {		
			// Only name and location type change; the three key columns pick the row, and a key
			// with no row updates nothing yet still reports success.
			sql = "UPDATE area_iurd SET den_area = ?, cod_tipo_local = ? where cod_pais = ? and cod_estado = ? and cod_area = ?";
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, area.getDen_area());
			stmt.setString(2, area.getCod_tipo_local());
			stmt.setString(3, area.getCod_pais());
			stmt.setString(4, area.getCod_estado());
			stmt.setString(5, area.getCod_area());
			stmt.execute();
			stmt.close();
			
			resultado.put("errorCode", "0");
			resultado.put("errorDesc", "Sucesso");

		}catch(Exception e) {
			resultado.put("errorCode", 302);
			resultado.put("errorDesc", "Erro: AreaDAO.altera(). Erro de Sintaxe");
			System.out.println("AreaDAO.altera()"+e);
		}	

		return resultado;
	}

	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {

		AreaForm area = (AreaForm) form;
		try {	
			sql = " select cod_pais, cod_estado, cod_area, den_area, cod_tipo_local from area_iurd "
					+ " where cod_pais=? and cod_estado=? and cod_area=?";
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, area.getCod_pais());
			stmt.setString(2, area.getCod_estado());
			stmt.setString(3, area.getCod_area());
			rs = stmt.executeQuery();
			// Only the first matching row is read and stored as a single object under 'area',
			// unlike the arrays built by the list methods; with no match this call sets no 'area'
			// key.
			if(rs.next()){				
				resultado.put("area", simplifying.toJson(rs));		
			}
			stmt.close();
			rs.close();

			resultado.put("errorCode", "0");
			resultado.put("errorDesc", "Sucesso");
		}catch(Exception e) {
			resultado.put("errorCode", 302);
			resultado.put("errorDesc", "Erro: AreaDAO.seleciona(). Erro de Sintaxe.");
			System.out.println("AreaDAO.seleciona()"+e);
		}
		return resultado;
	}

	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		// Lists all areas of one country and state, optionally narrowed by location type; unlike
		// listaComLocalEPermissao it has no language join and no permission clause.
		AreaForm area = (AreaForm) form;		
		try {
			sql = "select cod_pais, cod_estado, cod_area, den_area, cod_tipo_local from area_iurd"
					+ " where cod_pais=? and cod_estado=?";
			// Same null or "0" rule as above; the type is bound as parameter 3 only when this
			// branch added its placeholder.
			if(area.getCod_tipo_local() != null && !(area.getCod_tipo_local().equals("0"))) {
				sql += " and area_iurd.cod_tipo_local = ?";
			}
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, area.getCod_pais());
			stmt.setString(2, area.getCod_estado());
			if(area.getCod_tipo_local() != null && !(area.getCod_tipo_local().equals("0"))) {
				stmt.setString(3, area.getCod_tipo_local());
			}

			rs = stmt.executeQuery();

			while(rs.next()){
				resultado.append("area", simplifying.toJson(rs));	
			}
			stmt.close();
			rs.close();
			resultado.put("errorCode", "0");
			resultado.put("errorDesc", "Sucesso");	
		}catch(Exception e) {
			resultado.put("errorCode", 302);
			resultado.put("errorDesc", "Erro: AreaDAO.listaAreasDoEstado(). Erro de Sintaxe.");
			System.out.println("AreaDAO.listaAreasDoEstado()"+e);
		}		
		return resultado;
	}

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		AreaForm area = (AreaForm) form;
		try {		
			// Deletes by the full key; a key with no row still reports success.
			sql = "DELETE FROM area_iurd WHERE cod_pais = ? and cod_estado = ? and cod_area = ?";
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, area.getCod_pais());
			stmt.setString(2, area.getCod_estado());
			stmt.setString(3, area.getCod_area());
			stmt.execute();
			stmt.close();

			resultado.put("errorCode", "0");
			resultado.put("errorDesc", "Sucesso");

		}catch(Exception e) {
			resultado.put("errorCode", 302);
			resultado.put("errorDesc", "Erro: AreaDAO.exclui(). Erro de Sintaxe");
			System.out.println("AreaDAO.exclui()"+e);
		}	

		return resultado;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException {
		AreaForm areaForm = (AreaForm) form;	
		// Any query error leaves the flag false, so a failed lookup reads the same as a missing
		// area.
		Boolean flag=false;
		sql= "select cod_pais, cod_estado, cod_area, den_area, cod_tipo_local from area_iurd"
				+" WHERE cod_pais = ? AND cod_estado = ? and cod_area = ?";
		try {		
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1,areaForm.getCod_pais());
			stmt.setString(2,areaForm.getCod_estado());
			stmt.setString(3,areaForm.getCod_area());
			rs = stmt.executeQuery();

			if(rs.next()) {
				flag=true;
			}
			stmt.close();
			rs.close();
		} catch (Exception e) {
			System.out.println("AreaDAO.isArea()"+e);
		}
		return flag;
	}

	@Override
	public Integer geraId() {
		return null;
	}

	/**
	 * Takes the highest cod_area within the country and state, adds one and left-pads with zeros
	 * to three characters: a maximum of "007" gives "008", and a state with no areas gives "001"
	 * because nvl turns the missing maximum into 0. Past 999 the code grows to four digits
	 * unpadded, e.g. "1000". Any failure, such as a maximum that does not parse as an integer,
	 * returns "".
	 */
	public String geraId(ActionForm form) {
		AreaForm area = (AreaForm) form;
		retorno = "";
		sql = "SELECT nvl(max(cod_area),0) AS cod_area FROM area_iurd WHERE cod_pais = ? and cod_estado = ?";
		try {
			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, area.getCod_pais());
			stmt.setString(2, area.getCod_estado());
			rs = stmt.executeQuery();
			int n = 0;

			if (rs.next()) {
				n = Integer.parseInt(rs.getString("cod_area").trim());
				String numero = String.valueOf(n + 1).trim();

				// completa com zeros à esquerda até 3 dígitos
				while (numero.length() < 3) {

					numero = "0" + numero;
				}
				retorno = numero;
			}
		} catch (Exception e) {
			System.out.println("AreaDAO.geraCodigo()" + e);
		} finally {
			try { if (rs != null) rs.close(); } catch (SQLException ex) {}
			try { if (stmt != null) stmt.close(); } catch (SQLException ex) {}
		}

		return retorno;
	}
}
