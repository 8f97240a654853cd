/*
 * Shows the signed-in user's COVID vaccination appointments and lets them book a new one or cancel
 * existing ones. On creation, on a pull-to-refresh, on an ACTION_SYNC intent and after a
 * successful cancellation, obtenerListaCitasVacuna queues a backend request. Its answer fills the
 * list or an empty-state view and, through fillFab, decides which floating button shows: book
 * (choose an agenda, then open NuevaCitaVacunaCovidActivity) or cancel (confirmation dialog, then
 * a cancellation request). Each request is wrapped in onTaskStarted and onTaskFinished, which show
 * and dismiss the progress dialog. The fields estadoPaciente and registroVacunas keep the last
 * response so they can be forwarded when booking.
 */
package es.elbelix.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import beans.RegistroVacunasBean;

import com.android.volley.Request;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.AgendaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.CitaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.ListaCitasAgendasCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.RespuestaAnulacionVacunaCovidBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.adapter.CitaVacunaCovidAdapter;
import es.elbelix.android.model.DetalleCita;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.AnularCitasVacunaCovidRequest;
import es.elbelix.android.rest.CitasAgendasVacunaCovidRequest;
import es.elbelix.android.rest.base.GsonAuthRequest;
import es.elbelix.android.rest.util.AuthParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListaCitasVacunaCovidActivity extends AppCompatActivity implements RecyclerItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, AsyncTaskListener<Void> {
	
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * mFab starts a booking and mFabEliminar cancels the current appointments; fillFab and
	 * showEmptyView decide which one is visible.
	 */
	private FloatingActionButton mFab, mFabEliminar;
	
	private CitaVacunaCovidAdapter mAdapter;

	private Usuario currentUser;
	/**
	 * Result code of the last list response; the callback handles "0" to "3", and the value is
	 * passed on unchanged to the booking screen.
	 */
	private String estadoPaciente;
	private String mensajeAvisoCovid;
	private RegistroVacunasBean registroVacunas;
	/**
	 * Filled only by a successful getDatosBDU response.
	 */
	private UsuarioBean usuarioBDU;
	
	/**
	 * Set by onTaskStarted and cleared by onTaskFinished, so it is true only while a request is
	 * pending.
	 */
	private boolean isTaskRunning = false;
	private View mEmptyView;
	private ImageView mEmptyViewImage;
	private TextView mEmptyViewText, mensajeAvisoCovidTextView;
	private ProgressDialog progressDialog;
	private RecyclerView mRecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_citas_vacunas);
		// Every request below takes its credentials from this user.
		currentUser = AppHelper.getInstance(this).getCurrentUser();

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		// Mostrar botón atrás
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Inicializar ProgressDiaog si es necesario
		if (isTaskRunning) {
			this.progressDialog = createProgressDialog();
		}
		
		// Inicializar layout swipe para refrescar
		mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        
        // Colores del indicador de refresco
        mSwipeRefreshLayout.setColorSchemeResources(R.color.my_primary, R.color.my_primary_light, R.color.my_primary_dark);
        
        // Inicializar adapter de la lista
        mAdapter = new CitaVacunaCovidAdapter(new ArrayList<CitaCovidBean>(), this);
        
        // Obtener RecyclerView y rellenarlo
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(mAdapter);
        
        //Inicializar floating action buttons
        mFab = findViewById(R.id.fab);
        mFabEliminar = findViewById(R.id.fabEliminar);

        // Inicializar y rellenar row layout para mostrar cuando no hay citas
        mEmptyView = findViewById(R.id.empty_view);
    	mEmptyViewText = findViewById(R.id.empty_view_text);
    	mEmptyViewImage = findViewById(R.id.empty_view_image);

        // The first load starts here, so the progress dialog is shown during creation.
        obtenerListaCitasVacuna();
	}

	/**
	 * Looks up the user record with the current user's cia and a fixed ipp value, authenticating
	 * with cia, birth date and NIF. Both failure paths call dismiss on progressDialog directly, so
	 * a dialog must already exist from onTaskStarted, and both close the activity after showing
	 * the warning.
	 */
	private void getDatosBDU() {
		String url = "https://citas-sanitarias.example/CitaRESTService/rest/service/usuario" +
				"?cia=" + currentUser.getCia() +
				"&ipp=CITA_TEMP";

		AuthParams params = new AuthParams();
		params.setCia(currentUser.getCia());
		params.setFechaNacimiento(currentUser.getFnac());
		params.setNif(currentUser.getNif());

		GsonAuthRequest<UsuarioBean> usuarioRequest = new GsonAuthRequest<>(Request.Method.GET, url, params,
				UsuarioBean.class,
				usuarioObtenido -> {
					if (usuarioObtenido != null) {
						System.out.println("Lista Citas COVID: Llamada a BDU con exito");
						// Only stored here; nothing else in this class acts on the response.
						usuarioBDU = usuarioObtenido;
					} else {
						showEmptyView(R.drawable.ic_warning, R.string.mensaje_fallo_bdu, true);
						progressDialog.dismiss();
						finish();
					}
				}, error -> {
			System.out.println("Lista Citas COVID: La llamada a BDU ha ido mal");
			showEmptyView(R.drawable.ic_warning, R.string.mensaje_fallo_bdu, true);
			progressDialog.dismiss();
			finish();
		});

		// Volley delivers the response or error later on the main thread, so the callbacks above
		// can touch views.
		VolleyManager.getInstance(this).addToRequestQueue(usuarioRequest);
	}

	@Override
	public boolean onSupportNavigateUp() {
		//Back to previous activity
		finish();
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inicializar menu
		getMenuInflater().inflate(R.menu.lista_citas_vacuna_covid, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// Acciones en el menu
		if (id == R.id.action_info) {
			// The info item opens the vaccination web page in a browser; any other item goes to
			// the default handling.
			Utils.openBrowser(this, "https://citas-sanitarias.example/portal/web/vacunacion-covid");
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onItemLongClick(View v, int position) {
		// Nada
		return true;
	}
	
	/*
	 * Si llega un nuevo intent con la acción de sincronización,
	 * se refresca la lista de citas.
	 */
	@Override
	public void onNewIntent (Intent intent) {
		super.onNewIntent(intent);

		if (intent != null
        		&& intent.getAction() != null
        		&& intent.getAction().equalsIgnoreCase(Intent.ACTION_SYNC)) {
        	onRefresh();
        }
	}
	
	@Override
	public void onItemClick(View v, int position) {
		Intent intent = new Intent(this, DetalleCitaActivity.class);
		// Builds the detail model from the adapter row at the tapped position and the current
		// user, and passes it under the "cita_seleccionada" key.
		intent.putExtra("cita_seleccionada", DetalleCita.create(mAdapter.getItem(position), currentUser));
		startActivity(intent);
	}
	
	@Override
	public void onTaskStarted() {
		isTaskRunning = true;
		// A request started while another runs keeps the dialog already shown.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = createProgressDialog();
		}
	}

	@Override
	public void onTaskFinished(Void v) {
		// Checked for null because this can run before any dialog exists.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		isTaskRunning = false;
		// Re-enables the pull gesture that onRefresh turned off, so a new pull can only start
		// after the previous request ends.
		mSwipeRefreshLayout.setEnabled(true);
	}
	
	@Override
	public void onRefresh() {
		// Disabling the gesture blocks a second pull while the request is pending. Stopping the
		// spinner at once leaves the progress dialog as the only busy indicator.
		mSwipeRefreshLayout.setEnabled(false);
		mSwipeRefreshLayout.setRefreshing(false);
		
		// Solicitar datos al backend
		obtenerListaCitasVacuna();
	}
	
	private void obtenerListaCitasVacuna() {
		onTaskStarted();

		CitasAgendasVacunaCovidRequest citasAgendasVacunaCovidRequest = new CitasAgendasVacunaCovidRequest(currentUser,
				(ListaCitasAgendasCovidBean listaCitasAgendas) -> {
					// The dialog is dismissed before any view changes, on success and on error
					// alike.
					onTaskFinished(null);

					if (listaCitasAgendas != null) {
					    String detalleResultado = listaCitasAgendas.getDetalleResultado();
						estadoPaciente = listaCitasAgendas.getResultado();
						registroVacunas = listaCitasAgendas.getRegistroVacunas();

						// The warning appears if either value is missing, but only a null status
						// stops here. With status "1", no vaccine record and two appointments,
						// fillAdapter then shows the list and hides this warning.
						if (estadoPaciente == null || registroVacunas == null) {
							showEmptyView(R.drawable.ic_warning, R.string.mensaje_no_hce, true);
						}

						if (estadoPaciente == null) {
							return;
						}

						// "1", "2" and "3" follow the same path; any other code leaves the screen
						// as it was after the checks above.
						switch (estadoPaciente){
							case "3":
								fillAdapter(listaCitasAgendas.getCitas());
                                fillFab(listaCitasAgendas.getCitas(), listaCitasAgendas.getAgendas(), listaCitasAgendas.getResultado());
                                break;
                            case "2":
                                fillAdapter(listaCitasAgendas.getCitas());
                                fillFab(listaCitasAgendas.getCitas(), listaCitasAgendas.getAgendas(), listaCitasAgendas.getResultado());
                                break;
                            case "1":
                                fillAdapter(listaCitasAgendas.getCitas());
                                fillFab(listaCitasAgendas.getCitas(), listaCitasAgendas.getAgendas(), listaCitasAgendas.getResultado());
                                break;
                            case "0":
                            	fillAdapter(listaCitasAgendas.getCitas());
                                // For "0" with no appointments, fillAdapter first shows the
                                // no-appointments view with mFab visible. This call then replaces
                                // the text with the backend's detail message and hides mFab, so
                                // the order of the two calls decides what the user sees.
                                if(listaCitasAgendas.getCitas() == null || listaCitasAgendas.getCitas().size() == 0) {
                                    showEmptyView(R.drawable.ic_warning, detalleResultado, true);
                                } else {
									fillFab(listaCitasAgendas.getCitas(), listaCitasAgendas.getAgendas(), listaCitasAgendas.getResultado());
								}
                                break;
						}
					} else {
						CustomToast.showToast(this, R.string.mensaje_error_obtener_citas, CustomToast.LENGTH_5000_MS);
						
						// The warning view replaces the screen only when nothing is listed yet, so
						// a failed refresh keeps the previous list visible.
						if (mAdapter.getItemCount() == 0) {
							showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_citas_refresco, true);
						}
					}
				}, error -> {
					onTaskFinished(null);
					
					CustomToast.showToast(this, R.string.mensaje_error_obtener_citas, CustomToast.LENGTH_5000_MS);

					if (mAdapter.getItemCount() == 0) {
						showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_citas_refresco, true);
					}
				});

		// The personal-data notice shows on every load, anchored to the empty view; Snackbar
		// attaches to a suitable parent of that view.
		Snackbar.make(mEmptyView, R.string.info_uso_datos_personales, Snackbar.LENGTH_LONG).show();
		VolleyManager.getInstance(this).addToRequestQueue(citasAgendasVacunaCovidRequest);
	}

	/**
	 * An empty or null list shows the needle view with mFab visible so the user can book. The
	 * list, possibly null, is always handed to the adapter afterwards.
	 */
	private void fillAdapter(List<CitaCovidBean> citas) {
		boolean isAdapterEmpty = (citas == null || citas.isEmpty());
		
		if (isAdapterEmpty) {
			showEmptyView(R.drawable.ic_needle_white_90dp, R.string.mensaje_no_citas_vacuna_covid, false);
		} else {
			showRecyclerView();
		}
		
		mAdapter.setCitas(citas);
	}

	/**
	 * When mFabOcultable is true mFab is hidden, and when false it is shown. This overload takes a
	 * string resource id and the next one takes literal text.
	 */
	private void showEmptyView(int imagenResourceId, int textoResourceId, boolean mFabOcultable) {
		mEmptyViewText.setText(textoResourceId);
		mEmptyViewImage.setImageResource(imagenResourceId);

		mRecyclerView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);

		if (!mFabOcultable) {
			mFab.show();
		} else {
			mFab.hide();
		}
	}
	
	private void showEmptyView(int imagenResourceId, String texto, boolean mFabOcultable) {
		mEmptyViewText.setText(texto);
		mEmptyViewImage.setImageResource(imagenResourceId);
		
		mRecyclerView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		
		if (!mFabOcultable) {
			mFab.show();
		} else {
			mFab.hide();
		}
	}

	private void showRecyclerView() {
		mRecyclerView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
	}
	
	/**
	 * mFabEliminar is hidden first, so it only reappears when there are appointments. Without
	 * appointments, mFab opens agenda selection unless resultado is "USU_VAC", which shows the
	 * already-vaccinated warning instead. With appointments, only the cancel button shows.
	 * resultado must be non-null because equals is called on it; the caller returns before this
	 * point when the status is null.
	 */
	private void fillFab(List<CitaCovidBean> citas, List<AgendaCovidBean> agendas, String resultado) {
		boolean haCogidoCita = (citas != null && !citas.isEmpty());

		mFabEliminar.hide();

		if (!haCogidoCita && !resultado.equals("USU_VAC")) {
			// The listener keeps this response's agenda list, and the next fillFab call replaces
			// it.
			mFab.setOnClickListener(listener -> selectAgenda(agendas));
			mFab.show();
		} else if(!haCogidoCita && resultado.equals("USU_VAC")) {
			showEmptyView(R.drawable.ic_warning, R.string.mensaje_ya_vacunado, true);
		} else {
			mFab.hide();
			if (haCogidoCita) {
				// Likewise keeps this response's appointments, so cancellation acts on the list
				// that was shown.
				mFabEliminar.setOnClickListener(listener -> confirmarEliminacionCitas(citas));
				mFabEliminar.show();
			}
		}
	}
	
	private void selectAgenda(List<AgendaCovidBean> agendas){
		// A null or empty list only shows a toast. A single agenda goes straight to booking with
		// no dialog.
		if (agendas != null && !agendas.isEmpty()) {
			if (agendas.size() == 1) {
				solicitarCitaAgenda(agendas.get(0));
			} else {
				// One label per agenda, with description and centre in upper case, so three
				// agendas give a three-entry choice list.
				String[] opciones = new String[agendas.size()];
				
				for (int i = 0; i < agendas.size(); i++) {
					AgendaCovidBean agenda = agendas.get(i);
					opciones[i] =  getString(R.string.etiqueta_nombre_agenda, agenda.getDescagenda().toUpperCase(), agenda.getCentro().toUpperCase());
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.titulo_cita_vacuna_covid);

				builder.setCancelable(true);
				// Item 0 starts checked and there is no selection listener, so the checked
				// position read on confirm is always a valid index.
				builder.setSingleChoiceItems(opciones, 0, null);

				builder.setPositiveButton(android.R.string.yes,
						(dialog, whichButton) -> {
							// Solicitar cita en la agenda seleccionada
							int selectedIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
							AgendaCovidBean agenda = agendas.get(selectedIndex);
							solicitarCitaAgenda(agenda);
						});

				builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());

				builder.show();
			}
		} else {
			CustomToast.showToast(this, R.string.mensaje_no_agendas_vacuna, CustomToast.LENGTH_5000_MS);
		}
	}
	
	/**
	 * Passes the chosen agenda together with the status and vaccine record stored by the last list
	 * response.
	 */
	private void solicitarCitaAgenda(AgendaCovidBean agenda) {
		Intent intent = new Intent(this, NuevaCitaVacunaCovidActivity.class);
		intent.putExtra("agenda", agenda);
		intent.putExtra("estadoPaciente", estadoPaciente);
		intent.putExtra("registroVacunas", registroVacunas);
		startActivity(intent);
	}
	
	private ProgressDialog createProgressDialog() {
		// ProgressDialog.show creates and displays the dialog in one call, with an empty title and
		// the wait message.
		return ProgressDialog.show(this, "", getString(R.string.titulo_espere));
	}

	/**
	 * Shows the bottom-sheet notice: the info text followed by a bold, underlined link text, and
	 * tapping the text opens the link. mFab is re-anchored to the top end of the sheet so it stays
	 * above it.
	 */
	private void mostrarMensajeAstrazenecaInfo() {
		RelativeLayout mensajeAstrazeneca = findViewById(R.id.bottomSheet);
		TextView infoMensajeAstrazeneca = findViewById(R.id.infoCita);
		ImageView expandIcon = findViewById(R.id.expandIcon);
		BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(mensajeAstrazeneca);
		CoordinatorLayout.LayoutParams floatingButtonLayoutParams = (CoordinatorLayout.LayoutParams) mFab.getLayoutParams();

		SpannableStringBuilder infotext = new SpannableStringBuilder();
		infotext.append(getString(R.string.mensaje_astrazeneca_info));

		infotext.append(" ")
				.append(HtmlCompat.fromHtml("<b><u>" + getString(R.string.mensaje_astrazeneca_info_link) + "</u></b>",
						HtmlCompat.FROM_HTML_MODE_LEGACY));

		infoMensajeAstrazeneca.setOnClickListener(listener -> Utils.openBrowser(this, getString(R.string.mensaje_astrazeneca_link)));
		infoMensajeAstrazeneca.setText(infotext);
		mensajeAstrazeneca.setVisibility(View.VISIBLE);
		floatingButtonLayoutParams.setAnchorId(R.id.bottomSheet);
		floatingButtonLayoutParams.anchorGravity = Gravity.TOP | Gravity.END;
		mFab.setLayoutParams(floatingButtonLayoutParams);

		bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				switch (newState) {
					case BottomSheetBehavior.STATE_COLLAPSED: {
						expandIcon.setContentDescription(getString(R.string.action_show));
						break;
					}
					case BottomSheetBehavior.STATE_DRAGGING: {
						break;
					}
					case BottomSheetBehavior.STATE_EXPANDED: {
						expandIcon.setContentDescription(getString(R.string.action_hide));
						break;
					}
					case BottomSheetBehavior.STATE_HALF_EXPANDED: {
						break;
					}
					case BottomSheetBehavior.STATE_HIDDEN: {
						break;
					}
					case BottomSheetBehavior.STATE_SETTLING: {
						break;
					}
					default: {
						break;
					}
				}
			}

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {
				// Rotates the arrow in step with the drag: offset 0 when collapsed gives 0
				// degrees, and 1 when expanded gives 180 degrees.
				expandIcon.setRotationX(slideOffset * 180);
			}

		});

		expandIcon.setOnClickListener(listener -> {
			// Only the expanded and collapsed states toggle; a tap while dragging or settling is
			// ignored.
			switch (bottomSheetBehavior.getState()) {
				case BottomSheetBehavior.STATE_EXPANDED: {
					bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
					break;
				}
				case BottomSheetBehavior.STATE_COLLAPSED: {
					bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
					break;
				}
			}
		});

		// On screens denser than DENSITY_HIGH the arrow is preset to the expanded look and a click
		// is simulated. If the sheet is collapsed at that moment, the click expands it to match.
		if (getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_HIGH) {
				expandIcon.setRotationX(180);
				expandIcon.setContentDescription(getString(R.string.action_hide));
				expandIcon.performClick();
		}
	}

	/**
	 * Requires a non-empty list because the first item is read without a check; fillFab only binds
	 * this when appointments exist. The second appointment's date is used only when there are at
	 * least two.
	 */
	private void confirmarEliminacionCitas(List<CitaCovidBean> citas) {
		CitaCovidBean cita1 = citas.get(0);
		String idcita1 = cita1.getIdcita();
		String fechahora1 = cita1.getFecha();
		String idcita2 = null;
		String fechahora2 = null;

		if (citas.size() > 1) {
			CitaCovidBean cita2 = citas.get(1);
			idcita2 = cita2.getIdcita();
			fechahora2 = cita2.getFecha();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		Date fecha1 = Utils.getFechaFromString(fechahora1, "dd/MM/yyyy HH:mm");
		Date currentDate = new Date();
		String codprestacion = cita1.getCodprestacion();

		Spanned infotext = null;

		// Chosen by the first appointment's service code; a null code would throw
		// NullPointerException in a String switch. An unmatched code leaves infotext null, so the
		// dialog shows only its title and buttons.
		switch (codprestacion){
			// En cada codigo de prestacion segun la vacuna se muestra un mensaje diferente
			case ConstantesInternas.COD_PRESTACION_PRIMERA_DOSIS:
				String mensajeFecha = getString(R.string.mensaje_cita_dosis1, Utils.getFormatoFechaLargo(fecha1));
				// The Janssen vaccine gets the single-date message; other first-dose vaccines also
				// show the second appointment's date.
				if (cita1.getCodtipovacuna().equals(ConstantesInternas.CODIGO_VACUNA_COVID_JANSSEN)) {
					infotext = HtmlCompat.fromHtml(getString(R.string.mensaje_eliminar_cita,
							"", mensajeFecha,
							"", "", ""), HtmlCompat.FROM_HTML_MODE_LEGACY);
				} else {
					Date fecha2 = Utils.getFechaFromString(fechahora2, "dd/MM/yyyy HH:mm");
					infotext = HtmlCompat.fromHtml(getString(R.string.mensaje_eliminar_cita_dos_dosis, mensajeFecha,
							getString(R.string.mensaje_cita_dosis2, Utils.getFormatoFechaLargo(fecha2))), HtmlCompat.FROM_HTML_MODE_LEGACY);
				}
				break;
			case ConstantesInternas.COD_PRESTACION_DOSIS_REFUERZO:
				infotext = HtmlCompat.fromHtml(getString(R.string.mensaje_eliminar_cita,
						"", getString(R.string.mensaje_cita_dosis_refuerzo, Utils.getFormatoFechaLargo(fecha1)),
						"", "", ""), HtmlCompat.FROM_HTML_MODE_LEGACY);
				break;
			case ConstantesInternas.COD_PRESTACION_SEGUNDA_DOSIS:
				infotext = HtmlCompat.fromHtml(getString(R.string.mensaje_eliminar_cita,
						"", getString(R.string.mensaje_cita_dosis2, Utils.getFormatoFechaLargo(fecha1)),
						"", "", ""), HtmlCompat.FROM_HTML_MODE_LEGACY);
				break;
			default:

				break;
		}
		
		builder.setTitle(R.string.titulo_anular_cita);
		builder.setMessage(infotext);
		// Confirming sends the cancellation; the cancel button has no listener and just closes the
		// dialog.
		builder.setPositiveButton(android.R.string.yes, (dialog, whichButton) -> anularCitasVacunaCovid(citas));
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}
	
	/**
	 * Sends the first appointment's id and date, and the second's when there is one; otherwise
	 * those two arguments are null.
	 */
	private void anularCitasVacunaCovid(List<CitaCovidBean> citas) {
		CitaCovidBean cita1 = citas.get(0);
		String idcita1 = cita1.getIdcita();
		String fechahora1 = cita1.getFecha();
		String idcita2 = null;
		String fechahora2 = null;
		
		if (citas.size() > 1) {
			CitaCovidBean cita2 = citas.get(1);
			idcita2 = cita2.getIdcita();
			fechahora2 = cita2.getFecha();
		}

		onTaskStarted();

		AnularCitasVacunaCovidRequest anularCitaVacunasCovidRequest = new AnularCitasVacunaCovidRequest(
				idcita1, fechahora1, idcita2, fechahora2, currentUser,
				(RespuestaAnulacionVacunaCovidBean resultado) -> {
					onTaskFinished(null);

					// Only a result of "OK", ignoring case, counts as success; it triggers a full
					// reload so the list and buttons match the new state.
					if (resultado != null && "OK".equalsIgnoreCase(resultado.getResultado())) {
						onRefresh();
					} else {
						CustomToast.showToast(this, R.string.mensaje_error_obtener_citas, CustomToast.LENGTH_5000_MS);
						
						if (mAdapter.getItemCount() == 0) {
							showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_citas_refresco, true);
						}
					}
				}, error -> {
					onTaskFinished(null);
					
					CustomToast.showToast(this, R.string.mensaje_error_obtener_citas, CustomToast.LENGTH_5000_MS);
					
					if (mAdapter.getItemCount() == 0) {
						showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_citas_refresco, true);
					}
				});

		// The progress dialog opened above stays visible until one of the two callbacks calls
		// onTaskFinished.
		VolleyManager.getInstance(this).addToRequestQueue(anularCitaVacunasCovidRequest);
	}
}
