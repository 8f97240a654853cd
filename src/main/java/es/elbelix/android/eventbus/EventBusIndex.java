package es.elbelix.android.eventbus;

import es.elbelix.android.activity.MenuAccionesActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Precomputed subscriber index for greenrobot EventBus: subscriber methods are looked up in a
 * static map built once in the static block, not found by scanning the class. It registers one
 * subscriber, MenuAccionesActivity, whose onAvisosUpdatedEvent receives AvisosUpdatedEvent.
 */
public class EventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag asks the bus to check superclasses too. The method is delivered on the
        // main thread at priority 0 and is sticky, so the last posted event reaches it when it
        // registers.
        putIndex(new SimpleSubscriberInfo(MenuAccionesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAvisosUpdatedEvent", AvisosUpdatedEvent.class, ThreadMode.MAIN, 0, true),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class that was not put in the index.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
