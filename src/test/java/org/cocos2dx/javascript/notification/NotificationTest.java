/*
 * Tests local notifications end to end. pushNotification schedules an RTC alarm whose
 * PendingIntent carries the title, text and id. Firing the alarm posts a notification only when
 * the app is not in the foreground, and tapping it delivers an intent that sets the channel
 * through AppActivity.onNewIntent. The file also checks the settings prompt when notifications are
 * off, and what the Firebase messaging service logs.
 */
package org.cocos2dx.javascript.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Scripts;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Context context;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Robolectric's alarm shadow records alarms instead of scheduling them, so tests inspect
        // and fire them directly.
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private ActivityController<AppActivity> start() {
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Fires the scheduled alarm and waits for the receiver's background work. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        // Delivers the broadcast, so the receiver runs on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<Void> after = new FutureTask<>(() -> null);
        // The serial executor runs tasks one at a time in submission order, so once this empty
        // task completes, work queued there earlier by the receiver has finished; the get waits up
        // to 10 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(10, TimeUnit.SECONDS);
    }

    private void appInForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        // One process entry for this package, at foreground or cached importance, is all the
        // ActivityManager reports.
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    @Test
    public void pushNotificationSchedulesAnAlarmThatCanBeCancelledOrCleared() {
        start();
        long now = System.currentTimeMillis();
        Notification.pushNotification("3", "daily", "Title", "Text", "60");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // The last argument is a delay in seconds: "60" gives a trigger 60000 ms after now,
        // checked within 5 seconds.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 60000) < 5000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("Title", intent.getStringExtra("title"));
        assertEquals("Text", intent.getStringExtra("msg"));
        // The id arrives as the string "3" and is stored as the int extra 3.
        assertEquals(3, intent.getIntExtra("id", 0));

        LocalNotification.getInstance().cancelNotification("daily");
        // Cancelling by the key "daily" removes the alarm scheduled under it.
        assertNull(alarms.getNextScheduledAlarm());

        Notification.pushNotification("1", "a", "A", "a", "60");
        Notification.pushNotification("4", "b", "B", "b", "60");
        Notification.pushNotification("7", "c", "C", "c", "60");
        Notification.clearNotifications();
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(1, left.size());
        // After clearNotifications only the alarm with id 7 is left; ids 1 and 4 are gone.
        assertEquals(7, shadowOf(left.get(0).operation).getSavedIntent().getIntExtra("id", 0));
    }

    @Test
    public void alarmPostsTheNotificationOnlyInBackgroundAndItsTapTellsTheChannel() throws Exception {
        ActivityController<AppActivity> app = start();
        Notification.pushNotification("3", "daily", "Title", "Text", "60");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();

        appInForeground(true);
        fire(alarm);
        // In the foreground the alarm posts nothing.
        assertEquals(0, shadowOf(notifications()).size());

        appInForeground(false);
        fire(alarm);
        // The notification is posted under the id from the alarm's intent.
        android.app.Notification posted = shadowOf(notifications()).getNotification(3);
        assertEquals("Title", shadowOf(posted).getContentTitle());
        assertEquals("Text", shadowOf(posted).getContentText());

        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        // Before the tap the channel is null, because this launch had no notification extra.
        assertNull(Notification.getChannel());
        app.newIntent(tap);
        // After the tap intent passes through onNewIntent, the channel is the notification's
        // title.
        assertEquals("Title", Notification.getChannel());
    }

    @Test
    public void withNotificationsOffInitAsksAndSetOpensTheSettings() {
        // With the default settings, notifications count as enabled.
        assertTrue(start().get() != null && Notification.isNotificationEnabled());

        shadowOf(notifications()).setNotificationsEnabled(false);
        AppActivity activity = start().get();
        assertFalse(Notification.isNotificationEnabled());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing the positive button opens the system's per-app notification settings for this
        // package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(context.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void messagingServiceLogsMessagesAndNewTokens() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("gift", "gem"), "Come back!"));
        // A message without data or a notification body logs only its sender.
        service.onMessageReceived(new RemoteMessage("other", Collections.emptyMap(), null));
        // A new token is logged only as "Refreshed token", without its value.
        service.onNewToken("token");
        assertEquals(List.of("From: sender", "Message data payload: {gift=gem}",
                "Message Notification Body: Come back!", "From: other", "Refreshed token"),
                Scripts.logged("MyFirebaseMsgService"));
    }
}
