// Stand-in for the ad SDK's reward video settings (internal): the default setting only.
package com.mintegral.msdk.videocommon.d;

public class b {
    private static final b settings = new b();
    private final a_2 defaults = new a_2();

    public static b a() {
        return settings;
    }

    public a_2 b() {
        return defaults;
    }
}
