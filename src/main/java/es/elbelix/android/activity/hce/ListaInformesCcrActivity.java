/*
 * Configures ListaInformesHceActivity for CCR reports, returning the colon picture and text for an
 * empty list, separate load and refresh error messages, and the report type code "CCR".
 */
package es.elbelix.android.activity.hce;

import es.elbelix.android.R;

/**
 * Actividad para la visualización de los informes de cribado del cáncer
 * de colon
 */
public class ListaInformesCcrActivity extends ListaInformesHceActivity {

    @Override
    protected int getEmptyViewImage() {
        return R.drawable.ic_colon_white_90dp;
    }

    @Override
    protected int getEmptyViewText() {
        return R.string.mensaje_no_informes_ccr;
    }

    @Override
    protected int getMensajeErrorInformes() {
        return R.string.mensaje_error_informes_ccr;
    }

    @Override
    protected int getMensajeErrorRefrescoInformes() {
        return R.string.mensaje_error_informes_ccr_refresco;
    }

    @Override
    protected String getTipoInforme() {
        return "CCR";
    }

}
