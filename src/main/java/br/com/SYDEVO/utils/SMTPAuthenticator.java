/*
 * Supplies SMTP login credentials from the mail.user and mail.password system properties, falling
 * back to built-in defaults when unset.
 */
package br.com.SYDEVO.utils;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SMTPAuthenticator extends Authenticator{
	@Override
    protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(System.getProperty("mail.user", "sender@mailhost.example"), System.getProperty("mail.password", "SMTP_PASSWORD"));
    }
}
