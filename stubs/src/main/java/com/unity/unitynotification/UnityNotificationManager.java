// Stand-in for Unity's mobile notifications plug-in: a notification is scheduled with AlarmManager
// and, when the alarm fires, this receiver posts it through NotificationManager.
package com.unity.unitynotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class UnityNotificationManager extends BroadcastReceiver {

    public static boolean isNotificationEnabled(Context context) {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public static void toNotificationSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
    }

    private static PendingIntent alarm(Context context, int id, Intent intent) {
        return PendingIntent.getBroadcast(context, id, intent.setClass(context, UnityNotificationManager.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // The arguments named unusedN (N: their place in the call) are not used by this stand-in.
    public static void SetNotification(int id, long delayMs, String title, String message, String ticker,
            int unused6, Object unused7, int unused8, int unused9, String icon, String unused11,
            int unused12, String unused13, String channel, Object unused15) {
        Context context = UnityPlayer.currentActivity;
        Intent intent = new Intent().putExtra("id", id).putExtra("title", title).putExtra("message", message)
                .putExtra("ticker", ticker).putExtra("icon", icon).putExtra("channel", channel);
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + delayMs, alarm(context, id, intent));
    }

    public static void CancelPendingNotification(int id) {
        Context context = UnityPlayer.currentActivity;
        context.getSystemService(AlarmManager.class).cancel(alarm(context, id, new Intent()));
    }

    public static void ClearShowingNotifications() {
        UnityPlayer.currentActivity.getSystemService(NotificationManager.class).cancelAll();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        String channel = intent.getStringExtra("channel");
        // The channel is made on each alarm, named by its id, at default importance; Unity's
        // plug-in registers channels ahead, each with its own name and importance.
        manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(intent.getIntExtra("id", 0), new Notification.Builder(context, channel)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("message"))
                .setTicker(intent.getStringExtra("ticker"))
                .setSmallIcon(context.getResources().getIdentifier(intent.getStringExtra("icon"), "mipmap", context.getPackageName()))
                .build());
    }
}
