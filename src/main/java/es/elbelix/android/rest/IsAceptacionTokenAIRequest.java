/*
 * Builds the POST to "/isAceptacionTokenAI" that asks whether the given token has an acceptance
 * recorded, answered with a RespuestaBean. The body carries only the token.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AceptacionTokenAIBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.rest.base.GsonRequestPost;

public class IsAceptacionTokenAIRequest extends GsonRequestPost<AceptacionTokenAIBean, RespuestaBean>{

    public IsAceptacionTokenAIRequest(String token, Response.Listener<RespuestaBean> responseListener,
                                      Response.ErrorListener errorListener) {
        // There is no Usuario at this point: the parent gets the raw token through its String
        // overload, and the same token also goes into the body.
        super(token,"/isAceptacionTokenAI", RespuestaBean.class, responseListener, errorListener);

        AceptacionTokenAIBean request = new AceptacionTokenAIBean();
        request.setToken(token);

        setRequestObject(request);
    }



}
