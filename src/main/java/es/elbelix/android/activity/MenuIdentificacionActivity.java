/*
 * Collects the PIN and asks the service, through PinSanidadRequest, to send an SMS code. The PIN
 * and the phone the service returns are then handed to IdentificacionSmsActivity. When that screen
 * returns OK with a jwt and sex, both are saved for the user id and set on the in-memory user, and
 * this screen finishes with RESULT_OK. The PIN request's result code chooses between going on, a
 * field error and one of two toasts.
 */
package es.elbelix.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.Utils;
import com.privitor.android.util.Validations;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.PinSanidadRequest;

/**
 * Identificación fuerte: el PIN hace que el servicio envíe un código por SMS, que se comprueba en
 * IdentificacionSmsActivity. El jwt y el sexo que devuelve se guardan en el usuario actual.
 */
public class MenuIdentificacionActivity extends AppCompatActivity {

    /**
     * onActivityResult matches this code to tell the SMS screen's result apart from any other.
     */
    private static final int REQUEST_CODIGO_SMS = 1;

    private Usuario currentUser;

    private TextInputLayout mLayoutPin;

    /**
     * Shown while the PIN request is in flight. Both the success and the error listener dismiss
     * it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_identificacion);

        currentUser = AppHelper.getInstance(this).getCurrentUser();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);

        mLayoutPin = findViewById(R.id.layout_pin);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> solicitarCodigo());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void solicitarCodigo() {
        // The keyboard is hidden even when validation then fails.
        Utils.hideKeyboard(this);
        // If the mandatory-field check fails, the method returns before any dialog or request.
        if (!Validations.checkMandatoryField(mLayoutPin, R.string.mensaje_campo_obligatorio)) {
            return;
        }
        String pin = mLayoutPin.getEditText().getText().toString();
        // Created with the default non-cancelable setting, so it stays up until a listener
        // dismisses it.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.titulo_espere));
        PinSanidadRequest request = new PinSanidadRequest(pin, currentUser, respuesta -> {
            progressDialog.dismiss();
            // A null answer counts like an unknown code and falls through to the generic toast.
            String resultado = respuesta != null ? respuesta.getResultado() : null;
            if ("0".equals(resultado)) {
                // The answer's idobjeto is passed as the mobile-phone extra, next to the PIN the
                // user typed.
                Intent intent = new Intent(this, IdentificacionSmsActivity.class)
                        .putExtra(IdentificacionSmsActivity.PIN_EXTRA, pin)
                        .putExtra(IdentificacionSmsActivity.TELEFONO_MOVIL_EXTRA, respuesta.getIdobjeto());
                startActivityForResult(intent, REQUEST_CODIGO_SMS);
            } else if ("-2".equals(resultado)) {
                // Only -2 marks the field itself, so the user can retype the PIN. -4 and every
                // other code only show a toast.
                mLayoutPin.setError(getString(R.string.mensaje_error_pin));
            } else if ("-4".equals(resultado)) {
                CustomToast.showToast(this, R.string.mensaje_error_sms_telefono, CustomToast.LENGTH_5000_MS);
            } else {
                CustomToast.showToast(this, R.string.mensaje_error_sms_solicitud, CustomToast.LENGTH_5000_MS);
            }
        }, error -> {
            progressDialog.dismiss();
            CustomToast.showToast(this, R.string.mensaje_error_sms_solicitud, CustomToast.LENGTH_5000_MS);
        });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled SMS screen or a result without data leaves the user unchanged and this
        // screen open.
        if (requestCode == REQUEST_CODIGO_SMS && resultCode == RESULT_OK && data != null) {
            String jwt = data.getStringExtra(IdentificacionSmsActivity.JWT_EXTRA);
            String sexo = data.getStringExtra(IdentificacionSmsActivity.SEXO_EXTRA);
            // The jwt and sex are saved for the user id and also set on currentUser. These are
            // separate steps, so dropping either one puts the stored user and the in-memory user
            // out of step.
            Usuario.saveJwt(this, currentUser.getId(), jwt);
            Usuario.saveSexo(this, currentUser.getId(), sexo);
            currentUser.setJwt(jwt);
            currentUser.setSexo(sexo);
            // RESULT_OK tells a caller that used startActivityForResult that identification
            // succeeded. MenuAccionesActivity starts this screen with startActivity, so from there
            // the user taps the action again.
            setResult(RESULT_OK);
            finish();
        }
    }
}
