/*
 * Checks that one Track call reaches five analytics services and that Facebook share dialogs
 * report their outcome to Unity. Service calls are seen as log lines under each service's tag.
 * Share dialogs are caught as activities started for a result, and their outcome is fed back with
 * receiveResult.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsShareTest {
    /**
     * Latest message under a tag; throws IndexOutOfBoundsException if the tag has none, which
     * fails the test.
     */
    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Only the fbShareResult messages, in the order they were sent.
     */
    private static List<String> shareResults() {
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg)
                .filter(m -> m.contains("fbShareResult")).collect(Collectors.toList());
    }

    @Test
    public void trackAndLevelEventsReachServices() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        HashMap<String, String> map = new HashMap<>();
        map.put("item", "gem");
        activity.Track("buy", map);
        assertEquals("logEvent buy {item=gem}", last("Flurry"));
        assertEquals("onEvent buy {item=gem}", last("Umeng"));
        assertEquals("trackEvent buy {item=gem}", last("AppsFlyer"));
        // The map reaches this service as a Bundle, hence the Bundle[{...}] form.
        assertEquals("logEvent buy Bundle[{item=gem}]", last("Facebook"));
        // Only the event name appears here; the map is not in this line.
        assertEquals("addDesignEventWithEventId buy", last("GameAnalytics"));
        activity.UmengLevelStart("3");
        assertEquals("startLevel 3", last("Umeng"));
    }

    @Test
    public void fbShareTextSendsSuccessCancelAndError() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.FBShareText("Try it", "#game");
        // Started for a result, so receiveResult below goes back through the activity's
        // onActivityResult.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        assertEquals(activity.getString(R.string.app_rate_url), started.getStringExtra("link"));
        assertEquals("Try it", started.getStringExtra("quote"));
        assertEquals("#game", started.getStringExtra("hashtag"));
        // Three outcomes for one dialog: OK gives 1, a cancel with no data gives 3, and a cancel
        // carrying the error extra gives 2, as the list below expects in this order.
        shadow.receiveResult(started, Activity.RESULT_OK, null);
        shadow.receiveResult(started, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(started, Activity.RESULT_CANCELED,
                new Intent().putExtra("com.facebook.share.ERROR", "no network"));
        assertEquals(List.of("__mtapplication__.callback_fbShareResult(1)",
                "__mtapplication__.callback_fbShareResult(3)",
                "__mtapplication__.callback_fbShareResult(2)"), shareResults());
    }

    @Test
    public void fbShareImageSharesThePhoto() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.FBShareImage("#game", "/sdcard/shot.png");
        Intent started = shadow.getNextStartedActivityForResult().intent;
        // The path is shared as a file Uri, not through a FileProvider as Share does in
        // DeviceTest.
        assertEquals(List.of(Uri.fromFile(new File("/sdcard/shot.png"))), started.getParcelableArrayListExtra("photos"));
        assertEquals("#game", started.getStringExtra("hashtag"));
        shadow.receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(List.of("__mtapplication__.callback_fbShareResult(1)"), shareResults());
    }
}
