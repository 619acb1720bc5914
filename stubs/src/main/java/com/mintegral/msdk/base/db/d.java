// Stand-in for the ad SDK's campaign table (internal): one in-memory table per process. A row is
// the campaign itself, holding its unit id, request id, ready state and time stored. The queries'
// two 0 arguments are not explained by their caller and are ignored; neither is what f, g,
// a(id, requestId, bid, campaignRequestId) and sortAll do, so those calls are only recorded (logged).
package com.mintegral.msdk.base.db;

import android.util.Log;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class d {
    private static final d table = new d();
    private final List<CampaignEx> rows = new ArrayList<>();

    public static d a(f helper) {
        return table;
    }

    private synchronized List<CampaignEx> select(String unitId, int size, Predicate<CampaignEx> p) {
        return rows.stream().filter(c -> unitId.equals(c.campaignUnitId) && p.test(c)).limit(size).collect(Collectors.toList());
    }

    private static void record(String call) {
        Log.d("MTGCampaignTable", call);
    }

    public synchronized void a(String unitId, List<CampaignEx> campaigns, String requestId, int readyState) {
        for (CampaignEx c : campaigns) {
            c.campaignUnitId = unitId;
            c.requestId = requestId;
            c.readyState = readyState;
            c.timestamp = System.currentTimeMillis();
            rows.add(c);
        }
    }

    public List<CampaignEx> a(String unitId, int i, int j, int size) {
        return select(unitId, size, c -> true);
    }

    public List<CampaignEx> a(String unitId, int i, int j, int size, boolean sortAll) {
        record("a(" + unitId + ", sortAll " + sortAll + ")");
        return a(unitId, i, j, size);
    }

    public List<CampaignEx> e(String unitId, String adSourceId) {
        return select(unitId, Integer.MAX_VALUE, c -> adSourceId.equals(c.adSourceId));
    }

    public List<CampaignEx> b(String unitId, int size, boolean sortAll) {
        record("b(" + unitId + ", sortAll " + sortAll + ")");
        return select(unitId, size, c -> c.readyState == 0);
    }

    public synchronized void a(String unitId, int size, boolean sortAll) {
        rows.removeAll(b(unitId, size, sortAll));
    }

    public synchronized void b(String unitId, List<CampaignEx> campaigns) {
        rows.removeIf(c -> unitId.equals(c.campaignUnitId) && campaigns.stream().anyMatch(x -> x.id.equals(c.id)));
    }

    public synchronized void b(String id, String requestId) {
        rows.removeIf(c -> id.equals(c.id) && requestId.equals(c.requestId));
    }

    public synchronized void a(List<CampaignEx> campaigns, String unitId, String requestId, int readyState) {
        for (CampaignEx c : rows) {
            if (unitId.equals(c.campaignUnitId) && requestId.equals(c.requestId) && campaigns.stream().anyMatch(x -> x.id.equals(c.id))) {
                c.readyState = readyState;
            }
        }
    }

    public synchronized void a(long timeout, String unitId) {
        long now = System.currentTimeMillis();
        rows.removeIf(c -> unitId.equals(c.campaignUnitId) && now - c.timestamp > timeout);
    }

    public void a(String id, String requestId, boolean bid, String campaignRequestId) {
        record("a(" + id + ", " + requestId + ", " + bid + ", " + campaignRequestId + ")");
    }

    public void f(String unitId, String code) {
        record("f(" + unitId + ", " + code + ")");
    }

    public void g(String unitId, String str) {
        record("g(" + unitId + ", " + str + ")");
    }
}
