// Stand-in for Adjust's attribution SDK: each call is logged under the tag "Adjust"; no server
// is called.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void onCreate(AdjustConfig c) {
        Log.i("Adjust", "onCreate " + c.appToken + " " + c.environment + " " + c.logLevel);
    }

    public static void onPause() {
        Log.i("Adjust", "onPause");
    }

    public static void onResume() {
        Log.i("Adjust", "onResume");
    }
}
