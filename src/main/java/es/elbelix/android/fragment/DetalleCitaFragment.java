/*
 * Shows the details of one appointment (a DetalleCita passed in the fragment arguments) and offers
 * the actions the appointment allows. onCreateView chooses whether the options menu and the
 * activity's floating button appear. cargarDatosCita then fills the card, the collapsing header
 * and an optional nested map from the appointment's flags. A cancel request follows a fixed path:
 * confirmarAnulacionCita opens a ConfirmationDialog, onConfirmation reads the modality back from
 * the dialog tag, and cancelarCita sends a Volley request. Each request brackets itself with
 * onTaskStarted and onTaskFinished, which share isTaskRunning and progressDialog, and reports
 * success to the host activity through mListener.
 */
package es.elbelix.android.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.ConfirmationDialog;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.DatePickerDialogAntiguo;
import com.privitor.android.util.OnFragmentInteractionListener;
import com.privitor.android.util.Utils;
import com.privitor.android.util.Validations;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.model.DetalleCita;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.AnularCitaBuzonRequest;
import es.elbelix.android.rest.AnularCitaRequest;
import es.elbelix.android.rest.ModificarCitaAERequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own listener for two things: request progress (AsyncTaskListener) and the result of
 * the confirmation dialog (ConfirmationDialogListener).
 */
public class DetalleCitaFragment extends Fragment implements AsyncTaskListener<Boolean>, ConfirmationDialog.ConfirmationDialogListener {

    /**
     * Bundle key under which newInstance stores the appointment and onCreate reads it back.
     */
    public static final String ARG_CITA_SELECCIONADA = "cita_seleccionada";
    public static final String EXTRA_ID_CITA_ELIMINADA = "id_cita_eliminada";
    public static final String EXTRA_CITA_MODIFICADA = "cita_modificada";

    /**
     * Set in onCreate from the arguments; every later callback reads the appointment's flags from
     * it.
     */
    private DetalleCita detalleCita = null;
    /**
     * Read in onCreate, then passed to each cancel or modify request as the user making it.
     */
    private Usuario currentUser = null;
    /**
     * Created when a request starts and dismissed when it ends or the fragment detaches; it can be
     * null before the first request.
     */
    private ProgressDialog progressDialog;
    /**
     * True between onTaskStarted and onTaskFinished, so that onActivityCreated can show the
     * waiting dialog again while a request is still pending.
     */
    private boolean isTaskRunning = false;
    /**
     * The host activity, cast in onAttach and cleared in onDetach; it is told which appointment
     * changed after a successful request.
     */
    private OnFragmentInteractionListener mListener;

    public DetalleCitaFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @param cita Cita a mostrar
     *
     * @return A new instance of fragment DetalleCitaFragment.
     */
    public static DetalleCitaFragment newInstance(DetalleCita cita) {
        // The appointment travels as a Serializable argument rather than through a constructor, so
        // the framework can rebuild the fragment with the same data.
        Bundle args = new Bundle();

        args.putSerializable(ARG_CITA_SELECCIONADA, cita);

        DetalleCitaFragment fragment = new DetalleCitaFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // The user and the appointment are loaded only when arguments exist.
            currentUser = AppHelper.getInstance(getActivity()).getCurrentUser();
            detalleCita = (DetalleCita) args.getSerializable(ARG_CITA_SELECCIONADA);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so getView() already returns the inflated layout that
        // cargarDatosCita fills. If a request is still pending, the waiting dialog is shown again
        // here.
        if (isTaskRunning) {
            // Recreo el ProgressDialog
            progressDialog = createProgressDialog();
        }

        // Cargar datos de la cita
        cargarDatosCita(getView());
    }

    /**
     * The menu flag reads as (not especializada and not pasada) or (especializada with no
     * cancellation, modification or mailbox-cancellation request and not pasada), because && binds
     * tighter than ||. For example, a future especializada appointment with a pending modification
     * gets no menu, while a future primary-care appointment does.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_detalle_cita, container, false);

        // Opciones de menu en la Activity
        setHasOptionsMenu(!detalleCita.isEspecializada() && !detalleCita.isPasada() || (detalleCita.isEspecializada() && (!detalleCita.isAnulacionSolicitada() && !detalleCita.isModificacionSolicitada() && !detalleCita.isAnulacionSolicitadaBuzon() && !detalleCita.isPasada())));

        // Floating Action Button
        final FloatingActionButton button = getActivity().findViewById(R.id.fab);
        // The modality is worked out once and captured by the button's click listener. Only an
        // especializada appointment that is not a mailbox one gets "M"; every other appointment
        // gets "C".
        final String modalidad = (detalleCita.isEspecializada() && !detalleCita.isCitaBuzon()) ? "M" : "C";

        // No se muestra en citas pasadas, covid ni de especializada
        if (detalleCita.isPasada() || detalleCita.isAutoCovid() || detalleCita.isVacunaCovid() || detalleCita.isEspecializada()) {
            // This branch covers past, self-booked covid, covid vaccine and especializada
            // appointments. The button stays visible only for future primary-care appointments
            // that are not covid ones. Its click listener is still attached afterwards.
            button.setEnabled(false);
            button.hide();
        } else {
            if (detalleCita.isEspecializada()) {
                if (!detalleCita.isCitaBuzon()) {
                    button.setEnabled(false);
                    button.hide();
                }
                if ((detalleCita.isAnulacionSolicitada() || detalleCita.isModificacionSolicitada() || detalleCita.isTelefonicaSolicitada() || detalleCita.isAnulacionSolicitadaBuzon())){
                    button.setEnabled(false);
                    button.hide();
                }
            }
        }

        // Floating Action Button Listener
        button.setOnClickListener(v1 -> confirmarAnulacionCita(modalidad));

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Picks one of three menus. Especializada mailbox appointments without a cancellation
        // request get the mailbox menu. Other future especializada ones with no pending request
        // get the especializada menu. Future primary-care ones that are not self-booked covid get
        // the standard menu. Any other case inflates nothing.
        if (detalleCita.isEspecializada()) {
            if (detalleCita.isCitaBuzon() && !detalleCita.isAnulacionSolicitadaBuzon())
                inflater.inflate(R.menu.detalle_cita_ae_buzon, menu);
            else if (!detalleCita.isPasada() && !detalleCita.isAnulacionSolicitada() && !detalleCita.isModificacionSolicitada() && !detalleCita.isCitaBuzon())
                inflater.inflate(R.menu.detalle_cita_ae, menu);
        } else if (!detalleCita.isPasada() && !detalleCita.isAutoCovid()){
            inflater.inflate(R.menu.detalle_cita, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Cancel and edit are hidden for phone-requested and covid vaccine appointments. findItem
        // can return null when the inflated menu lacks the item, or when no menu was inflated at
        // all, hence the checks.
        if (detalleCita.isTelefonicaSolicitada() || detalleCita.isVacunaCovid()) {
            MenuItem item = menu.findItem(R.id.action_cancel);
            if (item != null) {
                item.setVisible(false);
            }
            item = menu.findItem(R.id.action_edit);
            if (item != null) {
                item.setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_calendar:                              // Añadir al calendario
                // Datos para añadir al calendario
                String titulo = getString(R.string.etiqueta_cita) + " " + detalleCita.getEspecialidad() + " [" + detalleCita.getNombrePaciente() + "]";

                // The event location is the centre name, plus ", " and the address only when the
                // address is not empty. For example, centre "X" with an empty address gives just
                // "X".
                String centro = detalleCita.getCentro();
                String lugar = centro + (!TextUtils.isEmpty(detalleCita.getDireccionCentro()) ? ", " + detalleCita.getDireccionCentro() : "");
                Utils.addEventToCalendar(getActivity(), detalleCita.getFecha(), titulo, lugar);
                return true;
            // Both cancel and edit go through the same confirmation path. They differ only in the
            // modality letter, which later comes back as the last character of the dialog tag.
            case R.id.action_cancel:
                // Cancelar cita
                confirmarAnulacionCita("C");
                return true;
            case R.id.action_edit:
                // Modificar cita
                confirmarAnulacionCita("M");
                return true;
            // Shares the appointment's text form as built by DetalleCita.toString(Context).
            case R.id.action_share:
                // Compartir cita
                Utils.shareContent(getActivity(), detalleCita.toString(getActivity()));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskStarted() {
        // Called on the main thread just before a request is queued. It shows the modal waiting
        // dialog.
        isTaskRunning = true;
        progressDialog = createProgressDialog();
    }

    @Override
    public void onTaskFinished(Boolean result) {
        // progressDialog may be null if no dialog was created for this fragment instance.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isTaskRunning = false;

        // An error dialog appears only for a false result. The request listeners in this class
        // pass true even when a request fails, and they report failures with toasts instead.
        if (!result) {
            // Error obteniendo la lista de citas
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.mensaje_error_obtener_citas);
            builder.setPositiveButton(android.R.string.yes, null);
            builder.show();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; otherwise this cast
        // throws ClassCastException when the fragment attaches.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        // Dismisses a dialog that is still showing, so it does not outlive the activity it was
        // shown on.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDetach();
        mListener = null;
    }

    @Override
    public void onConfirmation(String tag) {
        // The dialog tag is built as "confirmationDialogTag_" plus the modality, so its last
        // character is the modality. For example, "confirmationDialogTag_C" gives "C". An empty
        // tag would make substring throw.
        String modalidad = tag.substring(tag.length() - 1);

        cancelarCita(detalleCita.isEspecializada(), modalidad);
    }

    private void cargarDatosCita(View v) {
        // The header image and the collapsing toolbar belong to the activity layout, not to this
        // fragment's view, so they are looked up through getActivity().
        ImageView header = getActivity().findViewById(R.id.header);
        CollapsingToolbarLayout toolbarLayout = getActivity().findViewById(R.id.collapsing_toolbar);
        TextView fecha = v.findViewById(R.id.fechaCita);
        TextView facultativo = v.findViewById(R.id.facultativoCita);
        TextView centro = v.findViewById(R.id.centroCita);
        TextView telefono = v.findViewById(R.id.telefonoCita);
        TextView direccion = v.findViewById(R.id.municipioProvincia);
        TextView prestacion = v.findViewById(R.id.prestacionCita);
        TextView sala = v.findViewById(R.id.salaCita);
        Button buttonVC = v.findViewById(R.id.buttonVCDetalle);
        Button buttonVCDisabled = v.findViewById(R.id.buttonVCDetalleDisabled);
        FrameLayout container = v.findViewById(R.id.fragment_mapa_container);

        // Es una videoconsulta
        Boolean esVideoconsulta = (detalleCita.getCodPrestacion() != null || detalleCita.getPrestacion() != null) && ((detalleCita.getCodPrestacion() != null && detalleCita.getCodPrestacion().equalsIgnoreCase("Z014924")) || (detalleCita.getPrestacion() != null && detalleCita.getPrestacion().equalsIgnoreCase("VIDEOCONSULTA")));

        // Es una videoincorporacion del menor
        Boolean esVidem = detalleCita.getActo() != null && detalleCita.getActo().equalsIgnoreCase("videm");

        // Es una medicina de familia telefonica
        Boolean esMedicinaFamiliaTelefonica = detalleCita.getActo() != null && (detalleCita.getEspecialidad().equals("Medicina de familia telefónica"));

        // Es una pediatria telefonica
        Boolean esPediatriaTelefonica = detalleCita.getActo() != null && (detalleCita.getEspecialidad().equals("Pediatría telefónica"));

        // Es una enfermeria
        Boolean esEnfermeria = detalleCita.getActo() != null && detalleCita.getEspecialidad().equals("Enfermería");

        // Es una cita de buzon
        Boolean esCitaBuzon = detalleCita.isCitaBuzon();

        // No tiene direccion
        Boolean esCitaSinDireccion = detalleCita.getDireccionCentro() == null || detalleCita.getDireccionCentro().isEmpty();

        // Colores a iconos
        Context context = getActivity();
        // Of the flags just computed, videoconsulta matches either a fixed service code or the
        // service name "VIDEOCONSULTA", both ignoring case. The phone family-medicine, phone
        // paediatrics and nursing flags need a non-null acto, then compare the specialty text
        // exactly and case-sensitively. These flags drive the header, the centre line and whether
        // the map container is shown.
        fecha.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(context, R.drawable.ic_cal, R.color.my_primary), null, null, null);
        centro.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(context, R.drawable.ic_hospital_building, R.color.my_primary), null, null, null);
        telefono.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(context, R.drawable.ic_call_fmenu, R.color.my_primary), null, null, null);
        direccion.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(context, R.drawable.ic_place, R.color.my_primary), null, null, null);

        //header
        header.setImageResource(detalleCita.getIconoEspecialidad());
        // The specialty icon is the default header. Video and nursing appointments replace it
        // below, and phone family medicine or paediatrics only hide the address.
        toolbarLayout.setTitle(detalleCita.getEspecialidad());
        if (esMedicinaFamiliaTelefonica || esPediatriaTelefonica) {
            direccion.setVisibility(View.GONE);
        } else if (esVidem || esVideoconsulta) {
            direccion.setVisibility(View.GONE);
            header.setImageResource(R.drawable.ic_videoconsulta);

            // Exactly one of the two video-call buttons is made visible, depending on whether the
            // appointment is available.
            if (detalleCita.getIsAvailable()) {
                buttonVCDisabled.setVisibility(View.GONE);
                buttonVC.setVisibility(View.VISIBLE);
            } else {
                buttonVC.setVisibility(View.GONE);
                buttonVCDisabled.setVisibility(View.VISIBLE);
            }

        } else if (esEnfermeria) {
            header.setImageResource(R.drawable.ic_enfermeria);
        }

        //centro
        // Cambiamos y no ponemos nada en el título del centro tanto para la cita en casa como en el centro.
        if (detalleCita.getActo() != null && (detalleCita.getActo().equalsIgnoreCase("demnp") || detalleCita.getActo().equalsIgnoreCase("cita_tel_ped"))) {
            // The acto check runs first. An appointment whose acto is "demnp" or "cita_tel_ped"
            // shows the bare centre name even if it is also a phone or video appointment. Next
            // come video, then phone, and the in-person label is the fallback.
            centro.setText(detalleCita.getCentro());
        } else if (esVidem || esVideoconsulta) {
            centro.setText("VIDEO CONSULTA");
        } else if (detalleCita.isCitaTelefonica()) {
            centro.setText("CITA TELEFÓNICA - " + detalleCita.getCentro());
        } else {
            centro.setText("CITA PRESENCIAL - " + detalleCita.getCentro());
        }
        telefono.setText(detalleCita.getTelefonoCentro());
        direccion.setText(detalleCita.getDireccionCentro());
        // The phone row is hidden when the centre phone is null or empty.
        telefono.setVisibility(!TextUtils.isEmpty(detalleCita.getTelefonoCentro()) ? View.VISIBLE : View.GONE);

        // This block runs after the header logic, so for especializada appointments it sets the
        // address visibility again. A video one with no phone flag gets its address shown again
        // here.
        if (detalleCita.isEspecializada()) {
            if (!TextUtils.isEmpty(detalleCita.getPrestacion())) {
                prestacion.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(context, R.drawable.ic_medical_bag, R.color.my_primary), null, null, null);
                prestacion.setText(detalleCita.getPrestacion());
                prestacion.setVisibility(View.VISIBLE);
            }
            // The room is shown only when it is set and the appointment is not by phone.
            if (!TextUtils.isEmpty(detalleCita.getSala()) && !detalleCita.isCitaTelefonica()) {
                sala.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(context, R.drawable.ic_home_map_marker, R.color.my_primary), null, null, null);
                sala.setText(detalleCita.getSala());
                sala.setVisibility(View.VISIBLE);
            }

            // The status text comes from getMensajeInfoCita. It is used when a request is pending
            // or the appointment is a mailbox one.
            if ((detalleCita.isAnulacionSolicitada() || detalleCita.isModificacionSolicitada() || detalleCita.isTelefonicaSolicitada() || detalleCita.isCitaBuzon())) {
                TextView infoCita = v.findViewById(R.id.infoCita);
                infoCita.setText(getMensajeInfoCita());
                infoCita.setVisibility(View.VISIBLE);
            }

            // Si es cita telefonica no se informa la direccion
            direccion.setVisibility(detalleCita.isCitaTelefonica() ? View.GONE : View.VISIBLE);
        }

        // Si es una cita pasada indicarlo en la parte superior izquierda
        if (detalleCita.isPasada()) {
            // Runs after the especializada status text and writes to the same infoCita view, so
            // for past appointments the "already past" text replaces it. The relative time is
            // measured to the minute and lowercased to fit inside the sentence. Covid vaccine
            // appointments get a fixed label instead.
            final String mensajePasada = getString(R.string.mensaje_cita_ya_pasada_corto, Utils.getRelativeTimeSpanString(detalleCita.getFecha(), DateUtils.MINUTE_IN_MILLIS).toLowerCase());
            final String etiquetaPasada = getString(R.string.etiqueta_cita_pasada);
            TextView infoCita = v.findViewById(R.id.infoCita);
            infoCita.setText(detalleCita.isVacunaCovid() ? etiquetaPasada : mensajePasada);
            infoCita.setVisibility(View.VISIBLE);
        }

        // Si es cita de buzon no hay facultativo ni hora de la cita
        if (!detalleCita.isCitaBuzon()) {
            // Only non-mailbox appointments have a professional and a time. The date is shown as
            // weekday, day, month name and hour, using the device locale.
            facultativo.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(context, R.drawable.ic_person, R.color.my_primary), null, null, null);
            facultativo.setText(detalleCita.getFacultativo());
            fecha.setText(Utils.formatFecha(detalleCita.getFecha(), "EEEE, dd 'de' MMMM, HH:mm 'h'"));
        } else {
            facultativo.setVisibility(View.GONE);
            fecha.setText(R.string.etiqueta_cita_buzón);
        }

        // Si es una autocita, informarlo
        if (detalleCita.isAutoCovid() || detalleCita.isRenovacionMed()) {
            // A past renewal shows only the second part of the message. A future one shows the
            // first part followed by the second. Self-booked covid appointments use their own
            // message, filled with the patient name and NIF.
            String mensajeRenovacion = detalleCita.isPasada() ? getString(R.string.mensaje_cita_renovacion2) : getString(R.string.mensaje_cita_renovacion1) + getString(R.string.mensaje_cita_renovacion2);
            String mensaje = detalleCita.isAutoCovid() ? getString(R.string.mensaje_cita_autocovid, detalleCita.getNombrePaciente(), detalleCita.getNifPaciente()) : mensajeRenovacion;
            TextView info = v.findViewById(R.id.infoCitaCovid);
            info.setText(mensaje);
            // For these appointments the later visibility settings override the earlier ones. The
            // phone row is always hidden, the professional row is hidden only for covid, and the
            // address row is shown only for covid.
            telefono.setVisibility(View.GONE);
            info.setVisibility(View.VISIBLE);
            facultativo.setVisibility(detalleCita.isAutoCovid() ? View.GONE : View.VISIBLE);
            direccion.setVisibility(detalleCita.isAutoCovid() ? View.VISIBLE : View.GONE);
        }

        // Si direccion no esta vacio, cargo el mapa. Si la direccion es --- no se muestra
        if (!TextUtils.isEmpty(detalleCita.getDireccionCentro()) && !detalleCita.getDireccionCentro().equals("---")) {
            // Cargar fragment del mapa
            MapFragmentGoogle fragmentMapa = MapFragmentGoogle.newInstance(detalleCita.getCentro(), detalleCita.getDireccionCentro());
            // Incluir el fragment en la tarjeta. Menos para medicina de familia telefonica
            if (!esMedicinaFamiliaTelefonica && getChildFragmentManager().findFragmentById(R.id.fragment_mapa_container) == null) {
                // The child fragment manager nests the map in this fragment, once: after a
                // recreation the restored map stays.
                getChildFragmentManager().beginTransaction().
                        add(R.id.fragment_mapa_container, fragmentMapa)
                        .commit();
            }
        }

        // The container is hidden after the map step. A map fragment may already have been added
        // for a video, mailbox or phone-paediatrics appointment that has an address, yet it stays
        // out of sight. An appointment with no address never gets a map and always has its
        // container hidden.
        if ((esMedicinaFamiliaTelefonica || esPediatriaTelefonica) || esVidem || esVideoconsulta || esCitaBuzon || esCitaSinDireccion) {
            container.setVisibility(View.GONE);
        }

        //accesibilidad
        if (Utils.isAccessibilityEnabled(getActivity())) {
            // Content descriptions are built only when accessibility is on. Each one is a
            // lowercased label, with the row's current text filled in or an empty string when the
            // text is empty.
            toolbarLayout.setContentDescription(toolbarLayout.getTitle().toString().toLowerCase());
            fecha.setContentDescription(addContentDescription(R.string.accesibilidad_label_fecha, fecha.getText()));
            facultativo.setContentDescription(addContentDescription(R.string.accesibilidad_label_profesional, facultativo.getText()));
            centro.setContentDescription(addContentDescription(R.string.accesibilidad_label_centro, centro.getText()));
            telefono.setContentDescription(addContentDescription(R.string.accesibilidad_label_telefono, telefono.getText()));
            direccion.setContentDescription(addContentDescription(R.string.accesibilidad_label_direccion, direccion.getText()));
            prestacion.setContentDescription(addContentDescription(R.string.accesibilidad_label_prestacion, prestacion.getText()));
            sala.setContentDescription(addContentDescription(R.string.accesibilidad_label_sala, sala.getText()));
        }
    }

    private void confirmarAnulacionCita(String modalidad) {
        // Solo las citas AP ordinarias muestran el dialogo de confirmacion
        if (!detalleCita.isEspecializada()) {      // Si es una cita AP ordinaria
            // This branch runs only when the appointment is not especializada. The helpers
            // therefore receive false and return the primary-care cancel title and message
            // whatever the modality.
            int titulo = getTituloConfirmacionModificacionCita(detalleCita.isEspecializada(), modalidad);
            int mensaje = getMensajeConfirmacionModificacionCita(detalleCita.isEspecializada(), detalleCita.isCitaBuzon(), modalidad);

            // The modality is appended to the tag so that onConfirmation can recover it when the
            // user accepts. The dialog is shown on the child fragment manager.
            String tag = "confirmationDialogTag_" + modalidad;
            ConfirmationDialog dialog = ConfirmationDialog.newInstance(getString(titulo), getString(mensaje));
            dialog.show(getChildFragmentManager(), tag);
        } else {
            // Opcion deshabilitada
            CustomToast.showToast(getActivity(), R.string.option_disabled, CustomToast.LENGTH_5000_MS);
        }
    }


    private void cancelarCita(boolean especializada, String modalidad) {
        // Solo las citas AP se anulan; en las citas AE la opcion esta deshabilitada
        if (!especializada) {
            // Only primary-care appointments send a request from here. Both especializada
            // modalities end in the same "option disabled" toast.
            cancelarCitaAP();
        } else if (modalidad.equalsIgnoreCase("M")) {
            // Opcion deshabilitada
            CustomToast.showToast(getActivity(), R.string.option_disabled, CustomToast.LENGTH_5000_MS);
        } else {
            // Opcion deshabilitada
            CustomToast.showToast(getActivity(), R.string.option_disabled, CustomToast.LENGTH_5000_MS);
        }

    }

    private void cancelarCitaAP() {
        // The waiting dialog is shown before the request is queued. Each response listener below
        // ends it.
        onTaskStarted();

        Response.Listener<RespuestaBean> successListener = new Response.Listener<RespuestaBean>() {
            @Override
            public void onResponse(RespuestaBean response) {
                // The task is finished before the activity check, so the waiting state is cleared
                // even if the user has already left the screen.
                onTaskFinished(true);
                if (getActivity() == null) {
                    return; // the user has left the screen: nothing to show or refresh
                }
                // Success requires the result to be exactly "0". A null response, an empty result
                // or any other code shows the cancellation error toast.
                if (response != null && !TextUtils.isEmpty(response.getResultado()) && response.getResultado().equals("0")) {
                    // Petición OK informada
                    CustomToast.showToast(getActivity(), R.string.mensaje_ok_anulacion_cita, CustomToast.LENGTH_5000_MS);

                    // Refresco la lista de citas
                    mListener.onFragmentInteraction(detalleCita.getIdCita(), null);
                } else {
                    // Petición KO informada
                    CustomToast.showToast(getActivity(), R.string.mensaje_error_anulacion_cita, CustomToast.LENGTH_5000_MS);
                }
            }
        };

        // Transport or server errors end the task the same way as a success, but they only show
        // the error toast and never notify the activity.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onTaskFinished(true);
                if (getActivity() == null) {
                    return; // the user has left the screen: nothing to show or refresh
                }

                // Petición ERROR informada
                CustomToast.showToast(getActivity(), R.string.mensaje_error_anulacion_cita, CustomToast.LENGTH_5000_MS);
            }
        };

        // The cancel request identifies the appointment by its id, cite and iapp values, and sends
        // the current user.
        AnularCitaRequest req = new AnularCitaRequest(detalleCita.getIdCita(), detalleCita.getCite(), detalleCita.getIapp(), currentUser, successListener, errorListener);

        VolleyManager.getInstance(getActivity()).addToRequestQueue(req);
    }

    private void cancelarCitaAE(final String modalidad, String motivo) {
        // All texts and codes are derived from the modality before the request, and captured as
        // finals for the anonymous listeners. For example, "W" expects "OK_PENDT" and reports
        // state "W". "C" expects "OK_PENDC" and reports state "A". "M" expects "OK_PENDM" and
        // reports "M".
        final String resultadoOK = getResultOkModificacionCita(modalidad);
        final int mensajeOK = getMensajeOkModificacionCita(modalidad);
        final int mensajeError = getMensajeKoModificacionCita(modalidad);
        final String estado = getEstadoModificacionCita(modalidad);

        onTaskStarted();

        Response.Listener<RespuestaBean> successListener = new Response.Listener<RespuestaBean>() {
            @Override
            public void onResponse(RespuestaBean response) {
                onTaskFinished(true);
                if (getActivity() == null) {
                    return; // the user has left the screen: nothing to show or refresh
                }

                // The result is matched in order: the expected success code (ignoring case), then
                // "ERR_PROX", then "-2", with a generic error for everything else. Only a success
                // tells the activity to refresh, passing the appointment id and the new state.
                if (response != null && !TextUtils.isEmpty(response.getResultado()) && response.getResultado().equalsIgnoreCase(resultadoOK)) {
                    // Petición OK informada
                    CustomToast.showToast(getActivity(), mensajeOK, CustomToast.LENGTH_5000_MS);

                    // Refresco la lista de citas
                    mListener.onFragmentInteraction(detalleCita.getIdCita(), estado);
                } else if (response != null && !TextUtils.isEmpty(response.getResultado()) && response.getResultado().equalsIgnoreCase("ERR_PROX")
                ) {
                    // Mensaje con el error ERR_PROX
                    CustomToast.showToast(getActivity(), R.string.mensaje_error_proxima_cita_ae, CustomToast.LENGTH_5000_MS);
                } else if (response != null && !TextUtils.isEmpty(response.getResultado()) && response.getResultado().equals("-2")) {
                    // Mensaje con el error -2 pin de refresco
                    CustomToast.showToast(getActivity(), R.string.mensaje_error_pin_refresco2, CustomToast.LENGTH_5000_MS);
                } else {
                    // Error generico
                    CustomToast.showToast(getActivity(), mensajeError, CustomToast.LENGTH_5000_MS);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onTaskFinished(true);
                if (getActivity() == null) {
                    return; // the user has left the screen: nothing to show or refresh
                }

                // Petición ERROR informada
                CustomToast.showToast(getActivity(), mensajeError, CustomToast.LENGTH_5000_MS);
            }
        };

        // The modality and the free-text reason are sent together. For a date change the reason
        // holds the chosen date, and for a phone request it holds the phone number.
        ModificarCitaAERequest req = new ModificarCitaAERequest(detalleCita.getIdCita(), modalidad, motivo, detalleCita.getIapp(), currentUser, successListener, errorListener);

        VolleyManager.getInstance(getActivity()).addToRequestQueue(req);
    }

    private void cancelarCitaAEBuzon() {
        // Uses the cancellation values directly. It reports state "C", whereas a "C" passed to
        // getEstadoModificacionCita would give "A".
        final String resultadoOK = "OK_PENDC";
        final int mensajeOK = R.string.mensaje_ok_anulacion_cita_ae;
        final int mensajeError = R.string.mensaje_error_anulacion_cita_ae;
        final String estado = "C";

        onTaskStarted();

        Response.Listener<RespuestaBean> successListener = new Response.Listener<RespuestaBean>() {
            @Override
            public void onResponse(RespuestaBean response) {
                onTaskFinished(true);
                if (getActivity() == null) {
                    return; // the user has left the screen: nothing to show or refresh
                }

                if (response != null && !TextUtils.isEmpty(response.getResultado()) && response.getResultado().equalsIgnoreCase(resultadoOK)) {
                    // Petición OK informada
                    CustomToast.showToast(getActivity(), mensajeOK, CustomToast.LENGTH_5000_MS);

                    // Refresco la lista de citas
                    mListener.onFragmentInteraction(detalleCita.getIdCita(), estado);
                } else if (response != null && !TextUtils.isEmpty(response.getResultado()) && response.getResultado().equals("-2")) {
                    // Mensaje con el error -2 pin de refresco
                    CustomToast.showToast(getActivity(), R.string.mensaje_error_pin_refresco2, CustomToast.LENGTH_5000_MS);
                } else {
                    // Error generico
                    CustomToast.showToast(getActivity(), mensajeError, CustomToast.LENGTH_5000_MS);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onTaskFinished(true);
                if (getActivity() == null) {
                    return; // the user has left the screen: nothing to show or refresh
                }

                // Petición ERROR informada
                CustomToast.showToast(getActivity(), mensajeError, CustomToast.LENGTH_5000_MS);
            }
        };

        // The mailbox cancellation sends only the appointment id, iapp and the user, with no
        // modality or reason.
        AnularCitaBuzonRequest req = new AnularCitaBuzonRequest(detalleCita.getIdCita(), detalleCita.getIapp(), currentUser, successListener, errorListener);

        VolleyManager.getInstance(getActivity()).addToRequestQueue(req);
    }

    private void modificarCitaAE() {
        // Si es una cita AE ofrecer al usuario el calendario de Android para elegir la fecha y lanzar la solicitud de modificacion de cita.
        DatePickerDialogAntiguo.OnDateSetListener callBack = new DatePickerDialogAntiguo.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Calendar.getInstance() starts from the current moment and only the date fields
                // are replaced, so the time of day is irrelevant to the formatted result.
                // monthOfYear is zero-based, as Calendar.MONTH expects, so month index 2 becomes
                // "03" in the text.
                Calendar fechaModificacion = Calendar.getInstance();
                fechaModificacion.set(Calendar.YEAR, year);
                fechaModificacion.set(Calendar.MONTH, monthOfYear);
                fechaModificacion.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Formato DD/MM/YYYY para el WS
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                // The chosen date, formatted as dd/MM/yyyy, goes into the reason string, which is
                // then sent as a modification with modality "M".
                String motivo = getString(R.string.mensaje_cita_ae_fecha_modificacion_ws, sdf.format(fechaModificacion.getTime()));

                cancelarCitaAE("M", motivo);
            }
        };


        // The earliest selectable date is the day after the appointment, and the picker also opens
        // on that date.
        Calendar fechaInicioModificacion = Utils.dateToCalendar(detalleCita.getFecha());
        fechaInicioModificacion.add(Calendar.DAY_OF_MONTH, 1); // Dia siguiente al día de la cita

        // Mostrar el dialogo
        DatePickerDialogAntiguo dialog = new DatePickerDialogAntiguo(getActivity(), callBack, getString(R.string.mensaje_cita_ae_fecha_modificacion));
        dialog.setMinDate(fechaInicioModificacion);
        dialog.setCurrDate(fechaInicioModificacion);
        dialog.show();
    }

    private void modalidadTelefonicaCitaAE() {
        // Si es una cita AE de una modalidad telefonica pediremos un numero de telefono para realizar la comunicacion de cita telefonica a AE.
        // Extraer AlertDialog personalizado
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The layout is inflated with a null parent because it becomes the dialog's content view.
        View viewLayout = inflater.inflate(R.layout.telephone_dialog, null);
        final TextInputLayout layoutTelefono = viewLayout.findViewById(R.id.layout_telefono);
        if (!TextUtils.isEmpty(detalleCita.getTelefonoPaciente())) {
            // A saved patient phone is pre-filled with its spaces removed.
            layoutTelefono.getEditText().setText(detalleCita.getTelefonoPaciente().replaceAll(" ", ""));
        }

        // Crear AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.mensaje_indique_telefono_ae);
        builder.setView(viewLayout);
        // The dialog cannot be dismissed with the back key or by touching outside, so it closes
        // only through its buttons.
        builder.setCancelable(false);
        // The empty listener only makes the positive button appear. AlertDialog closes itself when
        // a button's listener runs, so the real listener is attached to the button after show().
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // El listener real se asigna tras mostrar el dialogo
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the button only after show(). Attaching the listener here lets the
        // dialog stay open when validation fails, so the field errors remain visible.
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The number must be present and pass the phone format check. Only then is the dialog
        // closed and the request sent with modality "W" and the number inside the reason text.
        positiveButton.setOnClickListener(v -> {
            // Validaciones personalizadas
            if (Validations.checkMandatoryField(layoutTelefono, R.string.mensaje_campo_obligatorio) && Validations.checkPhoneNumber(layoutTelefono, R.string.mensaje_error_telefono_formato)) {

                String mensaje = getString(R.string.mensaje_cita_ae_telefono_modificacion_ws, layoutTelefono.getEditText().getText().toString());
                dialog.dismiss();
                cancelarCitaAE("W", mensaje);
            }
        });

        // Aceptar ok desde teclado virtual
        EditText edittext = layoutTelefono.getEditText();

        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action goes through the same validation as tapping the
                // positive button.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    positiveButton.callOnClick();
                    return true;
                }
                return false;
            }
        });

        // Aceptar ok desde teclado fisico (si tiene)
        edittext.setOnKeyListener(new View.OnKeyListener() {
            // Enter on a hardware keyboard is handled only on key down, so a single press triggers
            // the positive button once and not twice.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Si se ha pulsado la tecla intro
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    positiveButton.callOnClick();
                    return true;
                }
                return false;
            }
        });
    }

    private ProgressDialog createProgressDialog() {
        // Shows immediately with an empty title and the "please wait" text, and returns the dialog
        // so the caller can dismiss it later.
        return ProgressDialog.show(getActivity(), "", getString(R.string.titulo_espere));
    }

    private int getTituloConfirmacionModificacionCita(boolean especializada, String modalidad) {
        // Non-especializada appointments always get the primary-care cancel title. Otherwise "M"
        // maps to modify, "C" to cancel, and any other value to the phone title.
        if (!especializada)
            return R.string.titulo_anular_cita;
        else if (modalidad.equalsIgnoreCase("M"))
            return R.string.titulo_modificar_cita_ae;
        else if (modalidad.equalsIgnoreCase("C"))
            return R.string.titulo_anular_cita_ae;
        else
            return R.string.titulo_telefonica_cita_ae;
    }

    private int getMensajeConfirmacionModificacionCita(boolean especializada, boolean esBuzon, String modalidad) {
        // Same mapping as the title. For especializada cancellations, mailbox appointments get a
        // separate message.
        if (!especializada)
            return R.string.mensaje_anular_cita;
        else if (modalidad.equalsIgnoreCase("M"))
            return R.string.mensaje_modificar_cita_ae;
        else if (modalidad.equalsIgnoreCase("C"))
            return !esBuzon ? R.string.mensaje_anular_cita_ae : R.string.mensaje_anular_cita_ae_buzon;
        else
            return R.string.mensaje_telefonica_cita_ae;
    }

    private String getResultOkModificacionCita(String modalidad) {
        // The success code the server must return for each modality, compared ignoring case. Any
        // value other than "M" or "W" expects the cancellation code.
        if (modalidad.equalsIgnoreCase("M"))
            return "OK_PENDM";
        else if (modalidad.equalsIgnoreCase("W"))
            return "OK_PENDT";
        else
            return "OK_PENDC";
    }

    private int getMensajeOkModificacionCita(String modalidad) {
        // Success text per modality. Any value other than "M" or "W" falls back to the
        // cancellation message.
        if (modalidad.equalsIgnoreCase("M"))
            return R.string.mensaje_ok_modificacion_cita_ae;
        else if (modalidad.equalsIgnoreCase("W"))
            return R.string.mensaje_ok_telefonica_cita_ae;
        else
            return R.string.mensaje_ok_anulacion_cita_ae;
    }

    /**
     * Error text per modality, with the same fallback to cancellation for any value other than "M"
     * or "W".
     */
    private int getMensajeKoModificacionCita(String modalidad) {
        if (modalidad.equalsIgnoreCase("M"))
            return R.string.mensaje_error_modificacion_cita_ae;
        else if (modalidad.equalsIgnoreCase("W"))
            return R.string.mensaje_error_telefonica_cita_ae;
        else
            return R.string.mensaje_error_anulacion_cita_ae;
    }

    private String getEstadoModificacionCita(String modalidad) {
        // The state sent to the activity: "C" becomes "A", and any other modality is passed
        // through unchanged, so "M" stays "M" and "W" stays "W".
        String estado;
        if (modalidad.equalsIgnoreCase("C"))
            estado = "A";
        else
            estado = modalidad;
        return estado;
    }

    private int getMensajeInfoCita(){
        // Checks run in order. A mailbox appointment with a pending cancellation is tested before
        // the plain mailbox case, so it shows the pending-cancellation text rather than the
        // 24-hour mailbox text.
        if(detalleCita.isAnulacionSolicitadaBuzon())
            return R.string.mensaje_cita_ae_pdte_anulacion_corto;
        else if(detalleCita.isCitaBuzon())
            return R.string.mensaje_cita_ae_buzon_24h;
        else if(detalleCita.isAnulacionSolicitada())
            return R.string.mensaje_cita_ae_pdte_anulacion_corto;
        else if(detalleCita.isTelefonicaSolicitada())
            return R.string.etiqueta_estado_cita_w;
        else
            return R.string.mensaje_cita_ae_pdte_modificacion_corto;
    }

    private String addContentDescription(int resource, CharSequence value) {
        // A null or empty value is replaced with "", so the label's placeholder is filled with
        // nothing. The whole formatted string is then lowercased.
        return getString(resource, TextUtils.isEmpty(value) ? "" : value).toLowerCase();
    }
}
