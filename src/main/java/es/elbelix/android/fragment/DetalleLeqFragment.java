/*
 * Shows one DetalleLeq, passed as a serialized argument, and lets the user ask to cancel it.
 * onCreate reads the entry and the current user, onCreateView sets up the activity's floating
 * button, and onActivityCreated fills the views. A button press opens a ConfirmationDialog.
 * Confirming calls solicitarAnulacion, which builds an AnulacionLeqBean, shows a progress dialog
 * through onTaskStarted and queues a Volley request. Both response callbacks call onTaskFinished
 * first, then show a toast, and on success pass the entry id to the host activity through
 * OnFragmentInteractionListener.
 */
package es.elbelix.android.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.ConfirmationDialog;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.OnFragmentInteractionListener;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.AnulacionLeqBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.model.DetalleLeq;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.AnularLeqRequest;

/**
 * {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link es.elbelix.android.fragment.DetalleLeqFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DetalleLeqFragment extends Fragment implements AsyncTaskListener<Void>,
        ConfirmationDialog.ConfirmationDialogListener{

  // the fragment initialization parameters
  public static final String ARG_LEQ_SELECCIONADA = "leq_seleccionada";

  public static final String EXTRA_ID_LEQ_ANULADA = "id_leq_anulada";

  /**
   * The host activity, cast in onAttach and cleared in onDetach; the response callbacks check
   * getActivity before they use it.
   */
  private OnFragmentInteractionListener mListener;

  private ProgressDialog progressDialog;

  private boolean isTaskRunning = false;
  private DetalleLeq leq = null;
  private Usuario currentUser = null;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param leq Leq.
   * @return A new instance of fragment DetalleLeqFragment.
   */
  public static DetalleLeqFragment newInstance(DetalleLeq leq) {
    // The entry travels as a Serializable in the arguments bundle, so it is still there when the
    // fragment is recreated.
    DetalleLeqFragment fragment = new DetalleLeqFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_LEQ_SELECCIONADA, leq);
    fragment.setArguments(args);
    return fragment;
  }

  public DetalleLeqFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // Without arguments leq stays null, and onCreateView and cargarDatosLeq dereference it, so the
    // fragment must be built through newInstance.
    if(arguments != null){
      currentUser = AppHelper.getInstance(getActivity()).getCurrentUser();
      leq = (DetalleLeq) arguments.getSerializable(ARG_LEQ_SELECCIONADA);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Filling happens here because cargarDatosLeq needs getView(), which is non-null only after
    // onCreateView has returned, and it also reads views that belong to the activity.
    super.onActivityCreated(savedInstanceState);
    cargarDatosLeq();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View fragmentView = inflater.inflate(R.layout.fragment_detalle_leq, container, false);

    // The button belongs to the host activity's layout, not this fragment's view, so the activity
    // must contain R.id.fab.
    FloatingActionButton fab = getActivity().findViewById(R.id.fab);
    // Only an entry that may still be cancelled offers its cancellation.
    fab.setEnabled(leq.isAnulable());
    if (!leq.isAnulable()) {
      fab.hide();
    }
    fab.setOnClickListener(view -> confirmarAnulacionLeq());

    return fragmentView;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.detalle_cita, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Returning true marks these items as handled, so they are not passed on.
      case R.id.action_share:
        return true;
      case R.id.action_calendar:
        return true;
      // The Up arrow goes to the parent activity declared for this one.
      case android.R.id.home:
        NavUtils.navigateUpFromSameTask(getActivity());
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the host does not implement OnFragmentInteractionListener.
    mListener = (OnFragmentInteractionListener) context;
  }

  @Override
  public void onDetach() {
    // The dialog is dismissed before detaching so its window is not left attached to an activity
    // that is going away.
    if(progressDialog != null && progressDialog.isShowing()){
      progressDialog.dismiss();
    }
    super.onDetach();
    mListener = null;
  }

  @Override
  public void onTaskStarted() {
    isTaskRunning = true;
    progressDialog = createProgressDialog();
  }

  @Override
  public void onTaskFinished(Void data) {
    // The null check covers a finish without a matching start.
    if(progressDialog !=null) progressDialog.dismiss();
    isTaskRunning = false;
  }

  @Override
  public void onConfirmation(String action) {
    // The action string is ignored; the confirmation dialog is only opened to confirm
    // cancellation.
    solicitarAnulacion();
  }

  private void cargarDatosLeq(){
    View view = getView();
    // The header and collapsing toolbar are looked up in the activity, not in this fragment's
    // view.
    ImageView header = getActivity().findViewById(R.id.header);
    CollapsingToolbarLayout collapsingToolbarLayout = getActivity().findViewById(R.id.collapsing_toolbar);
    TextView servicio = view.findViewById(R.id.servicio);
    TextView actividad = view.findViewById(R.id.actividad);
    TextView fecha = view.findViewById(R.id.fecha);
    TextView prioridad = view.findViewById(R.id.prioridad);
    TextView posicion = view.findViewById(R.id.posicion);
    TextView nombre_centro = view.findViewById(R.id.centro);
    TextView info = view.findViewById(R.id.info);

    //Rellenar icono texto
    servicio.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(getActivity(),
            R.drawable.ic_medical_bag, R.color.my_primary), null, null, null);

    actividad.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(getActivity(),
            R.drawable.ic_box_cutter, R.color.my_primary), null, null, null);

    fecha.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(getActivity(),
            R.drawable.ic_cal, R.color.my_primary), null, null, null);

    prioridad.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(getActivity(),
            R.drawable.ic_priority_high, R.color.my_primary), null, null, null);

    posicion.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(getActivity(),
            R.drawable.ic_format_list_numbered, R.color.my_primary), null, null, null);

    nombre_centro.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(getActivity(),
            R.drawable.ic_hospital_building, R.color.my_primary), null, null, null);


    header.setImageResource(R.drawable.ic_surgeon_white_90dp_borde);
    // These getters must return non-null strings, since each one is upper-cased or capitalized
    // directly.
    collapsingToolbarLayout.setTitle(Utils.capitalizeFirstLetter(leq.getServicio()));
    servicio.setText(leq.getServicio().toUpperCase());
    actividad.setText(leq.getActividad().toUpperCase());
    fecha.setText(leq.getFechaEntrada());
    prioridad.setText(getString(R.string.etiqueta_prioridad, leq.getPrioridad().toUpperCase()));
    posicion.setText(leq.getPosicion().toUpperCase());
    nombre_centro.setText(leq.getNombreCentro());

    // The notice appears only when the entry allows its cancellation status to be shown and a
    // cancellation is requested or processed. Requested wins when both are set: if display is on,
    // requested is false and processed is true, the notice is visible with the processed message.
    boolean isVisible = leq.isMostrarEstadoCancelacion() &&
                        (leq.isCancelacionSolicitada() || leq.isCancelacionTramitada());
    info.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    info.setText(!isVisible ? "" :
                 (leq.isCancelacionSolicitada() ? getString(R.string.mensaje_leq_pdte_tramitacion) :
                 getString(R.string.mensaje_leq_tramitada)));
  }

  private void confirmarAnulacionLeq(){

    // The user's acceptance comes back through onConfirmation.
    ConfirmationDialog dialogFragment = ConfirmationDialog.newInstance(
        getString(R.string.titulo_anular_leq),
        getString(R.string.mensaje_anular_leq));
    dialogFragment.show(getChildFragmentManager(), "confirmationDialogTag");

  }

  private void solicitarAnulacion() {
    // Combines the user's cia and stored credentials with the entry's identifying fields; the
    // observations are empty and setIapp gets the constant "CITA".
    AnulacionLeqBean anulacionLeqBean = new AnulacionLeqBean();
    anulacionLeqBean.setCia(currentUser.getCia());
    anulacionLeqBean.setPin(currentUser.getCredentials());
    anulacionLeqBean.setHis(leq.getHis());
    anulacionLeqBean.setCentro(leq.getCentro());
    anulacionLeqBean.setGfh(leq.getGfh());
    anulacionLeqBean.setNorden(leq.getNorden());
    anulacionLeqBean.setEntrada(leq.getTsEntrada());
    anulacionLeqBean.setServicio(leq.getServicio());
    anulacionLeqBean.setActividad(leq.getActividad());
    anulacionLeqBean.setObservaciones("");
    anulacionLeqBean.setIapp("CITA");

    // The progress dialog is shown before the request is queued, so it covers the whole call.
    onTaskStarted();

    AnularLeqRequest request = new AnularLeqRequest(
        anulacionLeqBean, currentUser,
        new Response.Listener<RespuestaBean>() {
          @Override
          public void onResponse(RespuestaBean response) {
            DetalleLeqFragment.this.onTaskFinished(null);
            // A response can arrive after the fragment has been detached; getActivity is then null
            // and mListener has been cleared.
            if (getActivity() == null) {
              return; // the user has left the screen: nothing to show or refresh
            }
            // A result of "0" means success: the user gets a toast and the host gets the cancelled
            // entry's id. "-2" shows the PIN error. Any other result, an empty result or a null
            // response shows the generic error.
            if (response != null && !TextUtils.isEmpty(response.getResultado()) &&
                response.getResultado().equals("0")) {

              CustomToast.showToast(getActivity(), R.string.mensaje_ok_anulacion_leq, CustomToast.LENGTH_5000_MS);
              mListener.onFragmentInteraction(leq.getId(), null);
            }
            else if (response != null && !TextUtils.isEmpty(response.getResultado()) &&
                response.getResultado().equals("-2")){
              CustomToast.showToast(getActivity(), R.string.mensaje_error_pin, CustomToast.LENGTH_5000_MS);
            }
            else {
              CustomToast.showToast(getActivity(), R.string.mensaje_error_anulacion_leq, CustomToast.LENGTH_5000_MS);
            }
          }
        },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            DetalleLeqFragment.this.onTaskFinished(null);
            if (getActivity() == null) {
              return; // the user has left the screen: nothing to show or refresh
            }
            CustomToast.showToast(getActivity(), R.string.mensaje_error_anulacion_leq, CustomToast.LENGTH_5000_MS);
          }
        });

    // Volley delivers both listeners on the main thread, so the UI work inside them runs there
    // directly.
    VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
  }

  private ProgressDialog createProgressDialog(){
    // Shows the dialog at once, with an empty title and the please-wait message.
    return ProgressDialog.show(getActivity(), "", getString(R.string.titulo_espere));
  }

}
