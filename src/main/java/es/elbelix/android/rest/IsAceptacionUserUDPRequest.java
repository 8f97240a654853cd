/*
 * Builds the POST to "/isAceptacionUserUDP" that checks the acceptance state of a user identified
 * only by cia, replying with a RespuestaBean. The body holds just that cia.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AceptacionUserUDPBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.rest.base.GsonRequestPost;

public class IsAceptacionUserUDPRequest extends GsonRequestPost<AceptacionUserUDPBean, RespuestaBean>{

    public IsAceptacionUserUDPRequest(String cia, Response.Listener<RespuestaBean> responseListener,
                                      Response.ErrorListener errorListener) {
        // The cia string stands in for a Usuario in the parent constructor, so a caller can use
        // this check without a full user object.
        super(cia,"/isAceptacionUserUDP", RespuestaBean.class, responseListener, errorListener);

        AceptacionUserUDPBean request = new AceptacionUserUDPBean();
        request.setCia(cia);

        setRequestObject(request);
    }



}
