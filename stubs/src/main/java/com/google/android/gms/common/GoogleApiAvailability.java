// Stand-in for Google Play services' availability check: the services are present here.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    public static GoogleApiAvailability getInstance() {
        return new GoogleApiAvailability();
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, while the library checks the device and can report the services missing
        // or outdated.
        return ConnectionResult.SUCCESS;
    }
}
