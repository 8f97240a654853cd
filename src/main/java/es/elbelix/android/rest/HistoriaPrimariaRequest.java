/*
 * Builds a POST to /getHistoriaClinica through HceRequest, which fixes the response type so
 * listeners get a CarpetaSaludBean. The body wraps a jwt-based AuthDobleUsuarioBean inside an
 * otherwise empty SolicitudCarpetaSaludBean.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.CarpetaSaludBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudCarpetaSaludBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.HceRequest;

/**
 * Fetches the primary care history. The body has the jwt-based auth and nothing else, unlike
 * DetalleInformeHceRequest, which also names a report.
 */
public class HistoriaPrimariaRequest extends HceRequest {

    public HistoriaPrimariaRequest(Usuario usuario, Response.Listener<CarpetaSaludBean> listener, Response.ErrorListener errorListener) {
        super(usuario, "/getHistoriaClinica", listener, errorListener);
        AuthDobleUsuarioBean authUsuarioBean = new AuthDobleUsuarioBean();
        authUsuarioBean.setCia(usuario.getCia());
        authUsuarioBean.setJwt(usuario.getJwt());
        authUsuarioBean.setIapp("CITA");
        SolicitudCarpetaSaludBean solicitudCarpetaSaludBean = new SolicitudCarpetaSaludBean();
        // Only the auth part is set. Report fields such as section or id stay unset, which is what
        // separates this call from a single-report detail request.
        solicitudCarpetaSaludBean.setAuthDoble(authUsuarioBean);
        setRequestObject(solicitudCarpetaSaludBean);
    }
}
