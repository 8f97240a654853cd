/*
 * Books a COVID vaccine appointment in three steps: the user picks a day on the calendar, then an
 * hour from a picker, then confirms in a dialog. On start it asks the server for the first free
 * slot from the selected date. Each new first-dose day sends another request for that day's slots.
 * When the returned slot lists next-dose slots, choosing the first hour switches to a second-dose
 * stage. In that stage the calendar is limited to those slots and hours come from them locally,
 * with no further request. mDosisActual decides which date, slot and hour fields the calendar
 * listener, reloadCalendar and seleccionarHora read and write. After confirmation one request
 * books both doses, and on success the activity returns to its parent.
 */
package es.elbelix.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NavUtils;
import androidx.core.text.HtmlCompat;

import beans.RegistroVacunasBean;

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
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.AgendaCovidBean;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.MultihuecoCovidBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.CitarVacunaCovidRequest;
import es.elbelix.android.rest.HuecosDiaVacunaCovidRequest;
import es.elbelix.android.rest.PrimerHuecoVacunaCovidRequest;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own AsyncTaskListener, so every request shows and dismisses the progress dialog the
 * same way, and as the calendar's date listener.
 */
public class NuevaCitaVacunaCovidActivity extends AppCompatActivity implements AsyncTaskListener<Boolean>, OnDateSelectedListener {

    /**
     * Intent extra key for the AgendaCovidBean; the keys "estadoPaciente" and "registroVacunas"
     * are read as literals in onCreate.
     */
    public static final String ARG_AGENDA = "agenda";

    // Número máximo de días disponibles en el calendario para seleccionar la primera dosis
    private static final int MAX_DIAS_DOSIS1 = 90;

    /**
     * Stays null when the activity is started without extras, because onCreate only reads the
     * bundle when it exists.
     */
    private AgendaCovidBean mAgenda = null;
    private MaterialCalendarView mCalendarView;

    // Variables para el control del número de dosis pendientes de solicitar
    private int mDosisActual = 1;
    /**
     * Recomputed in comprobarCitaFechaSolicitud from the first-dose slot. It decides whether
     * accepting an hour moves on to the second dose or goes straight to confirmation.
     */
    private boolean mHaySegundaDosis = false;

    private TextView mTextFechaDosis1;
    private View mLayoutFechaDosis1;
    private TextView mInfoCita;

    // Fecha seleccionadas
    private Calendar mSelectedFechaDosis1;
    /**
     * Null until the second-dose stage; reloadCalendar then points it at the first available
     * next-dose day.
     */
    private Calendar mSelectedFechaDosis2;

    // Horas seleccionadas
    private String mSelectedHoraDosis1;
    private String mSelectedHoraDosis2;

    // Huecos correspondiente a las fechas seleccionadas
    private MultihuecoCovidBean mHuecoDosis1;
    private MultihuecoCovidBean mHuecoDosis2;

    // Estado del paciente: 1 "Requiere primera dosis", 2 "Requiere segunda dosis" o 3 "Requiere dosis de refuerzo"
    private String estadoPaciente;
    // Registro de vacunas del paciente
    private RegistroVacunasBean registroVacunas;

    private Usuario currentUser;
    /**
     * Replaced on every onTaskStarted call; onTaskFinished dismisses whichever dialog this field
     * holds at that moment.
     */
    private ProgressDialog progressDialog;
    private FloatingActionButton botonSeleccionarHora;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nueva_cita_vacuna_covid);

        // Start date for the first-slot search and the base of the first-dose calendar range; it
        // must be set before setupCalendar, which reads it.
        mSelectedFechaDosis1 = Utils.getCalendar();

        // Obtener los extras del intent, si los hay
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The user, agenda and patient data are only loaded when extras exist, and all three
            // are sent with every request below.
            currentUser = AppHelper.getInstance(this).getCurrentUser();
            mAgenda = (AgendaCovidBean) extras.getSerializable(ARG_AGENDA);
            estadoPaciente = (String) extras.getSerializable("estadoPaciente");
            registroVacunas = (RegistroVacunasBean) extras.getSerializable("registroVacunas");
        }

        setupToolbar();
        setupFab();

        mLayoutFechaDosis1 = findViewById(R.id.layoutFechaDosis1);

        mTextFechaDosis1 = findViewById(R.id.fechaDosis1);
        mTextFechaDosis1.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(this, R.drawable.ic_numeric_1_box, R.color.my_primary),null, null, null);

        mInfoCita = findViewById(R.id.infoCita);

        mCalendarView = findViewById(R.id.calendarView);
        setupCalendar();

        // Acción a realizar pulsar el botón indicando que se quiere seleccionar otra fecha para la primera dosis
        findViewById(R.id.buttonFechaDosis1).setOnClickListener((View view) -> {
            // Returning to the first dose discards everything chosen for the second dose, so a
            // stale second-dose day or hour can't reach the booking request.
            mLayoutFechaDosis1.setVisibility(View.GONE);

            mHuecoDosis2 = null;
            mSelectedHoraDosis2 = null;
            mSelectedFechaDosis2 = null;

            mInfoCita.setText(HtmlCompat.fromHtml(getString(R.string.mensaje_info_cita_vacuna_covid_dosis1), HtmlCompat.FROM_HTML_MODE_LEGACY));

            // Must be reset before reloadCalendar, which picks its date range and selected day
            // from mDosisActual.
            mDosisActual = 1;

            reloadCalendar();
        });

        // Runs after the calendar is set up, because the response handler selects a day and reads
        // the calendar's maximum date.
        buscarPrimerHueco();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow only finishes the activity; the explicit parent navigation in
        // navigateUp is used after a successful booking.
        finish();
        return true;
    }

    private void navigateUp(@Nullable String action) {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // With CLEAR_TOP plus SINGLE_TOP, an existing parent instance on the back stack is brought
        // forward and receives this intent, and the activities above it are removed.
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (action != null) {
            upIntent.setAction(action);
        }
        NavUtils.navigateUpTo(this, upIntent);
    }

    @Override
    public void onTaskStarted() {
        // Each request calls this before it is queued, and both its success and error handlers
        // call onTaskFinished.
        progressDialog = createProgressDialog();
    }

    @Override
    public void onTaskFinished(Boolean data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void setupToolbar() {
        // Obtener la referencia de Toolbar y definirla como la barra de aplicación de esta actividad
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.titulo_solicitar_cita);
        setSupportActionBar(toolbar);

        // Mostrar el botón de dirigirse a la actividad padre
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);
    }

    private void setupFab() {
        // Configurar el botón flotante para seleccionar la hora de la cita
        botonSeleccionarHora = findViewById(R.id.botonSeleccionarHora);
        botonSeleccionarHora.setOnClickListener((View view) -> {
            seleccionarHora();
        });
    }

    private void setupCalendar() {
        // Fijar el primer día de la semana al lunes y establecer que por defecto se muestre el mes completo.
        mCalendarView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        /* Establecemos el formateador de día de la semana para que solo se muestre la primera letra */
        mCalendarView.setWeekDayFormatter(new WeekDayFormatter() {

            private final String[] shortWeekdays =
                    DateFormatSymbols.getInstance().getShortWeekdays();

            @Override
            public CharSequence format(final int dayOfWeek) {
                // dayOfWeek is a Calendar constant from 1 (Sunday) to 7, and getShortWeekdays
                // leaves index 0 empty, so it indexes the array directly. For example, 2 gives
                // Monday's abbreviation for the default locale, cut to its first letter and
                // upper-cased.
                return shortWeekdays[dayOfWeek].substring(0, 1).toUpperCase();
            }
        });

        // Añadir un listener para escuchar cuando cambie la fecha seleccionada
        mCalendarView.setOnDateChangedListener(this);

        reloadCalendar();
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Compares whole days through CalendarDay against the date stored for the current dose, so
        // tapping the day already selected does nothing.
        CalendarDay curDate = CalendarDay.from((mDosisActual == 1)?mSelectedFechaDosis1:mSelectedFechaDosis2);

        if (date.isBefore(curDate) || date.isAfter(curDate)) {
            Calendar seldate = Utils.getCalendar();
            date.copyTo(seldate);

            if (mDosisActual == 1) {
                mSelectedFechaDosis1 = seldate;
                // A new first-dose day needs fresh availability from the server; the second-dose
                // branch below only searches slots already downloaded.
                buscarHuecoFecha();
            }
            else {
                mSelectedFechaDosis2 = seldate;
                // Formatted as yyyy-MM-dd to match the day strings of the next-dose slots. If no
                // slot has that day, mHuecoDosis2 becomes null and seleccionarHora shows the
                // no-availability toast.
                String fecha = Utils.formatFecha(seldate.getTime(), "yyyy-MM-dd");
                mHuecoDosis2 = getHuecoSiguienteDosisFromFecha(mHuecoDosis1, fecha);
            }
        }
    }

    private void reloadCalendar() {
        /* Controlar las fechas disponible en el calendario en función de la dosis a solicitar */
        Calendar mindate = Utils.getCalendar();
        Calendar maxdate = Utils.getCalendar();

        Calendar curdate;

        // The first-dose minimum is left as the calendar returned by Utils.getCalendar, while the
        // maximum is moved relative to the selected day.
        if (mDosisActual == 1) {
            // Si hay que solicitar la primera dosis, el rango de fechas disponible será desde la fecha actual
            // hasta MAX_DIAS_DOSIS1 días después de la fecha seleccionada
            maxdate.set(mSelectedFechaDosis1.get(Calendar.YEAR), mSelectedFechaDosis1.get(Calendar.MONTH),
                    mSelectedFechaDosis1.get(Calendar.DAY_OF_MONTH) + MAX_DIAS_DOSIS1);
            // If the day of month passes the end of the month, a lenient Calendar rolls it into
            // later months. For example, 15 March plus 90 is day 105 of March, which normalises to
            // 13 June.
            curdate = mSelectedFechaDosis1;
        }
        else {
            // Si hay que solicitar la segunda dosis, el rango de fechas disponibles se obtiene a partir de la primera fecha
            // y la última fecha devueltas por la consulta a la API (es su estructura hueco_siguiente_dosis)
            MultihuecoCovidBean dosis1 = mHuecoDosis1.getHuecosSiguienteDosis().get(0);
            // Uses the first and last next-dose slots as the calendar bounds, so the list is
            // expected in date order. This branch is only reached after mHaySegundaDosis found the
            // list non-empty.
            MultihuecoCovidBean dosis2 = mHuecoDosis1.getHuecosSiguienteDosis().get(mHuecoDosis1.getHuecosSiguienteDosis().size() - 1);
            mindate.setTime(dosis1.getDiaDate());
            maxdate.setTime(dosis2.getDiaDate());
            // Pre-selects the earliest allowed second-dose day and its slot, so the hour picker
            // works even before the user taps a day. mSelectedFechaDosis2 shares the same Calendar
            // object as mindate.
            mSelectedFechaDosis2 = mindate;
            mHuecoDosis2 = dosis1;

            curdate = mindate;
        }

        // The selection and visible month are set first, then the allowed range is committed
        // below.
        mCalendarView.setSelectedDate(curdate);
        mCalendarView.setCurrentDate(CalendarDay.from(curdate), false);

        // Establecer el rango máximo de fechas que se muestran en el calendario
        mCalendarView.state().edit()
                .setMinimumDate(mindate)
                .setMaximumDate(maxdate)
                .commit();

    }

    private void comprobarCitaFechaSolicitud(MultihuecoCovidBean hueco) {

        // An empty or null hour list means the server found no availability; the else branch then
        // reports how many days it searched.
        List<String> horasDisponibles = hueco.getHorasDia();
        if (horasDisponibles!=null && !horasDisponibles.isEmpty()) {
            Calendar fechaSolCalendar = Utils.getCalendar();
            fechaSolCalendar.setTime(hueco.getDiaDate());

            // Comprobar si la fecha obtenida es posterior a la seleccionada en el calendario
            if (mSelectedFechaDosis1.before(fechaSolCalendar)) {
                String fechaHoraSolicitada = String.format("%s %s",
                        Utils.formatFecha(fechaSolCalendar.getTime(), "dd/MM/yyyy"),
                        horasDisponibles.get(0));

                CoordinatorLayout coordinatorLayout = findViewById(R.id.nueva_cita_layout);
                CustomSnackbar.showCustomSnackbar(getApplicationContext(), mCalendarView,
                        getResources().getString(R.string.mensaje_primera_cita, fechaHoraSolicitada),
                        6000, 96, R.color.my_primary_text, R.color.my_text_field);

                // Comprobar que la fecha obtenida se encuentra dentro del rango del calendario
                if (!fechaSolCalendar.after(mCalendarView.getMaximumDate().getCalendar())) {
                    // Seleccionar esta primera nueva fecha
                    mSelectedFechaDosis1 = fechaSolCalendar;

                }
                else {
                    // No se podrá seleccionar, por lo que se oculta el botón de seleccionar hora
                    hideFabButton(botonSeleccionarHora);
                }
            }

            // Mensaje informativo en función del estado del paciente
            if (estadoPaciente != null) {
                switch (estadoPaciente) {
                    case "1":
                        mInfoCita.setText(HtmlCompat.fromHtml(getString(R.string.mensaje_info_cita_vacuna_covid_dosis1), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        break;
                    case "2":
                        mInfoCita.setText(HtmlCompat.fromHtml(getString(R.string.mensaje_info_cita_vacuna_covid_dosis2), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        // Patients needing a second or booster dose book a single appointment
                        // here, so next-dose slots are dropped and mHaySegundaDosis below becomes
                        // false.
                        hueco.setHuecosSiguienteDosis(null);
                        break;
                    case "3":
                        mInfoCita.setText(HtmlCompat.fromHtml(getString(R.string.mensaje_info_cita_vacuna_covid_refuerzo), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        hueco.setHuecosSiguienteDosis(null);
                        break;
                    default:
                        break;
                }

                // Only recomputed when estadoPaciente is present; otherwise the previous value
                // remains.
                mHaySegundaDosis = (hueco.getHuecosSiguienteDosis()!=null && !hueco.getHuecosSiguienteDosis().isEmpty());
                mInfoCita.setVisibility(View.VISIBLE);
            }

        }
        else {
            // A count of 0 selects the short message; otherwise the count fills the longer
            // message, e.g. 30 gives the text for 30 days searched.
            int numDiasConsultados = hueco.getNumDiasConsultados();
            String msgError = (numDiasConsultados == 0) ?
                    getString(R.string.mensaje_no_disponibilidad_corto) :
                    getString(R.string.mensaje_no_disponibilidad, numDiasConsultados);
            Snackbar.make(mCalendarView, msgError, Snackbar.LENGTH_LONG).show();
        }

        // Runs on both branches so the calendar shows the dose-1 date, which may have just moved
        // to the server's day.
        mCalendarView.setSelectedDate(mSelectedFechaDosis1);
        mCalendarView.setCurrentDate(CalendarDay.from(mSelectedFechaDosis1),false);

        // Guardar el hueco obtenido para la primera dosis
        mHuecoDosis1 = hueco;
        // The new slot's hours may differ from the old ones, so the earlier hour choice is cleared
        // and the picker starts again at its first entry.
        mSelectedHoraDosis1 = null;
    }

    private ProgressDialog createProgressDialog() {
        return ProgressDialog.show(this, "", getString(R.string.titulo_espere));
    }

    private MultihuecoCovidBean getHuecoSiguienteDosisFromFecha(MultihuecoCovidBean huecoDosis1, String fecha) {
        // Linear search by exact day string. It returns the first match, or null when the day has
        // no next-dose slot.
        for (MultihuecoCovidBean hueco : huecoDosis1.getHuecosSiguienteDosis()) {
            if (hueco.getDia().equals(fecha)) {
                return hueco;
            }
        }
        return null;
    }

    private void confirmarCita(String hora_dosis_1, String hora_dosis_2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        Spanned htmlMsgConfirmacion = null;
        String fechaDosis1 = Utils.getFormatoFechaLargo(mSelectedFechaDosis1, hora_dosis_1);

        // The message depends on the patient state; a state other than "1", "2" or "3" leaves the
        // message null.
        switch (estadoPaciente) {
            case "1":

                // Tipo de vacunación con una sola cita
                if (mAgenda.getTipoVacunacion().equals(ConstantesInternas.CODIGO_VACUNA_COVID_JANSSEN)) {
                    htmlMsgConfirmacion = HtmlCompat.fromHtml(getString(R.string.mensaje_confirmar_cita,
                            "",
                            getString(R.string.mensaje_cita_dosis1, fechaDosis1),
                            "",
                            "",
                            ""), HtmlCompat.FROM_HTML_MODE_LEGACY);
                }
                else {
                    // Two-dose path: the second date and hour come from the second-dose stage of
                    // seleccionarHora.
                    String fechaDosis2 = Utils.getFormatoFechaLargo(mSelectedFechaDosis2, hora_dosis_2);
                    htmlMsgConfirmacion = HtmlCompat.fromHtml(getString(R.string.mensaje_confirmar_cita_dos_dosis,
                            getString(R.string.mensaje_cita_dosis1, fechaDosis1),
                            getString(R.string.mensaje_cita_dosis2, fechaDosis2)), HtmlCompat.FROM_HTML_MODE_LEGACY);
                }
                break;

            case "2":
                // In states "2" and "3" the only appointment chosen is stored in the dose-1
                // fields, so fechaDosis1 is shown under the second-dose or booster wording.
                htmlMsgConfirmacion = HtmlCompat.fromHtml(getString(R.string.mensaje_confirmar_cita,
                        "",
                        getString(R.string.mensaje_cita_dosis2, fechaDosis1),
                        "",
                        "",
                        ""), HtmlCompat.FROM_HTML_MODE_LEGACY);
                break;

            case "3":
                htmlMsgConfirmacion = HtmlCompat.fromHtml(getString(R.string.mensaje_confirmar_cita,
                        "",
                        getString(R.string.mensaje_cita_dosis_refuerzo, fechaDosis1),
                        "",
                        "",
                        ""), HtmlCompat.FROM_HTML_MODE_LEGACY);
                break;
        }

        builder.setTitle(R.string.titulo_confirmar_cita);
        builder.setMessage(htmlMsgConfirmacion);

        builder.setPositiveButton(android.R.string.yes, (DialogInterface dialog, int id) -> {
            // The booking request is only sent from this positive button; cancelling keeps every
            // selection so the user can pick again.
            solicitarCitaVacunaCovid();
        });

        builder.setNegativeButton(android.R.string.cancel, null);

        builder.show();
    }

    private void seleccionarHora() {

        // Obtener las horas disponibles en función de la dosis a solicitar
        MultihuecoCovidBean huecoDosis = (mDosisActual == 1) ? mHuecoDosis1 : mHuecoDosis2;
        // Null when the current dose has no slot, for example after a failed day search or a
        // second-dose day without a matching slot.
        List<String> listHorasDisponibles = (huecoDosis != null) ? huecoDosis.getHorasDia() : null;

        if (listHorasDisponibles!=null && !listHorasDisponibles.isEmpty()) {

            View numberPickerView = getLayoutInflater().inflate(R.layout.numberpicker_dialog, null);

            NumberPicker mNumberPicker = numberPickerView.findViewById(R.id.dialog_number_picker);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mNumberPicker.setScaleX(1.25f);
                mNumberPicker.setScaleY(1.25f);
            }

            // The picker's values run from 0 to length minus 1 and are used as indexes into this
            // array, which shows the hour strings instead of numbers.
            String[] mNumbers = listHorasDisponibles.toArray(new String[listHorasDisponibles.size()]);
            mNumberPicker.setDisplayedValues(mNumbers);

            // Configurar el valor mínimo y máximo
            mNumberPicker.setMinValue(0);
            mNumberPicker.setMaxValue(mNumbers.length - 1);

            // Configurar para que no retorne al valor mínimo cuando se ha llegado al máximo
            // y viceversa
            mNumberPicker.setWrapSelectorWheel(false);

            // Listener de pulsación sin acción
            mNumberPicker.setOnClickListener((View v) -> {
            });

            // Si hay una hora seleccionada para la primera dosis, mostrarla
            mNumberPicker.setValue((mDosisActual==1) ? (!TextUtils.isEmpty(mSelectedHoraDosis1) ? listHorasDisponibles.indexOf(mSelectedHoraDosis1) : 0) : 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.titulo_horas_disponibles);
            builder.setMessage(R.string.mensaje_seleccione_hora);
            builder.setView(numberPickerView);
            // The dialog can only be closed with its buttons, so a hour choice is never
            // half-applied.
            builder.setCancelable(false);

            builder.setPositiveButton(android.R.string.yes, (DialogInterface dialog, int id) -> {
                // Actualizar la hora seleccionada
                int hora_seleccionada = mNumberPicker.getValue();

                // Comprobar si hay que solicitar la segunda dosis
                if (mHaySegundaDosis) {

                    if (mDosisActual == 1) {
                        // The first-dose hour is stored before the stage changes, because the
                        // summary row and later confirmarCita read it.
                        mSelectedHoraDosis1 = mNumbers[hora_seleccionada];

                        mInfoCita.setText(HtmlCompat.fromHtml(getString(R.string.mensaje_info_cita_vacuna_covid_dosis2), HtmlCompat.FROM_HTML_MODE_LEGACY));
                        mLayoutFechaDosis1.setVisibility(View.VISIBLE);
                        mTextFechaDosis1.setText(Utils.getFormatoFechaCorto(mSelectedFechaDosis1, mSelectedHoraDosis1));

                        // Actualizar, la dosis a solicitar, cambiando el rango de fechas disponible
                        mDosisActual++;
                        reloadCalendar();
                    }
                    else {
                        mSelectedHoraDosis2 = mNumbers[hora_seleccionada];

                        // Confirmar la cita para la primera y segunda dosis
                        confirmarCita(mSelectedHoraDosis1, mSelectedHoraDosis2);
                    }
                }
                else {
                    // Sólo hay que solicitar una dosis, confirmar la cita directamente
                    mSelectedHoraDosis1 = mNumbers[hora_seleccionada];
                    confirmarCita(mSelectedHoraDosis1, null);
                }
            });

            builder.setNegativeButton(android.R.string.cancel, (DialogInterface dialog, int id) -> {
                // Usuario cancela la selección de la hora
                dialog.cancel();
            });

            builder.show();
        }
        else {
            // Shows the date of whichever dose is being chosen, formatted dd/MM/yyyy.
            CustomToast.showToast(this, getString(R.string.mensaje_no_disponibilidad_fecha, Utils.formatFecha(((mDosisActual == 1) ? mSelectedFechaDosis1 : mSelectedFechaDosis2).getTime(), "dd/MM/yyyy")), CustomToast.LENGTH_5000_MS);
        }
    }

    private void hideFabButton(FloatingActionButton fabButton) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fabButton.getLayoutParams();
        // Auto-hide is turned off before hiding, so the FAB's behaviour won't show the button
        // again on its own while no hour can be chosen.
        FloatingActionButton.Behavior fabNewBehaviour = (FloatingActionButton.Behavior) layoutParams.getBehavior();
        if (fabNewBehaviour!=null) {
            fabNewBehaviour.setAutoHideEnabled(false);
        }
        fabButton.hide();
    }

    private void showFabButton(FloatingActionButton fabButton) {
        // Shown first, then auto-hide is turned back on, reversing hideFabButton.
        fabButton.show();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fabButton.getLayoutParams();
        FloatingActionButton.Behavior fabNewBehaviour = (FloatingActionButton.Behavior) layoutParams.getBehavior();
        if (fabNewBehaviour!=null) {
            fabNewBehaviour.setAutoHideEnabled(true);
        }
    }

    private void buscarPrimerHueco() {
        onTaskStarted();

        // The search starts from the current dose-1 date; only a response with result "OK" is
        // passed on, and anything else shows the availability error.
        PrimerHuecoVacunaCovidRequest request = new PrimerHuecoVacunaCovidRequest(mSelectedFechaDosis1, mAgenda, currentUser, registroVacunas, response -> {
            onTaskFinished(null);
            if (response != null && "OK".equalsIgnoreCase(response.getResultado())) {
                comprobarCitaFechaSolicitud(response);
                return;
            }
            CustomToast.showToast(this, R.string.mensaje_error_obtener_disponibilidad, CustomToast.LENGTH_5000_MS);

        }, error -> {
            onTaskFinished(null);
            CustomToast.showToast(this, R.string.mensaje_error_obtener_disponibilidad, CustomToast.LENGTH_5000_MS);
        });

        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void buscarHuecoFecha() {
        onTaskStarted();

        // Queries the slots of the day the user just picked; it is only called while the first
        // dose is being chosen.
        HuecosDiaVacunaCovidRequest request = new HuecosDiaVacunaCovidRequest(mSelectedFechaDosis1, mAgenda, currentUser, registroVacunas, response -> {
            onTaskFinished(true);

            // A null response is treated as "ERR". Any other result goes on to
            // comprobarCitaFechaSolicitud, unlike buscarPrimerHueco, which requires "OK".
            String resultado = (response != null) ? response.getResultado() : "ERR";
            if ("ERR".equalsIgnoreCase(resultado)) {
                // Clearing the slot makes seleccionarHora show the no-availability toast instead
                // of offering hours from an earlier day.
                mHuecoDosis1 = null;

                hideFabButton(botonSeleccionarHora);
                CustomToast.showToast(this, R.string.mensaje_error_obtener_disponibilidad, CustomToast.LENGTH_5000_MS);
                return;
            }
            // Shown again because an earlier failure, or a returned day beyond the calendar range,
            // may have hidden it.
            showFabButton(botonSeleccionarHora);

            comprobarCitaFechaSolicitud(response);

        }, error -> {
            mHuecoDosis1 = null;
            hideFabButton(botonSeleccionarHora);
            CustomToast.showToast(this, R.string.mensaje_error_obtener_disponibilidad, CustomToast.LENGTH_5000_MS);
            onTaskFinished(false);
        });

        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void solicitarCitaVacunaCovid() {
        onTaskStarted();

        // Sends both doses in one request; the second-dose date and hour are null when only one
        // appointment was chosen.
        CitarVacunaCovidRequest request = new CitarVacunaCovidRequest(mSelectedFechaDosis1, mSelectedHoraDosis1,
                mSelectedFechaDosis2, mSelectedHoraDosis2, mAgenda, currentUser, registroVacunas,
                response -> {
            onTaskFinished(true);
            // El registro fue correcto, si la razón devuelta fue OK, terminar
            if (response!= null && !TextUtils.isEmpty(response.getResultado()) && response.getResultado().equalsIgnoreCase("OK")) {
                CustomToast.showToast(this, R.string.mensaje_ok_registro_cita, CustomToast.LENGTH_5000_MS);
                // ACTION_SYNC is set on the up intent delivered to the parent activity.
                navigateUp(Intent.ACTION_SYNC);

            }
            else {
                // Ocurrió algún error, indicarlo
                CustomToast.showToast(this, R.string.mensaje_error_registro_cita, CustomToast.LENGTH_5000_MS);
            }

        }, error -> {
            CustomToast.showToast(this, R.string.mensaje_error_registro_cita, CustomToast.LENGTH_5000_MS);
            onTaskFinished(false);
        });

        VolleyManager.getInstance(this).addToRequestQueue(request);
    }
}
