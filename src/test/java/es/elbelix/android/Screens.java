package es.elbelix.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import es.elbelix.android.activity.MainActivity;
import es.elbelix.android.model.Usuario;
import stubs.backend.BackendServer;

/** What the tests do on the app's screens, as a person would. */
public final class Screens {

    /** Registers a seeded patient on the device, as the patient list does, and selects it. */
    public static Usuario select(Context app, BackendServer server, String cia) {
        JsonObject p = server.backend().patient(cia);
        UsuarioBean bean = new UsuarioBean();
        bean.setCia(cia);
        bean.setNif(p.get("nif").getAsString());
        bean.setFnac(p.get("fnac").getAsString());
        bean.setNombre(p.get("nombre").getAsString());
        bean.setSexo(p.get("sexo").getAsString());
        Usuario usuario = Usuario.findById(app, (int) Usuario.insert(app, bean));
        AppHelper.getInstance(app).setCurrentUser(usuario);
        return usuario;
    }

    /** The activities started so far that pass the test, waiting until there are that many. */
    public static List<Intent> started(Activity activity, int count, Predicate<Intent> test) {
        List<Intent> found = new ArrayList<>();
        StubBackend.waitFor(() -> {
            for (Intent i; found.size() < count && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (test.test(i)) {
                    found.add(i);
                }
            }
            return found.size() >= count;
        });
        return found;
    }

    public static Intent started(Activity activity, Class<?> type) {
        return started(activity, 1, i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())).get(0);
    }

    /** Whether some text on the activity's window (a snackbar's too) contains this. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The text view (a snackbar's action button too) that reads this on the activity's window. */
    public static TextView button(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The latest dialog once it holds this view. */
    public static AlertDialog dialogWith(int viewId) {
        StubBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(viewId) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the dialog's positive button; its listener runs from the main looper. */
    public static void accept(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list laid out on a tall screen once it holds that many items. */
    public static RecyclerView list(RecyclerView list, int count) {
        StubBackend.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 6000);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    /** Picks an action of the contextual mode that a list fragment started. */
    public static void contextualAction(Fragment fragment, int id) {
        ((androidx.appcompat.view.ActionMode) ReflectionHelpers.getField(fragment, "mActionMode")).getMenu().performIdentifierAction(id, 0);
    }

    /** Accepts the ConfirmationDialog that the activity or one of its fragments shows. */
    public static void confirm(AppCompatActivity activity) {
        DialogFragment[] dialog = new DialogFragment[1];
        StubBackend.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                dialog[0] = f instanceof DialogFragment ? (DialogFragment) f : dialog[0];
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    dialog[0] = c instanceof DialogFragment ? (DialogFragment) c : dialog[0];
                }
            }
            return dialog[0] != null;
        });
        accept((AlertDialog) dialog[0].getDialog());
    }

    /**
     * The patient list once it holds that many rows laid out and has stopped reloading them, the
     * first row showing its notice badge, and the start has opened its two consent pages (the
     * stand-in holds no consent yet): a page opening during a touch would cancel it.
     */
    public static ListView patients(MainActivity main, int count) {
        started(main, 2, i -> i.hasExtra("ACTION"));
        ListView list = main.findViewById(R.id.listView);
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_lista_usuarios);
        StubBackend.waitFor(() -> list.getChildCount() == count && !LoaderManager.getInstance(fragment).hasRunningLoaders()
                && list.getChildAt(0).findViewById(R.id.cardBadge).getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Touches the list's row at that position, once laid out, as a finger would: down, then up
     * after holding it that long; the main looper then runs past the tap.
     */
    public static void touch(ListView list, int position, long holdMillis) {
        StubBackend.waitFor(() -> list.getChildCount() > position && !list.isLayoutRequested());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Starts a request on the screen and leaves the screen before the answer, which the stand-in
     * holds meanwhile: the wait dialog goes with the screen, and the late answer (once the stand-in
     * shows it done) harms nothing.
     */
    public static void leaveWhilePending(BackendServer server, ActivityController<?> screen, Runnable request, BooleanSupplier done) {
        synchronized (server) {
            request.run();
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            screen.pause().stop().destroy();
            assertFalse(wait.isShowing());
        }
        StubBackend.waitFor(done);
        StubBackend.settle();
    }

    /** The card of the list whose text view with that id reads this. */
    public static View card(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(textId)).getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card reads " + text);
    }
}
