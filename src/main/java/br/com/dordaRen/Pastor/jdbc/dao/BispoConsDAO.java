package br.com.dordaRen.Pastor.jdbc.dao;

import br.com.SYDEVO.jdbc.dao.UsuarioSGDAO;
import br.com.SYDEVO.utils.Config;
import br.com.SYDEVO.utils.Simplifying;
import br.com.dordaRen.Pastor.form.BispoConsForm;
import br.com.dordaRen.Pastor.form.PastorForm;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class BispoConsDAO{

	private Connection connection;
	private String sql;
	private PreparedStatement stmt;
	private ResultSet rs;
	
	private Simplifying s = new Simplifying();
	
	//objeto para retorno
	JSONObject j = new JSONObject();
	Date data = null;
	
	public BispoConsDAO(Connection connection) throws SQLException {
		this.connection = connection;
	}
	
	public Boolean isBispoConsagrado(BispoConsForm bispoConsagrado) throws SQLException {
		Boolean flag = false;
		
		sql = "SELECT * FROM bispo_cons_iurd WHERE cod_pessoa = ?";
		try {
			
			stmt = this.connection.prepareStatement(sql);
			
			//Atributos do formulário recebidos como parametros
			stmt.setString(1, bispoConsagrado.getCod_pessoa());
			
			rs = stmt.executeQuery();
			if (rs.next())
				flag = true;

		} catch (Exception e) {
			System.out.println("BispoConsDAO.isBispoConsagrado()" + e);
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}

		return flag;
	}
	
	public JSONObject buscarBispoConsagrado(PastorForm pastorForm) throws JSONException, SQLException{
		
		//Montando o sql com as informações a serem retornadas
		sql = "SELECT bispo_cons_iurd.cod_pessoa, to_char(bispo_cons_iurd.dt_cons_bispo,'yyyy-mm-dd') dt_cons_bispo, bispo_cons_iurd.pastor_cons_bispo, pr_lev.nome pastor_cons "
			+ " FROM bispo_cons_iurd "
			+ " left outer JOIN pessoas_iurd pr_lev ON bispo_cons_iurd.pastor_cons_bispo = pr_lev.cod_pessoa "
			+ "WHERE bispo_cons_iurd.cod_pessoa = ?";

		try {			
			//stmt recebe a instrução sql
			stmt = connection.prepareStatement(sql);
			
			//Atributos do formulário recebidos como parametros
			stmt.setString(1, pastorForm.getCod_pessoa());
			
			//rs recebe o resultado da consulta ao banco
			rs = stmt.executeQuery();
				
			//carregando a estrutura json com o resultado do resultset (rs)
			if (rs.next()){
				j.put("dadosEspirituaisBispoConsagrado", s.toJson(rs));
			}
			
			//liberando variaveis de uso
			stmt.close();
			rs.close();
			
		} catch (SQLException e) {
			j.put("errorCode", "1");
			j.put("errorDesc", "Erro: BispoConsDAO.buscarBispoConsagrado()" + e);
			System.out.println("BispoConsDAO.buscarBispoConsagrado()" + e);
		} finally {
			if (rs != null) rs.close();
			if (stmt != null) stmt.close();
		}

		return j;
	}
	
	public JSONObject incluirBispoConsagrado(BispoConsForm bispoConsagrado) throws SQLException, JSONException {
		if (isBispoConsagrado(bispoConsagrado)) {
			j = this.AlteraBispoConsagrado(bispoConsagrado);
			return j;
		}
			
		
		//Verificando a permissão do usuario para incluir dados espirituais
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		if(usuarioSGDAO.verificaPermissaoAcesso(bispoConsagrado.getCod_usuario(),bispoConsagrado.getCod_language(),Config.COD_MODULO_PASTOR,15,2)) {
		//Caso o usuario possua permissão execute o processo descrito no bloco "try"
			try {
				//Montando o sql com os campos para a inserção
				sql = "INSERT INTO bispo_cons_iurd (cod_pessoa, dt_cons_bispo, pastor_cons_bispo) "
					+ "VALUES (?, ?, ?)";

				//preparedStatement recebe a instrução sql
				//como parametro a string 'sql' que é a variavel com a sentença sql que queremos executar  
				stmt = connection.prepareStatement(sql);

				//De acordo com a sentença insert foram incluidos os campos acima, respeitando a ordem de cada campo
				//count = 1 <- cod_pessoa
				//count = 2 <- dt_cons_bispo
				//count = 3 <- pastor_cons_bispo..

				//Atributos do formulário recebidos como parametros
				stmt.setString(1, bispoConsagrado.getCod_pessoa());
				
				//Convertendo a data do formulario para java.sql.Date
				if (bispoConsagrado.getDt_cons_bispo() != null) {
                    data = new Date(bispoConsagrado.getDt_cons_bispo().getTime());
                    stmt.setDate(2, data);
                }
                else {
                    stmt.setNull(2, 0);
                }
				
				stmt.setString(3, bispoConsagrado.getPastor_cons_bispo());
				
				//Aqui a classe stmt executa o insert com os atributos do form
				stmt.execute();
				stmt.close();
				
				//Dados para o retorno (sucesso)
				j.put("errorCode","0");
				j.put("errorDesc","Sucesso");

			} catch (SQLException e) {
				j.put("errorCode", "1");
				j.put("errorDesc", "Erro: BispoConsDAO.incluirBispoConsagrado()" + e);
				System.out.println("BispoConsDAO.incluirBispoConsagrado()");
			} finally {
				if (stmt != null) stmt.close();
			}
		}else{
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("PastorDAO.IncluirPastor(). Usuario SEM permissao para Alterar 'Dados de Consagracao' do Bispo");
		}

		return j;
	}
	
	public JSONObject AlteraBispoConsagrado(BispoConsForm bispoConsagrado) throws JSONException, SQLException{

		//Verificando a permissão do usuario para alterar dados espirituais
		UsuarioSGDAO usuarioSGDAO = new UsuarioSGDAO(connection);
		if(usuarioSGDAO.verificaPermissaoAcesso(bispoConsagrado.getCod_usuario(),bispoConsagrado.getCod_language(),Config.COD_MODULO_PASTOR,15,3)) {
		//Caso o usuario possua permissão execute o processo descrito no bloco "try"
			try {
				//Montando o sql com o campo para Atualização
				sql = "UPDATE bispo_cons_iurd SET dt_cons_bispo = ? , pastor_cons_bispo = ? where cod_pessoa = ? ";
				
				//Preparando a execução da sentença contida na variavel "sql"
				stmt = connection.prepareStatement(sql);
				
				//Atributos do formulário recebidos como parametros
				//Convertendo a data do formulario para java.sql.Date
				if (bispoConsagrado.getDt_cons_bispo() != null) {
                    data = new Date(bispoConsagrado.getDt_cons_bispo().getTime());
                    stmt.setDate(1, data);
                }
                else {
                    stmt.setNull(1, 0);
                }
				
				stmt.setString(2, bispoConsagrado.getPastor_cons_bispo());
				
				//"where cod_pessoa = ? "
				stmt.setString(3, bispoConsagrado.getCod_pessoa());
				
				//Executando a sentença
				stmt.execute();
				stmt.close();
				
				//Dados para o retorno (sucesso)
				j.put("errorCode", "0");
				j.put("errorDesc", "Sucesso");

			} catch (SQLException e) {
				j.put("errorCode", "1");
				j.put("errorDesc", "Erro: BispoConsDAO.AlteraBispoConsagrado()" + e);
				System.out.println("BispoConsDAO.AlteraBispoConsagrado()" + e);
			} finally {
				if (stmt != null) stmt.close();
			}
		}
		else{
			j.put("errorCode", "199");
			j.put("errorDesc", "Erro: Usuario sem permissao para executar a acao");
			System.out.println("PastorDAO.IncluirPastor(). Usuario SEM permissao para Alterar 'Dados de Consagracao' do Bispo");
		}

		return j;
	}
}
