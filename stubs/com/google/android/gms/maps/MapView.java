// Stand-in for Google Maps' MapView: an empty FrameLayout owning one GoogleMap; a click on the
// view reaches the map's OnMapClickListener with the current camera target.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MapView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
    public void onCreate(Bundle savedInstanceState) {}

    /** Hands over this view's map on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() { callback.onMapReady(map); }
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        GoogleMap.OnMapClickListener listener = map.getOnMapClickListener();
        if (listener != null) {
            listener.onMapClick(map.getCameraPosition().target);
            return true;
        }
        return handled;
    }
}
