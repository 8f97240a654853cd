/*
 * Builds a POST to /aceptacionUserUDP with an AceptacionUserUDPBean keyed by the user's cia, and
 * passes RespuestaBean.class to GsonRequestPost as the response type.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AceptacionUserUDPBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.rest.base.GsonRequestPost;

public class AceptacionUserUDPRequest extends GsonRequestPost<AceptacionUserUDPBean, RespuestaBean> {

    public AceptacionUserUDPRequest(String cia, Response.Listener<RespuestaBean> listener, Response.ErrorListener errorListener) {

        // The cia string, not a Usuario, is the base constructor's first argument.
        super(cia, "/aceptacionUserUDP", RespuestaBean.class, listener, errorListener);

        AceptacionUserUDPBean aceptacionUserUDPBean = new AceptacionUserUDPBean();
        aceptacionUserUDPBean.setCia(cia);
        // Fixed at 1; callers cannot send another value.
        aceptacionUserUDPBean.setAceptacion(1);

        setRequestObject(aceptacionUserUDPBean);

    }

}
