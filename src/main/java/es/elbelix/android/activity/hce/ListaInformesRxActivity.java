/*
 * Supplies the radiology variant of the report list: the type "RX", which is sent with both
 * requests and prefixes downloaded PDF names, plus its own error texts and empty-state image.
 */
package es.elbelix.android.activity.hce;

import es.elbelix.android.R;

/**
 * Pantalla con los informes de RX.
 * </p>
 */
public class ListaInformesRxActivity extends ListaInformesHceActivity {

    @Override
    protected String getTipoInforme() {
        return "RX";
    }

    @Override
    protected int getMensajeErrorInformes() {
        return R.string.mensaje_error_informes_rx;
    }

    @Override
    protected int getMensajeErrorRefrescoInformes() {
        return R.string.mensaje_error_informes_rx_refresco;
    }

    @Override
    protected int getEmptyViewText() {
        return R.string.mensaje_no_informes_rx;
    }

    @Override
    protected int getEmptyViewImage() {
        return R.drawable.ic_radio_white_90dp;
    }
}
