/*
 * Hosts the appointment detail fragment for the appointment passed in the cita_seleccionada extra,
 * and handles video-call access and the return to the parent screen. When the fragment reports a
 * deleted appointment, navigateUp brings the parent back with an ACTION_SYNC intent carrying the
 * deleted id and the modified appointment.
 */
package es.elbelix.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import com.privitor.android.util.OnFragmentInteractionListener;
import com.privitor.android.util.Utils;

import es.elbelix.android.R;
import es.elbelix.android.fragment.DetalleCitaFragment;
import es.elbelix.android.model.DetalleCita;

public class DetalleCitaActivity extends AppCompatActivity implements OnFragmentInteractionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle);
		setupToolbar();

		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			Bundle arguments = getIntent().getExtras();
			DetalleCita item = null;
			if (arguments != null) {
				item = (DetalleCita) arguments.getSerializable("cita_seleccionada");
			}
			Fragment fragment = DetalleCitaFragment.newInstance(item);
	        getSupportFragmentManager().beginTransaction().add(R.id.fragment_detalle_container, fragment).commit();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	public void onFragmentInteraction(String idCitaEliminada, String citaModificada) {
		navigateUp(idCitaEliminada, citaModificada);
	}

	public void goToCall(View v) {

		// The appointment is read from the launching intent again rather than from the fragment.
		Bundle arguments = getIntent().getExtras();
		DetalleCita item = null;
		if (arguments != null) {
			item = (DetalleCita) arguments.getSerializable("cita_seleccionada");
		}

		if (item != null) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// An available call opens the video link in a browser; otherwise a dialog says the
			// call is already past or not yet open, and its button only closes the dialog.
			if (item.getIsAvailable()) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getVClink()));
				startActivity(browserIntent);
			} else {

				if (item.isPasada()) {
					// The elapsed time is rendered at minute resolution and
					// lower-cased to fit inside the message.
					String tiempoDiffs = Utils.getRelativeTimeSpanString(item.getFecha(), DateUtils.MINUTE_IN_MILLIS);
					builder.setMessage(getString(R.string.mensaje_cita_ya_pasada_corto, tiempoDiffs.toLowerCase()));
					builder.setPositiveButton("Continuar", (dialog, which) -> {

					});

				} else {
					String mensaje = "La video consulta se activará media hora antes de la hora de su cita";
					builder.setMessage(mensaje);
					builder.setPositiveButton("Continuar", (dialog, which) -> {

					});

				}
				builder.create().show();
			}

		}
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses the parent instance if it is already in the back stack,
	 * which then receives this intent through onNewIntent instead of being recreated.
	 */
	private void navigateUp(String idCitaEliminada, String citaModificada) {
		Intent upIntent = NavUtils.getParentActivityIntent(this);
		upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Without a deleted id the parent gets a plain intent with nothing to sync; the modified
		// appointment is only sent alongside a deletion.
		if (idCitaEliminada != null) {
			upIntent.setAction(Intent.ACTION_SYNC);
			upIntent.putExtra("id_cita_eliminada", idCitaEliminada);
			upIntent.putExtra("cita_modificada", citaModificada);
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
