// Stand-in for Unity's player activity (Unity is the host, not rebuilt here): it only keeps
// itself as the player's current activity, as Unity's own does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's activity also creates the player view that runs the game.
        UnityPlayer.currentActivity = this;
    }
}
