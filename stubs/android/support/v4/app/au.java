// Stand-in for the support-v4 NotificationCompat.Builder under its obfuscated name (android.support.v4.app.au);
// it hands on to the framework Notification.Builder, on a default notification channel (needed since API 26).
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class au {

    private static final String CHANNEL = "default";

    private final Notification.Builder builder;

    public au(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The support builder creates no channel, but this one registers a default channel first.
        // These calls need API 26 or later.
        if (nm != null && nm.getNotificationChannel(CHANNEL) == null) {
            nm.createNotificationChannel(
                    new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        builder = new Notification.Builder(context, CHANNEL);
    }

    /** setSmallIcon(int) */
    public au a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** setNumber(int) */
    public au b(int number) {
        builder.setNumber(number);
        return this;
    }

    /** setContentTitle(CharSequence) */
    public au a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setContentText(CharSequence) */
    public au b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** setTicker(CharSequence) */
    public au c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** setContentIntent(PendingIntent) */
    public au a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** setLargeIcon(Bitmap) */
    public au a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /** setSound(Uri) */
    public au a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /** setAutoCancel(true): the chat notification goes away when tapped */
    public au a() {
        builder.setAutoCancel(true);
        return this;
    }

    /** setOngoing(true): the transfer list notification stays until the code cancels it */
    public au b() {
        builder.setOngoing(true);
        return this;
    }

    /** build() */
    public Notification c() {
        return builder.build();
    }
}
