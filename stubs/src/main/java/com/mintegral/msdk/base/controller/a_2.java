// Stand-in for the ad SDK's controller (internal): holds the application context that SDK init
// stores and the unit the reward video loaded last.
package com.mintegral.msdk.base.controller;

import android.content.Context;

public class a_2 {
    private static final a_2 controller = new a_2();
    private Context context;
    private String unitId;

    public static a_2 b() {
        return controller;
    }

    public void a(Context context) {
        this.context = context;
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public Context c() {
        return context;
    }

    public String d() {
        return unitId;
    }
}
