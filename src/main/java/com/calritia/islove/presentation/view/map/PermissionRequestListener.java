package com.calritia.islove.presentation.view.map;

/**
 * StaticMapView hands its location permission prompts to this; it must be set before the position
 * button is clicked.
 */
public interface PermissionRequestListener {

    /**
     * Callback to notify some location permission is needed.
     * @param callback The callback that will be notified regarding the user choice.
     * @param firstPermission The first permission type to look for.
     * @param secondPermission The second permission type to look for.
     */
    void onRequestPermission(PermissionRequestListenerCallback callback, String firstPermission, String secondPermission);
}
