/*
 * Splash screen that counts a progress label from 0 to 100 over ten seconds and then opens
 * GuideActivity, passing along any plain text that was shared into the app through ACTION_SEND.
 * While the count runs, a splash ad is requested. A splash or interstitial ad is shown, either at
 * once or after a one-second wait. Any other ad, a dismissed ad or an ad that fails to show calls
 * end() on the animator, which triggers the same navigation early. Ads that arrive once the screen
 * is finishing are cached under the splash scene, and leaving the screen cancels the count without
 * navigating.
 */
package com.brilazo.tw

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.loader.AdmobInterstitialsAd
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.loader.AdmobSplashAd
import com.brilazo.tw.utils.StatusBarUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WelcomeActivity : AppCompatActivity() {
    /**
     * Within this class, the end of this animator is the only path to GuideActivity, whether the
     * count reaches 100 on its own or the ad callbacks force it with end().
     */
    val animator = ObjectAnimator.ofInt(0, 100)
    /**
     * Stays empty unless a text/plain share arrives, and is passed as the "twitterUrl" extra even
     * when it is empty.
     */
    private var shareText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        StatusBarUtil.changeStatusBarBg(this, Color.parseColor("#ffffff"), true)
        // initView starts the count before shareText is read from the intent below; this still
        // works because shareText is only read when the animation ends.
        initView()
        val action = intent.action
        val type = intent.type
        if (Intent.ACTION_SEND == action && type != null) {
            if (type == "text/plain") {
                // Handle text being sent
                val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                if (sharedText != null) {
                    shareText = sharedText
                }
            }
        }
    }

    private fun initView() {

        animator.addUpdateListener {
            // With the linear interpolator the label tracks time directly, so at 5 seconds it
            // shows "50%".
            findViewById<TextView>(R.id.tv_progress).text = "${it.animatedValue}%"
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // end() from the ad callbacks also lands here, so an ad can shorten the ten-second
            // wait.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                val intent = Intent(this@WelcomeActivity, GuideActivity::class.java)
                intent.putExtra("twitterUrl", shareText)
                startActivity(intent)
                finish()
            }
        })
        // 10000 ms spread over 100 steps gives about 100 ms per percent.
        animator.duration = 10000L
        animator.interpolator = LinearInterpolator()
        animator.start()
        val rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate)
        findViewById<View>(R.id.splash_loading).startAnimation(rotateAnim)

        loadSplashAd()
        // Preloads the home native ad while the splash is still on screen.
        AdLoader.preLoadAd(AdScene.HOME_NATIVE)
    }

    private fun loadSplashAd() {
        val requestTime = System.currentTimeMillis()
        AdLoader.loadAd(AdScene.SPLASH_OPEN, object : AdmobListener() {
            override fun onAdLoaded(ad: Ad) {
                // The activity is gone or on its way out, so the ad is cached under its scene
                // instead of being shown.
                if (isFinishing || isDestroyed) {
                    AdLoader.cache(AdScene.SPLASH_OPEN.scene, ad)
                    return
                }
                // A loaded ad of any other type is not shown here: the count jumps to 100 and the
                // guide opens.
                if (ad !is AdmobSplashAd && ad !is AdmobInterstitialsAd) {
                    animator?.run {
                        end()
                    }
                } else {
                    animator?.apply {
                        // An ad that returns in under 2000 ms is shown one second later. For
                        // example, an ad loaded at 800 ms appears at about 1800 ms, while one
                        // loaded at 2500 ms is shown immediately.
                        if (System.currentTimeMillis() - requestTime < 2000L) {
                            // GlobalScope is not tied to this activity, so the coroutine can
                            // outlive it; this is why the finishing check is repeated after the
                            // delay.
                            GlobalScope.launch(Dispatchers.IO) {
                                delay(1000L)
                                withContext(Dispatchers.Main) {
                                    // Left during the wait: the ad is kept for later.
                                    if (isFinishing || isDestroyed) {
                                        AdLoader.cache(AdScene.SPLASH_OPEN.scene, ad)
                                        return@withContext
                                    }
                                    animator?.run {
                                        // Pausing holds the count while the ad covers the screen,
                                        // so the guide is opened later by the dismiss or failure
                                        // callback instead.
                                        pause()
                                    }
                                    ad.show(this@WelcomeActivity)
                                }
                            }
                        } else {
                            ad.show(this@WelcomeActivity)
                        }
                    }
                }
            }

            // A failed load leaves the count to run its full ten seconds.
            override fun onAdLoadFailed(code: Int, errorMsg: String) {

            }

            override fun onAdFailedToShowFullScreenContent() {
                super.onAdFailedToShowFullScreenContent()
                animator?.run {
                    // Ends even a paused animator, which fires onAnimationEnd and opens the guide.
                    end()
                }
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                animator?.run {
                    end()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Left before the end (back): the progress stops here and does not go on to the guide.
        animator.removeAllListeners()
        // Listeners are removed first because cancel() also reports the animation end; without
        // that removal, leaving the screen would still open the guide.
        animator.cancel()
    }
}
