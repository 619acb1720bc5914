/*
 * Exercises the activity's device-facing calls under Robolectric: the quit dialog, the rate, share
 * and mail intents, a lasting device id, vibration and local notifications. Effects are read from
 * Robolectric's shadows of the activity and of the alarm, vibrator and notification services.
 */
package com.jalbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own set-up activity.
     */
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    @Test
    public void quitConfirmFinishes() {
        activity.QuitApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateShareAndMailStartTheirIntents() {
        ShadowActivity shadow = shadowOf(activity);
        activity.RateByUrl();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + activity.getString(R.string.app_rate_url), rate.getAction() + " " + rate.getData());

        activity.Share(new File(activity.getFilesDir(), "shot.png").getPath());
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The file under getFilesDir comes out as a content Uri of the file provider, under
        // files/.
        assertEquals("content://com.megatouch.handsimilar.fileprovider/files/shot.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        activity.SendEmail("Hi", "a@example.com", "Body");
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain Hi [a@example.com] Body", mail.getType() + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT)
                + " " + Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)) + " " + mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void udidIsKeptAcrossActivities() {
        // A second activity must read the same id, so the id outlives an activity instance.
        String udid = activity.GetUDID();
        assertEquals(udid, Robolectric.buildActivity(AppActivity.class).setup().get().GetUDID());
    }

    @Test
    public void tapticVibrates20ms() {
        activity.TapticImpact(2);
        // Impact strength 2 gives a 20 ms vibration.
        assertEquals(20, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void localNotificationIsScheduledShownAndCleared() throws Exception {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        activity.RegisterLocalNotification();
        long now = System.currentTimeMillis();
        // 60 is in seconds: the alarm is due 60000 ms after now, checked within 1000 ms.
        activity.AddLocalNotification("Come back", 60);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(now + 60_000, alarm.triggerAtTime, 1000);
        // Fires the alarm's PendingIntent by hand; idling lets what it delivers post the
        // notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Come back", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        activity.ClearAllLocalNotifications();
        // Clearing removes the pending alarm as well as the shown notification.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, shadowOf(notifications).size());
    }
}
