package com.privitor.citaprevia.restws.client.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Canonicalización de peticiones HTTP
 */
public class HttpRequestCanonicalizer {
	
	public static final String VERB_GET = "GET";
	public static final String VERB_POST = "POST";
	public static final String VERB_PUT = "PUT";
	public static final String VERB_DEL = "DELETE";
	
	private static final String SEPARADOR_CANON_RES = "/";
	private static final String SEPARADOR_CANON_HEAD = "\n";
	private static final String SEPARADOR_CANON_PAR = ":";
		
	/**
	 * Método que construye la representación canónica de una petición HTTP
	 * 
	 * @return cadena canónica, o null si faltan datos obligatorios
	 */
  public static String CanonicalizeHttpRequest(String account, String resourcePath, String verb, String contentMD5, String contentType, String date, long contentLength, Map<String, String> headers, Map<String, String> params) {
  	// contentLength -1 marks an unknown length. A missing verb, length or map gives null rather
  	// than a partial string, so callers must check for null.
  	if(verb == null || contentLength == -1 || headers == null || params == null){
  		return null;
  	}
  	// Every field is followed by a newline even when empty, so each field keeps a fixed position.
  	// GET with only type application/json, date D and length 0 gives
  	// "GET\n\napplication/json\nD\n0\n".
  	StringBuilder sb = new StringBuilder();
  	sb.append(verb);
  	sb.append(SEPARADOR_CANON_HEAD);
  	if(contentMD5 != null){
  		sb.append(contentMD5);
  	}
  	sb.append(SEPARADOR_CANON_HEAD);
  	if(contentType != null && !contentType.isEmpty()){
  		sb.append(contentType);
  	}
  	sb.append(SEPARADOR_CANON_HEAD);
  	if(date != null && !date.isEmpty()){
  		sb.append(date);
  	}
  	sb.append(SEPARADOR_CANON_HEAD);
  	sb.append(contentLength);
  	sb.append(SEPARADOR_CANON_HEAD);
  	// TreeMap sorts by the original key, case-sensitively, before lowercasing, so "X-B" comes
  	// before "a". A null key throws NullPointerException.
  	TreeMap<String, String> sortedHeaders = new TreeMap<String, String>(headers);
  	String canonicalizedHeaders = "";

  	for(String headerKey : sortedHeaders.keySet()){
  		canonicalizedHeaders = canonicalizedHeaders + SEPARADOR_CANON_HEAD + headerKey.toLowerCase() + SEPARADOR_CANON_PAR + sortedHeaders.get(headerKey);
  	}
  	// Se descarta el separador inicial
  	if(!canonicalizedHeaders.isEmpty()){
  		canonicalizedHeaders = canonicalizedHeaders.substring(1);
  	}
  	sb.append(canonicalizedHeaders);
  	sb.append(SEPARADOR_CANON_HEAD);
  	
  	// Parameters follow the same ordering rule as headers: sorted by the original key, then
  	// lowercased.
  	TreeMap<String, String> sortedParams = new TreeMap<String, String>(params);
  	// A null account is appended as the text "null". Account "acc" with path "citas" gives
  	// "acc/citas/", and a null path gives "acc/".
  	String canonicalizedResource = SEPARADOR_CANON_RES + account;
		if (resourcePath != null) {
			if (!resourcePath.startsWith(SEPARADOR_CANON_RES)) {
				canonicalizedResource += SEPARADOR_CANON_RES;
			}
			canonicalizedResource += resourcePath;
		}
		canonicalizedResource += SEPARADOR_CANON_RES;
		
		for(String paramKey : sortedParams.keySet()){
			canonicalizedResource = canonicalizedResource + SEPARADOR_CANON_HEAD + paramKey.toLowerCase() + SEPARADOR_CANON_PAR + sortedParams.get(paramKey);
  	}
  	// Se descarta el separador inicial
  	if(!canonicalizedResource.isEmpty()){
  		canonicalizedResource = canonicalizedResource.substring(1);
  	}
  	sb.append(canonicalizedResource);
  	sb.append(SEPARADOR_CANON_HEAD);
  	return sb.toString();
  }

}
