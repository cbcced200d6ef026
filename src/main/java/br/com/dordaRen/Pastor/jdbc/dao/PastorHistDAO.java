/*
 * Reads and adds negative-history entries for a person in pastor_historico_iurd, encrypting each
 * text value on write and decrypting it on read. Both public entry points first pass a
 * UsuarioSGDAO permission check and report most failures through errorCode in the returned JSON
 * object rather than by throwing. An insert takes its sequence number from geraUltimoPastorHist,
 * which runs before the insert statement is prepared. The response object j is an instance field,
 * so keys and rows from earlier calls on the same instance stay in later responses.
 */
package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Criptografia;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.PastorForm;
import br.com.dordaRen.Pastor.form.PastorHistForm;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PastorHistDAO {
	private Connection connection;
	private String sql;
	private String axsql;
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Shared response for every method: put overwrites a key, but append adds to an existing
	 * array, so repeated reads on one instance accumulate pastorHististorico rows.
	 */
	JSONObject j = new JSONObject();
	/**
	 * Set once when the DAO is created and printed in the encryption error logs, so those lines
	 * show the instance's creation time, not the time of the error.
	 */
	Date data = new Date(System.currentTimeMillis());

	public PastorHistDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}

	/**
	 * Returns the table-wide maximum sequence plus one: a maximum of 41 gives 42, and an empty
	 * table gives 1 because nvl yields 0. An SQLException leaves n at 0, so a failed query also
	 * returns 1.
	 */
	public Integer geraUltimoPastorHist() {
		int n = 0;
		axsql = "select nvl(max(seq_historico),0) as seq_historico from pastor_historico_iurd";
		try {
			stmt = connection.prepareStatement(axsql);
			rs = stmt.executeQuery();
			if (rs.next()) {
				n = Integer.parseInt(rs.getString("seq_historico"));
			}
		} catch (SQLException e) {
			System.out.println("PastorHistDAO.geraUltimoPastorHist()" + e);
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				System.out.println("PastorHistDAO.geraUltimoPastorHist()" + e);
			}
		}
		return n + 1;
	}

	/**
	 * Lists one person's history rows with the decrypted text, the type description in the
	 * caller's language and the name of the recording user, optionally one page at a time. The
	 * result is j with rows under pastorHististorico, errorCode 1 on a query or decryption
	 * failure, or 199 when permission is denied.
	 */
	public JSONObject BuscaPastorHististorico(PastorForm pastor) throws JSONException, SQLException {
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);
		if (usuarioSGDAO.verificaPermissaoAcesso(pastor.getCod_usuario(), pastor.getCod_language(), Config.COD_MODULO_PASTOR, 13, 1)) {
			
			String order = " ORDER BY pastor_historico_iurd.seq_historico";
			// Without both offset and size, the plain query is ordered at the end. With both, it
			// is wrapped in a subquery that numbers rows in the same order, so the outer query can
			// keep a range of row numbers.
			String sql = ((pastor.getOffset() == null || pastor.getSize() == null) ? "SELECT " : "SELECT * FROM ( SELECT row_number() OVER ("+order+") linha, ")				
					+ " pastor_historico_iurd.cod_pessoa, pastor_historico_iurd.seq_historico, pastor_historico_iurd.val_historico, pastor_historico_iurd.cod_usuario,"
					+ " pastor_historico_iurd.dt_historico, pastor_historico_iurd.cod_tip_historico, pessoas_iurd.nome, tipo_hist_negativo.den_tip_historico"
					+ " FROM pastor_historico_iurd "
					+ " LEFT OUTER JOIN usuarios_iurd ON usuarios_iurd.cod_usuario = pastor_historico_iurd.cod_usuario"
					+ " LEFT OUTER JOIN pessoas_iurd ON usuarios_iurd.cod_pessoa_user = pessoas_iurd.cod_pessoa"
					+ " LEFT OUTER JOIN tipo_hist_negativo ON tipo_hist_negativo.cod_tip_historico = pastor_historico_iurd.cod_tip_historico AND tipo_hist_negativo.cod_language = ?"
					+ " WHERE pastor_historico_iurd.COD_PESSOA = ? ";
			
			if(pastor.getOffset() == null || pastor.getSize() == null) {
				sql +=  order;	
			} else{
			  // Row numbers start at 1, so offset 20 and size 10 give skip 21 and limit 30, which
			  // is rows 21 to 30. This parsing is outside the try, so a non-numeric offset or size
			  // throws NumberFormatException out of the method.
			  int skip = Integer.parseInt(pastor.getOffset()) + 1;
			  int limit = Integer.parseInt(pastor.getOffset()) + Integer.parseInt(pastor.getSize());
			  sql += " ) WHERE linha BETWEEN " + skip + " AND " + limit;
			}
			try {
				stmt = connection.prepareStatement(sql);
				// Only parsed integers are concatenated into the SQL, so both variants keep two
				// placeholders: the language in the type join, then the person in WHERE.
				stmt.setString(1, pastor.getCod_language());
				stmt.setString(2, pastor.getCod_pessoa());
				ResultSet rs = stmt.executeQuery();
				while (rs.next()) {
					JSONObject json = s.toJson(rs);
					new Criptografia();
					// The stored value is replaced by its decrypted form before the row is
					// appended. A decryption exception ends the loop, and the rows already
					// appended stay in j.
					json.put("val_historico", Criptografia.decrypt(json.getString("val_historico")));
					j.append("pastorHististorico", json);
				}
				stmt.close();
				rs.close();
			} catch (SQLException e) {
				j.put("errorCode", "1");
				j.put("errorDesc", "Erro: PastorHistDAO.BuscaPastorHististorico" + e);
				System.out.println("PastorHistDAO.BuscaPastorHististorico()" + e);
			}           catch (InvalidKeyException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.BuscaPastorHististorico(). Erro de Criptografia [InvalidKeyException]. " + data);
	        } catch (BadPaddingException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.BuscaPastorHististorico(). Erro de Criptografia [BadPaddingException]. " + data);
	        } catch (NoSuchPaddingException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.BuscaPastorHististorico(). Erro de Criptografia [NoSuchPaddingException]. " + data);
	        } catch (IllegalBlockSizeException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.BuscaPastorHististorico(). Erro de Criptografia [IllegalBlockSizeException]. " + data);
	        } catch (NoSuchAlgorithmException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.BuscaPastorHististorico(). Erro de Criptografia [NoSuchAlgorithmException]. " + data);
	        } catch (InvalidAlgorithmParameterException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.BuscaPastorHististorico(). Erro de Criptografia [InvalidAlgorithmParameterException]. " + data);
	        }
	        catch (IOException e) {
			j.put("errorCode", "1");
			e.printStackTrace();
		} catch (Exception e) {
			j.put("errorCode", "1");
			e.printStackTrace();
		} finally {
			// Closes the statement field on every path; this close can itself throw SQLException,
			// which the method declares.
			if (stmt != null) stmt.close();
		}
		} else {
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("PastorHistDAO.BuscaPastorHististorico(). Usuario sem permissao para Visualizar 'Histórico Negativo' do Pastor");
		}
		return j;
	}

	/**
	 * Inserts one history row when the permission check passes, storing the text without accents
	 * and encrypted, the database's sysdate as its date and the next sequence number. Returns
	 * errorCode 0 with Sucesso, 1 on failure, or 199 without permission.
	 */
	public JSONObject IncluirPastorHist(PastorHistForm pastorHist) throws Exception, JSONException, SQLException {
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(this.connection);
		if (usuarioSGDAO.verificaPermissaoAcesso(pastorHist.getCod_usuario(), pastorHist.getCod_language(), Config.COD_MODULO_PASTOR, 13, 2)) {
			sql = "INSERT INTO pastor_historico_iurd (cod_pessoa, seq_historico, val_historico, cod_usuario, dt_historico, cod_tip_historico) VALUES (?, ?, ?, ?, sysdate, ?)";
			// This local statement is separate from the field that geraUltimoPastorHist prepares
			// and closes, so generating the sequence cannot close the insert statement.
			PreparedStatement stmt = null;
			try {
				pastorHist.setSeq_historico(geraUltimoPastorHist());
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, pastorHist.getCod_pessoa());
				stmt.setInt(2, pastorHist.getSeq_historico());
				new Criptografia();
				// Accents are removed before encryption, so the text read back and decrypted later
				// comes without them.
				stmt.setString(3, Criptografia.encrypt(s.RemoveAcento(pastorHist.getVal_historico())));
                
				stmt.setString(4, pastorHist.getCod_usuario());
				stmt.setInt(5, pastorHist.getCod_tip_historico());
				stmt.execute();
				stmt.close();
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");
			} catch (SQLException e) {
				j.put("errorCode", "1");
				j.put("errorDesc", "Erro: PastorHistDAO.IncluirPastorHist()" + e);
				System.out.println("PastorHistDAO.IncluirPastorHist()" + e);
			}           catch (InvalidKeyException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.IncluirPastorHist(). Erro de Criptografia [InvalidKeyException]. " + data);
	        } catch (BadPaddingException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.IncluirPastorHist(). Erro de Criptografia [BadPaddingException]. " + data);
	        } catch (NoSuchPaddingException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.IncluirPastorHist(). Erro de Criptografia [NoSuchPaddingException]. " + data);
	        } catch (IllegalBlockSizeException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.IncluirPastorHist(). Erro de Criptografia [IllegalBlockSizeException]. " + data);
	        } catch (NoSuchAlgorithmException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.IncluirPastorHist(). Erro de Criptografia [NoSuchAlgorithmException]. " + data);
	        } catch (InvalidAlgorithmParameterException e) {
	            j.put("errorCode", "1");
	            System.out.println("PastorHistDAO.IncluirPastorHist(). Erro de Criptografia [InvalidAlgorithmParameterException]. " + data);
	        } finally {
	            if (stmt != null) stmt.close();
	        }
		} else {
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("PastorHistDAO.IncluirPastorHist() Usuario sem permissao para incluir 'Histórico Negativo' do Pastor");
		}
		return j;
	}

	/**
	 * Copies the language, user, person and paging fields into a PastorForm, so this request goes
	 * through the same permission check and paging as BuscaPastorHististorico.
	 */
	public JSONObject BuscaHistoricoPastor(PastorHistForm pastorHist) throws JSONException, SQLException {
		PastorForm pastor = new PastorForm();
		pastor.setCod_language(pastorHist.getCod_language());
		pastor.setCod_usuario(pastorHist.getCod_usuario());
		pastor.setCod_pessoa(pastorHist.getCod_pessoa());
		pastor.setOffset(pastorHist.getOffset());
		pastor.setSize(pastorHist.getSize());

		return BuscaPastorHististorico(pastor);
	}

}
