/*
 * Builds a POST to /tratoDatosPersonales with the same platform-and-version body as the version
 * check and parses the reply as a RespuestaBean. Nothing from usuario goes into the body; usuario
 * is passed only to super(...).
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.BuildConfig;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;
import es.elbelix.android.rest.beans.SolicitudComprobarVersionBean;

/**
 * Reuses the version-check bean as its body. Entorno and version must match
 * ComprobarVersionAppRequest; only the endpoint differs.
 */
public class ConsentimientoDatosPersonalesRequest extends GsonRequestPost<SolicitudComprobarVersionBean, RespuestaBean> {

    public ConsentimientoDatosPersonalesRequest(Usuario usuario, Response.Listener<RespuestaBean> responseListener,
                                                Response.ErrorListener errorListener) {
        super(usuario, "/tratoDatosPersonales", RespuestaBean.class, responseListener, errorListener);
        SolicitudComprobarVersionBean solicitudComprobarVersion = new SolicitudComprobarVersionBean();
        // The platform label is a fixed uppercase string, and spelling it differently here would
        // break the match with the version-check request.
        solicitudComprobarVersion.setEntorno("ANDROID");
        solicitudComprobarVersion.setVersion(BuildConfig.VERSION_CODE);
        setRequestObject(solicitudComprobarVersion);
    }
}
