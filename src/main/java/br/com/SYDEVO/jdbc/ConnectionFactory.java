/*
 * Opens JDBC connections from settings kept encrypted in a properties file under the servlet
 * container's conf directory. Each getConnection call first runs ArquivoConf. ArquivoConf rereads
 * the file, decrypts url, driver, user and password into this instance's fields, and returns false
 * only when the file cannot be read. getConnection then loads the driver class and asks
 * DriverManager for a connection with those fields. Failures in getConnection leave as
 * SQLException, while ArquivoConf only prints its own.
 */
package br.com.SYDEVO.jdbc;

import br.com.SYDEVO.utils.Criptografia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ConnectionFactory {
	
	/**
	 * Filled by ArquivoConf and kept between calls, so if a later file has no user entry, the
	 * values decrypted earlier are used again.
	 */
	private String url;
	private String driver;
	private String user;
	private String password;
	Criptografia c = new Criptografia();

	public Connection getConnection() throws SQLException {
		try {
			/*----------------- CARREGA DADOS DE CONEXÃO ----------------*/
			 if (!ArquivoConf()) {
      		 return null; }
			 /*-----------------------------------------------------------*/
			 Class.forName(driver); // carrega o Driver JDBC
			 // Efetua a conexão
			 return DriverManager.getConnection(url, user, password);
		} 
		catch (SQLException e) {
			throw new SQLException("Erro ao conectar no Banco de Dados (SQLException). " + e.getMessage());
		} 
		catch (ClassNotFoundException e) {
			throw new SQLException("Erro ao conectar no Banco de Dados (ClassNotFoundException). " + e.getMessage());
		} 
		catch (Exception e) {
			throw new SQLException("Erro ao conectar no Banco de Dados (Exception). " + e.getMessage());
		}
	}

	public Boolean ArquivoConf() {
		File propFile = null;
		FileReader propReader = null;
		Date data = new Date(System.currentTimeMillis());
		try {
           // The path is catalina.home plus conf plus the fixed file name, so it depends on that
           // system property.
           File SERVER_HOME = new File(System.getProperty("catalina.home"));
           String strConfig = "connection.props_IURD_ORA_DSV";
           File f = new File(SERVER_HOME, "/conf");
           propFile = new File(f, strConfig);

           // FileNotFoundException is an IOException, so a missing file ends in the IOException
           // handler, and the method returns false.
           if (!propFile.exists()) {
               throw new FileNotFoundException(
                  "Arquivo de configuracao alternativo ["
                      + propFile.getAbsolutePath() + "] nao encontrado."); }

           propReader = new FileReader(propFile);
           Properties prop = new Properties();
           prop.load(propReader);
           
           // The type entry is only printed and plays no part in the connection.
           System.out.println("Conectando Base:" + prop.getProperty("type").toString());
           // Os dados de conexão ficam criptografados no arquivo de configuração
           if (prop.getProperty("user") != null) {
	        	   // Each value is decrypted in turn; if one throws, the fields before it keep
	        	   // their new values and the fields after it keep their old ones.
	        	   this.url = Criptografia.decrypt(prop.getProperty("url").toString());
	        	   this.driver = Criptografia.decrypt(prop.getProperty("driver").toString());
	        	   this.user = Criptografia.decrypt(prop.getProperty("user").toString());
	        	   this.password = Criptografia.decrypt(prop.getProperty("password").toString()); 	   
           }
           
           propReader.close();
		} 
		catch (IOException e) {
			System.out.println("ConnectionFactory.ArquivoConf().Arquivo de configuracao nao encontrado. " + data);
			return false;
		} 
		catch (InvalidKeyException e) {
			// Decryption errors are only printed, and the method still returns true, so
			// getConnection carries on with the fields as they stand.
			System.out.println("ConnectionFactory.ArquivoConf(). Erro de Criptografia [InvalidKeyException]. " + data);
		} catch (BadPaddingException e) {
			System.out.println("ConnectionFactory.ArquivoConf(). Erro de Criptografia [BadPaddingException]. " + data);
		} catch (NoSuchPaddingException e) {
			System.out.println("ConnectionFactory.ArquivoConf(). Erro de Criptografia [NoSuchPaddingException]. " + data);
		} catch (IllegalBlockSizeException e) {
			System.out.println("ConnectionFactory.ArquivoConf(). Erro de Criptografia [IllegalBlockSizeException]. " + data);
		} catch (NoSuchAlgorithmException e) {
			System.out.println("ConnectionFactory.ArquivoConf(). Erro de Criptografia [NoSuchAlgorithmException]. " + data);
		} catch (InvalidAlgorithmParameterException e) {
			System.out.println("ConnectionFactory.ArquivoConf(). Erro de Criptografia [InvalidAlgorithmParameterException]. " + data);
		} catch (Exception e) {
			System.out.println("ConnectionFactory.ArquivoConf(). Erro de Criptografia [Exception]. " + data);
		} finally {
			// Closes the reader when an exception skipped the close above; after a successful
			// read, the second close has no effect.
			if (propReader != null) {
				try { propReader.close(); } catch (IOException e) { }
			}
		}
		return true;
	}
}
