// Stand-in for Mintegral's interstitial video (an ad service; no server is called): a load makes
// it ready, a show plays it and closes it at once.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.util.Log;

public class MTGInterstitialVideoHandler {
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Ready at once, no callback; Mintegral's handler fetches the ad and reports the load.
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        Log.i("Mintegral", "interstitial video " + unitId + " plays");
        listener.onAdClose();
    }
}
