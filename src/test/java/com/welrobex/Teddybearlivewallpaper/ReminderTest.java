/*
 * Robolectric tests of the reminder chain. They cover the picker's first opening arming the rate
 * and more alarms, those receivers' notifications, ReminderReceiver's promotion notification and
 * its next-hour alarm, and the launcher's one-time arming. They also call the receiver's config,
 * hour and app pickers directly. Helpers read the shadow AlarmManager and NotificationManager,
 * send broadcasts and drain the main looper. They also write data.json and config.json into the
 * files folder, where the storage readers look. Robolectric gives each test a fresh application,
 * so alarms, notifications, files and preferences start empty.
 */
package com.welrobex.Teddybearlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.AppInfo;
import unnamed.Constants;
import unnamed.ReminderConfig;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * This instance is used only for direct calls to the parsing and picking methods; broadcasts
     * go through sendBroadcast with the class.
     */
    private final ReminderReceiver receiver = new ReminderReceiver();

    private List<ScheduledAlarm> alarms() {
        // Lists the alarms the shadow AlarmManager holds now; tests read their type, trigger time
        // and operation.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static String target(ScheduledAlarm alarm) {
        // Gives the class name of the component the alarm's PendingIntent would start, which tells
        // the receivers' alarms apart.
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    private void deliver(Class<?> receiverType) {
        // Sends an explicit broadcast, then idles the main looper so onReceive has run before this
        // returns.
        context.sendBroadcast(new Intent(context, receiverType));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Delivers the reminder alarm and waits for the thread that does its work. */
    private void remind() throws InterruptedException {
        deliver(ReminderReceiver.class);
        // Joins every live thread named ReminderReceiver, so work the receiver hands to such a
        // thread is finished; if no such thread exists, the loop does nothing.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("ReminderReceiver")) thread.join();
        }
    }

    /** The reminder alarm goes off at that hour, more than min and at most max hours from now. */
    private void assertNextAt(int hour, int minHours, int maxHours) {
        // This is the time from now to the trigger in milliseconds. For example, minHours 23 and
        // maxHours 24 accept only 23h < in <= 24h, which is how tomorrow at an hour already begun
        // is checked.
        long in = alarms().get(0).getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(in > minHours * 3600000L && in <= maxHours * 3600000L);
        // The trigger must also fall on that hour in the default time zone, at minute zero.
        Calendar at = calendarAt(alarms().get(0).getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }

    private void write(String name, String text) throws Exception {
        // Writes into the files folder, the folder StorageReader resolves config.json and
        // data.json against.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow PackageManager, so the receiver sees it as
        // installed.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static String app(String name, String packageName, String iconUrl, String bannerUrl) {
        // Builds one list entry with the keys the receiver reads. It has no download count, size
        // or rating, so the notification has to fill those from Constants.
        return "{\"app_name\": \"" + name + "\", \"pkg_name\": \"" + packageName + "\", \"app_desc\": \"About "
                + name + "\", \"icon_url\": \"" + iconUrl + "\", \"banner_url\": \"" + bannerUrl + "\"}";
    }

    private static Calendar calendarAt(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void firstPickerOpeningSetsTheRateAndMoreAlarmsOnce() {
        // Two pickers must leave exactly two alarms: the rate one about 30 minutes out and the
        // more one about 48 hours out, each within a minute of its delay.
        long now = System.currentTimeMillis();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(2, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            // Alarms come back in no fixed order, so each one's expected delay is chosen by its
            // target receiver.
            long delay = target(alarm).equals(AlarmReceiverr.class.getName()) ? 30 * 60000L : 48 * 3600000L;
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertTrue(Math.abs(alarm.getTriggerAtMs() - now - delay) < 60000);
        }
        // The two alarms target different receivers, so neither receiver is armed twice.
        assertFalse(target(alarms.get(0)).equals(target(alarms.get(1))));
        // A second opening must neither add an alarm nor duplicate one.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(2, alarms().size());
    }

    @Test
    public void rateAndMoreAlarmsPostNotificationsThatOpenThePickerOnItsRatePage() {
        // The prompt receivers are delivered directly, with no alarm involved.
        deliver(AlarmReceiverr.class);
        deliver(AlarmReceiverMore.class);
        assertEquals(2, notifications().size());
        Intent rate = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        Intent more = shadowOf(notifications().get(1).contentIntent).getSavedIntent();
        // Notification order is not fixed, so the two intents are swapped when the first one
        // carries the more extra.
        if (rate.hasExtra("more")) {
            Intent swap = rate;
            rate = more;
            more = swap;
        }
        assertEquals(SettingsActivity.class.getName(), rate.getComponent().getClassName());
        // The pairs rate 4 and more 3 match the receivers' constructor arguments, and the picker
        // needs exactly these pairs to open on its rate page.
        assertEquals(4, rate.getIntExtra("rate", -1));
        assertEquals(SettingsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(3, more.getIntExtra("more", -1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reminderPromotesAnUninstalledAppAndSchedulesTheNextHour() throws Exception {
        // A real 1000x800 PNG is saved and loaded through a file URL. The icon URL names a file
        // that does not exist, so that load fails.
        Bitmap banner = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), "banner.png"))) {
            banner.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String bannerUrl = "file://" + context.getFilesDir() + "/banner.png";
        String missing = "file://" + context.getFilesDir() + "/missing.png";
        write("data.json", "{\"group\": {\"list\": [" + app("Installed", "com.example.installed", missing, bannerUrl)
                + ", " + app("Fresh", "com.example.fresh", missing, bannerUrl) + "]}}");
        // config.json lists the next hour first and the current hour second, for example ["15",
        // "14"] at 14:xx, or ["0", "23"] at 23:xx, with three a day.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        write("config.json", "{\"is_service_enabled\": true, \"total_in_day\": 3, \"time_rollout\": [\""
                + (hour + 1) % 24 + "\", \"" + hour + "\"]}");
        // With the first listed app installed, Fresh is the only candidate.
        install("com.example.installed");

        remind();

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("market://details?id=com.example.fresh",
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        // The collapsed and the expanded custom views are both inflated and checked the same way.
        for (View view : Arrays.asList(notification.contentView.apply(context, new FrameLayout(context)),
                notification.bigContentView.apply(context, new FrameLayout(context)))) {
            assertEquals("Fresh", ((TextView) view.findViewById(R.id.app_name)).getText().toString());
            assertEquals("About Fresh", ((TextView) view.findViewById(R.id.app_desc_text)).getText().toString());
            String rating = ((TextView) view.findViewById(R.id.app_rating)).getText().toString();
            assertTrue(Arrays.asList(Constants.RATINGS).contains(rating));
            assertTrue(Arrays.asList(Constants.SIZES).contains(((TextView) view.findViewById(R.id.app_size)).getText().toString()));
            assertTrue(Arrays.asList(Constants.DOWNLOADS).contains(
                    ((TextView) view.findViewById(R.id.app_total_download)).getText().toString()));
            // The icon failed to load, so a gift shows; the banner loaded, resized to 720x500.
            Drawable icon = ((ImageView) view.findViewById(R.id.app_icon)).getDrawable();
            assertEquals(96, icon.getIntrinsicWidth());
            Drawable card = ((ImageView) view.findViewById(R.id.card_image)).getDrawable();
            assertEquals(720, card.getIntrinsicWidth());
            assertEquals(500, card.getIntrinsicHeight());
        }

        // First of three today: the next one goes at the rollout's first hour, still to come.
        assertEquals(1, alarms().size());
        assertEquals(ReminderReceiver.class.getName(), target(alarms().get(0)));
        // The first rollout hour is the next hour, so the trigger is more than 0 and at most 1
        // hour away.
        assertNextAt((hour + 1) % 24, 0, 1);
        // Second of three: the rollout's next hour has begun already, so it goes tomorrow.
        remind();
        // The current hour has begun, so the trigger lies 23 to 24 hours off, at this hour
        // tomorrow.
        assertNextAt(hour, 23, 24);
    }

    @Test
    public void reminderLoadsItsImagesOffTheMainThread() throws Exception {
        // A server that takes the connection and never answers keeps both loads waiting.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/image.png";
            write("data.json", "{\"group\": {\"list\": [" + app("Fresh", "com.example.fresh", url, url) + "]}}");
            // deliver does not join the worker thread, so the assertion below runs while both
            // loads still wait on the silent server.
            deliver(ReminderReceiver.class);
            // The main thread is free while the loads wait.
            assertTrue(notifications().isEmpty());
        }
        // With the server gone the loads fail, and the notification shows the gift icon.
        remind();
        // The notification is still posted with neither image loaded.
        assertEquals(1, notifications().size());
    }

    @Test(timeout = 60000)
    public void reminderWithNothingToPromoteShowsNothingAndFollowsTheDefaultConfig() throws Exception {
        // No data.json or config.json exists yet, so the receiver has no list and uses its default
        // config.
        remind();
        assertTrue(notifications().isEmpty());
        // The default sends one a day, so the next goes tomorrow at 9.
        Calendar at = calendarAt(alarms().get(0).getTriggerAtMs());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));

        // Every listed app is installed already: nothing to promote either.
        write("data.json", "{\"group\": {\"list\": [" + app("Installed", "com.example.installed", "i", "b") + "]}}");
        // The only listed app is now installed.
        install("com.example.installed");
        remind();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void launcherStartsTheReminderChainOnce() {
        long now = System.currentTimeMillis();
        // The launcher arms ReminderReceiver one day out.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(1, alarms().size());
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(ReminderReceiver.class.getName(), target(alarm));
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - AlarmManager.INTERVAL_DAY) < 60000);
        // An hour later the launcher runs again and leaves the armed alarm as it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(1, alarms().size());
        // The trigger is unchanged because scheduleNext found the existing PendingIntent and did
        // not re-arm it.
        assertEquals(alarm.getTriggerAtMs(), alarms().get(0).getTriggerAtMs());
    }

    @Test
    public void parseConfigFallsBackToTheDefaultOnAnyFault() {
        // "null" is not a JSON object, so the full default comes back: enabled, one a day, hours
        // 9, 13 and 20.
        ReminderConfig fallback = receiver.parseConfig("null");
        assertTrue(fallback.isEnabled());
        assertEquals(1, fallback.getTotalInDay());
        assertEquals(Arrays.asList("9", "13", "20"), fallback.getTimeRollout());

        // Mixed types are accepted: the string "2" reads as 2, and the number 8 reads as "8".
        ReminderConfig numbers = receiver.parseConfig(
                "{\"is_service_enabled\": true, \"total_in_day\": \"2\", \"time_rollout\": [8, \"22\"]}");
        assertTrue(numbers.isEnabled());
        assertEquals(2, numbers.getTotalInDay());
        assertEquals(Arrays.asList("8", "22"), numbers.getTimeRollout());

        // The string "True" reads as false rather than making the whole config fall back.
        assertFalse(receiver.parseConfig(
                "{\"is_service_enabled\": \"True\", \"total_in_day\": 2, \"time_rollout\": [8]}").isEnabled());
        // A missing total_in_day sends the whole config back to the default, so the explicit false
        // and the list [8] are both dropped.
        ReminderConfig missing = receiver.parseConfig("{\"is_service_enabled\": false, \"time_rollout\": [8]}");
        assertTrue(missing.isEnabled());
        assertEquals(Arrays.asList("9", "13", "20"), missing.getTimeRollout());
    }

    @Test
    public void pickNextHourGoesRoundAndWraps() {
        ReminderConfig config = receiver.defaultConfig();
        int[] hours = new int[4];
        // Each call advances a stored position, so four calls over three hours wrap around: 9, 13,
        // 20, then 9.
        for (int i = 0; i < hours.length; i++) hours[i] = receiver.pickNextHour(context, config);
        assertEquals("[9, 13, 20, 9]", Arrays.toString(hours));
        // A newer, shorter list than the stored position starts again at its first hour.
        receiver.pickNextHour(context, config);
        ReminderConfig shorter = new ReminderConfig(true, 1, new ArrayList<>(Arrays.asList("7", "15")));
        assertEquals(7, receiver.pickNextHour(context, shorter));
        assertEquals(15, receiver.pickNextHour(context, shorter));
    }

    @Test
    public void pickRandomAppKeepsWhatParsedBeforeABadEntryAndTheFirstOfEachName() {
        // The list holds two entries named Same, then an entry lacking most keys, then Later.
        String json = "{\"g\": {\"l\": [" + app("Same", "com.example.first", "i", "b") + ", "
                + app("Same", "com.example.second", "i", "b") + ", {\"app_name\": \"Bad\"}, "
                + app("Later", "com.example.later", "i", "b") + "]}}";
        // Ten random draws all give the first package, because the second Same is dropped by name
        // and Later follows the bad entry, leaving one app.
        for (int i = 0; i < 10; i++) {
            AppInfo picked = receiver.pickRandomApp(context, json);
            assertEquals("com.example.first", picked.getPackageName());
        }
        // Empty text and a list whose only entry is bad both give null.
        assertNull(receiver.pickRandomApp(context, ""));
        assertNull(receiver.pickRandomApp(context, "{\"g\": {\"l\": [{\"app_name\": \"Bad\"}]}}"));
    }

    @Test
    public void pickUninstalledIndexPassesOverInstalledPackages() {
        install("com.example.installed");
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(new AppInfo("A", "", "", "com.example.installed", "", "", "", "", ""));
        apps.add(new AppInfo("B", "", "", "com.example.missing", "", "", "", "", ""));
        // The pick is random, so ten tries must all give index 1, showing that the installed app
        // at 0 is never chosen.
        for (int i = 0; i < 10; i++) assertEquals(1, receiver.pickUninstalledIndex(context, apps));
    }
}
