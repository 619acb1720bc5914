// Stand-in for Mintegral's interstitial video listener (an ad service): hears the video closed.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onAdClose();
}
