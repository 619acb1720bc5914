/*
 * Holds static state only: activity stays null until Start runs, and each later Start replaces it;
 * SendUnityMessage needs no Start, since it goes straight to BaseActivity.
 */
package com.jalbenor;

import android.app.Activity;

/**
 * Keeps the activity that Unity started and passes messages on to Unity.
 */
public class UBridge {
    static Activity activity;

    public static void Start(Activity activity) {
        UBridge.activity = activity;
    }

    public static void SendUnityMessage(String method, String msg) {
        BaseActivity.SendMessageToUnity(method, msg);
    }
}
