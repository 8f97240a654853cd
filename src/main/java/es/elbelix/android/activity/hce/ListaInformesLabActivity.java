/*
 * Supplies the laboratory variant of the report list: the type string "LAB", which is sent with
 * the requests and prefixes downloaded PDF names, plus its own error messages and the test-tube
 * empty-state image.
 */
package es.elbelix.android.activity.hce;

import es.elbelix.android.R;

/**
 * Pantalla con los informes de laboratorio.
 * </p>
 */
public class ListaInformesLabActivity extends ListaInformesHceActivity {

    @Override
    protected String getTipoInforme() {
        return "LAB";
    }

    @Override
    protected int getMensajeErrorInformes() {
        return R.string.mensaje_error_informes_laboratorio;
    }

    @Override
    protected int getMensajeErrorRefrescoInformes() {
        return R.string.mensaje_error_informes_laboratorio_refresco;
    }

    @Override
    protected int getEmptyViewText() {
        return R.string.mensaje_no_informes_laboratorio;
    }

    @Override
    protected int getEmptyViewImage() {
        return R.drawable.ic_test_tube_white_90dp;
    }
}
