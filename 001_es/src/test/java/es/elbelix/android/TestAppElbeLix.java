package es.elbelix.android;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric's application for tests (found by its name): each test starts the app anew in the
 * same JVM, so the EventBus default that the previous start installed is cleared first.
 */
public class TestAppElbeLix extends AppElbeLix {

    @Override
    public void onCreate() {
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
