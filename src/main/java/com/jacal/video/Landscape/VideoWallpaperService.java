/*
 * Runs a live wallpaper whose engine builds a MediaPlayer each time its surface is created and
 * frees it when the surface is destroyed. onSurfaceCreated reads both preferences, prepares the
 * player on the surface and starts it only when the wallpaper is visible. After that,
 * onVisibilityChanged starts or pauses it. The player field is null before the first surface,
 * after a failed setup and after the surface is gone, and the later callbacks check for this.
 */
package com.jacal.video.Landscape;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The live wallpaper: plays the video at "selectedVideoPath", or the app's own default video when
 * that is empty, muted and looped, scaled by "pref_scaling_mode" (a MediaPlayer
 * VIDEO_SCALING_MODE_* number).
 */
public class VideoWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        MediaPlayer player;
        int scalingMode;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VideoWallpaperService.this);
            String path = prefs.getString("selectedVideoPath", "");
            // The preference holds a string. For example "1" parses to 1, SCALE_TO_FIT, and with
            // nothing stored the default "2" gives SCALE_TO_FIT_WITH_CROPPING.
            scalingMode = Integer.parseInt(prefs.getString("pref_scaling_mode", "2"));
            player = new MediaPlayer();
            try {
                // An empty path falls back to the bundled raw video, addressed by an
                // android.resource URI built from the package name and the resource id.
                if (path.isEmpty()) {
                    player.setDataSource(VideoWallpaperService.this,
                            Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.default_video));
                } else {
                    player.setDataSource(path);
                }
                player.setSurface(holder.getSurface());
                player.setLooping(true);
                player.setVolume(0, 0);
                // Prepare is synchronous, so the player is ready when the scaling mode is set and
                // start is called below.
                player.prepare();
                player.setVideoScalingMode(scalingMode);
                // When the surface arrives while hidden, playback waits for
                // onVisibilityChanged(true).
                if (isVisible()) {
                    player.start();
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // On any failure the player is released and the field is cleared, so the
                // visibility and destroy callbacks skip it and no video plays.
                player.release();
                player = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
