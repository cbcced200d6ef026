/*
 * Stores and lists a person's history entries in membro_historico_iurd, keeping the text value
 * encrypted in the table. insere strips accents and encrypts val_historico before writing, and
 * seleciona decrypts it when reading. insere numbers each entry with geraId(form), one above the
 * highest seq_historico in the whole table, and BuscaHistoricoMembro only forwards to seleciona.
 * Results go into one shared retorno object whose errorCode is "0" on success and "1" on failure.
 * altera, filtra, exclui and geraId() return null and isEntidadeExiste returns false without
 * touching the database.
 */
package br.com.dordaRen.Membro.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.utils.Criptografia;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Membro.form.MembroHistForm;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.struts.action.ActionForm;
import org.json.JSONException;
import org.json.JSONObject;

public class MembroHistDAO implements IDAO{
   private Connection connection;
   private String sql;
   private String axsql;
   private PreparedStatement stmt;
   private ResultSet rs;
   private Simplifying simplifying = new Simplifying();
   /**
    * Shared by all calls on the instance, so a second seleciona appends more rows to the same
    * membroHististorico array.
    */
   JSONObject retorno = new JSONObject();
   
   public MembroHistDAO(Connection connection) {
      this.connection = connection;
   }
   
   @SuppressWarnings("static-access")
   public JSONObject BuscaHistoricoMembro(MembroHistForm membroHist) throws JSONException, SQLException {
      return this.seleciona(membroHist);
   }
   
   @SuppressWarnings("static-access")
   @Override
   public JSONObject insere(ActionForm form) throws JSONException {
      MembroHistForm membro = (MembroHistForm) form;
      this.sql = "INSERT INTO membro_historico_iurd (cod_pessoa, seq_historico, val_historico, cod_usuario, "+
    		       "dt_historico, cod_tip_historico) VALUES (?, ?, ?, ?, ?, ?)";
      // This local stmt shadows the field. geraId works on the field stmt and rs, so it can run
      // inside this method without closing the insert statement.
      PreparedStatement stmt = null;
      try {
         // The sequence comes from a separate max query before the insert is prepared. It is
         // table-wide, so numbers increase across all people rather than restarting for each one.
         membro.setSeq_historico(this.geraId(form));
         stmt = connection.prepareStatement(this.sql);
         stmt.setString(1, membro.getCod_pessoa());
         stmt.setInt(2, membro.getSeq_historico());
         Criptografia encrypt = new Criptografia();
         // Accents are removed before encryption, so the value seleciona decrypts later is the
         // unaccented text.
         stmt.setString(3, encrypt.encrypt(simplifying.RemoveAcento(membro.getVal_historico())));
         stmt.setString(4,  membro.getCod_usuario());
         stmt.setDate(5, membro.getDt_historico());
         stmt.setInt(6, membro.getCod_tip_historico());
         stmt.execute();
         stmt.close();
         retorno.put("errorCode", "0");
         retorno.put("errorDesc", "Sucesso");
      } catch (SQLException e) {
         retorno.put("errorCode", "1");
         retorno.put("errorDesc", "Erro: MembroHistDAO.insere()" + e);
         System.out.println("MembroHistDAO.insere()" + e);
      } catch (InvalidKeyException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.insere()" + e);
         e.printStackTrace();
      } catch (BadPaddingException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.insere()" + e);
         e.printStackTrace();
      } catch (NoSuchPaddingException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.insere()" + e);
         e.printStackTrace();
      } catch (IllegalBlockSizeException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.insere()" + e);
         e.printStackTrace();
      } catch (NoSuchAlgorithmException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.insere()" + e);
         e.printStackTrace();
      } catch (InvalidAlgorithmParameterException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.insere()" + e);
         e.printStackTrace();
      } finally {
         // Closing again after the close in the try block has no effect, because JDBC treats close
         // on a closed statement as a no-op.
         if (stmt != null) {
            try {
               stmt.close();
            } catch (SQLException e) {
               System.out.println("MembroHistDAO.insere()" + e);
            }
         }
      }
      return retorno;
   }
   
   @Override
   public JSONObject altera(ActionForm form) throws JSONException {
      return null;
   }
   
   @SuppressWarnings("static-access")
   @Override
   public JSONObject seleciona(ActionForm form) throws JSONException {
      MembroHistForm membro = (MembroHistForm) form;
      // The left outer joins keep entries whose user or person row is missing (nome is then null).
      // The inner join drops entries whose type has no description in the requested language.
      this.sql = "SELECT membro_historico_iurd.*, pessoas_iurd.nome, tipo_hist_negativo.den_tip_historico "+
                 " FROM membro_historico_iurd " + 
                 " LEFT OUTER JOIN usuarios_iurd ON usuarios_iurd.cod_usuario = membro_historico_iurd.cod_usuario"+
                 " LEFT OUTER JOIN pessoas_iurd ON usuarios_iurd.cod_pessoa_user = pessoas_iurd.cod_pessoa"+
                 " INNER JOIN tipo_hist_negativo ON tipo_hist_negativo.cod_tip_historico = membro_historico_iurd.cod_tip_historico"+
                 " WHERE membro_historico_iurd.COD_PESSOA = ? AND tipo_hist_negativo.cod_language = ?";
      // Local rs shadows the field, while stmt is the shared field.
      ResultSet rs = null;
      try {
         stmt = connection.prepareStatement(this.sql);
         stmt.setString(1, membro.getCod_pessoa());
         stmt.setString(2, membro.getCod_language());
         rs = stmt.executeQuery();
         while (rs.next()) {
            JSONObject json = simplifying.toJson(rs);
            Criptografia decript = new Criptografia();
            // Each row's val_historico is replaced by its decrypted text. A value that fails to
            // decrypt stops the loop, leaving rows already appended in retorno with errorCode "1".
            json.put("val_historico",   decript.decrypt(json.getString("val_historico")));
            retorno.append("membroHististorico", json);
         }
         stmt.close();
         rs.close();
         retorno.put("errorCode", "0");
         retorno.put("errorDesc", "Sucesso");
      } catch (SQLException e) {
         retorno.put("errorCode", "1");
         retorno.put("errorDesc", "Erro: MembroHistDAO.BuscaMembroHististorico()." + e);
         System.out.println("MembroHistDAO.BuscaMembroHististorico()." + e);
      } catch (InvalidKeyException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.BuscaMembroHististorico()." + e);
         e.printStackTrace();
      } catch (BadPaddingException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.BuscaMembroHististorico()." + e);
         e.printStackTrace();
      } catch (NoSuchPaddingException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.BuscaMembroHististorico()." + e);
         e.printStackTrace();
      } catch (IllegalBlockSizeException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.BuscaMembroHististorico()." + e);
         e.printStackTrace();
      } catch (NoSuchAlgorithmException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.BuscaMembroHististorico()." + e);
         e.printStackTrace();
      } catch (InvalidAlgorithmParameterException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.BuscaMembroHististorico()." + e);
         e.printStackTrace();
      } catch (IOException e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.BuscaMembroHististorico()." + e);
         e.printStackTrace();
      } catch (Exception e) {
         retorno.put("errorCode", "1").put("errorDesc", "Erro: MembroHistDAO.BuscaMembroHististorico()." + e);
         e.printStackTrace();
      } finally {
         try {
            if (rs != null) rs.close();
         } catch (SQLException e) {
            System.out.println("MembroHistDAO.BuscaMembroHististorico()." + e);
         }
         try {
            if (stmt != null) stmt.close();
         } catch (SQLException e) {
            System.out.println("MembroHistDAO.BuscaMembroHististorico()." + e);
         }
      }
      return retorno;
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
   public boolean isEntidadeExiste(ActionForm form) throws JSONException {
      return false;
   }
   
   /**
    * The form is ignored. nvl gives 0 on an empty table, so the first entry gets 1, and with a
    * maximum of 12 stored the next is 13. A SQL error also leaves n at 0 and yields 1, while a
    * non-numeric value throws NumberFormatException, which is not caught here.
    */
   public Integer geraId(ActionForm form) {
      int n = 0;
      axsql = "select nvl(max(seq_historico),0) as seq_historico from membro_historico_iurd";
      try {
         stmt = connection.prepareStatement(this.axsql);
         rs = stmt.executeQuery();
         if (rs.next()) {
            n = Integer.parseInt(rs.getString("seq_historico"));
         }
      } catch (SQLException e) {
         System.out.println("MembroHistDAO.geraId()" + e);
      } finally {
         try {
            if (rs != null) rs.close();
         } catch (SQLException e) {
            System.out.println("MembroHistDAO.geraId()" + e);
         }
         try {
            if (stmt != null) stmt.close();
         } catch (SQLException e) {
            System.out.println("MembroHistDAO.geraId()" + e);
         }
      }
      return n + 1;
   }
   
   @Override
   public Integer geraId() {
      return null;
   }
   
}
