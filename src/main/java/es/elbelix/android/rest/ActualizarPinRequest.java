/*
 * Builds a POST to /actualizarPin asking to change a PIN, with RespuestaBean as the response type.
 * The body holds the user's cia, the current pin, the new pin and the iapp value "CITA".
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.ModificacionPinBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class ActualizarPinRequest extends GsonRequestPost<ModificacionPinBean, RespuestaBean> {

    public ActualizarPinRequest(String pin, String nuevoPin, Usuario usuario, Response.Listener<RespuestaBean> listener, Response.ErrorListener errorListener) {

        // Only cia is copied from usuario into the body. pin and nuevoPin come from the caller,
        // not from the user's stored pin.
        super(usuario, "/actualizarPin", RespuestaBean.class, listener, errorListener);

        ModificacionPinBean modificacionPinBean = new ModificacionPinBean();
        modificacionPinBean.setCia(usuario.getCia());
        modificacionPinBean.setPin(pin);
        modificacionPinBean.setNuevoPin(nuevoPin);
        modificacionPinBean.setIapp("CITA");

        setRequestObject(modificacionPinBean);
    }
}
