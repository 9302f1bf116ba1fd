/*
 * Tests the home page's buttons from a started activity: the banner request, set wallpaper with
 * its interstitial ad, settings, share, rate and the move to the gallery. click presses a button,
 * runs the main looper and returns the next intent the activity started, or null if none. The set
 * wallpaper test runs two rounds, so the picker is checked both with an ad and without one.
 */
package wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdView;
import com.jacal.video.Landscape.MainActivity;
import com.jacal.video.Landscape.R;
import com.jacal.video.Landscape.SettingsActivity;
import com.jacal.video.Landscape.VideoWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private MainActivity activity;
    private MainFragment home;

    @Before
    public void start() {
        activity = App.start();
        home = App.page(activity, 0);
    }

    private Intent click(int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bannerIsGivenAnAdRequest() {
        // Shows only that the page gave the banner a request.
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
    }

    @Test
    public void setWallpaperClearsTheVideoAndOpensThePickerAfterTheAdOrAtOnce() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        ComponentName service = new ComponentName(activity, VideoWallpaperService.class);
        // An ad is ready after start. The first round uses it up and the second finds none, and
        // both rounds must clear the stored path and open the picker for this app's service.
        assertNotNull(home.interstitialAd);
        for (int round = 0; round < 2; round++) {
            prefs.edit().putString("selectedVideoPath", "/files/lake.mp4").commit();
            Intent picker = click(R.id.btnSetWallpaper);

            assertNull(home.interstitialAd);
            // The cleared path makes the wallpaper engine play the bundled video.
            assertEquals("", prefs.getString("selectedVideoPath", null));
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
            assertEquals(service, picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        }
    }

    @Test
    public void anAdThatHasExpiredStillLeadsToThePicker() {
        // Moves the clock on one hour before the click, and the ad that is still held must not
        // block the picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, click(R.id.btnSetWallpaper).getAction());
        assertNull(home.interstitialAd);
    }

    @Test
    public void settingsOpensSettingsActivity() {
        assertEquals(SettingsActivity.class.getName(), click(R.id.btnSettings).getComponent().getClassName());
    }

    @Test
    public void shareSendsTheFilledMessage() {
        Intent share = click(R.id.btnShare);

        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The expected text is share_msg_format filled with the app name and the package id.
        assertEquals(activity.getString(R.string.share_msg_format, activity.getString(R.string.app_name),
                "com.jacal.video.Landscape"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateShowsTheDialogThatSendsFourStarsToTheStore() {
        click(R.id.btnRate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog);
        assertTrue(dialog.isShowing());
        RatingBar stars = dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar);

        // Three stars open nothing and four open the app's store page, so the store is reached
        // only from four stars up.
        stars.setRating(3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        stars.setRating(4);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.jacal.video.Landscape", store.getDataString());
    }

    @Test
    public void galleryMovesThePagerToPageOne() {
        // The button moves the pager to page 1, the gallery.
        click(R.id.btnGoToGallery);
        assertEquals(1, activity.viewPager.getCurrentItem());
    }
}
