package org.sellemex.controlapp.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.sellemex.controlapp.R;

/**
 * Common Android notifications.
 */
public class NotificationUtils {
    /**
     * Shows a notification with the default tiny icon.
     *
     * @param context         A context
     * @param messageResource String resource identifier to display
     * @param intent          Intent to execute on notification click
     * @return The notification object
     */
    public static Notification showNotification(Context context, int messageResource,
                                                Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 and no flags: a later call with an equal intent gets the existing
        // PendingIntent back.
        PendingIntent activityIntent = PendingIntent.getActivity(context, 0,
                intent, 0);

        String message = context.getString(messageResource);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher).setTicker(message)
                .setWhen(System.currentTimeMillis()).setContentTitle("Alert")
                .setContentText(context.getString(messageResource))
                .setContentIntent(activityIntent).build();

        // Clicking the notification also dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Fixed id 666, so each call replaces the previous notification instead of adding another.
        notificationManager.notify(666, notification);

        return notification;
    }
}
