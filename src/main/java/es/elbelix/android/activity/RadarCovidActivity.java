/*
 * Runs a multi-step screen that asks the server for a Radar COVID code and shows the outcome. The
 * PCR checkbox shows or hides the floating button. From step 1, the button either asks for
 * confirmation first (users without strong authentication) or sends the request directly. A user
 * without strong authentication first receives an SMS and then enters the verification code in
 * step 2. Every request goes through obtenerCodigoRadarCovid, and a successful reply reaches
 * goToStep. goToStep swaps the visible layouts and advances mCurrentStep, which both the button
 * handler and the error-message choice read.
 */
package es.elbelix.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.ClaveUtils;
import com.privitor.android.util.ConfirmationDialog;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.Utils;
import com.privitor.android.util.Validations;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.fragment.MessageFragment;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.CodigoRadarCovidRequest;

/**
 * Activity que hace de hoja de información y de solicitud de código Radar COVID.
 */
public class RadarCovidActivity extends AppCompatActivity implements ConfirmationDialog.ConfirmationDialogListener,
    AsyncTaskListener<Void> {

  /**
   * Starts at 1 and goes up by one on each successful reply; 1 is the initial layout and 2 is the
   * SMS-code entry.
   */
  private int mCurrentStep = 1;
  private View mStep1;
  private View mStep2;
  private View mStep3;
  private View mStep4;
  private FloatingActionButton mFab;
  private TextInputLayout mVerificationCodeLayout;
  private TextInputEditText mVerificationCode;
  private TextView mRadarCovidCode;
  private TextView mTextoNoCodigo;
  private ProgressDialog progressDialog;
  private AppBarLayout mAppBar;
  private Usuario currentUser;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_radar_covid);

    currentUser = AppHelper.getInstance(this).getCurrentUser();

    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.titulo_radar_covid);
    setSupportActionBar(toolbar);

    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);

    mAppBar = findViewById(R.id.appbar);
    mStep1 = findViewById(R.id.layout_step1);
    mStep2 = findViewById(R.id.layout_step2);
    mStep3 = findViewById(R.id.layout_step3);
    mStep4 = findViewById(R.id.layout_step4);

    CheckBox check = findViewById(R.id.check_pcr);
    // This listener runs only after onCreate has returned, by which point mFab has been assigned
    // further down.
    check.setOnCheckedChangeListener((chk, checked) -> {
      if (checked) {
        mFab.show();
      } else {
        mFab.hide();
      }
    });

    Button downloadButton = findViewById(R.id.button_descargar_gplay);
    downloadButton.setOnClickListener(v -> Utils.openGooglePlay(RadarCovidActivity.this, "es.gob.radarcovid"));

    mFab = findViewById(R.id.fab);
    // At step 2 the button validates the typed SMS code; at step 1 it starts the request, going
    // through confirmation if needed.
    mFab.setOnClickListener(v -> {
      if (mCurrentStep == 2) {
        checkFields();
      } else {
        confirmarEnvio();
      }
    });

    mVerificationCodeLayout = findViewById(R.id.verification_code_layout);
    mVerificationCode = findViewById(R.id.verification_code0);
    // Both the IME "done" action and a hardware Enter key-down validate the code, so either way of
    // submitting reaches checkFields.
    mVerificationCode.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        checkFields();
        return true;
      }
      return false;
    });
    mVerificationCode.setOnKeyListener((v, keyCode, event) -> {
      if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
        checkFields();
        return true;
      }
      return false;
    });
    mRadarCovidCode = findViewById(R.id.radar_covid_code);
    mTextoNoCodigo = findViewById(R.id.texto_no_codigo);
  }

  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return true;
  }

  @Override
  public void onConfirmation(String tag) {
    obtenerCodigoRadarCovid();
  }

  @Override
  public void onTaskStarted() {
    progressDialog = createProgressDialog();
  }

  @Override
  public void onTaskFinished(Void result) {
    // The null check covers a call made before any dialog was created.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  private void confirmarEnvio() {
    // Only users without strong authentication see the dialog, because their request starts the
    // SMS step.
    if (!currentUser.isAutenticadoFuerte()) {
      ConfirmationDialog.newInstance(getString(R.string.titulo_codigo_radar_covid),
            getString(R.string.mensaje_identificacion_sms_radar_covid))
          .show(getSupportFragmentManager(), "confirmationDialogTag");
    } else {
      obtenerCodigoRadarCovid();
    }
  }

  private void checkFields() {
    Utils.hideKeyboard(RadarCovidActivity.this);
    // The request is sent only when the code field is filled in; otherwise the validation leaves
    // its error on the layout.
    boolean good = Validations.checkMandatoryField(mVerificationCodeLayout, R.string.mensaje_campo_obligatorio);
    if (good) {
      obtenerCodigoRadarCovid();
    }
  }

  /**
   * The same request serves both steps: at step 1 the code field is still empty, and at step 2 it
   * holds the SMS code the user typed.
   */
  private void obtenerCodigoRadarCovid() {
    String verificationCode = mVerificationCode.getText().toString();
    boolean autenticadoFuerte = currentUser.isAutenticadoFuerte();
    // Picked before sending so both reply lambdas can capture it. Each branch assigns it exactly
    // once, which keeps it effectively final. For example, step 2 always uses the code-validity
    // message.
    int errorStringId;
    if (mCurrentStep == 1) {
      if (autenticadoFuerte) {
        errorStringId = R.string.mensaje_error_codigo_radar_covid;
      } else {
        errorStringId = R.string.mensaje_error_sms_solicitud;
      }
    } else {
      errorStringId = R.string.mensaje_error_sms_validez_codigo;
    }
    onTaskStarted();
    CodigoRadarCovidRequest request = new CodigoRadarCovidRequest(verificationCode, currentUser, response -> {
      onTaskFinished(null);
      // Replies are checked by result code in this order: "0" advances the flow, "-7", "-4" and
      // "-10" each show their own message, and a status accepted by ClaveUtils.isMfeStatusError
      // logs a strongly authenticated user out. Anything else, including a null reply, shows
      // errorStringId.
      if (response != null && "0".equals(response.getResultado())) {
        goToStep(response.getIdobjeto(), response.getCodigoRC(), response.getPaginaRC());
      } else if (response != null && "-7".equals(response.getResultado())) {
        CustomToast.showToast(RadarCovidActivity.this, R.string.mensaje_error_sms_codigo_verificacion, CustomToast.LENGTH_5000_MS);
      } else if (response != null && "-4".equals(response.getResultado())) {
        MessageFragment.newInstance(getString(R.string.titulo_codigo_radar_covid),
                getString(R.string.mensaje_error_sms_telefono))
            .show(getSupportFragmentManager(), "messageFragmentTag");
      } else if (response != null && "-10".equals(response.getResultado())) {
        CustomToast.showToast(RadarCovidActivity.this, R.string.mensaje_error_sms_excesivos_intentos, CustomToast.LENGTH_5000_MS);
      } else if (response != null && autenticadoFuerte && ClaveUtils.isMfeStatusError(response.getResultado())) {
        onTaskFinished(null);
        logoutMfe();
      } else {
        CustomToast.showToast(RadarCovidActivity.this, errorStringId, CustomToast.LENGTH_5000_MS);
      }
    }, error -> {
      onTaskFinished(null);
      CustomToast.showToast(RadarCovidActivity.this, errorStringId, CustomToast.LENGTH_5000_MS);
    });
    VolleyManager.getInstance(this).addToRequestQueue(request);
  }

  /**
   * Only changes views when mCurrentStep is 1 or 2; the counter is incremented in every case.
   */
  private void goToStep(String idObjeto, String codigo, String paginaRC) {
    boolean autenticadoFuerte = currentUser.isAutenticadoFuerte();
    // For a user without strong authentication, step 1 leads to the SMS layout, whose text
    // includes idObjeto. Afterwards mCurrentStep is 2.
    if (mCurrentStep == 1 && !autenticadoFuerte) {
      TextView textoSmsEnviado = findViewById(R.id.texto_sms_enviado);
      textoSmsEnviado.setText(getString(R.string.mensaje_sms_enviado, idObjeto));
      Utils.toggleViewWithFade(mStep2, View.VISIBLE, 400L);
      Utils.toggleViewWithFade(mStep1, View.GONE, 400L);
    } else if ((mCurrentStep == 1 && autenticadoFuerte) || mCurrentStep == 2) {
      View next = mStep4;
      // A paginaRC of "2" shows the code in step 3. Any other value shows step 4 with a message
      // chosen by the value; unknown values get the generic error. For example, "3" shows the
      // no-PCR message.
      if ("2".equals(paginaRC)) {
        next = mStep3;
        mRadarCovidCode.setText(codigo);
      } else if ("4".equals(paginaRC)) {
        mTextoNoCodigo.setText(R.string.mensaje_error_tiempo_codigo_radar_covid);
      } else if ("3".equals(paginaRC)) {
        mTextoNoCodigo.setText(R.string.mensaje_error_no_pcr_codigo_radar_covid);
      } else if ("5".equals(paginaRC)) {
        mTextoNoCodigo.setText(R.string.mensaje_no_disponible_codigo_radar_covid);
      } else {
        mTextoNoCodigo.setText(R.string.mensaje_error_codigo_radar_covid);
      }
      Utils.toggleViewWithFade(next, View.VISIBLE, 400L);
      Utils.toggleViewWithFade(mStep1, View.GONE, 400L);
      Utils.toggleViewWithFade(mStep2, View.GONE, 400L);
      // Hiding the button ends the flow, so no further request can be started from this screen.
      mFab.hide();
      mAppBar.setExpanded(true, true);
    }
    mCurrentStep++;
  }

  private void logoutMfe() {
    Intent intent = new Intent(RadarCovidActivity.this, MenuAccionesActivity.class);
    // CLEAR_TOP with SINGLE_TOP brings an existing MenuAccionesActivity in the task forward and
    // finishes the activities above it, instead of stacking a new copy. The DELETE action is
    // delivered to it.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.setAction(Intent.ACTION_DELETE);
    startActivity(intent);
    finish();
  }

  private ProgressDialog createProgressDialog() {
    return ProgressDialog.show(this, "", getString(R.string.titulo_espere));
  }
}
