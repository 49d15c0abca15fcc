/*
 * Runs a home screen with a VPN toggle and two shortcuts. One shortcut opens BrowserActivity, and
 * the other opens MainActivity with the launching intent's "twitterUrl" extra passed on. On the
 * first run, a guide overlay covers the screen, and tapping it calls connect() and starts the
 * native ad load; later runs load the ad at once. A shortcut tapped while mVpnConnection is false
 * shows a popup whose confirm path stores the target in checkedTarget and isCheckedTip and calls
 * connect(). connectSuccess then reads those fields to open the target after a four-second delay.
 */
package com.brilazo.tw

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.github.shadowsocks.bg.BaseService
import com.google.android.gms.ads.nativead.NativeAdView
import com.lxj.xpopup.XPopup
import com.brilazo.tw.base.AppMMKV
import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.loader.AdmobNativesAd
import com.brilazo.tw.ui.OpenPopup
import com.brilazo.tw.ui.activity.BaseActivity
import com.brilazo.tw.ui.activity.BrowserActivity
import com.brilazo.tw.utils.StatusBarUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GuideActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the shortcut picked in the popup before connecting: 1 for the browser, 2 for
     * MainActivity, 0 for none. It goes back to 0 after connectSuccess handles it or when the
     * popup is closed.
     */
    var checkedTarget = 0
    /**
     * Only onConfirm sets this to true. connectSuccess acts on checkedTarget only while it is true
     * and then clears it, so one confirmation opens the target once.
     */
    var isCheckedTip = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        StatusBarUtil.changeStatusBarBg(this, Color.parseColor("#1396F7"), true)
        initView()
    }

    /**
     * Picks the toggle icon from mVpnConnection rather than from the state argument. When not
     * connected, it also preloads the function interstitial.
     */
    override fun resultChanged(state: BaseService.State, profileName: String?, msg: String?) {
        if (mVpnConnection) {
            findViewById<ImageView>(R.id.iv_guide_vpn).setImageResource(R.mipmap.ic_guide_vpn_on)
        } else {
            findViewById<ImageView>(R.id.iv_guide_vpn).setImageResource(R.mipmap.ic_guide_vpn)
            AdLoader.preLoadAd(AdScene.FUNCTION_INTERSTITIAL)
        }
    }

    /**
     * Preloads both ad scenes, then waits four seconds on a GlobalScope coroutine before
     * dismissing loadingPopup and opening any target picked in the popup. For example, tapping
     * download while disconnected and confirming sets checkedTarget to 2, so MainActivity opens
     * with the twitterUrl extra, or an empty string if the intent lacks it.
     */
    override fun connectSuccess() {
        AdLoader.preLoadAd(AdScene.HOME_NATIVE)
        AdLoader.preLoadAd(AdScene.FUNCTION_INTERSTITIAL)

        GlobalScope.launch(Dispatchers.IO) {
            delay(4 * 1000)
            // Dismissing a popup and calling startActivity must happen on the main thread, so the
            // work after the delay switches back from IO.
            withContext(Dispatchers.Main) {
                loadingPopup?.dismiss()
                // Open the screen the user picked in the popup before connecting
                if (isCheckedTip) {
                    isCheckedTip = false
                    if (checkedTarget == 1) {
                        startActivity(Intent(this@GuideActivity, BrowserActivity::class.java))
                    } else if (checkedTarget == 2) {
                        val intent = Intent(this@GuideActivity, MainActivity::class.java)
                        intent.putExtra("twitterUrl", getIntent().getStringExtra("twitterUrl") ?: "")
                        startActivity(intent)
                    }
                    checkedTarget = 0
                }
            }
        }

    }

    /**
     * Waits the same four seconds as connectSuccess, but only dismisses the popup.
     */
    override fun disconnectSuccess() {
        GlobalScope.launch(Dispatchers.IO) {
            delay(4 * 1000)
            withContext(Dispatchers.Main) {
                loadingPopup?.dismiss()
            }
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.csl_guide).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_guide_vpn).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_guide_browser).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_guide_download).setOnClickListener(this)
        // The guide overlay is shown only on first launch
        if (!AppMMKV.getBoolean("is_guide")) {
            findViewById<ConstraintLayout>(R.id.csl_guide).isVisible = true
            findViewById<ImageView>(R.id.iv_native_bg).isVisible = false
            // The flag is written as soon as the overlay appears, so a later launch skips the
            // overlay even if this one never reaches the tap.
            AppMMKV.setBoolean("is_guide", true)
        } else {
            findViewById<ConstraintLayout>(R.id.csl_guide).isVisible = false
            loadAd()
            AdLoader.preLoadAd(AdScene.FUNCTION_INTERSTITIAL)
        }
    }

    /**
     * Finds the clicked view by comparing it with a fresh findViewById lookup for each id. The
     * overlay tap hides the overlay, connects and loads the ad. The toggle disconnects or connects
     * based on mVpnConnection, and the two shortcuts pass 1 or 2 to showTipVpn.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.iv_setting)) {
            startActivity(Intent(this, PolicyActivity::class.java))
        } else if (v == findViewById<ConstraintLayout>(R.id.csl_guide)) {
            findViewById<ConstraintLayout>(R.id.csl_guide).isVisible = false
            connect()
            loadAd()
        } else if (v == findViewById<ImageView>(R.id.iv_guide_vpn)) {
            if (mVpnConnection) disconnect()
            else connect()
        } else if (v == findViewById<ImageView>(R.id.iv_guide_browser)) {
            showTipVpn(1)
        } else if (v == findViewById<ImageView>(R.id.iv_guide_download)) {
            showTipVpn(2)
        }
    }

    /**
     * A type of 1 opens BrowserActivity, and any other value opens MainActivity. When already
     * connected, it opens the target directly and returns without showing the popup.
     */
    private fun showTipVpn(type: Int) {
        if (mVpnConnection) {
            if (type == 1) {
                startActivity(Intent(this, BrowserActivity::class.java))
            } else {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("twitterUrl", getIntent().getStringExtra("twitterUrl") ?: "")
                startActivity(intent)
            }
            return
        }
        // Not connected: offer to connect first, or continue without the VPN
        XPopup.Builder(this)
            .asCustom(OpenPopup(this, object : OpenPopup.CallBack {
                // Clears any earlier choice and opens the target without connecting.
                override fun onClose() {
                    checkedTarget = 0
                    if (type == 1) {
                        startActivity(Intent(this@GuideActivity, BrowserActivity::class.java))
                    } else {
                        val intent = Intent(this@GuideActivity, MainActivity::class.java)
                        intent.putExtra("twitterUrl", getIntent().getStringExtra("twitterUrl") ?: "")
                        startActivity(intent)
                    }
                }

                // Defers opening the target until connectSuccess, which reads the values stored
                // here.
                override fun onConfirm() {
                    checkedTarget = type
                    isCheckedTip = true
                    connect()
                }

            })).show()
        // This is set every time the popup is shown.
        isShowedOpenVpn = true
    }

    /**
     * Both callbacks dismiss loadingPopup. If the activity is already destroyed when the ad
     * arrives, the ad is handed back to AdLoader's cache under the HOME_NATIVE scene key instead
     * of being shown. Only AdmobNativesAd results are displayed.
     */
    private fun loadAd() {
        AdLoader.loadAd(AdScene.HOME_NATIVE, object : AdmobListener() {
            override fun onAdLoaded(ad: Ad) {
                loadingPopup?.dismiss()
                if (isDestroyed) {
                    AdLoader.cache(AdScene.HOME_NATIVE.scene, ad)
                } else {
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

    /**
     * Inflates the native layout, registers each asset view with the NativeAdView, fills them from
     * the loaded ad, and swaps the result into fl_container. It returns early if the ad has no
     * native object.
     */
    private fun showNative(nativeAd: AdmobNativesAd) {
        val native = nativeAd.native ?: return
        val adView = layoutInflater.inflate(R.layout.layout_ad_native, null) as NativeAdView
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = native.headline
        // A missing body or call to action becomes INVISIBLE and keeps its space, while a missing
        // icon becomes GONE.
        if (native.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = native.body
        }

        if (native.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = native.callToAction
        }

        if (native.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(native.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }

        val mediaContent = native.mediaContent
        if (mediaContent != null) {
            adView.mediaView.setMediaContent(mediaContent)
        }
        // Called only after every asset view has been registered and filled.
        adView.setNativeAd(native)
        // Clearing the container first keeps at most one ad view inside it.
        findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_container).addView(adView)
        // The placeholder background is hidden only once a real ad view is in place.
        findViewById<ImageView>(R.id.iv_native_bg).isVisible = false
    }
}
