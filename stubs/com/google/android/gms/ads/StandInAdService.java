// Part of the Google Mobile Ads stand-in (no such class in the real SDK): the rules the stand-in
// ads share. A unit id shaped like ca-app-pub-<digits>/<digits> loads, any other fails with
// LoadAdError code 1 "Invalid request"; every answer is posted on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;
import java.util.regex.Pattern;

public final class StandInAdService {
    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAdService() {
    }

    public static boolean loads(String adUnitId) {
        return adUnitId != null && UNIT_ID.matcher(adUnitId).matches();
    }

    public static LoadAdError invalidRequest() {
        return new LoadAdError(1, "Invalid request");
    }

    public static void post(Runnable action) {
        MAIN.post(action);
    }

    /**
     * Reports shown, impression, then dismissed, each posted on the main looper to the callback
     * the ad holds when the event runs.
     */
    public static void showFullScreen(Supplier<FullScreenContentCallback> callback) {
        post(() -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) c.onAdShowedFullScreenContent();
        });
        post(() -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) c.onAdImpression();
        });
        post(() -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) c.onAdDismissedFullScreenContent();
        });
    }

    /** A full-screen ad shows once; a second show fails. */
    public static void failShow(Supplier<FullScreenContentCallback> callback) {
        post(() -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown"));
        });
    }
}
