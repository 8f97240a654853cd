/*
 * Robolectric tests that drive the specialist-care appointment tab, the waiting list and the
 * prescription screens against a stub backend, checking both the views and the backend's patient
 * record. Before every test, setUp selects the patient CIA, and most tests then open
 * ListaCitasActivity on its second page, type the PIN and look up cards by their text. Backend
 * data is read and changed in place through server.backend().patient(CIA), so a test can seed a
 * field before the activity loads. Results that arrive asynchronously are awaited with
 * StubBackend.waitFor instead of being asserted right away.
 */
package es.elbelix.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import es.elbelix.android.AppTest;
import es.elbelix.android.R;
import es.elbelix.android.Screens;
import es.elbelix.android.StubBackend;
import es.elbelix.android.adapter.ViewPagerAdapter;
import es.elbelix.android.model.Usuario;

public class SpecialistCareTest extends AppTest {

    /**
     * Patient identifier used both to select the user and to reach that patient's JSON in the stub
     * backend.
     */
    private static final String CIA = "AR000000001B";

    /**
     * Filled in setUp; its id is later used to reload the stored record and check what was
     * persisted.
     */
    private Usuario usuario;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with this patient selected in app.
        usuario = Screens.select(app, server, CIA);
    }

    /**
     * Linear search of the patient's "citasEsp" array by "numPeticion". It returns the live
     * JsonObject, so addProperty on it changes what the stub backend serves. If no entry matches,
     * the test fails with an AssertionError carrying the id.
     */
    private JsonObject citaEsp(String id) {
        for (var e : server.backend().patient(CIA).getAsJsonArray("citasEsp")) {
            if (e.getAsJsonObject().get("numPeticion").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /**
     * An appointment with no "estado" field yields "", which lets tests assert that a request was
     * left untouched. For example, N2 before any action gives "".
     */
    private String estado(String id) {
        return citaEsp(id).has("estado") ? citaEsp(id).get("estado").getAsString() : "";
    }

    /** Types the PIN into the PIN dialog and accepts it. */
    private static void enterPin(String pin, boolean remember) {
        // The PIN dialog is recognised by its layout_pin view. The remember flag sets the
        // remember_pin checkbox, which decides whether the PIN is stored (see the first test).
        AlertDialog dialog = Screens.dialogWith(R.id.layout_pin);
        ((TextInputLayout) dialog.findViewById(R.id.layout_pin)).getEditText().setText(pin);
        ((CheckBox) dialog.findViewById(R.id.remember_pin)).setChecked(remember);
        Screens.accept(dialog);
    }

    /**
     * Adapter item 1 is the specialist tab, the same page that openAeTab selects.
     */
    private static Fragment aeTab(ListaCitasActivity activity) {
        return ((ViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getItem(1);
    }

    private static RecyclerView aeList(ListaCitasActivity activity, int count) {
        // Relies on the fragment's view already existing, so it can only be called once the tab
        // has been built and shown.
        return Screens.list(aeTab(activity).getView().findViewById(R.id.recycler_view), count);
    }

    private ListaCitasActivity openAeTab() {
        // setup() takes the activity through create, start and resume before the page switch, so
        // the ViewPager and its adapter already exist.
        ListaCitasActivity activity = Robolectric.buildActivity(ListaCitasActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        return activity;
    }

    /** Long-presses the card and picks the action, accepting its confirmation. */
    private static void act(ListaCitasActivity activity, View card, int action) {
        // The long press comes first so that the contextual action applies to this card. The
        // confirmation is then found through the platform message view and accepted.
        card.performLongClick();
        Screens.contextualAction(aeTab(activity), action);
        Screens.accept(Screens.dialogWith(android.R.id.message));
    }

    @Test
    public void specialistTabListsAppointmentsMailboxAndPastOnesWithThePin() {
        // Marks N2 as a video consultation before the activity loads, so its OFTALMOLOGÍA card
        // shows the disabled video-call button.
        citaEsp("N2").addProperty("prestacion", "VIDEOCONSULTA");
        ListaCitasActivity activity = openAeTab();
        // remember is true here, so the PIN must end up stored; this is checked at the end of the
        // test.
        enterPin("1234", true);
        // The tab is expected to show 4 cards: the appointments, the mailbox entry and the past
        // appointment.
        RecyclerView list = aeList(activity, 4);
        assertEquals("HOSPITAL MIGUEL SERVET",
                ((TextView) Screens.card(list, R.id.cardTextView2, "TRAUMATOLOGÍA").findViewById(R.id.cardTextView3)).getText().toString());
        // the video consultation's holder, recycled for an in-person appointment, shows no call button
        View video = Screens.card(list, R.id.cardTextView2, "OFTALMOLOGÍA");
        // Confirms that the video card's holder starts with the button visible, so the later GONE
        // can only come from rebinding.
        assertEquals(View.VISIBLE, video.findViewById(R.id.buttonVCDisabled).getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(video),
                list.getChildAdapterPosition(Screens.card(list, R.id.cardTextView2, "TRAUMATOLOGÍA")));
        // After the video card's holder is rebound to TRAUMATOLOGÍA's position, the button must be
        // GONE. This shows the adapter resets the visibility for in-person rows instead of keeping
        // the recycled state.
        assertEquals(View.GONE, video.findViewById(R.id.buttonVCDisabled).getVisibility());
        // Reloads from storage rather than reusing the in-memory usuario, so the assertions see
        // what was actually saved.
        Usuario stored = Usuario.findById(app, usuario.getId());
        assertEquals("1234", stored.getPin());
        assertTrue(stored.isRecordarPin());
    }

    @Test
    public void sharedAndPastAppointmentsShowTheirCentrePhoneAndAddress() {
        ListaCitasActivity activity = openAeTab();
        enterPin("1234", false);
        RecyclerView list = aeList(activity, 4);
        Screens.card(list, R.id.cardTextView2, "TRAUMATOLOGÍA").performLongClick();
        Screens.contextualAction(aeTab(activity), R.id.action_share);
        // Exactly one chooser intent must have been started. The shared text sits in its inner
        // EXTRA_INTENT and must end with the centre's address and phone, each on its own line.
        Intent share = Screens.started(activity, 1, i -> Intent.ACTION_CHOOSER.equals(i.getAction())).get(0);
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("\nPASEO ISABEL LA CATÓLICA 1\n976 76 55 00"));

        // CARDIOLOGÍA is the past appointment. The intent it starts is replayed into a fresh
        // DetalleCitaActivity, which must show that centre's phone and address.
        Screens.card(list, R.id.cardTextView2, "CARDIOLOGÍA").performClick();
        DetalleCitaActivity pasada = Robolectric.buildActivity(DetalleCitaActivity.class,
                Screens.started(activity, DetalleCitaActivity.class)).setup().get();
        assertEquals("976 55 64 00", ((TextView) pasada.findViewById(R.id.telefonoCita)).getText().toString());
        assertEquals("Av. San Juan Bosco 15", ((TextView) pasada.findViewById(R.id.municipioProvincia)).getText().toString());
    }

    @Test
    public void changingTheDateAndCancellingLeaveTheRequestsPending() {
        ListaCitasActivity activity = openAeTab();
        enterPin("1234", false);
        RecyclerView list = aeList(activity, 4);

        // The edit action on TRAUMATOLOGÍA (N1) is confirmed first, and the date picker then
        // opens.
        act(activity, Screens.card(list, R.id.cardTextView2, "TRAUMATOLOGÍA"), R.id.action_edit);
        AlertDialog picker = Screens.dialogWith(R.id.dialog_date_picker);
        DatePicker date = picker.findViewById(R.id.dialog_date_picker);
        // Moving a year ahead to 15 January keeps the chosen date in the future whatever today is;
        // month 0 is January.
        date.updateDate(date.getYear() + 1, 0, 15);
        Screens.accept(picker);
        // The change is sent asynchronously, and the stub records it by setting N1's estado to
        // "M".
        StubBackend.waitFor(() -> "M".equals(estado("N1")));
        // date.getYear() already returns the updated year, so the observations must end in
        // "15/01/" followed by the chosen year.
        assertTrue(citaEsp("N1").get("observaciones").getAsString().endsWith("15/01/" + (date.getYear())));
        StubBackend.waitFor(() -> app.getString(R.string.mensaje_ok_modificacion_cita_ae).equals(ShadowToast.getTextOfLatestToast()));
        // The card's fourth text must switch to the label for state M without the list being
        // reloaded.
        assertEquals(app.getString(R.string.etiqueta_estado_cita_m),
                ((TextView) Screens.card(list, R.id.cardTextView2, "TRAUMATOLOGÍA").findViewById(R.id.cardTextView4)).getText().toString());

        // The mailbox entry has no specialty text, so it is found by its cardTextView1 label
        // instead.
        Screens.card(list, R.id.cardTextView1, app.getString(R.string.etiqueta_cita_buzón)).performClick();
        DetalleCitaActivity buzon = Robolectric.buildActivity(DetalleCitaActivity.class,
                Screens.started(activity, DetalleCitaActivity.class)).setup().get();
        // The detail screen of a mailbox entry offers cancel in its menu but not share.
        assertNull(shadowOf(buzon).getOptionsMenu().findItem(R.id.action_share));
        assertNotNull(shadowOf(buzon).getOptionsMenu().findItem(R.id.action_cancel));
        // Cancelling the mailbox entry (N3) is expected to set its estado to "C".
        act(activity, Screens.card(list, R.id.cardTextView1, app.getString(R.string.etiqueta_cita_buzón)), R.id.action_delete);
        StubBackend.waitFor(() -> "C".equals(estado("N3")));

        // Cancelling OFTALMOLOGÍA (N2) is refused with the next-appointment error toast, and the
        // backend leaves N2's estado empty.
        act(activity, Screens.card(list, R.id.cardTextView2, "OFTALMOLOGÍA"), R.id.action_delete);
        StubBackend.waitFor(() -> app.getString(R.string.mensaje_error_proxima_cita_ae).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", estado("N2"));
    }

    @Test
    public void pendingAndPastAppointmentsOfferNoAction() {
        // N1 is seeded with estado "A" so that the edit action is refused with the
        // pending-cancellation toast and no dialog appears.
        citaEsp("N1").addProperty("estado", "A");
        ListaCitasActivity activity = openAeTab();
        enterPin("1234", false);
        RecyclerView list = aeList(activity, 4);
        Screens.card(list, R.id.cardTextView2, "TRAUMATOLOGÍA").performLongClick();
        Screens.contextualAction(aeTab(activity), R.id.action_edit);
        assertEquals(app.getString(R.string.mensaje_cita_ae_pdte_anulacion), ShadowToast.getTextOfLatestToast());
        Screens.card(list, R.id.cardTextView2, "CARDIOLOGÍA").performLongClick();
        Screens.contextualAction(aeTab(activity), R.id.action_delete);
        // Deleting the past CARDIOLOGÍA appointment is refused with a toast that starts "La cita
        // ya pasó".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("La cita ya pasó"));
        // N1 keeps the seeded "A", so the refused edit changed nothing in the backend.
        assertEquals("A", estado("N1"));
    }

    @Test
    public void wrongPinIsClearedAndAskedAgain() {
        ListaCitasActivity activity = openAeTab();
        // The stub rejects 9999. remember is true, yet the stored PIN must still end up null.
        enterPin("9999", true);
        StubBackend.waitFor(() -> app.getString(R.string.mensaje_error_pin).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Usuario.findById(app, usuario.getId()).getPin());
        // After the rejection, the PIN prompt text appears again on the activity.
        assertTrue(Screens.shows(activity, app.getString(R.string.mensaje_introduzca_pin)));
    }

    @Test
    public void waitingListWithARememberedPinSkipsTheDialogAndTheDetailCancels() {
        // A PIN stored with remember set beforehand lets the waiting list load without enterPin
        // ever being called.
        Usuario.setCurrentCredentials(app, usuario, "1234", true);
        ListaEsperaActivity activity = Robolectric.buildActivity(ListaEsperaActivity.class).setup().get();
        RecyclerView list = Screens.list(activity.findViewById(R.id.recycler_view), 1);
        assertEquals(app.getString(R.string.titulo_lista_espera), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("CIRUGÍA GENERAL", ((TextView) list.getChildAt(0).findViewById(R.id.cardTextView1)).getText().toString());

        list.getChildAt(0).performClick();
        // The controller is kept so that leaveWhilePending can drive the detail activity's
        // lifecycle.
        ActivityController<DetalleLeqActivity> controller = Robolectric.buildActivity(DetalleLeqActivity.class,
                Screens.started(activity, DetalleLeqActivity.class)).setup();
        DetalleLeqActivity detalle = controller.get();
        assertEquals("HERNIA INGUINAL", ((TextView) detalle.findViewById(R.id.actividad)).getText().toString());
        // The priority line is the etiqueta_prioridad format filled with "2".
        assertEquals(app.getString(R.string.etiqueta_prioridad, "2"), ((TextView) detalle.findViewById(R.id.prioridad)).getText().toString());
        assertEquals(View.VISIBLE, detalle.findViewById(R.id.fab).getVisibility());

        // an entry that may be cancelled offers it; the user leaves before the answer comes
        detalle.findViewById(R.id.fab).performClick();
        // This is the live backend entry for the only waiting-list item. Its "anulable" turning
        // false is the completion condition passed to leaveWhilePending.
        JsonObject leq = server.backend().patient(CIA).getAsJsonArray("leq").get(0).getAsJsonObject();
        // Confirming sends the cancellation, and the helper leaves the screen while that request
        // is still pending.
        Screens.leaveWhilePending(server, controller, () -> Screens.confirm(detalle), () -> !leq.get("anulable").getAsBoolean());
    }

    @Test
    public void turningTheWaitingListOrThePrescriptionsWhileTheyLoadLeavesNoWaitDialog() {
        Usuario.setCurrentCredentials(app, usuario, "1234", true);
        ActivityController<ListaEsperaActivity> espera = Robolectric.buildActivity(ListaEsperaActivity.class);
        // Setup and recreate both run while this test holds the server's monitor, so any server
        // code that synchronises on it waits until the screen has been rebuilt.
        synchronized (server) {
            espera.setup().recreate();
        }
        Screens.list(espera.get().findViewById(R.id.recycler_view), 1);
        ActivityController<ListaPrescripcionesActivity> prescripciones = Robolectric.buildActivity(ListaPrescripcionesActivity.class);
        synchronized (server) {
            prescripciones.setup().recreate();
        }
        Screens.list(prescripciones.get().findViewById(R.id.recycler_view), 2);
        // Once the backend settles, no dialog that was shown may still be showing after the
        // recreate.
        StubBackend.settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void prescriptionsShowTheExpiryWarningAndTheirDosage() {
        ListaPrescripcionesActivity activity = Robolectric.buildActivity(ListaPrescripcionesActivity.class).setup().get();
        enterPin("1234", false);
        RecyclerView list = Screens.list(activity.findViewById(R.id.recycler_view), 2);
        View omeprazol = Screens.card(list, R.id.cardTextView1, "OMEPRAZOL");
        assertEquals(View.VISIBLE, omeprazol.findViewById(R.id.cardTextView4).getVisibility());
        // The warning must start "Caduca " and the next word must not be "el".
        assertTrue(((TextView) omeprazol.findViewById(R.id.cardTextView4)).getText().toString().matches("Caduca (?!el ).+"));
        // IBUPROFENO has no expiry warning, so its fourth text is GONE.
        assertEquals(View.GONE, Screens.card(list, R.id.cardTextView1, "IBUPROFENO").findViewById(R.id.cardTextView4).getVisibility());

        Screens.card(list, R.id.cardTextView1, "IBUPROFENO").performClick();
        DetallePrescripcionActivity detalle = Robolectric.buildActivity(DetallePrescripcionActivity.class,
                Screens.started(activity, DetallePrescripcionActivity.class)).setup().get();
        ViewGroup posologias = detalle.findViewById(R.id.posologias);
        // IBUPROFENO's detail shows exactly one dosage row, and it mentions "1 COMIDA".
        assertEquals(1, posologias.getChildCount());
        assertTrue(((TextView) posologias.getChildAt(0).findViewById(R.id.texto)).getText().toString().contains("1 COMIDA"));
    }

    @Test
    public void treatmentSheetIsSavedInDownloadsAndOfferedToOpen() throws Exception {
        // The storage permission is granted and storage mounted before the activity starts,
        // because the fab writes into the public Downloads folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mountStorage();
        ListaPrescripcionesActivity activity = Robolectric.buildActivity(ListaPrescripcionesActivity.class).setup().get();
        enterPin("1234", false);
        Screens.list(activity.findViewById(R.id.recycler_view), 2);
        activity.findViewById(R.id.fab).performClick();

        // The sheet is expected in Downloads/ElbeLix/<CIA>.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ElbeLix/" + CIA);
        // listFiles() returns null until the folder exists, hence the null check before the count.
        StubBackend.waitFor(() -> folder.listFiles() != null && folder.listFiles().length == 1);
        File sheet = folder.listFiles()[0];
        assertTrue(sheet.getName().startsWith("MED_"));
        // The first four bytes must be the PDF header.
        assertArrayEquals("%PDF".getBytes(), Arrays.copyOf(Files.readAllBytes(sheet.toPath()), 4));

        // After saving, the activity offers an open action; the test waits for its text before
        // pressing it.
        StubBackend.waitFor(() -> Screens.shows(activity, app.getString(R.string.action_open)));
        Screens.button(activity, app.getString(R.string.action_open)).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The open intent must carry a content URI from the app's file provider, whose downloads
        // path mirrors the folder and file name on disk.
        assertEquals("content://es.elbelix.android.fileprovider/downloads/ElbeLix/" + CIA + "/" + sheet.getName(), open.getDataString());
    }
}
