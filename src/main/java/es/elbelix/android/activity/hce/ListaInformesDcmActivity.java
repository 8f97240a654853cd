/*
 * Configures ListaInformesHceActivity for the DCM report screen: the ribbon picture and text for
 * an empty list, distinct load and refresh error messages, and the report type code "SCM".
 */
package es.elbelix.android.activity.hce;

import es.elbelix.android.R;

/**
 * Actividad para la visualización de los informes DCM
 */
public class ListaInformesDcmActivity extends ListaInformesHceActivity {

    @Override
    protected int getEmptyViewImage() {
        return R.drawable.ic_ribbon_white_90dp;
    }

    @Override
    protected int getEmptyViewText() {
        return R.string.mensaje_no_informes_dcm;
    }

    @Override
    protected int getMensajeErrorInformes() {
        return R.string.mensaje_error_informes_dcm;
    }

    @Override
    protected int getMensajeErrorRefrescoInformes() {
        return R.string.mensaje_error_informes_dcm_refresco;
    }

    @Override
    protected String getTipoInforme() {
        return "SCM";
    }

}
