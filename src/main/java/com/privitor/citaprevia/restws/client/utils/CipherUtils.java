package com.privitor.citaprevia.restws.client.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifrado del PIN y del jwt guardados en la base de datos local: AES con el resultado en
 * hexadecimal, de modo que un PIN de hasta 15 caracteres ocupa 32 caracteres cifrado.
 */
public class CipherUtils {

	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	private static final String KEY_SEED = "es.elbelix.android.usuario";

	public static String encrypt(String clearText) {
		byte[] encrypted = run(Cipher.ENCRYPT_MODE, clearText.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : encrypted) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	public static String decrypt(String encryptedText) {
		byte[] bytes = new byte[encryptedText.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(encryptedText.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(run(Cipher.DECRYPT_MODE, bytes), StandardCharsets.UTF_8);
	}

	private static byte[] run(int mode, byte[] input) {
		try {
			byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("No se ha podido cifrar o descifrar el dato", e);
		}
	}
}
