/*
 * Provides static entry points that forward notification requests to the LocalNotification
 * singleton. curActivity must be assigned before init or isNotificationEnabled is called. init
 * requests the FCM registration token asynchronously and, without waiting for it, initializes
 * LocalNotification with that activity, which the scheduling calls depend on.
 */
package org.cocos2dx.javascript.notification;

import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import org.cocos2dx.javascript.AppActivity;

public class Notification {
    public static AppActivity curActivity;
    public static String currentLaunch;

    public static void clearNotifications() {
        LocalNotification.getInstance().clearNotifications();
    }

    public static String getChannel(){
        return currentLaunch;
    }

    public static void init() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("FirebaseMessaging", "Fetching FCM registration token failed", task.getException());
                    return;
                }


                String token = task.getResult();

            }
        });
        LocalNotification.getInstance().initialize(curActivity);
    }

    public static boolean isNotificationEnabled() {
        try{
            boolean isEnabled = NotificationManagerCompat.from(curActivity).areNotificationsEnabled();
            return isEnabled;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static void pushNotification(String id, String name, String title, String message, String time) {
        // id becomes the notification id, name becomes the key for cancelNotification, and time is
        // the delay in seconds. For example, id "3" and time "60" post notification 3 a minute
        // later, and non-numeric text throws NumberFormatException.
        LocalNotification.getInstance().sendNotification(name, Integer.parseInt(id), Integer.parseInt(time), title, message);
    }
}
