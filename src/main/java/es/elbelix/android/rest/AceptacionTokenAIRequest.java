/*
 * Builds a POST to /aceptacionTokenAI whose body is an AceptacionTokenAIBean holding the given
 * token, with RespuestaBean.class passed to GsonRequestPost as the response type.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AceptacionTokenAIBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.rest.base.GsonRequestPost;

public class AceptacionTokenAIRequest extends GsonRequestPost<AceptacionTokenAIBean, RespuestaBean> {

    public AceptacionTokenAIRequest(String token, Response.Listener<RespuestaBean> listener, Response.ErrorListener errorListener) {

        // The token string, not a Usuario, goes to the base constructor as its first argument.
        super(token, "/aceptacionTokenAI", RespuestaBean.class, listener, errorListener);

        AceptacionTokenAIBean aceptacionTokenAIBean = new AceptacionTokenAIBean();
        aceptacionTokenAIBean.setToken(token);
        // Always 1; the constructor offers no way to send another value.
        aceptacionTokenAIBean.setAceptacion(1);

        setRequestObject(aceptacionTokenAIBean);
    }
}
