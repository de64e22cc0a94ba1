/*
 * Schedules and cancels delayed local notifications through AlarmManager from one shared instance.
 * initialize must run first: it keeps the activity, fetches the AlarmManager and creates the id
 * map, and before that every other method returns without effect. sendNotification builds a
 * broadcast PendingIntent for LocalNotificationReceiver, records it under the caller's string id
 * for cancelNotification, and sets a one-shot alarm. initialize also prompts the user to open
 * settings when notifications are disabled.
 */
package org.cocos2dx.javascript.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;
import java.util.HashMap;

public class LocalNotification {
    private static final String TAG = "LocalNotification";
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static LocalNotification instance;
    private Activity activity;
    private AlarmManager alarmManager = null;
    /**
     * Maps the caller's string id to the PendingIntent last scheduled under it; initialize
     * replaces the map, which drops earlier entries.
     */
    private HashMap<String, PendingIntent> notificationMap;

    public static LocalNotification getInstance() {
        if (instance == null) {
            instance = new LocalNotification();
        }
        return instance;
    }

    /**
     * An unknown id, or a call before initialize, does nothing.
     */
    public void cancelNotification(String id) {
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = notificationMap.get(id);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            notificationMap.remove(id);
        }

    }

    /**
     * Probes request codes 0 to 4 for existing broadcasts to LocalNotificationReceiver and cancels
     * their alarms. The probe intent has no extras, but it still matches because PendingIntent
     * lookup ignores extras.
     */
    public void clearNotifications() {
        if (activity == null) {
            return;
        }
        for (int i = 0; i < 5; i++) {
            Intent intent = new Intent(activity, LocalNotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, i, intent, PendingIntent.FLAG_NO_CREATE);
            // FLAG_NO_CREATE yields null when nothing is scheduled for this id
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
        }

    }

    /**
     * A null activity leaves the instance uninitialized.
     */
    public void initialize(final Activity activity) {
        if (activity == null) {
            Log.e(TAG, "initialize failure, activity is null");
            return;
        }
        this.activity = activity;
        this.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        this.notificationMap = new HashMap<>();

        boolean isEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (!isEnabled) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle("Notification")
                    .setMessage("Please turn on notification permissions in settings")
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("SET", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            Intent localIntent = new Intent();

                            int sdkVersion = Build.VERSION.SDK_INT;

                            if (sdkVersion >= Build.VERSION_CODES.O) {
                                // API 26 and up pass the package under the standard extra key,
                                // while API 21 to 25 use the app_package and app_uid keys.
                                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                localIntent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());

                            } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                localIntent.putExtra("app_package", activity.getPackageName());
                                localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);

                            } else if (sdkVersion == Build.VERSION_CODES.KITKAT) {
                                // KitKat opens the app details page for the package.
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.addCategory("android.intent.category.DEFAULT");
                                localIntent.setData(Uri.parse("package:" + activity.getPackageName()));

                            } else if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                // KitKat is matched first, so this branch covers API 15 to 18 and
                                // API 20. For example, API 20 fails both the >= 21 and the == 19
                                // tests and lands here.
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            }
                            activity.startActivity(localIntent);
                        }
                    })
                    .create();

            alertDialog.show();
            // The buttons only exist once the dialog is shown, so their colour is set after
            // show().
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }
    }

    /**
     * notifyId serves as the PendingIntent request code and, through the id extra, as the
     * notification id that the receiver posts.
     */
    public void sendNotification(String id, int notifyId, long delay, String title, String message) {
        if (alarmManager == null || activity == null) {
            return;
        }

        Intent intent = new Intent(activity, LocalNotificationReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("msg", message);
        intent.putExtra("id", notifyId);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same notifyId, extras
        // included.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        this.notificationMap.put(id, pendingIntent);

        // The delay is in seconds, so a delay of 60 gives now plus 60000 ms. RTC follows
        // wall-clock time and does not wake a sleeping device.
        alarmManager.set(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis() + delay * 1000, pendingIntent);
    }

    /**
     * Works like the other overload but also adds icon and smallIcon extras; a value of 0 means
     * looking up the app's drawable named app_icon or push_icon.
     */
    public void sendNotification(String id, int notifyId, long delay, int icon, int smallIcon, String title, String message) {
        if (alarmManager == null || activity == null) {
            return;
        }
        if (icon == 0) {
            // getIdentifier yields 0 if that drawable is missing.
            icon = activity.getResources().getIdentifier("app_icon", "drawable", activity.getPackageName());
        }

        if (smallIcon == 0) {
            smallIcon = activity.getResources().getIdentifier("push_icon", "drawable", activity.getPackageName());
        }

        Intent intent = new Intent(activity, LocalNotificationReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("msg", message);
        intent.putExtra("id", notifyId);
        intent.putExtra("icon", icon);
        intent.putExtra("smallIcon", smallIcon);

        final PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        this.notificationMap.put(id, pendingIntent);

        alarmManager.set(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis() + delay * 1000, pendingIntent);
    }
}
