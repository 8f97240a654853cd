/*
 * Builds the POST to "/isAceptacionTokenUDP" that checks the acceptance state tied to a token,
 * replying with a RespuestaBean. The body carries only that token.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AceptacionTokenUDPBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.rest.base.GsonRequestPost;

public class IsAceptacionTokenUDPRequest extends GsonRequestPost<AceptacionTokenUDPBean, RespuestaBean>{

    public IsAceptacionTokenUDPRequest(String token, Response.Listener<RespuestaBean> responseListener,
                                       Response.ErrorListener errorListener) {
        // The token is used twice, first in place of a Usuario for the parent constructor and then
        // as the single field of the body.
        super(token,"/isAceptacionTokenUDP", RespuestaBean.class, responseListener, errorListener);

        AceptacionTokenUDPBean request = new AceptacionTokenUDPBean();
        request.setToken(token);

        setRequestObject(request);
    }



}
