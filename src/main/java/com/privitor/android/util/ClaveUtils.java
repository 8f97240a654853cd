/*
 * Classifies strings from the Clave single sign-on flow: whether a URL points at the Clave host,
 * whether it starts with the app's own scheme prefix, and which status values count as success,
 * different user or error. All checks are static, return false on null or empty input, and compare
 * exact strings.
 */
package com.privitor.android.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Utilidades para el tratamiento de Clave (SSO).
 */
public class ClaveUtils {
    private static final String CLAVE_EXTERNAL_HOSTNAME= "clave.gob.es";
    private static final String CLAVE_STATUS_SUCCESS = "SUCCESS";
    private static final String CLAVE_STATUS_ERROR = "ERROR";
    private static final String CLAVE_STATUS_DIFFERENT_USER = "DIFFERENT_USER";
    private static final String CLAVE_STATUS_NOT_VALID = "NOT_VALID";
    private static final String CLAVE_STATUS_NOT_VALID_SSO = "NOT_VALID_SSO";
    /**
     * The numeric codes are matched as exact strings, so "-6" matches while "-06" or " -6" does
     * not.
     */
    private static final String CLAVE_STATUS_ERROR_ID = "-9";
    private static final String CLAVE_STATUS_ERROR_SSO_NOT_VALID_ID = "-6";
    private static final String CLAVE_STATUS_ERROR_SSO_DIFERENT_USER_ID = "-2";


    public static boolean isClaveExternalLink(String url) {
        if (!TextUtils.isEmpty(url)) {
            String host = Uri.parse(url).getHost();
            // Only the parsed host is compared, ignoring case; a URL with no host, such as a bare
            // path, returns false.
            return !TextUtils.isEmpty(host) && host.equalsIgnoreCase(CLAVE_EXTERNAL_HOSTNAME);
        }

        return false;
    }

    /** Indica si la url es con la scheme */
    public static boolean isAppScheme(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("es.elbelix.android://host");
    }


    /**
     * Indica si el estado de Clave es correcto. <br>
     * Esto dependerá del formato devuelto desde el MFE Clave.
     * */
    public static boolean isMfeStatusOk(String status) {
        // Case-sensitive, so "success" in lower case is not OK.
        return !TextUtils.isEmpty(status) && status.equals(CLAVE_STATUS_SUCCESS);
    }

    public static boolean isMfeStatusDifferentUser(String status) {
        return !TextUtils.isEmpty(status) && status.equals(CLAVE_STATUS_DIFFERENT_USER);
    }

    public static boolean isMfeStatusError(String status) {
        // DIFFERENT_USER is listed here too, so such a status returns true from both this method
        // and isMfeStatusDifferentUser.
        return !TextUtils.isEmpty(status)
                && (status.equals(CLAVE_STATUS_ERROR)
                || status.equals(CLAVE_STATUS_DIFFERENT_USER)
                || status.equals(CLAVE_STATUS_NOT_VALID)
                || status.equals(CLAVE_STATUS_NOT_VALID_SSO)
                || status.equals(CLAVE_STATUS_ERROR_ID)
                || status.equals(CLAVE_STATUS_ERROR_SSO_NOT_VALID_ID)
                || status.equals(CLAVE_STATUS_ERROR_SSO_DIFERENT_USER_ID)) ;
    }
}
