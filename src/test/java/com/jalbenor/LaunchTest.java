/*
 * Checks what launch and the later pause and resume reach: a launch event, billing setup, and
 * session calls to two analytics services.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void launchRunsInitAndLifecycleReachesSessions() {
        // Runs create, then resume, skipping start, as UnityStart does; the launch work is done by
        // the time resume returns.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create().resume();
        assertTrue(logs("Umeng").contains("onEvent GameLaunch"));
        // Setup finished with code 0, which is OK in BillingClient.BillingResponseCode.
        assertTrue(logs("PayHelper").stream().anyMatch(m -> m.startsWith("onIabSetupFinished: 0,")));
        controller.pause();
        // The pause must be the newest line of each service, so nothing logs after it.
        assertEquals("onPause", logs("Umeng").get(logs("Umeng").size() - 1));
        assertEquals("onPause", logs("Adjust").get(logs("Adjust").size() - 1));
        controller.resume();
        assertEquals("onResume", logs("Umeng").get(logs("Umeng").size() - 1));
        assertEquals("onResume", logs("Adjust").get(logs("Adjust").size() - 1));
    }
}
