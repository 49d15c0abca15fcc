/*
 * Wraps a Google Mobile Ads app-open ad, requested in portrait orientation for the placement id.
 * On success, load keeps the SDK ad and calls the result lambda with this wrapper and 200; on
 * failure it calls it with null plus the SDK error code and message. show attaches a full-screen
 * callback that passes display events to the current listener, then presents the ad if one is
 * held. After dismissal, destroy clears the ad, so presenting again needs a new load.
 */
package com.brilazo.tw.loader

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AdmobSplashAd(
    val context: Context, var mListener: AdmobListener?,
    val result: (Ad?, Int, String) -> Unit
): Ad(){
    private var mAdConfig: Placement? = null
    /**
     * Set by a successful load and cleared on dismissal or by destroy; show presents nothing while
     * it is null.
     */
    private var mAppOpenAd: AppOpenAd? = null
    override fun load(adConfig: Placement) {
        mAdConfig = adConfig
        val adRequest = AdRequest.Builder().build()
        AppOpenAd.load(context, adConfig.id ,adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(openAd: AppOpenAd) {
                // Stored before result runs, so the caller can call show inside its result
                // callback.
                mAppOpenAd = openAd
                result(this@AdmobSplashAd,200,"ad callback")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                result(null,loadAdError.code,loadAdError.message)
            }
        })


    }

    override fun show(activity: Activity) {
        // The callback is attached before show so the SDK reports opening and dismissal through
        // it; with no ad held, ?. skips the assignment.
        mAppOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                mListener?.onAdFailedToShowFullScreenContent()
            }
            override fun onAdShowedFullScreenContent() {
                mListener?.onAdShowedFullScreenContent()

            }
            override fun onAdDismissedFullScreenContent() {
                mListener?.onAdDismissedFullScreenContent()
                // Clearing after close stops a repeat show from presenting the same ad without a
                // new load.
                destroy()
            }
            override fun onAdImpression() {
                mListener?.onAdImpression()
            }
            override fun onAdClicked() {
                mListener?.onAdClicked()
            }
        }

        if (mAppOpenAd!=null){
            mAppOpenAd?.show(activity)
        }
    }
    /**
     * Callbacks read mListener at event time, so later events reach the listener set here.
     */
    override fun onResetListener(listener: AdmobListener) {
        super.onResetListener(listener)
        this.mListener=listener
    }
    override fun destroy() {
        mAppOpenAd=null
    }

}
