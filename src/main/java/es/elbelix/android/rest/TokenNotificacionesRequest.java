/*
 * Builds the POST to "/tokenNotificaciones" that registers a notification token for a list of cias
 * and notification types, answered with a RespuestaBean. Each of the two constructors fills a
 * TokenNotificacionesBean and sets it as the request object. They differ in what identifies the
 * call to the parent and in whether a single cia is added.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.TokenNotificacionesBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

import java.util.List;

public class TokenNotificacionesRequest extends GsonRequestPost<TokenNotificacionesBean, RespuestaBean>{

    /**
     * App id sent by both constructors; it is "MEDICACION" rather than the "CITA" used by the
     * other requests here.
     */
    private static final String IAPP = "MEDICACION";

    /**
     * This constructor works without a logged-in user: the token goes to the parent through its
     * String overload, and the body's single cia field stays unset.
     */
    public TokenNotificacionesRequest(List<String> lstCia, List<String> lstTiposNotificacion, String token, Response.Listener<RespuestaBean> responseListener,
                                      Response.ErrorListener errorListener) {
        super(token,"/tokenNotificaciones", RespuestaBean.class, responseListener, errorListener);

        TokenNotificacionesBean tokenNot = new TokenNotificacionesBean();
        tokenNot.setToken(token);
        // The lists are handed over as given. They are not copied or checked for null or
        // duplicates.
        tokenNot.setCias(lstCia);
        tokenNot.setTiposNotificaciones(lstTiposNotificacion);
        tokenNot.setIapp(IAPP);

        setRequestObject(tokenNot);
    }

    /**
     * This constructor works with a logged-in user: the Usuario goes to the parent, and the user's
     * own cia is sent alongside the list of cias.
     */
    public TokenNotificacionesRequest(List<String> lstCia, Usuario usuario, String token, List<String> tiposNotificaciones, Response.Listener<RespuestaBean> responseListener,
                                      Response.ErrorListener errorListener) {
        super(usuario,"/tokenNotificaciones", RespuestaBean.class, responseListener, errorListener);

        TokenNotificacionesBean tokenNot = new TokenNotificacionesBean();
        tokenNot.setToken(token);
        tokenNot.setCias(lstCia);
        tokenNot.setCia(usuario.getCia());
        tokenNot.setTiposNotificaciones(tiposNotificaciones);
        tokenNot.setIapp(IAPP);
        setRequestObject(tokenNot);
    }



}
