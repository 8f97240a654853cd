/*
 * Shows a place on a Google map by turning its address into coordinates. newInstance stores a site
 * name and an address in the fragment arguments, and onCreateView copies them into fields before
 * requesting the map asynchronously. onMapReady then sets up the map controls and geocodes the
 * address. When the address is null or empty, it searches for the site name within a default
 * region instead. The first match centres the camera and gets a marker whose info window opens at
 * once, while a geocoding I/O failure is only logged.
 */
package es.elbelix.android.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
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

public class MapFragment extends SupportMapFragment implements OnMapReadyCallback {

    private static final String ARG_SITIO = "mSitio";
    private static final String ARG_DIRECCION = "mDireccion";

    /**
     * Appended to the site name when there is no address to search.
     */
    private static final String DEFAULT_LOCATION = "ARAGÓN, ESPAÑA";

    private String mSitio;
    private String mDireccion;

    /**
     * Use this factory, because onCreateView reads both values from the arguments Bundle it sets.
     */
    public static MapFragment newInstance(String sitio, String direccion) {
        Bundle args = new Bundle();

        args.putString(ARG_SITIO, sitio);
        args.putString(ARG_DIRECCION, direccion);

        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.mSitio = getArguments().getString(ARG_SITIO);
        this.mDireccion = getArguments().getString(ARG_DIRECCION);

        // The fields above must be set before this call, since onMapReady reads them.
        this.getMapAsync(this);

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(true);

        Geocoder geocoder = new Geocoder(getActivity().getApplicationContext(), ConstantesInternas.DEFAULT_LOCALE);

        try {
            // Sin dirección, se busca el sitio dentro de la ubicación por defecto
            String direccion = (this.mDireccion != null && !this.mDireccion.equals("")) ? this.mDireccion :  this.mSitio + ' ' + DEFAULT_LOCATION;
            // Asks for at most one match; for example, site "Museo" with an empty address searches
            // "Museo ARAGÓN, ESPAÑA".
            List<Address> addressList = geocoder.getFromLocationName(direccion, 1);

            // With no match the camera stays where it was and no marker is added.
            if ((addressList != null) && (!addressList.isEmpty())) {
                Address address = addressList.get(0);

                LatLng position = new LatLng((address.getLatitude()), address.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));

                // The snippet is the raw address, so it may be null or empty when the site-name
                // search was used.
                Marker marker = googleMap.addMarker(new MarkerOptions().position(position).title(this.mSitio).snippet(this.mDireccion));
                marker.showInfoWindow();

            }
        } catch (IOException e) {
            Log.e(MapFragment.class.getSimpleName(), e.getMessage(), e);
        }

    }
}
