/*
 * Drives the wallpaper engine under Robolectric the way the host does: it stores the preferences,
 * creates the engine, gives it a surface, makes it visible and then inspects its player and
 * scaling mode. One test chooses the scaling through the real settings screen and follows the
 * player through pause and release. The other checks the fallback to the bundled video when the
 * stored path is empty.
 */
package com.jacal.video.Landscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperServiceTest {

    /** Starts the service and its engine as the wallpaper host does, and shows it. */
    private VideoWallpaperService.VideoEngine show(String dataSource) {
        // Registers media info for the exact source the engine will open, so the shadow player can
        // load it. The info gives a duration of 1000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dataSource), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoWallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
        VideoWallpaperService.VideoEngine engine = (VideoWallpaperService.VideoEngine) service.onCreateEngine();
        SurfaceHolder holder = new SurfaceView(service).getHolder();
        engine.onSurfaceCreated(holder);
        // Makes sure playback starts even if isVisible() was false while onSurfaceCreated ran.
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Test
    public void playsTheStoredVideoMutedAndLoopedWithTheScalingChosenInSettings() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ListPreference scaling = (ListPreference) settings.findPreference("pref_scaling_mode");
        // Before any change the list shows "2", the same default that the engine falls back to.
        assertEquals("2", scaling.getValue());
        // setValue saves "1" to the default shared preferences, and the engine later reads it as
        // SCALE_TO_FIT.
        scaling.setValue("1");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        prefs.edit().putString("selectedVideoPath", "/files/lake.mp4").commit();

        VideoWallpaperService.VideoEngine engine = show("/files/lake.mp4");
        MediaPlayer player = engine.player;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT, engine.scalingMode);

        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
        engine.onSurfaceDestroyed(null);
        // Once released, the field is null, so later visibility changes return early.
        assertNull(engine.player);
    }

    @Test
    public void playsTheDefaultVideoWhenNoneIsStored() {
        // Stores an empty path, the case in which the engine plays the raw resource.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("selectedVideoPath", "").commit();

        // This must match the URI the engine builds from the package name and the raw id, or no
        // media info is registered for it.
        String defaultVideo = "android.resource://com.jacal.video.Landscape/" + R.raw.default_video;
        VideoWallpaperService.VideoEngine engine = show(defaultVideo);

        assertEquals(DataSource.toDataSource(defaultVideo), shadowOf(engine.player).getDataSource());
        assertTrue(engine.player.isPlaying());
        // No scaling value is stored, so the engine's default "2" applies.
        assertEquals(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING, engine.scalingMode);
    }
}
