/*
 * Lets the user apply this app's live wallpaper, open another theme screen, or leave to
 * SettingsActivity, putting a ready interstitial ad in front of each move. onCreate loads a banner
 * and the first interstitial and wires the apply, random and back views; the back view calls
 * onBackPressed, which is overridden to open SettingsActivity. Each ad-gated path shows the shared
 * interstitial if it has loaded, with a close listener that loads a replacement and then
 * navigates, or navigates at once otherwise. Applying asks the system live-wallpaper screen to
 * preview the component named by getWallpaperClassName and falls back to a chooser of wallpaper
 * pickers.
 */
package com.welrobex.Teddybearlivewallpaper.application;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.welrobex.Teddybearlivewallpaper.R;
import com.welrobex.Teddybearlivewallpaper.SettingsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.BaseActivity;
import unnamed.ThemePickerActivity;

public class PreviewActivity extends BaseActivity
{
    /**
     * The one interstitial shared by the apply, random and back paths; each close listener
     * replaces it through loadInterstitial.
     */
    InterstitialAd mInterstitialAd;
    // Random Button
    private ImageView randomButton;

    private AdView adView;

    //Interstitial ad
    public void loadInterstitial()
    {
        // A new object is built on each call because an interstitial from this SDK is shown only
        // once.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The load finishes in the background, and until then isLoaded() stays false and clicks
        // skip the ad.
        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        //banner ad

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_preview_screen_one);
        adView = (AdView) findViewById(R.id.adView);
        //serve test add to the test device
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("210BB1C5AA938C04CF0A0E5410D44A80")
                .build();
        // The request carries a test device id, so that device gets test ads.
        adView.loadAd(adRequest);

        // interstitual ad

        loadInterstitial();

        // Random Button
        randomButton = (ImageView) findViewById(R.id.button_random1);
        // The random image opens the intent held by ThemePickerActivity, with an ad in front when
        // one is ready.
        randomButton.setOnClickListener(new OpenThemeListener());

        // Action bar home button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //set live wallpaper button
        findViewById(R.id.button_apply2).setOnClickListener(new ApplyWallpaperListener());

        // Back button click
        findViewById(R.id.back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back view goes through the overridden onBackPressed at the end of the class,
                // not straight to finishing.
                onBackPressed();
            }
        });

    }
    public String getWallpaperClassName()
    {
        // ComponentName pairs this app's package with this name, so the string must name the
        // wallpaper service class exactly.
        return "com.welrobex.Teddybearlivewallpaper.WallpaperImplementation";
    }

    // function to apply live wallpaper
    class ApplyWallpaperListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The apply steps are repeated in both branches; the ad branch runs them only after
            // the user closes the ad.
            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed()
                    {
                        // Load the next interstitial.
                        super.onAdClosed();
                        // A replacement ad is requested before the wallpaper screen opens, so the
                        // next click has one ready.
                        loadInterstitial();

                        try
                        {
                            ComponentName compName = new ComponentName(getPackageName(), getWallpaperClassName());
                            Intent intent = new Intent();
                            try
                            {
                                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                // The extra names the component, so the system screen opens a
                                // preview of this wallpaper rather than a list of all live
                                // wallpapers.
                                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, compName);

                            } catch (ActivityNotFoundException e) {
                                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                            }

                            // If no activity on the device handles the action,
                            // startActivityForResult throws ActivityNotFoundException, caught by
                            // the outer handler.
                            startActivityForResult(intent, 0);
                        } catch (ActivityNotFoundException e1) {
                            // The fallback builds a chooser over apps that handle
                            // ACTION_SET_WALLPAPER, titled "Select Live Wallpaper".
                            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), "Select Live Wallpaper"));
                        }

                    }

                });
                mInterstitialAd.show();
            }

            else{
                try
                {
                    ComponentName compName = new ComponentName(getPackageName(), getWallpaperClassName());
                    Intent intent = new Intent();
                    try {
                        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, compName);
                    } catch (ActivityNotFoundException e) {
                        intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    }
                    // Request code 0 identifies this launch if a result comes back.
                    startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException e) {
                    // Same fallback as in the ad branch, reached when no app handles the
                    // live-wallpaper change action.
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), "Select Live Wallpaper"));
                }
            }
        }
    }

    // Random button: starts the intent held by ThemePickerActivity
    class OpenThemeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed()
                    {
                        // Load the next interstitial.
                        super.onAdClosed();
                        loadInterstitial();
                        // moreThemesIntent is a static field on ThemePickerActivity and is started
                        // as it stands, whatever it holds at click time.
                        startActivity(ThemePickerActivity.moreThemesIntent);

                    }

                });
                mInterstitialAd.show();
            }

            else{
                // With no ad loaded, the same static intent is started at once.
                startActivity(ThemePickerActivity.moreThemesIntent);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through back handling, and true tells the framework it was handled.
        onBackPressed();
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppCompat sends the Up arrow here first as android.R.id.home, so returning true makes Up
        // finish this screen rather than run the overridden onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // The banner pauses before the superclass so it stops refreshing while hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        // The activity resumes first, then the banner, the reverse order of onPause.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        // The banner is released before the activity tears down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed() is not called, so back does not finish this screen itself; it
        // leaves only when CLEAR_TOP clears it from above an existing SettingsActivity.
        if (mInterstitialAd.isLoaded())
        {

            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    super.onAdClosed();
                    // A new ad is loaded before navigating, so the field holds a fresh one if this
                    // screen is shown again.
                    loadInterstitial();
                    // CLEAR_TOP finishes the activities above an existing SettingsActivity, this
                    // one included, instead of stacking a new copy.
                    Intent intent = new Intent(PreviewActivity.this,SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            });
            mInterstitialAd.show();
        }

        else
        {
            // With no ad loaded, SettingsActivity opens at once with the same flag.
            startActivity(new Intent(this, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
