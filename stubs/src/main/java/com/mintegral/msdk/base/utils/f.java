// Stand-in for the ad SDK's logger (internal).
package com.mintegral.msdk.base.utils;

import android.util.Log;

public class f {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
