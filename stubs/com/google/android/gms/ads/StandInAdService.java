// Part of the Google Mobile Ads stand-in (no such class in the real SDK): the rules the stand-in
// ads share. A unit id shaped like ca-app-pub-<digits>/<digits> loads, any other fails with
// LoadAdError code 1 "Invalid request"; every answer is posted on the main looper.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;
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
     * What the stand-in's interstitial and app-open ads share: show reports shown, impression,
     * then dismissed, each posted on the main looper to the callback the ad holds when the event
     * runs; a full-screen ad shows once, and a second show fails.
     */
    public abstract static class FullScreenAd {
        private FullScreenContentCallback fullScreenContentCallback;
        private boolean shown;

        public FullScreenContentCallback getFullScreenContentCallback() {
            return fullScreenContentCallback;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.fullScreenContentCallback = callback;
        }

        public void show(Activity activity) {
            if (shown) {
                report(c -> c.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown")));
                return;
            }
            shown = true;
            report(FullScreenContentCallback::onAdShowedFullScreenContent);
            report(FullScreenContentCallback::onAdImpression);
            report(FullScreenContentCallback::onAdDismissedFullScreenContent);
        }

        private void report(Consumer<FullScreenContentCallback> event) {
            post(() -> {
                if (fullScreenContentCallback != null) event.accept(fullScreenContentCallback);
            });
        }
    }
}
