/* Stand-in for the mobile ads SDK (com.google.android.gms.ads), which no registry here serves. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Every load hands the callback an interstitial; showing it shows nothing and dismisses it at
 * once, so the caller's own path after an ad runs. An ad held for an hour has expired and fails
 * to show.
 */
public class InterstitialAd {
    private final long loadedAt = SystemClock.uptimeMillis();
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback == null) {
            return;
        }
        if (SystemClock.uptimeMillis() - loadedAt >= 3600000) {
            callback.onAdFailedToShowFullScreenContent(new AdError());
        } else {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
