/*
 * Robolectric tests of the appointments screen's primary care tab and the screens reached from it:
 * the list with its notices and specialty buttons, booking a slot, the appointment detail with
 * calendar, share and map, video consultation buttons before and during their window, and
 * cancellation from the list or the detail. Appointments come from the "citas" array in the stub
 * backend's patient record, which tests read to see bookings and cancellations and edit to add or
 * remove appointments behind the app. Screens started by another are built from the captured
 * intent, and backend answers are polled for.
 */
package es.elbelix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import es.elbelix.android.AppTest;
import es.elbelix.android.NoGeocoder;
import es.elbelix.android.R;
import es.elbelix.android.Screens;
import es.elbelix.android.StubBackend;
import es.elbelix.android.adapter.ViewPagerAdapter;
import es.elbelix.android.fragment.MapFragmentGoogle;

public class PrimaryCareTest extends AppTest {


    /**
     * Live array of the patient's appointments on the stub backend; adding or removing here
     * changes what the next request returns.
     */
    private JsonArray citas(String cia) {
        return server.backend().patient(cia).getAsJsonArray("citas");
    }

    /** The AP list once the appointments are on it. */
    private static RecyclerView apList(ListaCitasActivity activity, int count) {
        // Screens.list is given the count of cards expected on the tab, 0 for a patient without
        // appointments.
        return Screens.list(apTab(activity).getView().findViewById(R.id.recycler_view), count);
    }

    private static Fragment apTab(ListaCitasActivity activity) {
        // The AP tab is the first page of the view pager's adapter.
        return ((ViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getItem(0);
    }

    private static String texts(View card) {
        // Joins a card's first and third texts with " | ", so an endsWith check tests the third.
        return ((TextView) card.findViewById(R.id.cardTextView1)).getText() + " | " + ((TextView) card.findViewById(R.id.cardTextView3)).getText();
    }

    private static void requestWith(ListaCitasActivity activity, String especialidad) {
        FloatingActionMenu menu = activity.findViewById(R.id.fab_menu);
        // The specialty buttons can be added after the screen opens, so this waits until one with
        // the label exists before clicking; every button with that label is clicked.
        StubBackend.waitFor(() -> {
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (menu.getChildAt(i) instanceof FloatingActionButton
                        && especialidad.equals(((FloatingActionButton) menu.getChildAt(i)).getLabelText())) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton
                    && especialidad.equals(((FloatingActionButton) menu.getChildAt(i)).getLabelText())) {
                menu.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void listShowsUpcomingAndPastAppointmentsTheNoticesAndTheProfessionals() {
        Screens.select(app, server, "AR000000001B");
        ListaCitasActivity activity = Robolectric.buildActivity(ListaCitasActivity.class).setup().get();
        RecyclerView list = apList(activity, 2);
        assertTrue(texts(list.getChildAt(0)).endsWith("CITA PRESENCIAL - CENTRO DE SALUD ACTUR SUR"));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.cardTextView4).getVisibility());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.doubleCheck)).getDrawable());

        LinearLayout mensajes = activity.findViewById(R.id.linearLayoutMensajes);
        // Notices can appear in the message area after the list, so the area is polled until it
        // has its single entry.
        StubBackend.waitFor(() -> mensajes.getChildCount() == 1);
        assertTrue(((TextView) mensajes.getChildAt(0)).getText().toString().startsWith("Campaña de vacunación de la gripe"));
        FloatingActionMenu menu = activity.findViewById(R.id.fab_menu);
        int especialidades = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            especialidades += menu.getChildAt(i) instanceof FloatingActionButton
                    && ((FloatingActionButton) menu.getChildAt(i)).getLabelText() != null ? 1 : 0;
        }
        assertEquals(3, especialidades);
    }

    @Test
    public void bookingTakesTheSlotAndTheListShowsTheNewAppointment() {
        Screens.select(app, server, "AR000000001B");
        ActivityController<ListaCitasActivity> controller = Robolectric.buildActivity(ListaCitasActivity.class).setup();
        ListaCitasActivity activity = controller.get();
        apList(activity, 2);
        // Family medicine starts the booking screen with its agenda, AG-MF1.
        requestWith(activity, "Medicina de familia");
        Intent intent = Screens.started(activity, NuevaCitaActivity.class);
        assertEquals("AG-MF1", intent.getStringExtra("agenda"));

        NuevaCitaActivity booking = Robolectric.buildActivity(NuevaCitaActivity.class, intent).setup().get();
        assertEquals("Medicina de familia", ((Toolbar) booking.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(((TextView) booking.findViewById(R.id.infoCita)).getText().toString().endsWith("\nMás información sobre la cita previa"));
        // Choosing a time goes through three dialogs: the first is accepted, the second is a list
        // whose second entry is picked, and the third sums up the choice, ending with the reason,
        // and is accepted to book.
        booking.findViewById(R.id.botonSeleccionarHora).performClick();
        Screens.accept(Screens.dialog());
        Screens.dialog().getListView().performItemClick(null, 1, 1);
        assertTrue(((TextView) Screens.dialog().findViewById(android.R.id.message)).getText().toString().endsWith(" h.\nResultados de análisis"));
        Screens.accept(Screens.dialog());
        // The booking appears on the backend as a third appointment with the chosen agenda and
        // reason.
        StubBackend.waitFor(() -> citas("AR000000001B").size() == 3);
        JsonObject nueva = citas("AR000000001B").get(2).getAsJsonObject();
        assertEquals("AG-MF1", nueva.get("agenda").getAsString());
        assertEquals("Resultados de análisis", nueva.get("motivo").getAsString());
        StubBackend.waitFor(() -> app.getString(R.string.mensaje_ok_registro_cita).equals(ShadowToast.getTextOfLatestToast()));

        // An ACTION_SYNC intent makes the running list reload, and it then shows three cards.
        controller.newIntent(new Intent(Intent.ACTION_SYNC));
        apList(activity, 3);
    }

    @Test
    public void existingAppointmentNoRenewalAndDaysWithoutSlotsAreRefused() {
        Screens.select(app, server, "AR000000001B");
        ListaCitasActivity activity = Robolectric.buildActivity(ListaCitasActivity.class).setup().get();
        apList(activity, 2);
        // Nursing is refused because the patient already has an appointment, and the message shows
        // on the screen.
        requestWith(activity, "Enfermería");
        StubBackend.waitFor(() -> Screens.shows(activity, app.getString(R.string.mensaje_existe_cita)));

        // A booking screen given an empty list of slots says there are no free slots when a time
        // is asked for.
        Intent intent = new Intent(app, NuevaCitaActivity.class).putExtra("listaTramos", new java.util.ArrayList<android.os.Parcelable>());
        NuevaCitaActivity booking = Robolectric.buildActivity(NuevaCitaActivity.class, intent).setup().get();
        booking.findViewById(R.id.botonSeleccionarHora).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No hay huecos libres"));

        // The third patient has no appointments, and asking for a medication renewal is refused
        // with the no-renewal message.
        Screens.select(app, server, "AR000000003D");
        ListaCitasActivity antonio = Robolectric.buildActivity(ListaCitasActivity.class).setup().get();
        apList(antonio, 0);
        requestWith(antonio, "Renovación medicación");
        StubBackend.waitFor(() -> Screens.shows(antonio, app.getString(R.string.mensaje_no_renovacion)));
    }

    /** María's AP list with a video consultation that many minutes from now besides her two appointments. */
    private ListaCitasActivity listWithVideoConsultationIn(int minutes) {
        Screens.select(app, server, "AR000000001B");
        JsonObject video = new JsonObject();
        video.addProperty("idCita", "C9");
        // Epoch milliseconds; the L on 1000 makes the product a long, so 10 minutes adds 600000.
        video.addProperty("fecha", System.currentTimeMillis() + minutes * 60 * 1000L);
        video.addProperty("agenda", "AG-MF1");
        video.addProperty("idActo", "videm");
        video.addProperty("vCLink", "https://videoconsulta.example/sala/C9");
        // Added before the screen is built, so the first load already has three appointments.
        citas("AR000000001B").add(video);
        return Robolectric.buildActivity(ListaCitasActivity.class).setup().get();
    }

    @Test
    public void detailOffersCalendarShareMapAndVideoConsultation() {
        ListaCitasActivity activity = listWithVideoConsultationIn(10);
        RecyclerView list = apList(activity, 3);

        // Card order is not relied on: the video card is whichever of the first two shows the
        // active call button, 10 minutes ahead.
        View videoCard = list.getChildAt(0).findViewById(R.id.buttonVC).getVisibility() == View.VISIBLE ? list.getChildAt(0) : list.getChildAt(1);
        videoCard.findViewById(R.id.buttonVC).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("https://videoconsulta.example/sala/C9", call.getDataString());

        // Reset so the poll below sees the geocoder call made for this detail and not an earlier
        // one; false means it ran off the main thread.
        NoGeocoder.lastOnMainThread = null;
        View other = videoCard == list.getChildAt(0) ? list.getChildAt(1) : list.getChildAt(0);
        other.performClick();
        Intent detail = Screens.started(activity, DetalleCitaActivity.class);
        DetalleCitaActivity detalle = Robolectric.buildActivity(DetalleCitaActivity.class, detail).setup().get();
        assertTrue(((TextView) detalle.findViewById(R.id.centroCita)).getText().toString().contains("ACTUR SUR"));
        // The map fragment is added inside the detail's first fragment once ready, so it is polled
        // for.
        StubBackend.waitFor(() -> detalle.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.fragment_mapa_container) instanceof MapFragmentGoogle);
        StubBackend.waitFor(() -> NoGeocoder.lastOnMainThread != null);
        assertFalse(NoGeocoder.lastOnMainThread);

        shadowOf(detalle).clickMenuItem(R.id.action_calendar);
        assertEquals(Intent.ACTION_EDIT, shadowOf(detalle).getNextStartedActivity().getAction());
        shadowOf(detalle).clickMenuItem(R.id.action_share);
        // Share starts a chooser, so the shared intent is the one wrapped in EXTRA_INTENT; its
        // text names the patient.
        Intent share = shadowOf(detalle).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("GARCÍA LÓPEZ, MARÍA"));

        // the video card's holder, recycled for an in-person appointment, shows no call button
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(videoCard), list.getChildAdapterPosition(other));
        assertEquals(View.GONE, videoCard.findViewById(R.id.buttonVC).getVisibility());
    }

    @Test
    public void videoConsultationNotOpenYetExplainsItselfFromTheListAndTheDetail() {
        // Two hours ahead the call is not open yet, so the card shows the disabled button instead.
        ListaCitasActivity activity = listWithVideoConsultationIn(120);
        RecyclerView list = apList(activity, 3);

        View videoCard = list.getChildAt(0).findViewById(R.id.buttonVCDisabled).getVisibility() == View.VISIBLE ? list.getChildAt(0) : list.getChildAt(1);
        videoCard.findViewById(R.id.buttonVCDisabled).performClick();
        // The disabled button explains in a dialog that the call opens half an hour before, and
        // starts nothing.
        assertTrue(Screens.shows(Screens.dialog().getWindow().getDecorView(), "media hora antes"));
        Screens.accept(Screens.dialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        videoCard.performClick();
        DetalleCitaActivity detalle = Robolectric.buildActivity(DetalleCitaActivity.class,
                Screens.started(activity, DetalleCitaActivity.class)).setup().get();
        // The detail's own disabled button gives the same explanation and also starts nothing.
        detalle.findViewById(R.id.buttonVCDetalleDisabled).performClick();
        assertTrue(Screens.shows(Screens.dialog().getWindow().getDecorView(), "media hora antes"));
        assertNull(shadowOf(detalle).getNextStartedActivity());
    }

    /** Picks an action of the AP list's contextual mode. */
    private static void listAction(ListaCitasActivity activity, int id) {
        Screens.contextualAction(apTab(activity), id);
    }

    @Test
    public void cancellingFromTheListOrTheDetailFreesTheSlot() {
        Screens.select(app, server, "AR000000001B");
        // A third appointment carrying a slot id; its date uses a string form rather than
        // milliseconds.
        JsonObject otra = new JsonObject();
        otra.addProperty("idCita", "C5");
        otra.addProperty("fecha", "@3 12:00");
        otra.addProperty("agenda", "AG-MF1");
        otra.addProperty("idActo", "dem");
        otra.addProperty("idTramo", 1000312);
        citas("AR000000001B").add(otra);
        ListaCitasActivity activity = Robolectric.buildActivity(ListaCitasActivity.class).setup().get();
        RecyclerView list = apList(activity, 3);

        // Long-pressing the first card starts the contextual mode, whose delete action asks for
        // confirmation; the backend then has two appointments and the list shows two.
        list.getChildAt(0).performLongClick();
        listAction(activity, R.id.action_delete);
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubBackend.waitFor(() -> citas("AR000000001B").size() == 2);
        apList(activity, 2);

        // The first remaining card opens the detail, whose button cancels after Screens.confirm,
        // leaving only C0.
        list.getChildAt(0).performClick();
        DetalleCitaActivity detalle = Robolectric.buildActivity(DetalleCitaActivity.class,
                Screens.started(activity, DetalleCitaActivity.class)).setup().get();
        detalle.findViewById(R.id.fab).performClick();
        Screens.confirm(detalle);
        StubBackend.waitFor(() -> app.getString(R.string.mensaje_ok_anulacion_cita).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, citas("AR000000001B").size());
        assertEquals("C0", citas("AR000000001B").get(0).getAsJsonObject().get("idCita").getAsString());
    }

    @Test
    public void leavingTheDetailBeforeTheCancellationAnswersStillCancels() {
        Screens.select(app, server, "AR000000001B");
        ListaCitasActivity activity = Robolectric.buildActivity(ListaCitasActivity.class).setup().get();
        apList(activity, 2).getChildAt(0).performClick();
        ActivityController<DetalleCitaActivity> detalle = Robolectric.buildActivity(DetalleCitaActivity.class,
                Screens.started(activity, DetalleCitaActivity.class)).setup();
        detalle.get().findViewById(R.id.fab).performClick();
        // Confirms and leaves the detail before the backend answers, and expects the backend still
        // to end with one appointment.
        Screens.leaveWhilePending(server, detalle, () -> Screens.confirm(detalle.get()), () -> citas("AR000000001B").size() == 1);
    }

    @Test
    public void cancellationRefusedByTheServerIsReported() {
        Screens.select(app, server, "AR000000001B");
        ListaCitasActivity activity = Robolectric.buildActivity(ListaCitasActivity.class).setup().get();
        RecyclerView list = apList(activity, 2);
        // Removed from the backend after the list has shown it, so cancelling that card is
        // refused; the error is shown and the list keeps both cards.
        citas("AR000000001B").remove(0);
        list.getChildAt(0).performLongClick();
        listAction(activity, R.id.action_delete);
        Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubBackend.waitFor(() -> Screens.shows(activity, app.getString(R.string.mensaje_error_anulacion_cita)));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
