/*
 * Runs the start screen: a banner ad, plus buttons that set the app's video live wallpaper, open
 * settings, share the app, show a rating dialog or switch pages. An interstitial is requested in
 * onActivityCreated. When one has loaded, the set-wallpaper button shows it, and its dismiss or
 * show-failure callback then calls setAsWallpaper; otherwise setAsWallpaper runs at once. Those
 * callbacks clear interstitialAd, and no new load is started afterwards, so once an ad has been
 * shown later clicks go straight to the wallpaper screen.
 */
package wallpaper.ui;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jacal.video.Landscape.MainActivity;
import com.jacal.video.Landscape.R;
import com.jacal.video.Landscape.SettingsActivity;
import com.jacal.video.Landscape.VideoWallpaperService;
import com.codemybrainsout.ratingdialog.RatingDialog;

public class MainFragment extends Fragment {
    View rootView;
    Button setWallpaperButton;
    InterstitialAd interstitialAd;


    private AdView adView;
    private final String videoKey = "video";

    private void bindAds(View v) {
        adView = v.findViewById(R.id.adView);
        // The banner is loaded with a default request as soon as the view is inflated.
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    private void loadInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Both setAsWallpaper calls live in the show callbacks, so the wallpaper screen opens
            // only after the ad closes or cannot be shown. Exceptions from the request are
            // dropped, which leaves interstitialAd null and the button on its direct path.
            InterstitialAd.load(getActivity(), getString(R.string.admob_int_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialAd = null;
                                    setAsWallpaper();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    interstitialAd = null;
                                    setAsWallpaper();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError ad) {
                            // A failed load leaves the field null, which the button reads as a
                            // signal to open the wallpaper screen directly.
                            interstitialAd = null;
                        }

                    });
        } catch (Exception e) {
        }
    }

    private void setAsWallpaper() {
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The live-wallpaper component is named from VideoWallpaperService's own package and
        // canonical class name, so it always refers to that class.
        String packageName = VideoWallpaperService.class.getPackage().getName();
        String className = VideoWallpaperService.class.getCanonicalName();
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, className));
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        // An empty selectedVideoPath replaces any path the video preview screen stored, and commit
        // writes it before the chooser is started.
        prefs.putString("selectedVideoPath", "");
        prefs.commit();
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        bindAds(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadInterstitial();
        setWallpaperButton = (Button) rootView.findViewById(R.id.btnSetWallpaper);
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // interstitialAd is non-null only between a successful load and the ad's dismissal
                // or show failure.
                if (interstitialAd != null) {
                    interstitialAd.show(getActivity());
                } else {
                    setAsWallpaper();
                }
            }
        });

        Button settings = (Button) rootView.findViewById(R.id.btnSettings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        Button shareBtn = (Button) rootView.findViewById(R.id.btnShare);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The share text fills share_msg_format with the app name and this package id.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg_format, getString(R.string.app_name), getActivity().getPackageName()));
                intent.setType("text/plain");
                startActivity(intent);
            }
        });

        Button rateBtn = (Button) rootView.findViewById(R.id.btnRate);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog gets a 4.0 threshold, a gray bar and a store link built from this
                    // package id. Submitted feedback text is ignored, and any exception from
                    // building or showing the dialog is dropped.
                    new RatingDialog.Builder(getActivity())
                            .threshold(4.0F)
                            .ratingBarColor(R.color.gray)
                            .playstoreUrl("market://details?id=" + getActivity().getPackageName())
                            .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                                @Override
                                public void onFormSubmitted(String s) {

                                }
                            })
                            .build().show();

                } catch (Exception e) {
                }
            }
        });

        Button galleryBtn = rootView.findViewById(R.id.btnGoToGallery);
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be a MainActivity, whose viewPager is switched to page
                // index 1.
                MainActivity activity = (MainActivity) getActivity();
                activity.viewPager.setCurrentItem(1);
            }
        });

    }
}
