/*
 * Fills in the hooks of ListaInformesHceActivity for the TAO calendar list by returning its own
 * resources: the heart-pulse picture and message for an empty list, separate messages for load and
 * refresh errors, and the report type code "TAO".
 */
package es.elbelix.android.activity.hce;

import es.elbelix.android.R;

/**
 * Actividad para la visualización de los calendarios de seguridad para el tratamiento
 * anticoagulante oral
 */
public class ListaCalendariosTaoActivity extends ListaInformesHceActivity {

    @Override
    protected int getEmptyViewImage() {
        return R.drawable.ic_heart_pulse_white_90dp;
    }

    @Override
    protected int getEmptyViewText() {
        return R.string.mensaje_no_calendario_tao;
    }

    @Override
    protected int getMensajeErrorInformes() {
        return R.string.mensaje_error_calendario_tao;
    }

    @Override
    protected int getMensajeErrorRefrescoInformes() {
        return R.string.mensaje_error_calendario_tao_refresco;
    }

    @Override
    protected String getTipoInforme() {
        return "TAO";
    }

}
