// Stand-in for Google Maps' MarkerOptions: fluent marker settings; only the position matters here.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { return this; }
    public MarkerOptions draggable(boolean draggable) { return this; }
    public LatLng getPosition() { return position; }
}
