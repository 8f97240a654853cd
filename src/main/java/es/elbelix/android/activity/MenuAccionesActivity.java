/*
 * Lists the actions for the current patient and launches the one tapped. getAccionesMenu builds
 * the list afresh each time it is called. Notices delivered on the event bus while the screen is
 * started add copies of matching actions at the top. A tap on a restricted action without strong
 * identification opens the identification screen instead. The questionnaire action first fetches
 * its questions from the service, and any other action opens its activity directly.
 */
package es.elbelix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.android.util.CustomToast;
import com.privitor.android.util.RecyclerItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import es.elbelix.android.AppHelper;
import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.activity.hce.MenuHistoriaClinicaActivity;
import es.elbelix.android.adapter.AccionMenuAdapter;
import es.elbelix.android.eventbus.AvisosUpdatedEvent;
import es.elbelix.android.model.AccionMenu;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.LeerCuestionarioRequest;

/**
 * Menú de acciones del paciente seleccionado en la lista. Las acciones restringidas piden antes la
 * identificación fuerte (PIN y SMS), y las que tienen avisos pendientes se repiten marcadas al
 * principio de la lista.
 */
public class MenuAccionesActivity extends AppCompatActivity implements RecyclerItemClickListener {

    /**
     * Taken from AppHelper once in onCreate. It is then used for the toolbar title, the notice
     * lookup, the strong-identification check and the logout.
     */
    private Usuario currentUser;

    /**
     * Holds the base actions plus any notice items inserted at position 0.
     */
    private AccionMenuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_hce);

        currentUser = AppHelper.getInstance(this).getCurrentUser();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(currentUser.getNombre());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);

        mAdapter = new AccionMenuAdapter(getAccionesMenu(), this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the subscriber is sticky, registering delivers the latest AvisosUpdatedEvent at
        // once, so notices posted while the screen was stopped still appear.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop keeps events from reaching a stopped screen. The next
        // onStart gets the sticky event again, and existsItem keeps it from adding duplicates.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * HCE and Radar COVID screens come back here with ACTION_DELETE when the strong
     * identification is no longer valid.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent with any other action is ignored.
        if (Intent.ACTION_DELETE.equals(intent.getAction())) {
            currentUser.logoutDobleAuth(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAvisosUpdatedEvent(AvisosUpdatedEvent event) {
        // Notices are keyed by the patient's cia. When the map has no entry for this patient, the
        // list is left untouched.
        List<String> avisos = event.getAvisosActivos().get(currentUser.getCia());
        if (avisos == null) {
            return;
        }
        // Each notice is inserted at index 0, so the last type in the list ends up first. For
        // example, medication followed by CCR gives the CCR item on top and the medication item
        // below it.
        for (String tipo : avisos) {
            AccionMenu accion = getAccionAviso(tipo);
            // The label wraps the action's name in the pending-notice string, and that label is
            // what existsItem compares.
            String nombre = getString(R.string.etiqueta_aviso_pendiente, accion.getNombre());
            if (!mAdapter.existsItem(nombre)) {
                // The copy keeps the original's icon, activity and restriction, so tapping it
                // behaves like the base action.
                mAdapter.addItem(0, new AccionMenu(nombre, accion.getIcono(), accion.getActividad(), accion.isRestringida()));
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        AccionMenu accion = mAdapter.getItem(position);
        // The restriction is checked first. After identifying, the user has to tap again, because
        // this branch does not resume the chosen action.
        if (accion.isRestringida() && !currentUser.isAutenticadoFuerte()) {
            startActivity(new Intent(this, MenuIdentificacionActivity.class));
        } else if (accion.getActividad() == TestCovid19Activity.class) {
            abrirCuestionario();
        } else {
            startActivity(new Intent(this, accion.getActividad()));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // A long press has no action of its own here.
        return true;
    }

    /**
     * The questionnaire screen is built from the questions the service sends.
     */
    private void abrirCuestionario() {
        LeerCuestionarioRequest request = new LeerCuestionarioRequest(currentUser, respuesta -> {
            // Only resultado "0" with a non-null question list opens the screen. A null answer,
            // another code or a missing list all show the same toast as a network error.
            if (respuesta != null && "0".equals(respuesta.getResultado()) && respuesta.getPreguntas() != null) {
                // The questions are passed as a String array extra converted from the list.
                startActivity(new Intent(this, TestCovid19Activity.class).putExtra(TestCovid19Activity.EXTRA_PREGUNTAS,
                        respuesta.getPreguntas().toArray(new String[0])));
            } else {
                CustomToast.showToast(this, R.string.mensaje_error_enviar_test_covid, CustomToast.LENGTH_5000_MS);
            }
        }, error -> CustomToast.showToast(this, R.string.mensaje_error_enviar_test_covid, CustomToast.LENGTH_5000_MS));
        // This method returns at once. The listeners above run when Volley delivers the answer,
        // which by default happens on the main thread.
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Maps a notice type to an index of getAccionesMenu. Medication gives 2 (prescriptions), CCR
     * gives 4 (clinical history), PCR gives 7 (Radar COVID) and COVID vaccine gives 3 (vaccination
     * appointments).
     */
    private AccionMenu getAccionAviso(String tipo) {
        List<AccionMenu> acciones = getAccionesMenu();
        switch (tipo) {
            case ConstantesInternas.TIPO_NOTIFICACION_MEDICACION: return acciones.get(2);
            case ConstantesInternas.TIPO_NOTIFICACION_CCR: return acciones.get(4);
            case ConstantesInternas.TIPO_NOTIFICACION_PCR: return acciones.get(7);
            case ConstantesInternas.TIPO_NOTIFICACION_VACUNA_COVID: return acciones.get(3);
            // Any other type falls back to appointments. Two such types therefore produce the same
            // label, and existsItem keeps only one item.
            default: return acciones.get(0);
        }
    }

    /**
     * The order here is the order on screen, and getAccionAviso indexes into it.
     */
    private List<AccionMenu> getAccionesMenu() {
        // Builds nine entries, indexes 0 to 8. Only the clinical history entry passes the extra
        // true flag, and adding or reordering entries shifts what getAccionAviso returns.
        List<AccionMenu> acciones = new ArrayList<>();
        acciones.add(new AccionMenu(getString(R.string.titulo_sus_citas), R.drawable.ic_calendar_clock, ListaCitasActivity.class));
        acciones.add(new AccionMenu(getString(R.string.titulo_lista_espera), R.drawable.ic_surgeon_white, ListaEsperaActivity.class));
        acciones.add(new AccionMenu(getString(R.string.titulo_prescripciones), R.drawable.ic_pill_white_90dp_blue, ListaPrescripcionesActivity.class));
        acciones.add(new AccionMenu(getString(R.string.titulo_citas_vacunacion), R.drawable.ic_needle_white_90dp, ListaCitasVacunasActivity.class));
        acciones.add(new AccionMenu(getString(R.string.titulo_historia_clinica), R.drawable.ic_folder_open_outline_white_90dp, MenuHistoriaClinicaActivity.class, true));
        acciones.add(new AccionMenu(getString(R.string.titulo_test_covid), R.drawable.ic_clipboard_check_outline_white_90dp, TestCovid19Activity.class));
        acciones.add(new AccionMenu(getString(R.string.titulo_autotest_covid), R.drawable.ic_test_tube_white_90dp, AutotestCovidActivity.class));
        acciones.add(new AccionMenu(getString(R.string.titulo_radar_covid), R.drawable.ic_radio_white_90dp, RadarCovidActivity.class));
        acciones.add(new AccionMenu(getString(R.string.titulo_modificar_pin), R.drawable.ic_person, ModificacionPinActivity.class));
        return acciones;
    }
}
