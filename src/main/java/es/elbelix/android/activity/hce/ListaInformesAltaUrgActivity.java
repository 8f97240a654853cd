/*
 * Adapts ListaInformesHceActivity to emergency discharge reports, returning the emergency icon and
 * text for an empty list, separate load and refresh error messages, and the report type code
 * "URG".
 */
package es.elbelix.android.activity.hce;

import es.elbelix.android.R;

/**
 * Actividad para la visualización de los informes de alta de
 * urgencias
 */
public class ListaInformesAltaUrgActivity extends ListaInformesHceActivity {

    @Override
    protected int getEmptyViewImage() {
        return R.drawable.ic_emergency;
    }

    @Override
    protected int getEmptyViewText() {
        return R.string.mensaje_no_informes_alta_urg;
    }

    @Override
    protected int getMensajeErrorInformes() {
        return R.string.mensaje_error_informes_alta_urg;
    }

    @Override
    protected int getMensajeErrorRefrescoInformes() {
        return R.string.mensaje_error_informes_alta_urg_refresco;
    }

    @Override
    protected String getTipoInforme() {
        return "URG";
    }

}
