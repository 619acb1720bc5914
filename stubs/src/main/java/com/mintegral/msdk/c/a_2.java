// Stand-in for the ad SDK's unit setting (internal), with plain defaults.
package com.mintegral.msdk.c;

public class a_2 {
    // Cache time of a campaign without a plctb, in seconds.
    public long p() {
        return 3600;
    }

    // itc: 0 skips clearing the ready campaigns, 1 clears them, 2 clears them sorting all.
    public int U() {
        return 1;
    }
}
