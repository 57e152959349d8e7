/*
 * Shows a scrolling list of other wallpaper apps and sends the user on from it, putting an
 * interstitial ad in front of each move when one is ready. onCreate loads a banner and the first
 * interstitial, hands three parallel arrays to MoreAppsAdapter for the list, and wires the back
 * image to PreviewActivity and the next view to MainScreen. Both click paths share the one
 * interstitial field and follow the same steps: if the ad has loaded, attach a close listener that
 * loads a replacement and then navigates, and show the ad; otherwise navigate at once. The banner
 * is paused, resumed and destroyed along with the activity.
 */
package com.welrobex.Teddybearlivewallpaper.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.welrobex.Teddybearlivewallpaper.MainScreen;
import com.welrobex.Teddybearlivewallpaper.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.BaseActivity;
import unnamed.MoreAppsAdapter;

/**
 * The icon, package-name and title arrays each hold 37 entries in the same order, so position 0 is
 * the Christmas icon, package and title. All three go to the adapter together, so an entry added
 * to one array needs its partners at the same position in the other two.
 */
public class MoreThemes extends BaseActivity {
    // Wallpaper list
    RecyclerView wallpaperList;
    // Banner Ad
    private AdView adView;
    // Interstitial Ad
    InterstitialAd mInterstitialAd;
    // Back Button
    private ImageView backButton;

    // Wallpaper list icons
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    Integer[] wallpaperIcons =
            {

                    R.drawable.christmas,
                    R.drawable.new_2018,
                    R.drawable.rainbow,
                    R.drawable.cute_zombies,
                    R.drawable.pink_butterfly,
                    R.drawable.anime,
                    R.drawable.black_gold,
                    R.drawable.bbutterflies,
                    R.drawable.diamond,
                    R.drawable.fall_season,
                    R.drawable.falling_money,
                    R.drawable.fantasy,
                    R.drawable.ffrozen_snow,
                    R.drawable.gglowing_flowers,
                    R.drawable.glowing,
                    R.drawable.golden_bowknot,
                    R.drawable.i_love_you,
                    R.drawable.galaxy_note_8,
                    R.drawable.samsung_galaxy_j5,
                    R.drawable.neon_flowers,
                    R.drawable.new_york,
                    R.drawable.purple_gitter,
                    R.drawable.purple,
                    R.drawable.red_rose,
                    R.drawable.romantic,
                    R.drawable.rose_pink,
                    R.drawable.royal_elegant,
                    R.drawable.snow_flakes,
                    R.drawable.sunny_beach,
                    R.drawable.tiger,
                    R.drawable.water_color,
                    R.drawable.wolf,

                    R.drawable.american,
                    R.drawable.emoji_love,
                    R.drawable.ppink_glitter,
                    R.drawable.golden_luxury,
                    R.drawable.red_sparkling,




            };


    // list of package names
    String[] packageNames =
            {

                    "com.examplestudio.Christmastreelivewallpaper",
                    "com.examplestudio.livewallpaper2018",
                    "com.examplestudio.Rainbowlivewallpaper",
                    "com.examplestudio.Cutezombieslivewallpaper",
                    "com.examplestudio.Pinkbutterflylivewallpaper",
                    "com.examplestudio.Animelivewallpapers",
                    "com.examplestudio.Blackgoldlivewallpaper",
                    "com.examplestudio.Butterflieslivewallpaper",
                    "com.examplestudio.Diamondlivewallpaper",
                    "com.examplestudio.Fallseasonlivewallpaper",
                    "com.examplestudio.Fallingmoneylivewallpaper",
                    "com.examplestudio.Fantasylivewallpaper",
                    "com.examplestudio.Frozensnowroselivewallpaper",
                    "com.examplestudio.Glowingflowerslivewallpaper",
                    "com.examplestudio.Glowinglivewallpaper",
                    "com.examplestudio.Goldenbowknotlivewallpaper",
                    "com.examplestudio.Iloveyoulivewallpaper",
                    "com.examplestudio.Livewallpaperforgalaxynote8",
                    "com.examplestudio.LivewallpapersforSamsungGalaxyJ5",
                    "com.examplestudio.Neonflowerslivewallpaper",
                    "com.examplestudio.NewYorklivewallpaper",
                    "com.examplestudio.Purpleglitterlivewallpaper",
                    "com.examplestudio.Purplelivewallpaper",
                    "com.examplestudio.Redroselivewallpaper",
                    "com.examplestudio.Romanticlivewallpaper",
                    "com.examplestudio.Rosepinkwaterdroplivewallpaper",
                    "com.examplestudio.Royalelegantlivewallpapers",
                    "com.examplestudio.Snowflakeslivewallpaper",
                    "com.examplestudio.Sunnybeachlivewallpaper",
                    "com.examplestudio.Tigerlivewallpaper",
                    "com.examplestudio.Watercolorlivewallpapers",
                    "com.examplestudio.Wolflivewallpaper",

                    "com.examplestudio.Americanlivewallpapers",
                    "com.examplestudio.Emojilovelivewallpaper",
                    "com.examplestudio.Pinkglitterlivewallpaper",
                    "com.examplestudio.Goldenluxurydiamondheartslivewallpaper",
                    "com.examplestudio.Redsparklinglivewallpaper",

            };
    // list of wallpaper titles
    String[] wallpaperTitles =
            {

                    "Christmas tree live wallpaper",
                    "New 2018 live wallpaper",
                    "Rainbow live wallpaper",
                    "Cute Zombiew",
                    "Pink Butterfly live wallpaper",
                    "Anime live wallpaper",
                    "Black Gold Live wallpaper",
                    "butterflies llive wallpaper",
                    "Diamond live wallpaper",
                    "Fallseason live wallpaper",
                    "Fallingmoney live wallpaper",
                    "Fantasy live wallpaper",
                    "Frozensnowrose live wallpaper",
                    "Glowingflowers live wallpaper",
                    "Glowing live wallpaper",
                    "Goldenbowknot live wallpaper",
                    "I love you live wallpaper",
                    "Live wallpaper for galaxy note8",
                    "Live wallpapers for Samsung Galaxy J5",
                    "Neon Flowers live wallpaper",
                    "NewYork live wallpaper",
                    "Purpleglitter live wallpaper",
                    "Purple live wallpaper",
                    "Redrose live wallpaper",
                    "Romantic live wallpaper",
                    "Rosepink Waterdrop live wallpaper",
                    "Royal elegant live wallpapers",
                    "Snow Flakes live wallpaper",
                    "Sunny Beach live wallpaper",
                    "Tiger live wallpaper",
                    "Watercolor live wallpapers",
                    "Wolf live wallpaper",

                    "American live wallpaper",
                    "Emoji live wallpaper",
                    "Pink Glitter live",
                    "Golden luxary live wallpaper",
                    "Red sparkling live wallpaper",

            };
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    //Interstitial ad
    public void loadInterstitial() {
        // A new InterstitialAd replaces the field on every call, because an interstitial from this
        // SDK is shown only once and the close listeners call back here for the next one.
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource, so it can change without touching this
        // code.
        mInterstitialAd.setAdUnitId(getString(R.string.interestial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Loading runs in the background, and until it completes isLoaded() returns false, so a
        // click made in that window navigates straight away with no ad.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Pauses the banner ad
     */
    @Override
    public void onPause() {
        // The banner is paused before the superclass pause so it stops refreshing while the screen
        // is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        // The order is the reverse of onPause: the activity resumes first, then the banner.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        // The banner is destroyed before the superclass teardown so it releases its resources
        // while the activity still exists.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //banner ad
        super.onCreate(savedInstanceState);
        // The layout must be set first, since findViewById below returns null without it and
        // loadAd on a null adView would throw.
        setContentView(R.layout.activity_more);
        // The builder below adds a test device id, so that device receives test ads while other
        // devices get live ones.
        adView = (AdView) findViewById(R.id.adView);
        //serve test add to the test device
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("210BB1C5AA938C04CF0A0E5410D44A80")
                .build();

        adView.loadAd(adRequest);

        //interstitual ad
        loadInterstitial();

        // Action bar home button
        if (getSupportActionBar() != null) {
            // These show the Up arrow, which is handled by onOptionsItemSelected and
            // onSupportNavigateUp at the end of the class.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        //Back button
        backButton = (ImageView) findViewById(R.id.back12);
        // The back image opens PreviewActivity, showing the interstitial first when one is loaded.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLoaded() is false while a load is still running or after a failed load, so
                // either case takes the else branch and navigates without an ad.
                if (mInterstitialAd.isLoaded()) {
                    // The listener is set just before show(), so navigation waits until the user
                    // closes the ad rather than running under it.
                    mInterstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            // Load the next interstitial.
                            super.onAdClosed();
                            // A fresh ad is requested before leaving, so the field holds a new
                            // interstitial if the user comes back and clicks again.
                            loadInterstitial();
                            // CLEAR_TOP finishes the activities above an existing PreviewActivity
                            // in the task, this one included, instead of stacking another copy on
                            // top.
                            Intent intent = new Intent(MoreThemes.this, PreviewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    });
                    mInterstitialAd.show();
                }
                else{
                    // With no ad ready, the same intent is started at once, so both branches end
                    // on the same screen.
                    Intent intent = new Intent(MoreThemes.this, PreviewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });


        // our custom adapter
        wallpaperList = (RecyclerView) findViewById(R.id.walpaper_list); // find the RecylerView
        // LinearLayoutManager lays rows out vertically by default, giving a one-column scrolling
        // list.
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext()); // specify a linear layout manager
        wallpaperList.setLayoutManager(llm); // apply the layout manager
        wallpaperList.setItemAnimator(new DefaultItemAnimator());
        // The activity is passed as the adapter's context together with the three arrays described
        // on the class.
        wallpaperList.setAdapter(new MoreAppsAdapter(MoreThemes.this, packageNames, wallpaperTitles, wallpaperIcons)); // apply the adapter




        // The next view opens MainScreen through the same ad-then-navigate steps as the back
        // image.
        findViewById(R.id.next).setOnClickListener(new OpenMainScreenListener());

    }
    // function to open MainScreen
    class OpenMainScreenListener implements View.OnClickListener {
        @Override
        public void onClick(View v)
        {

            // The interstitial here is the field shared with the back-image handler, so an ad
            // shown by one path is replaced by the reload in its close listener before the other
            // path checks it.
            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed()
                    {
                        // Load the next interstitial.
                        super.onAdClosed();
                        // Reloading before navigating keeps one fresh ad ready for whichever
                        // button is clicked next.
                        loadInterstitial();
                        // CLEAR_TOP removes the activities above an existing MainScreen, this one
                        // included, and brings MainScreen forward.
                        Intent intent = new Intent(MoreThemes.this, MainScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }

                });
                mInterstitialAd.show();
            }

            else{
                // With no ad loaded, MainScreen is opened at once with the same flags.
                Intent intent = new Intent(MoreThemes.this, MainScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through back handling instead of a declared parent activity, and true tells
        // the framework it was handled.
        onBackPressed();
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppCompat hands the Up arrow to this method as android.R.id.home before calling
        // onSupportNavigateUp; returning true here ends that dispatch.
        switch (item.getItemId()) {
            case android.R.id.home: {
                // finish() closes this screen and reveals whatever is below it in the task.
                finish();
                return true;
            }
        }
        // Any other menu id falls through to the superclass default handling.
        return super.onOptionsItemSelected(item);
    }

}
