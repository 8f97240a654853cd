/*
 * Loads the user's primary-care record over Volley and passes it to the HistoriaPrimariaFragment
 * in the layout, where the bottom navigation filters it by event type. onCreate fetches once, and
 * onFragmentInteraction fetches again whenever the fragment asks. A successful reply reaches the
 * fragment before the wait dialog closes; an MFE status error sends the user back to
 * MenuAccionesActivity and closes this screen; any other outcome shows a toast and puts the
 * fragment into its error state. Every call to the fragment goes through getFragment, so each one
 * is skipped when no fragment is attached.
 */
package es.elbelix.android.activity.hce;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.ClaveUtils;
import com.privitor.android.util.CustomToast;
import com.privitor.citaprevia.restws.client.beans.CarpetaSaludBean;
import com.privitor.citaprevia.restws.client.beans.EventoHCBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.activity.MenuAccionesActivity;
import es.elbelix.android.fragment.HistoriaPrimariaFragment;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.HistoriaPrimariaRequest;

import java.util.List;

/**
 * Actividad para el acceso a la historia primaria
 */
public class HistoriaPrimariaActivity extends AppCompatActivity implements HistoriaPrimariaFragment.OnFragmentInteractionListener, AsyncTaskListener<Void> {
    
    private Usuario currentUser;

    /**
     * Diálogo mostrado mientras se realiza la acción solicitada a través
     * de la tarea asíncrona
     */
    private ProgressDialog progressDialog;

    private BottomNavigationView mBottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historia_primaria);

        currentUser = AppHelper.getInstance(this).getCurrentUser();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupBottomNavigation();

        // Actualizamos la historia primaria
        obtenerHistoriaPrimaria();

    }

    @Override
    public void onBackPressed() {
        // From any other tab, back first returns to open diagnoses; setSelectedItemId fires the
        // selection listener, so the fragment is refiltered just as if the tab were tapped. Only
        // from that tab does back leave the screen.
        if (mBottomNav.getSelectedItemId() != R.id.bottom_nav_diag_abiertos) {
            mBottomNav.setSelectedItemId(R.id.bottom_nav_diag_abiertos);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onTaskStarted() {
        // Each fetch creates a new dialog; onTaskFinished and onDestroy dismiss only the newest
        // one.
        progressDialog = createProgressDialog();
    }

    @Override
    public void onTaskFinished(Void voids) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A request still pending answers after the window is gone: its dialog goes with it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The fragment calls this to ask for a reload; it repeats the whole fetch, wait dialog
     * included.
     */
    @Override
    public void onFragmentInteraction() {
        // Actualizamos la historia primaria
        obtenerHistoriaPrimaria();
    }

    private void setupBottomNavigation() {
        mBottomNav = findViewById(R.id.bottom_nav);
        mBottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Each tab passes its own event type code to the fragment; returning true marks
                // the tab as selected, while an unknown id returns false and leaves the selection
                // as it was.
                switch (menuItem.getItemId()) {
                    case R.id.bottom_nav_diag_abiertos:
                        actualizarTipoEvento("EV_DIAG_ABI");
                        return true;
                    case R.id.bottom_nav_diag_cerrados:
                        actualizarTipoEvento("EV_DIAG_CER");
                        return true;
                    case R.id.bottom_nav_alergias:
                        actualizarTipoEvento("EV_ALERG");
                        return true;
                    case R.id.bottom_nav_vacunas:
                        actualizarTipoEvento("EV_VACUN");
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void obtenerHistoriaPrimaria() {
        onTaskStarted();

        HistoriaPrimariaRequest historiaPrimariaRequest = new HistoriaPrimariaRequest(currentUser,
                /*Listener*/new Response.Listener<CarpetaSaludBean>() {
            @Override
            public void onResponse(CarpetaSaludBean respuesta) {
                // Success here needs an exact, case-sensitive "0"; the fragment is filled before
                // the dialog is dismissed.
                if (respuesta != null && "0".equals(respuesta.getResultado())) {
                    actualizarHistoriaPrimaria(respuesta.getHistoriaClinica());
                    onTaskFinished(null);
                } else if (respuesta != null && ClaveUtils.isMfeStatusError(respuesta.getResultado())) {
                    onTaskFinished(null);
                    logoutMfe();
                } else {
                    // A null bean or any other code is handled like a network failure: a toast
                    // plus the fragment's error state.
                    onTaskFinished(null);
                    CustomToast.showToast(HistoriaPrimariaActivity.this, R.string.mensaje_error_historia_primaria, CustomToast.LENGTH_5000_MS);
                    mostrarError();
                }
            }
        },/*Error listener*/new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onTaskFinished(null);
                CustomToast.showToast(HistoriaPrimariaActivity.this, R.string.mensaje_error_historia_primaria, CustomToast.LENGTH_5000_MS);
                mostrarError();
            }
        });

        // Add the request to the RequestQueue.
        VolleyManager.getInstance(HistoriaPrimariaActivity.this).addToRequestQueue(historiaPrimariaRequest);

    }

    private void actualizarHistoriaPrimaria(List<EventoHCBean> eventos) {
        // This and the next two helpers forward to the fragment and do nothing when getFragment
        // returns null.
        HistoriaPrimariaFragment fragment = getFragment();
        if (fragment != null) {
            fragment.actualizarHistoriaPrimaria(eventos);
        }
    }

    private void actualizarTipoEvento(String tipoEvento) {
        HistoriaPrimariaFragment fragment = getFragment();
        if (fragment != null) {
            fragment.actualizarTipoEvento(tipoEvento);
        }
    }

    private void mostrarError() {
        HistoriaPrimariaFragment fragment = getFragment();
        if (fragment != null) {
            fragment.mostrarError();
        }
    }

    private HistoriaPrimariaFragment getFragment() {
        // The cast assumes the R.id.fragment container holds a HistoriaPrimariaFragment; any other
        // fragment there would throw ClassCastException.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment != null) {
            return (HistoriaPrimariaFragment) fragment;
        } else {
            return null;
        }
    }

    private ProgressDialog createProgressDialog() {
        // Not cancellable by the user; it stays up until onTaskFinished or onDestroy dismisses it.
        return ProgressDialog.show(this, "", getString(R.string.titulo_espere));
    }

    /**
     * Cierra la aplicación en el caso de estar ejecutándose en modo MFE
     */
    private void logoutMfe() {
        Intent intent = new Intent(this, MenuAccionesActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MenuAccionesActivity in the task, removes
        // the screens above it and delivers this intent to it, carrying ACTION_DELETE as its
        // action.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_DELETE);
        startActivity(intent);
        // Also closes this screen in case CLEAR_TOP has not already removed it.
        finish();
    }
}
