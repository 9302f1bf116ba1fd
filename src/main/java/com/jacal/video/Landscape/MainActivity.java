/*
 * Hosts the app's pages in a view pager whose adapter builds each page's fragment on demand from
 * its position. Other code reads or moves the current page through the public viewPager field,
 * which is set only once onCreate has run.
 */
package com.jacal.video.Landscape;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import wallpaper.ui.AppLinkListFragment;
import wallpaper.ui.MainFragment;
import wallpaper.ui.WallpaperGalleryFragment;

/** The app's start: a pager of three pages, 0 home, 1 gallery and 2 app links. */
public class MainActivity extends FragmentActivity {
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT leaves neighbouring pages created but not resumed,
        // so only the page on screen is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                // Position 2 falls to the default branch and gives the links page, and getCount of
                // 3 keeps the pager to positions 0 to 2.
                switch (position) {
                    case 0:
                        return new MainFragment();
                    case 1:
                        return WallpaperGalleryFragment.newInstance();
                    default:
                        return new AppLinkListFragment();
                }
            }
        });
    }
}
