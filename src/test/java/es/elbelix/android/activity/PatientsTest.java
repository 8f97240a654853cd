/*
 * Robolectric tests of the patient list and what hangs off it: the consents asked for at first
 * start, registering a patient, the list's notice badges, deleting patients, the side drawer, push
 * notification settings and tokens, incoming push messages, and the content provider over
 * registered patients. Started activities and services are only recorded, so tests build them from
 * the captured intents. The stub backend's JSON state is read through state() to see what the app
 * sent and edited to set up a case; its answers are asynchronous, hence StubBackend.waitFor.
 */
package es.elbelix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import es.elbelix.android.AppHelper;
import es.elbelix.android.AppTest;
import es.elbelix.android.R;
import es.elbelix.android.Screens;
import es.elbelix.android.StubBackend;
import es.elbelix.android.contentprovider.UsuariosRegistradosContentProvider;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.notification.NotificacionesInstanceIDService;
import es.elbelix.android.notification.NotificacionesMessagingService;

public class PatientsTest extends AppTest {


    /**
     * The device's current push token, which keys the backend's record of tokens.
     */
    private String token() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * The stub backend's live state: changes made here are what later requests see, as the token
     * test relies on.
     */
    private JsonObject state() {
        return server.backend().state();
    }

    /**
     * Adds the patient with this CIA through Screens.select and returns its stored row id for
     * later lookups.
     */
    private long register(String cia) {
        return Screens.select(app, server, cia).getId();
    }

    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fills CIA, birth date and document number of the new-patient form and submits it; the
     * activity is returned so the caller can read field errors or the intent it started.
     */
    private NuevoUsuarioActivity fillNewPatient(String cia, String fnac, String nif) {
        NuevoUsuarioActivity activity = Robolectric.buildActivity(NuevoUsuarioActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.ciaUsuario)).setText(cia);
        ((TextView) activity.findViewById(R.id.fechaNacimientoUsuario)).setText(fnac);
        ((TextView) activity.findViewById(R.id.numDocumentoUsuario)).setText(nif);
        ((FloatingActionButton) activity.findViewById(R.id.fab)).performClick();
        return activity;
    }

    @Test
    public void startAsksForBothConsentsUntilAccepted() {
        // A fresh start with no consents recorded starts two consent pages, each marked by an
        // ACTION extra.
        List<Intent> consents = Screens.started(startMain(), 2, i -> i.hasExtra("ACTION"));
        // The two ACTION values are checked through their sum of 3, which does not depend on the
        // order the pages were started in.
        assertEquals(3, consents.get(0).getIntExtra("ACTION", -1) + consents.get(1).getIntExtra("ACTION", -1));

        for (Intent consent : consents) {
            ConsentimientosActivity page = Robolectric.buildActivity(ConsentimientosActivity.class, consent).setup().get();
            ((CheckBox) page.findViewById(R.id.checkBoxDatospersonales)).setChecked(true);
            page.findViewById(R.id.btnContinuar).performClick();
            assertTrue(page.isFinishing());
        }
        // Both acceptances reach the backend, which then holds two consent entries.
        StubBackend.waitFor(() -> state().getAsJsonObject("consentimientos").size() == 2);

        MainActivity again = startMain();
        // Idles the main looper for two seconds so that any delayed start would already have
        // happened before checking that no consent page was started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(Screens.started(again, 0, i -> i.hasExtra("ACTION")).isEmpty());
    }

    @Test
    public void consentWithTheBoxUntickedIsRefused() {
        // ACTION 0 opens the consent page directly, without going through the main screen.
        Intent consent = new Intent(app, ConsentimientosActivity.class).putExtra("ACTION", 0);
        ConsentimientosActivity page = Robolectric.buildActivity(ConsentimientosActivity.class, consent).setup().get();
        page.findViewById(R.id.btnContinuar).performClick();
        assertFalse(page.isFinishing());
        assertEquals(app.getString(R.string.rechazo_datos_personales), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeringAPatientStoresItAndAsksForItsConsent() {
        // The CIA is typed in lower case with a trailing space and stored upper case and trimmed;
        // name and sex are not on the form, so they come back from the backend's answer.
        NuevoUsuarioActivity activity = fillNewPatient("ar000000001b ", "15/03/1980", "12345678z");
        StubBackend.waitFor(() -> Usuario.findAll(app).size() == 1);
        Usuario usuario = Usuario.findAll(app).get(0);
        assertEquals("AR000000001B", usuario.getCia());
        assertEquals("GARCÍA LÓPEZ, MARÍA", usuario.getNombre());
        assertEquals("F", usuario.getSexo());
        // After registering, the form starts the consent page with ACTION 1 for the new patient's
        // CIA.
        Intent consent = Screens.started(activity, ConsentimientosActivity.class);
        assertEquals(1, consent.getIntExtra("ACTION", -1));
        assertEquals("AR000000001B", consent.getStringExtra("CIA"));

        // A new main screen lists the stored patient; the card is built straight from the adapter,
        // which needs no layout pass.
        ListView list = startMain().findViewById(R.id.listView);
        View card = list.getAdapter().getView(0, null, list);
        assertEquals("GARCÍA LÓPEZ, MARÍA", ((TextView) card.findViewById(R.id.cardTextView1)).getText());
        assertEquals("AR000000001B", ((TextView) card.findViewById(R.id.cardTextView2)).getText());
        assertEquals("15/03/1980", ((TextView) card.findViewById(R.id.cardTextView3)).getText());
    }

    @Test
    public void documentIsRequiredOnlyOver14() {
        // The first birth date puts the patient over the age limit, so an empty document is
        // refused at once on the document field; the second, recent one is under it and is
        // registered with no document.
        NuevoUsuarioActivity adult = Robolectric.buildActivity(NuevoUsuarioActivity.class).setup().get();
        ((TextView) adult.findViewById(R.id.ciaUsuario)).setText("AR000000003D");
        ((TextView) adult.findViewById(R.id.fechaNacimientoUsuario)).setText("30/11/1950");
        ((FloatingActionButton) adult.findViewById(R.id.fab)).performClick();
        assertEquals(app.getString(R.string.mensaje_campo_obligatorio_mayor_14),
                ((TextInputLayout) adult.findViewById(R.id.layoutNumDocumentoUsuario)).getError());

        fillNewPatient("AR000000002C", "02/09/2018", "");
        StubBackend.waitFor(() -> Usuario.existsUser(app, "AR000000002C"));
    }

    @Test
    public void helpExplainsTheRegistrationForm() {
        NuevoUsuarioActivity activity = Robolectric.buildActivity(NuevoUsuarioActivity.class).setup().get();
        // The help menu item shows a dialog with the registration advice; the dialog is polled for
        // rather than asserted at once.
        shadowOf(activity).clickMenuItem(R.id.action_help);
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(R.string.mensaje_consejo_nuevo_usuario)));
    }

    @Test
    public void emptyFieldsRepeatedCiaAndUnknownPatientAreRefused() {
        // With every field empty, the CIA field is the one marked as required.
        NuevoUsuarioActivity empty = fillNewPatient("", "", "");
        assertEquals(app.getString(R.string.mensaje_campo_obligatorio),
                ((TextInputLayout) empty.findViewById(R.id.layoutCiaUsuario)).getError());

        // A document other than the one the backend holds for this CIA is refused with the
        // unknown-patient toast, and nothing is stored.
        fillNewPatient("AR000000001B", "15/03/1980", "99999999R");
        StubBackend.waitFor(() -> app.getString(R.string.mensaje_usuario_no_existe).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Usuario.findAll(app).isEmpty());

        // Once the CIA is registered, submitting it again is refused on the device with the
        // existing-patient toast, asserted without waiting, and no second row is added.
        register("AR000000001B");
        fillNewPatient("AR000000001B", "15/03/1980", "12345678Z");
        assertEquals(app.getString(R.string.mensaje_existe_usuario), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Usuario.findAll(app).size());
    }

    @Test
    public void listShowsNoticeBadgesAndTappingAPatientOpensItsHub() {
        register("AR000000001B");
        register("AR000000002C");
        register("AR000000003D");
        MainActivity main = startMain();
        ListView list = Screens.patients(main, 3);
        // the child's only notice is "vac", which shows no badge, and the third patient has none
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.cardBadge).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.cardBadge).getVisibility());

        // A touch on the first row makes that patient the current user and starts the hub with its
        // CIA as the intent action.
        Screens.touch(list, 0, 0);
        Intent hub = Screens.started(main, MenuAccionesActivity.class);
        assertEquals("AR000000001B", hub.getAction());
        assertEquals("AR000000001B", AppHelper.getInstance(app).getCurrentUser().getCia());
    }

    @Test
    public void deletingPatientsTellsTheServerWhenNotificationsAreOn() {
        register("AR000000001B");
        long child = register("AR000000002C");
        // Notifications on, so deleting a patient has to update the backend's token record.
        AppHelper.getInstance(app).setActiveNotifications(true, false, false, false);
        ListView list = Screens.patients(startMain(), 2);
        // Screens.touch with 1000, where a plain tap passes 0, starts the list's choice mode on
        // the second row; its menu is reached through ListView's private mChoiceActionMode field
        // to pick delete.
        Screens.touch(list, 1, 1000);
        ((android.view.ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).getMenu()
                .performIdentifierAction(R.id.action_delete, 0);
        // Confirming the dialog deletes the chosen row, and the backend's record for the token
        // then lists only the remaining CIA.
        Screens.dialogWith(android.R.id.message).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        StubBackend.waitFor(() -> Usuario.findAll(app).size() == 1);
        assertNull(Usuario.findById(app, (int) child));
        JsonObject registro = state().getAsJsonObject("tokens").getAsJsonObject(token());
        assertEquals("[\"AR000000001B\"]", registro.get("cias").toString());
    }

    @Test
    public void drawerOpensPortalPoliciesAboutAndExits() {
        MainActivity main = startMain();
        NavigationView navigation = main.findViewById(R.id.navigation);

        // Each drawer item is picked through the menu, and Screens.started filters the captured
        // intents for the one expected.
        navigation.getMenu().performIdentifierAction(R.id.action_goto_si, 0);
        Intent browser = Screens.started(main, 1, i -> Intent.ACTION_VIEW.equals(i.getAction())).get(0);
        assertEquals("https://www.elbelix.es", browser.getDataString());

        navigation.getMenu().performIdentifierAction(R.id.action_privacyPolicy, 0);
        // The privacy policy opens the consent page with ACTION 2, which hides the consent box and
        // leaves the page read-only.
        Intent readOnly = Screens.started(main, 1, i -> i.getIntExtra("ACTION", -1) == 2).get(0);
        ConsentimientosActivity policy = Robolectric.buildActivity(ConsentimientosActivity.class, readOnly).setup().get();
        assertEquals(View.GONE, policy.findViewById(R.id.checkBoxDatospersonales).getVisibility());

        navigation.getMenu().performIdentifierAction(R.id.action_about, 0);
        Screens.started(main, AcercaDeActivity.class);
        AcercaDeActivity about = Robolectric.buildActivity(AcercaDeActivity.class).setup().get();
        assertEquals("Versión 1.17.40", ((TextView) about.findViewById(R.id.version)).getText().toString());
        ((Button) about.findViewById(R.id.boton_aceptar)).performClick();
        assertTrue(about.isFinishing());

        navigation.getMenu().performIdentifierAction(R.id.action_exit, 0);
        StubBackend.waitFor(main::isFinishing);
    }

    @Test
    public void notificationSettingsAreRegisteredAndKeptIncludingPcr() {
        // Registers a package with the Play services name with the package manager, which is what
        // makes the notifications item visible in the drawer.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        register("AR000000001B");
        MainActivity main = startMain();
        NavigationView navigation = main.findViewById(R.id.navigation);
        assertTrue(navigation.getMenu().findItem(R.id.action_notifications).isVisible());

        navigation.getMenu().performIdentifierAction(R.id.action_notifications, 0);
        // Screens.dialogWith finds the dialog holding the given view; ticking two types and
        // confirming saves them.
        android.app.AlertDialog dialog = Screens.dialogWith(R.id.notificaciones_med);
        ((CheckBox) dialog.findViewById(R.id.notificaciones_med)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.notificaciones_pcr)).setChecked(true);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

        // The PCR flag is polled for, since the save can complete later; the backend then holds
        // the token with both types and the registered CIA.
        StubBackend.waitFor(() -> AppHelper.getInstance(app).isPcrNotificationsActive());
        assertTrue(AppHelper.getInstance(app).isMedNotificationsActive());
        assertFalse(AppHelper.getInstance(app).isCaeNotificationsActive());
        JsonObject registro = state().getAsJsonObject("tokens").getAsJsonObject(token());
        assertEquals("[\"med\",\"pcr\"]", registro.get("tipos").toString());
        assertEquals("[\"AR000000001B\"]", registro.get("cias").toString());
    }

    @Test
    public void newPushTokenReachesTheServerAndFailedOnesAreResentAtStart() {
        register("AR000000001B");
        AppHelper.getInstance(app).setActiveNotifications(false, true, false, false);
        // Refreshing the token starts the instance-ID service; it is built from that captured
        // intent and its start command run by hand, which sends the new token to the backend.
        String nuevo = FirebaseInstanceId.getInstance().refreshToken(app);
        Robolectric.buildService(NotificacionesInstanceIDService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        StubBackend.waitFor(() -> state().getAsJsonObject("tokens").has(nuevo));

        // Marks the token as unsent and removes it from the backend, then runs the application's
        // start again, which sends the token and clears the mark.
        AppHelper.getInstance(app).setTokenNeedsRefreshing(true);
        state().getAsJsonObject("tokens").remove(nuevo);
        app.onCreate();
        StubBackend.waitFor(() -> !AppHelper.getInstance(app).isTokenNeedsRefreshing());
        assertTrue(state().getAsJsonObject("tokens").has(nuevo));
    }

    @Test
    public void pushMessageIsShownAsANotification() {
        NotificacionesMessagingService service = Robolectric.setupService(NotificacionesMessagingService.class);
        // A message with only a title and body, carrying no click action.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Nueva cita", "Tiene una cita mañana", null)));
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.default_notification_channel_id), shown.get(0).getChannelId());
        assertEquals("Nueva cita", shadowOf(shown.get(0)).getContentTitle());
        // with no click action in the message, a tap opens the app's start
        PendingIntent tap = shown.get(0).contentIntent;
        // The tap intent is immutable, so whoever fires it cannot fill in its saved intent.
        assertTrue(shadowOf(tap).isImmutable());
        assertEquals(MainActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void patientRowsAreReachedByTheAddressTheProviderGivesAndOnlyByTheirId() {
        long maria = register("AR000000001B");
        long antonio = register("AR000000003D");
        ContentValues pablo = new ContentValues();
        pablo.put("cia", "AR000000002C");
        // Inserting through the provider returns the new row's address, and querying that address
        // finds exactly that row.
        Uri added = app.getContentResolver().insert(UsuariosRegistradosContentProvider.CONTENT_URI, pablo);
        try (Cursor row = app.getContentResolver().query(added, null, null, null, null)) {
            assertEquals(1, row.getCount());
        }

        // Row address of the first patient, used below with a selection that matches both
        // patients' CIAs.
        Uri mariaRow = ContentUris.withAppendedId(UsuariosRegistradosContentProvider.CONTENT_URI, maria);
        String either = "cia = ? OR cia = ?";
        String[] both = {"AR000000001B", "AR000000003D"};
        ContentValues nombre = new ContentValues();
        nombre.put("nombre", "OTRO");
        // Update and delete through the row address touch one row each although the selection
        // matches two, since the id in the address limits them; the other patient's name is left
        // unchanged.
        assertEquals(1, app.getContentResolver().update(mariaRow, nombre, either, both));
        assertEquals(1, app.getContentResolver().delete(mariaRow, either, both));
        assertEquals("SÁNCHEZ PÉREZ, ANTONIO", Usuario.findById(app, (int) antonio).getNombre());
    }
}
