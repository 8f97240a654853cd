/*
 * Builds a POST request to the "/solicitarAnulacionBuzon" path asking for an appointment's
 * cancellation. It sends the appointment id, the user's cia and the iapp in an AnulacionCitaBean,
 * and passes the RespuestaBean reply to the listener.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AnulacionCitaBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

/**
 * The pin field receives getCredentials(), so the jwt is sent when present and the PIN otherwise.
 */
public class AnularCitaBuzonRequest extends GsonRequestPost<AnulacionCitaBean, RespuestaBean> {

    public AnularCitaBuzonRequest(String idCita, String iapp, Usuario usuario, Response.Listener<RespuestaBean> listener, Response.ErrorListener errorListener) {

        super(usuario, "/solicitarAnulacionBuzon", RespuestaBean.class, listener, errorListener);

        AnulacionCitaBean anulacionCitaBean = new AnulacionCitaBean();
        anulacionCitaBean.setIdcita(idCita);
        anulacionCitaBean.setCia(usuario.getCia());
        anulacionCitaBean.setPin(usuario.getCredentials());
        anulacionCitaBean.setIapp(iapp);

        // The body is attached after the superclass constructor because Java requires super to run
        // first, and the bean needs values read from usuario.
        setRequestObject(anulacionCitaBean);
    }
}
