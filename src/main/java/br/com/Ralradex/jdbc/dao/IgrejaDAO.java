/*
 * Reads and writes church location records in igreja_iurd and its lookup tables over a JDBC
 * connection supplied by the caller. Outcomes come back as JSONObjects carrying errorCode and
 * errorDesc, and most SQL errors are caught rather than thrown. Filtering builds its SQL in
 * montaQueryFiltra, and filtra and qtdIgrejas bind the form's JSON where clause in the same key
 * order. Inserts take a new code from geraId, and incluirIgreja hands over to altera when
 * isEntidadeExiste finds the code. Several methods share the instance fields sql, stmt, rs and j,
 * so calls on one instance must not overlap, and keys written into j persist between calls.
 */
package br.com.Ralradex.jdbc.dao;

import br.com.Ralradex.form.IgrejaForm;
import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.PastorForm;
import br.com.dordaRen.Pastor.jdbc.dao.PastorDAO;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the IDAO contract through insere, altera, seleciona, filtra, exclui, isEntidadeExiste
 * and geraId, and adds church-specific searches; exclui and the no-argument geraId return null.
 */
public class IgrejaDAO implements IDAO 
													
{

	/**
	 * The connection is owned by the caller; no method here closes it, only the statements and
	 * result sets opened on it.
	 */
	private Connection connection; // Conexao de entrada
	private String sql; // Query do SQL
	/**
	 * Holds the zero-padded sequence built by geraId(IgrejaForm); it is reset to "" at the start
	 * of each call, so a lookup that finds no row returns an empty string.
	 */
	private String retorno; // Informacoes OUT
	private PreparedStatement stmt;
	private ResultSet rs;
	/**
	 * Helper that turns result rows into JSON with toJson, builds dynamic SQL and binds
	 * where-clause values.
	 */
	private Simplifying s = new Simplifying();
	/**
	 * Shared result object: methods that write here instead of into a local JSONObject add keys to
	 * the same instance, so append-based keys such as igreja, data or igrejas keep growing across
	 * calls on one DAO.
	 */
	JSONObject j = new JSONObject();

	public IgrejaDAO(Connection connection) 
	{
		this.connection = connection; // Treatment conexao
	}
	

/**
	Busca dinamica na tabela igreja_iurd conforme campos, filtros, ordenacao e paginacao do form.
*/
public JSONObject BuscaDinamica(IgrejaForm igreja) throws JSONException
{
	
	JSONArray fieldsList = null;
	JSONObject filterClause = null;
	JSONArray orderClause = null;

	// Each of the three JSON inputs is optional; a null form value passes null to geraSQLDinamico
	// for that argument.
	if (igreja.getFieldList() != null)
	{
		fieldsList = new JSONArray(igreja.getFieldList());
	}

	if (igreja.getWhereClause() != null)
	{
		filterClause = new JSONObject(igreja.getWhereClause());
	}

	if (igreja.getOrderClause() != null)
	{
		orderClause = new JSONArray(igreja.getOrderClause());
	}

	// This local sql hides the sql field, so the shared query text is left untouched; offset and
	// size are passed as the form's strings.
	String sql = s.geraSQLDinamico("igreja_iurd", fieldsList, filterClause, orderClause, igreja.getOffset(), igreja.getSize());

	try
	{
		stmt = connection.prepareStatement(sql);
		// Binds the where-clause values in the order carregaStmt reads them, which has to match
		// the placeholders geraSQLDinamico wrote for the same filter.
		s.carregaStmt(new JSONObject(igreja.getWhereClause()), stmt);
		rs = stmt.executeQuery();
		j.put("errorCode", "0");
		j.put("errorDesc", "Sucesso");
		while (rs.next())
		{
			// Each row becomes one element of the igreja array; with no rows the key is absent and
			// only the success codes are set.
			j.append("igreja", s.toJson(rs));
		}
		stmt.close();
		rs.close();
	}
	catch (SQLException e)
	{
		// Only SQLException is caught here; JSON parse errors from the form strings propagate as
		// JSONException.
		j.put("errorCode", "1");
		j.put("errorDesc", "Erro: IgrejaDAO.BuscaDinamica()" + e);
		System.out.println("IgrejaDAO.BuscaDinamica()" + e);
	}
	
	return j;
	
}
	
	public JSONObject incluirIgreja(IgrejaForm igreja) throws ParseException, JSONException, SQLException, FileNotFoundException, UnsupportedEncodingException 
	{

		// Acts as an upsert: an existing cod_igreja is updated through altera, and that path makes
		// no permission check and no audit entry.
		if (isEntidadeExiste(igreja)) 
		{
			j = altera(igreja);
		} 

		else 
		{
			
			
			UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO (connection);	        			
			// Insertion is refused only when both checks fail; passing either permission lookup
			// lets the insert run, and the numeric arguments go to verificaPermissaoAcesso
			// unchanged.
			if(!usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language() , 6 , 1, 2) && 
			   !usuarioSGDAO.verificaPermissaoAcesso(igreja.getCod_usuario(), igreja.getCod_language() , 8 , 1, 2))
			{
				 j.put("errorCode", "199");
				 j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
				 System.out.println("UsuarioSGDAO.inserirUsuario(). Usuario SEM permissao para Incluir ");		 				 
			}
			else			
			{
			// Two steps: geraId returns the next six-digit sequence for the country and state, and
			// the next line prefixes it with cod_pais and cod_estado to form the stored code. For
			// example, sequence "000042" becomes prefix + "000042".
			igreja.setCod_igreja(geraId(igreja)); // Set ID Igreja
			igreja.setCod_igreja(igreja.getCod_pais() + igreja.getCod_estado() + igreja.getCod_igreja()); 
			// New locations are always inserted with bloqueada = 'S'.
			Date data = null;
			sql = "insert into igreja_iurd (cod_pais, cod_estado, cod_regiao, cod_igreja, den_igreja, dt_ini_igreja, dt_fim_igreja, cod_empresa, bloqueada) values (?, ?, ?, ?, ?, ?, ?, ?, 'S')";

			try 
			{
				stmt = connection.prepareStatement(sql);

				stmt.setString(1, igreja.getCod_pais());
				stmt.setString(2, igreja.getCod_estado());
				stmt.setInt(3, igreja.getCod_regiao());
				stmt.setString(4, igreja.getCod_igreja());
				stmt.setString(5, igreja.getDen_igreja());


				if (igreja.getDt_ini_igreja() != null) 
				{
					data = new java.sql.Date(igreja.getDt_ini_igreja().getTime());
					stmt.setDate(6, data);
				} 
				else
				{
					// Type code 0 is java.sql.Types.NULL, so a missing start date is stored as
					// NULL.
					stmt.setNull(6, 0);
				}

				if (igreja.getDt_fim_igreja() != null) 
				{
					data = new java.sql.Date(igreja.getDt_fim_igreja().getTime());
					stmt.setDate(7, igreja.getDt_fim_igreja());
				} 
				else 
				{
					stmt.setNull(7, 0);
				}
				
				stmt.setString(8, igreja.getCod_empresa());

				stmt.execute();
				stmt.close();

				// The audit entry records the generated code and the name; modulo and
				// modulo_auditoria both take the form's modulo_auditoria value, and the entry is
				// appended to an auditoria array in j.
				JSONObject jAuditoria = new JSONObject();
				jAuditoria.put("cod_pais", igreja.getCod_pais());
				jAuditoria.put("cod_estado", igreja.getCod_estado());
				jAuditoria.put("cod_regiao", igreja.getCod_regiao());
				jAuditoria.put("cod_igreja", igreja.getCod_igreja());
				jAuditoria.put("modulo", igreja.getModulo_auditoria());
				jAuditoria.put("modulo_auditoria", igreja.getModulo_auditoria());
				jAuditoria.put("endereco_ip", igreja.getEndereco_ip());
				jAuditoria.put("cod_usuario", igreja.getCod_usuario());
				jAuditoria.put("texto_auditoria", "REALIZADA A OPERACAO DE INCLUSAO DE LOCAL.");
				jAuditoria.put("campos", "COD_IGREJA: " + igreja.getCod_igreja() + "; DESCRICAO DO LOCAL: " + igreja.getDen_igreja());
				j.append("auditoria", jAuditoria);

				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
				// codigoLocal returns the generated code so the caller can refer to the new row.
				j.put("codigoLocal", igreja.getCod_igreja());

			}
			catch (SQLException e) 
			{
				j.put("errorCode", "302");
				j.put("errorDesc", "Erro: IgrejaDAO.IncluirIgreja() . Erro de sintaxe");
				System.out.println("IgrejaDAO.IncluirIgreja()" + e);
			}
		}
	}

		return j;	
	}
	
	/**
	 * Retorna o responsavel pela Igreja, por posicao pastor (geralmente o titular)
	 * @param igreja
	 * @return
	 * @throws JSONException 
	 */
	public JSONObject buscaResponsavelLocalNew(IgrejaForm igreja) throws JSONException { 
		
		// Uses a fresh JSONObject, so unlike methods that write to the shared j, keys from earlier
		// calls never appear in this result.
		JSONObject json = new JSONObject();
		
		
		try 
		{
										
			//Chama o JSON de Pastor
			PastorDAO dao 	   = new PastorDAO(connection);	
			// Builds a pastor filter form and hands the query to PastorDAO.filtrarPastor, copying
			// the user and language so that DAO runs under the same caller context.
			PastorForm pastor  = new PastorForm();
			
			pastor.setCod_usuario(igreja.getCod_usuario());
			pastor.setCod_language(igreja.getCod_language());
			
			//Busca por igreja e posicao 1
			JSONObject jWhereClause = new JSONObject();
			jWhereClause.put("vw_pastor.cod_igreja", 		igreja.getCod_igreja());
			// Filters on this church and pastor position 1, with rows ordered by cod_cond_pastor.
			jWhereClause.put("vw_pastor.cod_pastor_posicao",    1);
			
			pastor.setWhereClause		(jWhereClause.toString());
			pastor.setFieldList			(new JSONArray("[*]").toString());
			pastor.setOrderClause		(new JSONArray("[\"vw_pastor.cod_cond_pastor\"]").toString());	
			
			//Format
			JSONObject filtrarPastor = dao.filtrarPastor(pastor, false);								
			// responsavelLocal is set only when the pastor search returned pastorItem; an empty
			// search still reports success.
			if(!filtrarPastor.isNull("pastorItem")) { json.put("responsavelLocal", filtrarPastor.getJSONArray("pastorItem")); }
			
			json.put("errorCode", "0");
			json.put("errorDesc", "Sucesso");
			
		} 
		catch (SQLException e) 
		{
			System.out.println("IgrejaDAO.buscaResponsavelLocalNew()." + e);
			json.put("errorCode", 301);
			json.put("errorDesc", "IgrejaDAO.buscaResponsavelLocalNew(). Erro na busca dos responsaveis do local");
		}
		
		return json;
							
	}	
	
	
	public JSONObject buscaResponsavelLocal(IgrejaForm igreja) throws SQLException, JSONException {
		
		//Verificando a Query no Banco de dados	
		String order = "ORDER  BY pastor_igreja_iurd.cod_cond_pastor";
		JSONObject jsonObject = new JSONObject();
		
		// When both offset and size are set, the query is wrapped in a row_number window ordered
		// by cod_cond_pastor so that one page can be cut out by row number. Otherwise a plain
		// SELECT is used, with the ORDER BY appended at the end.
		sql  = (igreja.getOffset() != null && igreja.getSize() != null ? "SELECT * FROM ( SELECT row_number() OVER ("+order+") linha, " : "SELECT ");
		sql += "     pessoas_iurd.cod_pessoa,";
		sql += "     pessoas_iurd.nome,";
		sql += "     pastor_igreja_iurd.cod_posicao_pastor, ";
		sql += "     pastor_cond_iurd.den_cond_pastor,";
		sql += "     pastor_casam_iurd.cod_conjuge ,";
		sql += "     conj.nome nome_conj,";
		sql += "     igreja_iurd.den_igreja, ";
		sql += "		pastor_igreja_iurd.cod_pais, ";
		sql += " 	pastor_igreja_iurd.cod_estado, ";
		sql += "		pastor_igreja_iurd.cod_regiao, ";
		sql += "		pastor_igreja_iurd.cod_igreja   ";
		sql += " FROM   igreja_iurd";     
		sql += "       LEFT OUTER JOIN pastor_igreja_iurd";
		sql += "                    ON pastor_igreja_iurd.cod_igreja = igreja_iurd.cod_igreja";
		// Only current assignments (ies_atual = 'S') are joined, and positions 3, 4 and 5 are left
		// out.
		sql += "                       AND pastor_igreja_iurd.ies_atual = 'S'";
		sql += "                       AND pastor_igreja_iurd.cod_posicao_pastor NOT IN ( 4, 5,3 )  ";
		// This inner join, together with the WHERE on pastor_igreja_iurd.cod_igreja, removes
		// churches that have no matching pastor, so the preceding outer join yields only matched
		// rows.
		sql += "       INNER JOIN pastor_iurd ON pastor_iurd.cod_pessoa = pastor_igreja_iurd.cod_pessoa"; 
	
		// Condicao Pastor
		sql += "       LEFT OUTER JOIN pastor_cond_iurd";
		sql += "                    ON pastor_cond_iurd.cod_cond_pastor =";
		sql += "                       pastor_igreja_iurd.cod_cond_pastor    ";
		// Dados pessoais Pastor
		sql += "       LEFT OUTER JOIN pessoas_iurd";
		sql += "                    ON pastor_igreja_iurd.cod_pessoa = pessoas_iurd.cod_pessoa";
		// Casamento 
		sql += "       LEFT OUTER JOIN pastor_casam_iurd";  
		sql += "                    ON pastor_casam_iurd.cod_pastor = pessoas_iurd.cod_pessoa";
		// A NULL dt_fim_casamento limits the spouse join to the current marriage.
		sql += "					   AND pastor_casam_iurd.dt_fim_casamento IS null";
		// Dados pessoais Conjuge
		sql += "       LEFT OUTER JOIN pessoas_iurd conj";
		sql += "                    ON conj.cod_pessoa = pastor_casam_iurd.cod_conjuge ";
		// Lingua
		sql += "       LEFT OUTER JOIN paises_iurd";
		sql += "                    ON paises_iurd.cod_pais = igreja_iurd.cod_pais";
		// The language condition sits on the country join and is required again in the WHERE, so a
		// row appears only when the pastor condition and the country share the requested language.
		sql += "                       AND pastor_cond_iurd.cod_language =" ;
		sql += "                           paises_iurd.cod_language";
		sql += " WHERE  pastor_igreja_iurd.cod_igreja = ? ";
		sql += "       AND paises_iurd.cod_language = ?";
		
		//Se multipaginado
		if( igreja.getOffset() != null && igreja.getSize() != null )
		{		
			// Converts the zero-based offset to one-based row numbers. For example, offset "20"
			// and size "10" give skip 21 and limit 30. A non-numeric value throws
			// NumberFormatException before the try block is reached.
			int skip = Integer.parseInt(igreja.getOffset()) + 1;
			int limit = Integer.parseInt(igreja.getOffset()) + Integer.parseInt(igreja.getSize());
			sql+=" ) WHERE linha BETWEEN " + skip +  " AND " + limit;
		}
		else
		{
			sql += order;
		}
		
		//Tente executar a query
		try 
		{

				stmt = connection.prepareStatement(sql);
				stmt.setString(1, igreja.getCod_igreja());
				stmt.setString(2, igreja.getCod_language());
				rs = stmt.executeQuery();
				
				//responde que foi executado com sucesso
				jsonObject.put("errorCode", "0");
				jsonObject.put("errorDesc", "Sucesso");
				
				//Enquanto está listando
				while (rs.next()) 
				{
					
					// Each row is converted to JSON and then given a permissoes entry computed
					// from its own location keys.
					JSONObject json = s.toJson(rs);
					
					JSONObject jCampos = new JSONObject();
				
					// jCampos carries the four location keys handed to VerificaPermissaoFicha, and
					// a new UsuarioSGDAO is created and queried for each returned row.
					jCampos.put("cod_pais"   ,    rs.getString("cod_pais"));
					jCampos.put("cod_estado" ,    rs.getString("cod_estado"));
					jCampos.put("cod_regiao" ,    rs.getString("cod_regiao"));
					jCampos.put("cod_igreja" ,    rs.getString("cod_igreja"));					
							
					// Adiciona a coluna de Permissao de usuario na ficha da igreja
					json.put("permissoes", new UsuarioSGDAO(connection).VerificaPermissaoFicha(igreja.getCod_usuario(), igreja.getCod_language(), Config.COD_MODULO_PASTOR, jCampos));
										
					jsonObject.append("responsavelLocal", json);

				}
				
				stmt.close();
				rs.close();		

		}
		catch (Exception e) 
		{
			// Exception is caught here, so a failure in the per-row permission calls or anywhere
			// else ends in errorCode 301.
			System.out.println("IgrejaDAO.buscaIgreja()" + e);
			jsonObject.put("errorCode", "301");
			jsonObject.put("errorDesc", "Erro na busca local");
		}
		
		return jsonObject;
		
	}

	// Quantidade total de igreja
	public int qtdIgrejas(IgrejaForm igreja) throws JSONException
	{
		// Returns 0 both when no count row comes back and when an SQLException occurs, so a zero
		// total can also mean a failed query.
		int quantidade = 0;
		JSONObject filterClause = null;

		try
		{
			// Builds the COUNT(*) form of the filter query, with no paging or ORDER BY but the
			// same joins and WHERE as filtra, so the total covers every filtered row across all
			// pages.
			stmt = connection.prepareStatement(montaQueryFiltra(igreja, true)); // true = Chama o SQL de COUNT(*)
			// Parameter 1 is always the language. Filter values start at index 2, in the order
			// montaQueryFiltra wrote their placeholders, which is the names() order of the same
			// parsed clause.
			stmt.setString(1, igreja.getCod_language());
			
			if (igreja.getWhereClause() != null)
			{
			
				filterClause = new JSONObject(igreja.getWhereClause());
				if (filterClause != null)		
				{
					int j = 0;
					
					for(int i = 0; i < filterClause.names().length(); i++)
		 			{
		 			
						// Any key containing den_igreja has its value upper-cased. Example with
						// keys [cod_pais, igreja_iurd.den_igreja, cod_estado]: cod_pais binds
						// index 2, den_igreja binds 3 and 4 and raises j to 1, and cod_estado
						// binds 2+2+1 = 5.
						stmt.setString(i+2+j, filterClause.names().getString(i).contains("den_igreja") ? filterClause.getString(filterClause.names().getString(i)).toUpperCase() : filterClause.getString(filterClause.names().getString(i)));
						
						if(filterClause.names().getString(i).contains("igreja_iurd.den_igreja"))
						{							
							// The name filter has two placeholders (church name or region name),
							// so the same upper-cased value goes to the next index, and j shifts
							// every later key by one.
							stmt.setString(i+3, filterClause.getString(filterClause.names().getString(i)).toUpperCase());
							j++;
						}
						
		 			}
				}
			}
			
			rs = stmt.executeQuery();
			if (rs.next())
			{
				quantidade = rs.getInt(1);
			}
			
			stmt.close();
			rs.close();			
		}
		catch (SQLException e) 
		{
			System.out.println("IgrejaDAO.qtdIgrejas()" + e);
		}
		
		return quantidade;
	}
	
	public JSONObject buscaSedeNacional(IgrejaForm igreja) throws SQLException, JSONException {
		
		
		try 
		{
		
			// Looks up a country-level headquarters: a current church of type 2 or lower in the
			// given country whose region's area has the requested local type. Its name is built
			// from the type name, the type description and the church name.
			sql  = "SELECT i.cod_pais, i.cod_estado, i.cod_regiao, i.cod_igreja, p.den_pais, e.den_estado, r.den_regiao, ";
			sql += " t.nom_tip_igreja ||' '|| t.den_tip_igreja ||' '|| i.den_igreja AS den_igreja "; 
			sql += " FROM igreja_iurd i "; 
			sql += " JOIN igreja_hist_iurd h ON h.cod_igreja = i.cod_igreja AND h.ies_atual = 'S' "; 
			sql += " JOIN igreja_caract_iurd c ON c.cod_igreja = h.cod_igreja AND c.seq_igreja_caract = h.seq_igreja_caract ";
			sql += " JOIN tipo_igreja_iurd t ON t.cod_tip_igreja = c.cod_tip_igreja "; 
			sql += " JOIN paises_iurd p ON p.cod_pais = i.cod_pais AND p.cod_language = ? "; 
			sql += " JOIN estados_iurd e ON e.cod_pais = i.cod_pais AND e.cod_estado = i.cod_estado ";  
			sql += " left OUTER JOIN regiao_iurd r ON r.cod_pais = i.cod_pais AND r.cod_estado = i.cod_estado AND r.cod_regiao = i.cod_regiao ";  
			sql += " left OUTER JOIN area_iurd area ON area.cod_pais = r.cod_pais AND area.cod_estado = r.cod_estado AND area.cod_area = r.cod_area ";  
			// The area comes from an outer join, but area.cod_tipo_local = ? in the WHERE keeps
			// only rows that have a matching area; rownum = 1 limits the result to one row.
			sql += " WHERE i.cod_pais = ? AND c.cod_tip_igreja <= 2 AND area.cod_tipo_local = ? AND rownum = 1 "; 
			sql += " ORDER BY c.cod_tip_igreja desc";

						
			stmt = connection.prepareStatement(sql);
			// Placeholders run in text order: language in the paises_iurd join, then country, then
			// local type.
			stmt.setString(1, igreja.getCod_language());
			stmt.setString(2, igreja.getCod_pais());
			stmt.setInt(3, igreja.getCod_tipo_local());

			rs = stmt.executeQuery();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			if (rs.next()) 
			{
				// igreja is set only when a row is found; when none is, any igreja value an
				// earlier call left in the shared j stays.
				j.put("igreja", s.toJson(rs));
			}

			stmt.close();
			rs.close();

			
			
		}catch (Exception e) 
		{
			// Any failure, not only SQLException, ends here, and errorCode is stored as the
			// integer 302.
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: IgrejaDAO.buscaSedeNacional().Erro de Sintaxe.");
			System.out.println("IgrejaDAO.buscaSedeNacional()" + e);
		}
		return j;
	}
	
	
	public JSONObject buscaSedeEstadual(IgrejaForm igreja) throws SQLException, JSONException {
		
		
		try 
		{
		
			// Same lookup at state level: church types up to 3 within the given country and state.
			// Here the language filters the church type, and the country name follows the type's
			// language.
			sql = "SELECT i.cod_pais, i.cod_estado, i.cod_regiao, i.cod_igreja, p.den_pais, e.den_estado, r.den_regiao, ";
			sql += " t.nom_tip_igreja ||' '|| t.den_tip_igreja ||' '|| i.den_igreja AS den_igreja "; 
			sql += " FROM igreja_iurd i "; 
			sql += " JOIN igreja_hist_iurd h ON h.cod_igreja = i.cod_igreja AND h.ies_atual = 'S' ";
			sql += " JOIN igreja_caract_iurd c ON c.cod_igreja = h.cod_igreja AND c.seq_igreja_caract = h.seq_igreja_caract ";
			sql += " JOIN tipo_igreja_iurd t ON t.cod_tip_igreja = c.cod_tip_igreja AND t.cod_language = ? ";  
			sql += " JOIN paises_iurd p ON p.cod_pais = i.cod_pais AND p.cod_language = t.cod_language ";  
			sql += " JOIN estados_iurd e ON e.cod_pais = i.cod_pais AND e.cod_estado = i.cod_estado "; 
			sql += " left OUTER JOIN regiao_iurd r ON r.cod_pais = i.cod_pais AND r.cod_estado = i.cod_estado AND r.cod_regiao = i.cod_regiao ";
			sql += " left OUTER JOIN area_iurd area ON area.cod_pais = r.cod_pais AND area.cod_estado = r.cod_estado AND area.cod_area = r.cod_area ";
			sql += " WHERE i.cod_pais = ? AND i.cod_estado = ? AND c.cod_tip_igreja <= 3 AND area.cod_tipo_local = ? AND rownum = 1 ";
			sql += " ORDER BY c.cod_tip_igreja desc";
			
			stmt = connection.prepareStatement(sql);
			// Parameter order follows the text: language in the tipo_igreja_iurd join, then
			// country, state and local type.
			stmt.setString(1, igreja.getCod_language());
			stmt.setString(2, igreja.getCod_pais());
			stmt.setString(3, igreja.getCod_estado());
			stmt.setInt(4, igreja.getCod_tipo_local());
			
			rs = stmt.executeQuery();
			
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			if (rs.next()) 
			{
				j.put("igreja", s.toJson(rs));
			}
			
			stmt.close();
			rs.close();
			
			
			
		}catch (Exception e) 
		{
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: IgrejaDAO.buscaSedeEstadual().Erro de Sintaxe.");
			System.out.println("IgrejaDAO.buscaSedeEstadual()" + e);
		}
		return j;
	}
	
	
	
	// [LISTAR LOCAIS]
	public JSONObject listarIgreja(IgrejaForm igreja) throws JSONException {
		
		// i counts the optional parameters already bound. Each optional filter binds at 4 + i,
		// because indices 1 to 3 are fixed: the search text twice, then the language.
		int i=0;
		
		try{
			
			JSONObject jCampos = new JSONObject();

			jCampos.append("campos", "pais");
			jCampos.append("campos", "estado");
			jCampos.append("campos", "regiao");
			jCampos.append("campos", "igreja");
			
			// Asks UsuarioSGDAO for an SQL fragment built from the user, language, module, the
			// "vw_igreja." prefix and the four location field names; a non-empty result is ANDed
			// into the WHERE.
			String montarPermissaoLocalidade = new UsuarioSGDAO(connection).montarPermissaoLocalidade(igreja.getCod_usuario(), igreja.getCod_language(), igreja.getCod_modulo(), "vw_igreja.", jCampos);

			// Valores das listas IN, ligados como parametros
			String[] regioes = igreja.getCod_regiao_array() != null ? igreja.getCod_regiao_array().replace("[", "").replace("]", "").split(",") : null;
			// Array strings such as "[10, 11]" lose their brackets and split on commas, one value
			// per placeholder; "[]" yields one empty string, and so one placeholder bound to "".
			String[] tiposIgreja = igreja.getCod_tip_igreja_array() != null ? igreja.getCod_tip_igreja_array().replace("[", "").replace("]", "").split(",") : null;

			// Each optional condition appears only when its value is present: a non-null string or
			// a non-zero int. The binding code below tests the same conditions in the same order,
			// so placeholders and indices line up. The search parameter is matched with LIKE
			// against the code and the upper-cased name, so wildcards come from the caller.
			this.sql = "SELECT * FROM vw_igreja "
					+ " WHERE (cod_igreja like ? OR UPPER(den_igreja) like UPPER(?)) "
					+ " AND cod_language = ? " 
					+ (igreja.getCod_pais()!= null ? " AND cod_pais = ? " : "")
					+ (igreja.getCod_estado()!= null ? " AND cod_estado = ? " : "")
					+ (igreja.getCod_area()!= 0 ? " AND cod_area = ? " : "")
					+ (regioes != null ? " AND cod_regiao in(" + marcadores(regioes.length) + ") " : "")
					+ (tiposIgreja != null ? " AND cod_tip_igreja in(" + marcadores(tiposIgreja.length) + ") " : "")
					+ (igreja.getCod_tipo_local()  != 0 ? " AND cod_tip_local = ? " : "")
					+ (igreja.getCod_tipo_igreja() != 0 ? " AND cod_tip_igreja = ? " : "")  ;

			if(!montarPermissaoLocalidade.isEmpty())
			{
				this.sql+=" AND "+montarPermissaoLocalidade; 
			}
			
			this.sql +=" ORDER BY cod_tip_igreja";
			
			stmt = connection.prepareStatement(this.sql);
			// Example: with country and state set and regions "[10, 11]", country binds at 4,
			// state at 5, "10" at 6 and "11" at 7.
			stmt.setString(1, igreja.getParametro());
			stmt.setString(2, igreja.getParametro());			
			stmt.setString(3, igreja.getCod_language());
			
			
			if(igreja.getCod_pais()!= null)
			{
				stmt.setString(4+i, igreja.getCod_pais());
				i++;
			}
			
			if(igreja.getCod_estado()!= null)
			{
				stmt.setString(4+i, igreja.getCod_estado());
				i++;
			}
			
			if(igreja.getCod_area()!= 0)
			{
				stmt.setInt(4+i, igreja.getCod_area());
				i++;
			}
			
			if (regioes != null) {
				for (String regiao : regioes) {
					stmt.setString(4+i, regiao.trim());
					i++;
				}
			}
			
			if (tiposIgreja != null) {
				for (String tipoIgreja : tiposIgreja) {
					stmt.setString(4+i, tipoIgreja.trim());
					i++;
				}
			}
			
			if (igreja.getCod_tipo_local() != 0) {
				stmt.setInt(4+i, igreja.getCod_tipo_local());
				i++;
			}	
			
			if (igreja.getCod_tipo_igreja() != 0) {
				// The last optional filter does not advance i, since nothing is bound after it.
				stmt.setInt(4+i, igreja.getCod_tipo_igreja());				
			}
			
			rs = stmt.executeQuery();
			while (rs.next()) {
				j.append("data", s.toJson(rs));
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			stmt.close();
			rs.close();
			
			
		}catch (Exception e) 
		{
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: IgrejaDAO.listarIgreja().Erro de Sintaxe.");
			System.out.println("IgrejaDAO.listarIgreja()" + e);
		}
		return j;
	}

	// Gera a lista de marcadores "?, ?, ..." para uma clausula IN
	private String marcadores(int quantidade)
	{
		// Returns a comma-separated list of question marks for an IN list; for example, 3 gives
		// "?, ?, ?" and 0 gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < quantidade; n++)
		{
			sb.append(n == 0 ? "?" : ", ?");
		}
		return sb.toString();
	}

	// INTERFACE
	@Override
	public JSONObject insere(ActionForm form) throws JSONException 
	{
		// Plain insert with no generated code, no permission check and no audit entry, so
		// cod_igreja must already be set on the form; dates and bloqueada follow the same rules as
		// in incluirIgreja.
		IgrejaForm igreja = (IgrejaForm) form;
		Date data = null;
		sql = "insert into igreja_iurd (cod_pais, cod_estado, cod_regiao, cod_igreja, den_igreja, dt_ini_igreja, dt_fim_igreja, cod_empresa, bloqueada) values (?, ?, ?, ?, ?, ?, ?, ?, 'S')";

		try 
		{
			stmt = connection.prepareStatement(sql);

			stmt.setString(1, igreja.getCod_pais());
			stmt.setString(2, igreja.getCod_estado());
			stmt.setInt(3, igreja.getCod_regiao());
			stmt.setString(4, igreja.getCod_igreja());
			stmt.setString(5, igreja.getDen_igreja());

			if (igreja.getDt_ini_igreja() != null) 
			{
				data = new java.sql.Date(igreja.getDt_ini_igreja().getTime());
				stmt.setDate(6, data);
			} 
			else
			{
				stmt.setNull(6, 0);
			}

			if (igreja.getDt_fim_igreja() != null) {
				data = new java.sql.Date(igreja.getDt_fim_igreja().getTime());
				stmt.setDate(7, igreja.getDt_fim_igreja());
			} else {
				stmt.setNull(7, 0);
			}
			
			stmt.setString(8, igreja.getCod_empresa());

			// The result of execute is not checked; success is reported whenever no SQLException
			// is thrown.
			stmt.execute();

			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			j.put("codigoLocal", igreja.getCod_igreja());
		}
		catch (SQLException e) 
		{
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: IgrejaDAO.insere() . Erro de sintaxe");
			System.out.println("IgrejaDAO.insere()" + e);
		}
		
		return j;
		
	}

	// INTERFACE
	@Override
	public JSONObject altera(ActionForm form) throws JSONException 
	{
		IgrejaForm igreja = (IgrejaForm) form;

		// Updates every editable column, location keys included, of the row matched by cod_igreja;
		// the code itself cannot be changed here.
		sql = " update igreja_iurd set den_igreja = ? , dt_ini_igreja = ? , " 
				+ "dt_fim_igreja = ? ,  cod_empresa = ?  , cod_pais = ? , " 
				+ "cod_estado = ? ,  cod_regiao = ?  where cod_igreja = ? ";

		try 
		{
			// This local PreparedStatement hides the stmt field, so the shared stmt is not
			// replaced by this update.
			PreparedStatement stmt = connection.prepareStatement(sql);
			Date data = null;

			stmt.setString(1, igreja.getDen_igreja());

			if (igreja.getDt_ini_igreja() != null) 
			{
				data = new java.sql.Date(igreja.getDt_ini_igreja().getTime());
				stmt.setDate(2, data);
			} else {
				stmt.setNull(2, 0);
			}

			if (igreja.getDt_fim_igreja() != null) 
			{
				data = new java.sql.Date(igreja.getDt_fim_igreja().getTime());
				stmt.setDate(3, data);
			} 
			else 
			{
				stmt.setNull(3, 0);
			}

			stmt.setString(4, igreja.getCod_empresa());
			stmt.setString(5, igreja.getCod_pais());
			stmt.setString(6, igreja.getCod_estado());
			stmt.setInt(7, igreja.getCod_regiao());
			stmt.setString(8, igreja.getCod_igreja());

			// No row count is read, so an unmatched cod_igreja still reports success.
			stmt.execute();
			stmt.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		}
		catch (SQLException e) 
		{
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: IgrejaDAO.altera().Erro de sintexe");
			System.out.println("IgrejaDAO.altera()" + e);
		}
		
		return j;
		
	}

	// INTERFACE
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException 
	{
		// Returns a fresh object with at most one dadosLocal entry, which bloquear reads to find
		// the current bloqueada value.
		IgrejaForm igreja = (IgrejaForm) form;
		JSONObject jsonObject = new JSONObject();

		try 
		{

			sql = "SELECT paises_iurd.den_pais, estados_iurd.den_estado,  regiao_iurd.den_regiao,"; 
			sql += "igreja_iurd.cod_pais, igreja_iurd.cod_estado,"; 
			// Dates are formatted as yyyy-MM-dd text in SQL, so toJson receives strings instead of
			// date values.
			sql += "igreja_iurd.cod_regiao, igreja_iurd.cod_igreja, igreja_iurd.den_igreja, to_char(igreja_iurd.dt_ini_igreja,'yyyy-MM-dd') dt_ini_igreja, to_char(igreja_iurd.dt_fim_igreja,'yyyy-MM-dd')dt_fim_igreja, igreja_iurd.cod_empresa, igreja_iurd.bloqueada, ";
			sql += " regiao_iurd.cod_tipo_local, tipo_local_iurd.den_tip_local, area_iurd.cod_area, area_iurd.den_area";
			sql += " FROM igreja_iurd ";
			sql += " LEFT OUTER JOIN igreja_hist_iurd ";
			sql += " ON igreja_iurd.cod_igreja = igreja_hist_iurd.cod_igreja ";
			// Country, state and region names are resolved through the current history row
			// (ies_atual = 'S'), not through the keys stored on igreja_iurd.
			sql += " AND igreja_hist_iurd.ies_atual = 'S'";
			sql += " LEFT OUTER JOIN paises_iurd ";
			sql += " ON igreja_hist_iurd.cod_pais = paises_iurd.cod_pais ";
			sql += " LEFT OUTER JOIN estados_iurd ";
			sql += " ON igreja_hist_iurd.cod_estado = estados_iurd.cod_estado ";
			sql += " AND igreja_hist_iurd.cod_pais = estados_iurd.cod_pais ";
			sql += " LEFT OUTER JOIN regiao_iurd ";
			sql += " ON igreja_hist_iurd.cod_regiao = regiao_iurd.cod_regiao ";
			sql += " AND igreja_hist_iurd.cod_estado = regiao_iurd.cod_estado ";
			sql += " AND igreja_hist_iurd.cod_pais = regiao_iurd.cod_pais ";
			sql += " LEFT OUTER JOIN area_iurd ";
			sql += " 	ON area_iurd.cod_pais = regiao_iurd.cod_pais ";
			sql += " 	AND area_iurd.cod_estado = regiao_iurd.cod_estado ";
			sql += " 	AND area_iurd.cod_area = regiao_iurd.cod_area ";
			sql += " LEFT OUTER JOIN tipo_local_iurd ";
			sql += " 	ON tipo_local_iurd.cod_tip_local = regiao_iurd.cod_tipo_local ";
			sql += " 	AND tipo_local_iurd.cod_language = paises_iurd.cod_language ";			
			sql += " WHERE  igreja_iurd.cod_igreja = ? ";
			// This language test in the WHERE drops the row when the history row or its country
			// has no entry in the requested language, even though those joins are outer joins.
			sql += " 	AND paises_iurd.cod_language = ? ";
					
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, igreja.getCod_igreja());
			stmt.setString(2, igreja.getCod_language());

			rs = stmt.executeQuery();

			jsonObject.put("errorCode", "0");
			jsonObject.put("errorDesc", "Sucesso");
			
			// Only the first row is used.
			if (rs.next()) 
			{
				jsonObject.put("dadosLocal", s.toJson(rs));
			}
			
			stmt.close();
			rs.close();
					
			
		}
		catch (SQLException e) 
		{
			jsonObject.put("errorCode", "301");
			jsonObject.put("errorDesc", "IgrejaDAO.seleciona(). Erro de sintaxe.");
			System.out.println("IgrejaDAO.seleciona()." + e);
		}

		return jsonObject;
	}

	// INTERFACE
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException 
	{
		
		// Returns one page of filtered churches with per-row permissions, plus recnum, the total
		// without paging.
		IgrejaForm igreja = (IgrejaForm) form;
		JSONObject filterClause = null;
		
		try
		{
			// Offset and size on the form must be numeric strings, because montaQueryFiltra parses
			// them to build the row-number range.
			stmt = connection.prepareStatement(montaQueryFiltra(igreja, false)); // false = Chama o SQL normal
			stmt.setString(1, igreja.getCod_language());
			
			if (igreja.getWhereClause() != null)
			{
			
				filterClause = new JSONObject(igreja.getWhereClause());
				if (filterClause != null)		
				{
					int j = 0;
					
					for(int i = 0; i < filterClause.names().length(); i++)
		 			{
		 			
						// Same binding scheme as qtdIgrejas: index 1 is the language, filter
						// values start at 2, and a name filter takes two indices.
						stmt.setString(i+2+j, filterClause.names().getString(i).contains("den_igreja") ? filterClause.getString(filterClause.names().getString(i)).toUpperCase() : filterClause.getString(filterClause.names().getString(i)));
						
						if(filterClause.names().getString(i).contains("igreja_iurd.den_igreja"))
						{							
							stmt.setString(i+3, filterClause.getString(filterClause.names().getString(i)).toUpperCase());
							j++;
						}
						
		 			}
				}
				
			}
			
			rs = stmt.executeQuery();
			while (rs.next()) 
			{
				//Dados da igreja
				JSONObject json = s.toJson(rs);
				
				//Lista de campo que se ve a permissao de usuario
				JSONObject jCampos = new JSONObject();
				// Each row's four location keys are passed to VerificaPermissaoFicha with module
				// 6, and the result is stored under permissoes.
				jCampos.put("cod_pais"   ,    rs.getString("cod_pais"));
				jCampos.put("cod_estado" ,    rs.getString("cod_estado"));
				jCampos.put("cod_regiao" ,    rs.getString("cod_regiao"));
				jCampos.put("cod_igreja" ,    rs.getString("cod_igreja"));

				// Adiciona a coluna de Permissao de usuario na ficha da igreja
				json.put("permissoes", new UsuarioSGDAO(connection).VerificaPermissaoFicha(igreja.getCod_usuario(), igreja.getCod_language(), 6, jCampos));
				j.append("igrejas", json);

			}

			
			// The statement and result set are closed before qtdIgrejas runs, because it reuses
			// the same stmt and rs fields for its count query.
			stmt.close();
			rs.close();

			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			// recnum counts every match across pages; if the count fails it is 0, while the page
			// rows are still returned.
			j.put("recnum", qtdIgrejas(igreja));
		}
		catch (SQLException e)
		{
			j.put("errorCode", 301);
			j.put("errorDesc", "Erro: IgrejaDAO.filtraIgreja() . Erro de Busca");
			System.out.println("IgrejaDAO.filtraIgreja()" + e);
		}
		
		return j;
		
	}

	// INTERFACE - NAO IMPLEMENTADO
	@Override
	public JSONObject exclui(ActionForm form) throws JSONException 
	{
        // Always returns null, so callers receive no result object for a delete.
        return null;

	}

	// INTERFACE
	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException 
	{
		// Reports whether any igreja_iurd row has this cod_igreja; any exception is printed and
		// treated as not found.
		IgrejaForm igreja = (IgrejaForm) form;

		Boolean flag = false;
		sql = "select * from igreja_iurd WHERE  cod_igreja = ?";

		try 
		{
			stmt = connection.prepareStatement(sql);

			stmt.setString(1, igreja.getCod_igreja());

			rs = stmt.executeQuery();

			if (rs.next()) 
			{
				flag = true;
			}

		}
		catch (Exception e) 
		{
			System.out.println("IgrejaDAO.isIgreja()" + e);
		}
		return flag;
	}

	// INTERFACE - NAO IMPLEMENTADO
	@Override
	public Integer geraId() 
	{
		// Always returns null; codes are generated by geraId(IgrejaForm) instead.
		return null;
	}

	/**
	 * Builds the next six-digit sequence within one country and state from the highest existing
	 * code there.
	 */
	public String geraId( IgrejaForm igreja) 
	{

		retorno = "";

		// nvl turns an empty set into '0'. The max is taken over string codes, so finding the
		// numerically highest one depends on the codes being zero-padded to equal length.
		sql = "select nvl( max(cod_igreja),'0') as cod_igreja from igreja_iurd WHERE cod_pais = ? AND cod_estado  = ?";

		try 
		{
			
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, igreja.getCod_pais());
			stmt.setString(2, igreja.getCod_estado());
			
			rs = stmt.executeQuery();

			int n = 0;
			String numero;

			if (rs.next()) 
			{
				
				// The sequence is read from character 6 onward, after the prefix. For example, a
				// 12-character code ending "000041" yields "000041", while the empty-set value '0'
				// has only one character and becomes "0".
				String numeroigreja=rs.getString("cod_igreja").trim().length() > 6 ? rs.getString("cod_igreja").trim().substring(6,rs.getString("cod_igreja").trim().length()) : "0";
				// A non-numeric suffix makes parseInt throw NumberFormatException, which the
				// SQLException handler does not catch.
				n = Integer.parseInt(numeroigreja);
				numero = String.valueOf(n + 1).trim();

				// Left-pads with zeros to six digits: 41 + 1 gives "000042", 0 + 1 gives "000001",
				// and values of seven or more digits are returned unpadded.
				while (numero.length() < 6) 
				{
					numero = "0" + numero;
				}

				retorno = numero;

			}

			stmt.close();
			rs.close();

			

		}
		catch (SQLException e) 
		{
			System.out.println("IgrejaDAO.GetCodigoIgreja()" + e);
		}

		return retorno;

	}

	/**
	 * Builds the SQL for filtra (paged rows) or qtdIgrejas (COUNT(*)), writing it into the shared
	 * sql field and returning it. Placeholder 1 is always the language, and the filter
	 * placeholders follow in names() order.
	 */
	private String montaQueryFiltra(IgrejaForm igreja, boolean flagCount) 
	{

		String campos = "";
		String where = "";
		String order = "";
		JSONObject filterClause = null;
		
		try
		{
			// Se nao for SELECT COUNT(*)
			if(!flagCount)
			{				
				// Fields List
				if (igreja.getFieldList() != null && !igreja.getFieldList().contains("*"))
				{
					campos += s.geraFieldsList(new JSONArray(igreja.getFieldList()));
				}
				else
				{
					campos += " igreja_iurd.cod_pais, paises_iurd.den_pais, igreja_iurd.cod_estado, estados_iurd.den_estado, igreja_iurd.cod_regiao, regiao_iurd.den_regiao," 
							 +" regiao_iurd.cod_tipo_local, tipo_local_iurd.den_tip_local, tipo_igreja_iurd.cod_tip_igreja, tipo_igreja_iurd.den_tip_igreja, igreja_iurd.cod_igreja, igreja_iurd.den_igreja,"
							 +" igreja_iurd.bloqueada, to_char(igreja_iurd.dt_ini_igreja,'YYYY-MM-DD')  dt_ini_igreja, to_char(igreja_iurd.dt_fim_igreja,'YYYY-MM-DD')  dt_fim_igreja"
						     +", igreja_foto_iurd.caminho, igreja_foto_iurd.seq_foto ";			
				}
								
				// order is filled only in row mode, where row_number() OVER uses it for the page
				// order; with no order clause, the OVER is left empty.
				if (igreja.getOrderClause() != null)
				{
					order = s.geraClausulaOrderBy(new JSONArray(igreja.getOrderClause()));
				}
			}
			else
			{
				campos = " COUNT(*) ";
			}
	
			// In row mode the inner select is opened here and closed with the paging range at the
			// end.
			sql = (flagCount ? "SELECT " : "SELECT * FROM ( SELECT row_number() OVER ("+order+") linha, ") + campos + " FROM igreja_iurd";

			sql += " INNER JOIN igreja_hist_iurd ON igreja_hist_iurd.cod_pais = igreja_iurd.cod_pais "; 
			sql += " 		AND igreja_hist_iurd.cod_estado = igreja_iurd.cod_estado "; 
			sql += " 		AND	igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja";
			sql += "         AND igreja_hist_iurd.ies_atual ='S' "; 

			
	        sql += " LEFT OUTER JOIN igreja_caract_iurd ON igreja_caract_iurd.cod_igreja = igreja_iurd.cod_igreja ";
	        sql += "         AND igreja_caract_iurd.seq_igreja_caract = igreja_hist_iurd.seq_igreja_caract ";
	
			
			sql += " INNER JOIN paises_iurd ON paises_iurd.cod_pais = igreja_iurd.cod_pais ";
	
			sql += " INNER JOIN estados_iurd ON estados_iurd.cod_pais = igreja_iurd.cod_pais "; 
			sql += " 		AND estados_iurd.cod_estado = igreja_iurd.cod_estado ";
	
			sql += " LEFT OUTER JOIN regiao_iurd ON regiao_iurd.cod_pais = igreja_iurd.cod_pais "; 			
			sql += " 		AND regiao_iurd.cod_estado = igreja_iurd.cod_estado "; 			
			sql += " 		AND regiao_iurd.cod_regiao = igreja_iurd.cod_regiao "; 
			
			sql += " LEFT OUTER JOIN tipo_regiao_iurd ON tipo_regiao_iurd.cod_tip_regiao = regiao_iurd.cod_tip_regiao ";  
			sql += " 		AND tipo_regiao_iurd.cod_language = paises_iurd.cod_language ";  
			
			sql += " LEFT OUTER JOIN tipo_local_iurd ON tipo_local_iurd.cod_tip_local = regiao_iurd.cod_tipo_local ";
			sql += "		AND tipo_local_iurd.cod_language = paises_iurd.cod_language "; 

			sql += " LEFT OUTER JOIN tipo_igreja_iurd ON tipo_igreja_iurd.cod_tip_igreja = igreja_caract_iurd.cod_tip_igreja"; 
			sql += "     AND tipo_igreja_iurd.cod_language = paises_iurd.cod_language "; 


			// IMAGEM DA IGREJA
			sql += " LEFT OUTER JOIN igreja_foto_iurd ON igreja_foto_iurd.cod_igreja = igreja_iurd.cod_igreja ";
				
			
			// Keeps only the photo with the lowest seq_foto, or churches with no photo, so the
			// join to igreja_foto_iurd adds at most one row per church.
			sql+=" where (igreja_foto_iurd.seq_foto = (SELECT min(seq_foto) FROM igreja_foto_iurd WHERE cod_igreja = igreja_iurd.cod_igreja) or igreja_foto_iurd.seq_foto IS NULL) ";
			sql+=" and paises_iurd.cod_language = ?"; 

			
			// Where Clause
			if (igreja.getWhereClause() != null)
			{
				filterClause = new JSONObject(igreja.getWhereClause());
				if (filterClause != null)
				{
					
					filterClause.sortedKeys();
					where += " and ";
					for(int i = 0; i < filterClause.names().length(); i++)
		 			{
		 				if(filterClause.names().getString(i).contains("dt_ini") || filterClause.names().getString(i).contains("dt_fim"))
		 				{
		 					where +="igreja_iurd.dt_ini_igreja";
		 					where += filterClause.names().getString(i).contains("dt_ini") ? " >= ? " : " <= ? ";
		 				}
		 				else
		 				{ 					
		 					// A name filter searches both the church name and the region name,
		 					// using LIKE when the value contains %, and so needs two bound values.
		 					if(filterClause.names().getString(i).contains("igreja_iurd.den_igreja"))
		 					{
		 					
			 					if (filterClause.getString(filterClause.names().getString(i)).contains("%"))
			 					{
			 						where += " (igreja_iurd.den_igreja LIKE ? OR regiao_iurd.den_regiao LIKE ?) ";
			 					}
			 					else
			 					{
			 						where += " (igreja_iurd.den_igreja = ? OR regiao_iurd.den_regiao = ?) ";
			 					}
		 					}
		 					else
		 					{
		 						where += filterClause.names().getString(i).replaceAll("[^A-Za-z0-9_.]", "");

			 					where += filterClause.getString(filterClause.names().getString(i)).contains("%") ? " like ?" : " = ?";			 					
		 					}
		 					
		 				}
		 				
		 				// " and " joins the conditions except after the last key. Other keys have
		 				// their names stripped to letters, digits, underscore and dot before being
		 				// used as column names, with like chosen when the value holds %.
		 				if(i < filterClause.length() - 1)
		 				{
		 					where += " and ";
		 				}
		 			}
				}
			}
			
			sql+=where;
			
			if(!flagCount)
			{
				// Zero-based offset to a one-based range, as in buscaResponsavelLocal: offset "0"
				// and size "25" give rows 1 to 25.
				int skip  = Integer.parseInt(igreja.getOffset()) + 1;
				int limit = Integer.parseInt(igreja.getOffset()) + Integer.parseInt(igreja.getSize());
				sql+=" ) WHERE linha BETWEEN " + skip +  " AND " + limit;
			}

		}
		catch (Exception e)
		{
			// Any exception, including a null offset or size, is only printed, and the sql field
			// is returned as far as it had been built.
			System.out.println("IgrejaDAO.montaQueryFiltra()" + e);
		}
		
		return sql;
		
	}
	
	/**
	Muda o campo bloqueado para S ou N.
	*/
	public JSONObject bloquear(IgrejaForm igreja) throws JSONException 
	{
		// Toggles bloqueada by reading the current value through seleciona, which needs
		// cod_language on the form, and then writing the opposite. "S" becomes "N", and any other
		// value, "N" included, becomes "S".
		JSONObject j = new JSONObject();

		try 
		{
			JSONObject jsonObject = this.seleciona(igreja).optJSONObject("dadosLocal");

			// A missing row or a NULL bloqueada returns code 304 and nothing is updated.
			if (jsonObject != null && !jsonObject.isNull("bloqueada")) 
			{
				String localBloqueado = jsonObject.getString("bloqueada").equals("S") ? "N" : "S";

				sql = " UPDATE igreja_iurd SET bloqueada = ? WHERE cod_igreja = ?";
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, localBloqueado);
				stmt.setString(2, igreja.getCod_igreja());
				stmt.execute();
				stmt.close();


				j.remove("bloqueada");
				// The new value is returned, so the caller learns the new state without reading it
				// again.
				j.put("bloqueada", localBloqueado);
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
			}

			else
			{
				j.put("errorCode", "304");
				j.put("errorDesc", "Local nao encontrado para bloqueo/desbloqueo");
			}

		} catch (SQLException e) {
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: PerfilDAO.bloquearPerfil() . Erro de sintaxe");
			System.out.println("IgrejaDAO.bloquearLocal()" + e);
		}
		return j;
	}
	
	
	/**
	 * Adiciona a data final da igreja igual a data atual
	 * @return JSONObject
	 * @throws JSONException
	 */
	public JSONObject fechar(IgrejaForm igreja) throws JSONException 
	{
		// Closes a location by setting dt_fim_igreja to the database's sysdate; isEntidadeExiste
		// is checked first, so an unknown code gets 304.
		JSONObject j = new JSONObject();

		try {
			
			if (isEntidadeExiste(igreja)) {

				sql 	   = " UPDATE igreja_iurd SET dt_fim_igreja = sysdate WHERE cod_igreja = ?";
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, igreja.getCod_igreja());
				stmt.execute();
				stmt.close();
				
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
			}

			else
			{
				j.put("errorCode", "304");
				j.put("errorDesc", "Local nao encontrado para fechamento");
			}
			
		} catch (SQLException e) {
			j.put("errorCode", "302");
			j.put("errorDesc", "Erro: IgrejaDAO.fecharLocal() . Erro de sintaxe");
			System.out.println("IgrejaDAO.fecharLocal()" + e);
		}
		
		return j;
	}
	
	
	/**
	 * Lista as igreja filhas da Regiao 
	 * @param igreja
	 * @return
	 * @throws JSONException 
	 */
	public JSONObject selecionaComPermissao( IgrejaForm igreja) throws JSONException 
	{
		
		// Lists the churches of one country, state and region, ordered by name, appending each row
		// to igreja in the shared j.
		try 
		{
			this.sql = 	"select igreja_iurd.cod_pais, igreja_iurd.cod_estado," +
						"igreja_iurd.cod_regiao, igreja_iurd.cod_igreja, igreja_iurd.den_igreja," +
						" to_char(igreja_iurd.dt_ini_igreja,'yyyy-MM-dd') dt_ini_igreja," +
						" to_char(igreja_iurd.dt_fim_igreja,'yyyy-MM-dd')dt_fim_igreja," +
						" igreja_iurd.cod_empresa, igreja_iurd.bloqueada  " +
						"from igreja_iurd where cod_pais = ? and cod_estado = ? and cod_regiao = ? ";
			
			// Filtra Permissao de localidade
			if (igreja.getPermissaoLocalidade()!=null && !igreja.getPermissaoLocalidade().isEmpty())
			{
				// The permission fragment from the form is concatenated into the SQL as text, not
				// bound, so it has to be valid SQL over igreja_iurd columns.
				this.sql+=" AND "+igreja.getPermissaoLocalidade(); 
			}
			
			this.sql+=" order by igreja_iurd.den_igreja";
			
			stmt = connection.prepareStatement(this.sql);
			stmt.setString(1,igreja.getCod_pais()  );
			stmt.setString(2,igreja.getCod_estado());
			stmt.setInt(3,	 igreja.getCod_regiao());
			rs = stmt.executeQuery();
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
			while (rs.next()) 
			{
				j.append("igreja", s.toJson(rs));
			}
			
			stmt.close();
			rs.close();				
			
		}
		catch (Exception e) 
		{
			j.put("errorCode", 302);
			j.put("errorDesc", "Erro: IgrejaDAO.selecionaComPermissao().Erro de Sintaxe.");
			System.out.println("IgrejaDAO.selecionaComPermissao()" + e);
		}
		
		return j;
		
	}
	
};
