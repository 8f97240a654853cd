/*
 * Builds a POST request to the "/anular" path that cancels an appointment. It sends the
 * appointment id, the user's cia, the given authorisation string and the iapp in an
 * AnulacionCitaBean, and passes the RespuestaBean reply to the listener.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AnulacionCitaBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

/**
 * The authorisation string goes in the cite field, and no PIN or jwt is put in the body.
 */
public class AnularCitaRequest extends GsonRequestPost<AnulacionCitaBean, RespuestaBean> {

    public AnularCitaRequest(String idCita, String autorizacionAnular, String iapp, Usuario usuario, Response.Listener<RespuestaBean> listener, Response.ErrorListener errorListener) {

        super(usuario, "/anular", RespuestaBean.class, listener, errorListener);

        AnulacionCitaBean anulacionCitaBean = new AnulacionCitaBean();
        anulacionCitaBean.setIdcita(idCita);
        // usuario must not be null, because its cia is read here to name whose appointment is
        // cancelled.
        anulacionCitaBean.setCia(usuario.getCia());
        anulacionCitaBean.setCite(autorizacionAnular);
        anulacionCitaBean.setIapp(iapp);

        setRequestObject(anulacionCitaBean);
    }
}
