package es.elbelix.android;

import android.content.Intent;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.elbelix.android.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app's launcher activity under Robolectric and prints
 * what the screen shows. Not part of the test suite (run with -Dtest=StartScreen).
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in: " + StubBackend.fresh().baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // the start-up consent checks ask the backend; let them answer
        StubBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // settle runs the looper for another half second, so answers still in flight appear in the
        // printout.
        StubBackend.settle();
        System.out.println("== " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView(), "");
        NavigationView navigation = activity.findViewById(R.id.navigation);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            System.out.println("drawer: " + name(item.getItemId()) + " \"" + item.getTitle() + "\"" + (item.isVisible() ? "" : " (hidden)"));
        }
        // getNextStartedActivity consumes each recorded start, so the loop ends when none are
        // left.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started.getComponent().getShortClassName() + " " + started.getExtras());
        }
    }

    static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + name(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // A view is printed only if it has an id or shows text; unnamed containers are left out,
        // but their children are still visited one indent level deeper.
        if (view.getId() != View.NO_ID || line.contains("\"")) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            // An id with no resource entry falls back to its decimal number.
            return String.valueOf(id);
        }
    }
}
