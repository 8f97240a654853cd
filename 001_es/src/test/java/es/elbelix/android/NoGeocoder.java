package es.elbelix.android;

import android.location.Address;
import android.location.Geocoder;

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

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return Collections.emptyList();
    }
}
