/*
 * Tests the gallery page: a two-column grid of the four items from the resource arrays, the
 * preview dialog that a tap opens, the preview's download of the video into the app's files, muted
 * looped playback, a cut-off download, and setting the wallpaper. Helpers tap a grid cell with
 * real touch events and wait for the preview's set button, which shows only after a download
 * succeeds. Each test starts from a fresh activity on page 1.
 */
package wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jacal.video.Landscape.MainActivity;
import com.jacal.video.Landscape.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private MainActivity activity;
    private RecyclerView grid;

    @Before
    public void start() {
        activity = App.start();
        // App.page idles the main looper, so the gallery fragment's views exist before the grid is
        // looked up.
        App.page(activity, 1);
        grid = activity.findViewById(R.id.rv_wallpapers);
    }

    /** Taps the thumbnail at position and returns the preview that opens. */
    private VideoPreviewFragment tap(int position) {
        // findViewByPosition returns only cells that are laid out, so the position must be on
        // screen.
        View child = grid.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sends a down and then an up at the cell's centre, in the grid's own coordinates because
        // child bounds are relative to it.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click and the dialog transaction, so the fragment tagged "video" can
        // then be found.
        shadowOf(Looper.getMainLooper()).idle();
        return (VideoPreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("video");
    }

    /** Opens the preview of position and waits until its download has ended. */
    private VideoPreviewFragment openDownloaded(int position) throws InterruptedException {
        VideoPreviewFragment preview = tap(position);
        View button = preview.getView().findViewById(R.id.btnSetWallpaper);
        // The download runs off the main thread, so waitFor keeps turning the looper until the set
        // button shows.
        App.waitFor(() -> button.getVisibility() == View.VISIBLE);
        return preview;
    }

    @Test
    public void gridShowsEveryItemInTwoColumnsAndATapOpensItsPreview() {
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        VideoPreviewFragment preview = tap(2);

        // Position 2 takes the third entry of each resource array.
        assertEquals("https://applinks.example/gallery/desert.png", preview.getArguments().getString("preview_url"));
        assertEquals("https://applinks.example/gallery/desert.mp4", preview.getArguments().getString("video_url"));
    }

    @Test
    public void previewDownloadsTheVideoOnceThenPlaysItMutedAndLooped() throws Exception {
        File video = new File(activity.getFilesDir(), "lake.mp4");
        // Media info for the downloaded file's path lets the shadow player prepare that file later
        // in the test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoPreviewFragment preview = openDownloaded(0);
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched for the "ftyp"
        // box of an MP4 header.
        assertTrue(Files.readString(video.toPath(), StandardCharsets.ISO_8859_1).contains("ftyp"));

        VideoView videoView = preview.getView().findViewById(R.id.videoview);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoURIString());
        // The test prepares its own player and passes it to the view's prepared listener, to check
        // that the listener starts it looped and muted.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        // Overwrites the file and reopens the preview. If the content stays "kept", the existing
        // file was reused and not fetched again.
        Files.write(video.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        preview.dismiss();
        openDownloaded(0);
        assertEquals("kept", Files.readString(video.toPath()));
    }

    @Test
    public void aCutDownloadKeepsNoVideoAndNoButton() throws Exception {
        // Port 0 picks a free port. Each reply is chunked: it announces a chunk of 0x400, that is
        // 1024 bytes, sends three and closes, so the body ends early.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                while (true) {
                    try (Socket client = server.accept()) {
                        client.getInputStream().read(new byte[4096]);
                        client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\ncut".getBytes());
                    } catch (IOException closed) {
                        return;
                    }
                }
            }).start();
            Bundle args = new Bundle();
            args.putString("video_url", "http://applinks.example:" + server.getLocalPort() + "/cut.mp4");
            VideoPreviewFragment preview = VideoPreviewFragment.newInstance();
            preview.setArguments(args);
            preview.show(activity.getSupportFragmentManager(), "video");
            shadowOf(Looper.getMainLooper()).idle();
            View progress = preview.getView().findViewById(R.id.pBar);
            // The progress bar hides when the download ends, whether it failed or not.
            App.waitFor(() -> progress.getVisibility() == View.GONE);
            assertEquals(View.GONE, preview.getView().findViewById(R.id.btnSetWallpaper).getVisibility());
        }
        // The cut download must leave no partial file, and the page must report the failure in a
        // toast.
        assertFalse(new File(activity.getFilesDir(), "cut.mp4").exists());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperStoresTheVideoAndAsksForTheLiveWallpaper() throws Exception {
        // Position 1 downloads to hills.mp4, and pressing set stores that path together with the
        // scaling "2".
        openDownloaded(1).getView().findViewById(R.id.btnSetWallpaper).performClick();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(new File(activity.getFilesDir(), "hills.mp4").getPath(), prefs.getString("selectedVideoPath", null));
        assertEquals("2", prefs.getString("pref_scaling_mode", null));
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        assertEquals(new ComponentName("com.jacal.video.Landscape", "com.jacal.video.Landscape.VideoWallpaperService"),
                change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void setWallpaperToastsWhenNoActivityAnswers() throws Exception {
        VideoPreviewFragment preview = openDownloaded(3);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the page takes its error path and shows a toast.
        shadowOf(activity.getApplication()).checkActivities(true);

        preview.getView().findViewById(R.id.btnSetWallpaper).performClick();

        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
