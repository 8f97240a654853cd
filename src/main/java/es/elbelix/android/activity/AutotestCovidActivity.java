/*
 * Drives the COVID self-test declaration: it looks up the user's record in the user database, asks
 * the server whether a declaration already exists, then builds a form that either sends a new
 * declaration or downloads the stored one as a PDF. The steps chain through Volley callbacks in
 * the order getDatosBDU, tieneAutotestCovid, crearFormulario, so usuarioBDU is set before the form
 * reads it. A failure in either lookup closes the screen after a message or toast. After a
 * successful send the activity restarts itself, which repeats the chain and shows the form in its
 * filled state; downloads are decoded and handed to a PDF viewer.
 */
package es.elbelix.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.AutotestCovidBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.fragment.DatePickerFragment;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.AutotestCovidRequest;
import es.elbelix.android.rest.DescargaAutotestRequest;
import es.elbelix.android.rest.TieneAutotestRequest;
import es.elbelix.android.rest.base.GsonAuthRequest;
import es.elbelix.android.rest.util.AuthParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AutotestCovidActivity extends AppCompatActivity implements RecyclerItemClickListener, SwipeRefreshLayout.OnRefreshListener, AsyncTaskListener<Void> {

    /**
     * Logged-in user from AppHelper; passed to every request made by this screen and supplies the
     * company code, birth date and tax ID for the user lookup.
     */
    private Usuario currentUser;
    /**
     * User record from the user-database lookup; null until getDatosBDU succeeds, then read by the
     * form for the mobile number and health centre.
     */
    private UsuarioBean usuarioBDU;
    /**
     * Current wait dialog; each createProgressDialog call replaces the reference, so a dismiss
     * only hides the latest dialog shown.
     */
    private ProgressDialog progressDialog;
    ScrollView sv;
    /**
     * One date picker reused for every opening; showDatePickerDialog points it at the test-date
     * field each time.
     */
    DatePickerFragment fechaTestFragment = new DatePickerFragment();
    private boolean isTaskRunning = false;
    private String telefono1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = AppHelper.getInstance(this).getCurrentUser();
        // The wait dialog is shown before the first request and stays up until the user lookup
        // answers.
        progressDialog = createProgressDialog();
        getDatosBDU();
    }

    private void getDatosBDU() {

        // Example: for company code 123 the URL ends in /usuario?cia=123&ipp=CITA_TEMP after the
        // base URL and service name.
        String url = ConstantesInternas.BASE_URL + ConstantesInternas.SERVICE_NAME + "/usuario" + "?cia=" + currentUser.getCia() + "&ipp=CITA_TEMP";

        AuthParams params = new AuthParams();
        params.setCia(currentUser.getCia());
        params.setFechaNacimiento(currentUser.getFnac());
        params.setNif(currentUser.getNif());

        // A null body and a network error are handled the same way: dismiss the dialog and close
        // the activity once the message is dismissed. Only a non-null user goes on.
        GsonAuthRequest req = new GsonAuthRequest<UsuarioBean>(Request.Method.GET, url, params, UsuarioBean.class, (usuario) -> {
            if (usuario != null) {
                this.usuarioBDU = usuario;
                System.out.println("Autotest COVID: Llamada a BDU con exito");
                progressDialog.dismiss();
                // The existence check starts only here, since it needs the user record just
                // stored.
                tieneAutotestCovid();
            } else {
                mostrarMensaje("Fallo de conexion", "Ha habido un problema al contactar con la base de datos de usuarios.")
                        .setOnDismissListener(dialog -> finish());
                progressDialog.dismiss();
            }
        }, error -> {
            System.out.println("Autotest COVID: La llamada a BDU ha ido mal");
            mostrarMensaje("Fallo de conexion", "Ha habido un problema al contactar con la base de datos de usuarios.")
                    .setOnDismissListener(dialog -> finish());
            progressDialog.dismiss();
        });

        VolleyManager.getInstance(this).addToRequestQueue(req);

    }

    private void tieneAutotestCovid() {
        // Asks whether this user already has a stored declaration; the answer decides which of the
        // form's two buttons stays usable.
        TieneAutotestRequest request = new TieneAutotestRequest(currentUser, usuarioBDU,(responseBean)-> {
            if (responseBean!=null) {
                //Si devuelve una respuesta, mostramos el formulario ( el parametro indica si el formulario se ha rellenado ya o no )
                boolean formularioRellenado = responseBean.getResultado().equals("true");
                crearFormulario(formularioRellenado);
            } else {
                CustomToast.showToast(AutotestCovidActivity.this, R.string.mensaje_error_tiene_autotest, CustomToast.LENGTH_5000_MS);
                // Without an answer the form cannot be set up, so the screen closes after the
                // toast.
                finish();
            }
        }, (error)-> {
            onTaskFinished(null);
            CustomToast.showToast(AutotestCovidActivity.this, R.string.mensaje_error_tiene_autotest, CustomToast.LENGTH_5000_MS);
            finish();
        });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    public void crearFormulario(boolean formularioRellenado) {
        // A new wait dialog covers the layout build and is dismissed at the end of this method.
        progressDialog = createProgressDialog();
        // The layout is set here rather than in onCreate, so the form only appears once both
        // lookups have answered.
        setContentView(R.layout.activity_autotest_covid);

        TextView telefono = findViewById(R.id.telefono_autotest);
        telefono.setText(usuarioBDU.getMovil());

        TextView centroSalud = findViewById(R.id.centro_salud);
        centroSalud.setText(usuarioBDU.getCentro().getNombre());

        TextView nombre = findViewById(R.id.nombre_apellidos);
        nombre.setText(currentUser.getNombre());

        EditText fechaTest = findViewById(R.id.fecha_test);
        // The test date defaults to today as four-digit year, month and day joined by hyphens;
        // picking a date later overwrites the field.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        fechaTest.setText(simpleDateFormat.format(c.getTime()));
        fechaTest.setOnClickListener(view -> showDatePickerDialog());

        Spinner spinner = findViewById(R.id.spinner_estados);
        // Spinner entries come from the estados_vacunacion array; the selected position, not the
        // text, is what gets sent.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.estados_vacunacion, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);


        // A filled form disables sending and scrolls down; a fresh form disables the download
        // button instead, so each state leaves a single action.
        if(formularioRellenado) {
            Button boton = findViewById(R.id.btnAceptar);
            boton.setEnabled(false);
            boton.setBackgroundColor(0xFFA1A1A1); //gris
            CustomToast.showToast(AutotestCovidActivity.this, R.string.mensaje_formulario_relleno, CustomToast.LENGTH_5000_MS);
            sv = findViewById(R.id.scrollViewPrincipal);
            // Posting defers the scroll to the view's message queue, after the layout just set has
            // been measured and getHeight has a value.
            sv.post(new Runnable() {
                @Override
                public void run() {
                    sv.smoothScrollBy(0, sv.getHeight());
                }
            });

        } else {
            Button boton = findViewById(R.id.btnRechazar);
            boton.setEnabled(false);
            boton.setBackgroundColor(0xFFA1A1A1); //gris
        }

        progressDialog.dismiss();
    }

    /**
     * Asks for confirmation; only the Send button calls enviarFormulario, Cancel just closes the
     * dialog.
     */
    public void mostrarMensajeEnvioFormulario() {
        AlertDialog.Builder dlgAlert;
        dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle("Declaracion Autotest + COVID");
        dlgAlert.setMessage("¿Desea confirmar el envío del formulario?");
        dlgAlert.setPositiveButton("Enviar", (dialog, which) -> {
            enviarFormulario();
            dialog.dismiss();
        });
        dlgAlert.setNegativeButton("Cancelar", (dialog, which) -> {
            dialog.dismiss();
        });
        dlgAlert.create().show();
    }

    public void enviarFormulario() {
        // Field values are read at send time, so edits made up to the confirmation are included.
        AutotestCovidBean formulario = obtenerDatosFormulario();
        AutotestCovidRequest request = new AutotestCovidRequest(currentUser, formulario, (responseBean)-> {
            // Called first on both success and error, so the wait dialog goes and isTaskRunning
            // clears whatever the result.
            onTaskFinished(null);
            // Only a non-null response whose result is "OK" counts as saved; anything else gets
            // the same error toast as a network failure.
            if (responseBean!=null && responseBean.getResultado().equals("OK")) {
                // mostrarMensajeYRecargar restarts the screen, so the chain reruns and the form
                // comes back in its filled state.
                mostrarMensajeYRecargar("Formulario enviado", "Su declaración de autotest COVID positivo ha pasado a su historia clínica. Puede descargarla pulsando en el botón inferior del formulario.");
            } else {
                CustomToast.showToast(AutotestCovidActivity.this, R.string.mensaje_error_guardar_autotest, CustomToast.LENGTH_5000_MS);
            }
        }, (error)-> {
            onTaskFinished(null);
            CustomToast.showToast(AutotestCovidActivity.this, R.string.mensaje_error_guardar_autotest, CustomToast.LENGTH_5000_MS);
        });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private AutotestCovidBean obtenerDatosFormulario() {
        // The second phone number is taken as typed and may be empty; nothing here checks it.
        String telefono2 = ((TextView)findViewById(R.id.telefono2_autotest)).getText().toString();
        String fechaTest = ((EditText)findViewById(R.id.fecha_test)).getText().toString();
        Spinner sp = findViewById(R.id.spinner_estados);
        // Zero-based position in the spinner list, e.g. choosing the first entry sends 0.
        int estadoVacunacion = sp.getSelectedItemPosition();
        boolean sintomatologia = ((CheckBox) findViewById(R.id.sintomas)).isChecked();
        boolean grupoRiesgo = ((CheckBox) findViewById(R.id.grupo_riesgo)).isChecked();
        boolean necesitaBaja = ((CheckBox) findViewById(R.id.necesita_baja)).isChecked();

        AutotestCovidBean formulario = new AutotestCovidBean();
        formulario.setCia(currentUser.getCia());
        // Phone 1 comes from the user record rather than the on-screen text, which shows the same
        // value.
        formulario.setTelefono1(usuarioBDU.getMovil());
        formulario.setTelefono2(telefono2);
        formulario.setFechaTest(fechaTest);
        formulario.setSintomatologia(sintomatologia);
        formulario.setEstadoVacunacion(estadoVacunacion);
        formulario.setGrupoRiesgo(grupoRiesgo);
        formulario.setNecesitaBaja(necesitaBaja);
        formulario.setOrigen("0");
        return formulario;
    }

    //Método para descargar el pdf desde el servidor y mostrarlo.
    public void descargarFormulario() {
        // Fetches the stored declaration; the document arrives Base64-encoded in descres.
        DescargaAutotestRequest request = new DescargaAutotestRequest( currentUser, usuarioBDU, (responseBean) -> {
            // Success here is the result "0", unlike the "OK" checked when sending.
            if (responseBean!=null && responseBean.getResultado().equals("0")) {
                generarDocumento(responseBean.getDescres());
            } else {
                CustomToast.showToast(AutotestCovidActivity.this, R.string.mensaje_error_descargar_autotest, CustomToast.LENGTH_5000_MS);
            }
        }, (error)-> {
            onTaskFinished(null);
            CustomToast.showToast(AutotestCovidActivity.this, R.string.mensaje_error_descargar_autotest, CustomToast.LENGTH_5000_MS);
        });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    public void generarDocumento(String descargaDoc) {
        // The file goes to shared storage, so writability is checked before anything is decoded.
        if (Utils.isExternalStorageWritable()) {
            // An empty or null document string gets its own message instead of producing an empty
            // file.
            if (TextUtils.isEmpty(descargaDoc)) {
                CustomToast.showToast(this, R.string.mensaje_error_archivo_no_disponible, CustomToast.LENGTH_5000_MS);
                return;
            }

            // Example: for company 123 the file lands in Downloads under <app
            // name>/123/autotest_<millis>.pdf; the millisecond stamp gives each download its own
            // name.
            String path = getString(R.string.app_name) + File.separator + currentUser.getCia();
            String nombreArchivo = "autotest_" + System.currentTimeMillis() + ".pdf";
            byte[] decodedString = Base64.decode(descargaDoc, Base64.NO_WRAP);
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = Utils.writeFile(directory, path + File.separator + nombreArchivo, decodedString);

            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            // The file is shared through the app's FileProvider, whose authority is the package
            // name plus .fileprovider, and the viewer gets read permission on that content URI.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            mIntent.setDataAndType(uri, "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
            mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(Intent.createChooser(mIntent, getString(R.string.action_open_with)));
        } else {
            CustomToast.showToast(this, R.string.mensaje_error_guardar_descarga, CustomToast.LENGTH_5000_MS);
        }
    }


    /**
     * Returns the dialog already shown so callers can attach a dismiss listener, as the user
     * lookup does to close the screen.
     */
    public AlertDialog mostrarMensaje(String title, String message) {
        AlertDialog.Builder dlgAlert;
        dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(message);
        dlgAlert.setPositiveButton("Aceptar", (dialog, which) -> {
            dialog.dismiss();
        });
        return dlgAlert.show();
    }

    /**
     * Accept finishes this instance and starts it again with the same intent, which repeats every
     * lookup from onCreate.
     */
    public void mostrarMensajeYRecargar(String title, String message) {
        AlertDialog.Builder dlgAlert;
        dlgAlert = new AlertDialog.Builder(this);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(message);
            dlgAlert.setPositiveButton("Aceptar", (dialog, which) -> {
                dialog.dismiss();
                finish();
                startActivity(getIntent());
            });
        dlgAlert.create().show();
    }

    /**
     * Shared click handler for both form buttons, telling them apart by view id.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btnAceptar) {
            mostrarMensajeEnvioFormulario();
        } else if (view.getId() == R.id.btnRechazar) {
            descargarFormulario();
        }
    }

    /**
     * Points the shared picker at the date field before showing it, so the chosen date is written
     * there.
     */
    public void showDatePickerDialog() {
        EditText fechaTest = findViewById(R.id.fecha_test);
        fechaTestFragment.setCampo(fechaTest);
        fechaTestFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents whose action equals ACTION_SYNC, ignoring case, reach onRefresh; any other
        // intent goes only to the superclass.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_SYNC)) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(View view, int index) {
        //not implemented yet
    }

    @Override
    public boolean onItemLongClick(View view, int index) {
        //not implemented yet
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onTaskStarted() {
        // Replaces any earlier wait dialog reference with a newly shown dialog.
        isTaskRunning = true;
        progressDialog = this.createProgressDialog();
    }

    @Override
    public void onTaskFinished(Void result) {
        // The null check covers a call made before any dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        isTaskRunning = false;
    }

    private ProgressDialog createProgressDialog() {
        // Shows the dialog at once with an empty title and the wait text; the caller keeps it in
        // order to dismiss it later.
        return ProgressDialog.show(this, "", getString(R.string.titulo_espere));
    }
}
