/*
 * Checks that the manifest resolves the launcher intent to MainActivity, and that starting the app
 * that way shows an empty patient list and a drawer with about and exit entries.
 */
package es.elbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.widget.ListView;


import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.elbelix.android.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensPatientListWithDrawer() {
        AppElbeLix app = (AppElbeLix) RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // resolveActivity reads the manifest, so this fails if another activity takes the
        // MAIN/LAUNCHER filter.
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertNotNull(list);
        assertEquals(0, list.getCount());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
        assertNotNull(drawer.findItem(R.id.action_about));
        // action_about only has to exist, while action_exit must also be visible.
        assertTrue(drawer.findItem(R.id.action_exit).isVisible());
    }
}
