/*
 * Builds the POST to "/validateJwt" that checks a JWT on the server and returns a
 * MfeValidationBean. The body is an AuthDobleUsuarioBean with the user's cia, the JWT to check and
 * the "CITA" app id.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AuthDobleUsuarioBean;
import com.privitor.citaprevia.restws.client.beans.MfeValidationBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class ValidateJwtRequest extends GsonRequestPost<AuthDobleUsuarioBean, MfeValidationBean> {

    /**
     * Valida el jwt indicado y recibe como respuesta un MfeValidationBean
     */
    public ValidateJwtRequest(String jwt, Usuario usuario, Response.Listener<MfeValidationBean> responseListener,
                              Response.ErrorListener errorListener) {
        super(usuario, "/validateJwt", MfeValidationBean.class, responseListener, errorListener);

        AuthDobleUsuarioBean authDoble = new AuthDobleUsuarioBean();
        authDoble.setCia(usuario.getCia());
        // The JWT comes from the parameter, not from usuario, so a token can be checked before it
        // is stored. InformesHceRequest reads usuario.getJwt() instead.
        authDoble.setJwt(jwt);
        authDoble.setIapp("CITA"); //En "appId" se incluye el valor "CITA"

        setRequestObject(authDoble);
    }


}
