// Stand-in for Google Maps' UiSettings: nothing to configure.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {}
    public void setMapToolbarEnabled(boolean enabled) {}
}
