/*
 * Turns an alarm broadcast into a status-bar notification. onReceive passes any non-null intent to
 * doNotification, which works on an AsyncTask thread. Unless the app is in the foreground, it
 * builds a notification from the title and msg extras with fixed icons, posts it on channel "1"
 * under the id extra, and makes a tap reopen the launcher activity. getNotification is a separate
 * builder that takes its icons from the intent extras.
 */
package org.cocos2dx.javascript.notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.List;

import jp.co.digitalwill.naturestrikesback.R;

public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = LocalNotificationReceiver.class.getSimpleName();

    private NotificationManager notificationManager;

    private void doNotification(Context context, Intent intent) {
        Log.i(TAG, "doNotification ...");


        // The work runs on a background thread, with context and intent captured from the
        // enclosing call.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Log.i(TAG, "doInBackground(Void... params) called");

                // A notification is posted only while the app is not in the foreground; otherwise
                // the broadcast is dropped.
                if (!isAppOnForeground(context)) {
                    NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Channels exist from API 26 on, and the id "1" must match the id given to
                        // the builder below.
                        NotificationChannel channel = new NotificationChannel("1", "default", NotificationManager.IMPORTANCE_DEFAULT);
                        channel.enableLights(false);

                        channel.setLightColor(Color.RED);
                        channel.setShowBadge(true);
                        notification.createNotificationChannel(channel);
                    }
                    NotificationCompat.Builder noti = new NotificationCompat.Builder(context, "1");

                    noti.setSmallIcon(R.drawable.small_icon);

                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                    noti.setLargeIcon(bm);

                    noti.setContentTitle(intent.getStringExtra("title"));
                    noti.setContentText(intent.getStringExtra("msg"));
                    noti.setWhen(System.currentTimeMillis());


                    Class<?> MainActivity = null;

                    try {
                        // getMainActivityName returns an empty string on failure, which
                        // Class.forName rejects, and MainActivity then stays null.
                        MainActivity = Class.forName(getMainActivityName(context));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    Intent notificationIntent = new Intent(context.getApplicationContext(), MainActivity);
                    // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the
                    // activity to the top and hands it this intent instead of starting a new one.
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    notificationIntent.putExtra("local_notification", intent.getStringExtra("title"));
                    // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share
                    // one PendingIntent whose extras are refreshed each time, so tapping any of
                    // them delivers the latest title.
                    final PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    noti.setContentIntent(pendingIntent);
                    android.app.Notification n = noti.build();
                    // Dismisses the notification when the user taps it.
                    n.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
                    // A missing id extra falls back to 1, and posting the same id again replaces
                    // the notification already shown.
                    notification.notify(intent.getIntExtra("id", 1), n);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Reads the class name from the package's launch intent; any failure, such as a null launch
     * intent, yields an empty string.
     */
    private String getMainActivityName(Context context) {
        String mainActivityName = "";
        try {
            mainActivityName = context
                    .getApplicationContext()
                    .getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName())
                    .getComponent()
                    .getClassName();
        } catch (Exception exception) {
        }

        return mainActivityName;
    }

    /**
     * Returns true only when a running process named exactly like the package reports
     * IMPORTANCE_FOREGROUND; a null process list or any other importance gives false.
     */
    private boolean isAppOnForeground(Context context) {


        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) &&
                        appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the notification from the smallIcon, icon, title and msg extras, with missing icon
     * extras defaulting to 0. The channelID is used on API 26 and up, and PRIORITY_HIGH and
     * DEFAULT_SOUND take effect on earlier versions.
     */
    public android.app.Notification getNotification(Context context, Intent intent, PendingIntent pendingIntent, String channelID) {
        NotificationCompat.Builder noti;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            noti = new NotificationCompat.Builder(context, channelID);
        else
            noti = new NotificationCompat.Builder(context);

        noti.setSmallIcon(intent.getIntExtra("smallIcon", 0));
        noti.setContentTitle(intent.getStringExtra("title"));
        noti.setContentText(intent.getStringExtra("msg"));
        noti.setTicker(intent.getStringExtra("title"));

        noti.setAutoCancel(true);
        noti.setContentIntent(pendingIntent);

        noti.setPriority(android.app.Notification.PRIORITY_HIGH);

        noti.setWhen(System.currentTimeMillis());
        noti.setDefaults(android.app.Notification.DEFAULT_SOUND);

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), intent.getIntExtra("icon", 0));
        noti.setLargeIcon(icon);

        return noti.build();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.e(TAG, "intent is null");
            return;
        }
        doNotification(context, intent);
    }
}
