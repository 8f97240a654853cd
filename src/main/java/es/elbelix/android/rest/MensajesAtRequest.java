/*
 * Builds the POST to "/getMensajesAvisoAtPrimaria" that fetches primary-care notice messages as a
 * RespuestaMensajesAvisoBean. Apart from the path, it matches MensajesAppRequest.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;
import es.elbelix.android.rest.beans.RespuestaMensajesAvisoBean;

public class MensajesAtRequest extends GsonRequestPost<UsuarioBean, RespuestaMensajesAvisoBean>{

    public MensajesAtRequest(Usuario usuario, UsuarioBean usuarioBean, Response.Listener<RespuestaMensajesAvisoBean> responseListener,
                             Response.ErrorListener errorListener) {
        super(usuario,"/getMensajesAvisoAtPrimaria", RespuestaMensajesAvisoBean.class, responseListener, errorListener);

        // The body is the caller's UsuarioBean, sent unchanged, so any missing field reaches the
        // server as missing.
        setRequestObject(usuarioBean);
    }



}
