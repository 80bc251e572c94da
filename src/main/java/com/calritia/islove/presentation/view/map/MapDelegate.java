/*
 * Wraps a MapView so that a single location can be shown as a draggable marker, and keeps the view
 * hidden until both the map and a location are available. The constructor requests the GoogleMap
 * asynchronously. renderLocation stores coordinates and onMapReady replays them, so the marker
 * appears whichever of the two happens first. The zoom methods and renderPosition dereference map
 * directly, so they need onMapReady to have run.
 */
package com.calritia.islove.presentation.view.map;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calritia.islove.R;

class MapDelegate implements OnMapReadyCallback {

    private final GoogleMap.OnMapClickListener onMapClickListener;

    private final MapView mapView;

    private final Context applicationContext;

    /**
     * Null until onMapReady runs; attemptRender treats null as not ready yet and hides the view.
     */
    private GoogleMap map;

    /**
     * Last requested coordinates, kept so that onMapReady can draw a location that was set before
     * the map arrived; null means there is nothing to show.
     */
    private Double latitude;

    private Double longitude;

    MapDelegate(MapView mapView, GoogleMap.OnMapClickListener onMapClickListener) {
        this.mapView = mapView;
        this.onMapClickListener = onMapClickListener;
        this.applicationContext = mapView.getContext().getApplicationContext();

        requestMap(mapView);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Initializes the maps library so that BitmapDescriptorFactory can build the marker icons
        // used later by doRender and renderPosition.
        MapsInitializer.initialize(applicationContext);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setOnMapClickListener(onMapClickListener);

        this.map = map;

        // Replays any location stored by an earlier renderLocation, always at zoom 17 and not at
        // the zoom that was passed then.
        attemptRender(this.map, this.latitude, this.longitude, 17);
    }

    void renderLocation(Double latitude, Double longitude, int zoom) {
        this.latitude = latitude;
        this.longitude = longitude;

        attemptRender(map, this.latitude, this.longitude, zoom);
    }

    /**
     * Resetting latitude alone is enough: attemptRender hides the view when either coordinate is
     * null. Visibility itself does not change until the next render attempt.
     */
    void clear() {
        if (map != null) {
            map.clear();
        }
        latitude = null;
    }

    private void attemptRender(GoogleMap map, Double latitude, Double longitude, int zoom) {
        if (latitude == null || longitude == null || map == null ) {
            // INVISIBLE keeps the layout space, unlike the GONE set in requestMap, so the
            // surrounding layout does not shift once a render has been attempted.
            mapView.setVisibility(View.INVISIBLE);
        } else {
            mapView.setVisibility(View.VISIBLE);
            doRender(map, latitude, longitude, zoom);
        }
    }

    /**
     * Adds a new marker without removing earlier ones, then moves the camera instantly and sets
     * the zoom; for example, (40.4, -3.7, 15) centres the map there at zoom level 15.
     */
    private void doRender(GoogleMap map, Double latitude, Double longitude, int zoom) {
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker())
                .draggable(true);
        map.addMarker(markerOptions);
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    private void requestMap(MapView mapView) {
        // Starts as GONE, and onCreate gets null because no saved state is passed in. getMapAsync
        // later calls onMapReady on this object.
        mapView.setVisibility(View.GONE);
        mapView.onCreate(null);
        mapView.setOnClickListener(null);
        mapView.getMapAsync(this);
    }

    /**
     * Animates over 2000 ms, one level per call; for example, a zoom of 14.0 becomes 15.0.
     */
    public void increaseZoom() {
        float currentZoom = map.getCameraPosition().zoom;
        map.animateCamera(CameraUpdateFactory.zoomTo(currentZoom + 1), 2000, null);
    }

    public void decreaseZoom() {
        float currentZoom = map.getCameraPosition().zoom;
        map.animateCamera(CameraUpdateFactory.zoomTo(currentZoom - 1), 2000, null);
    }

    public void setZoom(int zoom) {
        map.animateCamera(CameraUpdateFactory.zoomTo(zoom), 2000, null);
    }

    /**
     * Adds a marker with the app's own icon, but neither moves the camera nor changes visibility.
     */
    public void renderPosition(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.cm_icon_map_marker));

        map.addMarker(markerOptions);
    }
}
