// Stand-in for androidx.core's NotificationCompat, under the names the code calls: its builder
// e_3 hands on to the framework's Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class e_2 {
    public static class e_3 {
        private final Notification.Builder builder;

        public e_3(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public e_3(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Small icon. */
        public e_3 e(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Large icon. */
        public e_3 a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Title. */
        public e_3 b(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Text. */
        public e_3 a(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Ticker text. */
        public e_3 c(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Time shown. */
        public e_3 a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Intent sent on a tap. */
        public e_3 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Whether a tap dismisses it. */
        public e_3 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Priority. */
        public e_3 b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Default sound, vibration and lights. */
        public e_3 c(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
