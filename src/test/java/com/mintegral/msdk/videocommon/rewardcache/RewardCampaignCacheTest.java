/*
 * Tests the reward campaign cache against the SDK's own classes. store puts one campaign of ad
 * source 1 into a unit and makes it older by moving its timestamp back. ids reduces a lookup's
 * result to campaign ids for comparison. assertUsable expects three of the cache's lookups to
 * agree on the same ids, so each expiry case is checked on all three at once.
 */
package com.mintegral.msdk.videocommon.rewardcache;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mintegral.msdk.base.controller.a_2;
import com.mintegral.msdk.base.entity.CampaignEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

// The campaign table is one per process: each test uses unit ids of its own. Instrumented, the
// SDK's classes read Robolectric's clock, which stands still, so ages are exact.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mintegral.msdk")
public class RewardCampaignCacheTest {
    private RewardCampaignCache cache;

    @Before
    public void setUp() {
        a_2.b().a(RuntimeEnvironment.getApplication());
        cache = RewardCampaignCache.a();
    }

    // Stores a campaign of ad source "1" with the given play cache times, then ages it.
    private CampaignEx store(String unitId, String id, long plct, int readyState, long ageMs) {
        // A new campaign on each call, returned so a test can change it after storing, as
        // readyAndLoadTimeoutStates does with loadTimeoutState.
        CampaignEx campaign = new CampaignEx();
        campaign.id = id;
        campaign.adSourceId = "1";
        campaign.plct = campaign.plctb = plct;
        cache.a(unitId, Collections.singletonList(campaign), "r", readyState);
        // Done after the store call, so the stored timestamp moves back by exactly ageMs while the
        // clock stands still.
        campaign.timestamp -= ageMs;
        return campaign;
    }

    private static List<String> ids(List<CampaignEx> campaigns) {
        return campaigns.stream().map(CampaignEx::getId).collect(Collectors.toList());
    }

    private void assertUsable(String unitId, String... ids) {
        assertEquals(asList(ids), ids(cache.a(unitId, 10, false)));
        assertEquals(asList(ids), ids(cache.a(unitId, "1")));
        assertEquals(asList(ids), ids(cache.d(unitId, 10, false)));
    }

    @Test
    public void readyAndLoadTimeoutStates() {
        store("states", "ready", 60, 0, 0);
        store("states", "notReady", 60, 1, 0);
        // Not ready, yet listed by the first two lookups below because its loadTimeoutState is 1.
        store("states", "timedOut", 60, 1, 0).loadTimeoutState = 1;
        assertEquals(asList("ready", "timedOut"), ids(cache.a("states", 10, false)));
        assertEquals(asList("ready", "timedOut"), ids(cache.a("states", "1")));
        assertEquals(asList("ready"), ids(cache.d("states", 10, false)));
        assertEquals(1, cache.b("states", 10, false));
    }

    @Test
    public void expiryByPlayCacheTime() {
        // plct 300 is 300 s, or 300000 ms: a campaign exactly that old stays usable, and one that
        // is one ms older does not.
        store("plct", "atLimit", 300, 0, 300000);
        store("plct", "expired", 300, 0, 300001);
        assertUsable("plct", "atLimit");
        assertEquals(2, cache.b("plct", 10, false)); // the count does not check expiry
    }

    @Test
    public void fallbackToUnitTimeout() {
        // Without play cache times, a() falls back to the reward setting's c() (3600000 ms) and
        // d() to the unit setting's p() (3600 s).
        store("fallback", "atLimit", 0, 0, 3600000);
        // With plct 0, a campaign one ms past the 3600000 ms fallback is unusable in all three
        // lookups.
        store("fallback", "expired", 0, 0, 3600001);
        assertUsable("fallback", "atLimit");
    }

    @Test
    public void countsAndListsByUnit() {
        store("unitA", "a1", 60, 0, 0);
        store("unitA", "a2", 60, 0, 0);
        CampaignEx b1 = store("unitB", "b1", 60, 0, 0);
        // unitC holds only a not-ready campaign, which gives the empty list below.
        store("unitC", "c1", 60, 1, 0);
        // A limit of 1 keeps just the first campaign stored.
        assertEquals(asList("a1"), ids(cache.a("unitA", 1)));
        assertEquals(asList("a1", "a2"), ids(cache.c("unitA", 10, false)));
        assertEquals(2, cache.b("unitA", 10, false));
        assertUsable("unitB", "b1");
        assertEquals(asList(), cache.a("unitC", "1"));
        cache.a(b1);
        assertEquals(0, cache.b("unitB", 10, false));
        // Once b1 is removed, this lookup gives null, not the empty list it gave for unitC.
        assertNull(cache.a("unitB", "1"));
    }
}
