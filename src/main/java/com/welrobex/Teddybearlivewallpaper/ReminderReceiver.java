/*
 * Posts a promotional notification for a randomly chosen app that is not installed, then sets the
 * next reminder alarm. onReceive starts a NotificationTask on a new thread. Its run first calls
 * notifyFromStorage, which parses stored JSON into app entries, drops duplicate names, picks an
 * uninstalled app and builds a custom notification with a downloaded icon and banner. It then
 * reads the reminder config, bumps a per-day counter and takes the next hour from a rotation. The
 * counter and the rotation position live in the Constants.PREFS_NAME preferences, under
 * "totalSentToday" plus the date and under "nextNTime".
 */
package com.welrobex.Teddybearlivewallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;

import unnamed.AppInfo;
import unnamed.ConfigStorageReader;
import unnamed.Constants;
import unnamed.DataStorageReader;
import unnamed.ReminderConfig;
import unnamed.ReminderScheduler;

/**
 * The receiver's helper methods are called from NotificationTask, which is a non-static inner
 * class and so holds a reference to this receiver instance.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("msg", "ReminderReceiver onReceive");

        // The task runs on a thread of its own, so the image loads in showNotification do not
        // block the main thread.
        // The application context is passed on because the receiver's own context is only valid
        // during onReceive.
        Context appContext = context.getApplicationContext();
        new Thread(new NotificationTask(appContext), "ReminderReceiver").start();
    }

    /**
     * Runnable started by onReceive. It does all of the notification and rescheduling work using
     * the application context.
     */
    public class NotificationTask implements Runnable {
        Context appContext;

        NotificationManager notificationManager;

        public NotificationTask(Context context) {
            appContext = context;
            notificationManager =
                    (NotificationManager) context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
        }

        @Override
        public void run() {
            showLauncherReminder(appContext);
        }

        private void showLauncherReminder(Context context) {
            // CLEAR_TOP brings an existing SplashScreenActivity to the top of its task instead of
            // stacking a new copy over it.
            Intent launchIntent = new Intent(context, SplashScreenActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(context,
                    ReminderScheduler.REQUEST_CODE,
                    launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The notification is posted before any scheduling, and run has no catch. An exception
            // thrown here ends the thread, and no next alarm is set.
            notifyFromStorage(context, pIntent);

            ConfigStorageReader reader = new ConfigStorageReader(context);
            Log.w("msg", "data config -"+reader.readData().get(0));
            // Concatenating with "" turns a null first element into the text "null". That text is
            // not a JSON object, so parseConfig falls back to defaultConfig.
            String filedata = ""+reader.readData().get(0);
            ReminderConfig rc = parseConfig(filedata);

            Calendar now = Calendar.getInstance();
            // The key holds the day in dd-MM-yyyy form. Each new day therefore starts from a fresh
            // key that reads 0, and keys from earlier days stay in the file.
            SimpleDateFormat dfm = new SimpleDateFormat("dd-MM-yyyy");
            String date = dfm.format(now.getTime());
            int totalSentToday = getIntPref(context,"totalSentToday"+date,0);
            putIntPref(context,"totalSentToday"+date,totalSentToday+1);
            // apply updates the in-memory preferences at once, so this read already returns the
            // incremented value. For example, the third reminder of a day reads 2 and then sees 3.
            totalSentToday = getIntPref(context,"totalSentToday"+date,0);
            // When the service is disabled, this method sets no alarm, so no further reminder is
            // scheduled from here.
            if(rc.isEnabled()) {
                // With totalInDay 3, the first two reminders of a day schedule a later hour on the
                // same day, and the third moves to the next day. With the default of 1, the first
                // reminder already has a counter of 1 and takes the else branch.
                if(totalSentToday<rc.getTotalInDay()) {
                    int nextHour = pickNextHour(context, rc);
                    long timeMillis = computeTimeMillis(0, nextHour);
                    // An hour already past today goes to tomorrow, or the alarm would fire at once.
                    if (timeMillis <= System.currentTimeMillis()) {
                        timeMillis = computeTimeMillis(1, nextHour);
                    }
                    ReminderScheduler.scheduleAt(context, timeMillis);
                }
                else
                {
                    // The daily quota is used up, so the next rotation hour is placed on the
                    // following day. pickNextHour advances the rotation in both branches.
                    int nextHour = pickNextHour(context, rc);
                    long timeMillis = computeTimeMillis(1, nextHour);
                    ReminderScheduler.scheduleAt(context, timeMillis);
                }
                ReminderScheduler.scheduleNext(context);
            }
        }
    }

    public int getIntPref(Context appContext, String spref, int defaultVal) {
        SharedPreferences prefs = appContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(spref, defaultVal);
    }

    public void putIntPref(Context appContext, String spref, int val) {
        SharedPreferences prefs = appContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(spref, val);
        editor.apply();
    }

    /**
     * Round-robin over time_rollout, with the position persisted under "nextNTime". Returns the
     * hour at the stored position and advances it, wrapping to 0 after the last. With 9, 13, 20,
     * successive calls return 9, 13, 20, 9. A stored position past the end of a shorter list
     * starts again at 0. An empty list throws on get(0), and a non-numeric entry throws
     * NumberFormatException.
     */
    public int pickNextHour(Context appContext, ReminderConfig rc) {
        final ArrayList<String> timeArr = rc.getTimeRollout();

        int nextNTime = getIntPref(appContext,"nextNTime", 0);
        if (nextNTime >= timeArr.size()) {
            nextNTime = 0;
        }
        if(nextNTime+1<timeArr.size())
        {
            putIntPref(appContext,"nextNTime", nextNTime+1);
        }
        else
        {
            putIntPref(appContext, "nextNTime", 0);
        }
        return Integer.parseInt(timeArr.get(nextNTime));
    }

    /**
     * Each field is read through toString, so the value may be JSON of the expected type or a
     * string holding it. Only the exact text "true" enables the service. A total of 3.0 fails
     * parseInt. A missing key or any other failure returns defaultConfig, never null.
     */
    public ReminderConfig parseConfig(String configFileStr)
    {
        ReminderConfig rc = null;
        ArrayList<String> timeRollout = new ArrayList<>();
        try {
            JSONObject configObj = new JSONObject(configFileStr);
            boolean isServiceEnabled =
                    configObj.get("is_service_enabled").toString().matches("true");
            int totalInDay = Integer.parseInt(configObj.get("total_in_day").toString());
            JSONArray timeRolloutArr =
                    new JSONArray(configObj.get("time_rollout").toString());
            for (int i = 0; i < timeRolloutArr.length(); i++) {
                timeRollout.add(timeRolloutArr.get(i).toString());
            }
            rc = new ReminderConfig(isServiceEnabled, totalInDay, timeRollout);

        } catch (JSONException e) {
            rc = defaultConfig();
        } catch ( Exception e){
            rc = defaultConfig();
        }
        return rc;
    }

    /**
     * Defaults: enabled, one reminder a day, rotating through 9, 13 and 20 o'clock.
     */
    public ReminderConfig defaultConfig()
    {
        ArrayList<String> timeRollout = new ArrayList<String>();
        timeRollout.add("9");
        timeRollout.add("13");
        timeRollout.add("20");
        return new ReminderConfig(true, 1, timeRollout);
    }

    /**
     * Adds incDay days to the current time, then sets the hour and zeroes the minutes. Seconds and
     * milliseconds are kept from now, so a call at 14:37:12 with (1, 9) gives 09:00:12 on the next
     * day. Calendar is lenient by default, so hour 25 rolls over to 01:00 of the day after.
     */
    public long computeTimeMillis(int incDay, int newHour)
    {
        Calendar nextAppOpenedTime = Calendar.getInstance(TimeZone.getDefault());
        nextAppOpenedTime.add(Calendar.DAY_OF_MONTH, incDay);
        nextAppOpenedTime.set(Calendar.HOUR_OF_DAY, newHour);
        nextAppOpenedTime.set(Calendar.MINUTE, 0);

        return nextAppOpenedTime.getTimeInMillis();
    }

    /**
     * Expects an object of objects of arrays of app entries, reading every key at both levels.
     * Each entry needs app_name, icon_url, banner_url, pkg_name and app_desc. A bad entry stops
     * parsing, but entries collected before it are kept. Returns null for empty input, when
     * nothing was parsed, or when every listed app is installed.
     */
    public AppInfo pickRandomApp(Context ctx, String fileJson)
    {
        AppInfo appInfo = null;
        // notifyFromStorage concatenates its input with "", so this method never receives null
        // from there.
        if( fileJson.length()!=0)
        {
            ArrayList<AppInfo> appLists= new ArrayList<>();
            try {
                JSONObject jObj = new JSONObject(fileJson);
                for (int i = 0; i < jObj.length(); i++) {
                    // Outer values are turned back into text and reparsed, so each may be an
                    // object or a string holding one. Inner values must be real JSON arrays,
                    // because getJSONArray does not parse strings.
                    JSONObject jSubObj = new JSONObject(jObj.get(jObj.names().getString(i)).toString());
                    for (int j = 0; j < jSubObj.length(); j++) {
                        JSONArray jsonArrayApp = jSubObj.getJSONArray(jSubObj.names().getString(j));
                        for (int k = 0; k < jsonArrayApp.length(); k++) {
                            JSONObject jsonIn = new JSONObject(jsonArrayApp.get(k).toString());
                            String appName = jsonIn.getString("app_name");
                            String iconUrl = jsonIn.getString("icon_url");
                            String bannerUrl = jsonIn.getString("banner_url");
                            String packageName =jsonIn.getString("pkg_name");
                            String shortDesc = jsonIn.getString("app_desc");
                            // These four stay blank. The notification fills rating, size and
                            // downloads from Constants rather than from the entry.
                            String totalDownload ="";
                            String size ="";
                            String rating ="";
                            String category="";
                            appLists.add(new AppInfo(appName, iconUrl, bannerUrl , packageName,
                                    shortDesc,
                                    totalDownload, size, rating,category));
                        }
                    }
                }

            } catch (JSONException je) {
                // Parse errors are only printed. The apps collected so far still go on to
                // selection.
                je.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(appLists.size()>0) {
                // Deduplicating first gives an app listed in several groups the same chance of
                // being picked as any other.
                appLists = removeDuplicateApps(appLists);
                int randomIndex = pickUninstalledIndex(ctx,appLists);
                appInfo = randomIndex < 0 ? null : appLists.get(randomIndex);
            }
            else
            {
                appInfo = null;
            }

        }
        else
        {
            appInfo = null;
        }
        return appInfo;

    }

    /**
     * Keeps the first entry for each name, in the original order, comparing names with equals. Two
     * entries with the same name but different packages collapse into the first.
     */
    public ArrayList<AppInfo> removeDuplicateApps(ArrayList<AppInfo> dualAppContent)
    {
        ArrayList<AppInfo> appContentModelArrayList = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        for (int i = 0; i < dualAppContent.size(); i++) {
            if (!names.contains(
                    dualAppContent.get(i).getName())) {
                names.add(dualAppContent.get(i).getName());
                appContentModelArrayList.add(dualAppContent.get(i));
            }
        }
        return appContentModelArrayList;
    }

    /**
     * Data flows from the DataStorageReader to pickRandomApp and then to showNotification. A null
     * app, for example from stored text "null" that fails to parse, means no notification is
     * shown.
     */
    public void notifyFromStorage(Context context, PendingIntent pIntent)
    {
        DataStorageReader reader = new DataStorageReader(context);
        Log.w("msg", "data from storage -"+reader.readData().get(0));
        String datafromStorage = ""+reader.readData().get(0);
        AppInfo appInfo = pickRandomApp(context, datafromStorage);
        if (appInfo != null) {
            showNotification(appInfo.getName(), appInfo.getDescription(), appInfo.getBannerUrl(),appInfo.getIconUrl(), appInfo.getPackageName(),context);
        }

    }

    /**
     * Picks uniformly among the six drawables.
     */
    public int getSmallGiftIcon()
    {
        int[] idArr = new int[]{ R.drawable.gift_small_1, R.drawable.gift_small_2,
                R.drawable.gift_small_3, R.drawable.gift_small_4, R.drawable.gift_small_5,
                R.drawable.gift_small_6};

        Random rand = new Random();

        return idArr[rand.nextInt(idArr.length)];

    }
    /**
     * The large gift drawable serves both as the fallback app icon and as the Picasso placeholder
     * and error image.
     */
    public int getGiftIcon()
    {
        int[] idArr = new int[]{ R.drawable.gift_1, R.drawable.gift_2,
                R.drawable.gift_3, R.drawable.gift_4, R.drawable.gift_5,
                R.drawable.gift_6};

        Random rand = new Random();

        return idArr[rand.nextInt(idArr.length)];

    }

    public void showNotification(final String name, final String description,
                          final String bannerUrl, final String iconUrl,
                          final String packageName, final Context context)
    {
        // One gift icon is drawn per notification, so the icon loads and both layouts share the
        // same fallback.
        final int icon = getGiftIcon();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Uri rateUri=Uri.parse("market://details?id="+packageName);

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, rateUri);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);

        builder.setSmallIcon(getSmallGiftIcon());
        builder.setAutoCancel(true);
        // Because notify at the end always uses id 0, a reminder posted while the previous one is
        // still shown replaces it without sound or vibration.
        builder.setOnlyAlertOnce(true);
        // The tone is addressed as an android.resource URI built from this app's package name and
        // the raw resource id.
        builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.reminder_tone));
        builder.setDefaults(Notification.DEFAULT_VIBRATE);

        // The notification is built first. The custom layouts are then assigned straight to its
        // contentView and bigContentView fields.
        Notification n = builder.build();

        RemoteViews expandedView =
                new RemoteViews(context.getPackageName(), R.layout.bind_small_layout);

        expandedView.setTextViewText(R.id.app_name, name);
        expandedView.setTextViewText(R.id.app_desc_text, description);
        // These three texts are drawn once, so the small and large layouts show the same values.
        String rating = getRatingText();
        String size =getSizeText();
        String totalDown = getDownloadText();


        expandedView.setTextViewText(R.id.app_rating, rating);
        expandedView.setTextViewText(R.id.app_size, size);
        expandedView.setTextViewText(R.id.app_total_download, totalDown);


        Bitmap appIcon = null;
        try {
            // execute().get() blocks this worker thread until the load finishes, and Picasso's
            // get() is itself synchronous. An IOException or an interrupt leaves appIcon null,
            // which selects the decoded gift drawable below.
            appIcon = new AsyncTask<Void, Void, Bitmap>() {

                protected Bitmap doInBackground(Void... params) {

                    return loadImage(params);
                }

                protected Bitmap loadImage(Void... params)
                {
                    Bitmap bitmap = null;

                    try {
                        // The icon is scaled to 200x200 before being put into the RemoteViews.
                        bitmap = Picasso.with(context).load(iconUrl)
                                .resize(200, 200)
                                .placeholder(icon)
                                .error(icon).get();
                    }
                    catch (IOException e) {

                    }

                    return bitmap;

                }
            }.execute().get();
        } catch (InterruptedException e) {

        } catch (ExecutionException e) {

        }
        if(appIcon !=null) {
            expandedView.setImageViewBitmap(R.id.app_icon, appIcon);
        }
        else
        {
            expandedView.setImageViewBitmap(R.id.app_icon,  BitmapFactory.decodeResource(context.getResources(),icon));
        }


        Bitmap appBanner = null;
        try {
            appBanner = new AsyncTask<Void, Void, Bitmap>() {

                protected Bitmap doInBackground(Void... params) {

                    return loadImage(params);
                }

                protected Bitmap loadImage(Void... params)
                {
                    Bitmap bitmap = null;

                    try {
                        // The banner is scaled and center-cropped to fill 720x500.
                        bitmap = Picasso.with(context).load(bannerUrl)
                                .resize(720, 500).centerCrop()
                                .placeholder(icon)
                                .error(icon).get();
                    }
                    catch (IOException e) {

                    }

                    return bitmap;

                }
            }.execute().get();
        } catch (InterruptedException e) {

        } catch (ExecutionException e) {

        }
        // Without a banner, card_image keeps whatever the layout defines.
        if(appBanner!=null) {
            expandedView.setImageViewBitmap(R.id.card_image, appBanner);
        }
        n.contentView = expandedView;

        // API 16 is the level at which Notification.bigContentView exists, so older devices get
        // only the small layout.
        if (Build.VERSION.SDK_INT >= 16) {

            RemoteViews bigExpandedView =
                    new RemoteViews(context.getPackageName(), R.layout.bind_large_layout);

            bigExpandedView.setTextViewText(R.id.app_name, name);
            if(appIcon !=null)
            {
                bigExpandedView.setImageViewBitmap(R.id.app_icon, appIcon);
            }
            else
            {
                bigExpandedView.setImageViewBitmap(R.id.app_icon,  BitmapFactory.decodeResource(context.getResources(),icon));
            }

            if(appBanner!=null) {
                bigExpandedView.setImageViewBitmap(R.id.card_image, appBanner);
            }
            bigExpandedView.setTextViewText(R.id.app_desc_text, description);
            bigExpandedView.setTextViewText(R.id.app_rating, rating);
            bigExpandedView.setTextViewText(R.id.app_size, size);
            bigExpandedView.setTextViewText(R.id.app_total_download, totalDown);

            n.bigContentView = bigExpandedView;
        }

        Log.w("msg","NotificationManager notify");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each reminder replaces the previous promotional notification
        // instead of adding another.
        notificationManager.notify(0, n);
    }

    /**
     * Draws random indexes with replacement and returns the first whose package is not installed,
     * or -1 when every package is installed. The list must be non-empty, since nextInt(0) throws.
     */
    public int pickUninstalledIndex(Context ctx, ArrayList<AppInfo> appContentModelArrayList)
    {
        Log.w("msg","getting random app");
        Random rand = new Random();

        int min = 0;
        int max = appContentModelArrayList.size() - 1;

        // Gives an index from 0 to size-1 inclusive.
        int randomNum = rand.nextInt((max - min) + 1) + min;
        Log.w("msg","random no is " + randomNum+appContentModelArrayList.get(randomNum).getName());
        boolean allInstalled = true;
        // The full scan comes first, so the retry loop below only runs when at least one package
        // is missing, and it then ends once it hits one.
        for (AppInfo app : appContentModelArrayList) {
            if (!isInstalled(ctx, app.getPackageName())) allInstalled = false;
        }
        if (allInstalled) return -1;

        // Draws are made with replacement. With 10 apps of which 2 are not installed, the loop
        // expects about 5 draws.
        while(isInstalled(ctx,appContentModelArrayList.get(randomNum).getPackageName()))
        {
            Log.w("msg","random no is " + randomNum + appContentModelArrayList.get(randomNum).getName()+ "  installed try next");
            randomNum = rand.nextInt((max - min) + 1) + min;
            Log.w("msg","random no is "+randomNum+appContentModelArrayList.get(randomNum).getName());
        }
        Log.w("msg", "random no is "+randomNum + appContentModelArrayList.get(randomNum).getName() + " not installed");

        return randomNum;

    }

    /**
     * These texts come from fixed Constants arrays and do not depend on the chosen app.
     */
    public String getRatingText()
    {
        Random rand = new Random();
        return Constants.RATINGS[rand.nextInt(Constants.RATINGS.length)];
    }

    public String getSizeText()
    {
        Random rand = new Random();
        return Constants.SIZES[rand.nextInt(Constants.SIZES.length)];
    }
    public String getDownloadText()
    {
        Random rand = new Random();
        return Constants.DOWNLOADS[rand.nextInt(Constants.DOWNLOADS.length)];
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is not found. Flag 0
     * requests no extra metadata.
     */
    public boolean isInstalled(Context context,String packageName) {
        boolean hasApp = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageName, 0);
            hasApp = true;
        } catch (PackageManager.NameNotFoundException e) {
            hasApp = false;
        }
        return hasApp;
    }

}
