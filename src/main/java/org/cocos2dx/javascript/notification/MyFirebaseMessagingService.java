/*
 * Receives Firebase Cloud Messaging callbacks. onMessageReceived logs the sender, the data payload
 * when it has entries, and the notification body when one is present. onNewToken logs the refresh
 * and passes the new token to sendRegistrationToServer.
 */
package org.cocos2dx.javascript.notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG ="MyFirebaseMsgService";

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        Log.d(TAG,"From: " +remoteMessage.getFrom());
        if(remoteMessage.getData().size() > 0) {
            Log.d(TAG,"Message data payload: " +remoteMessage.getData());

        }
        // getNotification is null for data-only messages.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG,"Message Notification Body: " +remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token){
        Log.d(TAG,"Refreshed token");
        sendRegistrationToServer(token);
    }
    private void sendRegistrationToServer(String token){
    }
    private void sendNotification(String messageBody){
    }
}
