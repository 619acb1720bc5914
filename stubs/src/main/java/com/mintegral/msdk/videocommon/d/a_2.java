// Stand-in for the ad SDK's reward video setting (internal), with a plain default.
package com.mintegral.msdk.videocommon.d;

public class a_2 {
    // Cache time of a campaign without a plct, in milliseconds.
    public long c() {
        return 3600000;
    }
}
