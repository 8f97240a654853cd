/*
 * Hosts the detail fragment for the item passed in the leq_seleccionada extra and returns to the
 * parent screen through navigateUp on back, toolbar up and fragment callbacks. Only the fragment
 * callback carries an id, which the parent receives as an ACTION_SYNC intent with id_leq_anulada.
 */
package es.elbelix.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import com.privitor.android.util.OnFragmentInteractionListener;

import es.elbelix.android.R;
import es.elbelix.android.fragment.DetalleLeqFragment;
import es.elbelix.android.model.DetalleLeq;

public class DetalleLeqActivity extends AppCompatActivity implements OnFragmentInteractionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle);
		setupToolbar();

		// Added only on first creation, since a recreated activity gets its fragment back from the
		// fragment manager.
		if (savedInstanceState == null) {
			Bundle arguments = getIntent().getExtras();
			DetalleLeq item = null;
			if (arguments != null) {
				item = (DetalleLeq) arguments.getSerializable("leq_seleccionada");
			}
			Fragment fragment = DetalleLeqFragment.newInstance(item);
	        getSupportFragmentManager().beginTransaction().add(R.id.fragment_detalle_container, fragment).commit();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		navigateUp(null);
		return true;
	}

	@Override
	public void onBackPressed() {
		navigateUp(null);
	}

	@Override
	public void onFragmentInteraction(String idLeqAnulada, String citaModificada) {
		navigateUp(idLeqAnulada);
	}

	private void navigateUp(String idLeqAnulada) {
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// A null id, as from back and toolbar up, sends a plain intent with no action for the
		// parent to sync.
		if (idLeqAnulada != null) {
			upIntent.setAction(Intent.ACTION_SYNC);
			upIntent.putExtra("id_leq_anulada", idLeqAnulada);
		}

		NavUtils.navigateUpTo(this, upIntent);
	}

	private void setupToolbar() {
	    Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);
	}
}
