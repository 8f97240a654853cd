/*
 * Builds a POST to /getCertificadoPruebas whose body carries only the user's cia, and decodes the
 * reply as RespuestaBean. Java requires the call to super first, so the body bean is built
 * afterwards and registered through setRequestObject.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.SolicitudPeticionAutenticacionCovid;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class CertificadoPCRCovidRequest extends GsonRequestPost<SolicitudPeticionAutenticacionCovid, RespuestaBean> {
    public CertificadoPCRCovidRequest(Usuario usuario, Response.Listener<RespuestaBean> responseListener, Response.ErrorListener errorListener) {
        super(usuario, "/getCertificadoPruebas", RespuestaBean.class, responseListener, errorListener);
        SolicitudPeticionAutenticacionCovid solicitudCertificadoPCR = new SolicitudPeticionAutenticacionCovid();
        // usuario must not be null, because getCia is called on it to fill the only field of the
        // body.
        solicitudCertificadoPCR.setCia(usuario.getCia());
        setRequestObject(solicitudCertificadoPCR);
    }
}
