/*
 * Runs a cleaning screen: a rotating image animation plays, then an interstitial ad is shown if
 * the loader reports one cached, and the completed view appears once that ad is dismissed, fails
 * to show or fails to load, or at once when none is cached. Reaching the completed view requests a
 * native ad and, when one arrives, binds its assets into an inflated NativeAdView placed in a
 * container. One flag, shared by the animation listener and onBackPressed, blocks back navigation
 * while the animation runs. Both ad scenes are preloaded in onCreate so they may be ready when the
 * animation ends.
 */
package com.brilazo.tw.ui.activity

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.brilazo.tw.R
import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.loader.AdmobInterstitialsAd
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.loader.AdmobNativesAd

class DeleteActivity : AppCompatActivity() {

    /**
     * Starts true so back works before the animation begins; it is false only between
     * onAnimationStart and onAnimationEnd.
     */
    private var isBack = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete)
        initView()

        // Preloading here, before the animation ends, gives the loader a chance to have the
        // interstitial cached by the time checkCache is called.
        AdLoader.preLoadAd(AdScene.CLEAN_INTERSTITIAL)
        AdLoader.preLoadAd(AdScene.CLEAN_NATIVE)
    }

    private fun initView() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim)
        findViewById<ImageView>(R.id.iv_clean_bg).startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
                isBack = false
            }

            override fun onAnimationEnd(p0: Animation?) {
                isBack = true
                // loadAd is attempted only when the loader reports a cached interstitial;
                // otherwise the completed view is shown straight away.
                if (AdLoader.checkCache(AdScene.CLEAN_INTERSTITIAL.scene)) {
                    AdLoader.loadAd(
                        AdScene.CLEAN_INTERSTITIAL,
                        object : AdmobListener() {
                            override fun onAdLoaded(ad: Ad) {
                                if (ad is AdmobInterstitialsAd) {
                                    ad.show(this@DeleteActivity)
                                }
                            }

                            override fun onAdLoadFailed(code: Int, errorMsg: String) {
                                // Callbacks can arrive after the activity is destroyed, so each
                                // path checks isDestroyed before touching views.
                                if (isDestroyed) return
                                showCompleted()
                            }

                            override fun onAdFailedToShowFullScreenContent() {
                                super.onAdFailedToShowFullScreenContent()
                                if (isDestroyed) return
                                showCompleted()
                            }

                            // Dismissal is the normal way back from a shown interstitial, leading
                            // on to the completed view.
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                if (isDestroyed) return
                                showCompleted()
                            }
                        }
                    )
                } else {
                    if (isDestroyed) return
                    showCompleted()
                }
            }

            override fun onAnimationRepeat(p0: Animation?) {

            }

        })
    }

    /**
     * Swaps the animation layout for the completed layout, wires the close button to finish, then
     * requests the native ad.
     */
    internal fun showCompleted() {
        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.csl_anim).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cls_complete).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (isDestroyed) return@setOnClickListener
            finish()
        }

        AdLoader.loadAd(
            AdScene.CLEAN_NATIVE,
            object : AdmobListener() {
                override fun onAdLoaded(ad: Ad) {
                    if (ad is AdmobNativesAd) {
                        showNative(ad)
                    }
                }

                // A failed native load changes nothing, so the native background image stays
                // visible.
                override fun onAdLoadFailed(code: Int, errorMsg: String) {
                }

            }
        )
    }

    private fun showNative(nativeAd: AdmobNativesAd) {
        // Returns without showing anything when the wrapper holds no native ad.
        val ad = nativeAd.native ?: return
        val adView = layoutInflater.inflate(
            R.layout.layout_ad_native, null
        ) as NativeAdView

        // Each asset view is registered with the NativeAdView so the ads SDK can associate it with
        // the ad's assets.
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = ad.headline

        // A missing body or call to action becomes INVISIBLE and keeps its layout space, while a
        // missing icon below is GONE and collapses.
        if (ad.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = ad.body
        }

        if (ad.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = ad.callToAction
        }

        if (ad.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(ad.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }
        // setNativeAd is called only after all asset views are registered and filled.
        adView.setNativeAd(ad)
        // Clearing first keeps only one ad in the container if showCompleted runs more than once.
        findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_container).addView(adView)
        // The placeholder background is hidden only once an ad is in the container.
        findViewById<ImageView>(R.id.iv_native_bg).visibility = View.GONE
    }

    override fun onBackPressed() {
        // Back presses are ignored while isBack is false, that is, during the animation.
        if (!isBack) return
        super.onBackPressed()
    }
}
