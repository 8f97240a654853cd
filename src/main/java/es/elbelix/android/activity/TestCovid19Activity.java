/*
 * Builds a yes/no questionnaire from question texts passed in the launching intent and sends the
 * answers together with a phone number. onCreate wires the phone field and the button to
 * validarTest, then builds the questions. validarTest checks the phone field and opens a
 * confirmation dialog, and accepting it triggers enviarTest. enviarTest reads one answer per
 * spinner from the dynamic container and posts them through Volley. A successful reply replaces
 * the form with the server's result text.
 */
package es.elbelix.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.ConfirmationDialog;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.Utils;
import com.privitor.android.util.Validations;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.adapter.YesNoTest;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.GrabarCuestionarioRequest;

import java.util.ArrayList;
import java.util.List;

public class TestCovid19Activity extends AppCompatActivity implements ConfirmationDialog.ConfirmationDialogListener,
    AsyncTaskListener<Void> {

  /**
   * Intent extra key for the String array of question texts; onCreate reads it, and the loop in
   * construirTest needs a non-null array.
   */
  public static final String EXTRA_PREGUNTAS = "preguntas";

  private View mAllContent;
  private View mTestContent;
  private AppBarLayout mAppBar;
  private FloatingActionButton mFab;
  private NestedScrollView mScroll;
  private LinearLayout mDynamicContent;
  private ProgressDialog progressDialog;
  private TextView mTestResult;
  private TextInputLayout mLayoutTelefono;
  private Usuario currentUser;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_covid19);

    currentUser = AppHelper.getInstance(this).getCurrentUser();

    mAllContent = findViewById(R.id.all_content);
    mTestContent = findViewById(R.id.test_content);
    mAppBar = findViewById(R.id.appbar);
    mFab = findViewById(R.id.fab);
    mScroll = findViewById(R.id.scroll);
    mDynamicContent = findViewById(R.id.dynamic_content);
    mTestResult = findViewById(R.id.test_result);
    mLayoutTelefono = findViewById(R.id.layout_telefono);
    TextView textTelefono = findViewById(R.id.text_telefono);
    // Both the IME "go" action and a hardware Enter key-down on the phone field run the same
    // validation as the button.
    textTelefono.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_GO) {
        validarTest();
        return true;
      }
      return false;
    });
    textTelefono.setOnKeyListener((v, keyCode, event) -> {
      if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
        validarTest();
        return true;
      }
      return false;
    });

    mFab.setOnClickListener(v -> validarTest());

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    String[] preguntas = getIntent().getStringArrayExtra(EXTRA_PREGUNTAS);
    // The container and button are made visible only at the end of construirTest, so the form
    // appears once all questions are in place.
    construirTest(preguntas);
  }

  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return true;
  }

  @Override
  public void onConfirmation(String tag) {
    enviarTest();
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

  private void construirTest(String[] preguntas) {
    // One adapter holding these two options is shared by every spinner, and the entry at position
    // 0 is each spinner's initial selection.
    YesNoTest[] values = new YesNoTest[] {
        new YesNoTest("b", "No"),
        new YesNoTest("a", "S\u00ed")
    };
    ArrayAdapter<YesNoTest> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, values);
    int contador = 1;
    // Each question adds three children in order: a numbered label, a spinner and a 10-pixel
    // spacer. Three questions give nine children, and numbering starts at 1.
    for (String pregunta : preguntas) {
      TextView tvPregunta = new TextView(this);
      tvPregunta.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT));
      tvPregunta.setTextColor(getResources().getColor(R.color.my_primary));
      tvPregunta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
      tvPregunta.setText(contador + ".\t" + pregunta);

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Margin values are in pixels: 36 on the right only.
      layoutParams.setMargins(0, 0, 36, 0);
      Spinner spinner = new Spinner(this);
      spinner.setLayoutParams(layoutParams);
      spinner.setAdapter(adapter);

      View separator = new View(this);
      separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));

      mDynamicContent.addView(tvPregunta);
      mDynamicContent.addView(spinner);
      mDynamicContent.addView(separator);

      contador++;
    }

    mAllContent.setVisibility(View.VISIBLE);
    mFab.show();
  }

  private void confirmarEnvio() {
    ConfirmationDialog.newInstance(getString(R.string.titulo_enviar_test_covid),
            getString(R.string.mensaje_confirmar_enviar_test_covid))
        .show(getSupportFragmentManager(), "confirmationDialogTag");
  }

  private void validarTest() {
    Utils.hideKeyboard(TestCovid19Activity.this);
    // The format check runs only once the field is filled. If either check fails, the view scrolls
    // to the bottom instead of asking for confirmation.
    boolean telefonoConRelleno = Validations.checkMandatoryField(mLayoutTelefono, R.string.mensaje_campo_obligatorio);
    if (telefonoConRelleno) {
      boolean telefonoOk = Validations.checkPhoneNumber(mLayoutTelefono, R.string.mensaje_error_telefono_formato);
      if (telefonoOk) {
        confirmarEnvio();
      } else {
        scrollToEnd();
      }
    } else {
      scrollToEnd();
    }
  }

  private void enviarTest() {
    List<String> respuestas = obtenerRespuestasTest();
    // The phone number is read when the user confirms sending, not when validarTest ran.
    String telefono = mLayoutTelefono.getEditText().getText().toString();
    onTaskStarted();
    GrabarCuestionarioRequest request = new GrabarCuestionarioRequest(respuestas, telefono, currentUser, response -> {
          onTaskFinished(null);
          // Only result "0" shows the server text; a null reply, any other code or a network error
          // shows the same toast.
          if (response != null && "0".equals(response.getResultado())) {
            mostrarResultadoTest(response.getDescres());
          } else {
            CustomToast.showToast(TestCovid19Activity.this, R.string.mensaje_error_enviar_test_covid, CustomToast.LENGTH_5000_MS);
          }
        }, error -> {
          onTaskFinished(null);
          CustomToast.showToast(TestCovid19Activity.this, R.string.mensaje_error_enviar_test_covid, CustomToast.LENGTH_5000_MS);
        });
    VolleyManager.getInstance(this).addToRequestQueue(request);
  }

  private List<String> obtenerRespuestasTest() {
    List<String> resultado = new ArrayList<>();
    // Only Spinner children are read, so labels and spacers are skipped. The answers keep the
    // question order, giving nine children but three values for three questions.
    int count = mDynamicContent.getChildCount();
    for (int i = 0; i < count; ++i) {
      View child = mDynamicContent.getChildAt(i);
      if (child instanceof Spinner) {
        Spinner spinner = (Spinner) child;
        YesNoTest opcion = (YesNoTest) spinner.getSelectedItem();
        resultado.add(opcion.getValue());
      }
    }
    return resultado;
  }

  private void mostrarResultadoTest(String resultadoTest) {
    // Hiding the form and the button leaves only the result text, so the test cannot be sent
    // again.
    mTestContent.setVisibility(View.GONE);
    mFab.hide();
    mTestResult.setText(resultadoTest);
    mTestResult.setVisibility(View.VISIBLE);
    mAppBar.setExpanded(true, true);
  }

  private void scrollToEnd() {
    View child = mScroll.getChildAt(mScroll.getChildCount() - 1);
    // Distance from the current bottom of the viewport to the end of the content. For example,
    // last child bottom 2000 plus padding 16, minus (scrollY 500 plus height 1000), gives 516.
    int diff = (child.getBottom() + mScroll.getPaddingBottom() - (mScroll.getScrollY() + mScroll.getHeight()));
    // The app bar is collapsed before scrolling so the end of the form gets more visible room.
    mAppBar.setExpanded(false, true);
    mScroll.smoothScrollBy(0, diff);
  }

  private ProgressDialog createProgressDialog() {
    return ProgressDialog.show(this, "", getString(R.string.titulo_espere));
  }
}
