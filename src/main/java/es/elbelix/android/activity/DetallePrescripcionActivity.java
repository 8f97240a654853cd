/*
 * Shows one prescription's details: on first creation it reads the serialized DetallePrescripcion
 * passed under "prescripcion_seleccionada" and hands it to a DetallePrescripcionFragment placed in
 * the detail container. Both the toolbar's home button and the back key leave through the parent
 * activity declared for this one, reusing an existing instance of it rather than stacking a new
 * one.
 */
package es.elbelix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import es.elbelix.android.R;
import es.elbelix.android.fragment.DetallePrescripcionFragment;
import es.elbelix.android.model.DetallePrescripcion;

public class DetallePrescripcionActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detalle);

        setupToolbar();
        setupFab();

        // Only on first creation: after a recreation the fragment manager restores the fragment
        // already added, so adding another would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            DetallePrescripcion prescripcion = null;
            // With no extras the fragment is still created, receiving null.
            if (args != null) {
                prescripcion = (DetallePrescripcion) args.getSerializable("prescripcion_seleccionada");
            }

            DetallePrescripcionFragment fragment = DetallePrescripcionFragment.newInstance(prescripcion);

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_detalle_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        navigateUp();
    }

    private void navigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // CLEAR_TOP with SINGLE_TOP brings back the parent already on the stack and drops the
        // activities above it.
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NavUtils.navigateUpTo(this, upIntent);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);
    }

    private void setupFab() {
        View fabButton = findViewById(R.id.fab);
        // The detail layout carries a floating button; here it is removed from both view and
        // layout.
        fabButton.setVisibility(View.GONE);
    }
}
