/*
 * Builds a POST to /citasAgendasVacunaCovid whose body carries only the user's cia, and decodes
 * the reply as ListaCitasAgendasCovidBean. The body bean is attached after the superclass call
 * through setRequestObject.
 */
package es.elbelix.android.rest;

import com.android.volley.Response;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.ListaCitasAgendasCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.SolicitudPeticionAutenticacionCovid;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.base.GsonRequestPost;

public class CitasAgendasVacunaCovidRequest extends GsonRequestPost<SolicitudPeticionAutenticacionCovid, ListaCitasAgendasCovidBean> {

	public CitasAgendasVacunaCovidRequest(Usuario usuario, Response.Listener<ListaCitasAgendasCovidBean> responseListener, Response.ErrorListener errorListener) {
		super(usuario, "/citasAgendasVacunaCovid", ListaCitasAgendasCovidBean.class, responseListener, errorListener);
		SolicitudPeticionAutenticacionCovid solicitudCitasBean = new SolicitudPeticionAutenticacionCovid();
		// The cia is the only filter sent. The agenda and dose fields of the shared Covid bean
		// stay unset.
		solicitudCitasBean.setCia(usuario.getCia());
		setRequestObject(solicitudCitasBean);
	}

}
