/*
 * POSTs a caller-built AutotestCovidBean to /guardarAutotestCovid for usuario, with RespuestaBean
 * as the response type.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.AutotestCovidBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class AutotestCovidRequest extends GsonRequestPost<AutotestCovidBean, RespuestaBean> {

    public AutotestCovidRequest(Usuario usuario, AutotestCovidBean autotestCovidBean, Response.Listener<RespuestaBean> listener, Response.ErrorListener errorListener) {

        super(usuario, "/guardarAutotestCovid", RespuestaBean.class, listener, errorListener);

        // The bean is sent as given; nothing from usuario, not even cia, is copied into it.
        setRequestObject(autotestCovidBean);
    }

}
