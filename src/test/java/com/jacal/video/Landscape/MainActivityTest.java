/*
 * Starts the main activity under Robolectric and checks that the pager has three pages, opens on
 * page 0, and lays out the home page's five buttons on screen.
 */
package com.jacal.video.Landscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import androidx.fragment.app.FragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startOpensThePagerOnHomeWithItsFiveButtons() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) activity.viewPager.getAdapter();

        assertEquals(3, pages.getCount());
        assertEquals(0, activity.viewPager.getCurrentItem());
        for (int button : new int[] { R.id.btnSetWallpaper, R.id.btnGoToGallery, R.id.btnSettings, R.id.btnShare, R.id.btnRate }) {
            // getGlobalVisibleRect returns true only when some part of the view is visible, so a
            // hidden or zero-size button fails the test.
            assertTrue(activity.findViewById(button).getGlobalVisibleRect(new Rect()));
        }
    }
}
