/*
 * Builds the POST to "/getMensajesAvisoApp" that fetches app notice messages as a
 * RespuestaMensajesAvisoBean. The caller prepares the UsuarioBean body.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;
import es.elbelix.android.rest.beans.RespuestaMensajesAvisoBean;

public class MensajesAppRequest extends GsonRequestPost<UsuarioBean, RespuestaMensajesAvisoBean>{

    public MensajesAppRequest(Usuario usuario, UsuarioBean usuarioBean, Response.Listener<RespuestaMensajesAvisoBean> responseListener,
                              Response.ErrorListener errorListener) {
        super(usuario,"/getMensajesAvisoApp", RespuestaMensajesAvisoBean.class, responseListener, errorListener);

        // The UsuarioBean is sent as passed in. This constructor adds no fields, so the caller
        // must fill everything the endpoint needs.
        setRequestObject(usuarioBean);
    }



}
