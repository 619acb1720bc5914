/*
 * Checks AdProxy through the activity's Unity-facing methods, using the SDK classes of this build.
 * Each test gets an activity that is set up after test ids are written into the app's meta-data.
 * The tests then watch the Unity and Mintegral log tags and the content view for the effect of
 * each call.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.MTGBannerView;
import com.mintegral.msdk.videocommon.rewardcache.RewardCampaignCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // Written into the package manager's copy before the activity is built, so the activity
        // reads these ids from its first lifecycle step.
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID).applicationInfo.metaData;
        for (String key : new String[]{"AppId", "AppKey", "RewardUnitId", "InterstitialUnitId", "BannerUnitId"}) {
            // e.g. AppId gives mintegralAppId = testAppId.
            metaData.putString("mintegral" + key, "test" + key);
        }
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals("testRewardUnitId", activity.GetMetaString("mintegralRewardUnitId"));
    }

    @Test
    public void incentivizedAdRewardsAndReloads() {
        assertTrue(activity.IsIncentivizedAdAvailableForTag("coins"));
        // Size of c's list for the reward unit before the show, compared after the reload below.
        int cached = RewardCampaignCache.a().c("testRewardUnitId", 99, false).size();
        activity.ShowIncentivizedAdForTag("coins");
        // No looper idle comes in between, so the close message must already be logged when the
        // show returns; 1 means the video was watched to the end.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(log -> log.msg.equals("__mtapplication__.callback_incentivizedAdResult(1)")));
        // The played campaign is dropped and the next one stored.
        assertEquals(cached, RewardCampaignCache.a().c("testRewardUnitId", 99, false).size());
        assertTrue(activity.IsIncentivizedAdAvailableForTag("coins"));
    }

    @Test
    public void interstitialShownAndReloaded() {
        assertTrue(activity.IsInterstitialAdAvailableForTag("level"));
        activity.ShowInterstitialAdForTag("level");
        assertTrue(activity.IsStaticInterstitialAdAvailableForTag("level"));
        activity.ShowStaticInterstitialAdForTag("level");
        // Two identical plays: both the video call and the static call must end in the
        // interstitial video unit.
        assertEquals(2, ShadowLog.getLogsForTag("Mintegral").stream()
                .filter(log -> log.msg.equals("interstitial video testInterstitialUnitId plays")).count());
    }

    @Test
    public void bannerShownOnceThenHidden() {
        activity.ShowBanner(true, "");
        activity.ShowBanner(true, "");
        FrameLayout content = activity.findViewById(android.R.id.content);
        // One child only, because the second ShowBanner found the banner already attached.
        assertEquals(1, content.getChildCount());
        View banner = content.getChildAt(0);
        assertTrue(banner instanceof MTGBannerView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.HideBanner();
        // No idle is needed: the test runs on the main thread, where runOnUiThread runs its action
        // at once.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
