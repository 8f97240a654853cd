/*
 * Lets the user book a flu-vaccine appointment by picking a day on a calendar and then an hour
 * from the server's list of free slots. At start, buscarPrimerHueco asks for the first free slot
 * from the initial date. comprobarCitaFechaSolicitud moves the selection forward to that slot and
 * stores the response in mHuecoDosis. Tapping another day sends buscarHuecoFecha for that day, and
 * its response goes through the same method. The floating button opens seleccionarHora, which
 * reads mHuecoDosis; once the user confirms, solicitarCitaVacunaGripe sends the chosen date and
 * hour. The state shared by all these steps is mSelectedFechaDosis, mSelectedHoraDosis,
 * mHuecoDosis and mDosisActual.
 */
package es.elbelix.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NavUtils;
import androidx.core.text.HtmlCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomSnackbar;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.AgendaGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.MultihuecoGripeBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.CitarVacunaGripeRequest;
import es.elbelix.android.rest.HuecosDiaVacunaGripeRequest;
import es.elbelix.android.rest.PrimerHuecoVacunaGripeRequest;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

public class NuevaCitaVacunaGripeActivity extends AppCompatActivity implements AsyncTaskListener<Boolean>, OnDateSelectedListener {
    /**
     * Extras key under which onCreate expects the serialized AgendaGripeBean that every
     * availability and booking request sends.
     */
    public static final String ARG_AGENDA = "agenda";

    /**
     * Number of days after the selected first-dose date that reloadCalendar sets as the calendar's
     * last selectable day.
     */
    private static final int MAX_DIAS_DOSIS1 = 90;

    private Usuario currentUser;
    private AgendaGripeBean mAgenda;

    /**
     * Holds 1 or 2 and decides whether onDateSelected, reloadCalendar and seleccionarHora work on
     * the first-dose fields or the second-dose fields. The dose-1 button sets it back to 1 and
     * seleccionarHora increments it.
     */
    private int mDosisActual = 1;
    private boolean mHaySegundaDosis = false;

    private Calendar mSelectedFechaDosis;
    private Calendar mSelectedFechaDosis2;
    private String mSelectedHoraDosis;
    private String mSelectedHoraDosis2;

    /**
     * Latest availability response from the server; seleccionarHora takes its hours from here. It
     * is set to null when a day lookup fails, so the button then shows the no-availability toast
     * instead of a picker.
     */
    private MultihuecoGripeBean mHuecoDosis;

    private FloatingActionButton botonSeleccionarHora;

    private View mLayoutFechaDosis;
    private TextView mTextFechaDosis;
    private TextView mInfoCita;

    private MaterialCalendarView mCalendarView;

    /**
     * Holds only the most recently created dialog, because onTaskStarted replaces it on every
     * request.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nueva_cita_vacuna_covid);

        // Must be set before setupCalendar runs, because reloadCalendar reads this date to place
        // the selection and compute the maximum date.
        mSelectedFechaDosis = Utils.getCalendar();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The user is loaded only when extras are present, so without extras the requests are
            // built with a null user and agenda.
            currentUser = AppHelper.getInstance(this).getCurrentUser();
            mAgenda = (AgendaGripeBean) bundle.getSerializable(ARG_AGENDA);
        }

        setupToolbar();
        setupFab();

        mLayoutFechaDosis = findViewById(R.id.layoutFechaDosis1);
        mTextFechaDosis = findViewById(R.id.fechaDosis1);
        mTextFechaDosis.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(this, R.drawable.ic_numeric_1_box, R.color.my_primary), null, null, null);

        mInfoCita = findViewById(R.id.infoCita);

        mCalendarView = findViewById(R.id.calendarView);
        // setupCalendar needs mCalendarView to be assigned first, and it installs this activity as
        // the date listener before the first reload.
        setupCalendar();

        final ImageButton calendarioDosis1 = findViewById(R.id.buttonFechaDosis1);
        // Goes back to choosing the first dose: hides the summary of the chosen date, shows the
        // dose-1 hint and redraws the calendar around mSelectedFechaDosis.
        calendarioDosis1.setOnClickListener(v -> {
            mLayoutFechaDosis.setVisibility(View.GONE);

            mInfoCita.setText(HtmlCompat.fromHtml(getString(R.string.mensaje_info_cita_vacuna_covid_dosis1), HtmlCompat.FROM_HTML_MODE_LEGACY));

            mDosisActual = 1;
            reloadCalendar();
        });

        // Sends the first-slot request from the initial date; the calendar stays on that date
        // until the response arrives.
        buscarPrimerHueco();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP returns to the existing parent instance instead of
     * stacking a new one, and the optional action is delivered to that parent.
     */
    private void navigateUp(String action) {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (action != null) {
            upIntent.setAction(action);
        }
        NavUtils.navigateUpTo(this, upIntent);
    }

    @Override
    public void onTaskStarted() {
        progressDialog = createProgressDialog();
    }

    @Override
    public void onTaskFinished(Boolean result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.titulo_solicitar_cita);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);
    }

    private void setupFab() {
        botonSeleccionarHora = findViewById(R.id.botonSeleccionarHora);
        botonSeleccionarHora.setOnClickListener(view -> seleccionarHora());
    }

    private void setupCalendar() {
        mCalendarView.state().edit()
            .setFirstDayOfWeek(Calendar.MONDAY)
            .setCalendarDisplayMode(CalendarMode.MONTHS)
            .commit();

        mCalendarView.setWeekDayFormatter(new WeekDayFormatter() {
            private final String[] shortWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();
            @Override
            public CharSequence format(int dayOfWeek) {
                // getShortWeekdays is indexed by the Calendar day constants, with 1 for Sunday, so
                // a dayOfWeek of Calendar.MONDAY whose short name is "Mon" is drawn as "M".
                return shortWeekdays[dayOfWeek].substring(0, 1).toUpperCase();
            }
        });

        mCalendarView.setOnDateChangedListener(this);
        reloadCalendar();
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected){
        // Tapping the day that is already selected matches neither comparison, so no new
        // availability request is sent for it.
        CalendarDay fechaSeleccionada = CalendarDay.from(mDosisActual == 1 ?  mSelectedFechaDosis : mSelectedFechaDosis2);
        if(date.isBefore(fechaSeleccionada) || date.isAfter(fechaSeleccionada)) {
            Calendar calendarSeleccionado = Utils.getCalendar();
            date.copyTo(calendarSeleccionado);

            if (mDosisActual == 1) {
                // A new Calendar is stored instead of editing the old one, and buscarHuecoFecha
                // reads this field when it builds its request.
                mSelectedFechaDosis = calendarSeleccionado;

                // Buscar primera hora disponible a partir de mSelectedFechaDosis
                buscarHuecoFecha();
            } else {
                mSelectedFechaDosis2 = calendarSeleccionado;
                Utils.formatFecha(calendarSeleccionado.getTime(), "yyyy-MM-dd");
            }
        }
    }

    /**
     * Rebuilds the calendar's selection and its allowed range for the current dose. The minimum is
     * always Utils.getCalendar(); only dose 1 moves the maximum.
     */
    private void reloadCalendar() {
        Calendar calendarMinDate = Utils.getCalendar();
        Calendar calendarMaxDate = Utils.getCalendar();

        Calendar calendarSelectedDate = null;

        // The maximum is set by adding days to the day-of-month and relying on Calendar's lenient
        // rollover: day 10 plus 90 gives day 100, which carries over into later months.
        if (mDosisActual == 1) {
            calendarSelectedDate = mSelectedFechaDosis;
            // Max dia seleccionable para la primera dosis
            calendarMaxDate.set(calendarSelectedDate.get(Calendar.YEAR), calendarSelectedDate.get(Calendar.MONTH), calendarSelectedDate.get(Calendar.DATE) + MAX_DIAS_DOSIS1);
        } else {
            calendarSelectedDate = null;
        }

        // The selection and the visible month are set before the new minimum and maximum are
        // committed.
        mCalendarView.setSelectedDate(calendarSelectedDate);
        mCalendarView.setCurrentDate(CalendarDay.from(calendarSelectedDate), false);

        mCalendarView.state().edit()
                .setMinimumDate(calendarMinDate)
                .setMaximumDate(calendarMaxDate)
                .commit();
    }

    /**
     * Handles an availability response. If it has hours and the user's date is earlier than the
     * returned day, it reports that first slot and moves the selection to it. If it has no hours,
     * it reports how many days were searched.
     */
    private void comprobarCitaFechaSolicitud(MultihuecoGripeBean huecosPrimeraFecha) {
        // Obtener fecha de primera solicitud de cita
        List<String> horas = huecosPrimeraFecha.getHorasDia();
        if (horas != null && !horas.isEmpty()) {
            final Calendar calendarFechaSolicitud = Utils.getCalendar();
            calendarFechaSolicitud.setTime(huecosPrimeraFecha.getDiaDate());

            // Comprobar si la fecha seleccionada es anterior a la del primer hueco disponible
            if (mSelectedFechaDosis.before(calendarFechaSolicitud)) {
                // The snackbar shows the day in dd/MM/yyyy followed by the first hour in the list,
                // which is treated as the earliest free slot.
                String fechaHora = String.format("%s %s", Utils.formatFecha(calendarFechaSolicitud.getTime(), "dd/MM/yyyy"), horas.get(0));

                CustomSnackbar.showCustomSnackbar(getApplicationContext(), mCalendarView,
                        getResources().getString(R.string.mensaje_primera_cita, fechaHora), 6000,
                        96, R.color.my_primary_text, R.color.my_text_field);

                // The selection moves to the first free day only if that day is inside the
                // calendar's current maximum. Otherwise the button is hidden, because the slot
                // can't be selected from this view.
                if (!calendarFechaSolicitud.after(mCalendarView.getMaximumDate().getCalendar())) {
                    // Establecer como fecha seleccionada la fecha de la primera solicitud de cita
                    mSelectedFechaDosis = calendarFechaSolicitud;
                } else {
                    hideFabButton(botonSeleccionarHora);
                }
            }

            mInfoCita.setText(HtmlCompat.fromHtml(getString(R.string.mensaje_info_seleccion_cita_gripe), HtmlCompat.FROM_HTML_MODE_LEGACY));
            mInfoCita.setVisibility(View.VISIBLE);
        } else {
            int nDias = huecosPrimeraFecha.getNumDiasConsultados();

            // A day count of zero selects the short message; any other count is put into the
            // longer message.
            String mensaje = nDias == 0
                ? getString(R.string.mensaje_no_disponibilidad_corto)
                : getString(R.string.mensaje_no_disponibilidad, nDias);

            Snackbar.make(mCalendarView, mensaje, Snackbar.LENGTH_LONG).show();
        }

        // The calendar is refreshed with mSelectedFechaDosis in every case, whether or not the
        // date moved.
        mCalendarView.setSelectedDate(mSelectedFechaDosis);
        mCalendarView.setCurrentDate(CalendarDay.from(mSelectedFechaDosis), false);

        // The response is stored even when it has no hours. The previously chosen hour is cleared
        // because it belonged to the previous day's list.
        mHuecoDosis = huecosPrimeraFecha;
        mSelectedHoraDosis = null;
    }

    private ProgressDialog createProgressDialog() {
        return ProgressDialog.show(this, "", getString(R.string.titulo_espere));
    }

    /**
     * Returns the first next-dose entry whose day string equals fecha1 exactly, or null when no
     * entry matches.
     */
    private MultihuecoGripeBean getHuecoSiguienteDosisFromFecha(MultihuecoGripeBean mHuecoDosis1, String fecha1) {
        List<MultihuecoGripeBean> listaHuecosSiguienteDosis = mHuecoDosis1.getHuecosSiguienteDosis();
        for (MultihuecoGripeBean multihuecoBean : listaHuecosSiguienteDosis) {
            if (multihuecoBean.getDia().equals(fecha1)) {
                return multihuecoBean;
            }
        }
        return null;
    }

    /**
     * Builds the confirmation text from the long form of mSelectedFechaDosis and hora1, with the
     * other placeholders left empty.
     */
    private void confirmarCita(final String hora1, final String hora2) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        Spanned mensaje = HtmlCompat.fromHtml(getString(R.string.mensaje_confirmar_cita,
                "",
                getString(R.string.mensaje_cita_dosis_gripe, Utils.getFormatoFechaLargo(mSelectedFechaDosis, hora1)),
                "",
                "",
                ""), HtmlCompat.FROM_HTML_MODE_LEGACY);

        alertDialogBuilder.setTitle(R.string.titulo_confirmar_cita);
        alertDialogBuilder.setMessage(mensaje);

        // The booking request reads mSelectedFechaDosis and mSelectedHoraDosis from the fields,
        // not from this method's arguments, so the caller must store the hour before confirming.
        alertDialogBuilder.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> solicitarCitaVacunaGripe());

        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        alertDialogBuilder.show();
    }

    /**
     * Shows the current day's hours in a picker and, when the user accepts, either confirms the
     * booking or moves on to the second dose.
     */
    private void seleccionarHora() {
        final List<String> horas = mHuecoDosis != null ? mHuecoDosis.getHorasDia() : null;

        if (horas != null && !horas.isEmpty()) {
            View numberpickerView = getLayoutInflater().inflate(R.layout.numberpicker_dialog, null);
            final NumberPicker numberPicker = numberpickerView.findViewById(R.id.dialog_number_picker);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                numberPicker.setScaleX(1.25f);
                numberPicker.setScaleY(1.25f);
            }

            final String[] horasArray = horas.toArray(new String[horas.size()]);
            numberPicker.setDisplayedValues(horasArray);
            numberPicker.setMinValue(0);
            // Picker values are indexes into horasArray; for example, three hours give the range 0
            // to 2, and the labels come from setDisplayedValues.
            numberPicker.setMaxValue(horasArray.length - 1);
            numberPicker.setWrapSelectorWheel(false);
            numberPicker.setOnClickListener(view -> {
            });

            // For dose 1, the picker opens on the previously chosen hour; in all other cases it
            // starts at the first hour.
            int selectedHora = 0;
            if (mDosisActual == 1 && !TextUtils.isEmpty(mSelectedHoraDosis)) {
                selectedHora = horas.indexOf(mSelectedHoraDosis);
            }
            numberPicker.setValue(selectedHora);

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.titulo_horas_disponibles);
            alertDialogBuilder.setMessage(R.string.mensaje_seleccione_hora);
            alertDialogBuilder.setView(numberpickerView);
            // The dialog can only be closed with its buttons, so every way out goes through either
            // the confirm handler or cancel.
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                int index = numberPicker.getValue();

                // With a single dose, the chosen hour is stored and confirmation starts at once.
                // With two doses, the first pick stores hour 1 and switches to dose 2, and the
                // second pick stores hour 2 before confirming.
                if (!mHaySegundaDosis) {
                    mSelectedHoraDosis = horasArray[index];
                    confirmarCita(mSelectedHoraDosis, null);
                } else {
                    if (mDosisActual == 1) {
                        mSelectedHoraDosis = horasArray[index];

                        mInfoCita.setText(HtmlCompat.fromHtml(getString(R.string.mensaje_info_cita_vacuna_covid_dosis2), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        mLayoutFechaDosis.setVisibility(View.VISIBLE);
                        mTextFechaDosis.setText(Utils.getFormatoFechaCorto(mSelectedFechaDosis, mSelectedHoraDosis));

                        // Moves to dose 2, and reloadCalendar then clears the calendar selection
                        // for the new pick.
                        mDosisActual++;
                        reloadCalendar();
                    } else {
                        mSelectedHoraDosis2 = horasArray[index];
                        confirmarCita(mSelectedHoraDosis, mSelectedHoraDosis2);
                    }
                }
            });

            alertDialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());

            alertDialogBuilder.show();
        } else {
            // Reached when mHuecoDosis is null or has no hours, for example after a failed lookup
            // or a day with no free slots.
            CustomToast.showToast(this,
                getString(R.string.mensaje_no_disponibilidad_fecha,
                Utils.formatFecha(mSelectedFechaDosis.getTime(), "dd/MM/yyyy")), CustomToast.LENGTH_5000_MS);
        }
    }

    /**
     * Auto-hide is turned off before hiding, so the coordinator behavior doesn't manage the
     * button's visibility while it is hidden on purpose. The cast assumes the button uses
     * FloatingActionButton.Behavior.
     */
    private void hideFabButton(final FloatingActionButton fabButton) {
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) fabButton.getLayoutParams();
        CoordinatorLayout.Behavior behavior = p.getBehavior();
        if (behavior != null) {
            ((FloatingActionButton.Behavior) behavior).setAutoHideEnabled(false);
        }

        fabButton.hide();
    }

    /**
     * Reverses hideFabButton: shows the button first, then gives auto-hide control back to its
     * behavior.
     */
    private void showFabButton(final FloatingActionButton fabButton) {
        fabButton.show();

        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) fabButton.getLayoutParams();
        CoordinatorLayout.Behavior behavior = p.getBehavior();
        if (behavior != null) {
            ((FloatingActionButton.Behavior) behavior).setAutoHideEnabled(true);
        }
    }

    // Check the date for the first available appointment
    private void buscarPrimerHueco() {
        // Opens the progress dialog before the request is queued; both callbacks close it with
        // onTaskFinished.
        onTaskStarted();

        PrimerHuecoVacunaGripeRequest request = new PrimerHuecoVacunaGripeRequest(mSelectedFechaDosis, mAgenda, currentUser,
            first_response -> {
                // Fin de la solicitud
                onTaskFinished(null);

                // Only a result equal to "OK", ignoring case, is used; a null response or any
                // other result shows the generic availability error.
                if (first_response != null && "OK".equalsIgnoreCase(first_response.getResultado())) {
                    comprobarCitaFechaSolicitud(first_response);
                } else {
                    CustomToast.showToast(this, R.string.mensaje_error_obtener_disponibilidad, CustomToast.LENGTH_5000_MS);
                }
            },
            error -> {
                onTaskFinished(null);
                CustomToast.showToast(this, R.string.mensaje_error_obtener_disponibilidad, CustomToast.LENGTH_5000_MS);
            }
        );

        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    // Check for that date available hours
    private void buscarHuecoFecha() {
        onTaskStarted();

        HuecosDiaVacunaGripeRequest request = new HuecosDiaVacunaGripeRequest(mSelectedFechaDosis, mAgenda, currentUser,
            response -> {
                onTaskFinished(true);

                // A null response counts as "ERR". Any other result, not only "OK", shows the
                // button and goes on to comprobarCitaFechaSolicitud.
                String resultado = response != null ? response.getResultado() : "ERR";
                if ("ERR".equalsIgnoreCase(resultado)) {
                    mHuecoDosis = null;
                    hideFabButton(botonSeleccionarHora);
                    CustomToast.showToast(this, R.string.mensaje_error_obtener_disponibilidad, CustomToast.LENGTH_5000_MS);
                } else {
                    showFabButton(botonSeleccionarHora);

                    comprobarCitaFechaSolicitud(response);
                }
            },
            error -> {
                // On a network error the stored slots are cleared and the button is hidden, so no
                // hour can be picked for a day whose availability is unknown.
                mHuecoDosis = null;
                hideFabButton(botonSeleccionarHora);
                CustomToast.showToast(this, R.string.mensaje_error_obtener_disponibilidad, CustomToast.LENGTH_5000_MS);
                onTaskFinished(false);
            }
        );
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void solicitarCitaVacunaGripe() {
        onTaskStarted();

        // Books the slot stored in the fields; mSelectedFechaDosis2 and mSelectedHoraDosis2 are
        // not sent.
        CitarVacunaGripeRequest request = new CitarVacunaGripeRequest(mSelectedFechaDosis, mSelectedHoraDosis, mAgenda, currentUser,
                response -> {
                    onTaskFinished(true);

                    // The booking counts as successful only when the result is exactly "OK",
                    // ignoring case; null, empty or any other value shows the registration error.
                    if (response == null || TextUtils.isEmpty(response.getResultado()) || !response.getResultado().equalsIgnoreCase("OK")) {
                        CustomToast.showToast(this, R.string.mensaje_error_registro_cita, CustomToast.LENGTH_5000_MS);
                    } else {
                        CustomToast.showToast(this, R.string.mensaje_ok_registro_cita, CustomToast.LENGTH_5000_MS);
                        // After success, returns to the parent activity with ACTION_SYNC as the
                        // intent action.
                        navigateUp(Intent.ACTION_SYNC);
                    }
                },
                error -> {
                    CustomToast.showToast(this, R.string.mensaje_error_registro_cita, CustomToast.LENGTH_5000_MS);
                    onTaskFinished(false);
                }
        );
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }
}
