// Stand-in for Play services' GoogleApiAvailability (not served from Maven). The services count as
// present until a test says otherwise with setAvailable(false).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static volatile boolean available = true;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Test control: whether the services are reported as present (the default) or missing.
     */
    public static void setAvailable(boolean present) {
        available = present;
    }

    /**
     * Context unused; the library queries the device.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return available ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
