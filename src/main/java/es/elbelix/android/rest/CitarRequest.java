/*
 * Builds a POST to /citarPost that books an appointment in the slot idTramo and decodes the reply
 * as RespuestaBean. The user's cia, the app code, the phone and the observations go into the body
 * as given, and only the reason for the appointment is encoded first.
 */
package es.elbelix.android.rest;

import android.util.Base64;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudPeticionAutenticacion;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

import java.math.BigInteger;
import java.nio.charset.Charset;

public class CitarRequest extends GsonRequestPost<SolicitudPeticionAutenticacion, RespuestaBean> {

    public CitarRequest(BigInteger idTramo, String iapp, String telefono, String motivoCita, String observaciones, Usuario usuario, Response.Listener<RespuestaBean> responseListener, Response.ErrorListener errorListener) {
        super(usuario, "/citarPost", RespuestaBean.class, responseListener, errorListener);
        SolicitudPeticionAutenticacion solicitudCitar = new SolicitudPeticionAutenticacion();
        solicitudCitar.setCia(usuario.getCia());
        solicitudCitar.setIdTramo(idTramo);
        solicitudCitar.setIapp(iapp);
        solicitudCitar.setObservaciones(observaciones);
        solicitudCitar.setTelefono(telefono);
        // The reason is turned into UTF-8 bytes and then into Base64 without line breaks, so
        // "hola" is sent as "aG9sYQ==". Passing a null motivoCita throws a NullPointerException at
        // getBytes.
        solicitudCitar.setMotivoCita(Base64.encodeToString(motivoCita.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
        setRequestObject(solicitudCitar);
    }
}
