/*
 * Runs the home screen of a VPN client, with a connect toggle, a guide overlay, a browser launcher
 * and a native ad slot. The status icons follow BaseActivity.mVpnConnection and are redrawn on
 * every connection callback. After a connect succeeds, the screen loads the home native ad,
 * preloads two ad scenes and closes the loading popup after a delay. Each resume hides the guide,
 * shows the placeholder image and asks for a new native ad. Each pause empties the ad container
 * and destroys the ad last shown.
 */
package com.brilazo.tw.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.github.shadowsocks.bg.BaseService
import com.google.android.gms.ads.nativead.NativeAdView
import com.brilazo.tw.R
import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.loader.AdmobNativesAd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : BaseActivity(), View.OnClickListener {
    /** The ad in fl_container, destroyed when onPause takes it out. */
    private var shownAd: Ad? = null

    /**
     * Every state change only redraws the two status icons; state, profileName and msg are not
     * read here.
     */
    override fun resultChanged(state: BaseService.State, profileName: String?, msg: String?) {
        showVpnStatus()
    }

    override fun connectSuccess() {
        loadAd()
        AdLoader.preLoadAd(AdScene.FUNCTION_INTERSTITIAL)
        AdLoader.preLoadAd(AdScene.HOME_NATIVE)
        // Close the loading popup on the main thread after a fixed wait
        GlobalScope.launch(Dispatchers.IO) {
            // 14000 ms is 14 seconds, so the popup closes by then even if the ad load never
            // reports back; onAdLoaded or onAdLoadFailed may close it sooner.
            delay(14000)
            withContext(Dispatchers.Main) {
                loadingPopup?.dismiss()
            }
        }
    }

    private fun loadAd() {
        AdLoader.loadAd(AdScene.HOME_NATIVE, object : AdmobListener() {
            override fun onAdLoaded(ad: Ad) {
                loadingPopup?.dismiss()
                // An ad that arrives after the activity is destroyed is passed to AdLoader.cache
                // under the HOME_NATIVE scene key instead of being bound to views of a dead
                // window.
                if (isDestroyed) {
                    AdLoader.cache(AdScene.HOME_NATIVE.scene, ad)
                } else {
                    // A loaded ad of any other type is neither shown nor cached.
                    if (ad is AdmobNativesAd) {
                        showNative(ad)
                    }
                }
            }

            override fun onAdLoadFailed(code: Int, errorMsg: String) {
                loadingPopup?.dismiss()
            }
        })
    }

    private fun showNative(ad: Any) {
        if (ad is AdmobNativesAd) {
            // If the wrapper holds no native object, the container and the placeholder stay as
            // they were.
            val unifiedNativeAd = ad.native ?: return
            // Inflated with no parent because it is attached to fl_container only after its assets
            // are filled in.
            val adView = layoutInflater.inflate(R.layout.layout_ad_native, null) as NativeAdView
            adView.mediaView = adView.findViewById(R.id.ad_media)
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            (adView.headlineView as TextView).text = unifiedNativeAd.headline
            // A missing body or call to action uses INVISIBLE so the layout keeps its space, while
            // a missing icon uses GONE and collapses.
            if (unifiedNativeAd.body == null) {
                adView.bodyView?.visibility = View.INVISIBLE
            } else {
                adView.bodyView?.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = unifiedNativeAd.body
            }
            if (unifiedNativeAd.callToAction == null) {
                adView.callToActionView?.visibility = View.INVISIBLE
            } else {
                adView.callToActionView?.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = unifiedNativeAd.callToAction
            }
            if (unifiedNativeAd.icon == null) {
                adView.iconView?.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(unifiedNativeAd.icon?.drawable)
                adView.iconView?.visibility = View.VISIBLE
            }
            // The ad is set after every asset view has been registered, so the SDK can link the ad
            // to those views.
            adView.nativeAd = unifiedNativeAd
            // Clearing the container first means a second load replaces the old ad view instead of
            // stacking a new one beside it.
            findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
            findViewById<FrameLayout>(R.id.fl_container).addView(adView)
            // The placeholder is hidden only once a real ad view is in place; onResume shows it
            // again.
            findViewById<ImageView>(R.id.iv_native_bg).visibility = View.GONE
            shownAd = ad
        }
    }

    override fun onPause() {
        super.onPause()
        // The view is removed before the ad is destroyed, so the destroyed ad does not stay on
        // screen.
        findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        shownAd?.destroy()
    }

    override fun disconnectSuccess() {
        GlobalScope.launch(Dispatchers.IO) {
            // Disconnecting requests no ad, so the popup closes after 4000 ms, which is 4 seconds.
            delay(4000)
            withContext(Dispatchers.Main) {
                loadingPopup?.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        findViewById<ConstraintLayout>(R.id.csl_guide).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_native_bg).visibility = View.VISIBLE
        loadAd()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_mode).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.ll_vpn).visibility = View.VISIBLE
        showVpnStatus()
    }

    private fun showVpnStatus() {
        if (BaseActivity.mVpnConnection) {
            findViewById<ImageView>(R.id.iv_vpn_status).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_vpn_status2).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_vpn_status).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_vpn_status2).visibility = View.GONE
        }
    }

    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.ll_vpn).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.csl_guide).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_browser).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each tap is matched by reference against the view found by id.
        if (v == findViewById<ConstraintLayout>(R.id.ll_vpn)) {
            if (BaseActivity.mVpnConnection) {
                disconnect()
            } else {
                connect()
            }
        } else if (v == findViewById<ConstraintLayout>(R.id.csl_guide)) {
            // Tapping the guide always starts a connection, whatever the current VPN state.
            findViewById<ConstraintLayout>(R.id.csl_guide).visibility = View.GONE
            connect()
        } else if (v == findViewById<ImageView>(R.id.iv_browser)) {
            val intent = Intent(this, BrowserActivity::class.java)
            startActivity(intent)
        }
    }
}
