package es.elbelix.android;

import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * Robolectric's application for tests (found by its name): each test starts the app anew in the
 * same JVM, so the process-wide singletons of the previous start (the EventBus default, AppHelper
 * and VolleyManager with the previous application, FileProvider's paths into the previous test's
 * storage) are cleared first, as a new process would have them. The previous start's requests are
 * cancelled, so that none of their answers reaches this one.
 */
public class TestAppElbeLix extends AppElbeLix {

    @Override
    public void onCreate() {
        clear(EventBus.class, "defaultInstance");
        clear(AppHelper.class, "instance");
        VolleyManager previous = ReflectionHelpers.getStaticField(VolleyManager.class, "instance");
        if (previous != null) {
            for (String field : new String[] {"requestQueue", "tokenQueue"}) {
                RequestQueue queue = ReflectionHelpers.getField(previous, field);
                queue.cancelAll(request -> true);
                queue.stop();
            }
        }
        clear(VolleyManager.class, "instance");
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        super.onCreate();
        // the patient list, the first screen, has always made the app-wide queue by the time
        // any other screen signs a request
        VolleyManager.getInstance(this);
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
