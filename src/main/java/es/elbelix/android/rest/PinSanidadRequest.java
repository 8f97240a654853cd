/*
 * Builds the POST to "/pinSanidad" that authenticates the user with a PIN, answered with a
 * RespuestaBean. The body is an AuthDobleUsuarioBean with the cia, the PIN and "CITA" but no SMS
 * code.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class PinSanidadRequest extends GsonRequestPost<AuthDobleUsuarioBean, RespuestaBean>{

    public PinSanidadRequest(String pin, Usuario usuario, Response.Listener<RespuestaBean> responseListener,
                             Response.ErrorListener errorListener) {
        super(usuario,"/pinSanidad", RespuestaBean.class, responseListener, errorListener);
        // Replaces the retry policy with the parent's getSlowRetryPolicy(). It is the only request
        // in this set that does so, and the call has to come after super.
        setRetryPolicy(getSlowRetryPolicy());
        AuthDobleUsuarioBean request = new AuthDobleUsuarioBean();
        request.setCia(usuario.getCia());
        request.setPin(pin);
        request.setIapp("CITA"); //En "appId" se incluye el valor "CITA"
        setRequestObject(request);
    }



}
