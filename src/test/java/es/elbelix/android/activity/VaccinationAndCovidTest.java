/*
 * Robolectric tests for COVID and flu vaccination appointments, the COVID questionnaire, the
 * self-test declaration and the radar code, run against a stub backend. Each test selects a
 * patient through Screens.select, drives the screens, then reads that patient's backend JSON to
 * confirm what was stored. A COVID booking goes from the list's fab to the agenda chooser, then
 * into a booking activity rebuilt from the started intent, where pickHour picks an hour and a
 * confirmation follows. Asynchronous answers are awaited with StubBackend.waitFor, and the
 * questionnaire helper reaches TestCovid19Activity through the action menu.
 */
package es.elbelix.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.AgendaGripeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import es.elbelix.android.AppTest;
import es.elbelix.android.R;
import es.elbelix.android.Screens;
import es.elbelix.android.StubBackend;
import es.elbelix.android.model.Usuario;

public class VaccinationAndCovidTest extends AppTest {

    /**
     * MARIA is used for flu, the questionnaire, the self-test and the radar.
     */
    private static final String MARIA = "AR000000001B";
    /**
     * PABLO is used for the COVID booking tests.
     */
    private static final String PABLO = "AR000000002C";


    /**
     * Returns the live "citas" array under the "covid" or "gripe" object, so its size follows
     * bookings and cancellations.
     */
    private JsonArray vaccineAppointments(String cia, String tipo) {
        return server.backend().patient(cia).getAsJsonObject(tipo).getAsJsonArray("citas");
    }

    /** Chooses the first free hour the booking screen offers. */
    private static void pickHour(android.app.Activity booking) {
        // The number picker dialog is accepted without changing its value, which selects the first
        // hour it offers.
        booking.findViewById(R.id.botonSeleccionarHora).performClick();
        Screens.accept(Screens.dialogWith(R.id.dialog_number_picker));
    }

    private ActivityController<ListaCitasVacunaCovidActivity> covidList() {
        ActivityController<ListaCitasVacunaCovidActivity> controller = Robolectric.buildActivity(ListaCitasVacunaCovidActivity.class).setup();
        // Loading counts as finished once either the fab or the empty view is visible. The
        // controller is returned so that tests can deliver new intents to the same activity.
        StubBackend.waitFor(() -> controller.get().findViewById(R.id.fab).getVisibility() == View.VISIBLE
                || controller.get().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Books the agenda at that place of the chooser, taking the first free hours. */
    private NuevaCitaVacunaCovidActivity bookCovid(ListaCitasVacunaCovidActivity list, int agenda) {
        list.findViewById(R.id.fab).performClick();
        android.app.AlertDialog chooser = Screens.dialog();
        // The agenda is chosen by its position in the chooser's list. In these tests, position 0
        // gives two doses and position 1 a single dose.
        chooser.getListView().setItemChecked(agenda, true);
        Screens.accept(chooser);
        NuevaCitaVacunaCovidActivity booking = Robolectric.buildActivity(NuevaCitaVacunaCovidActivity.class,
                Screens.started(list, NuevaCitaVacunaCovidActivity.class)).setup().get();
        // The hour button is used only after the first free slot has been shown.
        StubBackend.waitFor(() -> Screens.shows(booking, "Primer hueco libre"));
        pickHour(booking);
        return booking;
    }

    @Test
    public void vaccinationMenuOffersCovidAndFlu() {
        Screens.select(app, server, MARIA);
        ListaCitasVacunasActivity menu = Robolectric.buildActivity(ListaCitasVacunasActivity.class).setup().get();
        RecyclerView list = Screens.list(menu.findViewById(R.id.recycler_view), 2);
        Screens.card(list, R.id.cardTextView, app.getString(R.string.titulo_cita_vacuna_gripe)).performClick();
        Screens.started(menu, ListaCitasVacunaGripeActivity.class);
    }

    @Test
    public void twoDoseCovidAppointmentsAreBookedAndCancelled() {
        Screens.select(app, server, PABLO);
        ActivityController<ListaCitasVacunaCovidActivity> controller = covidList();
        NuevaCitaVacunaCovidActivity booking = bookCovid(controller.get(), 0);
        // For a two-dose agenda, the second dose's date layout appears after the first hour is
        // chosen, and the next pickHour fills it.
        StubBackend.waitFor(() -> booking.findViewById(R.id.layoutFechaDosis1).getVisibility() == View.VISIBLE);
        pickHour(booking);
        Screens.accept(Screens.dialogWith(android.R.id.message));
        StubBackend.waitFor(() -> vaccineAppointments(PABLO, "covid").size() == 2);
        // The second stored appointment must carry the prestation code asserted here.
        assertEquals("PEX8501600", vaccineAppointments(PABLO, "covid").get(1).getAsJsonObject().get("codprestacion").getAsString());

        // Delivering a new intent refreshes the same list, which must then hold 2 cards, one of
        // them the second dose.
        controller.newIntent(new Intent(Intent.ACTION_SYNC));
        ListaCitasVacunaCovidActivity list = controller.get();
        Screens.card(Screens.list(list.findViewById(R.id.recycler_view), 2), R.id.cardTextView3, "Vacuna COVID-19, segunda dosis");
        StubBackend.waitFor(() -> list.findViewById(R.id.fabEliminar).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.fabEliminar).performClick();
        Screens.accept(Screens.dialogWith(android.R.id.message));
        // A single cancellation removes both doses, leaving the array empty.
        StubBackend.waitFor(() -> vaccineAppointments(PABLO, "covid").size() == 0);
    }

    @Test
    public void singleDoseVaccineTakesOneAppointment() {
        Screens.select(app, server, PABLO);
        bookCovid(covidList().get(), 1);
        Screens.accept(Screens.dialogWith(android.R.id.message));
        StubBackend.waitFor(() -> vaccineAppointments(PABLO, "covid").size() == 1);
        // The appointment booked from chooser position 1 must carry the agenda code VC02.
        assertEquals("VC02", vaccineAppointments(PABLO, "covid").get(0).getAsJsonObject().get("codagenda").getAsString());
        StubBackend.waitFor(() -> app.getString(R.string.mensaje_ok_registro_cita).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fullyVaccinatedPatientIsToldSo() {
        // A patient whose schedule is complete gets the message, and the list hides the booking
        // fab.
        Screens.select(app, server, "AR000000003D");
        ListaCitasVacunaCovidActivity list = covidList().get();
        StubBackend.waitFor(() -> Screens.shows(list, "Ya tiene la pauta de vacunación completa"));
        assertEquals(View.GONE, list.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void fluAppointmentIsListedCancelledAndBookedFromItsAgenda() {
        Screens.select(app, server, MARIA);
        ListaCitasVacunaGripeActivity list = Robolectric.buildActivity(ListaCitasVacunaGripeActivity.class).setup().get();
        Screens.list(list.findViewById(R.id.recycler_view), 1);
        StubBackend.waitFor(() -> list.findViewById(R.id.fabEliminar).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.fabEliminar).performClick();
        Screens.accept(Screens.dialogWith(android.R.id.message));
        StubBackend.waitFor(() -> vaccineAppointments(MARIA, "gripe").size() == 0);
        ListaCitasVacunaGripeActivity empty = Robolectric.buildActivity(ListaCitasVacunaGripeActivity.class).setup().get();
        // A fresh list activity, built after the cancellation, shows the mensaje_ya_vacunado_gripe
        // text.
        StubBackend.waitFor(() -> Screens.shows(empty, app.getString(R.string.mensaje_ya_vacunado_gripe)));

        // The first flu agenda is read from the backend state and turned into the bean with Gson.
        // It is then passed as the ARG_AGENDA extra, so the booking screen opens without a
        // chooser.
        AgendaGripeBean agenda = new com.google.gson.Gson().fromJson(
                server.backend().state().getAsJsonArray("agendasGripe").get(0), AgendaGripeBean.class);
        NuevaCitaVacunaGripeActivity booking = Robolectric.buildActivity(NuevaCitaVacunaGripeActivity.class,
                new Intent(app, NuevaCitaVacunaGripeActivity.class).putExtra(NuevaCitaVacunaGripeActivity.ARG_AGENDA, agenda)).setup().get();
        StubBackend.waitFor(() -> Screens.shows(booking, "Primer hueco libre"));
        pickHour(booking);
        Screens.accept(Screens.dialogWith(android.R.id.message));
        StubBackend.waitFor(() -> vaccineAppointments(MARIA, "gripe").size() == 1);
    }

    private ActivityController<TestCovid19Activity> questionnaire() {
        Usuario usuario = Screens.select(app, server, MARIA);
        // The hub's intent action carries the patient's CIA, and its list must show 9 actions.
        MenuAccionesActivity hub = Robolectric.buildActivity(MenuAccionesActivity.class, new Intent().setAction(usuario.getCia())).setup().get();
        RecyclerView acciones = Screens.list(hub.findViewById(R.id.recycler_view), 9);
        Screens.card(acciones, R.id.cardTextView, app.getString(R.string.titulo_test_covid)).performClick();
        return Robolectric.buildActivity(TestCovid19Activity.class, Screens.started(hub, TestCovid19Activity.class)).setup();
    }

    @Test
    public void questionnaireIsAnsweredAndTheVerdictShown() {
        TestCovid19Activity test = questionnaire().get();
        LinearLayout preguntas = test.findViewById(R.id.dynamic_content);
        int spinners = 0;
        for (int i = 0; i < preguntas.getChildCount(); i++) {
            spinners += preguntas.getChildAt(i) instanceof Spinner ? 1 : 0;
        }
        // The questionnaire builds 4 spinner questions.
        assertEquals(4, spinners);
        ((Spinner) preguntas.getChildAt(1)).setSelection(1);
        ((TextView) test.findViewById(R.id.text_telefono)).setText("612345678");
        test.findViewById(R.id.fab).performClick();
        Screens.confirm(test);
        TextView resultado = test.findViewById(R.id.test_result);
        StubBackend.waitFor(() -> resultado.getVisibility() == View.VISIBLE);
        assertTrue(resultado.getText().toString().contains("612345678"));
        // Only the spinner at child index 1 was changed; the stored answers contain one "a" and
        // three "b".
        assertEquals("[\"a\",\"b\",\"b\",\"b\"]", server.backend().patient(MARIA).getAsJsonArray("cuestionarios")
                .get(0).getAsJsonObject().get("respuestas").toString());
    }

    @Test
    public void leavingTheQuestionnaireOrTheFluListWhilePendingTakesTheWaitDialogAlong() {
        ActivityController<TestCovid19Activity> test = questionnaire();
        ((TextView) test.get().findViewById(R.id.text_telefono)).setText("612345678");
        test.get().findViewById(R.id.fab).performClick();
        // The questionnaire is left while its submission is pending. It counts as done once the
        // patient record has "cuestionarios".
        Screens.leaveWhilePending(server, test, () -> Screens.confirm(test.get()),
                () -> server.backend().patient(MARIA).has("cuestionarios"));

        ActivityController<ListaCitasVacunaGripeActivity> flu = Robolectric.buildActivity(ListaCitasVacunaGripeActivity.class);
        // The flu list is left while its first load is still pending; the condition is always
        // true.
        Screens.leaveWhilePending(server, flu, flu::setup, () -> true);
    }

    @Test
    public void questionnaireRefusesAWrongPhone() {
        TestCovid19Activity test = questionnaire().get();
        // Both phones must be rejected with the format error: one starts with 5, the other
        // contains a non-digit.
        for (String telefono : new String[] {"512345678", "|22334455"}) {
            ((TextView) test.findViewById(R.id.text_telefono)).setText(telefono);
            test.findViewById(R.id.fab).performClick();
            assertEquals(app.getString(R.string.mensaje_error_telefono_formato),
                    ((TextInputLayout) test.findViewById(R.id.layout_telefono)).getError());
        }
    }

    @Test
    public void selfTestIsDeclaredAndItsDeclarationDownloaded() throws Exception {
        mountStorage();
        Screens.select(app, server, MARIA);
        ActivityController<AutotestCovidActivity> controller = Robolectric.buildActivity(AutotestCovidActivity.class).setup();
        StubBackend.waitFor(() -> controller.get().findViewById(R.id.btnAceptar) != null);
        // the date dialog, open while the screen turns, still fills the form's field
        controller.get().findViewById(R.id.fecha_test).performClick();
        // Idling the main looper lets the date DialogFragment show before the recreate, so it is
        // restored along with the activity.
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        AutotestCovidActivity form = controller.get();
        StubBackend.waitFor(() -> form.findViewById(R.id.btnAceptar) != null);
        // The restored dialog is found through the fragment tagged "datePicker".
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // Month 0 is January, and the field must show the picked day in year-month-day form.
        picker.updateDate(2024, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-01-05", ((TextView) form.findViewById(R.id.fecha_test)).getText().toString());
        // The phone comes prefilled and is shown in a view that is not an EditText.
        assertEquals("600111222", ((TextView) form.findViewById(R.id.telefono_autotest)).getText().toString());
        assertFalse(form.findViewById(R.id.telefono_autotest) instanceof android.widget.EditText);
        ((CheckBox) form.findViewById(R.id.sintomas)).setChecked(true);
        ((Spinner) form.findViewById(R.id.spinner_estados)).setSelection(2);
        form.findViewById(R.id.btnAceptar).performClick();
        Screens.accept(Screens.dialog());
        StubBackend.waitFor(() -> server.backend().patient(MARIA).has("autotest"));
        // Spinner position 2 is stored as estadoVacunacion 2.
        assertEquals(2, server.backend().patient(MARIA).getAsJsonObject("autotest").get("estadoVacunacion").getAsInt());

        // Live Volley dispatcher threads are counted before the second screen opens; an equal
        // count afterwards means it started no new queue.
        long queueThreads = volleyThreads();
        AutotestCovidActivity again = Robolectric.buildActivity(AutotestCovidActivity.class).setup().get();
        StubBackend.waitFor(() -> again.findViewById(R.id.btnRechazar) != null);
        again.findViewById(R.id.btnRechazar).performClick();
        Intent chooser = Screens.started(again, 1, i -> Intent.ACTION_CHOOSER.equals(i.getAction())).get(0);
        // The file name is the last path segment of the URI in the chooser's inner intent.
        String name = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getLastPathSegment();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ElbeLix/" + MARIA + "/" + name);
        assertArrayEquals("%PDF".getBytes(), Arrays.copyOf(Files.readAllBytes(file.toPath()), 4));
        // the screen's lookups and download went through the app's queues, which it keeps
        assertEquals(queueThreads, volleyThreads());
    }

    private static long volleyThreads() {
        // Counts the live Volley NetworkDispatcher threads across the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    private RadarCovidActivity radar() {
        RadarCovidActivity activity = Robolectric.buildActivity(RadarCovidActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.check_pcr)).setChecked(true);
        activity.findViewById(R.id.fab).performClick();
        return activity;
    }

    @Test
    public void radarCodeComesAfterTheSmsCodeOrStraightToAnIdentifiedPatient() {
        // a patient who has never typed a PIN
        Screens.select(app, server, MARIA);
        // Without a JWT, the code goes through SMS: step 2 appears, and the code the backend last
        // sent is typed in.
        RadarCovidActivity weak = radar();
        Screens.confirm(weak);
        StubBackend.waitFor(() -> weak.findViewById(R.id.layout_step2).getVisibility() == View.VISIBLE);
        ((TextView) weak.findViewById(R.id.verification_code0)).setText(server.backend().lastSms(MARIA));
        weak.findViewById(R.id.fab).performClick();
        TextView code = weak.findViewById(R.id.radar_covid_code);
        // The radar code is complete once it has 12 characters.
        StubBackend.waitFor(() -> code.getText().length() == 12);

        Usuario strong = es.elbelix.android.AppHelper.getInstance(app).getCurrentUser();
        // The JWT is registered both in the backend and on the current user. The second run then
        // gets the code without an SMS, and it must match the first one.
        server.backend().patient(MARIA).getAsJsonArray("jwts").add("jwt-radar");
        strong.setJwt("jwt-radar");
        RadarCovidActivity identified = radar();
        TextView again = identified.findViewById(R.id.radar_covid_code);
        StubBackend.waitFor(() -> again.getText().toString().equals(code.getText().toString()));
    }

    @Test
    public void wrongSmsCodeGivesNoRadarCode() {
        Screens.select(app, server, MARIA);
        Usuario.setCurrentCredentials(app, es.elbelix.android.AppHelper.getInstance(app).getCurrentUser(), "1234", false);
        RadarCovidActivity weak = radar();
        Screens.confirm(weak);
        StubBackend.waitFor(() -> weak.findViewById(R.id.layout_step2).getVisibility() == View.VISIBLE);
        ((TextView) weak.findViewById(R.id.verification_code0)).setText("000000".equals(server.backend().lastSms(MARIA)) ? "111111" : "000000");
        weak.findViewById(R.id.fab).performClick();
        StubBackend.waitFor(() -> app.getString(R.string.mensaje_error_sms_codigo_verificacion).equals(ShadowToast.getTextOfLatestToast()));
        // After a wrong code, step 3, which holds the radar code, stays hidden.
        assertEquals(View.GONE, weak.findViewById(R.id.layout_step3).getVisibility());
    }
}
