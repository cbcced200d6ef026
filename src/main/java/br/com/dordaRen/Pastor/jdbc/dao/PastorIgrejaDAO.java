/*
 * Reads and writes a person's church history rows in pastor_igreja_iurd and reports every outcome
 * as a JSONObject carrying errorCode and errorDesc, plus any rows fetched. Most public methods
 * first ask UsuarioSGDAO.verificaPermissaoAcesso whether the user named in the form may act, and
 * answer with code 199 when refused. An insert runs in a fixed order. It calls
 * geraUltimoPastorIgreja to pick the next seq_historico, inserts the row marked current, then
 * calls desabilitaIgrejaAnterior to close the row just before it. cancelarTransferencia reverses
 * this by reopening the previous row and deleting the newest. All methods share one connection and
 * the sql, stmt and rs fields. BuscaIgrejaAtualPastor and BuscaIgrejaAnteriorPastor build a fresh
 * local JSONObject, while the other response-building methods write into the instance-level j, so
 * keys and appended arrays carry over between calls on one instance.
 */
package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.Ralradex.jdbc.dao.IgrejaDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.PastorIgrejaForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * classe de acesso a dados de PastorIgreja.
 * 
 */
public class PastorIgrejaDAO {
	
	// Variaveis Globais
		private Connection connection;
		/**
		 * geraUltimoPastorIgreja keeps its text in axsql rather than sql. incluirPastorIgreja sets
		 * sql to the INSERT before calling it and prepares sql afterwards, so sharing one field
		 * would replace the INSERT with the max query.
		 */
		private String sql, axsql;
		/**
		 * The statement and result set are reused from call to call. A method must finish with one
		 * before it prepares the next, because reassigning the field drops the reference to the
		 * earlier object.
		 */
		private PreparedStatement stmt;
		private ResultSet rs;
		/**
		 * Helper whose toJson is applied to a positioned result set. Its geraFieldsList,
		 * geraClausulaWhere, geraClausulaOrderBy and carregaStmt turn BuscaDinamica's JSON inputs
		 * into SQL fragments and parameter bindings.
		 */
		private Simplifying s = new Simplifying();
		/**
		 * Response object created once per DAO and never reset. A key written by one call stays
		 * until a later call overwrites it, and arrays built with append keep the items of earlier
		 * calls.
		 */
		JSONObject j = new JSONObject();

		
		// Construtor recebe a conexao
		public PastorIgrejaDAO(Connection connection) throws SQLException {
			// The DAO neither opens nor closes the connection. Every statement in this class is
			// prepared on the one handed in here.
			this.connection = connection;
		}
		
		
		/**
		 * Returns the next history number for the person, which is the highest seq_historico plus
		 * one. Example: rows 1, 2 and 3 give max 3 and a result of 4. With no rows, nvl turns the
		 * null max into 0 and the result is 1.
		 */
		public Integer geraUltimoPastorIgreja(PastorIgrejaForm pastorIgreja) throws SQLException{
			int n = 0;
			// The person code is bound as a string parameter, so the lookup is limited to that
			// person's rows.
			this.axsql = "select nvl(max(seq_historico),0) as seq_historico from pastor_igreja_iurd WHERE cod_pessoa = ?";
			
			try{
				this.stmt = this.connection.prepareStatement(this.axsql);
				this.stmt.setString(1,pastorIgreja.getCod_pessoa());
				this.rs = this.stmt.executeQuery();
				
				// An aggregate without GROUP BY yields exactly one row, so this test passes
				// whenever the query ran. The value is read as text and parsed.
				if(rs.next())
					n = Integer.parseInt(this.rs.getString("seq_historico"));
				
				this.stmt.close();
				this.rs.close();
			}catch(Exception e){
				// Any exception, including a parse failure, is only printed. n then stays 0, so
				// the method still returns 1 and the caller cannot tell a failure from an empty
				// history.
				System.out.println("PastorIgrejaDAO.geraUltimoPastorIgreja()"+e);
			}
			
			// The increment sits after the try, so it applies on both the success and the failure
			// path.
			n++;
			
			return n;
		}
		
		
		/**
		 * Builds one timeline for the person that mixes church assignments with marriage events.
		 * Each event is an object appended to the "pastorIgreja" array of j. errorCode becomes "0"
		 * after all rows are read, "202" on an SQL error and "199" when permission is refused.
		 */
		public JSONObject BuscaIgrejaDoPastor(PastorIgrejaForm pastor) throws JSONException, SQLException{

			// Verifica permissao de acesso
			UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);

			// Only this permission set is accepted here. BuscaIgrejaAtualPastor and
			// incluirPastorIgreja also accept a second set passed with 7, 4 and 1.
			if (usuarioSGDAO.verificaPermissaoAcesso(pastor.getCod_usuario(), pastor.getCod_language(), Config.COD_MODULO_PASTOR, 12, 1) == true)
			{ 	

				try
				{
					// The UNION has three branches that must keep the same column count and order.
					// flag_tipo 2 rows come from pastor_igreja_iurd. flag_tipo 1 rows come from
					// pastor_casam_iurd, once for each marriage start and once for each marriage
					// end. Constant fillers ('' and 0) stand in for columns a branch lacks. Both
					// marriage dates are aliased to dt_ini_igreja so every event sorts on one
					// column. UNION, unlike UNION ALL, drops rows that match in every column.
					this.sql = "SELECT 2 AS flag_tipo," +
								"	   pastor_igreja_iurd.cod_pais," + 
								"    pastor_igreja_iurd.cod_estado," + 
								"    pastor_igreja_iurd.cod_regiao," + 
								"    pastor_igreja_iurd.cod_igreja," + 
								"    pastor_igreja_iurd.cod_pessoa," + 
								"    pastor_igreja_iurd.seq_historico," + 
								"    pastor_igreja_iurd.cod_posicao_pastor," + 
								"    pastor_igreja_iurd.cod_cond_pastor," + 
								"    to_char(pastor_igreja_iurd.dt_ini_igreja, 'YYYY-MM-DD') dt_ini_igreja," + 
								"    pastor_igreja_iurd.ies_atual," + 
								"    pastor_igreja_iurd.cod_tipo_pastor," + 
								"    paises_iurd.den_pais," + 
								"    estados_iurd.den_estado," + 
								"    estados_iurd.den_uf," + 
								"    regiao_iurd.den_regiao," + 
								"    tipo_igreja_iurd.nom_tip_igreja || ' ' || tipo_igreja_iurd.den_tip_igreja || ' '|| igreja_iurd.den_igreja AS den_igreja," + 
								"    pastor_cond_iurd.den_cond_pastor," + 
								"    pastor_posicao_uird.den_pastor_posicao," + 
								"    tipo_pastor.den_tipo_pastor," +
								"    0 AS cod_estado_civil," +
								"    '' AS den_estado_civil," +
								"     '' as cod_conjuge," +
								"     '' as nome_conjuge" +							
								" FROM   pastor_igreja_iurd" + 
								" LEFT OUTER JOIN igreja_iurd" + 
								"      ON igreja_iurd.cod_pais = pastor_igreja_iurd.cod_pais" + 
								"      AND igreja_iurd.cod_estado = pastor_igreja_iurd.cod_estado" + 
								"      AND igreja_iurd.cod_igreja = pastor_igreja_iurd.cod_igreja" + 
								" LEFT OUTER JOIN igreja_hist_iurd" + 
								"      ON igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja" + 
								"      AND igreja_hist_iurd.ies_atual = 'S'" + 
								" LEFT OUTER JOIN igreja_caract_iurd" + 
								"      ON igreja_caract_iurd.cod_igreja = igreja_iurd.cod_igreja" + 
								"      AND igreja_caract_iurd.seq_igreja_caract = igreja_caract_iurd.seq_igreja_caract" + 
								"      AND igreja_caract_iurd.ies_atual = 'S'" + 
								" LEFT OUTER JOIN tipo_igreja_iurd" + 
								"      ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja" + 
								" INNER JOIN paises_iurd" + 
								"      ON paises_iurd.cod_pais = igreja_iurd.cod_pais" + 
								"      AND paises_iurd.cod_language = tipo_igreja_iurd.cod_language" + 
								" INNER JOIN estados_iurd" + 
								"      ON estados_iurd.cod_pais = igreja_iurd.cod_pais" + 
								"      AND estados_iurd.cod_estado = igreja_iurd.cod_estado" + 
								" INNER JOIN regiao_iurd" + 
								"      ON regiao_iurd.cod_pais = igreja_iurd.cod_pais" + 
								"      AND regiao_iurd.cod_estado = igreja_iurd.cod_estado" + 
								"      AND regiao_iurd.cod_regiao = igreja_iurd.cod_regiao" + 
								" INNER JOIN pastor_cond_iurd" + 
								"      ON pastor_cond_iurd.cod_cond_pastor = pastor_igreja_iurd.cod_cond_pastor" + 
								"      AND pastor_cond_iurd.cod_language = paises_iurd.cod_language" + 
								" INNER JOIN pastor_posicao_uird" + 
								"      ON pastor_posicao_uird.cod_pastor_posicao = pastor_igreja_iurd.cod_posicao_pastor" + 
								"      AND pastor_posicao_uird.cod_language = paises_iurd.cod_language" + 
								" LEFT OUTER JOIN tipo_pastor" + 
								"      ON tipo_pastor.cod_tipo_pastor = pastor_igreja_iurd.cod_tipo_pastor" + 
								"      AND tipo_pastor.cod_language = paises_iurd.cod_language" + 
								" WHERE  pastor_igreja_iurd.cod_pessoa = ?" +
								" AND tipo_igreja_iurd.cod_language = ?" +
								" union "+ 
								" SELECT 1 AS flag_tipo,"+
								"	   ''   AS cod_pais,"+ 
								"        ''   AS cod_estado,"+ 
								"        0 AS cod_regiao,"+ 
								"        ''   AS cod_igreja,"+ 
								"        cod_pastor   AS cod_pessoa,"+ 
								"        0 AS seq_historico,"+ 
								"        0 AS cod_posicao_pastor,"+ 
								"        0 AS cod_cond_pastor,"+
								"       to_char(dt_ini_casamento, 'YYYY-MM-DD') dt_ini_igreja,"+
								"       ''   AS ies_atual,"+ 
								"        0    AS cod_tipo_pastor,"+ 
								"        ''   AS den_pais,"+ 
								"        ''   AS den_estado,"+ 
								"        ''   AS den_uf,"+ 
								"        ''   AS den_regiao,"+ 
								"        ''   AS den_igreja,"+ 
								"        ''   AS den_cond_pastor,"+ 
								"        ''   AS den_pastor_posicao,"+ 
								"        ''   AS den_tipo_pastor ,"+
								"       estado_civil_iurd.cod_estado_civil,"+ 
								"       estado_civil_iurd.den_estado_civil,"+ 
								"       pessoas_iurd.cod_pessoa as cod_conjuge,"+ 
								"       pessoas_iurd.nome as nome_conjuge"+ 
								" FROM   pastor_casam_iurd "+ 
								" LEFT OUTER JOIN pessoas_iurd"+ 
								" ON pessoas_iurd.cod_pessoa = pastor_casam_iurd.cod_conjuge"+ 
								" LEFT OUTER JOIN estado_civil_iurd "+
								"ON estado_civil_iurd.cod_estado_civil = 2 " +
								" AND estado_civil_iurd.cod_language = ?"+
								" WHERE  pastor_casam_iurd.cod_pastor =  ? " +
								"UNION "+ 
								" SELECT 1                                            AS flag_tipo,"+ 
								"         ''                                           AS cod_pais,"+ 
								"         ''                                           AS cod_estado,"+ 
								"         0                                            AS cod_regiao,"+ 
								"         ''                                           AS cod_igreja,"+ 
								"         cod_pastor                                   AS cod_pessoa,"+ 
								"         0                                            AS seq_historico,"+ 
								"         0                                            AS cod_posicao_pastor,"+ 
								"         0                                            AS cod_cond_pastor,"+
								"        to_char(dt_fim_casamento, 'YYYY-MM-DD') dt_ini_igreja,"+ 
								"        ''                                           AS ies_atual,"+ 
								"         0                                            AS cod_tipo_pastor,"+ 
								"         ''                                           AS den_pais,"+ 
								"        ''                                           AS den_estado,"+ 
								"         ''                                           AS den_uf,"+ 
								"         ''                                           AS den_regiao,"+ 
								"         ''                                           AS den_igreja,"+ 
								"         ''                                           AS den_cond_pastor,"+ 
								"         ''                                           AS den_pastor_posicao,"+ 
								"         ''                                           AS den_tipo_pastor,"+
								"         estado_civil_iurd.cod_estado_civil," + 
								"         estado_civil_iurd.den_estado_civil,"+ 
								"         pessoas_iurd.cod_pessoa                      AS cod_conjuge,"+ 
								"         pessoas_iurd.nome                            AS nome_conjuge"+ 
								"  FROM   pastor_casam_iurd"+ 
								"         LEFT OUTER JOIN pessoas_iurd";

				// Completes the end-event branch. It takes its status description from the row's
				// own cod_estado_civil and falls back to code 7 when that is null, while start
				// events always join code 2. Only marriages with a dt_fim_casamento produce an end
				// event. ORDER BY works on text in YYYY-MM-DD form, which sorts in the same order
				// as the dates.
				this.sql += 
								"                      ON pessoas_iurd.cod_pessoa = pastor_casam_iurd.cod_conjuge"+ 
								"         LEFT OUTER JOIN estado_civil_iurd"+ 
								"                      ON estado_civil_iurd.cod_estado_civil ="+ 
								"                         nvl(pastor_casam_iurd.cod_estado_civil, 7)"+ 
								"                         AND estado_civil_iurd.cod_language = ?"+
								" WHERE  pastor_casam_iurd.cod_pastor = ? "+
								" AND pastor_casam_iurd.dt_fim_casamento IS NOT null"+
								" ORDER BY dt_ini_igreja";
								
								
				// The six placeholders appear in this order: person for the church branch,
				// language for the church type, language for the start-event status, person for
				// start events, language for the end-event status, person for end events. The
				// bindings below must follow that order.
				this.stmt = this.connection.prepareStatement(this.sql);
				this.stmt.setString(1, pastor.getCod_pessoa());
				this.stmt.setString(2, pastor.getCod_language());
				this.stmt.setString(3, pastor.getCod_language());
				this.stmt.setString(4, pastor.getCod_pessoa());
				this.stmt.setString(5, pastor.getCod_language());
				this.stmt.setString(6, pastor.getCod_pessoa());

				// This local rs shadows the field, so the shared rs is left untouched by this
				// method.
				ResultSet rs = this.stmt.executeQuery();

				while (rs.next())
				{
					JSONObject pastorIgreja = new JSONObject();
					
					// Any flag other than 1 takes the church path. The query only produces 1 and
					// 2, so the default branch receives exactly the church rows.
					switch (rs.getInt("flag_tipo")) {
					case 1:
							// Marriage objects carry the person, the event date under
							// dt_ini_igreja, the marital status and the spouse. The church filler
							// columns are left out.
							pastorIgreja.put("flag_tipo","CASAM");
							pastorIgreja.put("cod_pessoa",rs.getString("cod_pessoa"));
							pastorIgreja.put("dt_ini_igreja",rs.getString("dt_ini_igreja"));
							pastorIgreja.put("cod_estado_civil",rs.getString("cod_estado_civil"));
							pastorIgreja.put("den_estado_civil",rs.getString("den_estado_civil"));
							pastorIgreja.put("cod_conjuge",rs.getString("cod_conjuge"));
							pastorIgreja.put("nome_conjuge",rs.getString("nome_conjuge"));
						break;

						 
						
					// Church objects skip the marital status and spouse fillers. seq_historico is
					// selected but not copied into the object.
					default:  pastorIgreja.put("flag_tipo","IGREJA");
							pastorIgreja.put("cod_pais",rs.getString("cod_pais"));
							pastorIgreja.put("cod_estado",rs.getString("cod_estado"));
							pastorIgreja.put("cod_regiao",rs.getString("cod_regiao"));
							pastorIgreja.put("cod_igreja",rs.getString("cod_igreja"));
							pastorIgreja.put("cod_pessoa",rs.getString("cod_pessoa"));
							pastorIgreja.put("cod_posicao_pastor",rs.getString("cod_posicao_pastor"));
							pastorIgreja.put("cod_cond_pastor",rs.getString("cod_cond_pastor"));
							pastorIgreja.put("dt_ini_igreja",rs.getString("dt_ini_igreja"));
							pastorIgreja.put("ies_atual",rs.getString("ies_atual"));
							pastorIgreja.put("cod_tipo_pastor",rs.getString("cod_tipo_pastor"));
							pastorIgreja.put("den_pais",rs.getString("den_pais"));
							pastorIgreja.put("den_estado",rs.getString("den_estado"));
							pastorIgreja.put("den_uf",rs.getString("den_uf"));
							pastorIgreja.put("den_regiao",rs.getString("den_regiao"));
							pastorIgreja.put("den_igreja",rs.getString("den_igreja"));
							pastorIgreja.put("den_cond_pastor",rs.getString("den_cond_pastor"));
							pastorIgreja.put("den_pastor_posicao",rs.getString("den_pastor_posicao"));
							pastorIgreja.put("den_tipo_pastor",rs.getString("den_tipo_pastor"));
					}
					
					// append creates the array on first use and adds to it afterwards. Because j
					// is the shared field, a second call on the same instance extends the array
					// left by the first call.
					this.j.append("pastorIgreja", pastorIgreja);
				}
				// The success code is written only after the loop ends. A failure part-way through
				// leaves the rows already appended next to code "202".
				this.j.put("errorCode", "0");
				this.j.put("errorDesc", "Sucesso");

				this.stmt.close();
				rs.close();

				}
				catch (SQLException e)
				{
					// Only SQLException is caught here. A JSONException from put, or a failure
					// inside the permission check, goes to the caller.
					this.j.put("errorCode","202");
					this.j.put("errorDesc","Erro: PastorIgrejaDAO.PastorIgreja ,erro na busca");
					System.out.println("PastorIgrejaDAO.PastorIgreja"+e);
				}
			}
			else {
				this.j.put("errorCode","199");
				this.j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
				System.out.println("PastorIgrejaDAO.BuscaIgrejaDoPastor(). Usuario SEM permissao para Buscar Historico de Igrejas do Pastor.");
			}

		// Returns the shared field itself, so later calls on this DAO change the object the caller
		// holds.
		return this.j;

	}
	
		
		// Inclui Igreja atual do pastor
		public JSONObject incluirPastorIgreja(PastorIgrejaForm pastorIgreja) throws SQLException, JSONException	{
			
			// Verifica permissao de acesso
			UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);
			
			// Either permission set is enough. The second check runs only when the first returns
			// false.
			if (usuarioSGDAO.verificaPermissaoAcesso(pastorIgreja.getCod_usuario(), pastorIgreja.getCod_language(), Config.COD_MODULO_PASTOR, 12, 2) == true
					|| usuarioSGDAO.verificaPermissaoAcesso(pastorIgreja.getCod_usuario(), pastorIgreja.getCod_language(), 7, 4, 1) == true)
			{ 				

				// Verificacao de existencia da igreja
				IgrejaDAO igrejaDAO = new IgrejaDAO(this.connection);
				
				// The whole form is handed to isEntidadeExiste. When the church is missing the
				// method answers with code "3", and nothing is inserted or closed.
				if(!igrejaDAO.isEntidadeExiste(pastorIgreja))
				{
					this.j.put("errorCode", "3");
					this.j.put("errorDesc", "Erro: Igreja nao existe");
				}
				else
				{
					// This local stmt shadows the field, so the finally block closes this insert
					// statement even when a bind or execute fails.
					PreparedStatement stmt = null;
					//Query insert
					this.sql = "INSERT INTO pastor_igreja_iurd (cod_pais, cod_estado, cod_regiao, cod_igreja, cod_pessoa, seq_historico, cod_posicao_pastor,"
							+ "cod_cond_pastor, dt_ini_igreja, dt_fim_igreja,ies_atual , cod_tipo_pastor) "
							+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?)";
	
	
					try
					{	
						//Busca a sequencia do PastorIgreja e insere 
						pastorIgreja.setSeq_historico(this.geraUltimoPastorIgreja(pastorIgreja));
						
						stmt = this.connection.prepareStatement(this.sql);
						 stmt.setString(1, pastorIgreja.getCod_pais());
				         stmt.setString(2, pastorIgreja.getCod_estado());
				         stmt.setInt(3, pastorIgreja.getCod_regiao());
				         stmt.setString(4, pastorIgreja.getCod_igreja());
				         stmt.setString(5, pastorIgreja.getCod_pessoa());
				         stmt.setInt(6, pastorIgreja.getSeq_historico());
				         stmt.setInt(7,pastorIgreja.getCod_posicao_pastor() );
	                     stmt.setInt(8,pastorIgreja.getCod_cond_pastor());
	                     stmt.setDate(9, pastorIgreja.getDt_ini_igreja());
	                     // When cod_posicao_pastor is 4, the row is inserted already ended on its
	                     // start day, with dt_fim equal to dt_ini. For any other position the
	                     // form's dt_fim_igreja is used as given, which may be null.
	                     stmt.setDate(10, pastorIgreja.getCod_posicao_pastor() == 4 ? pastorIgreja.getDt_ini_igreja() : pastorIgreja.getDt_fim_igreja());
	                     // A new row is always inserted as current ('S'). The row before it is
	                     // switched to 'N' only afterwards.
	                     stmt.setString(11,"S");
	                     stmt.setInt(12, pastorIgreja.getCod_tipo_pastor());
	                     
	                     // The insert runs before the previous row is closed. If closing fails,
	                     // the new row stays written and the close step's error is returned.
	                     stmt.execute();
				          stmt.close();
				          
				          // desabilitaIgrejaAnterior writes into this same j and returns it, so
				          // the assignment keeps the same object. Example: with row 4 just
				          // inserted and a start on the 10th, row 3 gets an end date of the 9th
				          // and ies_atual 'N'.
				          this.j = desabilitaIgrejaAnterior(pastorIgreja);
				          
				          
				          // desabilitaIgrejaAnterior stores the code as the String "0" or "201".
				          // On success it is replaced by the Integer 0, so callers of this method
				          // see a number where most methods return text. On "201" the object is
				          // returned at once.
				          if(this.j.getString("errorCode").equals("0")){
					          this.j.put("errorCode", 0);
							  this.j.put("errorDesc", "Sucesso");
				          }
				          else
					          return this.j;

					}				
					catch (SQLException e)
					{
						// The code here is the Integer 201, not a String.
						this.j.put("errorCode", 201);
						this.j.put("errorDesc", "Erro: PastorIgrejaDAO.IncluirPastorIgreja().Erro de sintaxe");
						System.out.println("PastorIgrejaDAO.IncluirPastorIgreja()"+e);
					}
					finally
					{
						// Closes the insert statement on both paths. On the success path it was
						// already closed after execute.
						if (stmt != null)
							stmt.close();
					}
				}
			}
			else {
				this.j.put("errorCode","199");
				this.j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
				System.out.println("PastorIgrejaDAO.IncluirPastorIgreja(). Usuario SEM permissao para Inserir no Historico de Igrejas do Pastor.");
			}	
			
			return this.j;

		}//fim da incluir

	// Altera Igreja atual do pastor
	public JSONObject alteraPastorIgreja(PastorIgrejaForm pastorIgreja) throws JSONException, SQLException{	
		
		// Verifica permissao de acesso
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);
		
		// Only the module check passed with 12 and 3 is accepted. There is no alternative
		// permission here.
		if (usuarioSGDAO.verificaPermissaoAcesso(pastorIgreja.getCod_usuario(), pastorIgreja.getCod_language(), Config.COD_MODULO_PASTOR, 12, 3) == true)
		{ 				
				
		try
		{
			// The update targets the person's row marked current ('S'), not a specific
			// seq_historico, and leaves seq_historico and ies_atual unchanged. The update count is
			// not read, so success is reported even when no row is marked current.
			this.sql = "UPDATE pastor_igreja_iurd SET cod_pais =?, cod_estado = ?, cod_regiao = ?, cod_igreja = ?, cod_posicao_pastor =?,"
					+ "cod_cond_pastor=?, dt_ini_igreja=?, dt_fim_igreja =? , cod_tipo_pastor = ? where cod_pessoa=? and ies_atual='S'";
			this.stmt = this.connection.prepareStatement(this.sql);
			this.stmt.setString(1,pastorIgreja.getCod_pais());
			this.stmt.setString(2,pastorIgreja.getCod_estado());
			this.stmt.setInt(3, pastorIgreja.getCod_regiao());
            this.stmt.setString(4, pastorIgreja.getCod_igreja());
            this.stmt.setInt(5, pastorIgreja.getCod_posicao_pastor());
            this.stmt.setInt(6, pastorIgreja.getCod_cond_pastor());
            this.stmt.setDate(7, pastorIgreja.getDt_ini_igreja());
            // Unlike the insert, the end date always comes from the form, whatever the position
            // code.
            this.stmt.setDate(8, pastorIgreja.getDt_fim_igreja());
            this.stmt.setInt(9, pastorIgreja.getCod_tipo_pastor());
            this.stmt.setString(10, pastorIgreja.getCod_pessoa());
				
            this.stmt.execute();
			
			this.stmt.close();
			
			// The code is set only after execute returns without an SQLException.
			this.j.put("errorCode", "0");
			this.j.put("errorDesc", "Sucesso");
			}
			
			catch (SQLException e)
			{
				this.j.put("errorCode", "201");
				this.j.put("errorDesc", "Erro: PastorIgrejaDAO.AlteraPastorIgreja().Erro de sintaxe");
				System.out.println("PastorIgrejaDAO.AlteraPastorIgreja()"+e);
			}
		}
		else {
			this.j.put("errorCode","199");
			this.j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
			System.out.println("PastorIgrejaDAO.AlteraPastorIgreja(). Usuario SEM permissao para Alterar no Historico de Igrejas do Pastor.");
		}
		return this.j;
	}	//fim da Altera
	

			// Encerra a igreja anterior do pastor um dia antes do inicio da nova
			public JSONObject desabilitaIgrejaAnterior(PastorIgrejaForm pastorIgreja) throws JSONException, SQLException{
				
				try
				{

					
					// With seq_historico 1 there is no earlier row, so nothing is updated and
					// success is reported. The method does no permission check of its own and
					// reads the new row's number from the form, as incluirPastorIgreja set it.
					if(pastorIgreja.getSeq_historico() > 1){
						
						// "? -1" subtracts one day from the bound date in the database, so the
						// previous row ends the day before the new one starts. Example: a new
						// start on the 10th gives the previous row an end on the 9th.
						this.sql = "UPDATE pastor_igreja_iurd SET  dt_fim_igreja =? -1,"
								+ " ies_atual = ?  where cod_pessoa=? and seq_historico=?";
						
						this.stmt = this.connection.prepareStatement(this.sql);
						
			            this.stmt.setDate(1, pastorIgreja.getDt_ini_igreja());
			            this.stmt.setString(2, "N");
			            this.stmt.setString(3, pastorIgreja.getCod_pessoa());
			            // Targets the row numbered one below the new one, whether or not that row
			            // is still marked current.
			            this.stmt.setInt(4, pastorIgreja.getSeq_historico()-1);
					
			            this.stmt.execute();
						this.stmt.close();
					}
					this.j.put("errorCode", "0");
					this.j.put("errorDesc", "Sucesso");
					
				}			
				catch (SQLException e)
				{
					// Codes here are Strings, which the getString check in incluirPastorIgreja
					// depends on.
					this.j.put("errorCode", "201");
					this.j.put("errorDesc", "Erro: PastorIgrejaDAO.desabilitaIgrejaAnterior().Erro de sintaxe");
					System.out.println("PastorIgrejaDAO.desabilitaIgrejaAnterior()"+e);
				}
					
			    	return this.j;

			}
			

			
			/**
			 * Returns the person's current assignment under "pastorIgrejaItens" in a fresh local
			 * JSONObject. It returns code 304 when the query yields no row, "202" on an SQL error
			 * and 199 when permission is refused.
			 */
			public JSONObject BuscaIgrejaAtualPastor(PastorIgrejaForm pastorIgreja) throws JSONException, SQLException{

				// This local j shadows the field, so this result does not mix with the shared
				// response object.
				JSONObject j = new JSONObject();
				// Verifica permissao de acesso
				UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);
				
				// Two alternative permission sets, like incluirPastorIgreja, but the first is
				// passed 12 and 1.
				if (usuarioSGDAO.verificaPermissaoAcesso(pastorIgreja.getCod_usuario(), pastorIgreja.getCod_language(), Config.COD_MODULO_PASTOR, 12, 1) == true
						|| usuarioSGDAO.verificaPermissaoAcesso(pastorIgreja.getCod_usuario(), pastorIgreja.getCod_language(), 7, 4, 1) == true)
				{ 		
				
						// Data comes from the vw_pastor, vw_pastor_igreja_atual and vw_igreja
						// views. The photo join plus the WHERE keep only the church's lowest
						// seq_foto, or the null photo row when the church has none, so one church
						// yields one row rather than one per photo. The photo path is caminho, '_'
						// and seq_foto joined.
						this.sql = "SELECT vw_pastor.cod_pais," + 
								" vw_pastor.cod_estado," + 
								" vw_pastor.cod_regiao," + 
								" vw_pastor.cod_igreja," + 
								" vw_pastor.cod_pessoa," + 
								" vw_pastor_igreja_atual.seq_historico," + 
								" vw_pastor_igreja_atual.cod_posicao_pastor," + 
								" vw_pastor.cod_cond_pastor," + 
								" vw_pastor_igreja_atual.ies_atual," + 
								" to_char(vw_pastor_igreja_atual.dt_ini_igreja, 'YYYY-MM-DD') dt_ini_igreja," + 
								" to_char(vw_pastor_igreja_atual.dt_fim_igreja,'YYYY-MM-DD') dt_fim_igreja," + 
								" vw_pastor.cod_tipo_pastor," + 
								" vw_igreja.nom_tip_igreja ||' '|| vw_igreja.den_tip_igreja ||' '|| vw_igreja.den_igreja      AS den_igreja," + 
								" vw_igreja.den_pais," + 
								" vw_igreja.den_estado," + 
								" vw_igreja.den_regiao," + 
								" vw_pastor.den_cond_pastor," + 
								" vw_pastor.den_pastor_posicao," + 
								" vw_pastor.den_tipo_pastor," +
								" igreja_foto_iurd.caminho ||'_'|| igreja_foto_iurd.seq_foto AS caminho_foto_local,"+
								" vw_igreja.cod_tip_local,"+
								" vw_igreja.den_tip_local"+
								" FROM   vw_pastor " + 
								" LEFT OUTER JOIN vw_pastor_igreja_atual" + 
								" ON vw_pastor_igreja_atual.cod_pessoa = vw_pastor.cod_pessoa" + 
								" LEFT OUTER JOIN vw_igreja" +
								" ON vw_igreja.cod_igreja = vw_pastor.cod_igreja" +							
								" AND vw_igreja.cod_language = vw_pastor.cod_language"+
								" LEFT OUTER JOIN igreja_foto_iurd"+
								" ON igreja_foto_iurd.cod_igreja = vw_igreja.cod_igreja" +
								" WHERE  ( igreja_foto_iurd.seq_foto = (SELECT Min(seq_foto)" +	
								" FROM   igreja_foto_iurd" +		
								" WHERE  cod_igreja = vw_igreja.cod_igreja) OR igreja_foto_iurd.seq_foto IS NULL )"+	
								" AND vw_pastor.cod_pessoa = ?" +  
								" AND vw_pastor.cod_language = ? ";
								
								
						try
						{
							// This statement and result set are locals, not the shared fields.
							PreparedStatement stmt = this.connection.prepareStatement(this.sql);
							stmt.setString(1, pastorIgreja.getCod_pessoa());
							stmt.setString(2, pastorIgreja.getCod_language());
							
							ResultSet rs = stmt.executeQuery();
							
							// Success is written first and overwritten with 304 when there is no
							// row.
							j.put("errorCode", "0");
							j.put("errorDesc", "Sucesso");
							
							// Only the first row is handed to s.toJson. Any further rows are not
							// read.
							if (rs.next())
							{
								j.put("pastorIgrejaItens",s.toJson(rs));
							}
							else
							{
								// 304 is stored as an Integer, while "0" and "202" are Strings.
								j.put("errorCode", 304);
								j.put("errorDesc",
										"Erro: PastorIgrejaDAO.BuscaIgrejaAtualPastor(). Igreja atual nao encontrada para o Pastor.");
							}
							
							
							stmt.close();
							rs.close();
					
						}				
						catch (SQLException e)
						{
							j.put("errorCode", "202");
							j.put("errorDesc", "Erro: PastorIgrejaDAO.BuscaIgrejaAtualPastor(), erro de busca");
							System.out.println("PastorIgrejaDAO.BuscaIgrejaAtualPastor()"+e);
						}
					}// fim da verificao de usuario
					else {
						j.put("errorCode","199");
						j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
						System.out.println("PastorIgrejaDAO.BuscaIgrejaAtualPastor(). Usuario SEM permissao para Buscar Historico de Igrejas do Pastor.");
					}
					
					return j;
				}// fim da busca igreja atual pastor

				// Busca dinamica
				public JSONObject BuscaDinamica(PastorIgrejaForm pastorIgreja) throws JSONException, SQLException
				{	
					// Verifica permissao de acesso, como as outras buscas do historico do pastor
					if (!new UsuarioSGDAO(this.connection).verificaPermissaoAcesso(pastorIgreja.getCod_usuario(), pastorIgreja.getCod_language(), Config.COD_MODULO_PASTOR, 12, 1))
					{
						// Refusal writes code 199 into the shared j and returns before any SQL
						// text is built.
						this.j.put("errorCode","199");
						this.j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
						System.out.println("PastorIgrejaDAO.BuscaDinamica(). Usuario SEM permissao para Buscar Historico de Igrejas do Pastor.");
						return this.j;
					}

					// Declaracoes
					String campos = null;
					// where and order stay null until filled from the form. A null where adds no
					// filter.
					String where = null;
					String order = null;

					// Retorna campos solicitados pelo frontend
					if (pastorIgreja.getFieldList() != null)
					{
						// fieldList, whereClause and orderClause arrive as JSON text. Malformed
						// text makes the JSONArray or JSONObject constructor throw JSONException,
						// which passes to the caller.
						campos = s.geraFieldsList(new JSONArray(pastorIgreja.getFieldList()));
					}

					// Retorna where gerado pelo frontend
					if (pastorIgreja.getWhereClause() != null)
					{
						where = s.geraClausulaWhere(new JSONObject(pastorIgreja.getWhereClause()));
					}

					// Retorna order by gerado pelo frontend
					if (pastorIgreja.getOrderClause() != null)
					{
						// The order text serves two roles. It goes inside OVER for paging, and it
						// is the final ORDER BY otherwise. Without an orderClause it defaults to
						// seq_historico.
						order = s.geraClausulaOrderBy(new JSONArray(pastorIgreja.getOrderClause()));
					}			
					else
					{
						//Define a condicao padrao para ordem
						order = " order by pastor_igreja_iurd.seq_historico";
					}			

					// Monta todos os campos no select quando for *
					if (campos == null || campos.contains("*"))
					{
						// When the requested list is missing or contains "*" anywhere, this full
						// column list replaces the generated one.
						campos = "pastor_igreja_iurd.cod_pais, pastor_igreja_iurd.cod_estado, pastor_igreja_iurd.cod_regiao, pastor_igreja_iurd.cod_igreja, pastor_igreja_iurd.cod_pessoa,  pastor_igreja_iurd.seq_historico, pastor_igreja_iurd.cod_posicao_pastor, pastor_igreja_iurd.cod_cond_pastor, pastor_igreja_iurd.dt_ini_igreja, pastor_igreja_iurd.dt_fim_igreja,  pastor_igreja_iurd.ies_atual, pastor_igreja_iurd.cod_tipo_pastor, paises_iurd.den_pais, estados_iurd.den_estado, estados_iurd.den_uf, regiao_iurd.den_regiao, tipo_igreja_iurd.nom_tip_igreja ||' '|| tipo_igreja_iurd.den_tip_igreja ||' '|| igreja_iurd.den_igreja AS den_igreja, pastor_cond_iurd.den_cond_pastor, pastor_posicao_uird.den_pastor_posicao";
					}

					//SQL SELECT Inicial
					String sql = (pastorIgreja.getOffset() != null && pastorIgreja.getSize() != null) ? "SELECT * FROM ( SELECT row_number() OVER ("+order+") linha, " : "SELECT ";

					//Campos solicitados
					sql += campos;

					//SQL FROM
					sql += " FROM  pastor_igreja_iurd "+
                                " LEFT OUTER JOIN igreja_iurd"+
                                " ON igreja_iurd.cod_pais = pastor_igreja_iurd.cod_pais"+
                                " AND igreja_iurd.cod_estado = pastor_igreja_iurd.cod_estado"+
                                " AND igreja_iurd.cod_igreja = pastor_igreja_iurd.cod_igreja "+
                                " LEFT OUTER JOIN igreja_caract_iurd"+ 
                                " ON igreja_caract_iurd.cod_igreja = igreja_iurd.cod_igreja"+ 
                                " AND igreja_caract_iurd.seq_igreja_caract = " + " (SELECT max(carac.seq_igreja_caract)"+
                                " FROM igreja_caract_iurd carac WHERE carac.cod_igreja = pastor_igreja_iurd.cod_igreja)"+
                                " LEFT OUTER JOIN tipo_igreja_iurd"+
                                " ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja"+
                                " INNER JOIN paises_iurd"+
                                " ON paises_iurd.cod_pais = pastor_igreja_iurd.cod_pais AND paises_iurd.cod_language = tipo_igreja_iurd.cod_language "+
                                " INNER JOIN estados_iurd"+
                                " ON estados_iurd.cod_pais = pastor_igreja_iurd.cod_pais AND estados_iurd.cod_estado = pastor_igreja_iurd.cod_estado"+
                                " INNER JOIN regiao_iurd"+
                                " ON regiao_iurd.cod_pais = pastor_igreja_iurd.cod_pais AND regiao_iurd.cod_estado = pastor_igreja_iurd.cod_estado AND regiao_iurd.cod_regiao = pastor_igreja_iurd.cod_regiao"+
                               " INNER JOIN pastor_cond_iurd"+
                                " ON pastor_cond_iurd.cod_cond_pastor = pastor_igreja_iurd.cod_cond_pastor AND pastor_cond_iurd.cod_language = paises_iurd.cod_language" + 
                                " INNER JOIN pastor_posicao_uird"+
                                " ON pastor_posicao_uird.cod_pastor_posicao = pastor_igreja_iurd.cod_posicao_pastor AND pastor_posicao_uird.cod_language = paises_iurd.cod_language";

					//Monta a clausula Where, se necessario
					if (where != null)
					{
						// The where text is appended right after the last join condition with
						// nothing in between. Its placeholders are filled later by carregaStmt
						// from the same whereClause JSON.
						sql +=  where;
					}

					//SQL ORDER BY caso nao seja um select que buscara por linhas
					if (pastorIgreja.getOffset() != null && pastorIgreja.getSize() != null)
					{
						// Paging turns offset and size into an inclusive row_number range.
						// Example: offset 20 and size 10 give skip 21 and limit 30, so rows 21 to
						// 30 are kept. Non-numeric text makes Integer.parseInt throw
						// NumberFormatException, which is not caught here.
						int skip = Integer.parseInt(pastorIgreja.getOffset()) + 1;
						int limit = Integer.parseInt(pastorIgreja.getOffset()) + Integer.parseInt(pastorIgreja.getSize());
						// Closes the subquery opened by the first SELECT. In this case the order
						// text appears only in the OVER clause.
						sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit; 
					}
					else
					{   
						// Without both offset and size, the order text ends the plain SELECT.
						sql += order;
					}

					try
					{
						// Prepares the local sql string built above, not the sql field.
						this.stmt = this.connection.prepareStatement(sql);
						// Bindings are loaded only when a whereClause exists, the same condition
						// under which where text was added.
						if (pastorIgreja.getWhereClause() != null)
							s.carregaStmt(new JSONObject(pastorIgreja.getWhereClause()), this.stmt);
						this.rs = this.stmt.executeQuery();

						this.j.put("errorCode", "0");
						this.j.put("errorDesc", "Sucesso");

						// Each row goes through s.toJson and is appended to "pastorIgrejaItens".
						// As in BuscaIgrejaDoPastor, the array on the shared object keeps items
						// from earlier calls.
						while (rs.next())
						{	
							this.j.append("pastorIgrejaItens",s.toJson(rs));
						}									  

						this.stmt.close();
						this.rs.close();

					}
					catch (SQLException e)
					{
						// Any SQLException, including one caused by the generated fragments, is
						// reported as the String "1".
						this.j.put("errorCode","1");
						this.j.put("errorDesc","Erro: PastorIgrejaDAO.BuscaDinamica(). Erro de Sintaxe.");
						System.out.println("PastorIgrejaDAO.BuscaDinamica()."+e);
					}

					// This j is the field, because this method declares no local j.
					return j;
				}

				
					// Busca igreja anterior pastor
				public JSONObject BuscaIgrejaAnteriorPastor(PastorIgrejaForm pastorIgreja) throws SQLException, JSONException{
					
					// A fresh local response, as in BuscaIgrejaAtualPastor.
					JSONObject j = new JSONObject();
					// Verifica permissao de acesso
					UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);
					
					if (usuarioSGDAO.verificaPermissaoAcesso(pastorIgreja.getCod_usuario(), pastorIgreja.getCod_language(), Config.COD_MODULO_PASTOR, 12, 1) == true )
					{ 		
						
						// The previous assignment is found by a correlated subquery: the
						// seq_historico of the person's row marked 'S', minus one. Example: a
						// current row 5 selects row 4. With no current row the subquery is null
						// and nothing matches. With more than one row marked 'S', the subquery
						// returns several rows and the database raises an error, which is reported
						// as 302. The photo filter works as in BuscaIgrejaAtualPastor.
						String sql = "SELECT pastor_igreja_iurd.cod_pais, pastor_igreja_iurd.cod_estado, pastor_igreja_iurd.cod_regiao, pastor_igreja_iurd.cod_igreja, pastor_igreja_iurd.cod_pessoa, " + 
								" pastor_igreja_iurd.seq_historico, pastor_igreja_iurd.cod_posicao_pastor, pastor_igreja_iurd.cod_cond_pastor, pastor_igreja_iurd.dt_ini_igreja,"+
								" pastor_igreja_iurd.dt_fim_igreja,  pastor_igreja_iurd.ies_atual, pastor_igreja_iurd.cod_tipo_pastor,"+
								" tipo_igreja_iurd.nom_tip_igreja ||' '|| tipo_igreja_iurd.den_tip_igreja ||' '|| igreja_iurd.den_igreja AS den_igreja,"+ 
								" paises_iurd.den_pais, estados_iurd.den_estado, regiao_iurd.den_regiao, pastor_cond_iurd.den_cond_pastor, pastor_posicao_uird.den_pastor_posicao, "+ 
								" tipo_pastor.den_tipo_pastor, igreja_foto_iurd.caminho || '_' || igreja_foto_iurd.seq_foto as caminho_foto_local, igreja_caract_iurd.cod_tip_local, tipo_local_iurd.den_tip_local"+
								" FROM  pastor_igreja_iurd"+
								" LEFT OUTER JOIN igreja_iurd"+
								" ON igreja_iurd.cod_igreja = pastor_igreja_iurd.cod_igreja"+
								" LEFT OUTER JOIN igreja_hist_iurd"+
								" ON igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja"+
								" AND igreja_hist_iurd.ies_atual = 'S'" + 
								" LEFT OUTER JOIN igreja_caract_iurd"+
								" ON igreja_caract_iurd.cod_igreja = igreja_iurd.cod_igreja"+ 
								"      AND igreja_caract_iurd.seq_igreja_caract =  igreja_hist_iurd.seq_igreja_caract"+
								" LEFT OUTER JOIN tipo_igreja_iurd"+
								" ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja"+
								" INNER JOIN paises_iurd"+
								" ON paises_iurd.cod_pais = igreja_iurd.cod_pais AND paises_iurd.cod_language = tipo_igreja_iurd.cod_language"+ 
								" INNER JOIN estados_iurd"+
								" ON estados_iurd.cod_pais = pastor_igreja_iurd.cod_pais AND estados_iurd.cod_estado = pastor_igreja_iurd.cod_estado"+
								" INNER JOIN regiao_iurd"+
								" ON regiao_iurd.cod_pais = igreja_iurd.cod_pais AND regiao_iurd.cod_estado = igreja_iurd.cod_estado AND regiao_iurd.cod_regiao = igreja_iurd.cod_regiao"+
								" LEFT OUTER JOIN pastor_cond_iurd"+
								" ON pastor_cond_iurd.cod_cond_pastor = pastor_igreja_iurd.cod_cond_pastor AND pastor_cond_iurd.cod_language = paises_iurd.cod_language"+
								" LEFT OUTER JOIN pastor_posicao_uird"+
								" ON pastor_posicao_uird.cod_pastor_posicao = pastor_igreja_iurd.cod_posicao_pastor AND pastor_posicao_uird.cod_language = paises_iurd.cod_language"+
								" LEFT OUTER JOIN tipo_pastor"+
								" ON tipo_pastor.cod_tipo_pastor = pastor_igreja_iurd.cod_tipo_pastor AND tipo_pastor.cod_language = paises_iurd.cod_language"+
								" LEFT OUTER JOIN tipo_local_iurd"+
								" ON tipo_local_iurd.cod_tip_local = igreja_caract_iurd.cod_tip_local AND tipo_local_iurd.cod_language = paises_iurd.cod_language"+
								" LEFT OUTER JOIN igreja_foto_iurd"+
								" ON igreja_foto_iurd.cod_igreja = igreja_iurd.cod_igreja"+
								" WHERE pastor_igreja_iurd.seq_historico = (SELECT seq_historico - 1 FROM pastor_igreja_iurd p1 WHERE p1.cod_pessoa = pastor_igreja_iurd.cod_pessoa AND ies_atual = 'S')"+
								"   AND (igreja_foto_iurd.seq_foto = (SELECT min(seq_foto) FROM igreja_foto_iurd WHERE cod_igreja = igreja_iurd.cod_igreja) or igreja_foto_iurd.seq_foto IS NULL)"+
								" AND pastor_igreja_iurd.cod_pessoa = ? "+
								" AND tipo_igreja_iurd.cod_language = ? ";
								
								try
								{
									// This method uses the shared stmt and rs fields, unlike
									// BuscaIgrejaAtualPastor's locals.
									this.stmt = this.connection.prepareStatement(sql);
									this.stmt.setString(1, pastorIgreja.getCod_pessoa());
									this.stmt.setString(2, pastorIgreja.getCod_language());
									this.rs = this.stmt.executeQuery();
									
									j.put("errorCode", "0");
									j.put("errorDesc", "Sucesso");
									
									// With no row the code stays "0" and pastorIgrejaItens is
									// simply absent, whereas BuscaIgrejaAtualPastor reports 304 in
									// that case.
									if (this.rs.next())
									{
										j.put("pastorIgrejaItens", s.toJson(this.rs));
									}
											
									this.stmt.close();
									this.rs.close();
								}				
								catch (SQLException e)
								{
									// 302 and 199 are stored as Integers here, while the success
									// code is a String.
									j.put("errorCode", 302);
									j.put("errorDesc", "Erro: PastorIgrejaDAO.BuscaIgrejaAnteriorPastor(). Erro de Sintaxe.");
									System.out.println("PastorIgrejaDAO.BuscaIgrejaAnteriorPastor()"+e);
								}
					}//  fim da verificacao de usuario
					else {
						j.put("errorCode",199);
						j.put("errorDesc","Erro: Usuario sem permissao para executar a acao");
						System.out.println("PastorIgrejaDAO.BuscaIgrejaAnteriorPastor(). Usuario SEM permissao para Buscar Historico de Igrejas do Pastor.");
					}
						
							return j;
				} //fim da busca igreja anterior pastor
				
				
				/**
				 * Reverses a transfer when the person's current row has position code 3. It
				 * reopens the row before it, then deletes the current one. Only SQLException is
				 * caught, and JSONException from put is declared for the caller.
				 */
				public JSONObject cancelarTransferencia(PastorIgrejaForm pastorIgreja) throws JSONException
				{
					try
					{
						// verifica se tem igreja atual
						this.sql = "select seq_historico from pastor_igreja_iurd where cod_pessoa = ? and ies_atual = 'S' and cod_posicao_pastor = 3";
						this.stmt = this.connection.prepareStatement(this.sql);
						this.stmt.setString(1, pastorIgreja.getCod_pessoa());
						this.rs = this.stmt.executeQuery();
						
						// existe igreja atual
						if (rs.next())
						{
							// seta o seq histórico da igreja atual na variavel pastor da igreja atual
							pastorIgreja.setSeq_historico(rs.getInt("seq_historico"));
							// The result set and statement are closed before this.stmt is
							// reassigned to the update.
							this.rs.close();
							this.stmt.close();
							// reabre a igreja anterior: limpa a data fim e marca como atual
							this.sql = "update pastor_igreja_iurd set dt_fim_igreja = null, ies_atual = 'S' "
									+ " where cod_pessoa = ? and seq_historico = ?";
							
							this.stmt = this.connection.prepareStatement(this.sql);
							this.stmt.setString(1, pastorIgreja.getCod_pessoa());
							// Targets the row one below the current one. Example: a current row 5
							// makes row 4 get a null dt_fim and ies_atual 'S'.
							this.stmt.setInt(2,pastorIgreja.getSeq_historico() - 1);
							// flag is true when no earlier row matched, for example when the
							// current row is 1 and row 0 is targeted. In that case the current row
							// is kept and nothing is deleted.
							boolean flag = this.stmt.executeUpdate() == 0;
							this.stmt.close();
							// The delete runs only after a previous row was reopened, so the
							// person is not left without a row marked current.
							if(flag == false)
							{
								// exclui o registro da igreja atual
								this.sql = "delete from pastor_igreja_iurd where cod_pessoa = ? and seq_historico = ?";
								this.stmt = this.connection.prepareStatement(this.sql);
								this.stmt.setString(1, pastorIgreja.getCod_pessoa());
								this.stmt.setInt(2,pastorIgreja.getSeq_historico());
								this.stmt.execute();
								this.stmt.close();
							}
						}
						
						// Success, stored as the Integer 0, is also reported when no current row
						// with position 3 exists and nothing changed.
						this.j.put("errorCode", 0);
						this.j.put("errorDesc", "Sucesso");
					}
					catch (SQLException e)
					{
						// A failure after the reopen leaves the earlier row marked current while
						// the current row still exists, and code 302 is returned.
						this.j.put("errorCode", 302);
						this.j.put("errorDesc", "Erro: PastorIgrejaDAO.cancelarTransferencia().Erro de sintaxe");
						System.out.println("PastorIgrejaDAO.cancelarTransferencia()."+e);
					}
					
				 	return this.j;
				}

}

//fim do PastorIgrejaDAO
