package es.elbelix.android.rest.util;

import android.util.Base64;
import android.util.Log;

import com.privitor.citaprevia.restws.client.utils.HMACSHA512;
import com.privitor.citaprevia.restws.client.utils.HttpRequestCanonicalizer;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AuthenticationHelper {

	private static final String MD5 = "MD5";

	private static final String CHARSET_UTF8 = "UTF-8";

	/**
	 * Genera la cabecera authHash de autenticación.
	 * 
	 * @param color
	 * @param curp
	 * @param deviceId
	 * @param deviceSo
	 * @return
	 */
	public static String getHashAuthHeader(String color, String curp, String deviceId, String deviceSo) {
		String hashAuthHeader = null;

		try {
			hashAuthHeader = calculateMD5(color + curp + deviceId + deviceSo);

		} catch (Exception e) {
			Log.e("AuthHelper", e.getMessage(), e);
		}

		return hashAuthHeader;
	}

	/**
	 * Genera la cabecera authHash de autenticacion del dispositivo.
	 * 
	 * @param color
	 * @param curp
	 * @return
	 */
	public static String getHashDeviceAuthHeader(String color, String curp) {
		return getHashAuthHeader(color, curp, "", "");
	}

	/**
	 * Calcula la cabecera Authorization de peticion HMAC.
	 * 
	 * @param uri
	 *            URI.
	 * @param date
	 *            Fecha.
	 * @param secret
	 *            Secreto del usuario.
	 * @param method
	 *            Metodo HTTP.
	 * @param host
	 *            Host.
	 * @param entityHmacCalculated
	 * @param entityHashCalculated
	 * @param xElbeLixDevice
	 * @return Cabecera Authorization.
	 */
	public static String getAuthHeader(String uri, long date, String secret, String method, String host,
			String entityHmacCalculated, String entityHashCalculated, String xElbeLixDevice) {
		String authHeader = null;

		if ((uri == null) || (secret == null) || (date == -1)) {
			return null;
		}

		// Conformamos headers
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("date", Long.toString(date));
		// Conformamos headersToSign
		Map<String, String> headersToSign = new HashMap<String, String>();
		headersToSign.put("date", Long.toString(date));

		String canonicalizedStr = HttpRequestCanonicalizer.CanonicalizeHttpRequest(uri, method, host,
				entityHmacCalculated, xElbeLixDevice, entityHashCalculated, date, headers, headersToSign);

		try {
			byte[] tosign = canonicalizedStr.getBytes(CHARSET_UTF8);
			byte[] sign = new HMACSHA512(secret.getBytes(CHARSET_UTF8)).computeHash(tosign);
			authHeader = toBase64String(sign);

		} catch (Exception e) {
			Log.e("AuthHelper", e.getMessage(), e);
		}

		return authHeader;
	}

	/**
	 * Genera el hash MD5 dado un string.
	 * 
	 * @param input
	 *            String de entrada
	 * @return Salida en MD5
	 */
	public static String calculateMD5(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		if (input != null) {
			MessageDigest m = MessageDigest.getInstance(MD5);
			m.update(input.getBytes());
			byte[] digest = m.digest();

			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b));
			}

			return sb.toString().toLowerCase();
		}

		return null;
	}

	/**
	 * Codifica un array de bytes a un string en base64.
	 * 
	 * @param bytes
	 *            Array de entrada
	 * @return Salida en base64
	 */
	private static String toBase64String(byte[] bytes) throws UnsupportedEncodingException {
		String b64String = null;

		if (bytes != null) {
			b64String = new String(Base64.encode(bytes, Base64.NO_WRAP), CHARSET_UTF8);
		}

		return b64String;
	}
}
