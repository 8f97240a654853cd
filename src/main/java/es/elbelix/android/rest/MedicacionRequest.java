/*
 * Builds the POST to "/medicacion" that fetches the user's medication as a MedicacionBean. The
 * body is an AuthUsuarioBean holding the cia and the PIN supplied by the caller.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AuthUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.MedicacionBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class MedicacionRequest extends GsonRequestPost<AuthUsuarioBean, MedicacionBean>{

    public MedicacionRequest(String pin, Usuario usuario, Response.Listener<MedicacionBean> responseListener,
                             Response.ErrorListener errorListener) {
        super(usuario,"/medicacion", MedicacionBean.class, responseListener, errorListener);

        AuthUsuarioBean request = new AuthUsuarioBean();
        request.setCia(usuario.getCia());
        request.setPin(pin);
        // The app id is left null here. SolicitudesLeqRequest sends the same bean type with
        // "CITA".
        request.setIapp(null);
        setRequestObject(request);
    }



}
