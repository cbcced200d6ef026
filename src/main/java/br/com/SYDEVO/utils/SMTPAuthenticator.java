package br.com.SYDEVO.utils;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SMTPAuthenticator extends Authenticator{
	@Override
    protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication("sender@mailhost.example", "SMTP_PASSWORD");
    }
}
