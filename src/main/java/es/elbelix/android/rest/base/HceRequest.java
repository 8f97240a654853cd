/*
 * Base for signed POST requests that send a SolicitudCarpetaSaludBean as JSON and read a
 * CarpetaSaludBean back, using user credentials.
 */
package es.elbelix.android.rest.base;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.CarpetaSaludBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudCarpetaSaludBean;

import es.elbelix.android.model.Usuario;

public abstract class HceRequest extends GsonRequestPost<SolicitudCarpetaSaludBean, CarpetaSaludBean> {

    public HceRequest(Usuario usuario, String servicePath, Response.Listener<CarpetaSaludBean> listener, Response.ErrorListener errorListener) {
        super(usuario, servicePath, CarpetaSaludBean.class, listener, errorListener);
        // Replaces the default policy set in the GsonRequest constructor with the 37.5-second one.
        setRetryPolicy(getSlowRetryPolicy());
    }

}
