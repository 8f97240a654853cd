/*
 * Builds a POST to /getCodigoRadarCovid and parses the reply as a RespuestaRadarCovidBean for the
 * listeners. The body is an AuthDobleUsuarioBean filled from usuario and the SMS code. It is built
 * after super(...) returns and handed over with setRequestObject as the last step.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaRadarCovidBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

/**
 * Exchanges the SMS code for a radar code. The user's credentials go in as pin next to the cia,
 * iapp and codigoSms.
 */
public class CodigoRadarCovidRequest extends GsonRequestPost<AuthDobleUsuarioBean, RespuestaRadarCovidBean> {


    public CodigoRadarCovidRequest(String codigoSms, Usuario usuario, Response.Listener<RespuestaRadarCovidBean> responseListener,
                                   Response.ErrorListener errorListener) {
        super(usuario, "/getCodigoRadarCovid",
                RespuestaRadarCovidBean.class, responseListener, errorListener);
        AuthDobleUsuarioBean authDobleUsuarioBean = new AuthDobleUsuarioBean();
        authDobleUsuarioBean.setCia(usuario.getCia());
        // Unlike the jwt-based history requests, this one authenticates with the user's
        // credentials, placed in the pin field.
        authDobleUsuarioBean.setPin(usuario.getCredentials());
        authDobleUsuarioBean.setIapp("CITA");
        authDobleUsuarioBean.setCodigoSms(codigoSms);
        setRequestObject(authDobleUsuarioBean);
    }
}
