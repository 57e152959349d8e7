package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welrobex.Teddybearlivewallpaper.ReminderReceiver;

/**
 * Arms the alarm that wakes ReminderReceiver. There is one such alarm: a new time replaces the
 * old one.
 */
public class ReminderScheduler {
    public static final int REQUEST_CODE = 1001;

    private static PendingIntent reminderIntent(Context context, int flags) {
        return PendingIntent.getBroadcast(context, REQUEST_CODE,
                new Intent(context, ReminderReceiver.class), flags);
    }

    public static void scheduleAt(Context context, long timeMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis,
                reminderIntent(context, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Starts the chain a day from now, unless an alarm intent for the reminder exists already.
     */
    public static void scheduleNext(Context context) {
        if (reminderIntent(context, PendingIntent.FLAG_NO_CREATE) == null) {
            scheduleAt(context, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        }
    }
}
