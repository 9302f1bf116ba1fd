/*
 * Presents one gallery video full screen: the preview image shows at once while the video
 * downloads into app storage, then the video plays muted on a loop. onCreate reads the preview and
 * video URLs from the arguments. onCreateView starts the image load, the interstitial request and
 * DownloadVideoTask, and the task's main-thread result sets videoUri and the VideoView source and
 * reveals the set-wallpaper button. setWallpaper stores that file path in shared preferences and
 * walks a chain of intents until one opens a live-wallpaper screen, with a loaded interstitial
 * shown first as on the main screen.
 */
package wallpaper.ui;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jacal.video.Landscape.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class VideoPreviewFragment extends DialogFragment {
    private View rootView;
    private VideoView videoView;

    private ImageView placeholderView;
    private String previewUrl;
    private String videoUrl;
    InterstitialAd interstitialAd;
    private Button setWallpaperButton;

    private ProgressBar progressBar;
    private Uri videoUri;

    private void loadInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Both outcomes after showing an ad run setWallpaper, so the wallpaper screen opens
            // once the ad is closed or fails to show. A failed load keeps the field null, and the
            // button then calls setWallpaper directly.
            InterstitialAd.load(getActivity(), getString(R.string.admob_int_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialAd = null;
                                    setWallpaper();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    interstitialAd = null;
                                    setWallpaper();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError ad) {
                            interstitialAd = null;
                        }
                    });
        } catch (Exception e) {
        }
    }

    static VideoPreviewFragment newInstance() {
        // No arguments are set here, so callers must call setArguments with preview_url and
        // video_url before showing, or both URLs stay null.
        VideoPreviewFragment dialogFragment = new VideoPreviewFragment();
        return dialogFragment;
    }

    class DownloadVideoTask extends AsyncTask<String, String, String> {

        private String doDownload(String url) {
            // The local name is the URL's last path segment: a URL ending in clip.mp4 is stored as
            // clip.mp4 and written first as clip.mp4.part. An existing complete file is reused
            // without any network access.
            String filename = Uri.parse(url).getLastPathSegment();
            try {
                if (new File(getContext().getFilesDir(), filename).exists())
                    return filename;
                // The video takes its name only once complete, so a cut download is never reused.
                File partFile = new File(getContext().getFilesDir(), filename + ".part");

                URL urlObj = new URL(url);
                // Connecting first gives the content length used for the progress percentage,
                // while the bytes themselves are read from a separate stream of the same URL.
                URLConnection conection = urlObj.openConnection();
                conection.connect();
                int lengthOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(urlObj.openStream(), 8192);
                byte data[] = new byte[1024];
                long total = 0;
                int count;

                // openFileOutput writes under getFilesDir using only the part file's name, so the
                // data lands at partFile's path and the later rename stays in one directory.
                try (input; FileOutputStream fos = getContext().openFileOutput(partFile.getName(), Context.MODE_PRIVATE)) {
                    while ((count = input.read(data)) != -1) {
                        // total is a long, so total * 100 does not overflow for large files; for
                        // example, 512000 of 1024000 bytes gives 50. onProgressUpdate ignores
                        // these values.
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        fos.write(data, 0, count);
                    }
                    // flushing output
                    fos.flush();
                    fos.close();
                    // closing streams
                    input.close();
                }
                // The rename keeps the parent directory, which gives getFilesDir plus filename,
                // the path onPostExecute builds.
                partFile.renameTo(new File(partFile.getParent(), filename));
            } catch (Exception e) {
                // Exceptions are logged and give no file name.
                e.printStackTrace();
                return null;
            }
            return filename;
        }

        @Override
        protected String doInBackground(String... urls) {
            return doDownload(urls[0]);
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String filename) {
            try {
                if (filename == null) {
                    // A null name means the download threw, so the spinner is hidden and only a
                    // toast is shown.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The Uri is a bare absolute path with no scheme, such as filesDir/clip.mp4, and
                // setWallpaper later stores its getPath form. Any exception in this block is
                // dropped.
                videoUri = Uri.parse(getContext().getFilesDir().getAbsolutePath() + "/" + filename);
                videoView.setVideoURI(videoUri);
                progressBar.setVisibility(View.GONE);
                setWallpaperButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }



    private void setWallpaper() {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        // videoUri is set only by a successful download, so the download must have finished first.
        // The scaling mode is stored as the string 2.
        prefs.putString("selectedVideoPath", videoUri.getPath());
        prefs.putString("pref_scaling_mode", "2");
        prefs.commit();

        try {
            // The first attempt opens this package's VideoWallpaperService directly, with the
            // SET_LOCKSCREEN_WALLPAPER extra passed along.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getActivity(), getActivity().getPackageName()
                            + ".VideoWallpaperService"));
            intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            try {
                // Any failure of the direct request falls back to the generic live-wallpaper
                // chooser, and the later fallbacks catch only ActivityNotFoundException.
                Intent intent = new Intent(
                        WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                try {
                    // For Nook devices
                    Intent intent = new Intent();
                    intent.setAction("com.bn.nook.CHANGE_WALLPAPER");
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    try {
                        Intent intent = new Intent(
                                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        // The last attempt names the service under a data.services subpackage
                        // instead; if that also fails, a toast reports that live wallpaper is not
                        // supported.
                        intent.putExtra(
                                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(getActivity(), getActivity()
                                        .getPackageName()
                                        + ".data.services.VideoWallpaperService"));
                        intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
                        getActivity().startActivity(intent);
                    } catch (Exception e3) {
                        Toast.makeText(getActivity(), "Your phone not support live wallpaper", Toast.LENGTH_SHORT).show();
                        e3.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_dialog, container, false);
        placeholderView = (ImageView) rootView.findViewById(R.id.placeholder);
        videoView = (VideoView) rootView.findViewById(R.id.videoview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pBar);
        loadInterstitial();

        setWallpaperButton = (Button) rootView.findViewById(R.id.btnSetWallpaper);
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null) {
                    interstitialAd.show(getActivity());
                } else {
                    setWallpaper();
                }
            }
        });

        Glide.with(getContext()).load(previewUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(placeholderView);

        // The download starts along with the view. Its onPreExecute shows progressBar, which is
        // bound above, so these steps must stay in this order.
        new DownloadVideoTask().execute(videoUrl);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }

                    // Playback loops with both channels muted, and the frame is cropped to fill
                    // the view.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setVolume(0, 0);
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    mediaPlayer
                            .setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mp, int what,
                                                      int extra) {
                                    // The preview image stays on top until the first video frame
                                    // is rendered and is then hidden, so the screen is never blank
                                    // in between.
                                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                        placeholderView.setVisibility(View.GONE);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                    mediaPlayer.start();
                } catch (Exception e) {
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Showing an ad or failing to show it clears the field, so coming back to this screen
        // requests a fresh interstitial.
        if (interstitialAd == null) {
            loadInterstitial();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Arguments may be absent, and then both URLs stay null for the Glide load and the
        // download.
        if (getArguments() != null) {
            previewUrl = getArguments().getString("preview_url");
            videoUrl = getArguments().getString("video_url");
        }
    }
}
