/*
 * Shows the current user's prescriptions, fetched from the server with a PIN, and lets the
 * floating button save a treatment sheet as a PDF in the public Downloads folder. Loading runs
 * onViewCreated → actualizarPrescripciones, which either reuses the user's stored credentials or
 * asks for the PIN in a dialog. It then calls obtenerPrescripciones, whose response fills the list
 * or shows an empty view. Every request is bracketed by onTaskStarted/onTaskFinished, which share
 * isTaskRunning and progressDialog. The instance is retained, so a rebuilt view recreates the
 * dialog instead of resending the request. The download path is: button → permission check →
 * descargarPrescripciones → guardarHojaTratamiento, where result code 0 means success and -2 means
 * the stored PIN is dropped.
 */
package es.elbelix.android.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Utils;
import com.privitor.android.util.Validations;
import com.privitor.citaprevia.restws.client.beans.DetalleInformeMedicacionBean;
import com.privitor.citaprevia.restws.client.beans.MedicacionBean;
import com.privitor.citaprevia.restws.client.beans.PrescripcionBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.activity.DetallePrescripcionActivity;
import es.elbelix.android.adapter.PrescripcionAdapter;
import es.elbelix.android.model.DetallePrescripcion;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.DescargaMedicacionRequest;
import es.elbelix.android.rest.MedicacionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Prescription list
 */
public class ListaPrescripcionesFragment extends Fragment implements RecyclerItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, AsyncTaskListener<Void> {
    /**
     * Request code that links requestWriteExternalStoragePermission to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 100;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FloatingActionButton mFab;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private ImageView mEmptyViewImage;
    private TextView mEmptyViewText;
    private PrescripcionAdapter mAdapter;

    /**
     * Read once in onCreate and kept across view recreation; supplies the credentials, the
     * remembered PIN and the folder name for downloads.
     */
    private Usuario currentUser;

    private boolean recordarPin;
    /**
     * Null means no PIN is known yet. It is filled from the stored credentials or the dialog, and
     * setCurrentPin(null, …) clears it after a -2 reply, so the next refresh asks again.
     */
    private String pin;
    /**
     * True from onTaskStarted until onTaskFinished. Because the instance is retained, it outlives
     * a rotation and tells onViewCreated not to start a second request.
     */
    private boolean isTaskRunning = false;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps pin, recordarPin and isTaskRunning through configuration changes, so
        // callbacks of a pending Volley request still land on this same object.
        setRetainInstance(true);

        currentUser = AppHelper.getInstance(getActivity()).getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_prescripciones, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The old dialog was dismissed in onDetach; a request still pending gets a new dialog
        // attached to the new activity.
        if (isTaskRunning) {
            progressDialog = createProgressDialog();
        }

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.my_primary,
                R.color.my_primary_light, R.color.my_primary_dark);

        // Starts empty; fillAdapter later hands it the server list. This fragment is passed in as
        // the item click listener.
        mAdapter = new PrescripcionAdapter(new ArrayList<PrescripcionBean>(), this);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyViewText = view.findViewById(R.id.empty_view_text);
        mEmptyViewImage = view.findViewById(R.id.empty_view_image);

        Snackbar.make(mEmptyView, R.string.info_uso_datos_personales, Snackbar.LENGTH_LONG).show();

        // A request still in flight answers into the new views: no second one is sent.
        if (!isTaskRunning) {
            actualizarPrescripciones();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The button belongs to the host activity's layout, so it is looked up only once the
        // activity exists. showEmptyView and showRecyclerView hide and show it.
        mFab = getActivity().findViewById(R.id.fab);
        mFab.setOnClickListener(view -> checkWriteExternalStoragePermission());
    }

    @Override
    public void onDetach() {
        // Dismissed so the dialog does not outlive the activity being detached; onViewCreated
        // recreates it if the task is still running.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onItemClick(View view, int position) {
        // View details
        Intent i = new Intent(getActivity(), DetallePrescripcionActivity.class);
        // The row position indexes the adapter's current list, and the bean is converted into a
        // DetallePrescripcion to travel as the extra.
        i.putExtra("prescripcion_seleccionada", DetallePrescripcion.create(mAdapter.getItem(position)));
        startActivity(i);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning true consumes the long press, so it has no further effect.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An interrupted permission request delivers an empty grantResults, which is
                // treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    descargarPrescripciones();
                } else {
                    Snackbar.make(mEmptyView, R.string.mensaje_permiso_write_external_storage, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onTaskStarted() {
        isTaskRunning = true;
        // Shown for each request; onTaskFinished dismisses it on every response path.
        progressDialog = createProgressDialog();
    }

    @Override
    public void onTaskFinished(Void result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        isTaskRunning = false;
        // Swiping was disabled in onRefresh; it is enabled again only here, so no second refresh
        // can start while one is in flight.
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // swipe to refresh
        mSwipeRefreshLayout.setEnabled(false);
        // Cancel the refresh animation because we're going to use a ProgressDialog
        mSwipeRefreshLayout.setRefreshing(false);

        // Swiping is disabled until onTaskFinished, so repeated swipes cannot queue duplicate
        // requests.
        actualizarPrescripciones();
    }

    public void actualizarPrescripciones() {
        // Three paths: a PIN already in memory is reused; otherwise an authenticated user's stored
        // credentials are taken; otherwise the PIN dialog asks the user.
        if (pin == null) {
            // check if user has already entered their pin
            if (currentUser.isAutenticado()) {
                pin = currentUser.getCredentials();
                recordarPin = currentUser.isRecordarPin();
                obtenerPrescripciones();
            } else {
                enterPinDialog();
            }
        } else {
            obtenerPrescripciones();
        }
    }

    private void obtenerPrescripciones() {
        onTaskStarted();

        // The listener reads the pin and recordarPin fields when the response arrives, and uses
        // the same values the request was built with.
        MedicacionRequest req = new MedicacionRequest(pin, currentUser, new Response.Listener<MedicacionBean>() {

            @Override
            public void onResponse(MedicacionBean medicacion) {
                // Result codes: 0 means success, -2 means the PIN was rejected, and null or any
                // other value is a general failure.
                if (medicacion != null && medicacion.getResultado() == 0) {
                    // The PIN is stored only after the server accepts it, together with the
                    // remember choice made in the dialog.
                    setCurrentPin(pin, recordarPin);

                    fillAdapter(medicacion.getPrescripciones());

                    onTaskFinished(null);
                } else if (medicacion != null && medicacion.getResultado() == -2) {
                    // Clearing the PIN means the next actualizarPrescripciones opens the dialog
                    // instead of resending a rejected PIN.
                    setCurrentPin(null, recordarPin);

                    showEmptyView(R.drawable.ic_arrow_downward, R.string.mensaje_introduzca_pin);

                    onTaskFinished(null);

                    Snackbar.make(mEmptyView, R.string.mensaje_error_pin, Snackbar.LENGTH_LONG).show();
                } else {
                    onTaskFinished(null);

                    Snackbar.make(mEmptyView, R.string.mensaje_error_obtener_prescripciones,
                            Snackbar.LENGTH_LONG).show();

                    // A failed refresh keeps a list that is already shown; the warning view
                    // replaces it only when nothing has been loaded.
                    if (mAdapter.getItemCount() == 0) {
                        showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_prescripciones_refresco);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onTaskFinished(null);

                Snackbar.make(mEmptyView, R.string.mensaje_error_obtener_prescripciones,
                        Snackbar.LENGTH_LONG).show();

                // Same rule as the response failure branch: existing rows stay visible, and only
                // an empty list switches to the warning view.
                if (mAdapter.getItemCount() == 0) {
                    showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_prescripciones_refresco);
                }
            }
        });

        VolleyManager.getInstance(getActivity()).addToRequestQueue(req);
    }

    /**
     * Fill the recycler view with the prescription list.
     *
     * @param prescriptions Lista de prescripciones que debe mostrarse en la lista.
     */
    private void fillAdapter(List<PrescripcionBean> prescriptions) {
        // A null list is treated like an empty one for display, but setPrescripciones still
        // receives the value as given.
        boolean isEmpty = prescriptions == null || prescriptions.isEmpty();

        if (isEmpty) {
            showEmptyView(R.drawable.ic_pill_white_90dp_blue, R.string.mensaje_no_prescripciones);
        } else {
            showRecyclerView();
        }

        mAdapter.setPrescripciones(prescriptions);
    }

    /**
     * Shows only the image and text to guide the user when the prescription list is empty.
     *
     * @param imageResource Image to show in the empty view.
     * @param stringResource String to show in the empty view.
     */
    private void showEmptyView(int imageResource, int stringResource) {
        mEmptyViewText.setText(stringResource);
        mEmptyViewImage.setImageResource(imageResource);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // The download button is hidden whenever the empty view is shown, and shown again only
        // with the list.
        mFab.hide();
    }

    /**
     * Shows only the prescription list.
     */
    private void showRecyclerView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mFab.show();
    }

    /**
     * If permission is already granted, the download starts at once. Otherwise either a rationale
     * snackbar waits for OK, or the system prompt opens directly; the outcome arrives in
     * onRequestPermissionsResult.
     */
    private void checkWriteExternalStoragePermission() {
        // Verificar si ya se tiene concedido el permiso de escritura de ficheros.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Mostrar una explicación sobre porqué es necesario el permiso.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // An indefinite snackbar stays until the user taps OK, and only that tap opens the
                // system prompt.
                Snackbar.make(mRecyclerView, R.string.mensaje_permiso_write_external_storage_corto,
                        Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestWriteExternalStoragePermission();
                    }
                }).show();
            } else {
                // No se explica nada sobre el permiso.
                // Solicitar el permiso de escritura directamente.
                requestWriteExternalStoragePermission();
            }
        } else {
            descargarPrescripciones();
        }
    }

    private void requestWriteExternalStoragePermission() {
        // Calling the fragment's own requestPermissions routes the answer back to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    private void descargarPrescripciones() {
        onTaskStarted();

        // This request is built from currentUser alone; the pin field is not passed in.
        DescargaMedicacionRequest req = new DescargaMedicacionRequest(currentUser,
                new Response.Listener<DetalleInformeMedicacionBean>() {

                    @Override
                    public void onResponse(DetalleInformeMedicacionBean response) {
                        // Finishing first means the progress dialog is gone before any message or
                        // file save, on every branch.
                        onTaskFinished(null);

                        if (response != null && response.getCodigo() == 0) {
                            guardarHojaTratamiento(response.getContenidoInforme());
                        } else if (response != null && response.getCodigo() == -2) {
                            // A -2 reply clears the PIN just like the list request, so the next
                            // load will ask for it.
                            setCurrentPin(null, recordarPin);

                            showEmptyView(R.drawable.ic_arrow_downward, R.string.mensaje_introduzca_pin);

                            Snackbar.make(mEmptyView,
                                    R.string.mensaje_error_pin, Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(mEmptyView,
                                    R.string.mensaje_error_descarga_hoja_tratamiento, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onTaskFinished(null);

                Snackbar.make(mEmptyView, R.string.mensaje_error_descarga_hoja_tratamiento,
                        Snackbar.LENGTH_LONG).show();
            }
        });

        VolleyManager.getInstance(getActivity()).addToRequestQueue(req);
    }

    /**
     * The checks run in order, storage writable and then content present, and each failure shows
     * its own message and returns before any decoding.
     */
    private void guardarHojaTratamiento(String base64) {
        if (!Utils.isExternalStorageWritable()) {
            Snackbar.make(mEmptyView, R.string.mensaje_error_guardar_descarga, Snackbar.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(base64)) {
            Snackbar.make(mEmptyView, R.string.mensaje_error_archivo_no_disponible,
                    Snackbar.LENGTH_LONG).show();
            return;
        }

        // Compose file path: <APP_NAME>/<CIA>/MED_<TIMESTAMP>.pdf
        String fileName = getString(R.string.app_name) + File.separator + currentUser.getCia()
                + File.separator + "MED_" + System.currentTimeMillis() + ".pdf";
        // The server content is decoded as a single unwrapped Base64 string. The file path
        // composed above puts it under a per-CIA folder, with the current millisecond count
        // keeping each name distinct.
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);

        // Write file
        final File file = Utils.writeFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                fileName, bytes);

        // Show message and 'open with' action
        Snackbar.make(mRecyclerView, R.string.mensaje_descargado_archivo, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.action_open, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // The file is exposed through a FileProvider whose authority is the
                        // package name plus ".fileprovider", instead of as a raw file path.
                        Uri fileUri = FileProvider.getUriForFile(getActivity(),
                                getActivity().getPackageName() + ".fileprovider", file);
                        i.setDataAndType(fileUri, "application/pdf");
                        // The read grant lets the chosen viewer open the content URI, and
                        // NO_HISTORY keeps that viewer off the back stack.
                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // A chooser is always shown, even if a default PDF viewer exists.
                        Intent j = Intent.createChooser(i, getString(R.string.action_open_with));
                        startActivity(j);
                    }
                }).show();
    }

    private void enterPinDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.password_dialog, null);
        final TextInputLayout tilPin = view.findViewById(R.id.layout_pin);
        final CheckBox cbRememberPin = view.findViewById(R.id.remember_pin);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.titulo_pin);
        builder.setView(view);

        // Back and outside taps are blocked, so only the two buttons can close the dialog.
        builder.setCancelable(false);
        // A listener is set here so the positive button exists; its real handler replaces it after
        // show(), because buttons are created only then.
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // replaced after show() so the dialog stays open until the pin is valid
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On cancel the PIN stays null, a prompt to enter it is shown, and swiping is
                // enabled again, since a refresh may have disabled it.
                showEmptyView(R.drawable.ic_arrow_downward, R.string.mensaje_introduzca_pin);

                mSwipeRefreshLayout.setEnabled(true);

                dialog.cancel();
            }
        });

        // recuperar el último pin introducido por el usuario
        if (currentUser.isRecordarPin()) {
            cbRememberPin.setChecked(true);
            tilPin.getEditText().setText(currentUser.getPin());
        }

        final AlertDialog dialog = builder.create();
        dialog.show();

        // set listener on "Ok" button
        final Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(view1 -> {

            // Only when Validations.checkMandatoryField accepts the field is the dialog dismissed
            // and the request sent; otherwise the dialog stays open.
            if (Validations.checkMandatoryField(tilPin, R.string.mensaje_campo_obligatorio)) {
                pin = tilPin.getEditText().getText().toString();
                // Both values are held in memory only; setCurrentPin persists them once the server
                // answers with 0.
                recordarPin = cbRememberPin.isChecked();

                dialog.dismiss();

                obtenerPrescripciones();
            }
        });

        final EditText editText = tilPin.getEditText();

        // La acción a realizar también puede ser lanzada pulsando la tecla "Intro" del teclado...
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action runs exactly the same handler as tapping OK.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    positiveButton.callOnClick();
                    return true;
                }

                return false;
            }
        });

        // ...o por el botón "Intro" de hardware.
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so one Enter press, which also sends ACTION_UP,
                // triggers a single submission.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    positiveButton.callOnClick();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Persists the credentials through Usuario and mirrors them into the fields the requests use.
     * It is called with the accepted PIN on 0, and with null on -2.
     */
    private void setCurrentPin(String pin, boolean remember) {
        // almacenar las credenciales del usuario
        Usuario.setCurrentCredentials(getActivity(), currentUser, pin, remember);

        // assign values
        this.pin = pin;
        this.recordarPin = remember;
    }

    private ProgressDialog createProgressDialog() {
        // The dialog has an empty title and only the wait message.
        return ProgressDialog.show(getActivity(), "", getString(R.string.titulo_espere));
    }
}
