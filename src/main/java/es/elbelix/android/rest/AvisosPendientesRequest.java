/*
 * Builds a POST to /avisosPendientes that asks which notices are pending for a device, and decodes
 * the reply as AgendaAvisosBean. Unlike the requests built from a Usuario, this one hands the
 * registration id to the superclass, and the same id also goes into the body as the token, beside
 * the list of cias.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AgendaAvisosBean;
import com.privitor.citaprevia.restws.client.beans.TokenNotificacionesBean;

import es.elbelix.android.rest.base.GsonRequestPost;

import java.util.Arrays;
import java.util.List;

public class AvisosPendientesRequest extends GsonRequestPost<TokenNotificacionesBean, AgendaAvisosBean> {

    public AvisosPendientesRequest(List<String> cias, String registrationId, Response.Listener<AgendaAvisosBean> responseListener,
                                   Response.ErrorListener errorListener) {
        super(registrationId, "/avisosPendientes", AgendaAvisosBean.class, responseListener, errorListener);
        TokenNotificacionesBean beanTN = new TokenNotificacionesBean();
        beanTN.setCias(cias);
        beanTN.setToken(registrationId);
        beanTN.setIapp("CITA");
        // The same five notification type codes are sent every time. Arrays.asList returns a
        // fixed-size list, so adding a code to it later would throw UnsupportedOperationException.
        List<String> notificaciones = Arrays.asList(("med"), ("cae"), ("ccr"), ("pcr"), ("vac"));
        beanTN.setTiposNotificaciones(notificaciones);
        setRequestObject(beanTN);
    }
}
