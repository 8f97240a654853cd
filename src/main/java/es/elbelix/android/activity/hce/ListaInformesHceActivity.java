/*
 * Shows a list of clinical-history reports of one type, fetched over Volley for the current user,
 * and downloads a tapped report as a PDF into the public Downloads folder. Subclasses supply only
 * the report type string and the resource ids for the error and empty states. A tap stores the row
 * position and goes through the storage permission check. descargarInforme then requests the
 * detail for that row, and guardarInforme decodes its Base64 content and writes it to a file. Both
 * requests share one progress dialog through onTaskStarted and onTaskFinished, and either can end
 * in logoutMfe when the server returns an MFE status code.
 */
package es.elbelix.android.activity.hce;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.ClaveUtils;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.DetalleInformeHistoriaClinicaBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.activity.MenuAccionesActivity;
import es.elbelix.android.adapter.InformeHceAdapter;
import es.elbelix.android.fragment.MessageFragment;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.DetalleInformeHceRequest;
import es.elbelix.android.rest.InformesHceRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pantalla con los informes de HCE.
 * </p>
 */
public abstract class ListaInformesHceActivity extends AppCompatActivity implements RecyclerItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, AsyncTaskListener<Void> {

    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 100;

    /**
     * User read from AppHelper in onCreate and sent with both the list and the detail requests;
     * its cia value also names the download subfolder.
     */
    private Usuario currentUser;

    /**
     * Pull-to-refresh container; it is disabled while a refresh runs and enabled again by
     * onTaskFinished.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Backs the list. getItemCount() == 0 is used throughout as the sign that no list has loaded
     * yet, and it decides between showing the warning empty view and keeping the rows already
     * shown.
     */
    private InformeHceAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Placeholder shown instead of the RecyclerView when there are no reports or when the first
     * load failed; its text and image are set for each case.
     */
    private View mEmptyView;
    private TextView mEmptyViewText;
    private ImageView mEmptyViewImage;

    /**
     * Replaced on every onTaskStarted call and dismissed in onTaskFinished.
     */
    private ProgressDialog progressDialog;

    /**
     * Position of the last tapped row. It is kept in a field because the download may start only
     * after the explanation dialog and the system permission result come back. It is saved
     * across a recreation; a result that comes before the list has loaded again waits for it.
     */
    private int mSelectedPosition;
    /**
     * True when storage permission was granted while the adapter was still empty, so the download
     * waits until obtenerInformes fills the list; unlike mSelectedPosition it is not written to
     * the Bundle.
     */
    private boolean mDescargaPendiente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_informes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() returns the toolbar that setSupportActionBar has just installed,
        // which is why this call comes after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentUser = AppHelper.getInstance(this).getCurrentUser();
        if (savedInstanceState != null) {
            mSelectedPosition = savedInstanceState.getInt("mSelectedPosition");
        }

        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.my_primary,
                R.color.my_primary_light, R.color.my_primary_dark);

        // Starts with an empty list; rows appear once obtenerInformes succeeds and fillAdapter
        // hands the beans over.
        mAdapter = new InformeHceAdapter(new ArrayList<DetalleInformeHistoriaClinicaBean>(), this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyView = findViewById(R.id.empty_view);
        mEmptyViewText = findViewById(R.id.empty_view_text);
        mEmptyViewImage = findViewById(R.id.empty_view_image);

        // Runs on each creation, including after a rotation, so the list is fetched again rather
        // than restored.
        obtenerInformes();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mSelectedPosition", mSelectedPosition);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lista_informes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_help) {
            mostrarAyuda();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returns true so a long press is consumed and does nothing.
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        mSelectedPosition = position;

        // From API 33 the broad storage read permission gives way to per-media permissions, so
        // READ_MEDIA_IMAGES is checked there. Older versions check READ_EXTERNAL_STORAGE, and up to
        // API 28 WRITE_EXTERNAL_STORAGE, which writing the report to the public Downloads needs.
        if(Build.VERSION.SDK_INT >= 33) { //Android 13
            CheckPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        }
        else {
            CheckPermissions(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                    ? android.Manifest.permission.WRITE_EXTERNAL_STORAGE : android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Downloads straight away if the permission is already held; otherwise it asks through the
     * explanation dialog, and the download then depends on onRequestPermissionsResult.
     */
    private void CheckPermissions(String permission) {
        boolean permissionDenied = (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED);

        if (permissionDenied) {
            RequestStoragePermissions(permission);
        } else {
            descargarInforme();
        }
    }

    private void RequestStoragePermissions(String permission) {
        // Explain to the user why the permission is needed before requesting it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Para la descarga de documentos en su dispositivo necesitamos contar con su permiso, esto le permitir\u00e1 descargar im\u00e1genes y documentos de su historia cl\u00ednica");
        // Request code 1 must match the check in onRequestPermissionsResult. Dismissing the dialog
        // without pressing Continuar requests nothing and starts no download.
        builder.setPositiveButton("Continuar", (dialog, which) -> {
            ActivityCompat.requestPermissions(this, new String[] { permission }, 1);
        });

        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Received permission result for external storage permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a recreation the list may not have reloaded yet, and getItem would have no
                // row for mSelectedPosition. In that case the download is flagged and run from the
                // list callback instead.
                mDescargaPendiente = mAdapter.getItemCount() == 0;
                if (!mDescargaPendiente) {
                    descargarInforme();
                }
            } else {
                // An empty grantResults, which the platform delivers when the request is
                // interrupted, also lands here.
                CustomToast.showToast(this,
                            R.string.mensaje_permiso_write_external_storage,
                            CustomToast.LENGTH_5000_MS);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because the progress dialog takes over; disabling
        // the layout blocks a second pull until onTaskFinished enables it.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(false);

        obtenerInformes();
    }

    @Override
    public void onTaskStarted() {
        progressDialog = createProgressDialog();
    }

    @Override
    public void onTaskFinished(Void result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Enabled after every request, list or detail, whether it succeeded or failed.
        mSwipeRefreshLayout.setEnabled(true);
    }

    private void obtenerInformes() {
        onTaskStarted();

        // Result "0" means success. An MFE status code sends the user back to the main menu.
        // Anything else, including a null response, shows the type's error toast.
        InformesHceRequest request = new InformesHceRequest(getTipoInforme(), currentUser,
                response -> {
                    if (response != null && "0".equals(response.getResultado())) {
                        fillAdapter(response.getInformes());
                        onTaskFinished(null);
                        // Runs a download that was deferred because the permission grant came
                        // before this list was loaded.
                        if (mDescargaPendiente) {
                            mDescargaPendiente = false;
                            descargarInforme();
                        }
                    } else if((response != null && ClaveUtils.isMfeStatusError(response.getResultado()))) {
                        onTaskFinished(null);
                        logoutMfe();
                    } else {
                        onTaskFinished(null);
                        CustomToast.showToast(ListaInformesHceActivity.this,
                                getMensajeErrorInformes(),
                                CustomToast.LENGTH_5000_MS);

                        // On a failed refresh the rows already shown stay visible; the warning
                        // empty view appears only when there is nothing to show.
                        if (mAdapter.getItemCount() == 0) {
                            showEmptyView(R.drawable.ic_warning,
                                    getMensajeErrorRefrescoInformes());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onTaskFinished(null);
                        CustomToast.showToast(ListaInformesHceActivity.this,
                                getMensajeErrorInformes(),
                                CustomToast.LENGTH_5000_MS);

                        if (mAdapter.getItemCount() == 0) {
                            showEmptyView(R.drawable.ic_warning,
                                    getMensajeErrorRefrescoInformes());
                        }
                    }
                });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void descargarInforme() {
        onTaskStarted();

        // getItem uses the stored position, so the list must hold that row by now; the pending
        // flag covers the case of an empty list after a permission grant.
        DetalleInformeHceRequest request = new DetalleInformeHceRequest(mAdapter.getItem(mSelectedPosition), currentUser,
                response -> {
                    if (response != null && "0".equals(response.getResultado())) {
                        // The file is written before the dialog is dismissed, inside the response
                        // callback that Volley delivers on the main thread.
                        guardarInforme(response.getDetalleInforme().getContenidoInforme());
                        onTaskFinished(null);
                    } else if((response != null && ClaveUtils.isMfeStatusError(response.getResultado()))) {
                        logoutMfe();
                        onTaskFinished(null);
                    } else {
                        onTaskFinished(null);
                        CustomToast.showToast(ListaInformesHceActivity.this,
                                R.string.mensaje_error_descarga_informe,
                                CustomToast.LENGTH_5000_MS);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onTaskFinished(null);
                        CustomToast.showToast(ListaInformesHceActivity.this,
                                R.string.mensaje_error_descarga_informe,
                                CustomToast.LENGTH_5000_MS);
                    }
        });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void fillAdapter(List<DetalleInformeHistoriaClinicaBean> informesHce) {
        // A null list counts as empty, so it shows the subclass's own empty image and text rather
        // than the warning.
        boolean emptyList = informesHce == null || informesHce.isEmpty();

        if (emptyList) {
            showEmptyView(getEmptyViewImage(), getEmptyViewText());
        } else {
            showRecyclerView();
        }
        mAdapter.setInformesHce(informesHce);
    }

    private void showEmptyView(int imageId, int textId) {
        mEmptyViewText.setText(textId);
        mEmptyViewImage.setImageResource(imageId);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void showRecyclerView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private ProgressDialog createProgressDialog() {
        // ProgressDialog.show builds and displays the dialog in one call, with an empty title and
        // the wait message.
        return ProgressDialog.show(this, "", getString(R.string.titulo_espere));
    }

    private void mostrarAyuda() {
        // Uses the activity title as the dialog title, so each subclass screen shows its own
        // heading.
        MessageFragment.newInstance(getTitle().toString(), getString(R.string.mensaje_consejo_descarga_informe))
                .show(getSupportFragmentManager(), "messageFragmentTag");
    }

    /**
     * Guarda el informe en el almacenamiento externo y le muestra al usuario el archivo en una Snackbar
     *
     * @param value contenido del informe. Suponemos que es un documento en PDF codificado en Base64.
     */
    private void guardarInforme(String value) {
        // Stops before decoding when Utils reports that external storage cannot be written.
        if (!Utils.isExternalStorageWritable()) {
            CustomToast.showToast(ListaInformesHceActivity.this,
                    R.string.mensaje_error_guardar_descarga,
                    CustomToast.LENGTH_5000_MS);
            return;
        }
        // TextUtils.isEmpty covers both null and an empty string, so a detail without content
        // shows the not-available message.
        if (TextUtils.isEmpty(value)) {
            CustomToast.showToast(ListaInformesHceActivity.this,
                    R.string.mensaje_error_archivo_no_disponible,
                    CustomToast.LENGTH_5000_MS);
            return;
        }
        // Builds a path such as <app name>/<cia>/RX_<current millis>.pdf under Downloads. Each cia
        // value gets its own folder, and repeated downloads of one report get distinct names.
        String nombreDirectorio = getString(R.string.app_name) + File.separator + currentUser.getCia();
        String nombreArchivo = getTipoInforme() + "_" + System.currentTimeMillis() + ".pdf";

        // NO_WRAP is the flag for Base64 content without line breaks; Base64.decode throws
        // IllegalArgumentException on malformed input.
        byte[] archivoDecoded = Base64.decode(value, Base64.NO_WRAP);
        final File archivoInforme = Utils.writeFile(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                nombreDirectorio + File.separator + nombreArchivo,
                archivoDecoded
        );

        // LENGTH_INDEFINITE keeps the message up until the user opens the file or it is dismissed
        // or replaced.
        Snackbar.make(mRecyclerView, R.string.mensaje_descargado_archivo,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.action_open, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The file is shared through a content URI. getUriForFile needs a
                        // FileProvider declared with the authority <package>.fileprovider whose
                        // paths include this Downloads location; otherwise it throws
                        // IllegalArgumentException.
                        intent.setDataAndType(
                                FileProvider.getUriForFile(
                                        ListaInformesHceActivity.this,
                                        getPackageName() + ".fileprovider",
                                        archivoInforme
                                ),
                                "application/pdf"
                        );
                        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the content
                        // URI; NO_HISTORY keeps the viewer out of the back stack once the user
                        // leaves it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // The chooser asks each time which app opens the PDF instead of using a
                        // saved default.
                        Intent destinatario = Intent.createChooser(
                                intent,
                                getString(R.string.action_open_with)
                        );

                        startActivity(destinatario);
                    }
                })
                .show();
    }

    /**
     * Hace volver al inicio de la aplicacion
     */
    private void logoutMfe() {
        Intent intent = new Intent(this, MenuAccionesActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing MenuAccionesActivity, closes every
        // activity above it and hands it this intent through onNewIntent. The ACTION_DELETE action
        // travels with the intent for that activity to act on.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_DELETE);
        startActivity(intent);
        finish();
    }

    /**
     * Devuelve el tipo de informe de HCE.
     *
     * @return tipo de informe.
     */
    protected abstract String getTipoInforme();

    /**
     * Devuelve el mensaje a mostrar si ocurre algun error durante la descarga de los informes.
     *
     * @return mensaje a mostrar.
     */
    protected abstract int getMensajeErrorInformes();

    /**
     * Devuelve el mensaje a mostrar si ocurre algun error acualizando los informes descargados previamente.
     *
     * @return mensaje a mostrar.
     */
    protected abstract int getMensajeErrorRefrescoInformes();

    /**
     * Devuelve el texto que mostrar si no hay informes disponibles.
     *
     * @return identificador del recurso.
     */
    protected abstract int getEmptyViewText();

    /**
     * Devuelve la imagen que mostrar si no hay informes disponibles.
     *
     * @return identificador del recurso.
     */
    protected abstract int getEmptyViewImage();
}
