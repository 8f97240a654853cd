/*
 * Shows a consent text loaded into a WebView from the URL extra, with a checkbox, and records the
 * user's acceptance on the server. The ACTION extra picks the mode once in onCreate: acceptance of
 * the company's use of user data, of the device's push token towards UDP or towards internal
 * storage, or a read-only menu view without checkbox. On the continue button, a checked box starts
 * the matching request and closes the screen; an unchecked box only shows a toast. The requests
 * ignore their response and only log errors.
 */
package es.elbelix.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.privitor.android.util.CustomToast;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.rest.AceptacionTokenAIRequest;
import es.elbelix.android.rest.AceptacionTokenUDPRequest;
import es.elbelix.android.rest.AceptacionUserUDPRequest;

public class ConsentimientosActivity extends AppCompatActivity {

    private CheckBox checkBox;

    /**
     * Mode code from the ACTION extra; decides both the view changes in loadView and which request
     * onClick sends.
     */
    private int action;

    /**
     * Company code from the CIA extra, set only in the user-data mode and sent by
     * aceptarUsaDatosCIA.
     */
    private String cia;

    private boolean isAccepted;

    private  String tokenDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing ACTION extra yields the default 4 rather than failing.
        action = getIntent().getIntExtra("ACTION", 4);

        // inflateView must run before loadView, since loadView looks up the checkbox in the layout
        // inflateView sets.
        inflateView();
        loadView();

    }

    public void inflateView() {
        setContentView(R.layout.activity_consentimientos);
        WebView webView = findViewById(R.id.webView);
        String url = getIntent().getStringExtra("URL");
        // The page shown is whatever URL the caller passed; no default is supplied here.
        webView.loadUrl(url);
        checkBox = findViewById(R.id.checkBoxDatospersonales);
    }

    private void showRejectionMessage(){
        if(!checkBox.isChecked()) {
            CustomToast.showToast(this, R.string.rechazo_datos_personales, CustomToast.LENGTH_12000_MS);
        }

    }

    private void hideCheckBox(){
        CheckBox checkBox = findViewById(R.id.checkBoxDatospersonales);
        checkBox.setVisibility(View.GONE);
    }

    private void changeText(){
        CheckBox checkBox = findViewById(R.id.checkBoxDatospersonales);
        checkBox.setText("Acepto las condiciones de uso para el almacenamiento interno de datos.");
    }

    private void loadView() {
        // A value matching none of the cases leaves the layout exactly as inflated.
        switch (action) {

            case ConstantesInternas.CODIGO_ACEPTACION_TOKEN_UDP : break;

            // Only this mode reads the company code, so cia stays null in every other mode.
            case ConstantesInternas.CODIGO_ACEPTACION_USER_UDP : cia = getIntent().getStringExtra("CIA");
                break;

            // The menu mode is read-only, so the checkbox is removed from the layout.
            case ConstantesInternas.CODIGO_MENU_ACEPTACION: hideCheckBox();
                break;

            case ConstantesInternas.CODIGO_ACEPTACION_TOKEN_AI: changeText();
                break;

        }
    }

    /**
     * Sends the acceptance for the company's use of user data; the success callback does nothing
     * and errors are only logged.
     */
    public void aceptarUsaDatosCIA() {
        AceptacionUserUDPRequest request = new AceptacionUserUDPRequest(cia, (responseBean) -> {

        }, (error) -> {
            Log.e("--->", "Error al actualizar la política de privacidad - " + error );
        });
        VolleyManager.getInstance(this).addToRequestQueue(request);
        showRejectionMessage();
    }

    public void aceptarUsaDatosToken() {

        // The push token arrives asynchronously, so its request is queued later from this
        // callback, after onClick has already called finish.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // If the token cannot be obtained, nothing is sent and no message is
                        // shown.
                        if (!task.isSuccessful()) {
                             return;
                        }

                        // Get new FCM registration token
                        String tokenDevice = task.getResult();
                        AceptacionTokenUDPRequest request = new AceptacionTokenUDPRequest(tokenDevice, (responseBean) -> {

                        }, (error) -> {
                            Log.e("--->", "Error al actualizar la política de privacidad - " + error );
                        });
                        VolleyManager.getInstance(ConsentimientosActivity.this).addToRequestQueue(request);
                    }
                });

        showRejectionMessage();
    }

    /**
     * Same flow as aceptarUsaDatosToken, but the token goes to the internal-storage acceptance
     * request.
     */
    public void aceptarUsoAlmacenamietoToken(){

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String tokenDevice = task.getResult();
                        AceptacionTokenAIRequest request = new AceptacionTokenAIRequest(tokenDevice, (responseBean) -> {

                        }, (error) -> {
                            Log.e("--->", "Error al actualizar la política de privacidad - " + error );
                        });
                        VolleyManager.getInstance(ConsentimientosActivity.this).addToRequestQueue(request);
                    }
                });

        showRejectionMessage();

    }

    public void onClick(View view) {
        // In menu mode any click closes the screen, whichever view it came from.
        if (action == ConstantesInternas.CODIGO_MENU_ACEPTACION) {
            this.finish();
        } else if (view.getId() == R.id.btnContinuar) {
            // Acceptance is only sent with the box checked; otherwise the user stays here and sees
            // a toast.
            if (checkBox.isChecked()) {
                switch (action) {

                    case ConstantesInternas.CODIGO_ACEPTACION_TOKEN_UDP: //aceptar uso de toquen a bbdd udp

                        aceptarUsaDatosToken();
                        finish();
                        break;

                    case ConstantesInternas.CODIGO_ACEPTACION_USER_UDP: //aceptar uso de datos a la cia
                        aceptarUsaDatosCIA();
                        finish();
                        break;

                    case ConstantesInternas.CODIGO_ACEPTACION_TOKEN_AI: //política de privacidad para almacenamiento interno
                        aceptarUsoAlmacenamietoToken();
                        finish();
                        break;
                }
            }else {
                CustomToast.showToast(this, R.string.rechazo_datos_personales, CustomToast.LENGTH_12000_MS);
            }
        }
    }
}
