package br.com.SYDEVO.utils;

import br.com.SYDEVO.form.AuditoriaForm;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AES/CBC with the key and IV of the system properties sgiurd.chave and sgiurd.vetor (16 characters
 * each; by default the ones below), base64 text out. Encrypts the database settings file, the
 * negative-history notes and the user token (a JSON with nome_usuario, senha_usuario and cod_usuario).
 */
public class Criptografia {

	private static final byte[] CHAVE = System.getProperty("sgiurd.chave", "SgIurdV2-Chave01").getBytes(StandardCharsets.US_ASCII);
	private static final byte[] VETOR = System.getProperty("sgiurd.vetor", "SgIurdV2-Vetor01").getBytes(StandardCharsets.US_ASCII);

	public Criptografia() {
	}

	private static Cipher cifra(int modo) throws InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(modo, new SecretKeySpec(CHAVE, "AES"), new IvParameterSpec(VETOR));
		return cipher;
	}

	public static String encrypt(String texto) throws InvalidKeyException, BadPaddingException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
		return Base64.getEncoder().encodeToString(cifra(Cipher.ENCRYPT_MODE).doFinal(texto.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String texto) throws InvalidKeyException, BadPaddingException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, IOException {
		byte[] dados;
		try {
			dados = Base64.getMimeDecoder().decode(texto);
		} catch (IllegalArgumentException e) {
			throw new IOException("Texto nao esta em base64", e);
		}
		return new String(cifra(Cipher.DECRYPT_MODE).doFinal(dados), StandardCharsets.UTF_8);
	}

	/**
	 * Puts the user the token carries into the form (cod_usuario, cod_usuario_permis) and returns the
	 * same form. A token that does not decrypt throws.
	 */
	public <T extends AuditoriaForm> T permissaoToform(T form, String token) throws InvalidKeyException, BadPaddingException, NoSuchPaddingException, IllegalBlockSizeException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, IOException, JSONException {
		JSONObject usuario = new JSONObject(decrypt(token));
		form.setCod_usuario(usuario.getString("cod_usuario"));
		form.setCod_usuario_permis(usuario.getString("cod_usuario"));
		return form;
	}
}
