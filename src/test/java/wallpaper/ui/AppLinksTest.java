/*
 * Tests the app-links page and AppLinkParser against the links URL, whose JSON gives three list
 * rows once this app's own entry is dropped. The page loads in a background task behind a progress
 * dialog, fills its list, and reloads on a swipe. It must cope with the screen turning during a
 * load and open each row as a web address or as a store page. Loads can be held back on the serial
 * task queue, so a rotation can be made to happen mid-load.
 */
package wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jacal.video.Landscape.MainActivity;
import com.jacal.video.Landscape.R;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class AppLinksTest {
    private static final String LINKS = "https://applinks.example/static/ext_new.json";

    private MainActivity activity;
    private AppLinkListFragment links;

    /**
     * Opens page 2 and waits for the first load. The progress dialog must appear when the page
     * opens and be closed once the adapter has rows.
     */
    private void openLoaded() throws InterruptedException {
        activity = App.start();
        links = App.page(activity, 2);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        App.waitFor(() -> links.getListAdapter().getCount() > 0);
        assertFalse(progress.isShowing());
    }

    private Intent tap(int position) {
        ListView list = links.getListView();
        // performItemClick calls the list's item click listener directly, and the intent it starts
        // is then read from the activity's shadow.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLoadShowsEachLinkWithItsNameAndImage() throws InterruptedException {
        openLoaded();
        ListView list = links.getListView();
        assertEquals(3, list.getCount());
        assertEquals("Ocean Waves Live Wallpaper", ((TextView) list.getChildAt(0).findViewById(R.id.textAppName)).getText().toString());
        assertEquals("More apps on the web", ((TextView) list.getChildAt(2).findViewById(R.id.textAppName)).getText().toString());
        ImageView image = list.getChildAt(1).findViewById(R.id.imgPromo);
        App.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void swipeDownReloads() throws InterruptedException {
        openLoaded();
        ListAdapter before = links.getListAdapter();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // Turns the spinner on as a real pull would, so the test can check that the page turns it
        // off when the reload ends.
        swipe.setRefreshing(true);
        pull(swipe);

        // A reload shows up as a new adapter instance, because the row count stays at three.
        App.waitFor(() -> links.getListAdapter() != before);
        assertEquals(3, links.getListAdapter().getCount());
        assertFalse(swipe.isRefreshing());
    }

    /** Ends a pull with the listener that the page registered, as the spinner would; Robolectric
     * draws no frames to end it. */
    private static void pull(View swipe) {
        // mListener is SwipeRefreshLayout's private field for the registered listener, so renaming
        // it in that class would break this helper.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** Holds the loads that follow on the tasks' one queue until the latch opens. */
    private static CountDownLatch holdLoads() {
        CountDownLatch held = new CountDownLatch(1);
        // AsyncTask.execute uses the serial executor, so any task started later, such as the
        // page's load, waits behind this one until the latch opens.
        AsyncTask.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
            }
        });
        return held;
    }

    @Test
    public void turningTheScreenWhileLoadingClosesTheDialogAndLeavesTheOldPageAlone() throws InterruptedException {
        // The controller is kept because recreate() needs it, which App.start does not provide.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        CountDownLatch held = holdLoads();
        App.page(screen.get(), 2);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The activity is rebuilt while the load is held, so the result arrives after the old page
        // is gone. The dialog of the old activity must already be closed, and the late result must
        // not touch the old page.
        screen.recreate();
        held.countDown();
        assertFalse(progress.isShowing());

        links = App.page(screen.get(), 2);
        App.waitFor(() -> links.getListAdapter().getCount() > 0);
        // Repeats the rotation for a swipe reload, and the rebuilt page must still load its rows.
        held = holdLoads();
        pull(screen.get().findViewById(R.id.swipeContainer));
        screen.recreate();
        held.countDown();
        AppLinkListFragment turned = App.page(screen.get(), 2);
        App.waitFor(() -> turned.getListAdapter().getCount() > 0);
    }

    @Test
    public void tapOpensWebLinksAsTheyAreAndPackageIdsInTheStore() throws InterruptedException {
        openLoaded();
        // Row 0's link is a bare package id and opens as a store page. Row 2's link is a web
        // address and is passed on unchanged.
        assertEquals("market://details?id=com.example.ocean.waves", tap(0).getDataString());
        assertEquals("https://applinks.example/static/more.html", tap(2).getDataString());
    }

    @Test
    public void fetchFallsBackToTheSecondUrlAndGivesNullWhenNeitherAnswers() {
        String missing = "https://applinks.example/static/missing.json";
        // The first URL fails, so the body comes from the second one.
        assertTrue(AppLinkParser.fetch(missing, LINKS).contains("Night Sky Clock"));
        // With both URLs failing, fetch returns null, which parse then rejects.
        assertNull(AppLinkParser.fetch(missing, missing));
    }

    @Test
    public void parseLeavesOutThisAppAndThrowsOnBadOrMissingJson() throws JSONException {
        Context context = RuntimeEnvironment.getApplication();
        // The entry whose link equals the app's package name is dropped, which leaves one item.
        List<AppLinkItem> items = AppLinkParser.parse("[{\"name\": \"This app\", \"image\": \"i\", \"link\": \"com.jacal.video.Landscape\"},"
                + "{\"name\": \"Other\", \"image\": \"https://applinks.example/o.png\", \"link\": \"com.example.other\"}]", context);
        assertEquals(1, items.size());
        assertEquals("Other", items.get(0).getName());
        assertEquals("https://applinks.example/o.png", items.get(0).getImageUrl());
        // A null, non-JSON text and an entry with no "link" must each throw a JSONException that
        // carries a message.
        for (String bad : new String[] { null, "<html>", "[{\"name\": \"no link\"}]" }) {
            try {
                AppLinkParser.parse(bad, context);
                fail("parsed " + bad);
            } catch (JSONException expected) {
                assertNotNull(expected.getMessage());
            }
        }
    }
}
