/*
 * Stores and reads each person's church-assignment history in obreiro_igreja_iurd over the JDBC
 * connection given to the constructor, with each row keyed by cod_pessoa and seq_historico. insere
 * takes the next sequence from geraId (highest existing plus one) and writes it back onto the
 * form. desabilitaIgrejaAnterior then reads that sequence to close the row numbered one lower, and
 * cancelaTransferencia undoes such a move. The SQL text, statement, result set and the JSONObject
 * j are instance fields shared by every method, so calls on one instance overwrite each other's
 * statement and result set. Results go back as JSON carrying errorCode and errorDesc.
 */
package br.com.dordaRen.Obreiro.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Obreiro.form.ObreiroIgrejaForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class ObreiroIgrejaDAO implements IDAO{
	
	private Connection connection ; // deve ser instanciada no Framework passando uma CONECTION
	private String sql; 
	/**
	 * Kept apart from sql because insere assigns its INSERT text to sql and then calls geraId; if
	 * geraId used sql, the INSERT text would be replaced before it is prepared.
	 */
	private String axsql; 
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * One object serves insere, altera, seleciona, desabilitaIgrejaAnterior and
	 * cancelaTransferencia, so keys written by one call are still present when a later call on the
	 * same instance returns it. The two busca methods use a fresh local object instead.
	 */
	JSONObject j = new JSONObject();
	
	
	public ObreiroIgrejaDAO(Connection connection){
		this.connection = connection;
	}
	
	/**
	 * Closes the result set first, then the statement, and ignores any SQLException. The fields
	 * are not set to null, so a later call closes the same objects again; under JDBC, closing an
	 * already closed statement or result set does nothing.
	 */
	private void fecha() {
		try { if (rs != null) rs.close(); } catch (SQLException e) { }
		try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
	}
	


	@Override
	public JSONObject insere(ActionForm form) throws JSONException {
		// The cast throws ClassCastException for any other form type, and that exception is not
		// caught here.
		ObreiroIgrejaForm obreiroIgreja = (ObreiroIgrejaForm) form;
		sql  = "INSERT INTO obreiro_igreja_iurd (" +
				"cod_pais, " +
				"cod_estado, " +				
				"cod_regiao, " +				
				"cod_igreja, " +
				"cod_pessoa, " +
				"seq_historico, " +
				"cod_posicao_obreiro," +
				"cod_cond_obreiro, " +
				"dt_ini_igreja, " +
				"dt_fim_igreja," +
				"ies_atual," +
				"cod_tipo_obreiro" +
				") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";		
		
		try {
			// The sequence is computed before the statement is prepared, because parameter 6 reads
			// it back from the form. For example, existing rows 1, 2 and 3 give 4, and a person
			// with no rows gets 1. If geraId fails, its SQLException is caught below and the
			// result is errorCode 201.
			obreiroIgreja.setSeq_historico(geraId(obreiroIgreja));
			
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, obreiroIgreja.getCod_pais());
			stmt.setString(2, obreiroIgreja.getCod_estado());
			stmt.setString(3, obreiroIgreja.getCod_regiao());
			stmt.setString(4, obreiroIgreja.getCod_igreja());
			stmt.setString(5, obreiroIgreja.getCod_pessoa());
			stmt.setInt(6   , obreiroIgreja.getSeq_historico());
			stmt.setInt(7   , obreiroIgreja.getCod_posicao_obreiro());
			stmt.setInt(8   , obreiroIgreja.getCod_cond_obreiro());
			
			if (obreiroIgreja.getDt_ini_igreja() != null) {
				java.sql.Date data = new java.sql.Date(obreiroIgreja.getDt_ini_igreja().getTime());
				stmt.setDate(9, data);
			}else{
				// Type code 0 is java.sql.Types.NULL, which binds an SQL NULL for a missing start
				// date.
				stmt.setNull(9, 0);
			}
			if (obreiroIgreja.getDt_fim_igreja() != null) {
				java.sql.Date data = new java.sql.Date(obreiroIgreja.getDt_fim_igreja().getTime());
				stmt.setDate(10, data);
			}else{
				stmt.setNull(10, 0);
			}
			// Each inserted row is marked as current. The previous row keeps its own ies_atual
			// until desabilitaIgrejaAnterior runs.
			stmt.setString(11 , "S");
			stmt.setInt(12,     obreiroIgreja.getCod_tipo_obreiro());
			stmt.execute();
			// On success the statement is closed here; on failure the catch block closes it
			// through fecha.
			stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {			
			j.put("errorCode", "201");
			j.put("errorDesc", "Erro: ObreiroIgrejaDAO.insere().Erro de sintaxe");
			System.out.println("ObreiroIgrejaDAO.insere()"+e);
			fecha();
		}
		return j;
	}
	
	
	
	@Override
	public JSONObject altera(ActionForm form) throws JSONException{
		ObreiroIgrejaForm obreiroIgreja = (ObreiroIgrejaForm) form;

		try {

			// The filter is on the person and ies_atual='S', not on seq_historico, so every
			// current row of that person is updated. cod_pessoa and seq_historico themselves are
			// never changed.
			sql = "UPDATE obreiro_igreja_iurd "
					+ "SET cod_pais =?, "
					+ "cod_estado =?, "
					+ "cod_regiao =?, "
					+ "cod_igreja =?, "
					+ "cod_posicao_obreiro =?,"
					+ "cod_cond_obreiro=?, "
					+ "dt_ini_igreja=?, "
					+ "dt_fim_igreja =? "					
					+ ", cod_tipo_obreiro = ? "
					+ "where cod_pessoa=? and ies_atual='S'"
				
				;

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, obreiroIgreja.getCod_pais());
			stmt.setString(2, obreiroIgreja.getCod_estado());
			stmt.setString(3, obreiroIgreja.getCod_regiao());
			stmt.setString(4, obreiroIgreja.getCod_igreja());
			stmt.setInt(5, obreiroIgreja.getCod_posicao_obreiro());
			stmt.setInt(6, obreiroIgreja.getCod_cond_obreiro());
			
			if (obreiroIgreja.getDt_ini_igreja() != null) {
				java.sql.Date data = new java.sql.Date(obreiroIgreja.getDt_ini_igreja().getTime());
				stmt.setDate(7, data);
			}else{
				stmt.setNull(7, 0);
			}
			if (obreiroIgreja.getDt_fim_igreja() != null) {
				java.sql.Date data = new java.sql.Date(obreiroIgreja.getDt_fim_igreja().getTime());
				stmt.setDate(8, data);
			}else{
				stmt.setNull(8, 0);
			}
			stmt.setInt(9, obreiroIgreja.getCod_tipo_obreiro());
			
			
			// cod_pessoa is bound last because its placeholder sits in the WHERE clause, after the
			// nine SET values.
			stmt.setString(10, obreiroIgreja.getCod_pessoa());

			
			stmt.execute();
			stmt.close();
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {			
			j.put("errorCode", "201");
			j.put("errorDesc", "Erro: ObreiroIgrejaDAO.altera().Erro de sintaxe");
			System.out.println("ObreiroIgrejaDAO.altera()"+e);
		}
		return j;
	}
	
	@Override
	public JSONObject seleciona(ActionForm form) throws JSONException{
		ObreiroIgrejaForm obreiro = (ObreiroIgrejaForm) form;
		try {
			// The same ordering serves two purposes: in paged mode it numbers rows inside
			// row_number(), and in unpaged mode it is appended at the end. Both modes therefore
			// list the newest history first.
			String order = "ORDER BY obreiro_igreja_iurd.seq_historico desc";
			// Paging is used only when both offset and size are present. Otherwise a plain SELECT
			// is built. Paged mode wraps the query in a subquery that exposes the row number as
			// linha. The INNER JOIN on paises_iurd compares against tipo_igreja_iurd.cod_language,
			// so a row whose church has no type is dropped even though the earlier joins are
			// outer.
			sql = (( obreiro.getOffset() == null || obreiro.getSize() == null  ) ? "SELECT " :
				   "SELECT * FROM ( SELECT row_number() OVER (" +  order + ") linha, " )
				   // demais colunas
				   +" obreiro_igreja_iurd.cod_pais, obreiro_igreja_iurd.cod_estado, obreiro_igreja_iurd.cod_regiao, obreiro_igreja_iurd.cod_igreja, "
				   +" obreiro_igreja_iurd.cod_pessoa, obreiro_igreja_iurd.seq_historico, obreiro_igreja_iurd.cod_posicao_obreiro, obreiro_igreja_iurd.cod_cond_obreiro, "
				   +" obreiro_igreja_iurd.cod_tipo_obreiro, to_char(obreiro_igreja_iurd.dt_ini_igreja,'YYYY-MM-DD') dt_ini_igreja, "
				   +" to_char(obreiro_igreja_iurd.dt_fim_igreja,'YYYY-MM-DD') dt_fim_igreja, obreiro_igreja_iurd.ies_atual, paises_iurd.den_pais, estados_iurd.den_estado, "
				   +" estados_iurd.den_uf, regiao_iurd.den_regiao, tipo_igreja_iurd.nom_tip_igreja || ' '|| tipo_igreja_iurd.den_tip_igreja|| ' '|| igreja_iurd.den_igreja AS den_igreja, "
				   +" obreiro_cond_iurd.den_cond_obreiro, obreiro_posicao_uird.den_obreiro_posicao, tipo_obreiro.den_tipo_obreiro"
				   +" FROM   obreiro_igreja_iurd"			
					//corpo do SQL
					+" LEFT OUTER JOIN igreja_iurd ON igreja_iurd.cod_pais = obreiro_igreja_iurd.cod_pais"
					+" 	AND igreja_iurd.cod_estado = obreiro_igreja_iurd.cod_estado"
					+" 	AND igreja_iurd.cod_igreja = obreiro_igreja_iurd.cod_igreja"
					+" LEFT OUTER JOIN igreja_hist_iurd    ON igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja AND igreja_hist_iurd.ies_atual = 'S'"
					+" LEFT OUTER JOIN igreja_caract_iurd    ON igreja_caract_iurd.cod_igreja = igreja_hist_iurd.cod_igreja"
					+" 	AND igreja_caract_iurd.seq_igreja_caract = igreja_hist_iurd.seq_igreja_caract"
					+" LEFT OUTER JOIN tipo_igreja_iurd ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja"
					
					+" INNER JOIN paises_iurd ON paises_iurd.cod_pais = igreja_iurd.cod_pais AND paises_iurd.cod_language = tipo_igreja_iurd.cod_language"					
					
					+" INNER JOIN estados_iurd ON estados_iurd.cod_pais = igreja_iurd.cod_pais AND estados_iurd.cod_estado = igreja_iurd.cod_estado"
					+" INNER JOIN regiao_iurd ON regiao_iurd.cod_pais = igreja_iurd.cod_pais AND regiao_iurd.cod_estado = igreja_iurd.cod_estado"
					+" 	AND regiao_iurd.cod_regiao = igreja_iurd.cod_regiao"									
				
					+" INNER JOIN obreiro_cond_iurd ON obreiro_cond_iurd.cod_cond_obreiro = obreiro_igreja_iurd.cod_cond_obreiro"
					+" 	AND obreiro_cond_iurd.cod_language = paises_iurd.cod_language"									
					
					+" INNER JOIN obreiro_posicao_uird ON obreiro_posicao_uird.cod_obreiro_posicao = obreiro_igreja_iurd.cod_posicao_obreiro"
					+" 	 AND obreiro_posicao_uird.cod_language = paises_iurd.cod_language"									
					
					+" LEFT OUTER JOIN tipo_obreiro ON tipo_obreiro.cod_tipo_obreiro = obreiro_igreja_iurd.cod_tipo_obreiro"
					+"  	 AND tipo_obreiro.cod_language = paises_iurd.cod_language"
					+" WHERE  obreiro_igreja_iurd.cod_pessoa = ?"
					+" AND paises_iurd.cod_language = ?" ;
					
			if (obreiro.getOffset() == null || obreiro.getSize() == null) {
				sql+= " " + order;
			} else { // paginacao
				// Offsets count from zero, while row_number starts at one. For example, offset
				// "10" and size "5" give skip 11 and limit 15, which selects rows 11 to 15. A
				// non-numeric value throws NumberFormatException, which the SQLException handler
				// does not catch.
				int skip = Integer.parseInt(obreiro.getOffset()) + 1;
			    int limit = Integer.parseInt(obreiro.getOffset())
			    		               + Integer.parseInt(obreiro.getSize());
			    sql += " ) WHERE linha BETWEEN " + skip +
			    		" AND "+ limit;
			}
			stmt = connection.prepareStatement(sql);
			stmt.setString(1, obreiro.getCod_pessoa());
			stmt.setString(2, obreiro.getCod_language());
			rs = stmt.executeQuery();			
			while (rs.next()){
				// append stores the first row under "obreiroIgreja" and turns the key into an
				// array as more rows arrive. When no rows match, this call adds no such key.
				j.append("obreiroIgreja", s.toJson(rs) );
			}
			stmt.close();
			rs.close();

			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {
			j.put("errorCode", "202");
			j.put("errorDesc", "Erro: ObreiroIgrejaDAO.seleciona() ,erro na busca");
			System.out.println("ObreiroIgrejaDAO.seleciona()"+e);
			fecha();
		}
		return j;
	}
	
	@Override
	public JSONObject filtra(ActionForm form) throws JSONException {
		return null;
	}
	

	@Override
	public JSONObject exclui(ActionForm form) throws JSONException {
		return null;
	}

	@Override
	public boolean isEntidadeExiste(ActionForm form) throws JSONException{
		return false;
	}

	/**
	 * Returns null. insere takes its sequence from the overload that accepts an ObreiroIgrejaForm.
	 */
	@Override
	public Integer geraId() {
		
		return null;
	}

		
	 public Integer geraId(ObreiroIgrejaForm obreiroIgreja) throws SQLException{
		int n=0;		
		// nvl turns the NULL that max returns for a person with no rows into 0. The aggregate
		// always yields exactly one row.
		axsql = "select nvl(max(seq_historico),0) as seq_historico from obreiro_igreja_iurd WHERE cod_pessoa = ?";		
				
		try {			
			stmt = connection.prepareStatement(axsql);
			stmt.setString(1, obreiroIgreja.getCod_pessoa());
			rs = stmt.executeQuery();			
			if (rs.next()){				
				// The value is read as a string and parsed. A non-numeric value raises
				// NumberFormatException, which the broad catch below handles.
				n = Integer.parseInt(rs.getString("seq_historico"));				
			}
			stmt.close();
			rs.close();
			
	} catch (Exception e) {		
		System.out.println("PastorIgrejaDAO.geraUltimoObreiroIgreja()"+e);
		fecha();
		throw new SQLException(e);
	}	 
		// Returns the highest existing sequence plus one; a person with no rows gets 0 + 1 = 1.
		return (n+1);	
	} 
	 
	// desabilita a igreja anterior (seq_historico - 1), encerrando-a na data de inicio da igreja atual
	  public JSONObject desabilitaIgrejaAnterior(ObreiroIgrejaForm obreiroIgreja) throws JSONException{
		
		
		try {			
			// The form must already carry the sequence of the new current row, as insere sets it.
			// A value of 1 means there is no earlier row, so nothing is updated and success is
			// still reported. For a new row 4, row 3 gets the new row's start date as its end date
			// and ies_atual 'N'.
			if (obreiroIgreja.getSeq_historico() > 1){
				sql = "UPDATE obreiro_igreja_iurd SET "			
				+ " dt_fim_igreja =? "
				+ ", ies_atual = ? where cod_pessoa = ? and seq_historico = ?";	
			
				stmt = connection.prepareStatement(sql);
				// The end date of the earlier row is bound straight from the new row's start date,
				// so the two periods meet on the same day.
				stmt.setDate(1, obreiroIgreja.getDt_ini_igreja());			
				
				stmt.setString(2, "N");
				stmt.setString(3, obreiroIgreja.getCod_pessoa());
				stmt.setInt(4, obreiroIgreja.getSeq_historico() - 1);
				stmt.execute();
				stmt.close();
			}
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		} catch (SQLException e) {			
			j.put("errorCode", "201");
			j.put("errorDesc", "Erro: ObreiroIgrejaDAO.desabilitaIgrejaAnterior().Erro de sintaxe");
			System.out.println("ObreiroIgrejaDAO.desabilitaIgrejaAnterior()"+e);
		}
		return j;
	  }
	// cancelar transferencia: reativa o historico anterior e remove o atual (cod_posicao_obreiro = 3)
	  public JSONObject cancelaTransferencia(ObreiroIgrejaForm obreiroIgreja) throws JSONException{
		  try {
				
				// Looks only at the person's current row whose cod_posicao_obreiro is 3. If no
				// such row exists, nothing is changed and success is returned.
				sql = "select seq_historico from obreiro_igreja_iurd where cod_pessoa = ? and ies_atual = 'S' and cod_posicao_obreiro = 3";				
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, obreiroIgreja.getCod_pessoa());
				rs = stmt.executeQuery();	
				
				
				if(rs.next()){					
					// The found sequence is written onto the caller's form, which the next two
					// statements read.
					obreiroIgreja.setSeq_historico(rs.getInt("seq_historico"));
					// Closes the query's result set and statement before stmt is reassigned to the
					// UPDATE.
					fecha();
					
					// Reopens the row just before the current one by clearing its end date and
					// marking it current again.
					sql = "update obreiro_igreja_iurd set dt_fim_igreja = null, ies_atual = 'S'  where cod_pessoa = ? and seq_historico = ?";
					
					stmt = connection.prepareStatement(sql);
					stmt.setString(1, obreiroIgreja.getCod_pessoa());
					stmt.setInt(2, obreiroIgreja.getSeq_historico() - 1);
					// flag is true when no row was updated, which means there was no earlier row
					// to reopen.
					boolean flag = stmt.executeUpdate() == 0;
					stmt.close();
					
					// The current row is deleted only after an earlier row was reopened. For
					// example, with current row 5, row 4 is reactivated and row 5 removed. If the
					// current row is 1, the UPDATE matches nothing and row 1 stays.
					if (flag != true){
						sql = "delete from obreiro_igreja_iurd where cod_pessoa = ? and seq_historico = ?";
						stmt = connection.prepareStatement(sql);
						stmt.setString(1, obreiroIgreja.getCod_pessoa());
						stmt.setInt(2, obreiroIgreja.getSeq_historico());
						stmt.execute();
						stmt.close();
					}
				}
				fecha();
				// errorCode is stored as an int here, while insere, altera and seleciona store the
				// string "0".
				j.put("errorCode", 0);
				j.put("errorDesc", "Sucesso");
				
			} catch (SQLException e) {		
				j.put("errorCode", 302);
				j.put("errorDesc", "Erro: ObreiroIgrejaDAO.cancelaTransferencia().Erro de sintaxe");			
				System.out.println("ObreiroIgrejaDAO.cancelaTransferencia()."+e);
				fecha();
			}		
		  return j;
	  }

		  public JSONObject buscaUltimaIgrejaObreiro(ObreiroForm obreiro) throws JSONException{
			  
			  // A fresh local object that hides the shared field j, so this result carries no keys
			  // from earlier calls.
			  JSONObject j = new JSONObject();
			  
			  UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
			  // ABA OBREIROS ACESSA CADASTRO DE OBREIROS - FUNCAO 12 MODULO 3
			  // ABA PASTORES ACESSA A INFRA ADMINISTRATIVA - FUNCAO 3 MODULO 7
			  if (usuarioSGDAO.verificaPermissaoAcesso(obreiro.getCod_usuario(), obreiro.getCod_language(), Config.COD_MODULO_OBREIRO, 12, 1)	|| usuarioSGDAO.verificaPermissaoAcesso(obreiro.getCod_usuario(), obreiro.getCod_language(), 7, 3, 1)){
					// Every join after paises_iurd is outer, so a current row still comes back
					// when church, state, region or type data is missing. paises_iurd alone is an
					// inner join, and the language filter applies to it.
					sql = "SELECT obreiro_igreja_iurd.cod_pais, obreiro_igreja_iurd.cod_estado, obreiro_igreja_iurd.cod_regiao, obreiro_igreja_iurd.cod_igreja, "
							+" obreiro_igreja_iurd.cod_pessoa, obreiro_igreja_iurd.seq_historico, obreiro_igreja_iurd.cod_posicao_obreiro, obreiro_igreja_iurd.cod_cond_obreiro, obreiro_igreja_iurd.cod_tipo_obreiro, "
							+" to_char(obreiro_igreja_iurd.dt_ini_igreja,'YYYY-MM-DD') dt_ini_igreja, to_char(obreiro_igreja_iurd.dt_fim_igreja,'YYYY-MM-DD') dt_fim_igreja, "
							+" obreiro_igreja_iurd.ies_atual, paises_iurd.den_pais, estados_iurd.den_estado, estados_iurd.den_uf, regiao_iurd.den_regiao,"
							+" tipo_igreja_iurd.nom_tip_igreja || ' ' || tipo_igreja_iurd.den_tip_igreja || ' ' || igreja_iurd.den_igreja AS den_igreja, "
							+" obreiro_cond_iurd.den_cond_obreiro, obreiro_posicao_uird.den_obreiro_posicao, tipo_obreiro.den_tipo_obreiro, igreja_foto_iurd.caminho || '_'"
							+" || igreja_foto_iurd.seq_foto as caminho_foto_local, igreja_caract_iurd.cod_tip_local, tipo_local_iurd.den_tip_local"
							+" FROM obreiro_igreja_iurd "
							+" INNER JOIN paises_iurd ON paises_iurd.cod_pais = obreiro_igreja_iurd.cod_pais"
							+" LEFT OUTER JOIN igreja_iurd ON igreja_iurd.cod_igreja = obreiro_igreja_iurd.cod_igreja "
							+" LEFT OUTER JOIN igreja_hist_iurd    ON igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja AND igreja_hist_iurd.ies_atual = 'S'"
							+" LEFT OUTER JOIN igreja_caract_iurd    ON igreja_caract_iurd.cod_igreja = igreja_hist_iurd.cod_igreja"
							+" 	AND igreja_caract_iurd.seq_igreja_caract = igreja_hist_iurd.seq_igreja_caract"
							+" LEFT OUTER JOIN tipo_igreja_iurd ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja"	
							+" AND paises_iurd.cod_language = tipo_igreja_iurd.cod_language "
							+" LEFT OUTER JOIN estados_iurd ON estados_iurd.cod_pais = igreja_iurd.cod_pais"
							+" AND estados_iurd.cod_estado = igreja_iurd.cod_estado "
							+" LEFT OUTER JOIN regiao_iurd ON regiao_iurd.cod_pais = igreja_iurd.cod_pais"
							+" AND regiao_iurd.cod_estado = igreja_iurd.cod_estado "
							+" 	AND regiao_iurd.cod_regiao = igreja_iurd.cod_regiao "
							+" LEFT OUTER JOIN obreiro_cond_iurd ON obreiro_cond_iurd.cod_cond_obreiro = obreiro_igreja_iurd.cod_cond_obreiro "
							+" 	AND obreiro_cond_iurd.cod_language = paises_iurd.cod_language "								
							+" LEFT OUTER JOIN obreiro_posicao_uird ON obreiro_posicao_uird.cod_obreiro_posicao = obreiro_igreja_iurd.cod_posicao_obreiro "
							+" 	AND obreiro_posicao_uird.cod_language = paises_iurd.cod_language "										
							+" LEFT OUTER JOIN tipo_obreiro ON tipo_obreiro.cod_tipo_obreiro = obreiro_igreja_iurd.cod_tipo_obreiro "
							+" 	AND tipo_obreiro.cod_language = paises_iurd.cod_language "
							+" LEFT OUTER JOIN tipo_local_iurd ON tipo_local_iurd.cod_tip_local = igreja_caract_iurd.cod_tip_local" 
							+"     AND tipo_local_iurd.cod_language = paises_iurd.cod_language"
							+" LEFT OUTER JOIN igreja_foto_iurd ON igreja_foto_iurd.cod_igreja = igreja_iurd.cod_igreja AND igreja_foto_iurd.seq_foto = 1"
							+" WHERE obreiro_igreja_iurd.ies_atual = 'S' AND obreiro_igreja_iurd.cod_pessoa =?"
							+" AND paises_iurd.cod_language = ? ORDER BY obreiro_igreja_iurd.seq_historico"
					;
					
					
					try {
						stmt = connection.prepareStatement(sql);
						stmt.setString(1, obreiro.getCod_pessoa());
						stmt.setString(2, obreiro.getCod_language());
						rs = stmt.executeQuery();
						
						// Only the first row is taken, which is the current row with the lowest
						// sequence. It is stored as a single object, not as an array as in
						// seleciona.
						if (rs.next()){
							j.put("obreiroIgreja", s.toJson(rs) );
						}
						// On success neither errorCode nor errorDesc is written, so the caller
						// receives only "obreiroIgreja", or an empty object when no current row
						// matches.
						stmt.close();
						rs.close();
					} catch (SQLException e) {
						j.put("errorCode", "202");
						j.put("errorDesc", "Erro: ObreiroIgrejaDAO.buscaUltimaIgrejaObreiro ,erro na busca");
						System.out.println("ObreiroIgrejaDAO.buscaUltimaIgrejaObreiro()"+e);
					}	
					
			  }else{
					// The query is skipped entirely; the result holds only the permission error.
					j.put("errorCode", "199");
					j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
					System.out.println("ObreiroIgrejaDAO.buscaUltimaIgrejaObreiro()."
									   +" Usuario SEM permissao para Buscar Historico de Igrejas"
									   +" do Obreiro.");
			  }
			  
				return j;
			}
	// busca a igreja anterior a atual do obreiro
	  public JSONObject buscaIgrejaAnteriorObreiro(ObreiroForm obreiro) throws JSONException{
		  
		  JSONObject j = new JSONObject();
		  
		  UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		  
			// Unlike buscaUltimaIgrejaObreiro, only the obreiro-module permission is checked here.
			if (usuarioSGDAO.verificaPermissaoAcesso(obreiro.getCod_usuario(), obreiro.getCod_language(), Config.COD_MODULO_OBREIRO, 12, 1)){
				// The subquery takes the sequence of the person's current row and subtracts one;
				// for example, current row 3 selects row 2. paises_iurd is outer-joined, but the
				// WHERE condition on its cod_language drops rows that lack it. igreja_hist_iurd is
				// joined without an ies_atual filter, so a church with several history rows can
				// produce several result rows.
				sql = "SELECT obreiro_igreja_iurd.cod_pais, obreiro_igreja_iurd.cod_estado, obreiro_igreja_iurd.cod_regiao, obreiro_igreja_iurd.cod_igreja, "
						+" obreiro_igreja_iurd.cod_pessoa, obreiro_igreja_iurd.seq_historico, obreiro_igreja_iurd.cod_posicao_obreiro, obreiro_igreja_iurd.cod_cond_obreiro, obreiro_igreja_iurd.cod_tipo_obreiro, "
						+" to_char(obreiro_igreja_iurd.dt_ini_igreja,'YYYY-MM-DD') dt_ini_igreja, to_char(obreiro_igreja_iurd.dt_fim_igreja,'YYYY-MM-DD') dt_fim_igreja, "
						+" obreiro_igreja_iurd.ies_atual, paises_iurd.den_pais, estados_iurd.den_estado, estados_iurd.den_uf, regiao_iurd.den_regiao,"
						+" tipo_igreja_iurd.nom_tip_igreja ||' '|| tipo_igreja_iurd.den_tip_igreja ||' '|| igreja_iurd.den_igreja AS den_igreja, "
						+" obreiro_cond_iurd.den_cond_obreiro, obreiro_posicao_uird.den_obreiro_posicao, tipo_obreiro.den_tipo_obreiro, "
						+" igreja_foto_iurd.caminho || '_' || igreja_foto_iurd.seq_foto as caminho_foto_local, igreja_caract_iurd.cod_tip_local, tipo_local_iurd.den_tip_local"
				
						+" FROM obreiro_igreja_iurd "
						+" LEFT OUTER JOIN igreja_iurd ON igreja_iurd.cod_igreja = obreiro_igreja_iurd.cod_igreja "
						+" LEFT OUTER JOIN igreja_hist_iurd    ON igreja_hist_iurd.cod_igreja = igreja_iurd.cod_igreja"
						+" LEFT OUTER JOIN igreja_caract_iurd    ON igreja_caract_iurd.cod_igreja = igreja_hist_iurd.cod_igreja"
						+" 	AND igreja_caract_iurd.seq_igreja_caract = igreja_hist_iurd.seq_igreja_caract"
						+" LEFT OUTER JOIN tipo_igreja_iurd ON igreja_caract_iurd.cod_tip_igreja = tipo_igreja_iurd.cod_tip_igreja "
						+" LEFT OUTER JOIN paises_iurd ON paises_iurd.cod_pais = igreja_iurd.cod_pais"
						+" AND paises_iurd.cod_language = tipo_igreja_iurd.cod_language "								
						+" LEFT OUTER JOIN estados_iurd ON estados_iurd.cod_pais = igreja_iurd.cod_pais"
						+" AND estados_iurd.cod_estado = igreja_iurd.cod_estado "
						+" LEFT OUTER JOIN regiao_iurd ON regiao_iurd.cod_pais = igreja_iurd.cod_pais"
						+" AND regiao_iurd.cod_estado = igreja_iurd.cod_estado "
						+" 	AND regiao_iurd.cod_regiao = igreja_iurd.cod_regiao "
						+" LEFT OUTER JOIN obreiro_cond_iurd ON obreiro_cond_iurd.cod_cond_obreiro = obreiro_igreja_iurd.cod_cond_obreiro "
						+" 	AND obreiro_cond_iurd.cod_language = paises_iurd.cod_language "								
						+" LEFT OUTER JOIN obreiro_posicao_uird ON obreiro_posicao_uird.cod_obreiro_posicao = obreiro_igreja_iurd.cod_posicao_obreiro "
						+" 	AND obreiro_posicao_uird.cod_language = paises_iurd.cod_language "									
						+" LEFT OUTER JOIN tipo_obreiro ON tipo_obreiro.cod_tipo_obreiro = obreiro_igreja_iurd.cod_tipo_obreiro "
						+" 	AND tipo_obreiro.cod_language = paises_iurd.cod_language "									
						+" LEFT OUTER JOIN igreja_foto_iurd ON igreja_foto_iurd.cod_igreja = igreja_iurd.cod_igreja"
						+"     AND igreja_foto_iurd.seq_foto = 1 "
						+" LEFT OUTER JOIN tipo_local_iurd ON tipo_local_iurd.cod_tip_local = igreja_caract_iurd.cod_tip_local"
						+"     AND tipo_local_iurd.cod_language = paises_iurd.cod_language"
						+" WHERE obreiro_igreja_iurd.seq_historico = (SELECT seq_historico - 1"
						+" FROM obreiro_igreja_iurd p1 WHERE p1.cod_pessoa = obreiro_igreja_iurd.cod_pessoa"
						+" AND ies_atual = 'S') AND obreiro_igreja_iurd.cod_pessoa =? "
						+" AND paises_iurd.cod_language = ?"
						+" ORDER BY obreiro_igreja_iurd.seq_historico"
				;
				
				
				// If more than one row is current, the subquery yields several values and the
				// query fails. That failure is caught below and reported as errorCode 302.
				try {
					stmt = connection.prepareStatement(sql);
					stmt.setString(1, obreiro.getCod_pessoa());
					stmt.setString(2, obreiro.getCod_language());
					rs = stmt.executeQuery();
					
					// As in buscaUltimaIgrejaObreiro, only the first matching row is kept, stored
					// as one object. On success no errorCode is added.
					if (rs.next()){
						j.put("obreiroIgreja", s.toJson(rs) );
					}
					stmt.close();
					rs.close();
				} catch (SQLException e) {		
					j.put("errorCode", 302);
					j.put("errorDesc", "Erro: ObreiroIgrejaDAO.buscaUltimaIgrejaObreiro(). Erro de Sintaxe");			
					System.out.println("ObreiroIgrejaDAO.buscaUltimaIgrejaObreiro()."+e);
				}
			}else{
				// The error code is stored as an int here, while buscaUltimaIgrejaObreiro stores
				// the string "199".
				j.put("errorCode", 199);
				j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
				System.out.println("ObreiroIgrejaDAO.buscaIgrejaAnteriorObreiro()."
								   +" Usuario SEM permissao para Buscar Historico de Igrejas"
								   +" do Obreiro.");
		  }
		  
			return j;
	  }
}
