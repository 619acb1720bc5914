// Stand-in for Umeng's common SDK set-up: the call is logged under the tag "Umeng".
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
        // Only logs; Umeng's sets up its SDK.
        Log.i("Umeng", "init " + deviceType + " " + pushSecret);
    }
}
