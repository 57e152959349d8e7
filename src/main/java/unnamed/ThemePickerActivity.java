/*
 * Settings screen with two swipeable pages, wallpaper and sprinkle, each filled by an adapter the
 * subclass supplies. Two tab labels stay in step with the pager, and the screen also shows a
 * banner ad and an interstitial ad. onCreate builds the pager before binding the views, asks the
 * subclass to load data, then prepares the preview and more-themes intents. The next and back
 * buttons show a loaded interstitial first and navigate only after it closes, loading a fresh one;
 * with no ad loaded, they navigate at once.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrobex.Teddybearlivewallpaper.MainScreen;
import com.welrobex.Teddybearlivewallpaper.R;
import com.welrobex.Teddybearlivewallpaper.application.MoreThemes;
import com.welrobex.Teddybearlivewallpaper.application.PreviewActivity;
import com.welrobex.Teddybearlivewallpaper.application.selector.WrapContentHeightViewPager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public abstract class ThemePickerActivity extends BaseActivity {

    /**
     * Static, so every instance shares it, and each onCreate sets it again.
     */
    public static Intent moreThemesIntent;
    public OptionsPagerAdapter pagerAdapter;
    private Intent previewIntent;

    private boolean isPro = true;
    private AdView adView;
    InterstitialAd interstitialAd;
    private WrapContentHeightViewPager viewPager;

    //tabs:
    TextView wallpaperTab;
    TextView sprinkleTab;
    private ImageView nextButton;
    private ImageView backButton;
    private DisplayMetrics displayMetrics;

    private int previewClicks = 0;
    private int rateExtra;
    private int moreExtra;

    /**
     * Builds a new InterstitialAd on every call, because an interstitial can be shown only once;
     * each close calls this again.
     */
    public void loadInterstitial(){

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interestial));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_setting_one);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(request);
        loadInterstitial();



        // The pager and its adapters exist before bindViews attaches the tab listeners, and the
        // subclass load methods run after both.
        setupPager();
        bindViews();
        loadWallpaperData();
        loadSprinkleData();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the activities above
        // it are cleared rather than another copy being stacked on top.
        moreThemesIntent = new Intent(this, MoreThemes.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        previewIntent = new Intent(this, PreviewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


    }
    /**
     * The wallpaper tab starts highlighted, white text on the primary color, to match the pager's
     * first page. Tapping a tab clears both highlights, switches the pager page, then highlights
     * the tapped tab.
     */
    protected void bindViews() {
        wallpaperTab = (TextView) findViewById(R.id.textwallpaper);
        sprinkleTab = (TextView) findViewById(R.id.textsprinkle);
        nextButton = (ImageView) findViewById(R.id.next);
        backButton = (ImageView) findViewById(R.id.back);
        nextButton.setOnClickListener(new PreviewClickListener());
        backButton.setOnClickListener(new MainScreenClickListener());

        wallpaperTab.setTextColor(Color.WHITE);
        wallpaperTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        wallpaperTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabs();
                viewPager.setCurrentItem(0);
                wallpaperTab.setTextColor(Color.WHITE);
                wallpaperTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        sprinkleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabs();
                viewPager.setCurrentItem(1);
                sprinkleTab.setTextColor(Color.WHITE);
                sprinkleTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
    }
    /**
     * Unselected look for both tabs: primary-colored text on white.
     */
    public void resetTabs() {
        wallpaperTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        sprinkleTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        sprinkleTab.setBackgroundColor(Color.WHITE);
        wallpaperTab.setBackgroundColor(Color.WHITE);
    }
    protected void setupPager() {
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.view_pager);
        // Keeps as many pages alive as the options array has entries, so swiping back does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(getResources().getStringArray(R.array.options).length);
        pagerAdapter = new OptionsPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setActorAdapter(getWallpaperAdapter());
        pagerAdapter.setBackgroundAdapter(getSprinkleAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                viewPager.measurePage(position);
                // Pages 0 and 1 map to the wallpaper and sprinkle tabs; any other page leaves the
                // tab colors unchanged.
                if (position == 0) {
                    resetTabs();
                    wallpaperTab.setTextColor(Color.WHITE);
                    wallpaperTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else if (position == 1) {
                    resetTabs();
                    sprinkleTab.setTextColor(Color.WHITE);
                    sprinkleTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Missing extras default to -1, which matches neither check below.
        if (getIntent() != null) {
            rateExtra = getIntent().getIntExtra("rate", -1);
            moreExtra = getIntent().getIntExtra("more", -1);
        }

        // A rate extra of 4, or else a more extra of 3, opens page 2; otherwise the pager stays on
        // page 0.
        if (rateExtra == 4) {
            viewPager.setCurrentItem(2);
        } else if (moreExtra == 3) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Set to false when the user leaves through onUserLeaveHint; this class never sets it back to
     * true.
     */
    public boolean foreground = true;
    @Override
    protected void onUserLeaveHint() {
        foreground = false;
        super.onUserLeaveHint();
    }

    /**
     * Subclass hooks: setupPager requests the two adapters, and the two load methods run after
     * bindViews.
     */
    public abstract RecyclerView.Adapter getWallpaperAdapter();
    public abstract RecyclerView.Adapter getSprinkleAdapter();
    public abstract void loadWallpaperData();
    public abstract void loadSprinkleData();
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    class MainScreenClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // With an ad ready, navigation waits until the ad is closed. Otherwise it happens at
            // once.
            if (interstitialAd.isLoaded()) {

                // The listener is set just before show, so the navigation in onAdClosed belongs to
                // this click.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Loads the next interstitial before leaving, since the one just shown
                        // cannot be reused.
                        loadInterstitial();
                        Intent intent = new Intent(ThemePickerActivity.this, MainScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                interstitialAd.show();
            } else {

                Intent intent = new Intent(ThemePickerActivity.this, MainScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }
    /**
     * Same show-then-navigate flow as MainScreenClickListener, but it starts the preview intent
     * and counts the click.
     */
    class PreviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (interstitialAd.isLoaded()) {

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        loadInterstitial();
                        startActivity(previewIntent);
                        previewClicks++;
                    }
                });
                interstitialAd.show();
            } else {

                startActivity(previewIntent);
                previewClicks++;
            }
        }
    }
}
