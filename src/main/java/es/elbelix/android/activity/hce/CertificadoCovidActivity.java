/*
 * Lets the user pick one of three COVID certificates (vaccination, recovery, PCR), makes sure a
 * storage or media permission is held, fetches the certificate over Volley and saves it as a PDF
 * under the public Downloads folder. A card tap stores the chosen type in tipoSeleccionado, then
 * CheckPermissions either calls obtenerCertificado at once or asks for the permission, and the
 * grant callback later resumes at obtenerCertificado; so the type must be set before either path
 * runs. Each fetch shows a wait dialog through onTaskStarted and both of its listeners close it. A
 * successful reply carries the PDF as Base64, which guardarInforme decodes, writes and offers to
 * open from a Snackbar.
 */
package es.elbelix.android.activity.hce;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.CertificadoPCRCovidRequest;
import es.elbelix.android.rest.CertificadoRecuperacionCovidRequest;
import es.elbelix.android.rest.CertificadoVacunacioCovidRequest;

import java.io.File;

/**
 * Actividad que muestra la información en la sección
 * "Certificados COVID"
 */
public class CertificadoCovidActivity extends AppCompatActivity implements AsyncTaskListener<Void> {

    /**
     * Logged-in user read from AppHelper in onCreate; the three requests are built from it, and
     * its getCia() value names the download subfolder.
     */
    private Usuario currentUser;

    /**
     * Dialog of the latest fetch; onTaskStarted replaces it on every fetch, so onTaskFinished only
     * dismisses the newest one.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Certificate chosen by the last card tap; obtenerCertificado reads it, possibly only after
     * the permission dialog round trip, so it has to outlive that callback.
     */
    private TipoCert tipoSeleccionado;

    private final int REQUEST_CODE_ASK_PERMISSIONS = 898;

    /**
     * The three certificate kinds, one per card; obtenerCertificado maps each to its own request
     * method.
     */
    public enum TipoCert{
        VACUNACION,RECUPERACION,PCR
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificado_covid);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        currentUser = AppHelper.getInstance(this).getCurrentUser();

        CardView cardViewCertVacunacion = findViewById(R.id.cert_vacunacion);
        CardView cardViewCertRecuperacion = findViewById(R.id.cert_recuperacion);
        CardView cardViewCertPCR = findViewById(R.id.cert_pcr);

        // From API 33 (TIRAMISU) the media permission READ_MEDIA_IMAGES applies instead of
        // READ_EXTERNAL_STORAGE, so each card asks for the one that matches the running version.
        // Up to API 28 the certificate is written to the public Downloads, which needs
        // WRITE_EXTERNAL_STORAGE.
        cardViewCertVacunacion.setOnClickListener(v -> {
            // Set before the permission check because the grant may only arrive later in
            // onRequestPermissionsResult, which learns the chosen type through this field alone.
            tipoSeleccionado = TipoCert.VACUNACION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                CheckPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            }else{
                CheckPermissions(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                        ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

        cardViewCertRecuperacion.setOnClickListener(v -> {
            tipoSeleccionado = TipoCert.RECUPERACION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                CheckPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            }else{
                CheckPermissions(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                        ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

        cardViewCertPCR.setOnClickListener(v -> {
            tipoSeleccionado = TipoCert.PCR;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                CheckPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            }else{
                CheckPermissions(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                        ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
    }

    /**
     * Fetches at once when the permission is already held, otherwise explains why it is needed and
     * requests it; only PERMISSION_DENIED triggers the request, so any other result counts as
     * held.
     */
    private void CheckPermissions(String permission) {
        boolean result = ActivityCompat.checkSelfPermission(
                CertificadoCovidActivity.this,
                permission) == PackageManager.PERMISSION_DENIED;

        if (result) {
            RequestStoragePermissions(permission);
        }else{
            obtenerCertificado();
        }
    }

    private void RequestStoragePermissions(String permission) {
        final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(CertificadoCovidActivity.this);
        dialog.setMessage("Para la descarga de documentos en su dispositivo necesitamos contar con su permiso, esto" +
                " le permitirá descargar imágenes y documentos de su historia clínica");
        // Request code 1 is the one onRequestPermissionsResult handles; there is no negative
        // button, so closing the dialog any other way requests nothing and fetches nothing.
        dialog.setPositiveButton("Continuar", (dialog1, which) -> ActivityCompat.requestPermissions(CertificadoCovidActivity.this, new String[] {permission}, 1));
        dialog.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Exactly one result is expected because one permission was asked for; an empty
                // array, which Android returns when the request is interrupted, falls through to
                // the denial toast.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    obtenerCertificado();
                } else {
                    CustomToast.showToast(this, R.string.mensaje_permiso_write_external_storage, CustomToast.LENGTH_5000_MS);
                }
                break;
            }

            default:break;
        }
    }

    private void obtenerCertificado(){
        // Switching on a null enum throws NullPointerException, so this relies on a card tap
        // having set tipoSeleccionado first.
        switch (tipoSeleccionado){
            case VACUNACION:
                obtenerCertificadoVacunacion();
                break;
            case RECUPERACION:
                obtenerCertificadoRecuperacion();
                break;
            case PCR:
                obtenerCertificadoPCR();
                break;
            default:break;
        }
    }

    private void obtenerCertificadoVacunacion() {
        // The wait dialog is shown before queueing; both listeners below dismiss it as their first
        // step, so it closes on success, on a bad reply and on a network error alike.
        onTaskStarted();


        CertificadoVacunacioCovidRequest certificadoRequest = new CertificadoVacunacioCovidRequest(currentUser,
                /*Listener*/new Response.Listener<RespuestaBean>() {
            @Override
            public void onResponse(RespuestaBean respuesta) {
                onTaskFinished(null);
                // Success needs result code "0" (compared ignoring case) and a payload that is
                // neither null nor the literal text "null"; anything else, including a null bean,
                // shows the error toast and saves nothing.
                if (respuesta != null && "0".equalsIgnoreCase(respuesta.getResultado())
                        && respuesta.getDescres() != null && !respuesta.getDescres().equals("null")) {
                    guardarInforme(respuesta.getDescres());

                } else {
                    CustomToast.showToast(CertificadoCovidActivity.this,
                            R.string.mensaje_cert_vacunacion_error, CustomToast.LENGTH_5000_MS);
                }
            }
        },
        /*Error listener*/new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures that Volley reports, rather than a reply with a bad result code, get
                // the general certificate error message.
                onTaskFinished(null);
                CustomToast.showToast(CertificadoCovidActivity.this,
                        R.string.mensaje_cert_error, CustomToast.LENGTH_5000_MS);
            }
        });

        // Add the request to the RequestQueue.
        VolleyManager.getInstance(CertificadoCovidActivity.this).addToRequestQueue(certificadoRequest);

    }

    private void obtenerCertificadoPCR() {
        // Same sequence as obtenerCertificadoVacunacion; only the request class built from
        // currentUser differs.
        onTaskStarted();


        CertificadoPCRCovidRequest certificadoRequest = new CertificadoPCRCovidRequest(currentUser,
                /*Listener*/new Response.Listener<RespuestaBean>() {
            @Override
            public void onResponse(RespuestaBean respuesta) {
                onTaskFinished(null);
                if (respuesta != null && "0".equalsIgnoreCase(respuesta.getResultado())
                        && respuesta.getDescres() != null && !respuesta.getDescres().equals("null")) {
                    guardarInforme(respuesta.getDescres());

                } else {
                    CustomToast.showToast(CertificadoCovidActivity.this,
                            R.string.mensaje_cert_vacunacion_error, CustomToast.LENGTH_5000_MS);
                }
            }
        },
        /*Error listener*/new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onTaskFinished(null);
                CustomToast.showToast(CertificadoCovidActivity.this,
                        R.string.mensaje_cert_error, CustomToast.LENGTH_5000_MS);
            }
        });

        // Add the request to the RequestQueue.
        VolleyManager.getInstance(CertificadoCovidActivity.this).addToRequestQueue(certificadoRequest);

    }

    private void obtenerCertificadoRecuperacion() {
        // Same sequence as obtenerCertificadoVacunacion, using the recovery request class instead.
        onTaskStarted();


        CertificadoRecuperacionCovidRequest certificadoRequest = new CertificadoRecuperacionCovidRequest(currentUser,
                /*Listener*/new Response.Listener<RespuestaBean>() {
            @Override
            public void onResponse(RespuestaBean respuesta) {
                onTaskFinished(null);
                if (respuesta != null && "0".equalsIgnoreCase(respuesta.getResultado())
                        && respuesta.getDescres() != null && !respuesta.getDescres().equals("null")) {
                    guardarInforme(respuesta.getDescres());

                } else {
                    CustomToast.showToast(CertificadoCovidActivity.this,
                            R.string.mensaje_cert_vacunacion_error, CustomToast.LENGTH_5000_MS);
                }
            }
        },
        /*Error listener*/new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onTaskFinished(null);
                CustomToast.showToast(CertificadoCovidActivity.this,
                        R.string.mensaje_cert_error, CustomToast.LENGTH_5000_MS);
            }
        });

        // Add the request to the RequestQueue.
        VolleyManager.getInstance(CertificadoCovidActivity.this).addToRequestQueue(certificadoRequest);

    }

    /**
     * Guarda el informe en la carpeta de descargas, muestra un mensaje
     * indicando que se ha descargado y ofrece la
     * opción de abrirlo con algún visualizador de PDF
     *
     * @param descres Resultado en formato Base64
     */
    private void guardarInforme(String descres) {
        // Storage is checked before the payload, so when both checks fail the user sees the
        // storage message.
        if (!Utils.isExternalStorageWritable()) {
            CustomToast.showToast(this, R.string.mensaje_error_guardar_descarga,
                    CustomToast.LENGTH_5000_MS);
            return;
        }

        if (TextUtils.isEmpty(descres)) {
            CustomToast.showToast(this, R.string.mensaje_error_archivo_no_disponible,
                    CustomToast.LENGTH_5000_MS);
            return;
        }

        // Target path is Downloads/<app name>/<getCia() value>/cert_<millis>.pdf; the millisecond
        // timestamp keeps repeated downloads in separate files unless two land in the same
        // millisecond.
        String appDir = getString(R.string.app_name) + File.separator + currentUser.getCia();
        String filename = "cert_" + System.currentTimeMillis() + ".pdf";

        // The payload is the PDF itself in Base64; malformed text makes Base64.decode throw
        // IllegalArgumentException.
        byte[] contenido = Base64.decode(descres, Base64.NO_WRAP);
        final File archivoInforme = Utils.writeFile(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS),appDir + File.separator + filename, contenido);

        // An indefinite Snackbar stays until dismissed, so the user can open the file at any time;
        // it is anchored to this layout's scroll view.
        Snackbar.make(findViewById(R.id.cert_scrollView),
                R.string.mensaje_descargado_archivo,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.action_open, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentPdf = new Intent(Intent.ACTION_VIEW);
                        // A FileProvider content URI is passed instead of a file path; the
                        // authority must match the provider declared as package name plus
                        // ".fileprovider", otherwise getUriForFile throws
                        // IllegalArgumentException.
                        intentPdf.setDataAndType(
                                FileProvider.getUriForFile(
                                        CertificadoCovidActivity.this,
                                        getPackageName() + ".fileprovider",
                                        archivoInforme),
                                "application/pdf");
                        // The read grant lets the chosen viewer open the content URI; NO_HISTORY
                        // keeps the viewer out of the back stack once the user leaves it.
                        intentPdf.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // The chooser lists the PDF viewers every time instead of going straight
                        // to a default app.
                        Intent intent = Intent.createChooser(intentPdf,
                                getString(R.string.action_open_with));
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just finishes, returning to whichever screen opened this one rather than to a
        // declared parent.
        finish();
        return true;
    }

    @Override
    public void onTaskStarted() {
        mProgressDialog = createProgressDialog();
    }

    @Override
    public void onTaskFinished(Void voids) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private ProgressDialog createProgressDialog() {
        ProgressDialog asyncTaskProgressDialog;
        // This overload makes a non-cancellable dialog with an empty title, so it stays until
        // onTaskFinished dismisses it.
        asyncTaskProgressDialog = ProgressDialog.show(this, "", getString(R.string.titulo_espere));
        return asyncTaskProgressDialog;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.certificados_covid, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        // The info item shows the HTML help text in a dialog; every other item goes to the
        // superclass.
        if (id == R.id.action_info) {

            AlertDialog.Builder alert = new AlertDialog.Builder(CertificadoCovidActivity.this);

            alert.setTitle(R.string.mensaje_cert_covid_titulo);
            alert.setCancelable(true);
            TextView mensaje = new TextView(CertificadoCovidActivity.this);
            // These values are raw pixels, not dp.
            mensaje.setPadding(15, 15, 15, 15);
            // The two-argument fromHtml exists from API 24 (N) on; older versions fall back to the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mensaje.setText(Html.fromHtml(getString(R.string.mensaje_cert_covid),
                        Html.FROM_HTML_MODE_COMPACT)
                );
            } else {
                mensaje.setText(Html.fromHtml(getString(R.string.mensaje_cert_covid)));
            }
            alert.setView(mensaje);
            alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alert.show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
