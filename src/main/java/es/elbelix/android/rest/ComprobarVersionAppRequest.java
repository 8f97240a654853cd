/*
 * Builds a POST to /comprobarVersionApp and parses the reply as a RespuestaBean. The body holds
 * only a platform label and the build's version code. Nothing from usuario goes into the body;
 * usuario is passed only to super(...).
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.BuildConfig;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;
import es.elbelix.android.rest.beans.SolicitudComprobarVersionBean;

/**
 * Sends the fixed platform and version pair to the version check.
 * ConsentimientoDatosPersonalesRequest sends the same pair, so change both together.
 */
public class ComprobarVersionAppRequest extends GsonRequestPost<SolicitudComprobarVersionBean, RespuestaBean> {

    public ComprobarVersionAppRequest(Usuario usuario, Response.Listener<RespuestaBean> responseListener,
                                      Response.ErrorListener errorListener) {
        super(usuario, "/comprobarVersionApp", RespuestaBean.class, responseListener, errorListener);
        SolicitudComprobarVersionBean solicitudComprobarVersion = new SolicitudComprobarVersionBean();
        solicitudComprobarVersion.setEntorno("ANDROID");
        // VERSION_CODE is the integer build version, not the display version name, so the value
        // sent changes whenever the build's version code does.
        solicitudComprobarVersion.setVersion(BuildConfig.VERSION_CODE);
        setRequestObject(solicitudComprobarVersion);
    }
}
