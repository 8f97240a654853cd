/*
 * Builds the clinical-history menu as a list of entries, each pairing a title, an icon and the
 * activity class it opens, and starts that activity when a row is tapped. The entries are built
 * once in onCreate from the current user, and one entry depends on that user. A notice about
 * personal data use is toasted every time the screen is created.
 */
package es.elbelix.android.activity.hce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.android.util.CustomToast;
import com.privitor.android.util.RecyclerItemClickListener;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.adapter.AccionMenuAdapter;
import es.elbelix.android.model.AccionMenu;
import es.elbelix.android.model.Usuario;

import java.util.ArrayList;
import java.util.List;

/**
 * Pantalla de menu de acciones de historia clinica electronica.
 * </p>
 */
public class MenuHistoriaClinicaActivity extends AppCompatActivity implements RecyclerItemClickListener {

    private Usuario currentUser;

    private AccionMenuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shown before super.onCreate and on every creation, so a rotation repeats the notice.
        CustomToast.showToast(MenuHistoriaClinicaActivity.this,
                R.string.info_uso_datos_personales,
                CustomToast.LENGTH_12000_MS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_hce);

        // Read before setupRecyclerView because getAccionesMenu needs it to decide whether to add
        // the optional entry.
        currentUser = AppHelper.getInstance(this).getCurrentUser();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupRecyclerView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions match the list built by getAccionesMenu, so the tapped entry's class is
        // launched directly.
        AccionMenu accionMenu = mAdapter.getItem(position);

        startActivity(new Intent(MenuHistoriaClinicaActivity.this, accionMenu.getActividad()));
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Consumes a long press without any action.
        return true;
    }

    /**
     * Inicializa el reciclyerView.
     */
    private void setupRecyclerView() {
        // The list is fixed for the life of this activity and is not rebuilt if the current user
        // changes.
        mAdapter = new AccionMenuAdapter(getAccionesMenu(), this);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The order of the add calls is the display order.
     */
    private List<AccionMenu> getAccionesMenu() {
        List<AccionMenu> accionesMenu = new ArrayList<>();
        accionesMenu.add(new AccionMenu(getString(R.string.titulo_historia_ap),
                R.drawable.ic_clipboard_pulse_outline_white_90dp,
                HistoriaPrimariaActivity.class));
        accionesMenu.add(new AccionMenu(getString(R.string.titulo_informes_alta_urg),
                R.drawable.ic_emergency,
                ListaInformesAltaUrgActivity.class));
        accionesMenu.add(new AccionMenu(getString(R.string.titulo_cert_covid),
                R.drawable.ic_certificate,
                CertificadoCovidActivity.class));
        accionesMenu.add(new AccionMenu(getString(R.string.titulo_informes_rx),
                R.drawable.ic_radio_white_90dp,
                ListaInformesRxActivity.class));
        accionesMenu.add(new AccionMenu(getString(R.string.titulo_informes_laboratorio),
                R.drawable.ic_test_tube_white_90dp,
                ListaInformesLabActivity.class));

        // When isMujer is true the DCM entry is inserted at index 5. The list then grows from nine
        // entries to ten, and CCR moves from index 5 to 6. Clicks look entries up by position, so
        // they still match.
        if (currentUser.isMujer()) {
            accionesMenu.add(new AccionMenu(getString(R.string.titulo_informes_dcm),
                    R.drawable.ic_ribbon_white_90dp,
                    ListaInformesDcmActivity.class));
        }
        accionesMenu.add(new AccionMenu(getString(R.string.titulo_informes_ccr),
                R.drawable.ic_colon_white_90dp,
                ListaInformesCcrActivity.class));
        accionesMenu.add(new AccionMenu(getString(R.string.titulo_informes_alta_hosp),
                R.drawable.ic_hospital_building_white_90dp,
                ListaInformesAltaHospActivity.class));
        accionesMenu.add(new AccionMenu(getString(R.string.titulo_informes_anp),
                R.drawable.ic_microscope_white_90dp,
                ListaInformesAnpActivity.class));
        accionesMenu.add(new AccionMenu(getString(R.string.titulo_calendario_tao),
                R.drawable.ic_heart_pulse_white_90dp,
                ListaCalendariosTaoActivity.class));
        return accionesMenu;
    }
}
