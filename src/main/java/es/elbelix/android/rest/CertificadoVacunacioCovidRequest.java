/*
 * Builds a POST to /getCertificadoVacunacion whose body carries only the user's cia, and decodes
 * the reply as RespuestaBean. The superclass gets the Usuario and path, then the body bean is set
 * through setRequestObject.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.SolicitudPeticionAutenticacionCovid;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class CertificadoVacunacioCovidRequest extends GsonRequestPost<SolicitudPeticionAutenticacionCovid, RespuestaBean> {

    public CertificadoVacunacioCovidRequest(Usuario usuario, Response.Listener<RespuestaBean> responseListener,
                                            Response.ErrorListener errorListener) {
        super(usuario, "/getCertificadoVacunacion",
                RespuestaBean.class, responseListener, errorListener);
        SolicitudPeticionAutenticacionCovid solicitudCovid = new SolicitudPeticionAutenticacionCovid();
        // usuario must be non-null, since its cia is read here.
        solicitudCovid.setCia(usuario.getCia());
        setRequestObject(solicitudCovid);
    }
}
