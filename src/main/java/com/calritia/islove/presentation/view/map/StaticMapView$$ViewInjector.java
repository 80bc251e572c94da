/*
 * ButterKnife binder for StaticMapView. It finds the map view by id and assigns it to mapView,
 * then wires three buttons to the view's position, zoom-out and zoom-in handlers through
 * debouncing listeners that ignore rapid repeat taps. findRequiredView fails when an id is missing
 * from the inflated layout.
 */
package com.calritia.islove.presentation.view.map;

import android.view.View;

import butterknife.ButterKnife;

import com.calritia.islove.R;

public class StaticMapView$$ViewInjector<T extends StaticMapView> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error that is raised if mv_map is absent.
        view = finder.findRequiredView(source, R.id.mv_map, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.mv_map, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.your_position, "method 'onPositionClick'");
        // The listener captures target, so each tap calls that view's handler directly.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onPositionClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.zoom_out, "method 'onZoomOutClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onZoomOutClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.zoom_in, "method 'onZoomInClick'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onZoomInClick();
                    }
                });
    }

    /**
     * Only the field is nulled; the click listeners stay attached to the button views.
     */
    @Override public void reset(T target) {
        target.mapView = null;
    }
}
