// Stand-in for AppsFlyer's attribution SDK: each call is logged under the tag "AppsFlyer"; no
// server is called.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i("AppsFlyer", "init " + devKey + " " + listener);
    }

    public void setCollectIMEI(boolean b) {
        Log.i("AppsFlyer", "setCollectIMEI " + b);
    }

    public void setCollectAndroidID(boolean b) {
        Log.i("AppsFlyer", "setCollectAndroidID " + b);
    }

    public void startTracking(Application application) {
        Log.i("AppsFlyer", "startTracking");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i("AppsFlyer", "trackEvent " + eventName + " " + values);
    }
}
