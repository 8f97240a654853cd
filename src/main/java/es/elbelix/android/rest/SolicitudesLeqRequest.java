/*
 * Builds the POST to "/solicitudesLeq" that fetches the user's requests as an
 * AgendaSolicitudesLeqBean. The body is an AuthUsuarioBean with the cia, the caller's PIN and the
 * "CITA" app id.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AgendaSolicitudesLeqBean;
import com.privitor.citaprevia.restws.client.beans.AuthUsuarioBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class SolicitudesLeqRequest extends GsonRequestPost<AuthUsuarioBean, AgendaSolicitudesLeqBean>{

    public SolicitudesLeqRequest(String pin, Usuario usuario, Response.Listener<AgendaSolicitudesLeqBean> responseListener,
                                 Response.ErrorListener errorListener) {
        super(usuario,"/solicitudesLeq", AgendaSolicitudesLeqBean.class, responseListener, errorListener);

        AuthUsuarioBean request = new AuthUsuarioBean();
        request.setCia(usuario.getCia());
        request.setPin(pin);
        // It sends "CITA" as the app id, while MedicacionRequest sends the same bean with a null
        // app id.
        request.setIapp("CITA");

        setRequestObject(request);
    }



}
