// Stand-in for androidx.core's NotificationManagerCompat, under the name the code calls: hands on
// to the framework's NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public class h {
    private final NotificationManager notificationManager;

    private h(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The manager for a context. */
    public static h a(Context context) {
        return new h(context);
    }

    /** Whether the user lets this app post notifications. */
    public boolean a() {
        return notificationManager.areNotificationsEnabled();
    }
}
