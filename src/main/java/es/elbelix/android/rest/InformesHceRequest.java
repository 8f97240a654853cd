/*
 * Builds the POST to "/getInformes" that fetches one section of reports from the user's health
 * folder, delivered as a CarpetaSaludBean. The parent HceRequest gets the user, path and
 * listeners. The body wraps an AuthDobleUsuarioBean with the section name.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.CarpetaSaludBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudCarpetaSaludBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.HceRequest;

public class InformesHceRequest extends HceRequest{

    public InformesHceRequest(String seccionInformes, Usuario usuario, Response.Listener<CarpetaSaludBean> responseListener, Response.ErrorListener errorListener) {
        super(usuario, "/getInformes", responseListener, errorListener);

        AuthDobleUsuarioBean authDoble = new AuthDobleUsuarioBean();
        authDoble.setCia(usuario.getCia());
        // Authentication here uses the JWT already stored on usuario rather than a PIN, so the
        // user must hold a JWT before this request is built.
        authDoble.setJwt(usuario.getJwt());
        authDoble.setIapp("CITA"); //En "appId" se incluye el valor "CITA"
        SolicitudCarpetaSaludBean request = new SolicitudCarpetaSaludBean();
        request.setAuthDoble(authDoble);
        // The section string is forwarded as given, with no check on its value.
        request.setSeccionInformes(seccionInformes);

        setRequestObject(request);
    }



}
