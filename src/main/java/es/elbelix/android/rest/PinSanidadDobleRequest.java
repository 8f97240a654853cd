/*
 * Builds the POST to "/pinSanidadDoble" that authenticates with a PIN plus an SMS code, answered
 * with a RespuestaBean. The AuthDobleUsuarioBean body holds the cia, both codes and the "CITA" app
 * id.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class PinSanidadDobleRequest extends GsonRequestPost<AuthDobleUsuarioBean, RespuestaBean>{

    public PinSanidadDobleRequest(String pin, String codigoSMS, Usuario usuario, Response.Listener<RespuestaBean> responseListener,
                                  Response.ErrorListener errorListener) {
        super(usuario,"/pinSanidadDoble", RespuestaBean.class, responseListener, errorListener);
        AuthDobleUsuarioBean request = new AuthDobleUsuarioBean();
        request.setCia(usuario.getCia());
        request.setPin(pin);
        // The SMS code is the only field that differs from PinSanidadRequest, which sends the same
        // bean type without it.
        request.setCodigoSms(codigoSMS);
        request.setIapp("CITA"); //En "appId" se incluye el valor "CITA"
        setRequestObject(request);
    }



}
