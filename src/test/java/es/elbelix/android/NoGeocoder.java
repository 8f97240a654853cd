package es.elbelix.android;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;

/**
 * The test host has no geocoding service: a lookup finds nothing at once, where Robolectric's
 * Geocoder would wait for an answer that never comes.
 */
@Implements(Geocoder.class)
public class NoGeocoder {

    /** Whether the last lookup ran on the main thread, where a real one could freeze the screen. */
    public static volatile Boolean lastOnMainThread;

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        lastOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        return Collections.emptyList();
    }
}
