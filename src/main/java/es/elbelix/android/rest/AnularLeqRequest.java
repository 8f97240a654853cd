/*
 * POSTs a caller-built AnulacionLeqBean to /anularLeq for usuario, with RespuestaBean as the
 * response type.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.AnulacionLeqBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class AnularLeqRequest extends GsonRequestPost<AnulacionLeqBean, RespuestaBean> {

    public AnularLeqRequest(AnulacionLeqBean anulacionLeqBean, Usuario usuario, Response.Listener<RespuestaBean> listener, Response.ErrorListener errorListener) {

        super(usuario, "/anularLeq", RespuestaBean.class, listener, errorListener);

        // The bean is sent as given; nothing from usuario is copied into it, so its fields come
        // only from the caller.
        setRequestObject(anulacionLeqBean);
    }
}
