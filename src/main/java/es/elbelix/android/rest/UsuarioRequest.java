/*
 * Builds an authenticated GET request for the user resource of the REST service. The response is
 * deserialised into a UsuarioBean and passed to the given Volley listener, or failures go to the
 * error listener.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;

import es.elbelix.android.Constantes;
import es.elbelix.android.rest.base.GsonAuthRequest;
import es.elbelix.android.rest.util.AuthParams;

/**
 * <p>
 * Acceso al recurso /usuario.
 * </p>
 * <p>
 * GET: .../usuario?cia={idCentro}
 * </p>
 *
 */
public class UsuarioRequest extends GsonAuthRequest<UsuarioBean> {

	public UsuarioRequest(String cia, AuthParams authParams, Response.Listener<UsuarioBean> listener, Response.ErrorListener errorListener) {
		// The cia value is appended without encoding. For example, "123" gives BASE_URL +
		// "service/usuario?cia=123".
		super(Method.GET, Constantes.BASE_URL + Constantes.SERVICE_NAME + Constantes.USUARIO_METHOD + String.format("?cia=%1$s", cia), authParams, UsuarioBean.class, listener,
				errorListener);
	}

}
