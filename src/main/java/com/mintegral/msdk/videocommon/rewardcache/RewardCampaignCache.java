/*
 * Stores and looks up reward-video campaigns per unit id through the campaignDao object. Reads
 * filter rows by readyState 0 or loadTimeoutState 1 and by age, measured from the campaign
 * timestamp against its plct or plctb seconds or a unit-level timeout. Writes pass straight to
 * campaignDao after checking their arguments, and they do nothing when a check fails. Most methods
 * catch exceptions and return null, 0 or nothing, so callers must handle null lists. The two
 * synchronized methods share this instance's lock.
 */
package com.mintegral.msdk.videocommon.rewardcache;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.db.d;
import com.mintegral.msdk.base.db.f;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.c.b_2;
import com.mintegral.msdk.videocommon.d.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton; every method goes through campaignDao, which stays null if no application context
 * existed at construction.
 */
public class RewardCampaignCache {
    private static final String TAG = RewardCampaignCache.class.getName();
    /**
     * volatile so that the double-checked locking in a() never hands a thread a partly constructed
     * instance.
     */
    private static volatile RewardCampaignCache instance = null;
    /**
     * Set at most once, in the constructor; null after a failed construction, and never retried
     * because the singleton is created only once.
     */
    private d campaignDao;

    public static RewardCampaignCache a() {
        // The second null check inside the lock stops two racing threads from both constructing an
        // instance.
        if (instance == null) {
            synchronized (RewardCampaignCache.class) {
                if (instance == null) {
                    instance = new RewardCampaignCache();
                }
            }
        }
        return instance;
    }

    /**
     * Never throws: a missing context or any exception leaves campaignDao null.
     */
    private RewardCampaignCache() {
        try {
            Context applicationContext = com.mintegral.msdk.base.controller.a_2.b().c();
            if (applicationContext != null) {
                this.campaignDao = d.a(f.a(applicationContext));
            } else {
                com.mintegral.msdk.base.utils.f.d(TAG, "RewardCampaignCache get Context is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null for an empty unitId, a null result or any exception, including a null campaignDao.
     * Otherwise returns a new list with null entries dropped.
     */
    public final List<CampaignEx> a(String unitId, int size) {
        List<CampaignEx> ads = null;

        try {
            if (!TextUtils.isEmpty(unitId)) {
                List<CampaignEx> caches = this.campaignDao.a(unitId, 0, 0, size);
                if (caches != null) {
                    ads = new ArrayList<>();
                    Iterator<CampaignEx> iterator = caches.iterator();

                    while (iterator.hasNext()) {
                        CampaignEx temp = iterator.next();
                        if (temp != null) {
                            ads.add(temp);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ads;
    }

    /**
     * Keeps campaigns with ready state 0 or load-timeout state 1 that b does not report expired.
     * Returns null for empty arguments, a null campaignDao or no rows, but may return an empty list when
     * every row is filtered out.
     */
    public final List<CampaignEx> a(String unitId, String adSourceId) {
        if (this.campaignDao != null && !TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(adSourceId)) {
            List<CampaignEx> list = this.campaignDao.e(unitId, adSourceId);
            if (list != null && list.size() > 0) {
                List<CampaignEx> available = new ArrayList<>();
                Iterator<CampaignEx> iterator = list.iterator();

                while (iterator.hasNext()) {
                    CampaignEx campaignEx = iterator.next();
                    // A row is kept when it is ready or its load has timed out and b(CampaignEx)
                    // finds it unexpired; readyState 1 with loadTimeoutState 1 still passes if
                    // fresh.
                    if (((campaignEx.getReadyState() == 0 || campaignEx.getLoadTimeoutState() == 1) && !this.b(campaignEx))) {
                        available.add(campaignEx);
                    }
                }

                return available;
            }
        }

        return null;
    }

    public final void a(String unitId, List<CampaignEx> campaignExes, String requestId, int readyState) {
        // Silently does nothing unless every argument is non-empty and campaignDao exists.
        if (!TextUtils.isEmpty(unitId) && campaignExes != null && campaignExes.size() > 0 && !TextUtils.isEmpty(requestId) && this.campaignDao != null) {
            this.campaignDao.a(unitId, campaignExes, requestId, readyState);
        }
    }

    public final void a(String unitId, List<CampaignEx> campaignExes) {
        if (!TextUtils.isEmpty(unitId) && campaignExes != null && campaignExes.size() > 0 && this.campaignDao != null) {
            // Same guards as the four-argument overload, without a requestId.
            this.campaignDao.b(unitId, campaignExes);
        }
    }

    public final void b(String unitId, String code) {
        if (this.campaignDao != null && !TextUtils.isEmpty(unitId)) {
            // Only unitId is checked; code is passed on as given, even when null or empty.
            this.campaignDao.f(unitId, code);
        }
    }

    public final void c(String unitId, String str2) {
        if (this.campaignDao != null && !TextUtils.isEmpty(unitId)) {
            // Only unitId is checked; str2 is passed on as given.
            this.campaignDao.g(unitId, str2);
        }
    }

    // True when the campaign is missing or older than its play cache time (or the unit's default).
    private boolean b(CampaignEx campaignEx) {
        try {
            com.mintegral.msdk.videocommon.d.a_2 unitSetting = b.a().b();
            // With no unit setting the timeout is 0, so any campaign without a plct whose age is
            // above 0 ms counts as expired.
            long timeout = unitSetting != null ? unitSetting.c() : 0L;
            long currentTime = System.currentTimeMillis();
            if (campaignEx != null) {
                // plct is in seconds: plct 60 gives 60000 ms, and an age of 90000 ms makes the
                // campaign expired.
                long diff = campaignEx.getPlct() * 1000L;
                long deltaTime = currentTime - campaignEx.getTimestamp();

                // && binds tighter than ||, so a positive plct decides alone, and the unit
                // timeout, compared as given without scaling, applies only when plct <= 0.
                return diff > 0L && diff < deltaTime || diff <= 0L && timeout < deltaTime;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exceptions count as expired, so a campaign that cannot be checked is left out.
        return true;
    }

    /**
     * Applies the inverse of the b(CampaignEx) test: a campaign whose age exactly equals its limit
     * is still kept.
     */
    public final List<CampaignEx> a(String unitId, int size, boolean sortAll) {
        List<CampaignEx> ads = null;

        try {
            com.mintegral.msdk.videocommon.d.a_2 unitSetting = b.a().b();
            long timeout = unitSetting != null ? unitSetting.c() : 0L;
            if (!TextUtils.isEmpty(unitId)) {
                // A null campaignDao throws here, and the catch leaves ads null.
                List<CampaignEx> caches = this.campaignDao.a(unitId, 0, 0, size, sortAll);
                long currentTime = System.currentTimeMillis();
                if (caches != null) {
                    ads = new ArrayList<>();
                    Iterator<CampaignEx> iterator = caches.iterator();

                    while (iterator.hasNext()) {
                        CampaignEx temp = iterator.next();
                        if (temp != null && (temp.getReadyState() == 0 || temp.getLoadTimeoutState() == 1)) {
                            long diff = temp.getPlct() * 1000L;
                            long deltaTime = currentTime - temp.getTimestamp();
                            if (diff > 0L && diff >= deltaTime || diff <= 0L && timeout >= deltaTime) {
                                ads.add(temp);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ads;
    }

    /**
     * Counts only readyState 0 rows and ignores age; returns 0 for an empty unitId, a null list or
     * any exception.
     */
    public final int b(String unitId, int size, boolean sortAll) {
        try {
            if (!TextUtils.isEmpty(unitId)) {
                List<CampaignEx> readyAds = new ArrayList<>();
                List<CampaignEx> caches = this.campaignDao.a(unitId, 0, 0, size, sortAll);
                if (caches != null) {
                    Iterator<CampaignEx> iterator = caches.iterator();

                    while (iterator.hasNext()) {
                        CampaignEx temp = iterator.next();
                        if (temp != null && temp.getReadyState() == 0) {
                            readyAds.add(temp);
                        }
                    }

                    return readyAds.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public final List<CampaignEx> c(String unitId, int size, boolean sortAll) {
        try {
            if (!TextUtils.isEmpty(unitId)) {
                // Returns the rows unfiltered, including nulls and expired campaigns; exceptions
                // are logged and give null.
                return this.campaignDao.a(unitId, 0, 0, size, sortAll);
            }
        } catch (Exception e) {
            com.mintegral.msdk.base.utils.f.d(TAG, e.getLocalizedMessage());
        }

        return null;
    }

    public final List<CampaignEx> d(String unitId, int size, boolean sortAll) {
        List<CampaignEx> ads = null;

        try {
            // The timeout comes from the setting for the unit id returned by a_2.b().d(), falling
            // back to b_2.a().b().
            String currentUnitId = com.mintegral.msdk.base.controller.a_2.b().d();
            com.mintegral.msdk.c.a_2 currentUnitSetting = b_2.a().b(currentUnitId);
            long timeout = currentUnitSetting != null ? currentUnitSetting.p() : b_2.a().b().p();
            // p() is in seconds: p() 3600 gives 3600000 ms, used only for campaigns whose plctb is
            // <= 0.
            long cacheTimeout = timeout * 1000L;
            if (!TextUtils.isEmpty(unitId)) {
                List<CampaignEx> caches = this.campaignDao.a(unitId, 0, 0, size, sortAll);
                long currentTime = System.currentTimeMillis();
                if (caches != null) {
                    ads = new ArrayList<>();
                    Iterator<CampaignEx> iterator = caches.iterator();

                    while (iterator.hasNext()) {
                        CampaignEx temp = iterator.next();
                        if (temp != null && temp.getReadyState() == 0) {
                            // This method uses plctb instead of plct, and ignores
                            // loadTimeoutState, keeping only readyState 0 rows.
                            long diff = temp.getPlctb() * 1000L;
                            long deltaTime = currentTime - temp.getTimestamp();
                            if (diff <= 0L && cacheTimeout >= deltaTime || diff > 0L && diff >= deltaTime) {
                                ads.add(temp);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ads;
    }

    public final void a(CampaignEx campaignEx, String requestId) {
        try {
            if (campaignEx != null && !TextUtils.isEmpty(requestId)) {
                // Passes the campaign id, the new requestId, the bid flag and the campaign's own
                // request id.
                this.campaignDao.a(campaignEx.getId(), requestId, campaignEx.isBidCampaign(), campaignEx.getRequestId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void a(CampaignEx campaignEx) {
        try {
            if (campaignEx != null && !TextUtils.isEmpty(campaignEx.getId())) {
                // Needs a campaign with a non-empty id; its own request id is passed along
                // unchecked.
                this.campaignDao.b(campaignEx.getId(), campaignEx.getRequestId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void a(String unitId, String requestId, List<CampaignEx> campaignExes) {
        try {
            if (!TextUtils.isEmpty(requestId) && campaignExes != null && campaignExes.size() > 0) {
                // Only requestId and the list are checked; the rows are written with readyState 0.
                this.campaignDao.a(campaignExes, unitId, requestId, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized together with b(String, int) so these two calls on campaignDao do not interleave.
     */
    public final synchronized void a(long timeout, String unitId) {
        try {
            // Exceptions are printed and logged, never rethrown.
            this.campaignDao.a(timeout, unitId);
        } catch (Exception e) {
            e.printStackTrace();
            com.mintegral.msdk.base.utils.f.d(TAG, e.getMessage());
        }

    }

    /**
     * An itc of 0 skips all work, and an itc of 2 means sortAll. The ready list is read before the
     * follow-up call on campaignDao with the same unit, size and sortAll, so each key built below comes from
     * the entries as they were before that call.
     */
    public final synchronized void b(String unitId, int size) {
        try {
            // If neither the per-unit nor the default setting exists, U() throws and the catch
            // logs the message.
            com.mintegral.msdk.c.a_2 unitSetting = b_2.a().b(com.mintegral.msdk.base.controller.a_2.b().d());
            unitSetting = unitSetting != null ? unitSetting : b_2.a().b();
            int itc = unitSetting.U();
            if (itc != 0) {
                boolean sortAll = itc == 2;
                List<CampaignEx> readyList = this.campaignDao.b(unitId, size, sortAll);
                if (readyList != null && readyList.size() > 0) {
                    Iterator<CampaignEx> iterator = readyList.iterator();

                    while (iterator.hasNext()) {
                        CampaignEx campaignEx = iterator.next();
                        String requestId = campaignEx.getRequestIdNotice();
                        String id = campaignEx.getId();
                        // Keys join unit id, campaign id, notice request id and template url with
                        // "_", so "u1", "c9", "r3" and "t" give "u1_c9_r3_t".
                        com.mintegral.msdk.videocommon.a_2.b(campaignEx.getCampaignUnitId() + "_" + id + "_" + requestId + "_" + campaignEx.getMof_template_url());
                    }
                }

                this.campaignDao.a(unitId, size, sortAll);
            }
        } catch (Exception e) {
            com.mintegral.msdk.base.utils.f.d(TAG, e.getMessage());
        }

    }
}
