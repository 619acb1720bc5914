// Stand-in for the GameAnalytics SDK: each call is logged under the tag "GameAnalytics"; no
// server is called.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    public static void configureAutoDetectAppVersion(boolean b) {
        Log.i("GameAnalytics", "configureAutoDetectAppVersion " + b);
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        Log.i("GameAnalytics", "initializeWithGameKey " + gameKey + " " + secretKey);
    }

    public static void addDesignEventWithEventId(String eventId) {
        Log.i("GameAnalytics", "addDesignEventWithEventId " + eventId);
    }
}
