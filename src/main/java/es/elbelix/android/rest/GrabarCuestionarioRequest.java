/*
 * Builds a POST to /grabarCuestionario that saves a user's answers together with a phone number,
 * and decodes the reply as RespuestaCuestionarioBean. The app code and the questionnaire id are
 * fixed, and the answers list is handed to the bean as passed in.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaCuestionarioBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudGrabarCuestionarioBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

import java.util.List;

public class GrabarCuestionarioRequest extends GsonRequestPost<SolicitudGrabarCuestionarioBean, RespuestaCuestionarioBean> {


    public GrabarCuestionarioRequest(List<String> respuestas, String telefono, Usuario usuario,
                                     Response.Listener<RespuestaCuestionarioBean> responseListener, Response.ErrorListener errorListener) {
        super(usuario, "/grabarCuestionario", RespuestaCuestionarioBean.class, responseListener, errorListener);
        SolicitudGrabarCuestionarioBean solicitudGrabarCuestionario = new SolicitudGrabarCuestionarioBean();
        solicitudGrabarCuestionario.setCia(usuario.getCia());
        solicitudGrabarCuestionario.setTelefono(telefono);
        solicitudGrabarCuestionario.setRespuestas(respuestas);
        solicitudGrabarCuestionario.setIapp("CITA");
        // The questionnaire id is always 1, so answers for any other questionnaire cannot be saved
        // through this request.
        solicitudGrabarCuestionario.setCuestionario(1L);
        setRequestObject(solicitudGrabarCuestionario);
    }
}
