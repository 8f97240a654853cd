/*
 * Shows the signed-in user's upcoming and past appointments in a list, lets the user cancel, share
 * or add one to the calendar, and offers one entry per specialty to book a new appointment.
 * obtenerCitas sends a Volley request. Its response fills CitaAdapter through fillAdapter, and
 * addListaEspecialidades groups the user's professionals by specialty. From those groups it builds
 * floating action buttons, or, when accessibility is on, an options submenu built in
 * onPrepareOptionsMenu. Each request is bracketed by onTaskStarted and onTaskFinished, which share
 * isTaskRunning and progressDialog, so the retained instance can show the progress dialog again
 * after the activity is recreated. Choosing a specialty leads to launchDisponibilidadRequest,
 * through selectAgenda when there are several agendas, and a usable response starts
 * NuevaCitaActivity.
 */
package es.elbelix.android.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.AgendaCitasBean;
import com.privitor.citaprevia.restws.client.beans.CalendarioDisponibilidadBean;
import com.privitor.citaprevia.restws.client.beans.CitaBean;
import com.privitor.citaprevia.restws.client.beans.ProfesionalBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.activity.DetalleCitaActivity;
import es.elbelix.android.activity.NuevaCitaActivity;
import es.elbelix.android.adapter.CitaAdapter;
import es.elbelix.android.model.DetalleCita;
import es.elbelix.android.model.Profesional;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.AgendaCitasRequest;
import es.elbelix.android.rest.AnularCitaRequest;
import es.elbelix.android.rest.DisponibilidadRequest;
import es.elbelix.android.rest.beans.TramoBeanParcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own item-click, swipe-refresh and task listener, so the adapter, the refresh layout
 * and every request callback report back into this one instance.
 */
public class ListaCitasFragment extends Fragment
                                implements RecyclerItemClickListener,
                                           SwipeRefreshLayout.OnRefreshListener,
                                           AsyncTaskListener<Boolean> {

    /**
     * Read once in onCreate and passed to every request and to each DetalleCita built here.
     */
    private Usuario currentUser;

    private CitaAdapter mAdapter;

    /**
     * Non-null exactly while the contextual action mode is open; onItemClick, onItemLongClick and
     * setUserVisibleHint branch on it, and onDestroyActionMode resets it to null.
     */
    private ActionMode mActionMode;
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends (an action, back, or the last item deselected), so the
            // selection is always cleared and the refresh and FAB disabled in onCreateActionMode
            // are always restored.
            mAdapter.clearSelection();
            mActionMode = null;
            mSwipeRefreshLayout.setEnabled(true);
            mFabMenu.setEnabled(true);
            mFabMenu.showMenuButton(true);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.action_mode_citas, menu);
            // Refresh and the FAB are switched off while selecting, so the list cannot be reloaded
            // under the selected index and no booking can start at the same time.
            mSwipeRefreshLayout.setEnabled(false);
            mFabMenu.setEnabled(false);
            mFabMenu.hideMenuButton(true);

            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();

            String mensaje = null;
            // Only one item can be selected at a time (see toggleSelection), so the selected index
            // identifies the appointment that every action below applies to.
            CitaBean cita = mAdapter.getItem(mAdapter.getSelectedItemIndex());

            // A past appointment blocks every action: the message shows its time relative to now
            // at minute resolution, lowercased to fit the sentence, and the mode is closed before
            // any branch below can run.
            if (cita.isPasada()) {
                // la cita ya está pasada, no se permite ninguna acción sobre ella
                CharSequence fechaCita = Utils.getRelativeTimeSpanString(cita.getFecha(),
                                                                         DateUtils.MINUTE_IN_MILLIS);

                mensaje = getString(R.string.mensaje_cita_ya_pasada, fechaCita.toString().toLowerCase());
                Snackbar.make(mEmptyView, mensaje, Snackbar.LENGTH_LONG).show();

                mode.finish();

                return true;
            }

            if (id == R.id.action_delete) {
                // The cancellation waits on the confirmation dialog, which holds its own reference
                // to the appointment, so the action mode can be closed straight away.
                confirmDeletion(cita);
                mode.finish();

                return true;

            } else if (id == R.id.action_share) {
                DetalleCita detalleCita = DetalleCita.create(cita, currentUser);
                Utils.shareContent(getActivity(), detalleCita.toString(getActivity()));

                mode.finish();

                return true;

            } else if (id == R.id.action_calendar) {
                DetalleCita detalleCita = DetalleCita.create(cita, currentUser);

                // The title is the label, a space, the specialty, a space and the patient name in
                // brackets, all uppercased inside the brackets; for specialty S and patient name n
                // it ends with "S [N]".
                StringBuilder titulo = new StringBuilder();
                titulo.append(getString(R.string.etiqueta_cita))
                      .append(" ")
                      .append(detalleCita.getEspecialidad())
                      .append(" ")
                      .append(("[" + detalleCita.getNombrePaciente() + "]").toUpperCase());

                StringBuilder detalle = new StringBuilder();
                // The address is added after a comma only when it is not empty, so centre C with
                // address A gives "C, A" and without an address just "C".
                detalle.append(detalleCita.getCentro())
                       .append(TextUtils.isEmpty(detalleCita.getDireccionCentro()) ? "" :
                                                                                     ", ".concat(detalleCita.getDireccionCentro()));

                Utils.addEventToCalendar(getActivity(),
                                         detalleCita.getFecha(),
                                         titulo.toString(),
                                         detalle.toString());

                mode.finish();

                return true;
            }

            // Any other item id is reported as not handled and leaves the mode open.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The action menu is never changed after creation, so nothing is reported as updated.
            return false;
        }

    };

    private TextView mEmptyViewText;
    private ImageView mEmptyViewImage;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FloatingActionMenu mFabMenu;

    /**
     * Besides the empty-state panel, this view anchors every Snackbar in the class, so it must be
     * looked up before any request callback runs.
     */
    private View mEmptyView;
    /**
     * Null until the first successful load. Keyed by specialty name in insertion order, so buttons
     * and submenu items follow the order of the professionals in the response. Each list holds at
     * least one professional.
     */
    private Map<String, List<Profesional>> mMapEspecialidades;

    private ProgressDialog progressDialog;

    /**
     * True between onTaskStarted and onTaskFinished; because the instance is retained, the flag
     * survives activity recreation and lets onActivityCreated show a new progress dialog.
     */
    private boolean isTaskRunning = false;

    // Parámetros de la especialidad elegida para poder pasarlos a la
    // actividad NuevaCitaActivity...
    private String especialidad;

    public static ListaCitasFragment newInstance() {
        return new ListaCitasFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as the specialty map and isTaskRunning across
        // configuration changes, while every view reference is looked up again in
        // onActivityCreated.
        setRetainInstance(true);

        AppHelper mHelper = AppHelper.getInstance(getActivity());
        currentUser = mHelper.getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lista_citas, container, false);
        // Without this call the fragment would never receive onCreateOptionsMenu or
        // onPrepareOptionsMenu.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The previous dialog belonged to the old activity and was dismissed in onDetach, so a new
        // one is shown when a request is still in flight.
        if (isTaskRunning) {
            progressDialog = createProgressDialog();
        }

        // The FAB menu lives in the activity's layout, not in this fragment's view.
        mFabMenu = getActivity().findViewById(R.id.fab_menu);

        mSwipeRefreshLayout = getView().findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.my_primary, R.color.my_primary_light, R.color.my_primary_dark);

        // Starts with two empty lists that setCitas replaces on each load; this fragment is passed
        // in as the click listener.
        mAdapter = new CitaAdapter(new ArrayList<CitaBean>(), new ArrayList<CitaBean>(), this);
        mRecyclerView = getView().findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyView = getView().findViewById(R.id.empty_view);
        mEmptyViewText = getView().findViewById(R.id.empty_view_text);
        mEmptyViewImage = getView().findViewById(R.id.empty_view_image);

        // Appointments are reloaded every time the activity is created, including after a rotation
        // of the retained instance.
        obtenerCitas();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Acciones del usuario sobre los elementos del listado de las próximas citas
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void onRefresh() {
        // The spinner is hidden at once and swiping is disabled so a second pull cannot start
        // while the request runs; the progress dialog shows progress instead, and onTaskFinished
        // re-enables swiping.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(false);

        // Volvemos a hacer una petición al servicio para refrescar los datos...
        obtenerCitas();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment stops being visible to the user, an open action mode is closed so no
        // selection stays active out of sight.
        if (!isVisibleToUser && mActionMode != null) {
            mActionMode.finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.lista_citas, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The submenu is built only once specialties are loaded and accessibility is on; in every
        // other case the FAB buttons serve instead. Id 1 identifies the submenu, which is reused
        // and cleared on each call so repeated prepares do not duplicate entries.
        if (mMapEspecialidades != null) {
            if (Utils.isAccessibilityEnabled(getActivity())) {
                MenuItem item = menu.findItem(1);

                SubMenu subMenu;
                if (item == null) {
                    subMenu = menu.addSubMenu(Menu.NONE, 1, Menu.NONE, R.string.titulo_solicitar_cita);
                } else {
                    subMenu = item.getSubMenu();
                    subMenu.clear();
                }

                for (Map.Entry<String,List<Profesional>> entry : mMapEspecialidades.entrySet()) {
                    final List<Profesional> listaAgendas = entry.getValue();
                    // All professionals in the list share the specialty, so the first one supplies
                    // the icon and the label.
                    final Profesional p = listaAgendas.get(0);

                    item = subMenu.add(p.getRecurso(false))
                                  .setTitle(p.getEspecialidad());

                    // Several agendas open a chooser dialog; a single agenda goes straight to the
                    // availability request.
                    if (listaAgendas.size() > 1) {
                        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                selectAgenda(listaAgendas);
                                return true;
                            }
                        });
                    } else {
                        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Si el campo 'app' está vacío o es "CITA", se usa la app CITA_TEMP.
                                String idApp = (p.getApp() != null) && (p.getApp().equals("") || p.getApp().equals("CITA")) ? "CITA_TEMP" : p.getApp();
                                // The check on getApp() runs first, so a null app is passed on as
                                // null, while "" and "CITA" become "CITA_TEMP" and any other value
                                // is kept as it is.
                                launchDisponibilidadRequest(p.getAgenda(), p.getActo(), idApp, p.getCodigoEspecialidad());

                                return true;
                            }
                        });
                    }
                }
            }
        }

        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar refresh reloads the list without going through onRefresh, so swiping stays
        // enabled meanwhile.
        if (id == R.id.action_refresh) {
            obtenerCitas();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int position) {
        // While the action mode is open, a tap changes the selection instead of opening the detail
        // screen.
        if (mActionMode != null) {
            toggleSelection(position);
        } else {
            Intent i = new Intent(getActivity(), DetalleCitaActivity.class);
            // The appointment is wrapped with the current user into a DetalleCita and sent under
            // the key "cita_seleccionada".
            i.putExtra("cita_seleccionada", DetalleCita.create(mAdapter.getItem(position),
                                                               currentUser));
            startActivity(i);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        if (mActionMode == null) {
            // The cast requires the hosting activity to be an AppCompatActivity. The method
            // returns true even when a mode is already open, so the long press is always consumed.
            mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
            toggleSelection(position);
        }

        return true;
    }

    @Override
    public void onTaskStarted() {
        isTaskRunning = true;
        // Each call shows a new dialog, and progressDialog keeps only the latest one.
        progressDialog = createProgressDialog();
    }

    @Override
    public void onTaskFinished(Boolean errorObteniendoCitas) {
        // Clears the running flag and re-enables the swipe that onRefresh disabled, whatever the
        // outcome of the request.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isTaskRunning = false;
        mSwipeRefreshLayout.setEnabled(true);

        // The alert appears only when false is passed in.
        if (!errorObteniendoCitas) {
            AlertDialog.Builder b = new AlertDialog.Builder((getActivity()));
            b.setMessage(R.string.mensaje_error_obtener_citas);
            b.setPositiveButton(android.R.string.yes, null);
            b.show();
        }
    }

    @Override
    public void onDetach() {
        // The dialog's window belongs to the activity being left, so a visible dialog is dismissed
        // before detaching.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDetach();
    }

    /**
     * Called after a successful cancellation; the item is removed by appointment id, and the empty
     * state is shown once nothing is left.
     */
    public void actualizarCitaEliminada(String idCita) {
        // eliminamos el elemento anulado...
        mAdapter.removeItem(idCita);
        // si ya no hay más citas para el listado, mostramos el 'empty view'...
        if (mAdapter.getItemCount() == 0) {
            showEmptyView(R.drawable.ic_calendar_clock, R.string.mensaje_no_citas);
        }
    }

    public boolean existenEspecialidades() {
        // False until a load succeeds. After that the map is rebuilt from a non-empty professional
        // list, so it is never empty.
        return mMapEspecialidades != null && !mMapEspecialidades.isEmpty();
    }

    public void obtenerCitas() {
        // The task is marked as started before the request is queued, so the progress dialog and
        // the flag are in place before any callback can run.
        onTaskStarted();

        AgendaCitasRequest request = new AgendaCitasRequest(currentUser,
                                                            new Response.Listener<AgendaCitasBean>() {
                @Override
                public void onResponse(AgendaCitasBean response) {
                    // A null response, a non-zero result, a missing user or an empty professional
                    // list all take the failure path, even if the response carries appointments.
                    if ((response == null) ||
                            (response.getResultado() != 0) ||
                            (response.getUsuario() == null) ||
                            (response.getUsuario().getProfesionales() == null) ||
                            (response.getUsuario().getProfesionales().isEmpty())) {

                        onTaskFinished(true);

                        Snackbar.make(mEmptyView, R.string.mensaje_error_obtener_citas, Snackbar.LENGTH_LONG).show();

                        // On failure, a list already on screen is kept; the empty view replaces it
                        // only when nothing is shown yet. The FAB is hidden only if no specialties
                        // exist from an earlier load, so booking options that are already loaded
                        // stay usable.
                        if (mAdapter.getItemCount() == 0) {
                            showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_citas_refresco);
                            // si aún no hay especialidades en el menú, ocultamos el FAB...
                            if (!existenEspecialidades() && !mFabMenu.isMenuButtonHidden()) {
                                mFabMenu.setEnabled(false);
                                mFabMenu.hideMenuButton(true);
                            }
                        }

                        return;
                    }

                    // The list is filled first, then the specialty entries are rebuilt, and only
                    // then does the progress end.
                    fillAdapter(response.getCitas(), response.getCitasPasadas());
                    addListaEspecialidades(response.getUsuario().getProfesionales());

                    onTaskFinished(true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onTaskFinished(true);

                    Snackbar.make(mEmptyView, R.string.mensaje_error_obtener_citas, Snackbar.LENGTH_LONG).show();

                    // Mostramos el empty view solo si el adapter aún sigue vacío...
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_citas_refresco);
                        // si aún no hay especialidades en el menú, ocultamos el FAB...
                        if (!existenEspecialidades() && !mFabMenu.isMenuButtonHidden()) {
                            mFabMenu.setEnabled(false);
                            mFabMenu.hideMenuButton(true);
                        }
                    }
                }
            });

        // The request runs asynchronously; Volley delivers the listeners later on the main thread.
        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Métodos para gestionar la selección/deselección de citas en el listado
    ///////////////////////////////////////////////////////////////////////////

    private void toggleSelection(int position) {
        // The adapter keeps at most one selected item. An index of -1 means the toggle removed it,
        // so the mode closes; otherwise the title shows a count of 1 and invalidate refreshes the
        // mode.
        mAdapter.toggleSelection(position);

        int selectedItemCount = mAdapter.getSelectedItemIndex();
        if (selectedItemCount == -1) {
            mActionMode.finish();
        } else {
            mActionMode.setTitle(String.valueOf(1));
            mActionMode.invalidate();
        }
    }

    ///////////////////////////////////////////////////
    // Métodos para anular una cita de la lista
    ///////////////////////////////////////////////////

    private void confirmDeletion(final CitaBean cita) {
        // Cancel just dismisses the dialog; only the positive button sends the cancellation
        // request.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.titulo_anular_cita);

        alertDialogBuilder.setMessage(R.string.mensaje_anular_cita);

        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelarCita(cita);
            }
        });
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);

        alertDialogBuilder.show();
    }

    private ProgressDialog createProgressDialog() {
        // Shows a blocking progress dialog with the "please wait" text on the current activity.
        return ProgressDialog.show(getActivity(), "", getString(R.string.titulo_espere));
    }

    private void cancelarCita(final CitaBean cita) {
        // The request identifies the appointment by its id, its professional's cite and its iapp,
        // together with the current user.
        onTaskStarted();

        AnularCitaRequest request = new AnularCitaRequest(cita.getIdCita(),
                                                          cita.getProfesional().getCite(),
                                                          cita.getIapp(),
                                                          currentUser,
                                                          new Response.Listener<RespuestaBean>() {
                @Override
                public void onResponse(RespuestaBean response) {
                    onTaskFinished(true);

                    // Success requires the result string to be exactly "0"; a null response, an
                    // empty result or any other value shows the error and leaves the list
                    // untouched.
                    if ((response != null) &&
                         !TextUtils.isEmpty(response.getResultado()) &&
                           response.getResultado().equals("0")) {

                        Snackbar.make(mEmptyView, R.string.mensaje_ok_anulacion_cita, Snackbar.LENGTH_LONG).show();
                        // actualizamos la IU de la lista a mostrar al usuario...
                        actualizarCitaEliminada(cita.getIdCita());

                    } else {
                        Snackbar.make(mEmptyView, R.string.mensaje_error_anulacion_cita, Snackbar.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onTaskFinished(true);

                    Snackbar.make(mEmptyView, R.string.mensaje_error_anulacion_cita, Snackbar.LENGTH_LONG).show();
                }
            });

        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    ///////////////////////////////////////////////////////////////////
    // Métodos para llenar los datos del fragment de próximas citas
    ///////////////////////////////////////////////////////////////////

    private void fillAdapter(List<CitaBean> citas, List<CitaBean> citasPasadas) {
        // The empty view is shown only when both lists are null or empty, so one past appointment
        // alone still shows the list. setCitas runs in both cases, so old items are cleared even
        // when nothing came back.
        if ((citas == null || citas.isEmpty()) && (citasPasadas == null || citasPasadas.isEmpty())) {
            showEmptyView(R.drawable.ic_calendar_clock, R.string.mensaje_no_citas);
        } else {
            showRecyclerView();
        }

        mAdapter.setCitas(citas, citasPasadas);
    }

    private void showEmptyView(int imgResource, int textResource) {
        mEmptyViewText.setText(textResource);
        mEmptyViewImage.setImageResource(imgResource);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);

        // The color filter and alpha are reset on every call, so the warning icon and the calendar
        // icon look the same.
        mEmptyViewImage.setColorFilter(null);
        mEmptyViewImage.setAlpha(0.8F);
    }

    private void showRecyclerView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    ///////////////////////////////////////////////////////////
    // Métodos para obtener el listado de citas del usuario
    ///////////////////////////////////////////////////////////

    // Agrupa por especialidad los profesionales obtenidos en la respuesta y
    // crea las opciones para solicitar una nueva cita.
    private void addListaEspecialidades(List<ProfesionalBean> profesionales) {
        // Antes de volver a añadir los botones flotantes, mostramos el FAB
        // principal si estaba oculto y el fragment es visible...
        if (mFabMenu.isMenuButtonHidden() && getUserVisibleHint()) {
            // Shows again a FAB hidden by an earlier failed load, but only if the fragment is
            // visible. All buttons are then removed, so a reload rebuilds them without duplicates.
            mFabMenu.setEnabled(true);
            mFabMenu.showMenuButton(true);
        }
        mFabMenu.removeAllMenuButtons();

        // Every button created with this context takes its look from FabMenuButtonsStyle.
        final ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.FabMenuButtonsStyle);

        // Built anew on each load. Professionals whose specialty names match are appended to one
        // list; with specialties A, B, A in that order the map becomes {A: [first, third], B:
        // [second]}.
        mMapEspecialidades = new LinkedHashMap<>();
        for (ProfesionalBean p: profesionales) {
            Profesional profesional = new Profesional(p.getNombreAgenda(), p.getNombreEspecialidad(), p.getAgenda(), p.getActo(), p.getIapp());

            if (!mMapEspecialidades.containsKey(profesional.getEspecialidad())) {
                List<Profesional> agendas = new ArrayList<>();
                agendas.add(profesional);
                mMapEspecialidades.put(profesional.getEspecialidad(), agendas);
            } else {
                mMapEspecialidades.get(profesional.getEspecialidad()).add(profesional);
            }
        }

        // With accessibility off, each specialty gets one FAB. With it on, invalidateOptionsMenu
        // makes onPrepareOptionsMenu build the submenu from the map just filled.
        if (!Utils.isAccessibilityEnabled(getActivity())) { // sin accesibilidad activada, podemos permitir el uso de FAB...
            // Creamos la lista de botones de acción flotantes para solicitar una
            // nueva cita en función de las especialidades disponibles.
            for (Map.Entry<String,List<Profesional>> entry : mMapEspecialidades.entrySet()) {
                final FloatingActionButton fab = new FloatingActionButton(context);
                final List<Profesional> listaProfesionales = entry.getValue();
                final Profesional p = listaProfesionales.get(0);
                // mutate gives this button its own drawable state, so tinting it white does not
                // change other uses of the same resource.
                Drawable drawable = ContextCompat.getDrawable(getActivity(), p.getRecurso(false)).mutate();
                Utils.tintDrawable(getActivity(), drawable, ContextCompat.getColor(getActivity(), android.R.color.white));
                fab.setImageDrawable(drawable);
                fab.setLabelText(p.getEspecialidad());

                if (listaProfesionales.size() > 1) {
                    fab.setOnClickListener(v -> {
                        // Checking and then disabling the menu stops a second tap from opening
                        // another dialog or request; launchDisponibilidadRequest or the dialog's
                        // cancel listener enables it again.
                        if (mFabMenu.isEnabled()) {
                            mFabMenu.setEnabled(false);
                            selectAgenda(listaProfesionales);
                        }
                    });

                } else {
                    fab.setOnClickListener(v -> {
                        if (mFabMenu.isEnabled()) {
                            // se deshabilita el menú flotante para evitar acciones
                            // no deseadas por parte del usuario...
                            mFabMenu.setEnabled(false);
                            mFabMenu.close(true);

                            // Si el campo 'app' está vacío o es "CITA", se usa la app CITA_TEMP.
                            String idApp = (p.getApp() != null) && (p.getApp().equals("") || p.getApp().equals("CITA")) ? "CITA_TEMP" : p.getApp();

                            // In this FAB path, a professional whose specialty matches either
                            // name, ignoring case, has its acto set to "DEM" before the request.
                            // The change is stored on the Profesional in the map.
                            if (p.getEspecialidad().equalsIgnoreCase("medicina de familia") ||
                                    p.getEspecialidad().equalsIgnoreCase("pediatría")) {
                                p.setActo("DEM");
                            }

                            launchDisponibilidadRequest(p.getAgenda(), p.getActo(), idApp, p.getCodigoEspecialidad());
                        }
                    });
                }

                mFabMenu.addMenuButton(fab);
            }

        } else {
            getActivity().invalidateOptionsMenu();
        }
    }

    // avisar al usuario de las agendas existentes en función de la especialidad
    // para que pueda escoger la que le interese
    private void selectAgenda(final List<Profesional> listaProfesionales) {
        // The agenda names become the choices, and the dialog title comes from the first
        // professional's specialty.
        CharSequence[] agendas = new CharSequence[listaProfesionales.size()];
        for (int i=0; i < listaProfesionales.size(); i++) {
            agendas[i] = listaProfesionales.get(i).getNombre();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(listaProfesionales.get(0).getEspecialidad());
        builder.setCancelable(true);
        // Item 0 is preselected and the listener is null, so the checked position read on OK
        // always points to a valid professional.
        builder.setSingleChoiceItems(agendas, 0, null);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only closes the menu; launchDisponibilidadRequest enables it again.
                mFabMenu.close(true);

                AlertDialog alertDialog = (AlertDialog) dialog;
                int position = alertDialog.getListView().getCheckedItemPosition();

                Profesional profesional = listaProfesionales.get(position);
                String idApp = (profesional.getApp() != null) && (profesional.getApp().equals("") || profesional.getApp().equals("CITA")) ? "CITA_TEMP" : profesional.getApp();
                launchDisponibilidadRequest(profesional.getAgenda(), profesional.getActo(), idApp, profesional.getCodigoEspecialidad());
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling by the button, back or a tap outside enables again the FAB menu that
                // the FAB click disabled.
                if (!mFabMenu.isEnabled()) {
                    mFabMenu.setEnabled(true);
                }
            }
        });

        builder.show();
    }

    ///////////////////////////////////////////////////////////////////
    // Métodos para solicitar disponibilidad de una cita nueva
    ///////////////////////////////////////////////////////////////////

    private void launchDisponibilidadRequest(String agenda, String acto, String iapp, String codigoEspecialidad) {
        // Kept in a field because the response listener reads it when it builds the
        // NuevaCitaActivity intent.
        especialidad = codigoEspecialidad;

        // Today's date is formatted as day/month/year and sent as the start date of the
        // availability query.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        final String fechaSeleccionada = sdf.format(new Date());

        onTaskStarted();

        // Volvemos a habilitar el menú flotante si estaba deshabilitado...
        if (!mFabMenu.isEnabled()) {
            mFabMenu.setEnabled(true);
        }

        DisponibilidadRequest request = new DisponibilidadRequest(agenda,
                acto,
                fechaSeleccionada,
                iapp,
                currentUser,
                new Response.Listener<CalendarioDisponibilidadBean>() {

            @Override
            public void onResponse(CalendarioDisponibilidadBean response) {
                onTaskFinished(true);

                // A null response counts as -1. Result 1 means an appointment already exists, 2
                // means no renewal, and -1 is an error. Any other value, 0 for example, opens
                // NuevaCitaActivity.
                int codigo = response != null ? response.getResultado() : -1;
                if (codigo == 1) {
                    Snackbar.make(mEmptyView, R.string.mensaje_existe_cita, Snackbar.LENGTH_LONG).show();
                } else if (codigo == 2) {
                    Snackbar.make(mEmptyView, R.string.mensaje_no_renovacion, Snackbar.LENGTH_LONG).show();
                } else if (codigo == -1 || response == null) {
                    Snackbar.make(mEmptyView, R.string.mensaje_error_obtener_disponibilidad, Snackbar.LENGTH_LONG).show();
                } else {
                    Integer numMaxMeses = response.getNumDiasConsulta();

                    Intent i = new Intent(getActivity(), NuevaCitaActivity.class);
                    i.putExtra("agenda", agenda);
                    i.putExtra("acto", acto);
                    i.putExtra("idApp", iapp);
                    i.putExtra("especialidad", especialidad);
                    i.putParcelableArrayListExtra("listaTramos", TramoBeanParcelable.fromTramosList(response.getTramosDisponibles()));
                    // These casts hold only if the response builds its lists as ArrayList
                    // instances; otherwise a ClassCastException is thrown here.
                    i.putStringArrayListExtra("listaDiasNoDisponibles", (ArrayList<String>) response.getDiasNoDisponibles());
                    i.putExtra("numDiasConsulta", numMaxMeses);
                    i.putExtra("mensajeInfo", response.getMensajesInfo());
                    i.putExtra("masInfoTexto", response.getMasInfoTexto());
                    i.putExtra("masInfoEnlace", response.getMasInfoEnlace());
                    i.putStringArrayListExtra("motivosCita", (ArrayList<String>) response.getMotivosCita());

                    startActivity(i);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onTaskFinished(true);

                // The error message includes the date that was queried.
                String message = "Se ha producido un error al obtener las horas disponibles para el " + fechaSeleccionada  + ". Por favor, inténtelo de nuevo más tarde.";
                Snackbar.make(mEmptyView, message, Snackbar.LENGTH_LONG).show();
            }
        });

        VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
    }

}
