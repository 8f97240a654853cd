/*
 * Sends a POST whose body is a request object serialized to JSON, and adds the body's MD5 and
 * length to the signed headers. A subclass must call setRequestObject before the request is sent,
 * since getBody and getHeaders both read the json field. S is the request object type and T the
 * response type.
 */
package es.elbelix.android.rest.base;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.util.AuthParams;
import es.elbelix.android.rest.util.AuthenticationHelper;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class GsonRequestPost<S, T> extends GsonAuthRequest<T> {

    private String json;

    public GsonRequestPost(Usuario usuario, String servicePath, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // AuthParams.from(usuario) builds the user credentials, and servicePath is appended to the
        // base URL.
        super(Request.Method.POST, ConstantesInternas.BASE_URL + ConstantesInternas.SERVICE_NAME + servicePath, AuthParams.from(usuario), clazz, listener, errorListener);
    }

    public GsonRequestPost(String uuid, String servicePath, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ConstantesInternas.BASE_URL + ConstantesInternas.SERVICE_NAME + servicePath, uuid, clazz, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return MIME_TYPE_JSON;
    }

    @Override
    public byte[] getBody() {
        return json.getBytes();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        try {
            // Must run before super.getHeaders, which signs with contentMD5 and contentLength; the
            // other order would sign null content fields.
            contentMD5 = AuthenticationHelper.calculateMD5(json);
            contentLength = Integer.toString(json.length());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new AuthFailureError("Error calculando cabecera MD5 de la petición", e);
        }

        Map<String, String> headers = super.getHeaders();
        if (contentMD5 != null) {
            headers.put(CONTENT_MD5_HEADER, contentMD5);
        }
        headers.put(ACCEPT_HEADER, MIME_TYPE_JSON);
        return headers;
    }

    protected void setRequestObject(S requestObject) {
        json = gson.toJson(requestObject);
    }
}
