/*
 * Builds a POST to /getCertificadoRecuperacion whose body holds only the user's cia, and decodes
 * the reply as RespuestaBean. The Usuario and path go to the superclass first, and the body bean
 * is then attached through setRequestObject.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.SolicitudPeticionAutenticacionCovid;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class CertificadoRecuperacionCovidRequest extends GsonRequestPost<SolicitudPeticionAutenticacionCovid, RespuestaBean> {
    public CertificadoRecuperacionCovidRequest(Usuario usuario, Response.Listener<RespuestaBean> responseListener,
                                               Response.ErrorListener errorListener) {
        super(usuario, "/getCertificadoRecuperacion",
                RespuestaBean.class, responseListener, errorListener);
        SolicitudPeticionAutenticacionCovid solicitudCovid = new SolicitudPeticionAutenticacionCovid();
        // The body is built the same way as in the other certificate requests, so the endpoint
        // path alone tells them apart.
        solicitudCovid.setCia(usuario.getCia());
        setRequestObject(solicitudCovid);
    }

}
