// Stand-in for Google Maps' MapsInitializer: nothing to initialise.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {}

    /** Always succeeds (0). */
    public static int initialize(Context context) { return 0; }
}
