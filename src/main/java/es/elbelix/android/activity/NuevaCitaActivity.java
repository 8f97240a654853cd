/*
 * Books a primary-care appointment from the free slots passed in the intent. setupCalendar limits
 * the calendar to a window of numDiasConsulta days, disables every day without a slot and every
 * listed unavailable day, and preselects the first slot's day. The button then runs a chain of
 * dialogs in which seleccionarHora calls seleccionarMotivo, which calls confirmarCita, which calls
 * citar to send the booking. On success the screen goes up to its parent with ACTION_SYNC.
 * mSelectedFecha is the state shared by the calendar and the dialogs.
 */
package es.elbelix.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.text.HtmlCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.TramoBean;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.decorator.HolidayDecorator;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.CitarRequest;
import es.elbelix.android.rest.beans.TramoBeanParcelable;

/**
 * Pide una cita de atención primaria: se elige un día del calendario (los días sin huecos libres,
 * los no disponibles y los fines de semana están desactivados), una hora libre de ese día y el
 * motivo, y se confirma. Recibe de ListaCitasFragment la disponibilidad de la agenda.
 */
public class NuevaCitaActivity extends AppCompatActivity implements OnDateSelectedListener {

    private Usuario currentUser;

    /**
     * The agenda id, sent with the booking.
     */
    private String mIdApp;
    /**
     * The free slots in the order they were sent. getHoras filters them by day, and the first one
     * chooses the initial date.
     */
    private List<TramoBean> mTramos;
    /**
     * The reasons to offer. Null or empty skips the reason dialog.
     */
    private ArrayList<String> mMotivos;

    private MaterialCalendarView mCalendarView;
    /**
     * Null until a slot preselects a day or the user picks one. seleccionarHora copes with null by
     * showing the no-availability toast with an empty date.
     */
    private Calendar mSelectedFecha;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nueva_cita_vacuna_covid);

        currentUser = AppHelper.getInstance(this).getCurrentUser();
        Intent intent = getIntent();
        mIdApp = intent.getStringExtra("idApp");
        // The slots arrive as parcelables and are turned back into TramoBean for getHoras and
        // citar.
        mTramos = TramoBeanParcelable.toTramosList(intent.<TramoBeanParcelable>getParcelableArrayListExtra("listaTramos"));
        mMotivos = intent.getStringArrayListExtra("motivosCita");

        Toolbar toolbar = findViewById(R.id.toolbar);
        String especialidad = intent.getStringExtra("especialidad");
        // A missing or empty specialty falls back to the generic request title.
        toolbar.setTitle(TextUtils.isEmpty(especialidad) ? getString(R.string.titulo_solicitar_cita) : especialidad);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);

        TextView info = findViewById(R.id.infoCita);
        // A missing message becomes an empty string, so the link can still be appended to it.
        String mensajeInfo = Objects.toString(intent.getStringExtra("mensajeInfo"), "");
        String masInfoEnlace = intent.getStringExtra("masInfoEnlace");
        if (!TextUtils.isEmpty(masInfoEnlace)) {
            // The link's text, or the link itself, on a line of its own below the message.
            String masInfoTexto = intent.getStringExtra("masInfoTexto");
            // With message M and link text T, the result is M, then a line break, then T
            // underlined. If T is empty, the link itself is shown instead.
            mensajeInfo += "<br/><u>" + (TextUtils.isEmpty(masInfoTexto) ? masInfoEnlace : masInfoTexto) + "</u>";
            // The whole info view opens the link, not only the underlined part.
            info.setOnClickListener(v -> Utils.openBrowser(this, masInfoEnlace));
        }
        // Legacy mode renders the added break and underline, and the message itself is read as
        // HTML as well.
        info.setText(HtmlCompat.fromHtml(mensajeInfo, HtmlCompat.FROM_HTML_MODE_LEGACY));

        FloatingActionButton boton = findViewById(R.id.botonSeleccionarHora);
        boton.setOnClickListener(v -> seleccionarHora());

        mCalendarView = findViewById(R.id.calendarView);
        // The window is 30 days when the intent gives no numDiasConsulta.
        setupCalendar(intent.getStringArrayListExtra("listaDiasNoDisponibles"), intent.getIntExtra("numDiasConsulta", 30));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void setupCalendar(List<String> diasNoDisponibles, int numDiasConsulta) {
        Calendar desde = Utils.getCalendar();
        Calendar hasta = Utils.getCalendar();
        // hasta is desde plus numDiasConsulta days, and both ends are included. With 30, the
        // calendar and the loop below cover 31 dates.
        hasta.add(Calendar.DAY_OF_MONTH, numDiasConsulta);
        mCalendarView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .setMinimumDate(desde)
                .setMaximumDate(hasta)
                .commit();

        // Every day in the range without a free slot is disabled, besides the unavailable ones.
        List<CalendarDay> desactivados = new ArrayList<>();
        // Works on a clone so that desde is not moved. Each day calls getHoras, which scans every
        // slot, so the cost is the number of days times the number of slots.
        for (Calendar dia = (Calendar) desde.clone(); !dia.after(hasta); dia.add(Calendar.DAY_OF_MONTH, 1)) {
            if (getHoras(dia).isEmpty()) {
                desactivados.add(CalendarDay.from(dia));
            }
        }
        // The unavailable list is optional. Without it, only days without slots are disabled.
        if (diasNoDisponibles != null) {
            for (String dia : diasNoDisponibles) {
                try {
                    // Each entry is parsed as dd/MM/yyyy and may repeat a day that is already
                    // disabled for lacking slots.
                    desactivados.add(CalendarDay.from(Utils.parseFecha(dia, "dd/MM/yyyy")));
                } catch (ParseException e) {
                    // A day the service writes otherwise cannot be disabled; its slots still decide.
                }
            }
        }
        // A single decorator receives the complete list built above.
        mCalendarView.addDecorator(new HolidayDecorator(desactivados, true));
        mCalendarView.setOnDateChangedListener(this);

        // With no slots, no day is preselected and mSelectedFecha stays null.
        if (!mTramos.isEmpty()) {
            // Cloned so that the kept date is not the slot's own Calendar, which getHoras and the
            // time labels also read. It is stored here as well as shown, so seleccionarHora works
            // without any tap.
            mSelectedFecha = (Calendar) mTramos.get(0).getFecha().clone();
            mCalendarView.setSelectedDate(mSelectedFecha);
            // Scrolls to that month without animation.
            mCalendarView.setCurrentDate(CalendarDay.from(mSelectedFecha), false);
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Replaced on every selection with the Calendar of the chosen CalendarDay. Only its day is
        // compared later.
        mSelectedFecha = date.getCalendar();
    }

    /**
     * The free slots of the selected day, in the order the service sent them.
     */
    private List<TramoBean> getHoras(Calendar dia) {
        // A null day yields an empty list, which seleccionarHora reports as no availability.
        List<TramoBean> horas = new ArrayList<>();
        for (TramoBean tramo : mTramos) {
            // The comparison uses CalendarDay, so the year, month and day decide and the time is
            // ignored. A slot at 09:30 matches any Calendar on that date.
            if (dia != null && CalendarDay.from(tramo.getFecha()).equals(CalendarDay.from(dia))) {
                horas.add(tramo);
            }
        }
        return horas;
    }

    private void seleccionarHora() {
        final List<TramoBean> horas = getHoras(mSelectedFecha);
        // An empty list shows the toast with the date as dd/MM/yyyy, or with an empty date when
        // none is selected.
        if (horas.isEmpty()) {
            CustomToast.showToast(this, getString(R.string.mensaje_no_disponibilidad_fecha,
                    mSelectedFecha == null ? "" : Utils.formatFecha(mSelectedFecha.getTime(), "dd/MM/yyyy")), CustomToast.LENGTH_5000_MS);
            return;
        }
        // Labels are the slot times as HH:mm in slot order, so picker index i is index i of horas.
        final String[] textos = new String[horas.size()];
        for (int i = 0; i < horas.size(); i++) {
            textos[i] = Utils.formatFecha(horas.get(i).getFecha().getTime(), "HH:mm");
        }
        View vista = getLayoutInflater().inflate(R.layout.numberpicker_dialog, null);
        final NumberPicker picker = vista.findViewById(R.id.dialog_number_picker);
        picker.setDisplayedValues(textos);
        picker.setMinValue(0);
        // The maximum is size minus one, so a day with a single slot gives a picker fixed at 0.
        picker.setMaxValue(textos.length - 1);
        // Without wrapping, the wheel stops at the first and the last time.
        picker.setWrapSelectorWheel(false);

        new AlertDialog.Builder(this)
                .setTitle(R.string.titulo_horas_disponibles)
                .setMessage(R.string.mensaje_seleccione_hora)
                .setView(vista)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> seleccionarMotivo(horas.get(picker.getValue()), textos[picker.getValue()]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void seleccionarMotivo(final TramoBean tramo, final String hora) {
        // Without reasons, confirmation follows at once with an empty reason.
        if (mMotivos == null || mMotivos.isEmpty()) {
            confirmarCita(tramo, hora, "");
            return;
        }
        final String[] motivos = mMotivos.toArray(new String[0]);
        // Tapping a reason closes the list and goes straight on to confirmation.
        new AlertDialog.Builder(this)
                .setTitle(R.string.titulo_motivo_cita)
                .setItems(motivos, (dialog, which) -> confirmarCita(tramo, hora, motivos[which]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void confirmarCita(final TramoBean tramo, String hora, final String motivo) {
        // The date comes from mSelectedFecha and the time from the chosen label. Three format
        // arguments are passed empty, and a non-empty reason goes on its own line.
        new AlertDialog.Builder(this)
                .setTitle(R.string.titulo_confirmar_cita)
                .setMessage(HtmlCompat.fromHtml(getString(R.string.mensaje_confirmar_cita, "",
                        Utils.getFormatoFechaLargo(mSelectedFecha, hora), "", "", TextUtils.isEmpty(motivo) ? "" : "<br/>" + motivo), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> citar(tramo, motivo))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void citar(TramoBean tramo, String motivo) {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.titulo_espere));
        // Besides the slot id, the agenda id and the reason, two arguments are sent empty.
        CitarRequest request = new CitarRequest(tramo.getIdTramo(), mIdApp, "", motivo, "", currentUser, respuesta -> {
            progressDialog.dismiss();
            // Only resultado "0" counts as booked. Anything else, including a null answer, shows
            // the booking error and leaves this screen open.
            if (respuesta != null && "0".equals(respuesta.getResultado())) {
                CustomToast.showToast(this, R.string.mensaje_ok_registro_cita, CustomToast.LENGTH_5000_MS);
                // The list refreshes its appointments on ACTION_SYNC.
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                // The flags ask Android to return to the parent already below instead of stacking
                // a new one.
                upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                upIntent.setAction(Intent.ACTION_SYNC);
                NavUtils.navigateUpTo(this, upIntent);
            } else {
                CustomToast.showToast(this, R.string.mensaje_error_registro_cita, CustomToast.LENGTH_5000_MS);
            }
        }, error -> {
            // A network error also dismisses the progress dialog, so the dialog is closed on both
            // paths.
            progressDialog.dismiss();
            CustomToast.showToast(this, R.string.mensaje_error_registro_cita, CustomToast.LENGTH_5000_MS);
        });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }
}
