// Stand-in for Flurry's analytics SDK: each call, the Builder's included, is logged under the
// tag "Flurry"; no server is called.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String eventId) {
        Log.i("Flurry", "logEvent " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> params) {
        Log.i("Flurry", "logEvent " + eventId + " " + params);
    }

    public static class Builder {
        public Builder withLogEnabled(boolean b) {
            Log.i("Flurry", "withLogEnabled " + b);
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean b) {
            Log.i("Flurry", "withCaptureUncaughtExceptions " + b);
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            Log.i("Flurry", "withContinueSessionMillis " + millis);
            return this;
        }

        public Builder withLogLevel(int level) {
            Log.i("Flurry", "withLogLevel " + level);
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i("Flurry", "build " + apiKey);
        }
    }
}
