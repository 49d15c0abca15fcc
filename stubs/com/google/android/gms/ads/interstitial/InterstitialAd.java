// Stand-in for Google Mobile Ads' InterstitialAd. load answers on the main looper per the unit-id
// rule of StandInAdService; show reports shown, impression and dismissed to the
// fullScreenContentCallback, and a second show fails.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAdService;

public class InterstitialAd extends StandInAdService.FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        StandInAdService.post(() -> {
            if (StandInAdService.loads(adUnitId)) {
                callback.onAdLoaded(new InterstitialAd());
            } else {
                callback.onAdFailedToLoad(StandInAdService.invalidRequest());
            }
        });
    }
}
