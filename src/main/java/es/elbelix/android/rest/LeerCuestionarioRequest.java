/*
 * Builds the POST to "/leerCuestionario" that reads a questionnaire for the user and returns it as
 * a RespuestaCuestionarioBean. The body is a SolicitudLeerCuestionarioBean built from the user's
 * cia, the "CITA" app id and a fixed questionnaire id.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaCuestionarioBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudLeerCuestionarioBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class LeerCuestionarioRequest extends GsonRequestPost<SolicitudLeerCuestionarioBean, RespuestaCuestionarioBean>{

    public LeerCuestionarioRequest(Usuario usuario, Response.Listener<RespuestaCuestionarioBean> responseListener,
                                   Response.ErrorListener errorListener) {
        super(usuario,"/leerCuestionario", RespuestaCuestionarioBean.class, responseListener, errorListener);

        SolicitudLeerCuestionarioBean request = new SolicitudLeerCuestionarioBean();
        request.setCia(usuario.getCia());
        request.setIapp("CITA");
        // The questionnaire id is the constant 1, so every instance of this request asks for that
        // same questionnaire. Reading any other one needs a new parameter.
        request.setCuestionario(1L);
        setRequestObject(request);
    }



}
