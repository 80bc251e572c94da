/*
 * A FrameLayout that inflates a map layout into itself, binds its children with ButterKnife and
 * hands the map view to a MapDelegate that does all the drawing. Map taps come back through
 * onMapClick and are forwarded as latitude and longitude to an optional listener. The position
 * button reads the last passive-provider location. When a permission is missing, it first asks a
 * PermissionRequestListener, whose answer returns through onPermissionAllowed or
 * onPermissionDenied. mapDelegate exists only after onFinishInflate, so renderLocation and the
 * zoom clicks need inflation first.
 */
package com.calritia.islove.presentation.view.map;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.calritia.islove.R;

public class StaticMapView extends FrameLayout implements GoogleMap.OnMapClickListener, PermissionRequestListenerCallback {

    @InjectView(R.id.mv_map)
    MapView mapView;

    /**
     * Created in onFinishInflate and null before it; every delegating method relies on it.
     */
    private MapDelegate mapDelegate;

    private OnMapClickListener listener;

    /**
     * Must be set before a position click happens without permissions, because requestPermissions
     * calls it directly.
     */
    private PermissionRequestListener permissionRequestListener;

    public interface OnMapClickListener {
        void onMapClick(Double latitude, Double longitude);
    }

    public StaticMapView(Context context) {
        super(context);
    }

    public StaticMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StaticMapView(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets the listener that will handle permission request for any purpose.
     *
     * @param permissionRequestListener The listener that will handle.
     */
    public void setPermissionRequestListener(PermissionRequestListener permissionRequestListener) {
        this.permissionRequestListener = permissionRequestListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The order matters: the children must be attached before inject can find mv_map, and
        // MapDelegate needs the injected mapView.
        inflate(getContext(), R.layout.cm_view_map, this);

        ButterKnife.inject(this);

        mapDelegate = new MapDelegate(mapView, this);
    }

    public void renderLocation(Double latitude, Double longitude, int zoom) {
        mapDelegate.renderLocation(latitude, longitude, zoom);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps are dropped when no listener has been set; LatLng is unpacked into boxed doubles.
        if (listener != null) {
            listener.onMapClick(latLng.latitude, latLng.longitude);
        }
    }

    @OnClick(R.id.your_position)
    public void onPositionClick() {
        // Both the fine and the coarse permission must be granted. If either is missing, both are
        // requested.
        if (permissionGranted()) {
            requestLocation();
        }else {
            requestPermissions();
        }
    }

    private void requestLocation() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        try {
            // The passive provider returns only a fix that other providers obtained earlier; no
            // new fix is requested here.
            Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            // No last known location may be available yet
            if (location != null) {
                renderPosition(location.getLatitude(), location.getLongitude());
            }
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        }
    }

    private void renderPosition(double latitude, double longitude) {
        mapDelegate.renderPosition(latitude, longitude);
    }

    private boolean permissionGranted() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                &&
               ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // Passes this view as the callback, so the user's choice comes back to onPermissionAllowed
        // or onPermissionDenied.
        this.permissionRequestListener.onRequestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onPermissionAllowed() {
        // Repeats the same lookup as a click with permissions already granted.
        requestLocation();
    }

    @Override
    public void onPermissionDenied() {
        Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.zoom_out)
    public void onZoomOutClick() {
        mapDelegate.decreaseZoom();
    }

    @OnClick(R.id.zoom_in)
    public void onZoomInClick() {
        mapDelegate.increaseZoom();
    }
}
