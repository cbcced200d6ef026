/*
 * Reads and writes rows of the documentos_iurd table for a country code and turns the results into
 * a JSON reply with errorCode, errorDesc and row data. Each method prepares a statement on the
 * connection given at construction and binds values from a PaisesDocumentosForm. It then fills the
 * JSONObject j, with Simplifying.toJson converting the current row. The statement, result set, SQL
 * text and j are instance fields shared by all methods, so keys written by one call stay in j for
 * the next. insere calls geraId to compute the new cod_docum before the insert runs.
 */
package br.com.SYDEVO.jdbc.dao;

import br.com.SYDEVO.Interface.IDAO;
import br.com.SYDEVO.form.PaisesDocumentosForm;
import br.com.SYDEVO.utils.Simplifying;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the IDAO operations insere, altera, seleciona and filtra against documentos_iurd, and
 * adds public country-specific queries alongside them.
 */
public class PaisesDocumentosDAO implements IDAO{

    /**
     * Supplied by the caller and never closed in this class, so the caller keeps ownership of its
     * lifetime.
     */
    private Connection connection;
    private String sql;
    private String retorno; 

    /**
     * stmt and rs hold the latest query's resources so that fechaRecursos can close them from any
     * method's finally block; each method overwrites them.
     */
    private PreparedStatement stmt;
    private ResultSet rs;      

    private Simplifying s = new Simplifying();
    /**
     * Created once per instance and returned by the query and write methods, so successive calls
     * return the same object; append adds to an existing "data" array, so two filtra calls leave
     * the rows of both calls in one array.
     */
    JSONObject j = new JSONObject(); 

    public PaisesDocumentosDAO(Connection connection) {
        this.connection = connection;
    }

    /**
     * Closes rs and stmt in separate try blocks so a failure closing the result set still lets the
     * statement be closed; the method bodies may already have closed both, and JDBC treats a
     * repeated close as having no effect.
     */
    private void fechaRecursos() {
        try {
            if (rs != null) rs.close();
        } catch (SQLException e) {
            System.out.println("PaisesDocumentosDAO.fechaRecursos()"+e);
        }
        try {
            if (stmt != null) stmt.close();
        } catch (SQLException e) {
            System.out.println("PaisesDocumentosDAO.fechaRecursos()"+e);
        }
    }

    /**
     * Funcao: busca o documento padrao do pais
     * @param doc
     * @return JSONObject (j)
     * @throws JSONException 
     */
    public JSONObject buscaDocumentoPadraoPais(PaisesDocumentosForm doc) throws JSONException {
        sql = "select * from documentos_iurd where cod_pais = ? and padrao='1'";       
        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, doc.getCod_pais());
            rs = stmt.executeQuery();
            // Success is written before rows are read; if reading fails part-way, the catch
            // overwrites errorCode with 302, but rows already appended stay in "data".
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            // Every matching row is appended, so a country with several rows marked padrao='1'
            // yields several entries, and a country with none leaves "data" untouched.
            while(rs.next()){
                j.append("data", s.toJson(rs));
            }
          stmt.close();
          rs.close();
        } catch (SQLException e) {
            j.put("errorCode", 302);
            j.put("errorDesc", "Erro: PaisesDocumentosDAO.buscaDocumentoPadraoPais(). Erro de Sintaxe.");
            System.out.println("PaisesDocumentosDAO.buscaDocumentoPadraoPais()"+e);
        } finally {
            fechaRecursos();
        }
        return j;
    }  
    
    /**
     * Funcao: lista os documentos dos paises 
     * @param doc
     * @return JSONObject (j)
     * @throws JSONException 
     */
    public JSONObject listaDocumentoDosPaises(PaisesDocumentosForm doc) throws JSONException {
        String listaMarcadores;
        // cod_pais here holds JSON array text such as ["BR","PT"] rather than a single code; text
        // that is not a JSON array throws JSONException before the try, so it reaches the caller
        // instead of becoming errorCode 302.
        JSONArray paises =new JSONArray(doc.getCod_pais());
        
        try {
            // um marcador por pais, preenchidos abaixo como parametros
            StringBuilder marcadores = new StringBuilder("(");
            // Builds one placeholder per element, so for two countries the result is "(?,?)" and
            // the values stay out of the SQL text.
            for (int i = 0; i < paises.length(); i++) {
                marcadores.append(i == 0 ? "?" : ",?");
            }
            marcadores.append(")");
            listaMarcadores = marcadores.toString();
            sql = "SELECT * FROM documentos_iurd WHERE cod_pais IN "+listaMarcadores;
            stmt = connection.prepareStatement(sql);
            for (int i = 0; i < paises.length(); i++) {
                // JDBC parameters are 1-based, hence i + 1; toString lets a numeric element such
                // as 55 bind as the string "55".
                stmt.setString(i + 1, paises.get(i).toString());
            }
            rs = stmt.executeQuery();
            j.put("errorCode", "0");
            j.put("errorDesc", "Sucesso");
            while(rs.next()){
                // Rows go under "documentos" rather than "data", so callers of this method read a
                // different key.
                j.append("documentos", s.toJson(rs));
            }
          stmt.close();
          rs.close();
        } catch (SQLException e) {
            j.put("errorCode", 302);
            j.put("errorDesc", "Erro: PaisesDocumentosDAO.listaDocumentoDosPaises(). Erro de Sintaxe.");
            System.out.println("PaisesDocumentosDAO.listaDocumentoDosPaises()"+e);
        } finally {
            fechaRecursos();
        }
        return j;

    }   
    
    /**
     * Funcao: verificar se o pais tem documento padrao
     * @param paisesDocumentos
     * @return 
     */
    public String verificaDocumentoPadraoPais(PaisesDocumentosForm paisesDocumentos){
        sql = "SELECT * FROM documentos_iurd WHERE cod_pais =? and padrao = '1'";
        // retorno is a field that outlives calls, so it is reset here; otherwise a code found by
        // an earlier call would be returned when nothing matches. A SQLException also leaves it
        // null.
        retorno = null;
        
        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1,paisesDocumentos.getCod_pais());
            rs = stmt.executeQuery();

            // Only the first matching row is read. With no match this returns null.
            if(rs.next()){
                retorno = rs.getString("cod_docum");
            }
            stmt.close();
            rs.close();

        } catch (SQLException e) {
            System.out.println("PaisesDocumentosDAO.verificaDocumentoPadraoPais()"+e);
        } finally {
            fechaRecursos();
        }       
        return retorno;
    }    
    
    /**
     * Funcao: cadastra documento do pais
     * @param form
     * @return JSONObject (j)
     * @throws JSONException 
     */
  @Override
  public JSONObject insere(ActionForm form) throws JSONException {
     // The cast is outside the try, so another ActionForm type throws ClassCastException to the
     // caller.
     PaisesDocumentosForm doc = (PaisesDocumentosForm) form;
     // geraId runs and closes its own query before the insert prepares stmt, so the shared fields
     // are free again; storing the code in the form lets the insert and the reply use the same
     // value.
     doc.setCod_docum(geraId(doc));
     
      sql = "INSERT INTO documentos_iurd ("
        + "cod_pais,\t"
        + "cod_docum,\t"
        + "den_docum1,\t"
        + "mas_docum1,\t"
        + "for_docum1,\t"
        + "den_docum2,"
        + "mas_docum2,\t"
        + "for_docum2,\t"
        + "den_docum3,\t"
        + "mas_docum3,\t"
        + "for_docum3,\t"
        + "den_docum4,\t"
        + "mas_docum4,\t"
        + "for_docum4," 
        + "den_docum5,\t"
        + "mas_docum5,\t"
        + "for_docum5,\t"
        + "padrao, "
        + "nom_docum, "
        + "ies_dt_emi, "
        + "ies_dt_val, "
        + "ies_org_emi ) VALUES "
        + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

      try {
          stmt = connection.prepareStatement(sql);
          stmt.setString(1, doc.getCod_pais());
          // If geraId failed, it returned "", so parseInt throws NumberFormatException and the
          // catch below reports errorCode 302 without inserting.
          stmt.setInt(2, Integer.parseInt(doc.getCod_docum()));
          stmt.setString(3, doc.getDen_docum1());
          stmt.setString(4, doc.getMas_docum1());
          stmt.setString(5, doc.getFor_docum1());
          stmt.setString(6, doc.getDen_docum2());
          stmt.setString(7, doc.getMas_docum2());
          stmt.setString(8, doc.getFor_docum2());
          stmt.setString(9, doc.getDen_docum3());
          stmt.setString(10, doc.getMas_docum3());
          stmt.setString(11, doc.getFor_docum3());
          stmt.setString(12, doc.getDen_docum4());
          stmt.setString(13, doc.getMas_docum4());
          stmt.setString(14, doc.getFor_docum4());
          stmt.setString(15, doc.getDen_docum5());
          stmt.setString(16, doc.getMas_docum5());
          stmt.setString(17, doc.getFor_docum5());
          stmt.setString(18, doc.getPadrao());
          stmt.setString(19, doc.getNom_docum());
          stmt.setString(20, doc.getIes_dt_emi());
          stmt.setString(21, doc.getIes_dt_val());
          stmt.setString(22, doc.getIes_org_emi());
          
          stmt.execute();      
          stmt.close();
          j.put("errorCode", "0");
          j.put("errorDesc", "Sucesso");
          // data carries the generated code, such as "5", so the caller can refer to the new row.
          j.put("data", doc.getCod_docum());
      } catch (Exception e) {
        j.put("errorCode", 302);
        j.put("errorDesc", "Erro: PaisesDocumentosDAO.insere(). Erro de Sintaxe.");
            System.out.println("PaisesDocumentosDAO.insere()"+e);
      }
    return j;
  }    
  
    
    /**
     * Funcao: editar um documento do pais.
     * @param form
     * @return JSONObject (j)
     * @throws JSONException 
     */
    @Override
    public JSONObject altera(ActionForm form) throws JSONException {
     PaisesDocumentosForm doc = (PaisesDocumentosForm) form ;
        // Only the denomination and mask columns of the five slots and the flag columns are
        // updated, so the for_documN values written by insere are kept; cod_pais and cod_docum
        // together identify the row.
        sql = " UPDATE documentos_iurd "
        + "SET den_docum1 = ?, "
        + "mas_docum1 = ?,\t"
        + "den_docum2 = ?,\t"
        + "mas_docum2 = ?,\t"
        + "\t"
        + "den_docum3 = ?,\t"
        + "mas_docum3 = ?,\t"
        + " den_docum4 = ?,\t"
        + "mas_docum4 = ?, \t" 
        + "den_docum5 = ?,\t"
        + "mas_docum5 = ?, \t" 
        + "padrao = ?, " 
        + "nom_docum = ?, "
        + "ies_dt_emi = ? , " 
        + "ies_dt_val = ?, " 
        + "ies_org_emi = ?  " 
        + "WHERE cod_pais = ? and\t"
        + "cod_docum = ?";  
        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, doc.getDen_docum1());
            stmt.setString(2, doc.getMas_docum1());
            stmt.setString(3, doc.getDen_docum2());
            stmt.setString(4, doc.getMas_docum2());
            stmt.setString(5, doc.getDen_docum3());
            stmt.setString(6, doc.getMas_docum3());
            stmt.setString(7, doc.getDen_docum4());
            stmt.setString(8, doc.getMas_docum4());
            stmt.setString(9, doc.getDen_docum5());
            stmt.setString(10, doc.getMas_docum5());
            stmt.setString(11, doc.getPadrao());
            stmt.setString(12, doc.getNom_docum());
            stmt.setString(13, doc.getIes_dt_emi());
            stmt.setString(14, doc.getIes_dt_val());
            stmt.setString(15, doc.getIes_org_emi());
            
            // The WHERE parameters come last because they follow the SET list in the SQL; a
            // non-numeric cod_docum makes parseInt throw, which is reported as errorCode 302.
            stmt.setString(16, doc.getCod_pais());
            stmt.setInt(17, Integer.parseInt(doc.getCod_docum()));
            
            stmt.execute();
            stmt.close();
            j.put("errorCode", 0);            
            j.put("errorDesc", "Sucesso");
         
        } catch (Exception e) {
            j.put("errorCode", 302);
            // Unlike the other methods' fixed messages, errorDesc here includes the exception
            // text.
            j.put("errorDesc", "Erro: PaisesDocumentosDAO.altera()"+e);
            System.out.println("PaisesDocumentosDAO.altera()"+e);
        }
      return j;
    }

    /**
     * Funcao: consultar dados do documento
     * @param form
     * @return JSONObject (j)
     * @throws JSONException 
     */
    @Override
    public JSONObject seleciona(ActionForm form) throws JSONException {
      PaisesDocumentosForm doc = (PaisesDocumentosForm) form ;
      
        sql = "select cod_pais, "
                + "cod_docum, "
                + "den_docum1, "
                + "mas_docum1, "
                + "den_docum2, "
                + "mas_docum2, "
                + "den_docum3, "
                + "mas_docum3, "
                + "den_docum4, "
                + "mas_docum4, "
                + "den_docum5, "
                + "mas_docum5, "
                + "padrao, "
                + "nom_docum, "
                + "ies_dt_emi, "
                + "ies_dt_val, "
                + "ies_org_emi "
                + "from documentos_iurd where "
                + "documentos_iurd.cod_pais = ? and"
                + " documentos_iurd.cod_docum = ?";       
      try {
          stmt = connection.prepareStatement(sql);
          stmt.setString(1, doc.getCod_pais());
          stmt.setInt(2, Integer.parseInt(doc.getCod_docum()));
          rs = stmt.executeQuery();
          j.put("errorCode", "0");
          j.put("errorDesc", "Sucesso");
          // Removes any "data" left in the shared object by an earlier call, so a missing row
          // gives a reply without "data" instead of an older result.
          j.remove("data");
          // Only the first row is read, and it is stored as a single object, whereas filtra builds
          // an array.
          if(rs.next()){
            j.put("data", s.toJson(rs));
          }
      stmt.close();
      rs.close();
      } catch (Exception e) {
          j.put("errorCode", 302);
          j.put("errorDesc", "Erro: PaisesDocumentosDAO.selecionaDocumentoPais(). Erro de Sintaxe.");
            System.out.println("PaisesDocumentosDAO.selecionaDocumentoPais()"+e);
      } finally {
          fechaRecursos();
      }
      return j; 
    }

    /**
     * Funcao: listar documentos do pais
     * @param form
     * @return JSONObject (j)
     * @throws JSONException 
     */
    @Override
    public JSONObject filtra(ActionForm form) throws JSONException {
      PaisesDocumentosForm doc = (PaisesDocumentosForm) form ;
        // Returns every document of the country, default or not.
        sql = "select * from documentos_iurd where cod_pais = ?"; 
      try {
          stmt = connection.prepareStatement(sql);
          stmt.setString(1, doc.getCod_pais());
          rs = stmt.executeQuery();
          j.put("errorCode", "0");
          j.put("errorDesc", "Sucesso");
          while(rs.next()){
            j.append("data", s.toJson(rs));
          }
           stmt.close();
          rs.close();
      } catch (Exception e) {
          j.put("errorCode", 302);
          j.put("errorDesc", "Erro: PaisesDocumentosDAO.listaDocumentosPais(). Erro de Sintaxe.");
            System.out.println("PaisesDocumentosDAO.listaDocumentosPais()"+e);
      } finally {
          fechaRecursos();
      }
        return j; 
    }

    /**
     * 
     * @param form
     * @return null
     * @throws JSONException 
     */
    @Override
    public JSONObject exclui(ActionForm form) throws JSONException {
        return null;
    }

    /**
     * 
     * @param form
     * @return false
     * @throws JSONException 
     */
    @Override
    public boolean isEntidadeExiste(ActionForm form) throws JSONException {
        return false;
    }

    /**
     * 
     * @return null
     */
    @Override
    public Integer geraId() {
        return null;
    }

    /**
     * funcao: gerar codigo do documento.
     * @param form
     * @return retorno
     */
    public String geraId(ActionForm form) {
        PaisesDocumentosForm doc = (PaisesDocumentosForm) form;
        retorno="";
        int n =0;
    
        // max(cod_docum) is null when the country has no rows, and nvl turns that into 0, so the
        // first code is "1"; a country whose highest code is 4 gets "5". Codes are counted per
        // country, not across the whole table.
        sql = "SELECT nvl(max(cod_docum),0) AS cod_docum FROM documentos_iurd where cod_pais = ?";
        try {
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, doc.getCod_pais());
            rs = stmt.executeQuery();
            // The aggregate query returns one row, so this branch normally runs; if the query
            // fails, retorno stays "" and the error is only printed.
            if (rs.next()) {
                n = rs.getInt("cod_docum");
                retorno = String.valueOf(n+1).trim();
            }
        } catch (Exception e) {
            System.out.println("PaisesDocumentosDAO.gerarCodigo()"+e);
        } finally {
            fechaRecursos();
        }  
        return retorno;
    }        
}
