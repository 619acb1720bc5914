// Stand-in for Unity's player (Unity is the host, not rebuilt here): each message to the game
// is logged under the tag "Unity" as gameObject.method(message), for a run or a test to read.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs; Unity calls the method on the named game object.
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
