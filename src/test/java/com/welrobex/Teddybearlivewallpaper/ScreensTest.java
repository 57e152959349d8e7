/*
 * Robolectric tests of the screens. They cover launcher to main screen, main screen to picker, the
 * picker's actor, background and rate pages inside its WrapContentHeightViewPager, the rate
 * dialogs, the extras that open the rate page, and the preview and more-themes screens. Helpers
 * start activities through the full lifecycle, drain the main looper, read the next started
 * activity, and find pages by what they contain. Child index cannot be used because the pager
 * keeps its pages in the order it adds them, not by position. Preferences written earlier in a
 * test carry into pickers it opens later.
 */
package com.welrobex.Teddybearlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrobex.Teddybearlivewallpaper.application.MoreThemes;
import com.welrobex.Teddybearlivewallpaper.application.PreviewActivity;
import com.welrobex.Teddybearlivewallpaper.application.selector.WrapContentHeightViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Prefs;
import unnamed.ThumbnailAdapter;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and makes the activity visible, so layout and click
        // listeners are in place before a test taps anything.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static SettingsActivity picker() {
        return start(SettingsActivity.class, null);
    }

    private static SettingsActivity picker(String extra, int value) {
        // Opens the picker the way the prompt notifications do, with one int extra.
        return start(SettingsActivity.class, new Intent().putExtra(extra, value));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Each call takes the oldest started activity not yet read and gives null once none is
        // left, so every call uses one up.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String nextScreen() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static WrapContentHeightViewPager pager(Activity activity) {
        return (WrapContentHeightViewPager) activity.findViewById(R.id.view_pager);
    }

    /** The pager's page holding the view with that id; for a list, the one with that adapter type. */
    private static View find(Activity activity, int id, Class<?> adapterType) {
        ViewGroup pager = pager(activity);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i).findViewById(id);
            // Both lists use recylcer_option, so the adapter class tells them apart; when
            // adapterType is null, the first page with the id wins.
            if (view != null && (adapterType == null || adapterType.isInstance(((RecyclerView) view).getAdapter()))) {
                return view;
            }
        }
        throw new AssertionError("no such page");
    }

    private static RecyclerView actorList(Activity activity) {
        return (RecyclerView) find(activity, R.id.recylcer_option, SettingsActivity.ActorAdapter.class);
    }

    private static RecyclerView backgroundList(Activity activity) {
        return (RecyclerView) find(activity, R.id.recylcer_option, SettingsActivity.BackgroundAdapter.class);
    }

    private static View star(Activity activity, int n) {
        int[] ids = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
        // The five stars are found under star1's parent, so all of them must share that parent.
        return ((View) find(activity, R.id.star1, null).getParent()).findViewById(ids[n - 1]);
    }

    private static void assertStarsSelected(Activity activity, int count) {
        for (int n = 1; n <= 5; n++) assertEquals(n <= count, star(activity, n).isSelected());
    }

    /** Taps the thumbnail at that position and checks that it, and only it, shows selected. */
    private static void tapAndCheckHighlight(RecyclerView list, int position) {
        // The click goes to the item view, and settle lets the adapter's update land before the
        // highlight is checked.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
        // An item counts as highlighted only when it is both selected and exactly item_selected
        // pixels wide; every other item must be neither.
        int selectedSize = list.getResources().getDimensionPixelSize(R.dimen.item_selected);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(i == position, item.isSelected());
            assertEquals(i == position, item.getLayoutParams().width == selectedSize);
        }
    }

    private static int tabColor(View tab) {
        // Tabs are expected to have a plain ColorDrawable background; any other drawable makes
        // this cast throw.
        return ((ColorDrawable) tab.getBackground()).getColor();
    }

    @Test
    public void launcherOpensTheMainScreen() {
        Activity splash = start(SplashScreenActivity.class, null);
        assertEquals(MainScreen.class.getName(), nextScreen());
        // The splash finishes itself after starting the main screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenButtonOpensThePicker() {
        MainScreen main = start(MainScreen.class, null);
        TextView button = (TextView) main.findViewById(R.id.button_start);
        assertEquals("Start", button.getText().toString());
        button.performClick();
        assertEquals(SettingsActivity.class.getName(), nextScreen());
    }

    @Test
    public void actorTabStoresTheTappedStateAndMovesTheHighlight() {
        SettingsActivity activity = picker();
        RecyclerView list = actorList(activity);
        // The list holds four thumbnails, and the stored state is the position minus one: position
        // 2 stores 1 and position 0 stores -1.
        assertEquals(4, list.getAdapter().getItemCount());
        tapAndCheckHighlight(list, 2);
        assertEquals(1, Prefs.getActorState());
        tapAndCheckHighlight(list, 0);
        assertEquals(-1, Prefs.getActorState());
    }

    @Test
    public void backgroundTabStoresTheTappedBackgroundAndMovesTheHighlight() {
        SettingsActivity activity = picker();
        RecyclerView list = backgroundList(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        tapAndCheckHighlight(list, 2);
        // The stored background is the file name for the tapped position.
        assertEquals("background2.jpg", Prefs.getBackgroundState());
    }

    @Test
    public void tabsAndSwipesShowTheirPageAndHighlightTheTab() {
        SettingsActivity activity = picker();
        View actorTab = activity.findViewById(R.id.textwallpaper);
        View backgroundTab = activity.findViewById(R.id.textsprinkle);
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        WrapContentHeightViewPager pager = pager(activity);

        // A tab tap moves the pager to its page and colors that tab with colorPrimary, and the
        // other tab with something else.
        backgroundTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(primary, tabColor(backgroundTab));
        assertNotEquals(primary, tabColor(actorTab));

        actorTab.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(primary, tabColor(actorTab));

        // A swipe to the rate page: the pager takes the height of that page.
        int listHeight = pager.getHeight();
        pager.setCurrentItem(2);
        settle();
        View ratePage = (View) find(activity, R.id.star1, null).getParent();
        // After settle, the pager must be exactly as tall as the rate page, which differs from the
        // list height.
        assertEquals(ratePage.getHeight(), pager.getHeight());
        assertNotEquals(listHeight, pager.getHeight());
        pager.setCurrentItem(1);
        settle();
        assertEquals(primary, tabColor(backgroundTab));
        assertEquals(listHeight, pager.getHeight());
    }

    @Test
    public void ratingFourStarsOffersTheStorePage() {
        SettingsActivity activity = picker();
        star(activity, 4).performClick();
        // key_rate in the rate preferences holds the tapped star count.
        assertEquals(4, activity.getSharedPreferences("rate", 0).getInt("key_rate", 0));
        assertStarsSelected(activity, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof unnamed.RateDialog);
        // Yes starts this app's store page and closes the dialog.
        dialog.findViewById(R.id.button_yes).performClick();
        Intent store = nextStarted();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateBranchesFollowTheStarsAndTheStoredRating() {
        // One to three stars: stored and shown, no dialog.
        SettingsActivity activity = picker();
        star(activity, 2).performClick();
        assertStarsSelected(activity, 2);
        assertNull(ShadowDialog.getLatestDialog());
        // A second tap on the same page only says it is rated already.
        star(activity, 5).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof unnamed.RatedAlreadyDialog);
        assertEquals(2, activity.getSharedPreferences("rate", 0).getInt("key_rate", 0));

        // Five stars: RateDialog, whose no only closes it.
        activity.getSharedPreferences("rate", 0).edit().putInt("key_rate", 0).commit();
        // With key_rate cleared to 0, a new picker accepts a rating again.
        activity = picker();
        star(activity, 5).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof unnamed.RateDialog);
        dialog.findViewById(R.id.button_no).performClick();
        assertFalse(dialog.isShowing());
        // No closes the dialog without starting any activity.
        assertNull(nextStarted());

        // Rated before: the page opens with the stars set, and every star says so.
        activity = picker();
        // The five-star tap above stored 5, so this picker opens with all five stars selected.
        assertStarsSelected(activity, 5);
        star(activity, 1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof unnamed.RatedAlreadyDialog);
        dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
        // A tap after rating leaves the stored 5 as it is.
        assertEquals(5, activity.getSharedPreferences("rate", 0).getInt("key_rate", 0));
    }

    @Test
    public void rateAndMoreExtrasOpenThePickerOnTheRatePage() {
        // Only the pairs the prompt receivers send, rate 4 and more 3, open page 2; a swapped
        // value leaves the picker on page 0.
        assertEquals(2, pager(picker("rate", 4)).getCurrentItem());
        assertEquals(2, pager(picker("more", 3)).getCurrentItem());
        assertEquals(0, pager(picker("rate", 3)).getCurrentItem());
        assertEquals(0, pager(picker("more", 4)).getCurrentItem());
    }

    @Test
    public void pickerNextOpensThePreviewAndBackTheMainScreen() {
        SettingsActivity activity = picker();
        activity.findViewById(R.id.next).performClick();
        assertEquals(PreviewActivity.class.getName(), nextScreen());
        activity.findViewById(R.id.back).performClick();
        // Back opens the main screen.
        assertEquals(MainScreen.class.getName(), nextScreen());
        // The interstitial after an ad has closed is a new one, ready again.
        activity.findViewById(R.id.next).performClick();
        assertEquals(PreviewActivity.class.getName(), nextScreen());
    }

    @Test
    public void previewAppliesTheWallpaperOpensMoreThemesAndGoesBack() {
        // The picker sets the intent that random opens.
        picker();
        PreviewActivity preview = start(PreviewActivity.class, null);
        // Apply starts the system live-wallpaper chooser with WallpaperImplementation as its
        // component.
        preview.findViewById(R.id.button_apply2).performClick();
        Intent apply = nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, apply.getAction());
        assertEquals(new ComponentName(preview, WallpaperImplementation.class),
                apply.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        preview.findViewById(R.id.button_random1).performClick();
        assertEquals(MoreThemes.class.getName(), nextScreen());
        preview.findViewById(R.id.back1).performClick();
        assertEquals(SettingsActivity.class.getName(), nextScreen());
        // Up navigation also goes to the picker.
        preview.onSupportNavigateUp();
        assertEquals(SettingsActivity.class.getName(), nextScreen());
    }

    @Test
    public void moreThemesListsTheAppsAndOpensTheirStorePages() {
        MoreThemes more = start(MoreThemes.class, null);
        RecyclerView list = (RecyclerView) more.findViewById(R.id.walpaper_list);
        assertEquals(37, list.getAdapter().getItemCount());
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Christmas tree live wallpaper", ((TextView) card.findViewById(R.id.title)).getText().toString());
        card.performClick();
        // The card opens the store page of its own package.
        assertEquals(Uri.parse("market://details?id=com.examplestudio.Christmastreelivewallpaper"), nextStarted().getData());
        more.findViewById(R.id.back12).performClick();
        assertEquals(PreviewActivity.class.getName(), nextScreen());
        more.findViewById(R.id.next).performClick();
        assertEquals(MainScreen.class.getName(), nextScreen());
        // With no store app on the device, a card opens nothing and the app goes on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw when nothing handles the intent, so this
        // tap passes only if the card deals with that failure.
        card.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void actorSelectionAndIndexStayInverseAcrossTheHeader() {
        ThumbnailAdapter adapter = (ThumbnailAdapter) actorList(picker()).getAdapter();
        for (int position = 0; position < 4; position++) {
            // selectItem stores position minus one and getSelectedIndex reads it back, for example
            // 0 to -1 to 0 across the header.
            adapter.selectItem(position);
            assertEquals(position - 1, Prefs.getActorState());
            assertEquals(position, adapter.getSelectedIndex());
        }
    }

    @Test
    public void backgroundOutOfRangePositionSelectsTheFirst() {
        ThumbnailAdapter adapter = (ThumbnailAdapter) backgroundList(picker()).getAdapter();
        adapter.selectItem(1);
        assertEquals(1, adapter.getSelectedIndex());
        // Position 3 is past the three backgrounds, so the first one, background0.jpg, is stored.
        adapter.selectItem(3);
        assertEquals("background0.jpg", Prefs.getBackgroundState());
        adapter.selectItem(1);
        adapter.selectItem(-1);
        // A negative position also falls back to index 0.
        assertEquals(0, adapter.getSelectedIndex());
    }
}
