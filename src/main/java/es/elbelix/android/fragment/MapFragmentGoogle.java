/*
 * Shows a map with a marker on the geocoded position of a place and address passed as arguments.
 * newInstance stores both in the arguments bundle; onCreateView reads them back and asks for the
 * map, and onMapReady sets the map controls and geocodes on a background thread. When a match
 * comes back, the camera moves there at zoom 15 on the main thread and a marker with its info
 * window is shown; if nothing is found or the lookup fails, the map keeps its default view.
 */
package es.elbelix.android.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.elbelix.android.ConstantesInternas;

import java.io.IOException;
import java.util.List;

public class MapFragmentGoogle extends SupportMapFragment implements OnMapReadyCallback{

    /**
     * Appended to the place name when there is no address, to steer the search toward that region.
     */
    private static final String DEFAULT_LOCATION = "ARAGÓN, ESPAÑA";

    private static final String ARG_SITIO = "mSitio";
    private static final String ARG_DIRECCION = "mDireccion";

    private String mSitio;
    private String mDireccion;

    public static MapFragmentGoogle newInstance(String sitio, String direccion) {

        Bundle args = new Bundle();
        args.putString(ARG_SITIO, sitio);
        args.putString(ARG_DIRECCION, direccion);

        MapFragmentGoogle fragment = new MapFragmentGoogle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Needs the arguments bundle that newInstance sets.
        mSitio = getArguments().getString(ARG_SITIO);
        mDireccion = getArguments().getString(ARG_DIRECCION);

        getMapAsync(this);

        return v;
    }

    /**
     * Called once the map is ready; it sets the controls and starts the address lookup.
     */
    public void onMapReady(GoogleMap map) {

        UiSettings mUiSettings = map.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);                                                           //Mostrar control de zoom
        mUiSettings.setMyLocationButtonEnabled(false);                                                      //Ocultar botón de ubicación
        mUiSettings.setMapToolbarEnabled(true);

        Geocoder geocoder = new Geocoder(getActivity().getApplicationContext(), ConstantesInternas.DEFAULT_LOCALE);
        // The lookup may wait on the network: it runs off the main thread, and the map is moved on
        // the main thread once it answers.
        new Thread(() -> {
            try {

                // The address wins when it is not empty; otherwise, with a place of "Centro" the
                // search text is "Centro ARAGÓN, ESPAÑA".
                String location = (mDireccion != null && !mDireccion.equals("")) ? mDireccion : mSitio + " " + DEFAULT_LOCATION;
                // Asks for at most one result, and only that first match is used.
                List<Address> address = geocoder.getFromLocationName(location, 1);
                if (address != null && !address.isEmpty()) {
                    Address a = address.get(0);
                    LatLng pos = new LatLng(a.getLatitude(), a.getLongitude());
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // Zoom 15 centres on the match at street level.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 15));
                        Marker m = map.addMarker(new MarkerOptions()
                                .position(pos)
                                .title(mSitio)
                                .snippet(mDireccion));
                        // The info window is opened straight away so the title and address show
                        // without a tap.
                        m.showInfoWindow();
                    });
                }
            } catch (IOException ie) {
                // A failed lookup is only logged, and the map keeps its default view.
                Log.e("MapFragment", ie.getMessage(), ie);
            }
        }).start();
    }

}
