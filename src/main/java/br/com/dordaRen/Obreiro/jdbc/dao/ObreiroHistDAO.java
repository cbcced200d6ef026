/*
 * Reads and inserts a person's negative history entries in obreiro_historico_iurd. A UsuarioSGDAO
 * permission check gates each read and insert. Results come back in a JSONObject with errorCode
 * and errorDesc keys. Entry text is stored encrypted with Criptografia and decrypted on read.
 * Before an insert, the sequence number comes from geraUltimoObreiroHist. Every method writes into
 * the one field j, so keys from earlier calls on the same instance remain in later results.
 */
package br.com.dordaRen.Obreiro.jdbc.dao;

import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Criptografia;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Obreiro.form.ObreiroForm;
import br.com.dordaRen.Obreiro.form.ObreiroHistForm;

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

public class ObreiroHistDAO {
	
	/**
	 * Supplied by the caller; nothing in this class opens or closes it.
	 */
	private Connection connection;
	private String  sql;
	private String axsql;
	/**
	 * Statement and result set are shared fields that each query overwrites, so calls on one
	 * instance have to run one at a time.
	 */
	private PreparedStatement stmt;
	private ResultSet rs;
	private Simplifying s = new Simplifying();
	/**
	 * Response object shared by all methods and never reset, so keys and appended arrays carry
	 * over between calls on the same instance.
	 */
	JSONObject j = new JSONObject();
	
	public ObreiroHistDAO(Connection connection) throws SQLException{
		this.connection = connection;
	}
	
	/**
	 * Returns the table-wide maximum sequence plus one, not a per-person value. A maximum of 7
	 * gives 8, an empty table gives 0 + 1 = 1, and an SQLException is logged and also yields 1.
	 */
	public Integer geraUltimoObreiroHist(){
		int    n =  0;
		axsql = "select nvl(max(seq_historico),0) as seq_historico" 
					+ " from obreiro_historico_iurd";
		
		try {
			stmt = connection.prepareStatement(axsql);
			rs = stmt.executeQuery();
			
			if (rs.next())
				n = Integer.parseInt(rs.getString("seq_historico"));
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			System.out.println("ObreiroHistDAO.geraUltimoObreiroHist()"+e);
		}
		return n + 1 ;
	}
	
	/**
	 * Lists a person's history entries under the array key obreiroHististorico, each decrypted.
	 * The language filter applies to the type table, so the inner join drops entries whose type
	 * has no row in that language. With no rows the key is not added, and success sets no
	 * errorCode here.
	 */
	public JSONObject BuscaObreiroHististorico (ObreiroForm obreiro) throws JSONException, SQLException{
		Date data = new Date(System.currentTimeMillis());
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		// Permission lookup with the fixed arguments 13 and 1. If it returns false the query is
		// skipped and errorCode 199 is returned.
		if (usuarioSGDAO.verificaPermissaoAcesso(obreiro.getCod_usuario(), obreiro.getCod_language(), Config.COD_MODULO_OBREIRO, 13, 1)){
			
			sql =	"SELECT obreiro_historico_iurd.*, pessoas_iurd.nome, tipo_hist_negativo.den_tip_historico "+ 
						" FROM obreiro_historico_iurd "+  
						" LEFT OUTER JOIN usuarios_iurd ON usuarios_iurd.cod_usuario = obreiro_historico_iurd.cod_usuario"+
						" LEFT OUTER JOIN pessoas_iurd ON usuarios_iurd.cod_pessoa_user = pessoas_iurd.cod_pessoa"+
						" INNER JOIN tipo_hist_negativo ON tipo_hist_negativo.cod_tip_historico = obreiro_historico_iurd.cod_tip_historico"+
						" WHERE obreiro_historico_iurd.COD_PESSOA = ? AND tipo_hist_negativo.cod_language = ?";
			try {
				stmt = connection.prepareStatement(sql);
				stmt.setString(1, obreiro.getCod_pessoa());
				stmt.setString(2, obreiro.getCod_language());
				ResultSet rs = stmt.executeQuery();
				while (rs.next()) {
					JSONObject json = s.toJson(rs);
					Criptografia cp =  new Criptografia();
					// Stored values are the cipher text written by IncluirObreiroHist. A
					// decryption failure lands in the generic Exception branch.
					json.put("val_historico", cp.decrypt(json.getString("val_historico")));
					System.out.println("ObreiroHistDAO.BuscaObreiroHististorico(). Registro lido. " + data);
					// append creates the array on the first row and adds to it on later rows.
					j.append("obreiroHististorico", json);

				}
				stmt.close();
				rs.close();
			} catch (SQLException e) {
				j.put("errorCode", "1");
				j.put("errorDesc", "Erro: ObreiroHistDAO.BuscaObreiroHististorico()." + e);
				System.out.println("ObreiroHistDAO.BuscaObreiroHististorico()." + e );
			} catch (IOException e) {
				j.put("errorCode", "1");
				j.put("errorDesc", "Erro: ObreiroHistDAO.BuscaObreiroHististorico(). Erro de I/O.");
				System.out.println("ObreiroHistDAO.BuscaObreiroHististorico(). Erro de I/O. " + data );
			} catch (Exception e) {
				j.put("errorCode", "1");
				j.put("errorDesc", "Erro: ObreiroHistDAO.BuscaObreiroHististorico(). Erro de Sintaxe.");
				System.out.println("ObreiroHistDAO.BuscaObreiroHististorico(). Erro de Sintaxe. " + data );
			} finally {
				// Closes the statement on every path, including when an exception skipped the
				// close inside the try.
				if (stmt != null) stmt.close();
			}
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("ObreiroHistDAO.BuscaObreiroHististorico(). Usuario sem permissao para Visualizar 'Histórico Negativo' do Obreiro" );
		}

		return j;
	
	}

	/**
	 * Inserts one entry with a generated sequence, accent-free encrypted text, and the form's date
	 * and type. The permission check uses the arguments 13 and 2.
	 */
	public JSONObject IncluirObreiroHist (ObreiroHistForm obreiroHist) throws Exception, JSONException, SQLException{
		Date data = new Date(System.currentTimeMillis());
    	UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
    	if (usuarioSGDAO.verificaPermissaoAcesso(obreiroHist.getCod_usuario(), obreiroHist.getCod_language(), Config.COD_MODULO_OBREIRO, 13, 2)){
    		sql = "INSERT INTO obreiro_historico_iurd" + 
    				" (cod_pessoa, seq_historico, val_historico, cod_usuario, dt_historico, cod_tip_historico)" + 
    				" VALUES (?, ?, ?, ?, ?, ?)";
    		PreparedStatement stmt = null;
    		// Failure is preset so that the crypto exception branches, which only log, still
    		// return errorCode 1. Only a completed insert replaces it with 0.
    		j.put("errorCode", "1");
    		j.put("errorDesc", "Erro: ObreiroHistDAO.IncluirObreiroHist()");
    	try {
    		// The sequence is stored back on the form before the insert, so the caller can read
    		// the number that was used.
    		obreiroHist.setSeq_historico(geraUltimoObreiroHist());
    		stmt = connection.prepareStatement(sql);
    		stmt.setString(1, obreiroHist.getCod_pessoa());
    		stmt.setInt(2, obreiroHist.getSeq_historico());
    		Criptografia cp =  new Criptografia();
    	    // Accents are stripped before encryption, so the decrypted text later differs from the
    	    // input wherever it had accented letters.
    	    stmt.setString(3, cp.encrypt(s.RemoveAcento(obreiroHist.getVal_historico())));	
    		stmt.setString(4, obreiroHist.getCod_usuario());
    		stmt.setDate(5, obreiroHist.getDt_historico());
    		stmt.setInt(6, obreiroHist.getCod_tip_historico());
    		stmt.execute();
    		stmt.close();
    		j.put("errorCode", "0");
    		j.put("errorDesc", "Sucesso");
    	} catch (SQLException e) {
    		j.put("errorCode", "1");
    		j.put("errorDesc", "Erro: ObreiroHistDAO.IncluirObreiroHist()" + e);
    		System.out.println("ObreiroHistDAO.IncluirObreiroHist()" + e);
    	}catch (InvalidKeyException e) {
			System.out.println("ObreiroHistDAO.IncluirObreiroHist(). Erro de Criptografia [InvalidKeyException]. "  + data );
		}catch (BadPaddingException e) {
			System.out.println("ObreiroHistDAO.IncluirObreiroHist(). Erro de Criptografia [BadPaddingException]. "  + data );
		}catch (NoSuchPaddingException e) {
			System.out.println("ObreiroHistDAO.IncluirObreiroHist(). Erro de Criptografia [NoSuchPaddingException]. "  + data );
		}catch (IllegalBlockSizeException e) {
			System.out.println("ObreiroHistDAO.IncluirObreiroHist(). Erro de Criptografia [IllegalBlockSizeException]. "  + data );
		}catch (NoSuchAlgorithmException e) {
			System.out.println("ObreiroHistDAO.IncluirObreiroHist(). Erro de Criptografia [NoSuchAlgorithmException]. "  + data );
		}catch (InvalidAlgorithmParameterException e) {
			System.out.println("ObreiroHistDAO.IncluirObreiroHist(). Erro de Criptografia [InvalidAlgorithmParameterException]. "  + data );
		} finally {
			if (stmt != null) stmt.close();
		}
    	}else{
    		j.put("errorCode", "199");
    		j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
    		System.out.println("PastorHistDAO.IncluirPastorHist() Usuario sem permissao para incluir 'Histórico Negativo' do Pastor");
    	}
    	return j;
	}

	/**
	 * Adapts a history form to the ObreiroForm that BuscaObreiroHististorico takes. It copies
	 * language, user, person, offset and size, then returns that method's result unchanged.
	 */
	public JSONObject BuscaHistoricoObreiro (ObreiroHistForm obreiroHist) throws JSONException, SQLException{

		ObreiroForm obreiro = new ObreiroForm();
		obreiro.setCod_language(obreiroHist.getCod_language());
		obreiro.setCod_usuario(obreiroHist.getCod_usuario());
		obreiro.setCod_pessoa(obreiroHist.getCod_pessoa());
		obreiro.setOffset(obreiroHist.getOffset());
		obreiro.setSize(obreiroHist.getSize());
		
		
		return BuscaObreiroHististorico(obreiro);
	}	
	
}
