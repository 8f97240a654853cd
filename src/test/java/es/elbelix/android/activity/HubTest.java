/*
 * Robolectric tests of the patient's action hub and the screens it leads to: its action cards, the
 * PIN then SMS-code identification that unlocks the clinical history, ending that identification
 * with a delete intent, and changing the PIN. Robolectric only records started activities, so each
 * test builds the next screen from the captured intent and forwards activity results by hand.
 * Backend answers arrive asynchronously, so outcomes that depend on them are polled with
 * StubBackend.waitFor, while checks made on the device alone are asserted straight after the
 * click.
 */
package es.elbelix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import es.elbelix.android.AppHelper;
import es.elbelix.android.AppTest;
import es.elbelix.android.R;
import es.elbelix.android.Screens;
import es.elbelix.android.StubBackend;
import es.elbelix.android.activity.hce.MenuHistoriaClinicaActivity;
import es.elbelix.android.model.Usuario;

public class HubTest extends AppTest {

    /**
     * CIA of the patient every test uses; the hub is opened with it as the intent action, the same
     * form the patient list uses when it starts the hub.
     */
    private static final String CIA = "AR000000001B";

    /**
     * Patient chosen in setUp; screens that work on the current user need it set in AppHelper
     * before they are created.
     */
    private Usuario usuario;

    @Before
    public void setUp() {
        usuario = Screens.select(app, server, CIA);
    }

    /**
     * Sets the current user before setup() runs the hub's creation, then opens the hub for CIA the
     * way the patient list does.
     */
    private MenuAccionesActivity openHub() {
        AppHelper.getInstance(app).setCurrentUser(usuario);
        return Robolectric.buildActivity(MenuAccionesActivity.class, new Intent().setAction(CIA)).setup().get();
    }

    /**
     * Finds a card by its displayed text rather than its position. A RecyclerView has child views
     * only after a layout pass, so the list is measured and laid out in a 1080 by 4000 frame
     * first; a name that matches no child fails the test with that name.
     */
    private static void tap(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.cardTextView)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no action " + name);
    }

    /**
     * Taps the clinical history card, builds the PIN screen from the intent the hub started, types
     * the PIN and submits it; the caller reads the next intent or a field error from the returned
     * screen.
     */
    private MenuIdentificacionActivity askForCode(MenuAccionesActivity hub, String pin) {
        tap(hub.findViewById(R.id.recycler_view), app.getString(R.string.titulo_historia_clinica));
        MenuIdentificacionActivity pinScreen = Robolectric.buildActivity(MenuIdentificacionActivity.class,
                Screens.started(hub, MenuIdentificacionActivity.class)).setup().get();
        ((TextInputLayout) pinScreen.findViewById(R.id.layout_pin)).getEditText().setText(pin);
        pinScreen.findViewById(R.id.fab).performClick();
        return pinScreen;
    }

    @Test
    public void tappingAPatientOpensItsHubWithItsNotices() {
        // Opens the hub through the patient list by touching its first row, so the hub gets the
        // same intent the app would give it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.touch(Screens.patients(main, 1), 0, 0);
        Intent intent = Screens.started(main, MenuAccionesActivity.class);

        MenuAccionesActivity hub = Robolectric.buildActivity(MenuAccionesActivity.class, intent).setup().get();
        RecyclerView acciones = hub.findViewById(R.id.recycler_view);
        assertEquals(11, acciones.getAdapter().getItemCount());
        // The prescriptions card carries the pending-notice label built from the prescriptions
        // title and still opens the prescriptions list; getNextStartedActivity takes the intent
        // off the queue, so the next check sees only the appointments one.
        tap(acciones, app.getString(R.string.etiqueta_aviso_pendiente, app.getString(R.string.titulo_prescripciones)));
        assertEquals(ListaPrescripcionesActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        tap(acciones, app.getString(R.string.titulo_sus_citas));
        assertEquals(ListaCitasActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinAndSmsCodeIdentifyThePatientForTheClinicalHistory() {
        MenuAccionesActivity hub = openHub();
        MenuIdentificacionActivity pinScreen = askForCode(hub, "1234");
        Intent smsIntent = Screens.started(pinScreen, IdentificacionSmsActivity.class);
        // The PIN screen hands the SMS screen a masked mobile number showing only its last three
        // digits.
        assertEquals("******222", smsIntent.getStringExtra(IdentificacionSmsActivity.TELEFONO_MOVIL_EXTRA));

        ActivityController<IdentificacionSmsActivity> sms = Robolectric.buildActivity(IdentificacionSmsActivity.class, smsIntent).setup();
        ((TextView) sms.get().findViewById(R.id.verification_code0)).setText(server.backend().lastSms(CIA));
        sms.get().findViewById(R.id.verification_button).performClick();
        StubBackend.waitFor(() -> sms.get().isFinishing());
        // Robolectric does not pass the SMS screen's result to the PIN screen, so its code and
        // data are delivered by hand; on success the PIN screen finishes too.
        shadowOf(pinScreen).receiveResult(smsIntent, shadowOf(sms.get()).getResultCode(), shadowOf(sms.get()).getResultIntent());

        assertTrue(pinScreen.isFinishing());
        // Reloaded from storage, so the checks see what was persisted rather than the in-memory
        // object.
        Usuario stored = Usuario.findById(app, usuario.getId());
        assertTrue(stored.isAutenticadoFuerte());
        assertEquals("F", stored.getSexo());
        // Once identified, the same card goes straight to the clinical history menu instead of the
        // PIN screen.
        tap(hub.findViewById(R.id.recycler_view), app.getString(R.string.titulo_historia_clinica));
        Screens.started(hub, MenuHistoriaClinicaActivity.class);
    }

    @Test
    public void wrongPinWrongCodeAndCancelLeaveThePatientUnidentified() {
        MenuAccionesActivity hub = openHub();
        MenuIdentificacionActivity wrongPin = askForCode(hub, "0000");
        TextInputLayout layoutPin = wrongPin.findViewById(R.id.layout_pin);
        // The error appears asynchronously, so the test waits for it before comparing its text.
        StubBackend.waitFor(() -> layoutPin.getError() != null);
        assertEquals(app.getString(R.string.mensaje_error_pin), layoutPin.getError());

        MenuIdentificacionActivity pinScreen = askForCode(hub, "1234");
        Intent smsIntent = Screens.started(pinScreen, IdentificacionSmsActivity.class);
        IdentificacionSmsActivity sms = Robolectric.buildActivity(IdentificacionSmsActivity.class, smsIntent).setup().get();
        ((TextView) sms.findViewById(R.id.verification_code0)).setText("000000".equals(server.backend().lastSms(CIA)) ? "111111" : "000000");
        sms.findViewById(R.id.verification_button).performClick();
        StubBackend.waitFor(() -> app.getString(R.string.mensaje_error_sms_codigo_verificacion).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the SMS screen open for another try.
        assertFalse(sms.isFinishing());

        // Cancelling the SMS step leaves the PIN screen open and the stored patient without strong
        // authentication.
        shadowOf(pinScreen).receiveResult(smsIntent, Activity.RESULT_CANCELED, null);
        assertFalse(pinScreen.isFinishing());
        assertFalse(Usuario.findById(app, usuario.getId()).isAutenticadoFuerte());
    }

    @Test
    public void logoutFromAClinicalScreenEndsTheIdentification() {
        // Gives the patient a token both in storage and in memory, so the test can show the delete
        // intent removing it.
        Usuario.saveJwt(app, usuario.getId(), "jwt-de-prueba");
        usuario.setJwt("jwt-de-prueba");
        ActivityController<MenuAccionesActivity> hub = Robolectric.buildActivity(MenuAccionesActivity.class, new Intent().setAction(CIA));
        AppHelper.getInstance(app).setCurrentUser(usuario);
        hub.setup();
        // An ACTION_DELETE intent to the running hub ends the identification: the hub stays open,
        // the in-memory user loses strong authentication and the stored token is cleared.
        hub.newIntent(new Intent(Intent.ACTION_DELETE));
        assertFalse(hub.get().isFinishing());
        assertFalse(usuario.isAutenticadoFuerte());
        assertNull(Usuario.findById(app, usuario.getId()).getJwt());
    }

    /**
     * Fills the three PIN fields, ticks remember-PIN and submits; errors are read from the
     * returned screen.
     */
    private ModificacionPinActivity changePin(String actual, String nuevo, String confirmacion) {
        AppHelper.getInstance(app).setCurrentUser(usuario);
        ModificacionPinActivity activity = Robolectric.buildActivity(ModificacionPinActivity.class).setup().get();
        ((TextInputLayout) activity.findViewById(R.id.layoutPinActual)).getEditText().setText(actual);
        ((TextInputLayout) activity.findViewById(R.id.layoutPinNuevo)).getEditText().setText(nuevo);
        ((TextInputLayout) activity.findViewById(R.id.layoutConfirmarPin)).getEditText().setText(confirmacion);
        ((CheckBox) activity.findViewById(R.id.remember_pin)).setChecked(true);
        activity.findViewById(R.id.fab).performClick();
        return activity;
    }

    @Test
    public void changedPinIsStoredAndTheOldOneRefused() {
        ModificacionPinActivity activity = changePin("1234", "567890", "567890");
        // The change goes through the backend, so the screen finishes only after its answer; the
        // new PIN must then be on the backend and on the stored patient, with remember-PIN kept.
        StubBackend.waitFor(activity::isFinishing);
        assertEquals("567890", server.backend().patient(CIA).get("pin").getAsString());
        Usuario stored = Usuario.findById(app, usuario.getId());
        assertEquals("567890", stored.getPin());
        assertTrue(stored.isRecordarPin());

        // The old PIN "1234" no longer matches, so it is refused asynchronously with the PIN error
        // on the current-PIN field.
        ModificacionPinActivity again = changePin("1234", "1111", "1111");
        TextInputLayout actual = again.findViewById(R.id.layoutPinActual);
        StubBackend.waitFor(() -> actual.getError() != null);
        assertEquals(app.getString(R.string.mensaje_error_pin), actual.getError());
    }

    @Test
    public void newPinMustBeLongEnoughAndConfirmed() {
        // These checks run on the device at submit time, so each error is asserted right after the
        // click: "12" is too short, "5679" differs from its confirmation, and empty fields mark
        // the current PIN as required.
        ModificacionPinActivity shortPin = changePin("1234", "12", "12");
        assertEquals(app.getString(R.string.mensaje_campo_pin_longitud),
                ((TextInputLayout) shortPin.findViewById(R.id.layoutPinNuevo)).getError());
        ModificacionPinActivity mismatch = changePin("1234", "5678", "5679");
        assertEquals(app.getString(R.string.mensaje_campo_pin_confirmacion),
                ((TextInputLayout) mismatch.findViewById(R.id.layoutConfirmarPin)).getError());
        ModificacionPinActivity empty = changePin("", "", "");
        assertEquals(app.getString(R.string.mensaje_campo_obligatorio),
                ((TextInputLayout) empty.findViewById(R.id.layoutPinActual)).getError());
        // None of the refused changes reached the backend, which still holds the original PIN.
        assertEquals("1234", server.backend().patient(CIA).get("pin").getAsString());
    }
}
