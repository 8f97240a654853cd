/*
 * Second step of a PIN-plus-SMS check: the caller launches it with a PIN and a mobile number, the
 * user types the code received by SMS, and the activity sends both with the current user in a
 * PinSanidadDobleRequest through the shared Volley queue. On a result of "0" it returns RESULT_OK
 * carrying the jwt and sexo values from the answer; every other outcome shows a toast and leaves
 * the screen open for another try. onTaskStarted and onTaskFinished bracket each request with a
 * progress dialog held in a field, which onDestroy also dismisses.
 */
package es.elbelix.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.Utils;
import com.privitor.android.util.Validations;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.PinSanidadDobleRequest;

public class IdentificacionSmsActivity extends AppCompatActivity implements AsyncTaskListener<Void> {

    /**
     * Extra keys: PIN and TELEFONO_MOVIL are read from the launching intent, JWT and SEXO are
     * written into the result intent.
     */
    public static final String PIN_EXTRA = "pin";

    public static final String JWT_EXTRA = "jwt";

    public static final String SEXO_EXTRA = "sexo";

    public static final String TELEFONO_MOVIL_EXTRA = "telefonoMovil";

    private ProgressDialog progressDialog;

    private Usuario currentUser;

    private TextInputLayout mVerificationCodeLayout;

    private TextInputEditText mVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identificacion_sms);

        // Read once here; every request built later sends this same user.
        currentUser = AppHelper.getInstance(this).getCurrentUser();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);

        String telefonoMovil = getIntent().getStringExtra(TELEFONO_MOVIL_EXTRA);
        TextView texto = findViewById(R.id.texto_sms_enviado);
        // The number is inserted into the resource's format string; a missing extra is passed as
        // null.
        texto.setText(getString(R.string.mensaje_sms_enviado, telefonoMovil));

        FloatingActionButton fab = findViewById(R.id.verification_button);
        fab.setOnClickListener(view -> checkFields());

        mVerificationCodeLayout = findViewById(R.id.verification_code_layout);
        mVerificationCode = findViewById(R.id.verification_code0);
        // The IME Done action and a hardware Enter key-down both submit, so the code can be sent
        // without touching the button.
        mVerificationCode.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                checkFields();
                return true;
            }
            return false;
        });
        mVerificationCode.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            if ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                checkFields();
                return true;
            }
            return false;
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes, returning to the caller with no result set, which the caller receives
        // as cancelled.
        finish();
        return true;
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
    }

    @Override
    protected void onDestroy() {
        // A request still pending answers after the window is gone: its dialog goes with it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private ProgressDialog createProgressDialog() {
        // Empty title, waiting text only; show() displays it at once.
        return ProgressDialog.show(this, "", getString(R.string.titulo_espere));
    }

    private void checkFields() {
        Utils.hideKeyboard(this);

        // The code is sent only when the mandatory-field check passes.
        if (Validations.checkMandatoryField(mVerificationCodeLayout, R.string.mensaje_campo_obligatorio)) {
            String verificationCode = mVerificationCode.getText().toString();
            checkVerificationCode(verificationCode);
        }
    }

    private void checkVerificationCode(String verificationCode) {
        // The PIN comes from the launching intent each time, so a retry resends the same one.
        String pin = getIntent().getStringExtra(PIN_EXTRA);
        onTaskStarted();
        PinSanidadDobleRequest request = new PinSanidadDobleRequest(pin, verificationCode, currentUser,
                respuesta -> {
                    // The dialog closes before any branch, whether the answer succeeds or not.
                    onTaskFinished(null);
                    if (respuesta != null && "0".equals(respuesta.getResultado())) {
                        String jwt = respuesta.getIdobjeto();
                        UsuarioBean usuario = respuesta.getUsuario();
                        // No user bean in the answer leaves the SEXO extra null.
                        String sexo = usuario != null ? usuario.getSexo() : null;
                        Intent intent = new Intent();
                        intent.putExtra(JWT_EXTRA, jwt);
                        intent.putExtra(SEXO_EXTRA, sexo);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (respuesta != null && String.valueOf(-2).equals(respuesta.getResultado())) {
                        CustomToast.showToast(this, R.string.mensaje_error_pin, CustomToast.LENGTH_5000_MS);
                    } else if (respuesta != null && "-7".equals(respuesta.getResultado())) {
                        CustomToast.showToast(this, R.string.mensaje_error_sms_codigo_verificacion, CustomToast.LENGTH_5000_MS);
                    } else {
                        CustomToast.showToast(this, R.string.mensaje_error_sms_validez_codigo, CustomToast.LENGTH_5000_MS);
                    }
                },
                (VolleyError error) -> {
                    onTaskFinished(null);
                    CustomToast.showToast(this, R.string.mensaje_error_sms_validez_codigo, CustomToast.LENGTH_5000_MS);
                });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }
}
