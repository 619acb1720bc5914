/*
 * Checks the Play Games calls: nothing opens before Login. After it, the leaderboard and
 * achievement screens open with their request codes, and scores and unlocks are logged in call
 * order.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    @Test
    public void loginOpensLeaderboardsAndAchievementsAndReports() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.ShowLeaderboard();
        // Before Login, ShowLeaderboard starts nothing.
        assertNull(shadow.getNextStartedActivityForResult());

        activity.Login();
        activity.ShowLeaderboard();
        // Request code 9004 is for leaderboards; 9003, below, is for achievements.
        assertEquals(9004, shadow.getNextStartedActivityForResult().requestCode);
        activity.ShowAchievement();
        assertEquals(9003, shadow.getNextStartedActivityForResult().requestCode);
        activity.ReportScoreToLeaderboard(120, "best");
        // A call with 100 is logged as an unlock, after the score from the line before.
        activity.ReportAchievement(100, "first_win");
        assertEquals("[submitScore best 120, unlock first_win]", ShadowLog.getLogsForTag("PlayGames").stream()
                .map(l -> l.msg).collect(Collectors.toList()).toString());
        assertTrue(activity.IsLeaderboardSupported());
    }
}
