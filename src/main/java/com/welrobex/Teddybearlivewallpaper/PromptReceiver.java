/*
 * Turns an alarm broadcast into a notification that opens SettingsActivity when tapped. Each
 * subclass fixes, in its constructor, an extra name, an int value and two string resources.
 * onReceive builds the intent with that extra, wraps it in a PendingIntent and posts it. The same
 * value serves as the extra's value, the PendingIntent request code and the notification id, so
 * subclasses with distinct values, such as 3 and 4, keep separate intents and notifications.
 */
package com.welrobex.Teddybearlivewallpaper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Posts a notification that opens SettingsActivity with one int extra, which picks the page it
 * opens on.
 */
public abstract class PromptReceiver extends BroadcastReceiver {
    private String extra;
    private int value;
    private int titleRes;
    private int textRes;

    protected PromptReceiver(String extra, int value, int titleRes, int textRes) {
        this.extra = extra;
        this.value = value;
        this.titleRes = titleRes;
        this.textRes = textRes;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With CLEAR_TOP, an open SettingsActivity in the task is brought to the top and the
        // activities above it are closed.
        Intent open = new Intent(context, SettingsActivity.class)
                .putExtra(extra, value)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pending = PendingIntent.getActivity(context, value, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.gift_small_1)
                .setContentTitle(context.getString(titleRes))
                .setContentText(context.getString(textRes))
                .setContentIntent(pending)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A later post from the same subclass reuses this id and replaces the earlier
        // notification.
        manager.notify(value, builder.build());
    }
}
