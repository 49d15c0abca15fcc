package com.brilazo.tw.loader

/**
 * Base for ad event receivers. Display callbacks default to no-ops, so subclasses override only
 * what they need, while load outcomes must be implemented.
 */
abstract class AdmobListener {
    open fun onAdClicked() {

    }
    open fun onAdClosed() {

    }


    open fun onAdDismissedFullScreenContent() {

    }

    open fun onAdFailedToShowFullScreenContent() {

    }



    open fun onAdImpression() {

    }



    open fun onAdOpened() {

    }



    open fun onAdShowedFullScreenContent() {

    }

    abstract fun onAdLoadFailed(code:Int,errorMsg:String)
    abstract fun onAdLoaded(ad: Ad)

}
