// Stand-in for Mintegral's reward video (an ad service; no server is called): its campaigns come
// from the in-process ad server below and are kept in the app's RewardCampaignCache.
package com.mintegral.msdk.out;

import android.content.Context;
import android.util.Log;

import com.mintegral.msdk.base.controller.a_2;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.videocommon.rewardcache.RewardCampaignCache;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MTGRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        a_2.b().a(unitId);
        // Gets the campaign in process, without telling the listener; Mintegral's handler fetches
        // it and reports the load.
        CampaignEx campaign = AdServer.request(unitId);
        RewardCampaignCache.a().a(unitId, Collections.singletonList(campaign), campaign.getRequestId(), 0);
    }

    public boolean isReady() {
        List<CampaignEx> list = RewardCampaignCache.a().a(unitId, 1, false);
        return list != null && !list.isEmpty();
    }

    public void show(String rewardId) {
        List<CampaignEx> list = RewardCampaignCache.a().a(unitId, 1, false);
        if (list == null || list.isEmpty()) return;
        CampaignEx campaign = list.get(0);
        Log.i("Mintegral", "reward video " + unitId + " plays " + campaign.getId());
        RewardCampaignCache.a().a(campaign);
        // Only this close call reaches the listener; Mintegral's handler also reports the show.
        listener.onAdClose(true, rewardId);
    }

    // The ad server, in process: one campaign for the unit per request.
    private static class AdServer {
        static int count;

        static CampaignEx request(String unitId) {
            CampaignEx campaign = new CampaignEx();
            campaign.id = unitId + "_" + ++count;
            campaign.requestId = UUID.randomUUID().toString();
            campaign.plct = 3600; // seconds it may be played after it is stored
            return campaign;
        }
    }
}
