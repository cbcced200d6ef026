/*
 * Reads, inserts and deletes a person's contact rows in pessoa_cont_iurd, and looks up contact
 * values or user emails for the people in charge of a location. Most methods follow one path: put
 * SQL text into the shared sql field, prepare it into the shared stmt, bind values from a form or
 * a JSONObject, and turn each row of rs into JSON through Simplifying.toJson. Each result is a
 * JSONObject whose errorCode is "0" on success and another code on failure. Rows go under a key
 * that differs by method.
 */
package br.com.dordaRen.Pessoa.jdbc.dao;

import br.com.GarlaLin.Form.FichaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pessoa.form.PessoaContForm;
import br.com.dordaRen.Pessoa.form.PessoasForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PessoaContDAO implements IDAO{

	/**
	 * Set only by the constructor and used by every query. No method here closes it, commits or
	 * rolls back, so inserts and deletes take effect under the connection's own commit setting.
	 */
	private Connection connection;
	/**
	 * sql, stmt and rs are shared by all methods and reassigned by each call, so two calls on one
	 * instance must not run at the same time. BuscaDinamica and listaRelatorioPessoaContato keep
	 * their SQL in a local variable but still use stmt and rs.
	 */
	private String sql;
	private PreparedStatement stmt; 
	private ResultSet rs; 

	/**
	 * Turns the current row of rs into a JSON object. In BuscaDinamica it also builds the WHERE
	 * text and loads the prepared statement from the same JSON.
	 */
	private Simplifying s = new Simplifying();
	/**
	 * Several methods write into this shared object instead of a local one; each of them replaces it
	 * with a new object at the start of the call.
	 */
	JSONObject j = new JSONObject();

	public PessoaContDAO(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Returns type and value of every contact of the person, each appended to a "data" array that
	 * org.json creates on the first append. A person with no contacts therefore yields only
	 * errorCode and errorDesc. On failure errorCode becomes the number 301 rather than a string,
	 * and rows already appended stay in the object.
	 */
	public JSONObject ComparaPessoaCont(PessoasForm pessoas) throws JSONException, SQLException {
		this.sql = "select cod_tip_contato, val_contato from pessoa_cont_iurd WHERE cod_pessoa = ?";

		JSONObject json = new JSONObject();

		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, pessoas.getCod_pessoa());
			this.rs = this.stmt.executeQuery();

			json.put("errorCode", "0");
			json.put("errorDesc", "Sucesso");

			while(this.rs.next()) {
				json.append("data", this.s.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();
		} catch (Exception e) {
			json.put("errorCode", 301);
			json.put("errorDesc", "Erro: PessoaContDAO.ComparaPessoaCont(). Erro de Busca.");
			System.out.println("PessoaContDAO.ComparaPessoaCont()"+e);
		} finally {
			if(this.rs != null) {
				this.rs.close();
			}
			if(this.stmt != null) {
				this.stmt.close();
			}
		}
		return json;
	}

	/**
	 * Returns every column of the person's contacts of type 5, appended under "data", in a local
	 * object rather than the shared j field. Any exception, including a null form value, gives
	 * errorCode "1".
	 */
	public JSONObject BuscarEmailPessoa(PessoaContForm pessoaCont) throws JSONException, SQLException {

		JSONObject j = new JSONObject();

		this.sql = "select * from pessoa_cont_iurd WHERE cod_pessoa = ? and  cod_tip_contato = 5";

		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, pessoaCont.getCod_pessoa());
			this.rs = this.stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			while(this.rs.next()) {
				j.append("data", this.s.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();
		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaContDAO.BuscarEmailPessoa(). Erro de Sintaxe.");
			System.out.println("PessoaContDAO.BuscarEmailPessoa()"+e);
		} 
		return j;
	}

	/**
	 * Looks up one contact by person and sequence number. Only the first row is read, and it is
	 * put under "data" as a single object, not an array. When nothing matches, "data" is absent
	 * while errorCode is still "0".
	 */
	public JSONObject BuscarPessoaContPorSequencial(PessoaContForm pessoaCont) throws JSONException, SQLException {

		this.sql = "select cod_tip_contato, den_contato, val_contato from pessoa_cont_iurd WHERE cod_pessoa = ? and seq_pessoa_cont = ?";
		this.j = new JSONObject();

		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, pessoaCont.getCod_pessoa());
			this.stmt.setInt(2, pessoaCont.getSeq_pessoa_cont());
			this.rs = this.stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			if(this.rs.next()) {
				j.put("data", this.s.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();
		} catch (Exception e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaContDAO.BuscarPessoaContPorSequencial()"+e);
			System.out.println("PessoaContDAO.BuscarPessoaContPorSequencial()"+e);
		} return j;
	}

	/**
	 * Builds a SELECT from optional parts of the form: a JSON array string of column names, a JSON
	 * object string for the WHERE clause, and offset and size strings for paging. Rows go under
	 * "pessoaCont". Only SQLException is caught, so a rejected column name, malformed JSON or a
	 * non-numeric offset or size leaves the method as an exception instead of an errorCode.
	 */
	public JSONObject BuscaDinamica(PessoaContForm pessoaCont) throws JSONException, SQLException {
		this.j = new JSONObject();
		String campos = ""; 
		String where = "";

		JSONArray fieldList = null;
		if(pessoaCont.getFieldList() != null) {
			fieldList = new JSONArray(pessoaCont.getFieldList());
		} 

		if(fieldList != null) {
			// Each name gets the pessoa_cont_iurd. prefix, and a comma follows every name except
			// the last. For ["val_contato","den_contato"], campos becomes
			// "pessoa_cont_iurd.val_contato, pessoa_cont_iurd.den_contato".
			for(int i = 0; i < fieldList.length(); i++) {
				String campo = fieldList.getString(i).toString();
				// nomes de campo são concatenados no SQL, então só identificadores simples são aceitos
				if(!campo.matches("[A-Za-z0-9_]+")) {
					throw new JSONException("Campo inválido: " + campo);
				}
				campos += "pessoa_cont_iurd."+campo;
				if(i < (fieldList.length() - 1)) {
					campos += ", ";
				}
			}
		} else {
			// Without a field list, all columns of the contact type table are selected plus the
			// contact's own columns.
			campos = " tipo_contato_iurd.*, cod_pessoa, den_contato, seq_pessoa_cont, val_contato ";
		}

		// where stays empty when no clause is given, leaving the join unfiltered. The same
		// whereClause string is parsed again before execution and passed to carregaStmt together
		// with the prepared statement.
		if(pessoaCont.getWhereClause() != null) {
			where = this.s.geraClausulaWhere(new JSONObject(pessoaCont.getWhereClause())) ;
		}

		// Paging applies only when both offset and size are set. The query is then wrapped in an
		// outer select over row_number(), numbered in display order (seq_apresentacao, then
		// contact type), and each returned row also carries the linha column.
		String sql = ((pessoaCont.getOffset() != null && pessoaCont.getSize() != null) 
				? "SELECT * FROM ( SELECT row_number() OVER (ORDER BY tipo_contato_iurd.seq_apresentacao, pessoa_cont_iurd.cod_tip_contato) linha, " 
						: "SELECT ") + campos + " FROM pessoa_cont_iurd "
						+ " INNER JOIN tipo_contato_iurd ON tipo_contato_iurd.cod_tip_contato = pessoa_cont_iurd.cod_tip_contato "
						+ where;

		if(pessoaCont.getOffset() != null && pessoaCont.getSize() != null) {
			// offset counts from zero and linha from 1, hence the +1: offset 20 and size 10 give
			// linha BETWEEN 21 AND 30. Both are parsed before the try block, so a non-numeric
			// value throws NumberFormatException out of the method.
			int skip = (Integer.parseInt(pessoaCont.getOffset()) + 1);
			int limit = Integer.parseInt(pessoaCont.getOffset()) + Integer.parseInt(pessoaCont.getSize());
			sql = sql + " ) WHERE linha BETWEEN "+skip+" AND "+limit;
		} else {
			// Without paging, the ORDER BY goes on the plain query instead.
			sql = sql + " ORDER BY tipo_contato_iurd.seq_apresentacao, pessoa_cont_iurd.cod_tip_contato";
		}

		try {
			this.stmt = connection.prepareStatement(sql);
			if(pessoaCont.getWhereClause() != null) {
				this.s.carregaStmt(new JSONObject(pessoaCont.getWhereClause()), this.stmt);
			}

			this.rs = this.stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			while(this.rs.next()) {
				j.append("pessoaCont", this.s.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();

		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: PessoaContDAO.BuscaDinamica()"+e);
			System.out.println("PessoaContDAO.BuscaDinamica()"+e);

		} return j;
	}

	/**
	 * Returns distinct val_contato values of type 5 for rows of pastor_igreja_iurd with ies_atual
	 * 'S' and cod_posicao_pastor 1. The int parameter does two jobs: it is bound to
	 * cod_cond_pastor, and it picks which location filters are appended. The second switch must
	 * bind exactly the placeholders the first one added. For 3, the SQL ends with cod_pais = ? AND
	 * cod_estado = ?, and parameters 1 to 3 get 3, local's cod_pais and local's cod_estado. Any
	 * value other than 2, 3 or 4 adds no location filter.
	 */
	public JSONObject buscaMailPastorResponsavel(JSONObject local, int cod_posicao_pastor_responsavel) throws JSONException {
		//cod_posicao_pastor = 1 é responsável
		this.j = new JSONObject();

		try {
			this.sql = "SELECT DISTINCT pc.val_contato "
					+ "FROM pastor_igreja_iurd p " 
					+ " left OUTER JOIN pessoa_cont_iurd pc ON pc.cod_pessoa = p.cod_pessoa AND pc.cod_tip_contato = 5 "
					+ "WHERE ies_atual = 'S' " 
					+ " AND cod_posicao_pastor = 1 " // cod_posicao_pastor = 1 retorna o responsável
					+ " AND cod_cond_pastor = ? " // Pastor
					+ " AND pc.val_contato IS NOT null ";

			//1-Igreja, 2-País, 3-Estado, 4-Região 
			switch(cod_posicao_pastor_responsavel) {
			case 2: // pais 
				this.sql += "AND cod_pais = ?";
				break;

			case 3: // estado
				this.sql += "AND (cod_pais = ? AND cod_estado = ?) ";
				break;

			case 4: // regiao
				this.sql += " AND (cod_pais = ? AND cod_estado = ? AND cod_regiao = ?)";
				break;
			}

			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setInt(1, cod_posicao_pastor_responsavel);

			//1-Igreja, 2-País, 3-Estado, 4-Região 
			switch(cod_posicao_pastor_responsavel) {
			case 2: // pais 
				// JSONObject.getString throws JSONException when the key is missing. The catch
				// turns that into errorCode 302, the same as a SQL failure.
				this.stmt.setString(2, local.getString("cod_pais"));
				break;

			case 3: // estado
				this.stmt.setString(2, local.getString("cod_pais"));
				this.stmt.setString(3, local.getString("cod_estado"));
				break;

			case 4: // regiao
				this.stmt.setString(2, local.getString("cod_pais"));
				this.stmt.setString(3, local.getString("cod_estado"));
				this.stmt.setString(4, local.getString("cod_regiao"));
				break;
			}
			this.rs = this.stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			while(this.rs.next()) {
				j.append("data", this.s.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();
		}catch(Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PessoaContDAO.buscaMailPastorResponsavel(). Erro de Sintaxe");
			System.out.println("PessoaContDAO.buscaMailPastorResponsavel()"+e);
		}return j;
	}

	/**
	 * Same query shape over obreiro_igreja_iurd, with the parameter bound to cod_cond_obreiro and
	 * choosing the country, state or region filter. The left outer join combined with
	 * pc.val_contato IS NOT null keeps only persons that have a type 5 contact.
	 */
	public JSONObject buscaMailObreiroResponsavel(JSONObject local, int cod_posicao_obreiro_responsavel) throws JSONException {
		//cod_posicao_obreiro = 1 é responsável
		this.j = new JSONObject();
		try {
			this.sql = "SELECT DISTINCT pc.val_contato "
					+ "FROM obreiro_igreja_iurd p " 
					+ " left OUTER JOIN pessoa_cont_iurd pc ON pc.cod_pessoa = p.cod_pessoa AND pc.cod_tip_contato = 5 "
					+ "WHERE ies_atual = 'S' " 
					+ " AND cod_posicao_obreiro = 1 " //Código do obreiro responsavel
					+ " AND cod_cond_obreiro = ? "
					+ " AND pc.val_contato IS NOT null ";

			//1-Igreja, 2-País, 3-Estado, 4-Região 
			switch(cod_posicao_obreiro_responsavel) {
			case 2: // pais 
				this.sql += "AND cod_pais = ?";
				break;

			case 3: // estado
				this.sql += "AND (cod_pais = ? AND cod_estado = ?) ";
				break;

			case 4: // regiao
				this.sql += " AND (cod_pais = ? AND cod_estado = ? AND cod_regiao = ?)";
				break;
			}

			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setInt(1, cod_posicao_obreiro_responsavel);

			//1-Igreja, 2-País, 3-Estado, 4-Região 
			switch(cod_posicao_obreiro_responsavel) {
			case 2: // pais 
				this.stmt.setString(2, local.getString("cod_pais"));
				break;

			case 3: // estado
				this.stmt.setString(2, local.getString("cod_pais"));
				this.stmt.setString(3, local.getString("cod_estado"));
				break;

			case 4: // regiao
				this.stmt.setString(2, local.getString("cod_pais"));
				this.stmt.setString(3, local.getString("cod_estado"));
				this.stmt.setString(4, local.getString("cod_regiao"));

				break;
			}
			this.rs = this.stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			while(this.rs.next()) {
				j.append("data", this.s.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();
		}catch(Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PessoaContDAO.buscaMailObreiroResponsavel(). Erro de Sintaxe");
			System.out.println("PessoaContDAO.buscaMailObreiroResponsavel()."+e);
		}return j;
	}

	/**
	 * Member variant over membro_igreja_iurd, binding the parameter to cod_cond_membro. A
	 * placeholder added by the first switch without a matching setString in the second makes
	 * execution fail, which returns errorCode 302.
	 */
	public JSONObject buscaMailMembroResponsavel(JSONObject local, int cod_posicao_membro_responsavel) throws JSONException {
		//cod_posicao_membro = 1 é responsável
		this.j = new JSONObject();

		try {
			this.sql = "SELECT DISTINCT pc.val_contato "
					+ "FROM membro_igreja_iurd p " 
					+ " left OUTER JOIN pessoa_cont_iurd pc ON pc.cod_pessoa = p.cod_pessoa AND pc.cod_tip_contato = 5 "
					+ "WHERE ies_atual = 'S' " 
					+ " AND cod_posicao_membro = 1 " //Código do membro responsavel
					+ " AND cod_cond_membro = ? "
					+ " AND pc.val_contato IS NOT null ";

			//1-Igreja, 2-País, 3-Estado, 4-Região 
			switch(cod_posicao_membro_responsavel) {
			case 2: // pais 
				this.sql += "AND cod_pais = ?";
				break;

			case 3: // estado
				this.sql += "AND (cod_pais = ? AND cod_estado = ?) ";
				break;

			case 4: // regiao
				this.sql += " AND (cod_pais = ? AND cod_estado = ? AND cod_regiao = ?)";
				break;
			}

			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setInt(1, cod_posicao_membro_responsavel);

			//1-Igreja, 2-País, 3-Estado, 4-Região 
			switch(cod_posicao_membro_responsavel) {
			case 2: // pais 
				this.stmt.setString(2, local.getString("cod_pais"));
				break;

			case 3: // estado
				this.stmt.setString(2, local.getString("cod_pais"));
				this.stmt.setString(3, local.getString("cod_estado"));
				break;

			case 4: // regiao
				this.stmt.setString(2, local.getString("cod_pais"));
				this.stmt.setString(3, local.getString("cod_estado"));
				this.stmt.setString(4, local.getString("cod_regiao"));
				break;
			}
			this.rs = this.stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			while(this.rs.next()) {
				j.append("data", this.s.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();
		}catch(Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PessoaContDAO.buscaMailMembroResponsavel(). Erro de Sintaxe");
			System.out.println("PessoaContDAO.buscaMailMembroResponsavel()"+e);
		}return j;
	}

	/**
	 * Returns distinct emails of active users whose profile has module 7 in group cod_grupo and
	 * whose scope covers the location. A user matches when marked world-wide, when at country
	 * level with no state, or when country and state, country, state and region, or all four codes
	 * including church match local. All four keys are read unconditionally, so local must carry
	 * cod_pais, cod_estado, cod_regiao and cod_igreja, or the call ends with errorCode 302.
	 */
	public JSONObject buscaMailUsuarioResponsavel(JSONObject local, int cod_grupo) throws JSONException {

		JSONObject j = new JSONObject();

		try {
			this.sql = "SELECT distinct u.email FROM usuarios_iurd u "
					+ " JOIN usuario_perfil_iurd up ON u.cod_usuario = up.cod_usuario "
					+ " JOIN perfil_iurd p ON up.cod_perfil = p.cod_perfil "

					+ " JOIN perfil_modulo_iurd pm ON pm.cod_perfil = p.cod_perfil AND pm.cod_modulo = 7 AND pm.cod_grupo = ? "

					+ " WHERE u.ies_ativo = 'S' AND u.email IS NOT null "

					+ " AND (up.ies_mundial = 'S'"
					+ "\t\tOR (up.cod_pais = ? AND up.cod_estado IS NULL) "

					+ "\tOR (up.cod_pais = ? AND up.cod_estado = ?) "

					+ "\tOR (up.cod_pais = ? AND up.cod_estado = ? AND up.cod_regiao = ?)"

					+ "\t\tOR (up.cod_pais = ? AND up.cod_estado = ? AND up.cod_regiao = ? AND up.cod_igreja = ?)"
					+ ")";

			this.stmt = connection.prepareStatement(this.sql);

			// Placeholders are numbered in text order: 1 is the group, 2 the country-only test, 3
			// and 4 the state test, 5 to 7 the region test and 8 to 11 the church test. That is
			// why cod_pais is bound four times.
			this.stmt.setInt(1, cod_grupo);

			this.stmt.setString(2, local.getString("cod_pais"));

			this.stmt.setString(3, local.getString("cod_pais"));
			this.stmt.setString(4, local.getString("cod_estado"));

			this.stmt.setString(5, local.getString("cod_pais"));
			this.stmt.setString(6, local.getString("cod_estado"));
			this.stmt.setString(7, local.getString("cod_regiao"));

			this.stmt.setString(8, local.getString("cod_pais"));
			this.stmt.setString(9, local.getString("cod_estado"));
			this.stmt.setString(10, local.getString("cod_regiao"));
			this.stmt.setString(11, local.getString("cod_igreja"));

			this.rs = this.stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

			while(this.rs.next()) {
				j.append("data", this.s.toJson(this.rs));
			}
			this.stmt.close();
			this.rs.close();
		}catch(Exception e) {
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: PessoaContDAO.buscaMailUsuarioResponsavel(). Erro de Sintaxe");
			System.out.println("PessoaContDAO.buscaMailUsuarioResponsavel()"+e);
		}return j;
	}

	/**
	 * Builds one FichaForm per contact of the person, holding the type description in cod_language
	 * and the contact value. Returns an empty list when there are none. Any failure is logged and
	 * rethrown wrapped in SQLException after finally closes rs and stmt.
	 */
	public List<FichaForm> listaRelatorioPessoaContato(String cod_pessoa, String cod_language, String caminho) throws SQLException, JSONException {
		System.out.println("Contato");
		List<FichaForm> lista = new ArrayList<>();


		try {	
			String sql = "SELECT den_tip_contato , val_contato FROM pessoa_cont_iurd "
					+ "INNER JOIN tipo_contato_iurd ON pessoa_cont_iurd.cod_tip_contato = tipo_contato_iurd.cod_tip_contato "
					+ "WHERE  cod_pessoa = ? ANd cod_language=?";

			stmt = this.connection.prepareStatement(sql);
			stmt.setString(1, cod_pessoa);
			stmt.setString(2, cod_language);
			rs = stmt.executeQuery();

			while(rs.next()) {
				FichaForm  fichaForm = new FichaForm();

				
					fichaForm.setDen_tip_contato(rs.getString("den_tip_contato"));
					fichaForm.setVal_contato(rs.getString("val_contato"));
					

				lista.add(fichaForm);
			}
		} catch(Exception e) {
			System.out.println("PessoaContDAO.listaRelatorioPessoaContato()"+ e);
			throw new SQLException(e);
		} finally {
			if(rs != null) {
				rs.close();
			}
			if(stmt != null) {
				stmt.close();
			}
		}
		return lista;
		
	}
	
	/**
	 * Inserts one contact using the sequence number already set in the form, for example by
	 * geraId(ActionForm). Failures such as a sequence the table rejects return errorCode "1"
	 * without "data". The SQL lower() stores the value lowercased. The cast runs outside the try,
	 * so a form that is not a PessoaContForm throws ClassCastException.
	 */
	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		PessoaContForm pessoa = (PessoaContForm) form;
		this.sql = "INSERT INTO pessoa_cont_iurd(cod_pessoa,seq_pessoa_cont,cod_tip_contato,val_contato) VALUES (?,?,?, lower(?))";
		this.j = new JSONObject();

		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, pessoa.getCod_pessoa());
			this.stmt.setInt(2, pessoa.getSeq_pessoa_cont());
			this.stmt.setInt(3, pessoa.getCod_tip_contato());
			this.stmt.setString(4, pessoa.getVal_contato());
			this.stmt.execute();
			this.stmt.close();

			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");
			j.put("data", pessoa.getSeq_pessoa_cont()); //Em caso de sucesso retorna o sequencial incluso

		} catch (Exception e) {
			this.j.put("errorCode", "1");
			this.j.put("errorDesc", "Erro: PessoaContDAO.Insere()"+e);
			System.out.println("PessoaContDAO.Insere()"+e);
		}

		return j;
	}

	@Override
	public JSONObject altera(ActionForm form) throws JSONException {
		return null;
	}

	/**
	 * Expects a PessoasForm and lists all contacts of the person under "Contatos", with no join
	 * and no ORDER BY.
	 */
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		this.sql = "select seq_pessoa_cont, cod_tip_contato, val_contato, den_contato from pessoa_cont_iurd WHERE cod_pessoa = ?";
		this.j = new JSONObject();

		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, pessoa.getCod_pessoa());

			this.rs = this.stmt.executeQuery();

			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");

			while(this.rs.next()) {
				this.j.append("Contatos", this.s.toJson(rs));
			}
			this.stmt.close();
			this.rs.close();
		} catch (Exception e) {
			this.j.put("errorCode", "1");
			this.j.put("errorDesc", "Erro: PessoaContDAO.Seleciona()"+e);
			System.out.println("PessoaContDAO.Seleciona()"+e);
		}
		return j;
	}

	/**
	 * Like seleciona but takes a PessoaContForm. It joins the type table so only types in the
	 * form's language appear, orders by display sequence then type code, and reports failures as
	 * errorCode 302.
	 */
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		this.j = new JSONObject();

		PessoaContForm pessoa = (PessoaContForm) form;
		this.sql = "select seq_pessoa_cont, pessoa_cont_iurd.cod_tip_contato, val_contato, den_contato from pessoa_cont_iurd "
				+ " INNER JOIN tipo_contato_iurd ON tipo_contato_iurd.cod_tip_contato = pessoa_cont_iurd.cod_tip_contato "
				+ " WHERE cod_pessoa = ? AND cod_language = ? ORDER BY tipo_contato_iurd.seq_apresentacao, pessoa_cont_iurd.cod_tip_contato";

		try {
			this.stmt = connection.prepareStatement(this.sql);
			this.stmt.setString(1, pessoa.getCod_pessoa());
			this.stmt.setString(2, pessoa.getCod_language());

			this.rs = this.stmt.executeQuery();

			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");

			while(this.rs.next()) {
				this.j.append("Contatos", this.s.toJson(rs));
			}
			this.stmt.close();
			this.rs.close();
		} catch (Exception e) {
			this.j.put("errorCode", 302);
			this.j.put("errorDesc", "Erro: PessoaContDAO.Filtra(). Erro de sintaxe.");
			System.out.println("PessoaContDAO.Filtra()"+e);
		} return j;
	}

	/**
	 * Deletes every contact of the person in one statement, not a single sequence. A person with
	 * no contacts still gets errorCode "0".
	 */
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		PessoasForm pessoa = (PessoasForm) form;
		this.sql = "DELETE FROM pessoa_cont_iurd WHERE cod_pessoa = ? ";
		this.j = new JSONObject();

		try {
			this.stmt= connection.prepareStatement(this.sql);
			this.stmt.setString(1, pessoa.getCod_pessoa());
			this.stmt.execute();
			this.stmt.close();

			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");
		} catch (Exception e) {
			this.j.put("errorCode", "1");
			this.j.put("errorDesc", "Erro: PessoaContDAO.Exclui()"+e);
			System.out.println("PessoaContDAO.Exclui()"+e);
		}
		return j;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException{
		return false;
	}

	/**
	 * Returns the highest existing sequence of the person plus 1: sequences 1, 2 and 5 give 6. nvl
	 * turns the max of a person with no contacts into 0, giving 1. If the query fails, n stays 0,
	 * so the result is also 1 and the error shows only in the log.
	 */
	public Integer geraId(ActionForm form) {
		PessoaContForm pessoa = (PessoaContForm) form;
		int n = 0;

		sql = "SELECT nvl(max(seq_pessoa_cont),0) AS seq_pessoa_cont FROM pessoa_cont_iurd WHERE cod_pessoa = ?";
		try {
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, pessoa.getCod_pessoa());

			rs = stmt.executeQuery();

			if(rs.next()) {
				n = Integer.parseInt(rs.getString("seq_pessoa_cont").trim());
			}

			stmt.close();
		} catch (Exception e) {
			System.out.println("PessoaContDAO.isEntidadeExiste()"+e);
		}
		return n + 1;
	}

	@Override
	public Integer geraId() {
		return null;
	}
}
