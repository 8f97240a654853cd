/*
 * Adds signed authentication headers to a Gson-parsed Volley request, using either user
 * credentials (AuthParams) or a single device string. Each time Volley asks for headers,
 * getHeaders first blocks on a separate token request sent through VolleyManager's token queue and
 * stores the token in a field. It then calls createAuthHeader, which reads that field along with a
 * timestamp, the last URL path segment, the method name and any body MD5 and length a subclass
 * filled in beforehand. The same timestamp is sent as the Date header and signed.
 */
package es.elbelix.android.rest.base;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.rest.util.AuthParams;
import es.elbelix.android.rest.util.AuthenticationHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GsonAuthRequest<T> extends GsonRequest<T> {

    public static final String API_VERSION_HEADER = "Header-VAPI";
    private static final String API_HEADER_VALUE = "202006";

    public static final String OS_HEADER = "Header-SO";
    private static final String OS_HEADER_VALUE = "ANDROID";

    public static final String OS_VERSION_HEADER = "Header-VSO";

    public static final String CONTENT_MD5_HEADER="Content-MD5";

    public static final String ACCEPT_HEADER = "Accept";

    public static final String AUTH_HEADER = "Authorization";

    public static final String DATE_HEADER = "Date";

    /**
     * Set again by getHeaders on every call and read by createAuthHeader right after; null when
     * the token call fails or times out, and then no Authorization value is built.
     */
    private String sessionToken = null;
    private String deviceSessionToken = null;

    /**
     * Each constructor sets one credential and nulls the other, so at most one is non-null; if the
     * caller passes null, both are null and getHeaders returns an empty map.
     */
    private AuthParams authParams;
    private String authDeviceParam;

    /**
     * Null here; a subclass sets both before calling getHeaders so they enter the signature.
     */
    protected String contentMD5 = null;
    protected String contentLength = null;

    public GsonAuthRequest(int method, String url, AuthParams authParams, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, listener, errorListener);
        this.authParams = authParams;
        this.authDeviceParam = null;
    }

    public GsonAuthRequest(int method, String url, String authDeviceParam, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, listener, errorListener);
        this.authDeviceParam = authDeviceParam;
        this.authParams = null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Llamada bloqueante para obtener el token de sesión
        if (authParams != null) {
            // Must run before createAuthHeader, which reads sessionToken from the field rather
            // than from a parameter.
            sessionToken = getSessionToken(Request.Method.GET, ConstantesInternas.BASE_URL + ConstantesInternas.SERVICE_NAME + "/getSessionToken" + String.format("?cia=%1$s&fnac=%2$s&nif=%3$s", authParams.getCia(), authParams.getFechaNacimiento(), authParams.getNif()),
                    error -> Log.e("ElbeLix", "Error obteniendo token de seguridad", error));

            // Epoch milliseconds; one value feeds both the Date header and the signature, so the
            // two always agree.
            long date = Calendar.getInstance().getTime().getTime();

            Map<String, String> headers = new HashMap<>();

            headers.put(DATE_HEADER, String.valueOf(date));
            // Only the last path segment is signed: a URL ending in /getData?id=5 gives getData,
            // and createAuthHeader signs /service/getData. METHOD_NAMES is indexed by Volley's
            // method constant, so only GET, POST, PUT and DELETE map to a name.
            headers.put(AUTH_HEADER, createAuthHeader(Uri.parse(getUrl()).getLastPathSegment(), METHOD_NAMES[getMethod()], date, contentMD5, contentLength));
            headers.put(OS_HEADER, OS_HEADER_VALUE);
            headers.put(OS_VERSION_HEADER, String.valueOf(Build.VERSION.SDK_INT));
            headers.put(API_VERSION_HEADER, API_HEADER_VALUE);

            return headers;
        } else if (authDeviceParam != null) {
            deviceSessionToken = getDeviceSessionToken(Request.Method.POST, ConstantesInternas.BASE_URL + ConstantesInternas.SERVICE_NAME + "/deviceSessionToken",
                    authDeviceParam, error -> Log.e("ElbeLix", "Error obteniendo token de seguridad", error));

            long date = Calendar.getInstance().getTime().getTime();

            Map<String, String> headers = new HashMap<>();

            headers.put(DATE_HEADER, String.valueOf(date));
            headers.put(AUTH_HEADER, createAuthHeader(Uri.parse(getUrl()).getLastPathSegment(), METHOD_NAMES[getMethod()], date, contentMD5, contentLength));
            headers.put(OS_HEADER, OS_HEADER_VALUE);
            headers.put(OS_VERSION_HEADER, String.valueOf(Build.VERSION.SDK_INT));
            headers.put(API_VERSION_HEADER, API_HEADER_VALUE);

            return headers;
        } else {
            // No credential: the request goes out with no extra headers at all, not even the OS or
            // API version ones.
            return new HashMap<>();
        }
    }

    /**
     * Blocks the calling thread until the token arrives or 25 seconds pass. The future is the
     * request's success listener, so get returns the raw response body as the token. Timeout,
     * interruption or execution failure is logged, reported to errorListener and turned into null.
     */
    private String getSessionToken(int method, String url, Response.ErrorListener errorListener) {
        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest request = new StringRequest(method, url, future, errorListener);

        VolleyManager.getInstance(null).addToTokenQueue(request);

        try {
            return future.get(25000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.e("ElbeLix", "Retrieve session token api call failed.", e);
            errorListener.onErrorResponse(new VolleyError(e));
            return null;
        }
    }

    /**
     * Works like getSessionToken, but posts uuidParam as the form field uuid; Volley's default
     * getBody encodes getParams as URL-encoded form data, matching the content type set below.
     */
    private String getDeviceSessionToken(int method, String url, String uuidParam, Response.ErrorListener errorListener) {
        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest request = new StringRequest(method, url, future, errorListener) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("uuid", uuidParam);

                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };

        VolleyManager.getInstance(null).addToTokenQueue(request);

        try {
            return future.get(25000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.e("ElbeLix", "Retrieve device session token api call failed.", e);
            errorListener.onErrorResponse(new VolleyError(e));
            return null;
        }
    }

    /**
     * Returns null unless the active credential has a non-null token; any exception from
     * AuthenticationHelper is logged and also yields null. The user path hashes cia, token, nif
     * and getFechaNacimiento; the device path hashes the device string and token. Both then sign
     * with the timestamp, resource path, method and content fields.
     */
    private String createAuthHeader(String servicePath, String HTTPMethod, long timeStamp, String contentMD5, String contentLength) {
        final String resourcePath = "/service/" + servicePath;
        String authHeader = null;

        if (authParams != null) {
            if (sessionToken != null) {
                String contentType = null;
                // A content type is signed only when both a body hash and a length exist, as
                // GsonRequestPost supplies; other requests sign it as null.
                if (contentMD5 != null && contentLength != null) {
                    contentType = "application/json";
                }
                String hashedAuthHeader;
                try {
                    hashedAuthHeader = AuthenticationHelper.getHashAuthHeader(authParams.getCia(),
                            sessionToken, authParams.getNif(), authParams.getFechaNacimiento());
                    authHeader = AuthenticationHelper.getAuthHeader(authParams.getCia(),
                            timeStamp, hashedAuthHeader, resourcePath, HTTPMethod, contentLength, contentType, contentMD5);
                } catch (Exception e) {
                    Log.e("ElbeLix", "Error creando cabecera de seguridad", e);
                }
            }
        } else if (authDeviceParam != null) {
            if (deviceSessionToken != null) {
                String contentType = null;
                if (contentMD5 != null && contentLength != null) {
                    contentType = "application/json";
                }
                String hashedAuthHeader;
                try {
                    hashedAuthHeader = AuthenticationHelper.getHashDeviceAuthHeader(authDeviceParam, deviceSessionToken);
                    authHeader = AuthenticationHelper.getAuthHeader(authDeviceParam,
                            timeStamp, hashedAuthHeader, resourcePath, HTTPMethod, contentLength, contentType, contentMD5);
                } catch (Exception e) {
                    Log.e("ElbeLix", "Error creando cabecera de seguridad", e);
                }
            }
        }

        return authHeader;
    }

}
