/*
 * Lets the signed-in user change their PIN by validating a form locally and then queuing an update
 * request on the shared Volley queue. The server's answer decides whether the stored credentials
 * are replaced and the screen closes. The menu action, the floating button and Go or Enter on the
 * confirmation field all lead to modificarPin. The activity listens to its own task: onTaskStarted
 * opens a progress dialog kept in a field, and onTaskFinished or onDestroy dismisses it.
 * currentUser is read once in onCreate and used by the checkbox, the request and the credential
 * update.
 */
package es.elbelix.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.Utils;
import com.privitor.android.util.Validations;

import es.elbelix.android.AppHelper;
import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.fragment.MessageFragment;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.ActualizarPinRequest;

public class ModificacionPinActivity extends AppCompatActivity
		implements AsyncTaskListener<Void> {

	private TextInputLayout mLayoutPinActual;
	private TextInputLayout mLayoutPinNuevo;
	private TextInputLayout mLayoutConfirmarPin;
	private CheckBox mCheckRecordarPin;

	/**
	 * Set in onCreate before setupCheckBox runs, because that method reads it without a null
	 * check.
	 */
	private Usuario currentUser;

	/**
	 * Set by onTaskStarted and dismissed, if present, by onTaskFinished and onDestroy; each new
	 * task replaces the reference.
	 */
	private ProgressDialog progressDialog;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modificacion_pin, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the change and help entries are handled here; any other id, such as the toolbar's
		// home button, goes to the superclass.
		int id = item.getItemId();
		switch (id) {
			case R.id.action_change :
				modificarPin();
				return true;
			case R.id.action_help :
				mostrarAyuda();
				return true;
			default :
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The Up arrow just closes this activity, so the screen below it in the back stack shows
		// again.
		finish();
		return true;
	}

	@Override
	public void onTaskStarted() {
		this.progressDialog = createProgressDialog();
	}

	@Override
	public void onTaskFinished(Void params) {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modificacion_pin);
		// Must come before setupCheckBox, which reads the remembered-PIN flag from this user.
		currentUser = AppHelper.getInstance(this).getCurrentUser();
		setupToolbar();
		setupFab();
		setupFields();
		setupCheckBox();
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);
		CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
		collapsingToolbar.setTitle(getString(R.string.titulo_modificar_pin));
	}

	private void setupFab() {
		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(view -> modificarPin());
	}

	private void setupFields() {
		mLayoutPinActual = findViewById(R.id.layoutPinActual);
		mLayoutPinNuevo = findViewById(R.id.layoutPinNuevo);
		mLayoutConfirmarPin = findViewById(R.id.layoutConfirmarPin);

		TextView tvConfirmation = findViewById(R.id.confirmarPin);
		// Handles the soft keyboard's Go action; returning true consumes it so no further handling
		// occurs.
		tvConfirmation.setOnEditorActionListener((v, id, keyEvent) -> {
			if (id == EditorInfo.IME_ACTION_GO) {
				modificarPin();
				return true;
			}
			return false;
		});
		tvConfirmation.setOnKeyListener((v, keyCode, event) -> {
			// Only ACTION_DOWN is matched, so one Enter press submits once instead of on both key
			// down and key up.
			if ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_ENTER))) {
				modificarPin();
				return true;
			}
			return false;
		});
	}

	private void setupCheckBox() {
		mCheckRecordarPin = findViewById(R.id.remember_pin);
		//noinspection ConstantConditions
		mCheckRecordarPin.setChecked(currentUser.isRecordarPin());
	}

	private ProgressDialog createProgressDialog() {
		// show both creates and displays the dialog, with an empty title and a wait message.
		return ProgressDialog.show(this, "",
				getResources().getString(R.string.titulo_espere));
	}

	private void modificarPin() {
		// The keyboard is hidden whether or not validation then passes.
		Utils.hideKeyboard(this);
		if (checkFields()) {
			request();
		}
	}

	private boolean checkFields() {
		//Comprobaciones estructurales de campos obligatorios
		boolean camposFormulario = Validations.checkMandatoryField(mLayoutPinActual, R.string.mensaje_campo_obligatorio);
		// The check runs before the && so both mandatory errors can appear at once, e.g. both
		// fields empty gives two errors, not one.
		camposFormulario = Validations.checkMandatoryField(mLayoutPinNuevo, R.string.mensaje_campo_obligatorio) && camposFormulario;
		//Compruebo que el pin tenga una longitud
		if (camposFormulario) {
			camposFormulario = Validations.checkLength(mLayoutPinNuevo, ConstantesInternas.PIN_MIN_LENGTH, ConstantesInternas.PIN_MAX_LENGTH, R.string.mensaje_campo_pin_longitud);
			if (camposFormulario) {
				//Comprobación del PIN
				camposFormulario = Validations.checkEquals(mLayoutPinNuevo, mLayoutConfirmarPin, R.string.mensaje_campo_pin_confirmacion);
			}
		}
		return camposFormulario;
	}

	private void request() {
		// comprobacion exitosa
		String currentPin = mLayoutPinActual.getEditText().getText().toString();
		String newPin = mLayoutPinNuevo.getEditText().getText().toString();
		boolean recordar = mCheckRecordarPin.isChecked();

		onTaskStarted();
		// The success listener reads the result code: "0" means updated and "-2" means the current
		// PIN was wrong.
		ActualizarPinRequest request = new ActualizarPinRequest(currentPin, newPin, currentUser, usuarioBean -> {
			onTaskFinished(null);
			// A missing body or result code is reported like any unknown code, with the generic
			// error toast.
			if (usuarioBean != null && usuarioBean.getResultado() != null) {
				switch (usuarioBean.getResultado()) {
					case "0":
						// Stores the new PIN with the checkbox state captured at submission time.
						setCurrentPin(newPin, recordar);
						CustomToast.showToast(this, R.string.mensaje_ok_actualizacion_pin, CustomToast.LENGTH_5000_MS);
						//retrocedemos a la pantalla anterior
						finish();
						break;
					case "-2":
						// PIN actual incorrecto
						mLayoutPinActual.requestFocus();
						mLayoutPinActual.setError(getString(R.string.mensaje_error_pin));
						CustomToast.showToast(this, R.string.mensaje_error_pin, CustomToast.LENGTH_5000_MS);
						break;
					default:
						CustomToast.showToast(this, R.string.mensaje_error_actualizacion_pin, CustomToast.LENGTH_5000_MS);
						break;
				}
			} else {
				CustomToast.showToast(this, R.string.mensaje_error_actualizacion_pin, CustomToast.LENGTH_5000_MS);
			}
		}, error -> {
			onTaskFinished(null);
			CustomToast.showToast(this, R.string.mensaje_error_actualizacion_pin, CustomToast.LENGTH_5000_MS);
		});
		// The call returns at once; the listeners above run later, when the queue delivers a
		// response.
		VolleyManager.getInstance(this).addToRequestQueue(request);

	}

	private void setCurrentPin(String pin, boolean recordar) {
		// Replaces the stored credentials of currentUser, passing whether the PIN should be
		// remembered.
		Usuario.setCurrentCredentials(this, currentUser, pin, recordar);
	}

	private void mostrarAyuda() {
		// Shows a help dialog built from the screen title and a PIN advice message, under a fixed
		// fragment tag.
		MessageFragment.newInstance(
				getString(R.string.titulo_modificar_pin),
				getString(R.string.mensaje_consejo_cambio_pin))
				.show(getSupportFragmentManager(), "messageFragmentTag");
	}
}
