/*
 * Collects a new user's identifier, birth date and document number, checks them locally and
 * registers the user through a web service before storing it in the local database. The IME Go
 * action, the Enter key, the menu save item and the activity's floating button all lead to
 * insertarUsuario. That method validates the fields, rejects identifiers already stored, fetches a
 * Firebase messaging token and then queues a Volley request whose callbacks close the progress
 * dialog, show toasts, insert the user and notify the host. onTaskStarted, onTaskFinished and
 * isTaskRunning drive the progress dialog, and because the instance is retained, onActivityCreated
 * reopens the dialog while a request is still pending.
 */
package es.elbelix.android.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.DatePickerDialogAntiguo;
import com.privitor.android.util.OnFragmentInteractionListener;
import com.privitor.android.util.Utils;
import com.privitor.android.util.Validations;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.activity.NuevoUsuarioActivity;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.TokenNotificacionesRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Un fragmento para introducir los datos nuevo usuario
 */
public class NuevoUsuarioFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener, AsyncTaskListener<Boolean> {

	public static final String EXTRA_ID_USUARIO_INSERTADO = "id_usuario_insertado";

	/**
	 * These wrappers receive the error messages set by Validations.checkMandatoryField, and the
	 * text views below are the fields inside them.
	 */
	private TextInputLayout layoutCia;
	private TextInputLayout layoutFechaNacimiento;
	private TextInputLayout layoutNumDocumento;

	private String cia;
	private TextView tCia;
	private TextView tFechaNacimiento;
	private TextView tNumDocumento;

	private OnFragmentInteractionListener mListener;
	private ProgressDialog progressDialog;
	/**
	 * Message resource shown by the error dialog in onTaskFinished when that method receives
	 * false.
	 */
	private int errorMessageId = -1;
	/**
	 * Kept across configuration changes because the instance is retained, so onActivityCreated can
	 * tell that a request started before recreation is still pending.
	 */
	private boolean isTaskRunning = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Retaining the instance keeps isTaskRunning and the object the pending network callbacks
        // point to alive across rotation.
        setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View appInfoView = inflater.inflate(R.layout.fragment_nuevo_usuario, container, false);
		// Without this, onCreateOptionsMenu is not called and the save and help items do not
		// appear.
		setHasOptionsMenu(true);
		layoutCia = appInfoView.findViewById(R.id.layoutCiaUsuario);
		tCia = appInfoView.findViewById(R.id.ciaUsuario);

		layoutFechaNacimiento = appInfoView.findViewById(R.id.layoutFechaNacimientoUsuario);
		tFechaNacimiento = appInfoView.findViewById(R.id.fechaNacimientoUsuario);
		// The date is chosen only through the picker, which opens on a click or when the field
		// gains focus.
		tFechaNacimiento.setOnClickListener(this);
		tFechaNacimiento.setOnKeyListener(null);
		tFechaNacimiento.setOnFocusChangeListener(this);

		layoutNumDocumento = appInfoView.findViewById(R.id.layoutNumDocumentoUsuario);
		tNumDocumento = appInfoView.findViewById(R.id.numDocumentoUsuario);
		tNumDocumento.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Go action submits the form; other actions return false so default
				// handling continues.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					insertarUsuario();
					handled = true;
				}
				return handled;
			}
		});
		tNumDocumento.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The event can be null for editor-sourced calls; only a physical Enter key-down
				// submits, so the matching key-up does not submit a second time.
				if (event != null) {
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
						insertarUsuario();
						return true;
					}
				}
				return false;
			}
		});

		// The save button belongs to the host activity's layout, so the activity view must already
		// exist when this view is created.
		FloatingActionButton fabSave = getActivity().findViewById(R.id.fab);
		fabSave.setOnClickListener(v -> insertarUsuario());
		return appInfoView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The old dialog was dismissed in onDetach, so a new one is shown for the request that is
		// still pending.
		if (isTaskRunning) {
			progressDialog = createProgressDialog();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.nuevo_usuario, menu);
        super.onCreateOptionsMenu(menu, inflater);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on menu entries
        switch (item.getItemId()) {
			case R.id.action_save:
				//Ejecutar la inserción del usuario
				insertarUsuario();
				return true;
            case R.id.action_help:
                // Mostrar ayuda
                mostrarAyuda();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	@Override
	public void onTaskStarted() {
		isTaskRunning = true;
		progressDialog = createProgressDialog();
	}

	@Override
	public void onTaskFinished(Boolean result) {
		//Ocultar la barra de progreso
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		isTaskRunning = false;
		//Mostrar error si el parámetro es false
		if (!result.booleanValue()) {
			//Dialogo de error
			AlertDialog.Builder error = new AlertDialog.Builder(getActivity());
			error.setTitle(android.R.string.dialog_alert_title);
			error.setMessage(errorMessageId);
			error.setPositiveButton(android.R.string.yes, null);
			error.show();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host does not implement OnFragmentInteractionListener.
		mListener = (OnFragmentInteractionListener) context;
	}

	@Override
	public void onDetach() {
		// Dismissing here keeps the dialog from outliving its activity window, while isTaskRunning
		// is kept so the dialog can be restored later.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			// A click covers taps on a field that already has focus; the focus listener covers the
			// first entry into the field.
			case R.id.fechaNacimientoUsuario:
				establecerFecha();
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		switch (id) {
			case R.id.fechaNacimientoUsuario:
				if (hasFocus) {
					establecerFecha();
				}
				break;
		}
	}

	private void establecerFecha() {
		DatePickerDialogAntiguo.OnDateSetListener onDateSetListener = new DatePickerDialogAntiguo.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Starts from today and overwrites only the date fields, since the output format
				// carries no time. For example, year 1990, monthOfYear 0 and day 5 give
				// "05/01/1990", because Calendar months are zero-based like the picker's.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				tFechaNacimiento.setText(sdf.format(calendar.getTime()));
				tNumDocumento.requestFocus();
			}
		};

		DatePickerDialogAntiguo datePickerDialog = new DatePickerDialogAntiguo(getActivity(), onDateSetListener, getString(R.string.field_fecha));
		// The field's current text is passed to the picker.
		datePickerDialog.setCurrDate(tFechaNacimiento.getText());
		datePickerDialog.show();
	}

	/**
	 * Insertar el nuevo usuario en la base de datos
	 */
	private void insertarUsuario() {
		Utils.hideKeyboard(getActivity());
		// The identifier is upper-cased and trimmed before both the duplicate check and storage,
		// so " ab1 " and "AB1" count as the same user.
		String cia = tCia.getText().toString().toUpperCase().trim();
		//Comprobar los campos
		if (!checkFields()){
			return;
		}
		// existsUser has already shown a toast when this returns true.
		if(existsUser(cia)){
			return;
		}
		//Crear nuevo usuario con los datos del formulario
		final Usuario nuevoUsuario = new Usuario();
		nuevoUsuario.setCia(cia);
		nuevoUsuario.setFnac(tFechaNacimiento.getText().toString());
		nuevoUsuario.setNif(tNumDocumento.getText().toString().toUpperCase().trim());

		// The dialog is opened before the token request so that it covers both asynchronous steps.
		onTaskStarted();
		//Crear token y llamar al WS
		final List<String> cias = new ArrayList<>();
		final List notificacionesActivas = AppHelper.getInstance(getActivity()).getActiveNotifications();
		// Stored identifiers are sent only when notifications are active; otherwise cias stays
		// empty. Null entries are skipped.
		if (!notificacionesActivas.isEmpty()) {
			//Recuperar los usuarios ya almacenados si hay notificaciones para la mejora activas
			final List<Usuario> usuariosNotas = Usuario.findAll(getActivity());
			if (usuariosNotas != null && !usuariosNotas.isEmpty()) {
				for (Usuario u : usuariosNotas) {
					if (u != null) {
						cias.add(u.getCia());
					}
				}
			}
		}
		// The web service request is built only inside this callback, once the token is available.
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (!task.isSuccessful()) {
							// Handle unsuccessful token retrieval
							return;
						}
						// Get the token
						final String token = task.getResult();
						TokenNotificacionesRequest request = new TokenNotificacionesRequest(
								cias,
								nuevoUsuario,
								token,
								notificacionesActivas,
								new Response.Listener<RespuestaBean>() {

									@Override
									public void onResponse(RespuestaBean bean) {
										// A result of "0" means success. A null bean, an empty
										// result or any other value finishes the task and shows a
										// toast: "-2" picks the token storage error, and every
										// other value picks the user-not-found message.
										if (bean == null || TextUtils.isEmpty(bean.getResultado())
												|| !bean.getResultado().equals("0")) {
											onTaskFinished(Boolean.TRUE);
                                            if (bean == null || TextUtils.isEmpty(bean.getResultado())
                                                    || !bean.getResultado().equals("-2")) {
                                                // Mostrar mensaje si el usuario no existe o no puede
                                                // ser accedido
                                                CustomToast.showToast(getActivity(), R.string.mensaje_usuario_no_existe, CustomToast.LENGTH_5000_MS);
                                            }else{
                                                // Mostrar mensaje de error al almacenar el token
                                                CustomToast.showToast(getActivity(), R.string.mensaje_error_notificaciones_med_insert_token_nulo, CustomToast.LENGTH_5000_MS);
                                            }
											return;
										}
										UsuarioBean usuario = bean.getUsuario();
										// From here on, the identifier returned by the service is
										// used instead of the typed one.
										String idUsuario = usuario.getCia();
										if (idUsuario == null) {
											onTaskFinished(Boolean.TRUE);
											// Mostrar mensaje si el usuario no existe
											CustomToast.showToast(getActivity(), R.string.mensaje_usuario_no_existe, CustomToast.LENGTH_5000_MS);
											return;
										}

										// The dialog is closed before the local insert and the
										// host notifications.
										onTaskFinished(Boolean.TRUE);
										// Insertar usuario
										if(!existsUser(idUsuario)){
											// The new row id goes to the host as a string, with
											// null as the second argument.
											long idUsuarioInserted = Usuario.insert(getActivity(), usuario);
											// notificar el id del usuario insertado
											mListener.onFragmentInteraction(String.valueOf(idUsuarioInserted), null);
										}

										//Comprobar si el usuario con el que se inicia sesión esta aceptado en el expediente compartido
										((NuevoUsuarioActivity)getActivity()).getIsAcceptedUser(idUsuario);
									}
                                },// The final parameter overrides the method onErrorResponse() and passes VolleyError
                                // as a parameter
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Finalizar la tarea asincrona
                                        onTaskFinished(Boolean.TRUE);
                                        // Mostrar mensaje
                                        CustomToast.showToast(getActivity(), R.string.mensaje_error_obtener_usuario, CustomToast.LENGTH_5000_MS);
                                    }
                                });
                        // Access the RequestQueue through your singleton class.
                        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
                    }
                });
    }

    /*
        If cia is in the database, not register.
         */
    private boolean existsUser(String user){
        // A toast is shown here when the user exists, so callers only need to return.
        boolean exists = Usuario.existsUser(getActivity(),user);
        if(exists){
            CustomToast.showToast(getActivity(), R.string.mensaje_existe_usuario, CustomToast.LENGTH_5000_MS);
        }
        return exists;
    }

	/**
	 * Comprobar la validez de los campos del formulario
	 *
	 * @return <b>true</b> si son válidos, <b>false</b> en otro caso
	 */
	private boolean checkFields() {
		// All checks run without short-circuiting, so every invalid field shows its error at the
		// same time.
		boolean isValid = Validations.checkMandatoryField(layoutCia, R.string.mensaje_campo_obligatorio);
		boolean fechaNacimiento = Validations.checkMandatoryField(layoutFechaNacimiento, R.string.mensaje_campo_obligatorio);
		boolean numDocumento = true;
		if (fechaNacimiento) {
			// El documento solo es obligatorio para mayores de 14 años
			if (getAge(layoutFechaNacimiento.getEditText().getText().toString()) > 14) {
				numDocumento = Validations.checkMandatoryField(layoutNumDocumento, R.string.mensaje_campo_obligatorio_mayor_14);
			}
		}

		return isValid && fechaNacimiento && numDocumento;
	}

	/**
	 * Returns the user's age in whole years, or -1 when the text does not match dd/MM/yyyy.
	 */
	private int getAge(String dateString) {
		Calendar calNac = null;
		try {
			calNac = Calendar.getInstance();
			calNac.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(dateString));
		} catch (ParseException e) {
			Log.w("ElbeLix", "Error calculando la edad del usuario");
			return -1;
		}
		Calendar calHoy = Calendar.getInstance();
		// The age starts as the difference in years and drops by one if this year's birthday has
		// not yet come. For example, born on day 20 of month 6 and checked on day 19 of that month
		// 15 years later gives 15, then 14.
		int diff = calHoy.get(Calendar.YEAR) - calNac.get(Calendar.YEAR);
		if ((calHoy.get(Calendar.MONTH) < calNac.get(Calendar.MONTH)) || (calHoy.get(Calendar.MONTH) == calNac.get(Calendar.MONTH)
				&& calHoy.get(Calendar.DAY_OF_MONTH) < calNac.get(Calendar.DAY_OF_MONTH))) {
			diff--;
		}
		return diff;
	}

	/**
	 * Crear el diálogo de progreso
	 *
	 * @return la instancia del diálogo creada
	 */
	private ProgressDialog createProgressDialog() {
		Resources res = getResources();
		// The dialog has an empty title and shows only the checking message.
		return ProgressDialog.show(getActivity(), "",
				res.getString(R.string.mensaje_comprobando_usuario));
	}
	
	/**
	 * Mostrar un fragmento con mensaje de ayuda para entender el funcionamiento del interfaz
	 */
	private void mostrarAyuda() {
		MessageFragment messageFragment = MessageFragment.newInstance(
				getString(R.string.titulo_nuevo_usuario),
				getString(R.string.mensaje_consejo_nuevo_usuario));
		// The help message is shown as a dialog fragment under this tag.
		messageFragment.show(getFragmentManager(), "messageFragmentTag");
	}
}
