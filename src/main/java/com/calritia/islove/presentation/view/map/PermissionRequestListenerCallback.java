package com.calritia.islove.presentation.view.map;

/**
 * StaticMapView implements this: allowed fetches the last location, denied shows a toast.
 */
public interface PermissionRequestListenerCallback {

    /**
     * Notified the source view that the specify permission was granted, since the can proceed with the proper actions.
     */
    void onPermissionAllowed();

    /**
     * Notified the source view that the specify permission was denied, so, the view must handle this.
     */
    void onPermissionDenied();
}
