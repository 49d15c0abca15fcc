/*
 * Wraps a Google Mobile Ads interstitial. load requests one ad for the placement id and keeps the
 * SDK object. It then calls the result lambda with this wrapper and 200, or with null plus the SDK
 * error code and message. show installs a full-screen callback that passes display events to the
 * current listener, then presents the ad if one is held. After dismissal, destroy clears the ad,
 * so show does nothing until load runs again.
 */
package com.brilazo.tw.loader

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmobInterstitialsAd (
    private val context: Context,
    private var mListener: AdmobListener?,
    private val result: (Ad?, Int, String) -> Unit
): Ad() {
    private var mAdConfig: Placement? = null
    /**
     * A successful load sets this, and a failed load, dismissal or destroy clears it; show
     * presents nothing while it is null.
     */
    private var mInterstitialAd: InterstitialAd? = null
    override fun load(adConfig: Placement) {
        mAdConfig = adConfig
        val adRequest = AdRequest.Builder().build()
        Log.i(AdLoader.TAG, "开始加载插页广告: ${adConfig.id}")
        InterstitialAd.load(context, adConfig.id ,adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // Stored before result runs, so the caller can call show from inside its result
                // callback.
                mInterstitialAd = interstitialAd
                result(this@AdmobInterstitialsAd,200,"ad callback")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Drops any ad from an earlier load, so a later show cannot present it after this
                // failure.
                mInterstitialAd = null
                result(null,loadAdError.code,loadAdError.message)
                Log.i(AdLoader.TAG, "InterstitialAd  onAdFailedToLoad: ${loadAdError.code} ${loadAdError.message}")
            }
        })

    }

    override fun show(activity: Activity) {
        // The callback is set before show so the SDK has it when the ad opens; with no ad held, ?.
        // skips the assignment.
        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                mListener?.onAdFailedToShowFullScreenContent()
            }
            override fun onAdShowedFullScreenContent() {
                mListener?.onAdShowedFullScreenContent()
            }
            override fun onAdDismissedFullScreenContent() {
                mListener?.onAdDismissedFullScreenContent()
                // Clearing the reference after close means a second show without a new load
                // presents nothing.
                destroy()
            }
            override fun onAdImpression() {
                mListener?.onAdImpression()
            }
            override fun onAdClicked() {
                mListener?.onAdClicked()
            }
        }
        if (mInterstitialAd!=null){
            mInterstitialAd?.show(activity)
        }

    }

    override fun destroy() {
        mInterstitialAd=null
    }

    /**
     * Callbacks read mListener when each event fires, so events after this call reach the new
     * listener.
     */
    override fun onResetListener(listener: AdmobListener) {
        super.onResetListener(listener)
        this.mListener=listener
    }
}
