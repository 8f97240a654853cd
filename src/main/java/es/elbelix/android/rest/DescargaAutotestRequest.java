/*
 * Builds a POST to /getCertificadoAutotestCovid that sends the caller's UsuarioBean as the body
 * and parses the reply as a RespuestaBean.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

/**
 * Sends the caller's usuarioBean unchanged as the body. usuario is only passed to super.
 */
public class DescargaAutotestRequest extends GsonRequestPost<UsuarioBean, RespuestaBean> {

	public DescargaAutotestRequest(Usuario usuario, UsuarioBean usuarioBean, Response.Listener<RespuestaBean> responseListener,
								   Response.ErrorListener errorListener) {
		super(usuario, "/getCertificadoAutotestCovid", RespuestaBean.class, responseListener, errorListener);
		// No field is set or checked here, so whatever the caller put in the bean becomes the
		// request object as it is.
		setRequestObject(usuarioBean);
	}

}
