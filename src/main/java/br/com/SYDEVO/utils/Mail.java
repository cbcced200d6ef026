/*
 * Sends HTML e-mail over SMTP with an optional file attachment and wraps the outcome in JSON with
 * errorCode and errorDesc. enviarEmail does the sending. The three PDF methods first build a PDF
 * through PDFFichaPastor or FichaLogica, and only when that reports errorCode 0 do they take its
 * pdfFile path. They then set that path and a fixed sender on the form, call enviarEmail and
 * delete the file. Server host, port and credentials come from JVM system properties with built-in
 * fallbacks.
 */
package br.com.SYDEVO.utils;

import br.com.GarlaLin.logica.FichaLogica;
import br.com.SYDEVO.form.MailForm;

import java.io.File;
import java.sql.Connection;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Mail {
	
	public JSONObject enviarEmail(MailForm mail) throws Exception {
		JSONObject j = new JSONObject();

		Properties props = new Properties();
		props.put("mail.transport.protocol", "smtp");
		props.put("mail.host", System.getProperty("mail.host", "smtp.mailhost.example"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		// SMTP authentication and STARTTLS are switched on; SMTPAuthenticator supplies the user
		// and password when the session asks for them.
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");

		Authenticator auth = new SMTPAuthenticator();
		Session session = Session.getInstance(props, auth);

		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(mail.getEmail_from()));
			// This overload parses the string as a comma-separated address list, so several
			// recipients can be passed in one field; CC is added only when non-null.
			message.addRecipients(Message.RecipientType.TO, mail.getEmail());
			if (mail.getEmail_cc() != null) {
				message.addRecipients(Message.RecipientType.CC,	mail.getEmail_cc());
			}
			message.setSubject(mail.getTitulo());

			 MimeBodyPart messageBodyPart = new MimeBodyPart();  
			 // The body is sent as HTML and becomes the first part of the multipart.
			 messageBodyPart.setContent(mail.getTexto(), "text/html");  
			    
			 Multipart multipart = new MimeMultipart();  
			 multipart.addBodyPart(messageBodyPart);  
			    
			// Part two is attachment 			 
			String S_O = System.getProperty("os.name");
			
			if( mail.getFilename() != null) {
				messageBodyPart = new MimeBodyPart();  
				DataSource source = new FileDataSource(mail.getFilename());  
				messageBodyPart.setDataHandler(new DataHandler(source));
				
				// The attachment name is the text after the last path separator, backslash when
				// os.name starts with W and slash otherwise: "C:\temp\ficha.pdf" gives
				// "ficha.pdf". With no separator, lastIndexOf returns -1, so the whole path is
				// kept.
				if (S_O.substring(0, 1).toUpperCase().equals("W")) {
					messageBodyPart.setFileName((mail.getFilename()).substring((mail.getFilename()).lastIndexOf("\\") + 1, (mail.getFilename()).length()));
				} else {
					messageBodyPart.setFileName((mail.getFilename()).substring((mail.getFilename()).lastIndexOf("/") + 1, (mail.getFilename()).length()));
				}
				multipart.addBodyPart(messageBodyPart);
			}
			  
			// creation of the complete message     
			message.setContent(multipart);
			Transport.send(message);
			
			j.put("errorCode", "0");
			j.put("errorDesc", "Sucesso");
		}catch (SendFailedException sfe) {
			j.put("errorCode", "1");
			String sfeText = sfe.toString();
			// Reports the first <...> span of the exception text, e.g. "failed: <abc>" gives
			// "abc"; without a matching pair the full text is used.
			int ini = sfeText.indexOf("<"), fim = sfeText.indexOf(">", ini + 1);
			j.put("errorDesc", "Endereço de e-mail não localizado: " + (ini >= 0 && fim > ini ? sfeText.substring(ini + 1, fim) : sfeText));
			System.out.println("Mail.enviarEmail(). Endereço de e-mail não localizado: " + sfe);
		} catch (MessagingException mex) {
			// Exception types outside MessagingException are not caught here and propagate to the
			// caller.
			System.out.println("Mail.enviarEmail(). Send mail failed, exception: " + mex);
			j.put("errorCode", "1");
			j.put("errorDesc", "send failed, exception: " + mex);
		}
		return j;
	}
 
	
	/**
	 * When PDFFichaPastor reports a non-zero errorCode, its JSON is returned unchanged and no mail
	 * is sent; otherwise the result is enviarEmail's JSON.
	 */
	public JSONObject enviaPDFEmail(MailForm mailForm, Connection conn){
		
		JSONObject retVal = new JSONObject();
		PDFFichaPastor pdfPastor = null;
		String attatchName = null;
		System.out.println("enviaPDFEmail");
		
		try {
			pdfPastor = new PDFFichaPastor();
			retVal = pdfPastor.createPDF(mailForm, conn);

			//Caso a criação do pdf esteja ok
			if (retVal.getInt("errorCode") == 0 ) {			
				
				attatchName = retVal.getString("pdfFile");
				System.out.println("NOME DO PDF->>>>>>>> " + attatchName);
				mailForm.setFilename(attatchName);
				mailForm.setEmail_from("sender@orgmail.example");
				retVal = enviarEmail(mailForm);
			}
						
			// Runs after a failed send too, since enviarEmail reports messaging errors in its JSON
			// instead of throwing; delete errors are ignored.
			if (attatchName != null) {				
				try{ new File(attatchName).delete(); } catch (Throwable e) {}	
			} 			
		} catch (Exception jse) {
			// On an exception the file is removed and errorCode 1 is put on whichever object
			// retVal held at that moment, keeping its other keys.
			if (attatchName != null) { try{ new File(attatchName).delete(); } catch (Throwable e) {} }
			System.out.println("ERRO Realizando parse no pdfData");
			jse.printStackTrace(System.out);
			try {
				retVal.put("errorCode", 1);
				retVal.put("errorDesc", "Método ainda não finalizado");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}
	
	public JSONObject enviaPDFEmailPessoa(HttpServletRequest request, MailForm mailForm){
		
		JSONObject retVal = new JSONObject();
		JSONObject pdfData = null;
		PDFFichaPastor pdfPastor = null;
		String attatchName = null;
		System.out.println("enviaPDFEmailPessoa");
		
		try {
			// pdfData is parsed from the form's JSON string, and the PDF is built from it and the
			// request context path, without a database connection.
			pdfData = new JSONObject(mailForm.getPdfData());
			pdfPastor = new PDFFichaPastor();
			retVal = pdfPastor.createPDFPessoa(request.getContextPath(), pdfData);

			//Caso a criação do pdf esteja ok
			if (retVal.getInt("errorCode") == 0 ) {			
				
				attatchName = retVal.getString("pdfFile");
				System.out.println("NOME DO PDF->>>>>>>> " + attatchName);
				mailForm.setFilename(attatchName);
				mailForm.setEmail_from("sender@orgmail.example");
				retVal = enviarEmail(mailForm);
			}
						
			if (attatchName != null) {				
				try{ new File(attatchName).delete(); } catch (Throwable e) {}	
			} 			
		} catch (Exception jse) {
			if (attatchName != null) { try{ new File(attatchName).delete(); } catch (Throwable e) {} }
			System.out.println("ERRO Realizando parse no pdfData");
			jse.printStackTrace(System.out);
			try {
				retVal.put("errorCode", 1);
				retVal.put("errorDesc", "Método ainda não finalizado");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}
	
	public JSONObject enviaPDFIreport(MailForm mailForm, Connection conn){
		
		JSONObject retVal = new JSONObject();		
		String attatchName = null;
		System.out.println("enviaPDFEmail");
		
		try {
			// FichaLogica builds the PDF from the form and connection; the rest follows the same
			// send-then-delete flow as enviaPDFEmail.
			retVal = new FichaLogica(conn).fichaMail(mailForm);

			//Caso a criação do pdf esteja ok
			if (retVal.getInt("errorCode") == 0 ) {			
				
				attatchName = retVal.getString("pdfFile");
				System.out.println("NOME DO PDF->>>>>>>> " + attatchName);
				mailForm.setFilename(attatchName);
				mailForm.setEmail_from("sender@orgmail.example");
				retVal = enviarEmail(mailForm);
			}
						
			if (attatchName != null) {				
				try{ new File(attatchName).delete(); } catch (Throwable e) {}	
			} 			
		} catch (Exception jse) {
			if (attatchName != null) { try{ new File(attatchName).delete(); } catch (Throwable e) {} }
			System.out.println("ERRO Realizando parse no pdfData");
			jse.printStackTrace(System.out);
			try {
				retVal.put("errorCode", 1);
				retVal.put("errorDesc", "Método ainda não finalizado");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retVal;
	}
}
