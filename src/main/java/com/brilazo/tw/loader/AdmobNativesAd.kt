/*
 * Loads one native ad through the SDK AdLoader for the placement id and exposes it through native.
 * The forNativeAd handler stores the SDK ad. The AdListener reports the load outcome to the result
 * lambda: this wrapper with 200, or null with the SDK error code and message. It also passes open,
 * click, impression and close events to whichever listener is set when each event fires.
 */
package com.brilazo.tw.loader

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd

class AdmobNativesAd(
    val context: Context, var mListener: AdmobListener?,
    val result: (Ad?, Int, String) -> Unit
): Ad() {
    private var mAdConfig: Placement? = null
    private var mNativeAd: NativeAd? = null
    override fun load(adConfig: Placement) {
        mAdConfig = adConfig
        val adLoader = AdLoader.Builder(context,adConfig.id)
            .forNativeAd {

                // The SDK native ad is kept so native can return it.
                mNativeAd=it
            }.withAdListener(object :AdListener(){
                override fun onAdClosed() {
                    mListener?.onAdClosed()
                    // Closing also releases the SDK native ad through destroy.
                    destroy()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    result(null,loadAdError.code,loadAdError.message)
                }

                override fun onAdOpened() {
                    mListener?.onAdOpened()
                }


                override fun onAdLoaded() {
                    // The wrapper is passed here, not the NativeAd, so callers read native to
                    // reach the loaded ad.
                    result(this@AdmobNativesAd,200,"ad callback")
                }

                override fun onAdClicked() {
                    mListener?.onAdClicked()
                }


                override fun onAdImpression() {
                    mListener?.onAdImpression()
                }
            }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun destroy() {
        // If no native ad has arrived yet, ?. makes this a no-op.
        mNativeAd?.destroy()
    }

    /**
     * Events after this call reach the new listener, because each callback reads mListener when it
     * fires.
     */
    override fun onResetListener(listener: AdmobListener) {
        super.onResetListener(listener)
        this.mListener=listener
    }

    override fun show(activity: Activity) {


    }

    /**
     * Null until the forNativeAd handler has received an ad.
     */
    val native: NativeAd?
        get() = mNativeAd
}
