package es.elbelix.android.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.DatePickerDialogAntiguo;
import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Utils;
import com.privitor.android.util.Validations;
import com.privitor.citaprevia.restws.client.beans.AgendaCitasBean;
import com.privitor.citaprevia.restws.client.beans.CitaEspBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.activity.DetalleCitaActivity;
import es.elbelix.android.adapter.CitaAEAdapter;
import es.elbelix.android.model.DetalleCita;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.AgendaCitasAERequest;
import es.elbelix.android.rest.AnularCitaBuzonRequest;
import es.elbelix.android.rest.ModificarCitaAERequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListaCitasAEFragment extends Fragment implements
		RecyclerItemClickListener, SwipeRefreshLayout.OnRefreshListener,
		AsyncTaskListener<Boolean> {

	private Usuario currentUser;
	private String pin;
	private boolean recordarPin;
	private RecyclerView mRecyclerView;
	private ProgressDialog progressDialog;
	private View mEmptyView;
	private TextView mEmptyViewText;
	private ImageView mEmptyViewImage;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private CitaAEAdapter mAdapter;
	private ActionMode mActionMode;
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

		// Called when the action mode is destroyed
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			mAdapter.clearSelection();
			mActionMode = null;

			// Enable the swipe to refresh functionality
			mSwipeRefreshLayout.setEnabled(true);
		}

		// Called when the action mode is created; A fixed menu is used
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.action_mode_citas_ae, menu);

			// Disable the swipe to refresh functionality
			mSwipeRefreshLayout.setEnabled(false);

			return true;
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			int id = item.getItemId();
			// While the action mode is open, toggleSelection guarantees a selected index other
			// than -1.
			CitaEspBean citaSeleccionada = mAdapter.getItem(mAdapter
					.getSelectedItemIndex());
			String estado = citaSeleccionada.getEstado();
			// The order of checks matters: past appointments are rejected first, then appointments
			// with no date (mailbox entries), and only then the state checks. A mailbox entry that
			// is still pending allows only delete.
			if (citaSeleccionada.isPasada()) {
				String tiempo = Utils.getRelativeTimeSpanString(
						citaSeleccionada.getFechaCita(),
						DateUtils.MINUTE_IN_MILLIS);
				String mensaje = getString(R.string.mensaje_cita_ya_pasada,
						tiempo.toLowerCase());
				CustomToast.showToast(getActivity(), mensaje,
						CustomToast.LENGTH_5000_MS);
				mode.finish();
				return true;
			} else if (citaSeleccionada.getFechaCita() == null) {
				// Cancelling a mailbox entry sets its local state to "C" (see
				// modificarAnularCita), so a second cancel attempt shows the same
				// pending-cancellation message as state "A".
				if (estado.equalsIgnoreCase("C")) {
					CustomToast.showToast(getActivity(), R.string.mensaje_cita_ae_pdte_anulacion,
							CustomToast.LENGTH_5000_MS);
					mode.finish();
					return true;
				}
				if (id != R.id.action_delete) {
					// Resto de acciones no soportadas para las citas del buzón
					CustomToast.showToast(getActivity(), R.string.mensaje_cita_ae_buzon,
							CustomToast.LENGTH_5000_MS);
					mode.finish();
					return true;
				}
			}
			// "M" and "A" are the local states set after a successful modify or cancel request.
			// They block every action, including share and calendar.
			if (estado.equalsIgnoreCase("M")) {
				CustomToast.showToast(getActivity(), R.string.mensaje_cita_ae_pdte_modificacion,
						CustomToast.LENGTH_5000_MS);
				mode.finish();
				return true;
			} else if (estado.equalsIgnoreCase("A")) {
				CustomToast.showToast(getActivity(), R.string.mensaje_cita_ae_pdte_anulacion,
						CustomToast.LENGTH_5000_MS);
				mode.finish();
				return true;
			} else if (estado.equalsIgnoreCase("W")
					&& (id == R.id.action_edit || id == R.id.action_delete)) {
				// No se permite efectuar modificacion o cancelacion
				CustomToast.showToast(getActivity(), R.string.mensaje_cita_ae_pdte_telefonica,
						CustomToast.LENGTH_5000_MS);
				mode.finish();
				return true;
			}
			if (id == R.id.action_edit) {
				confirmEdition(citaSeleccionada, true);
				mode.finish(); // Action picked, so close the CAB
				return true;
			} else if (id == R.id.action_delete) {
				confirmEdition(citaSeleccionada, false);
				mode.finish(); // Action picked, so close the CAB
				return true;
			} else if (id == R.id.action_share) {
				DetalleCita cita = DetalleCita.create(citaSeleccionada,
						currentUser);
				Utils.shareContent(getActivity(), cita.toString(getActivity()));
				mode.finish(); // Action picked, so close the CAB
				return true;
			} else if (id == R.id.action_calendar) {
				DetalleCita cita = DetalleCita.create(citaSeleccionada,
						currentUser);
				String title = getString(R.string.etiqueta_cita)
						+ " "
						+ cita.getEspecialidad()
						+ " ["
						+ (cita.getNombrePaciente() + "]").toUpperCase();
				String desc = cita.getCentro() + ", "
						+ cita.getDireccionCentro();
				Utils.addEventToCalendar(getActivity(), cita.getFecha(), title,
						desc);
				mode.finish(); // Action picked, so close the CAB
				return true;
			} else {
				// Unknown ids are left to other handlers and keep the action mode open.
				return false;
			}
		}

		// Called each time the action mode is shown
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}
	};
	private boolean isTaskRunning = false;

	public static ListaCitasAEFragment newInstance() {
		return new ListaCitasAEFragment();
	}

	/**
	 * Constructor
	 */
	public ListaCitasAEFragment() {
		super();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields survive configuration changes, so currentUser, pin and isTaskRunning persist
		// across them, but views and the adapter are rebuilt in onActivityCreated.
		setRetainInstance(true);
		currentUser = AppHelper.getInstance(getActivity()).getCurrentUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.fragment_lista_citas, container,
				false);

		setHasOptionsMenu(true);

		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A task still running after a configuration change needs a new progress dialog, because
		// onDetach dismissed the one tied to the old activity.
		if (isTaskRunning) {
			progressDialog = createProgressDialog();
		}

		mSwipeRefreshLayout = getView().findViewById(
				R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.my_primary,
				R.color.my_primary_light, R.color.my_primary_dark);

		// The adapter starts empty every time the view is created. It is filled only when a
		// response reaches fillAdapter.
		mAdapter = new CitaAEAdapter(new ArrayList<CitaEspBean>(), this);
		mRecyclerView = getView()
				.findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(mAdapter);

		mEmptyView = getView().findViewById(R.id.empty_view);
		mEmptyViewText = getView().findViewById(R.id.empty_view_text);
		mEmptyViewImage = getView().findViewById(
				R.id.empty_view_image);
	}

	/**
	 * With no pin, an authenticated user's stored credentials are used and the list is fetched at
	 * once; otherwise the pin dialog is shown. With a pin already set, the list is fetched only
	 * when forzarRefresco is true.
	 */
	public void actualizarCitas(boolean forzarRefresco) {
		if (pin == null) {
			if (currentUser.isAutenticado()) {
				pin = currentUser.getCredentials();
				recordarPin = currentUser.isRecordarPin();
				obtenerCitas();
			} else {
				enterPinDialog();
			}
		} else {
			if (forzarRefresco) {
				obtenerCitas();
			}
		}
	}

	/**
	 * Cuando el usuario desliza el dedo por el listado, la app actualiza las
	 * citas desde el WS
	 */
	@Override
	public void onRefresh() {
		// Se deshabilita el swift loading para actualizar sólo tras la
		// consulta del WS
		mSwipeRefreshLayout.setEnabled(false);
		// The swipe spinner is hidden at once because the progress dialog shows the wait. Swipe is
		// enabled again in onTaskFinished.
		mSwipeRefreshLayout.setRefreshing(false);
		actualizarCitas(true);
	}

	/*
	 * Cierra el modo de acción cuando el fragmento deja de ser visible.
	 */
	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			if (mActionMode != null) {
				mActionMode.finish();
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.lista_citas, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * This will be called when an option item is selected
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			actualizarCitas(true);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		if (mActionMode != null) {
			toggleSelection(position);
		} else {
			Intent intent = new Intent(getActivity(), DetalleCitaActivity.class);
			intent.putExtra("cita_seleccionada",
					DetalleCita.create(mAdapter.getItem(position), currentUser));
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(View view, int position) {
		if (mActionMode == null) {
			mActionMode = ((AppCompatActivity) getActivity())
					.startSupportActionMode(mActionModeCallback);
			toggleSelection(position);
		}
		return true;
	}

	@Override
	public void onTaskStarted() {
		isTaskRunning = true;
		progressDialog = createProgressDialog();
	}

	@Override
	public void onTaskFinished(final Boolean result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		isTaskRunning = false;

		// Habilito el refresco mediante swipe
		mSwipeRefreshLayout.setEnabled(true);

		// Si hay un error, mostrar un diálogo informativo
		if (!result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.mensaje_error_obtener_citas);
			builder.setPositiveButton(android.R.string.yes, null);
			builder.show();
		}
	}

	@Override
	public void onDetach() {
		// The progress dialog belongs to the activity and has to be closed before the fragment
		// detaches from it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDetach();
	}

	/**
	 * Actualiza una cita del listado, cambiando su estado.
	 * 
	 * @param numPeticion
	 *            identificador de la cita (numero de peticion o idCita)
	 * @param estado
	 *            nuevo estado de la cita
	 */
	public void actualizarCitaModificada(final String numPeticion, final String estado) {
		mAdapter.updateItem(numPeticion, estado);
	}

	/**
	 * Conecta con el servicio web para obtener las citas asociadas al usuario
	 */
	private void obtenerCitas() {
		// The progress dialog is shown before the request is queued, so it is up before any
		// response can arrive.
		onTaskStarted();
		AgendaCitasAERequest agendaCitasRequest = new AgendaCitasAERequest(
				pin,
				currentUser,
				new Response.Listener<AgendaCitasBean>() {
					@Override
					public void onResponse(AgendaCitasBean response) {
						boolean resultado = true;

						// Success needs result code 0 and at least one non-null list. A 0 with all
						// three lists null falls through to the error branch. The pin is persisted
						// only on this path.
						if (response != null
								&& response.getResultado() == 0
								&& (response.getCitasEsp() != null
										|| response.getCitasEspPasadas() != null || 
										response.getCitasEspBuzon() != null)) {
							setCurrentPin(pin, recordarPin);
							fillAdapter(response.getCitasEsp(),
									response.getCitasEspBuzon(),
									response.getCitasEspPasadas());
							onTaskFinished(resultado);
						} else if (response != null
								&& response.getResultado() == -2) {
							setCurrentPin(null, recordarPin);
							showEmptyView(R.drawable.ic_arrow_downward,
									R.string.mensaje_introduzca_pin);
							onTaskFinished(resultado);
							CustomToast.showToast(getActivity(), R.string.mensaje_error_pin,
									CustomToast.LENGTH_5000_MS);
						} else {
							onTaskFinished(resultado);
							CustomToast.showToast(getActivity(), R.string.mensaje_error_obtener_citas,
									CustomToast.LENGTH_5000_MS);
							// Si no hay citas, muestro el mensaje de error
							if (mAdapter.getItemCount() == 0) {
								showEmptyView(R.drawable.ic_warning,
										R.string.mensaje_error_obtener_citas_refresco);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Passing true means no error dialog is shown; the toast reports the
						// failure instead.
						onTaskFinished(true);
						CustomToast.showToast(getActivity(), R.string.mensaje_error_obtener_citas,
								CustomToast.LENGTH_5000_MS);
						// Si no hay citas
						if (mAdapter.getItemCount() == 0) {
							showEmptyView(R.drawable.ic_warning,
									R.string.mensaje_error_obtener_citas_refresco);
						}
					}
				});

		VolleyManager.getInstance(getActivity()).addToRequestQueue(
				agendaCitasRequest);
	}

	/**
	 * Toggle the selection state of an item. If the item was the last one in
	 * the selection and is unselected, the selection is stopped. Note that the
	 * selection must already be started (actionMode must not be null).
	 * 
	 * @param position
	 *            Position of the item to toggle the selection state
	 */
	private void toggleSelection(int position) {
		mAdapter.toggleSelection(position);
		int selectedIndex = mAdapter.getSelectedItemIndex();

		// -1 means nothing is selected, so the action mode closes. Only one item can be selected,
		// so the title is always "1".
		if (selectedIndex == -1) {
			mActionMode.finish();
		} else {
			mActionMode.setTitle("1");
			// Triggers onPrepareActionMode, which returns false because the menu never changes.
			mActionMode.invalidate();
		}
	}

	/**
	 * Pide confirmación antes de modificar o anular una cita.
	 */
	private void confirmEdition(final CitaEspBean cita, final boolean isEdition) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		int tituloDialogo = isEdition ? R.string.titulo_modificar_cita_ae
				: R.string.titulo_anular_cita_ae;
		int mensajeDialogo = 0;
		if (isEdition) {
			mensajeDialogo = R.string.mensaje_modificar_cita_ae;
		} else {
			// Si es una cita de buzón, muestro un mensaje reducido, sin fecha,
			// ya que no puedo conectar con el WS para ver la fecha de la cita
			// que está en el buzón
			if (cita.getFechaCita() != null) {
				mensajeDialogo = R.string.mensaje_anular_cita_ae;
			} else {
				mensajeDialogo = R.string.mensaje_anular_cita_ae_buzon;
			}
		}
		builder.setTitle(tituloDialogo);
		builder.setMessage(mensajeDialogo);
		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (isEdition) {
					modificarCita(cita);
				} else {
					// An empty date adds no observation to the cancellation request.
					modificarAnularCita(cita, isEdition, "");
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	private ProgressDialog createProgressDialog() {
		return ProgressDialog.show(getActivity(), "",
				getString(R.string.titulo_espere));
	}

	/**
	 * Modifica la fecha de una cita AE programada.
	 * 
	 * @param cita
	 *            cita AE para la que se va a modificar la fecha
	 */
	private void modificarCita(final CitaEspBean cita) {
		// Mostrar los DatePickers
		DatePickerDialogAntiguo.OnDateSetListener ondateSet = new DatePickerDialogAntiguo.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Only the date fields are set, and only the date is formatted. monthOfYear is
				// zero-based, so day 5 with monthOfYear 2 formats as "05/03/" followed by the
				// year.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, monthOfYear);
				cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				modificarAnularCita(cita, true, df.format(cal.getTime()));
			}
		};
		// Edit is only reached when the date is non-null, because the action handler stops every
		// non-delete action on dateless entries. The earliest selectable day is the day after the
		// current appointment.
		Calendar currentCitaDate = Utils.dateToCalendar(cita.getFechaCita());
		currentCitaDate.add(Calendar.DATE, 1);
		DatePickerDialogAntiguo dialog = new DatePickerDialogAntiguo(
				getActivity(), ondateSet,
				getString(R.string.mensaje_cita_ae_fecha_modificacion));
		dialog.setMinDate(currentCitaDate);
		dialog.setCurrDate(currentCitaDate);
		dialog.show();
	}

	/**
	 * Modifica o anula una cita AE.
	 * 
	 * @param cita
	 *            cita AE que se va a modificar o anular
	 * @param isModificacion
	 *            true si se modifica la cita, false si se anula
	 * @param nuevaFecha
	 *            nueva fecha para la cita
	 */
	private void modificarAnularCita(final CitaEspBean cita, final boolean isModificacion,
			final String nuevaFecha) {
		String observacionUsuario = "";
		if (!TextUtils.isEmpty(nuevaFecha)) {
			observacionUsuario = getString(
					R.string.mensaje_cita_ae_fecha_modificacion_ws, nuevaFecha);
		}
		// Request code and local state differ on cancellation: the service receives "C", while the
		// list item is marked "A". Mailbox cancellations are marked "C" locally instead.
		String peticionWS = isModificacion ? "M" : "C";
		final String estado = isModificacion ? "M" : "A";
		// Valor con el que se responde desde el WS
		final String resultOK = isModificacion ? "OK_PENDM"
				: "OK_PENDC";
		final int mensajeOK = isModificacion ? R.string.mensaje_ok_modificacion_cita_ae
				: R.string.mensaje_ok_anulacion_cita_ae;
		final int mensajeKO = isModificacion ? R.string.mensaje_error_modificacion_cita_ae
				: R.string.mensaje_error_anulacion_cita_ae;
		onTaskStarted();

		// Mailbox entries have no date and are cancelled by request number. All other requests use
		// idCita.
		if (cita.getFechaCita() == null && !isModificacion) {
			// Peticion al WS para la anulacion de citas de buzon
			AnularCitaBuzonRequest anularCitaBuzonRequest = new AnularCitaBuzonRequest(
					cita.getNumPeticion(), cita.getIapp(), currentUser,
					new Response.Listener<RespuestaBean>() {
						@Override
						public void onResponse(RespuestaBean response) {
							// The progress dialog is closed before the result is inspected, so
							// every response path ends the task.
							onTaskFinished(true);
							if (response != null
									&& !TextUtils
											.isEmpty(response.getResultado())
									&& response.getResultado()
											.equalsIgnoreCase(resultOK)) {
								CustomToast
										.showToast(getActivity(), mensajeOK,
												CustomToast.LENGTH_5000_MS);
								// "C" is the state the action handler treats as pending
								// cancellation for mailbox entries.
								actualizarCitaModificada(cita.getNumPeticion(),
										"C");
							} else if (response != null
									&& !TextUtils
											.isEmpty(response.getResultado())
									&& response.getResultado().equals("-2")) {
								// Error del PIN
								setCurrentPin(null, recordarPin);
								CustomToast.showToast(getActivity(),
										R.string.mensaje_error_pin_refresco,
										CustomToast.LENGTH_5000_MS);
							} else {
								CustomToast
										.showToast(getActivity(), mensajeKO,
												CustomToast.LENGTH_5000_MS);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							onTaskFinished(true);
							CustomToast.showToast(getActivity(), mensajeKO,
									CustomToast.LENGTH_5000_MS);
						}
					});
			VolleyManager.getInstance(getActivity()).addToRequestQueue(
					anularCitaBuzonRequest);

		} else {
			// Peticion al WS para la anulacion de citas normales o modificacion
			ModificarCitaAERequest modificarCitaRequest = new ModificarCitaAERequest(
					cita.getIdCita(), peticionWS, observacionUsuario,
					cita.getIapp(), currentUser,
					new Response.Listener<RespuestaBean>() {
						@Override
						public void onResponse(RespuestaBean response) {
							onTaskFinished(true);
							if (response != null
									&& !TextUtils
											.isEmpty(response.getResultado())
									&& response.getResultado()
											.equalsIgnoreCase(resultOK)) {
								CustomToast
										.showToast(getActivity(), mensajeOK,
												CustomToast.LENGTH_5000_MS);
								actualizarCitaModificada(cita.getIdCita(),
										estado);
							} else if (response != null
									&& !TextUtils
											.isEmpty(response.getResultado())
									&& response.getResultado().equals("-2")) {
								// Error del PIN
								setCurrentPin(null, recordarPin);
								CustomToast.showToast(getActivity(),
										R.string.mensaje_error_pin_refresco,
										CustomToast.LENGTH_5000_MS);
							} else if (response != null
									&& !TextUtils
											.isEmpty(response.getResultado())
									&& response.getResultado().equalsIgnoreCase(
											"ERR_PROX")) {
								CustomToast.showToast(getActivity(),
										R.string.mensaje_error_proxima_cita_ae,
										CustomToast.LENGTH_5000_MS);
							} else {
								CustomToast
										.showToast(getActivity(), mensajeKO,
												CustomToast.LENGTH_5000_MS);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							onTaskFinished(true);
							CustomToast.showToast(getActivity(), mensajeKO,
									CustomToast.LENGTH_5000_MS);
						}
					});
			VolleyManager.getInstance(getActivity()).addToRequestQueue(
					modificarCitaRequest);
		}
	}

	private void fillAdapter(List<CitaEspBean> citas, List<CitaEspBean> buzon, List<CitaEspBean> pasadas) {
		// The empty view is shown only when all three lists are null or empty. The adapter
		// receives the lists either way.
		if ((citas == null || citas.isEmpty()) && (buzon == null || buzon.isEmpty()) 
				&& (pasadas == null || pasadas.isEmpty())) {
			showEmptyView(R.drawable.ic_calendar_clock,
					R.string.mensaje_no_citas_ae);
		} else {
			showRecyclerView();
		}
		mAdapter.setCitas(citas, buzon, pasadas);
	}

	private void showEmptyView(final int iconRes, final int textRes) {
		mEmptyViewText.setText(textRes);
		mEmptyViewImage.setImageResource(iconRes);
		mRecyclerView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
	}

	private void showRecyclerView() {
		mRecyclerView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Show a dialog forcing the user to enter a PIN.
	 */
	private void enterPinDialog() {
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		final View dialogView = inflater.inflate(R.layout.password_dialog,
				null);
		final TextInputLayout textInputPin = dialogView
				.findViewById(R.id.layout_pin);
		final CheckBox checkboxRememberPin = dialogView
				.findViewById(R.id.remember_pin);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.titulo_pin);
		builder.setView(dialogView);
		// Back and outside taps cannot close the dialog; only its buttons do.
		builder.setCancelable(false);
		// Add action buttons
		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					// The real handler is attached after show(), since the dialog's buttons exist
					// only then. This keeps the dialog open when validation fails.
					public void onClick(DialogInterface dialog, int id) {
						// Nothing here, instead override later
						// to enable/disable PinDialog auto-dismiss
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						showEmptyView(R.drawable.ic_arrow_downward,
								R.string.mensaje_introduzca_pin);
						// Swipe was disabled by onRefresh, and no task will run to re-enable it.
						mSwipeRefreshLayout.setEnabled(true);
						dialog.cancel();
					}
				});
		// Rellenar con el PIN guardado el campo del PIN
		if (currentUser.isRecordarPin()) {
			checkboxRememberPin.setChecked(true);
			textInputPin.getEditText().setText(currentUser.getPin());
		}
		final AlertDialog dialogPin = builder.create();
		dialogPin.show();
		// Overrides the positive button onClickListener to disable
		// automatic dialog close
		final Button positiveButton = dialogPin
				.getButton(DialogInterface.BUTTON_POSITIVE);
		// The pin is kept in memory here and persisted only after a successful fetch, through
		// setCurrentPin.
		positiveButton.setOnClickListener(view -> {
			// Aplica las validaciones sobre el campo del PIN
			if (Validations.checkMandatoryField(textInputPin,
					R.string.mensaje_campo_obligatorio)) {
				pin = textInputPin.getEditText().getText().toString();
				recordarPin = checkboxRememberPin.isChecked();

				dialogPin.dismiss();
				obtenerCitas();
			}
		});

		// Listener para detectar si se pulsa "Enviar" desde el teclado virtual
		EditText editText = textInputPin.getEditText();
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard "Go" action submits through the same validation as the positive
				// button.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					positiveButton.callOnClick();
					return true;
				}
				return false;
			}
		});
		// Listener para detectar si se pulsa la tecla intro o enter
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_DOWN keeps one Enter press from submitting twice.
				if ((event != null)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					positiveButton.callOnClick();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Modifica el valor del pin y recordarPin que tiene guardado la aplicacion
	 * 
	 * @param pin
	 *            codigo PIN
	 * @param recordarPin
	 *            indica si se debe recordar el pin
	 */
	private void setCurrentPin(final String pin, final boolean recordarPin) {
		// A null pin clears the stored credentials, and the in-memory fields are then kept in line
		// with them.
		Usuario.setCurrentCredentials(getActivity(), currentUser, pin,
				recordarPin);
		this.pin = pin;
		this.recordarPin = recordarPin;
	}
}
