// Stand-in for Google Play Games' achievements client: unlocks are logged (tag "PlayGames"), not sent.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    AchievementsClient() {}

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"), null);
    }

    public void unlock(String achievementId) {
        Log.i("PlayGames", "unlock " + achievementId);
    }
}
