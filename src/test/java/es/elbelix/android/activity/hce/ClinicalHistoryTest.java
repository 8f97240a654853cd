/*
 * Runs the clinical history screens under Robolectric against the in-process stub backend and
 * checks what the patient sees and downloads. Each test first calls identified(), which selects a
 * patient and registers one jwt both in the backend's record and in the app's storage, so later
 * requests carry a token the backend accepts. setUp grants the media permission and mounts storage
 * before any screen is built. Downloads are found by polling for one file with a given prefix in
 * the patient's folder under Downloads, and assertPdf checks only the file's leading bytes.
 */
package es.elbelix.android.activity.hce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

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
import es.elbelix.android.activity.MenuAccionesActivity;
import es.elbelix.android.model.Usuario;

public class ClinicalHistoryTest extends AppTest {

    /**
     * Patient code used by most tests; downloaded() also uses it to build the folder path, so a
     * test that downloads for another patient would look in the wrong folder.
     */
    private static final String CIA = "AR000000001B";
    /**
     * Token appended to the patient's "jwts" array in the backend, so the backend accepts it until
     * a test removes it.
     */
    private static final String JWT = "jwt-de-la-prueba";


    @Before
    public void setUp() {
        // Granted for every test; the test that needs the permission prompt denies it again before
        // building its screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        mountStorage();
    }

    /** The patient, identified with a jwt that the backend issued. */
    private Usuario identified(String cia) {
        // The backend must list the token (next line) and the app must store it for this user id
        // (the line after), or requests are refused; the returned Usuario also gets it so tests
        // can inspect that same object.
        Usuario usuario = Screens.select(app, server, cia);
        server.backend().patient(cia).getAsJsonArray("jwts").add(JWT);
        Usuario.saveJwt(app, usuario.getId(), JWT);
        usuario.setJwt(JWT);
        return usuario;
    }

    private static String first(RecyclerView list) {
        // getChildAt(0) needs a laid-out first row, which is why callers pass a list that
        // Screens.list has already waited on.
        return ((TextView) list.getChildAt(0).findViewById(R.id.cardTextView1)).getText().toString();
    }

    private static File downloaded(String prefix) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ElbeLix/" + CIA);
        // A one-element array, because the lambda below cannot assign a local variable.
        File[] found = new File[1];
        StubBackend.waitFor(() -> {
            // listFiles gives null while the folder does not exist yet, which counts as not found;
            // two files with the same prefix also count as not found, so waiting goes on.
            File[] files = folder.listFiles((dir, name) -> name.startsWith(prefix));
            found[0] = files != null && files.length == 1 ? files[0] : null;
            return found[0] != null;
        });
        return found[0];
    }

    private static void assertPdf(File file) throws Exception {
        // Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
        // file fails the comparison instead of throwing.
        assertArrayEquals("%PDF".getBytes(), Arrays.copyOf(Files.readAllBytes(file.toPath()), 4));
    }

    @Test
    public void menuShowsTheBreastScreeningReportsToWomenOnly() {
        identified(CIA);
        MenuHistoriaClinicaActivity menu = Robolectric.buildActivity(MenuHistoriaClinicaActivity.class).setup().get();
        // The first patient's menu has 10 entries; the second patient's, below, is awaited with 9.
        assertEquals(10, ((RecyclerView) menu.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        identified("AR000000003D");
        MenuHistoriaClinicaActivity men = Robolectric.buildActivity(MenuHistoriaClinicaActivity.class).setup().get();
        RecyclerView list = Screens.list(men.findViewById(R.id.recycler_view), 9);
        Screens.card(list, R.id.cardTextView, app.getString(R.string.titulo_historia_ap)).performClick();
        Screens.started(men, HistoriaPrimariaActivity.class);
    }

    @Test
    public void primaryCareHistoryShowsEachKindOfEvent() {
        identified(CIA);
        ActivityController<HistoriaPrimariaActivity> left = Robolectric.buildActivity(HistoriaPrimariaActivity.class);
        // The first activity is set up and left while its request is still pending; the second,
        // built right after, must still load its own data.
        Screens.leaveWhilePending(server, left, left::setup, () -> true);
        HistoriaPrimariaActivity activity = Robolectric.buildActivity(HistoriaPrimariaActivity.class).setup().get();
        RecyclerView list = Screens.list(activity.findViewById(R.id.recycler_view), 1);
        assertEquals("HIPERTENSIÓN ARTERIAL", first(list));
        BottomNavigationView nav = activity.findViewById(R.id.bottom_nav);
        nav.setSelectedItemId(R.id.bottom_nav_diag_cerrados);
        // Each tab swaps the list's contents, so Screens.list waits again for one row before the
        // first row's text is read.
        assertEquals("FARINGITIS AGUDA", first(Screens.list(list, 1)));
        nav.setSelectedItemId(R.id.bottom_nav_alergias);
        assertEquals("PENICILINA", first(Screens.list(list, 1)));
        nav.setSelectedItemId(R.id.bottom_nav_vacunas);
        assertEquals("TÉTANOS-DIFTERIA", first(Screens.list(list, 1)));
    }

    @Test
    public void historyTheBackendRefusesCanBeAskedForAgain() {
        identified(CIA);
        // With this birth date the stub backend refuses the history request, which the screen
        // reports with the refresh error message.
        server.backend().patient(CIA).addProperty("fnac", "01/01/1900");
        HistoriaPrimariaActivity activity = Robolectric.buildActivity(HistoriaPrimariaActivity.class).setup().get();
        StubBackend.waitFor(() -> Screens.shows(activity, app.getString(R.string.mensaje_error_historia_primaria_refresco)));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        assertFalse(swipe.isEnabled());
        StubBackend.waitFor(swipe::isEnabled);
    }

    @Test
    public void reportChosenBeforeTheScreenTurnsIsDownloadedOnceAllowed() throws Exception {
        identified(CIA);
        // With the permission denied, tapping a report shows the rationale dialog, and accepting
        // it leads to the permission request.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<ListaInformesLabActivity> lab = Robolectric.buildActivity(ListaInformesLabActivity.class).setup();
        Screens.list(lab.get().findViewById(R.id.recycler_view), 1).getChildAt(0).performClick();
        Screens.accept(Screens.dialog());
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The recreation and the permission result are both done while holding the server's
        // monitor; the result goes to the new instance, which must still know which report was
        // tapped before it was recreated.
        synchronized (server) {
            lab.recreate();
            lab.get().onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                    new int[] {PackageManager.PERMISSION_GRANTED});
        }
        assertPdf(downloaded("LAB_"));
    }

    @Test
    public void reportIsDownloadedAndATypeWithoutReportsSaysSo() throws Exception {
        identified(CIA);
        ListaInformesLabActivity lab = Robolectric.buildActivity(ListaInformesLabActivity.class).setup().get();
        RecyclerView list = Screens.list(lab.findViewById(R.id.recycler_view), 1);
        assertEquals("HEMOGRAMA Y BIOQUÍMICA", first(list));
        list.getChildAt(0).performClick();
        assertPdf(downloaded("LAB_"));
        StubBackend.waitFor(() -> Screens.shows(lab, app.getString(R.string.action_open)));
        Screens.button(lab, app.getString(R.string.action_open)).performClick();
        // The open button starts a chooser, so the intent that actually opens the file is the one
        // wrapped in EXTRA_INTENT.
        Intent open = shadowOf(lab).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", open.getType());

        ListaInformesCcrActivity ccr = Robolectric.buildActivity(ListaInformesCcrActivity.class).setup().get();
        StubBackend.waitFor(() -> Screens.shows(ccr, app.getString(R.string.mensaje_no_informes_ccr)));
        shadowOf(ccr).clickMenuItem(R.id.action_help);
        // The help dialog appears asynchronously, so the check waits until it exists and shows the
        // CCR title.
        StubBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.titulo_informes_ccr)));
    }

    @Test
    public void covidCertificatesAreDownloadedOrRefused() throws Exception {
        identified(CIA);
        CertificadoCovidActivity activity = Robolectric.buildActivity(CertificadoCovidActivity.class).setup().get();
        activity.findViewById(R.id.cert_vacunacion).performClick();
        assertPdf(downloaded("cert_"));

        // For this second patient the backend refuses the certificate, and the screen shows the
        // error toast instead of saving a file.
        identified("AR000000002C");
        CertificadoCovidActivity child = Robolectric.buildActivity(CertificadoCovidActivity.class).setup().get();
        child.findViewById(R.id.cert_vacunacion).performClick();
        StubBackend.waitFor(() -> app.getString(R.string.mensaje_cert_vacunacion_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void identificationTheBackendNoLongerAcceptsEndsItAndReturnsToTheHub() {
        Usuario usuario = identified(CIA);
        // Removing the token registered by identified() makes the backend reject the next request
        // made with it.
        server.backend().patient(CIA).getAsJsonArray("jwts").remove(0);
        Activity activity = Robolectric.buildActivity(ListaInformesRxActivity.class).setup().get();
        Intent hub = Screens.started(activity, MenuAccionesActivity.class);
        // The hub is started with ACTION_DELETE, and the rejected screen finishes itself.
        assertEquals(Intent.ACTION_DELETE, hub.getAction());
        assertTrue(activity.isFinishing());
        assertTrue(usuario.isAutenticadoFuerte());
    }
}
