/*
 * A lazily created singleton that wraps Umeng's static game-analytics calls. Init must run first
 * with a context; after that, pause, resume and exit are forwarded from the host's lifecycle and
 * level and event calls pass straight through to UMGameAgent.
 */
package com.jalbenor.libumeng;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * Umeng游戏分析SDK
 */
public class UmengUtil {
    // 单例模式
    private static volatile UmengUtil instance;

    private UmengUtil() {

    }

    /**
     * Uses double-checked locking on the volatile field, so at most one instance is ever built,
     * even if several threads ask for it at once.
     */
    public static UmengUtil getInstance() {
        if (instance == null) {
            synchronized (UmengUtil.class) {
                if (instance == null) {
                    instance = new UmengUtil();
                }
            }
        }
        return instance;
    }

    public void Init(Context context) {

        // 第一个参数Context context
        // 第二个参数int deviceType
        // 第三个参数String pushSecret
        UMConfigure.init(context, 1, null);
        // Each Init call also logs a GameLaunch event, so calling it more than once records more
        // than one launch.
        UMGameAgent.init(context);
        UMGameAgent.onEvent(context, "GameLaunch");
    }

    // 自定义事件
    public void Track(Context context, String eventId, HashMap<String, String> data) {
        // A null map sends the event with no attributes. Otherwise the map is passed as the
        // event's key-value parameters.
        if (data == null) {
            UMGameAgent.onEvent(context, eventId);
        } else {
            UMGameAgent.onEvent(context, eventId, data);
        }
    }

    public void onPause(Context context) {
        UMGameAgent.onPause(context);
    }

    public void onResume(Context context) {
        UMGameAgent.onResume(context);
    }

    public void onExit(Context context) {
        UMGameAgent.onKillProcess(context);
    }

    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }

    public void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }
}
