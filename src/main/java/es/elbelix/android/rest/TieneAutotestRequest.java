/*
 * Builds the POST to "/tieneAutotestCovid" that asks whether the user has a COVID self-test,
 * answered with a RespuestaBean. The body is a UsuarioBean prepared by the caller.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class TieneAutotestRequest extends GsonRequestPost<UsuarioBean, RespuestaBean>{

    public TieneAutotestRequest(Usuario usuario, UsuarioBean usuarioBean, Response.Listener<RespuestaBean> responseListener,
                                Response.ErrorListener errorListener) {
        super(usuario,"/tieneAutotestCovid", RespuestaBean.class, responseListener, errorListener);

        // The body is the caller's UsuarioBean, forwarded without changes or checks.
        setRequestObject(usuarioBean);
    }



}
