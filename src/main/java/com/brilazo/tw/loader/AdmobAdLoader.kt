/*
 * Routes splash, interstitial and native load requests to the matching Google Mobile Ads wrapper,
 * building a new wrapper on each call and starting its load with the given placement. Each wrapper
 * reports back with the loaded object, a status code and a message, and these pass unchanged to
 * the caller's result lambda. The listener goes to the wrapper for later display events.
 */
package com.brilazo.tw.loader

import android.app.Activity
import android.content.Context
import com.calnevia.mysterybrowser.loader.LoaderInterface

class AdmobAdLoader(private val context: Context):
    LoaderInterface {
    override fun loadSplashAd(
        activity: Activity,
        listener: AdmobListener?,
        isPre:Boolean,
        idConfig: Placement,
        result: (Ad?, Int, String?) -> Unit
    ) {
        val admobSplashAd=AdmobSplashAd(activity, listener) { ad: Ad?, code: Int, errorMsg: String ->
            if (ad==null){
                result(null, code, errorMsg)
            }else{
                result(ad, code, errorMsg)


            }
        }
        // The request runs asynchronously, and result is called later from the SDK load callback.
        admobSplashAd.load(idConfig)
    }

    override fun loadInterstitialAd(
        activity: Activity,
        listener: AdmobListener?,
        isPre:Boolean,
        idConfig: Placement,
        result: (Ad?, Int, String?) -> Unit
    ) {
        val admobInterstitialAd=AdmobInterstitialsAd(activity, listener) { ad: Ad?, code: Int, errorMsg: String ->
            if (ad==null){
                result(null, code, errorMsg)
            }else{
                result(ad, code, errorMsg)


            }

        }
        admobInterstitialAd.load(idConfig)
    }

    override fun loadNativeAd(
        activity: Activity,
        listener: AdmobListener?,
        isPre:Boolean,
        idConfig: Placement,
        result: (Ad?, Int, String?) -> Unit
    ) {
        // This method keeps no reference to the wrapper, so only the result lambda receives it for
        // a later show or native read.
        AdmobNativesAd(activity, listener) { ad: Ad?, code: Int, errorMsg: String ->
            if (ad==null){
                result(null, code, errorMsg)
            }else{
                result(ad, code, errorMsg)


            }

        }.load(idConfig)

    }

}
