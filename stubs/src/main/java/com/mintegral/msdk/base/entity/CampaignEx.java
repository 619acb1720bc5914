// Stand-in for the ad SDK's campaign (internal): the fields RewardCampaignCache reads, set by the
// stand-in's ad server and campaign table (base.db.d).
package com.mintegral.msdk.base.entity;

public class CampaignEx {
    public String id, requestId, requestIdNotice, campaignUnitId, mofTemplateUrl, adSourceId;
    public int readyState, loadTimeoutState;
    public long plct, plctb, timestamp; // play cache times in seconds, time stored in ms
    public boolean bidCampaign;

    public String getId() { return id; }
    public String getRequestId() { return requestId; }
    public String getRequestIdNotice() { return requestIdNotice; }
    public String getCampaignUnitId() { return campaignUnitId; }
    public String getMof_template_url() { return mofTemplateUrl; }
    public int getReadyState() { return readyState; }
    public int getLoadTimeoutState() { return loadTimeoutState; }
    public long getPlct() { return plct; }
    public long getPlctb() { return plctb; }
    public long getTimestamp() { return timestamp; }
    public boolean isBidCampaign() { return bidCampaign; }
}
