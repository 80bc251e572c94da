// Stand-in for Google Maps' GoogleMap: keeps markers and a camera position, renders nothing.
// Camera changes apply at once; each added marker is logged under the "GoogleMap" tag.
package com.google.android.gms.maps;

import android.util.Log;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();
        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnMapClickListener clickListener;

    GoogleMap() {}
    public UiSettings getUiSettings() { return uiSettings; }
    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }
    OnMapClickListener getOnMapClickListener() { return clickListener; }

    public Marker addMarker(MarkerOptions options) {
        LatLng p = options.getPosition();
        Marker marker = new Marker(p);
        markers.add(marker);
        Log.i("GoogleMap", "marker at " + (p == null ? "null" : p.latitude + "," + p.longitude));
        return marker;
    }

    public void clear() { markers.clear(); }
    public void moveCamera(CameraUpdate update) { camera = update.applyTo(camera); }

    /** Applies the update at once, then reports the animation as finished. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() { return camera; }
}
