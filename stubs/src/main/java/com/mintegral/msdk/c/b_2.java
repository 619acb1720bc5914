// Stand-in for the ad SDK's settings (internal): no settings are fetched (no server), so no unit
// has a setting of its own and the callers fall back to the default.
package com.mintegral.msdk.c;

public class b_2 {
    private static final b_2 settings = new b_2();
    private final a_2 defaults = new a_2();

    public static b_2 a() {
        return settings;
    }

    public a_2 b(String unitId) {
        return null;
    }

    public a_2 b() {
        return defaults;
    }
}
