package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.FilhoPastorForm;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilhoPastorDAO 
{
	private Connection connection;
	private String sql;
        private String retorno;
	private PreparedStatement stmt;
	private ResultSet rs;
	
	private Simplifying s = new Simplifying();
	
	//objeto para retorno
	JSONObject j = new JSONObject();
        Date data = null;
	
	public FilhoPastorDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	public String geraCodigoFilho(FilhoPastorForm filhoPastor){
            retorno = "";
            
            sql = "SELECT nvl(max(cod_filho),0) AS cod_filho FROM filho_iurd WHERE cod_pai = ?";
		try {
			
			stmt = this.connection.prepareStatement(sql);
			
			//Atributos do formulário recebidos como parametros
			stmt.setString(1, filhoPastor.getCod_pai());
			
			rs = stmt.executeQuery();
			int n = 0;
			if(rs.next()){
				n = Integer.parseInt(rs.getString("cod_filho").trim());
				retorno = String.valueOf(n + 1).trim();
			}

		} catch (Exception e) {
			System.out.println("FilhoPastorDAO.geraCodigoFilho()" + e);
		} finally {
			try {
				if (rs != null) rs.close();
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
				System.out.println("FilhoPastorDAO.geraCodigoFilho()" + e);
			}
		}
		return retorno;
        }
	
	public JSONObject BuscaFilhoPastor(FilhoPastorForm filhoPastor) throws JSONException, SQLException
	{
		sql = "SELECT * FROM filho_iurd  where cod_pai = ?"; 
		try {			
			//stmt recebe a instrução sql
			stmt = connection.prepareStatement(sql);
			
			//Atributos do formulário recebidos como parametros
			stmt.setString(1, filhoPastor.getCod_pai());
			
			//rs recebe o resultado da consulta ao banco
			ResultSet rs = stmt.executeQuery();
			
			//carregando a estrutura json com o resultado do resultset (rs)
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
			while (rs.next()) 
			{
				j.append("data", s.toJson(rs));
			}
			//liberando variaveis de uso
			stmt.close();
			rs.close();
			
		} catch (SQLException e) {
			//caso ocorra erro
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: FilhoPastorDAO.FilhoPastor" + e);
			System.out.println("FilhoPastorDAO.FilhoPastor" + e);
		}

		return j;
	}
        
        public JSONObject BuscaFilhos(FilhoPastorForm filhoPastor) throws JSONException, SQLException
	{
		sql = "SELECT * FROM filho_iurd  where cod_pai = ?"; 
		try {			
			//stmt recebe a instrução sql
			stmt = connection.prepareStatement(sql);
			
			//Atributos do formulário recebidos como parametros
			stmt.setString(1, filhoPastor.getCod_pai());
			
			//rs recebe o resultado da consulta ao banco
			ResultSet rs = stmt.executeQuery();
			
			//carregando a estrutura json com o resultado do resultset (rs)
			while (rs.next()) 
			{
			j.append("filhos", s.toJson(rs));
			}
			//liberando variaveis de uso
			stmt.close();
			rs.close();
			
		} catch (SQLException e) {
			//caso ocorra erro
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: FilhoPastorDAO.FilhoPastor" + e);
			System.out.println("FilhoPastorDAO.FilhoPastor" + e);
		}

		return j;
	}
	
	public JSONObject IncluirFilhoPastor(FilhoPastorForm filhoPastor) throws SQLException, JSONException 
	{
            String codFilho = this.geraCodigoFilho(filhoPastor);
            if(codFilho.isEmpty()){
                j.put("errorCode", "201");
                j.put("errorDesc", "Erro: FilhoPastorDAO.IncluirFilhoPastor(). Erro ao gerar codigo do filho.");
                return j;
            }
            filhoPastor.setCod_filho(codFilho);
            if(!s.verficaNomeAbreviado(filhoPastor.getNome())){    
		sql = "INSERT INTO filho_iurd (cod_pai, cod_mae ,cod_filho ,reside_pais ,nome ,sexo"
			+ " ,cod_tip_filho ,estado_civil ,dat_nascimento)"
			+ " VALUES ( ? , ? , ? , ? , ? , ? , ? , ? , ? )";

		PreparedStatement stmt = null;
		try {
			
			//preparedStatement recebe a instrução sql
			//como parametro a string 'sql' que é a variavel com a sentença sql que queremos executar  
			stmt = connection.prepareStatement(sql);

			//De acordo com a sentença insert foram incluidos os campos acima, respeitando a ordem de cada campo
			//count = 1 <- cod_pai
			//count = 2 <- cod_mae
			//count = 3 <- cod_filho ....

			//Atributos do formulário recebidos como parametros
			stmt.setString(1, filhoPastor.getCod_pai());
			stmt.setString(2, filhoPastor.getCod_mae());
			stmt.setString(3, filhoPastor.getCod_filho());
			stmt.setString(4, filhoPastor.getReside_pais());
			stmt.setString(5, filhoPastor.getNome());
			stmt.setString(6, filhoPastor.getSexo());
			stmt.setInt(7, filhoPastor.getCod_tip_filho());
			stmt.setInt(8, filhoPastor.getEstado_civil());
				
			//Convertendo a data do formulario para java.sql.Date
                        if (filhoPastor.getDat_nascimento() != null) {
                            data = new Date(filhoPastor.getDat_nascimento().getTime());
                            stmt.setDate(9, data);
                        }
                        else {
                            stmt.setNull(9, 0);
                        }

			//Aqui a classe stmt executa o insert com os atributos do form
			stmt.execute();
			stmt.close();

			//Dados para o retorno (sucesso)
			j.put("errorCode","0");
			j.put("errorDesc","Sucesso");
						
		} catch (SQLException e) {
			//caso ocorra erro
			j.put("errorCode", "201");
			j.put("errorDesc", "Erro: FilhoPastorDAO.IncluirFilhoPastor(). Erro de sintaxe.");
			System.out.println("FilhoPastorDAO.IncluirFilhoPastor()" + e);
			} finally {
				if (stmt != null) stmt.close();
			}
                }else{
                    j.put("errorCode", "405");
                    j.put("errorDesc", "Erro: Nome do filho contem abreviacao");
                }

		return j;
	}
	
	public JSONObject AlteraFilhoPastor(FilhoPastorForm filhoPastor) throws JSONException, SQLException
	{
		try {
		
			sql = "UPDATE filho_iurd SET reside_pais =? ,nome =?,sexo =?,cod_tip_filho =?,estado_civil=? ,dat_nascimento =?" 
				+ "where cod_pai =? AND cod_filho=? ";

			stmt = connection.prepareStatement(sql);
			stmt.setString(1, filhoPastor.getReside_pais());
			stmt.setString(2, filhoPastor.getNome());
			stmt.setString(3, filhoPastor.getSexo());
			stmt.setInt(4, filhoPastor.getCod_tip_filho());
			stmt.setInt(5, filhoPastor.getEstado_civil());
                        if (filhoPastor.getDat_nascimento() != null) {
                            data = new Date(filhoPastor.getDat_nascimento().getTime());
                            stmt.setDate(6, data);
                        }
                        else {
                            stmt.setNull(6, 0);
                        }
                        stmt.setString(7, filhoPastor.getCod_pai());
                        stmt.setString(8, filhoPastor.getCod_filho());
						
			stmt.execute();
			stmt.close();

			//Dados para o retorno (sucesso)
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");

		} catch (SQLException e) {
                    //caso ocorra erro
			j.put("errorCode", "201");
			j.put("errorDesc", "Erro: FilhoPastorDAO.AlteraFilhoPastor().Erro de sintaxe");
			System.out.println("FilhoPastorDAO.AlteraFilhoPastor()"+e);
			}

		return j;
	}
		
	public JSONObject ExcluirFilhoPastor(FilhoPastorForm filhoPastor) throws JSONException, SQLException 
	{
	    sql = "DELETE FROM filho_iurd WHERE cod_pai =? AND cod_filho=? ";

            try {
		stmt = connection.prepareStatement(sql);
                stmt.setString(1, filhoPastor.getCod_pai());
		stmt.setString(2, filhoPastor.getCod_filho());
		stmt.execute();
		stmt.close();

                //Dados para o retorno (sucesso)
		j.put("errorCode","0");
		j.put("errorDesc","Sucesso");
					
		} catch (SQLException e) {
                //caso ocorra erro
                    j.put("errorCode", "1");
                    j.put("errorDesc", "Erro: FilhoPastorDAO.ExcluirFilhoPastor(). Erro de sintaxe");
                    System.out.println("FilhoPastorDAO.ExcluirFilhoPastor()" + e);
                    }
                    
            return j;
	}
        
        public JSONObject ExcluirtodosFilhoPastor(FilhoPastorForm filhoPastor) throws JSONException, SQLException
	{
             sql = "DELETE FROM filho_iurd WHERE cod_pai =?  ";

	try {
	
                stmt = connection.prepareStatement(sql);
                stmt.setString(1, filhoPastor.getCod_pai());
	        
                stmt.execute();
                stmt.close();

                //Dados para o retorno (sucesso)
                j.put("errorCode","0");
                j.put("errorDesc","Sucesso");
					
            } catch (SQLException e) {
                //caso ocorra erro
                j.put("errorCode", "1");
                j.put("errorDesc", "Erro: FilhoPastorDAO.ExcluirFilhoPastor(). Erro de sintaxe.");
                System.out.println("FilhoPastorDAO.ExcluirFilhoPastor()" + e);
		}

		return j;
	}
        
        public JSONObject BuscaDinamica(FilhoPastorForm filhoPastor) throws JSONException, SQLException{
            JSONArray fieldsList = null;
            JSONObject filterClause = null;
            JSONArray orderClause = null;
            
            if(filhoPastor.getFieldList() != null)
                fieldsList = new JSONArray(filhoPastor.getFieldList());
            if(filhoPastor.getWhereClause() != null)
                filterClause = new JSONObject(filhoPastor.getWhereClause());
            if(filhoPastor.getOrderClause() != null)
                orderClause = new JSONArray(filhoPastor.getOrderClause());
            
            String sql = s.geraSQLDinamico("filho_iurd", fieldsList, filterClause, orderClause, filhoPastor.getOffset(), filhoPastor.getSize());
                        
            try {		
                    //stmt recebe a instrução sql
                    stmt = connection.prepareStatement(sql);

                    //Obtendo os atributos utilizados na clausula "where" do sql e colocando no "Statement" de forma dinamica
                    s.carregaStmt(filterClause, stmt); 
                    
                    //rs recebe o resultado da consulta ao banco
                    rs = stmt.executeQuery();
                    
                    //carregando a estrutura json com o resultado do resultset (rs)
                    j.put("errorCode","0");
                    j.put("errorDesc","Sucesso");
                    
                    while (rs.next()){
                            j.append("FilhoItem", s.toJson(rs));
                    }

                    //liberando variaveis de uso
                    stmt.close();
                    rs.close();

            } catch (SQLException e) {
                    //caso ocorra erro
                    j.put("errorCode", "1");
                    j.put("errorDesc", "Erro: PastorCondDAO.BuscaDinamica()" + e);
                    System.out.println("PastorCondDAO.BuscaDinamica()" + e);
            }

            return j;				
        }
	
}
