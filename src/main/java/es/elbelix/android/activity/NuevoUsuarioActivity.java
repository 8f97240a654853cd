/*
 * Hosts the new-user form fragment and routes every way of leaving through one up-navigation. When
 * the fragment reports a created user, the parent receives ACTION_SYNC and the new id in the
 * "id_usuario_insertado" extra. getIsAcceptedUser checks whether a given code has accepted the
 * personal-data terms, and opens the consent screen when it has not.
 */
package es.elbelix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.privitor.android.util.OnFragmentInteractionListener;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.fragment.NuevoUsuarioFragment;
import es.elbelix.android.rest.IsAceptacionUserUDPRequest;

public class NuevoUsuarioActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    /**
     * Last code passed to getIsAcceptedUser; the response callback reads it from here rather than
     * from the method argument.
     */
    String cia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuevo_usuario);

        setupToolbar();

        // The fragment is added only on first creation, because after a recreation the fragment
        // manager restores the one added earlier.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            NuevoUsuarioFragment nuevoUsuarioFragment = new NuevoUsuarioFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_nuevo_usuario, nuevoUsuarioFragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        navigateUp(null);
        return true;
    }

    @Override
    public void onBackPressed() {
        // call up button onclick listener
        onSupportNavigateUp();
    }

    @Override
    public void onFragmentInteraction(String insertedUserId, String user) {
        navigateUp(insertedUserId);
    }

    private void navigateUp(String insertedUserId) {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The sync action and the id extra are set only when a user was created; plain back or up
        // sends neither.
        if (insertedUserId != null) {
            upIntent.setAction(Intent.ACTION_SYNC);
            upIntent.putExtra("id_usuario_insertado", insertedUserId);
        }

        NavUtils.navigateUpTo(this, upIntent);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getString(R.string.titulo_nuevo_usuario));
    }

    public void getIsAcceptedUser(String cia) {
        this.cia = cia;
        IsAceptacionUserUDPRequest request = new IsAceptacionUserUDPRequest(cia,
            response -> {
                if ((response != null) && (response.getResultado() != null)) {
                    // Boolean.parseBoolean gives true only for "true", ignoring case, so any other
                    // non-null result opens the consent screen.
                    if (Boolean.parseBoolean(response.getResultado()) == false) {
                        loadConsentimientoInformado(this.cia);
                    } else if (Boolean.parseBoolean(response.getResultado()) == true) {
                        // Politica ya aceptada: no hay nada que hacer
                    }
                }
            },
            error -> {
                // A failed query is only logged, and the user stays on this screen.
                Log.e("--->", "Error al consultar la política de privacidad - " + error);
            });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void loadConsentimientoInformado(String cia) {
        // The consent screen receives the action code, the same code, and a local asset page to
        // display.
        Intent intent = new Intent(this, ConsentimientosActivity.class)
                                        .putExtra("ACTION", ConstantesInternas.CODIGO_ACEPTACION_USER_UDP)
                                        .putExtra("CIA", cia)
                                        .putExtra("URL", "file:///android_asset/html/UsoDatosPersonales.html");
        startActivity(intent);
    }
}
