package com.privitor.citaprevia.restws.client.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implementación con criptografía HMACSHA512
 */
public class HMACSHA512 {
	
	private static final String HMAC_SHA512_ALG = "HmacSHA512";
	
	/**
	 * Holds the caller's array, not a copy, so changing that array later changes every hash
	 * computed afterwards.
	 */
	private byte[] key;

  //=========================================================================
  /**
   * Constructor con parámetro de clave
   * @param key clave
   */
  public HMACSHA512(byte[] key) {
  	this.key = key;
  }

  //=========================================================================
  /**
   * Devuelve un HMAC para los datos usando el algoritmo de criptografía HmacSHA512
   * @param data datos a firmar
   * @return HMAC calculado
   * @throws IllegalArgumentException si se produce algún fallo en el cálculo
   */
  public byte[] computeHash(byte[] data) {
    try {
      SecretKeySpec signingKey =new SecretKeySpec(key, HMAC_SHA512_ALG);
      // A new Mac on each call lets one instance be used from several threads at once, because a
      // Mac keeps state between calls.
      Mac mac = Mac.getInstance(HMAC_SHA512_ALG);
      mac.init(signingKey);
      byte[] rawHmac = mac.doFinal(data);
      return rawHmac;
    } catch (GeneralSecurityException e) {
        // Reached on an unknown algorithm or a rejected key. The thrown exception has no message
        // and no cause.
        throw new IllegalArgumentException();
    }
  }
	
}
