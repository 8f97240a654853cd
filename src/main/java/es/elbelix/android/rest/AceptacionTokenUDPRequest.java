/*
 * Builds a POST to /aceptacionTokenUDP carrying an AceptacionTokenUDPBean with the given token,
 * and passes RespuestaBean.class to GsonRequestPost as the response type.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AceptacionTokenUDPBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.rest.base.GsonRequestPost;

public class AceptacionTokenUDPRequest extends GsonRequestPost<AceptacionTokenUDPBean, RespuestaBean> {

    public AceptacionTokenUDPRequest(String token, Response.Listener<RespuestaBean> listener, Response.ErrorListener errorListener) {

        // As in AceptacionTokenAIRequest, the raw token string, not a Usuario, is the base
        // constructor's first argument.
        super(token, "/aceptacionTokenUDP", RespuestaBean.class, listener, errorListener);

        AceptacionTokenUDPBean aceptacionTokenUDPBean = new AceptacionTokenUDPBean();
        aceptacionTokenUDPBean.setToken(token);
        // Fixed at 1 whatever the caller passes.
        aceptacionTokenUDPBean.setAceptacion(1);

        setRequestObject(aceptacionTokenUDPBean);

    }

}
