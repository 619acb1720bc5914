/*
 * Puts three Mintegral ad units behind the methods Unity calls. InitAdSdk must run before any
 * other method, since only it sets the activity, the handlers and the banner that they use. Both
 * videos start loading at once and reload from their close listeners. The Show methods do nothing
 * while a video is not ready, and the banner joins the view tree only on its first ShowBanner.
 */
package com.jalbenor.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalbenor.BaseActivity;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.out.MTGRewardVideoHandler;

/**
 * Mintegral's reward video, interstitial video and banner, for the ids in the manifest's
 * meta-data. A closed video loads the next one.
 */
public class AdProxy {
    static final String TAG = "AdProxy";
    Activity activity;
    MTGRewardVideoHandler rewardVideo;
    MTGInterstitialVideoHandler interstitialVideo;
    MTGBannerView banner;

    public void InitAdSdk(Activity activity) {
        this.activity = activity;
        // Throws ClassCastException unless the activity extends BaseActivity, whose meta-data
        // supplies all five ids.
        BaseActivity base = (BaseActivity) activity;
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        sdk.init(sdk.getMTGConfigurationMap(base.GetMetaString("mintegralAppId"), base.GetMetaString("mintegralAppKey")), activity);

        rewardVideo = new MTGRewardVideoHandler(activity, base.GetMetaString("mintegralRewardUnitId"));
        // isCompleteView tells whether the video played to the end; Unity gets "1" or "0".
        rewardVideo.setRewardVideoListener((isCompleteView, rewardId) -> {
            Log.d(TAG, "incentivized ad closed, reward " + rewardId + ", complete " + isCompleteView);
            BaseActivity.SendMessageToUnity("callback_incentivizedAdResult", isCompleteView ? "1" : "0");
            rewardVideo.load();
        });
        rewardVideo.load();

        interstitialVideo = new MTGInterstitialVideoHandler(activity, base.GetMetaString("mintegralInterstitialUnitId"));
        interstitialVideo.setInterstitialVideoListener(() -> interstitialVideo.load());
        interstitialVideo.load();

        banner = new MTGBannerView(activity, base.GetMetaString("mintegralBannerUnitId"));
    }

    // Unity calls from its own thread; views change on the UI thread.
    public void ShowBanner() {
        activity.runOnUiThread(() -> {
            // Repeated ShowBanner calls add the view only once; after HideBanner, only its
            // visibility changes.
            if (banner.getParent() == null) {
                FrameLayout content = activity.findViewById(android.R.id.content);
                // Full width and its own height, at the bottom of the content FrameLayout.
                content.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            banner.setVisibility(View.VISIBLE);
        });
    }

    public void HideBanner() {
        activity.runOnUiThread(() -> banner.setVisibility(View.GONE));
    }

    public void ShowInterstitialAdForTag(String tag) {
        Log.d(TAG, "ShowInterstitialAdForTag " + tag);
        if (interstitialVideo.isReady()) interstitialVideo.show();
    }

    public boolean IsInterstitialAdAvailableForTag(String tag) {
        Log.d(TAG, "IsInterstitialAdAvailableForTag " + tag);
        return interstitialVideo.isReady();
    }

    // The tag is the reward id.
    public void ShowIncentivizedAdForTag(String tag) {
        // With no ready video nothing plays, and Unity gets no result message.
        if (rewardVideo.isReady()) rewardVideo.show(tag);
    }

    public boolean IsIncentivizedAdAvailableForTag(String tag) {
        Log.d(TAG, "IsIncentivizedAdAvailableForTag " + tag);
        return rewardVideo.isReady();
    }
}
