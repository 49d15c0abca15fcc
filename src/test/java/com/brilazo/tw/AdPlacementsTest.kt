/*
 * Checks, under Robolectric, how ad placements from the remote config reach the screens, and how
 * AdLoader picks, waits on, caches and fails them. Before any test, a temp JSON file with a Base64
 * ad_config and services_config is named in a system property. Each test then resets the scene
 * flags, AdLoader's caches and the VPN flag, and waits until AppMMKV holds the config. Tests drive
 * activities through Host and step the main looper so that a request, a load and a dismissal can
 * be seen in that order. The last two tests write their own adConfig to check the waterfall,
 * closed scenes and caching.
 */
package com.brilazo.tw

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.brilazo.tw.base.AppMMKV
import com.brilazo.tw.fragment.HomeFragment
import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.loader.AdmobNativesAd
import com.brilazo.tw.ui.WebFragment
import com.brilazo.tw.ui.activity.BaseActivity
import com.brilazo.tw.ui.activity.BrowserActivity
import com.brilazo.tw.ui.activity.DeleteActivity
import com.brilazo.tw.ui.activity.HomeActivity
import com.brilazo.tw.ui.activity.TabsActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.Base64

/** Ad placements from the remote config, through the screens that show them and AdLoader's rules. */
@RunWith(RobolectricTestRunner::class)
class AdPlacementsTest {
    companion object {
        /**
         * Unit ids differ only in n, so a loaded ad's headline "Ad <id>" tells which entry of a
         * waterfall won.
         */
        fun id(n: Int) = "ca-app-pub-100/$n"

        /**
         * One waterfall entry in the config's JSON form. Every entry gets expired_time 3000 and
         * source "admob" unless a source is passed; sceneConfigRules passes "" to make an entry
         * without a source.
         */
        fun entry(type: String, id: String, priority: Int, source: String = "admob") = JSONObject()
            .put("id", id).put("priority", priority).put("source", source).put("type", type).put("expired_time", 3000)

        /**
         * A show of 0 closes the scene (sceneConfigRules expects -2 from one), and 1 opens it. The
         * ids array keeps the given order, so priority, not position, must set the waterfall.
         */
        fun scene(name: String, show: Int, vararg ids: JSONObject) =
            JSONObject().put("name", name).put("show", show).put("ids", JSONArray(ids.toList()))

        /**
         * An open scene with a single entry of priority 1, the form every scene of the class-level
         * config uses.
         */
        fun scene(name: String, type: String, id: String) = scene(name, 1, entry(type, id, 1))

        /**
         * Standard Base64 of the text's UTF-8 bytes, the form that AppMMKV.adConfig holds.
         */
        fun base64(text: String): String = Base64.getEncoder().encodeToString(text.toByteArray())

        /**
         * Wraps the scenes as {"ad_placements":[...]} and encodes the whole object; adConfig()
         * with no scenes encodes {"ad_placements":[]}.
         */
        fun adConfig(vararg scenes: JSONObject) =
            base64(JSONObject().put("ad_placements", JSONArray(scenes.toList())).toString())

        @BeforeClass @JvmStatic
        fun remoteConfig() {
            // deleteOnExit removes the file only when the JVM ends, so it outlives every test of
            // the class.
            val file = File.createTempFile("remote", ".json").apply { deleteOnExit() }
            // Each of the six scenes gets its own id, 1 to 6, so a screen showing "Ad
            // ca-app-pub-100/2" proves it used home_native.
            file.writeText(JSONObject().put("ad_config", adConfig(
                scene("splash_open", "open", id(1)), scene("home_native", "native", id(2)),
                scene("function_interstitial", "interstitial", id(3)),
                scene("clean_interstitial", "interstitial", id(4)), scene("clean_native", "native", id(5)),
                scene("parse_interstitial", "interstitial", id(6)),
            )).put("services_config",
                base64("""[{"ip":"127.0.0.1","remotePort":8388,"password":"p","method":"m","rate":100}]""")
            ).toString())
            // Set before the first test and cleared in noRemoteConfig after the last, so the
            // property holds for this class only.
            System.setProperty("remoteconfig.file", file.path)
        }

        @AfterClass @JvmStatic
        fun noRemoteConfig() {
            System.clearProperty("remoteconfig.file")
        }
    }

    /**
     * Records every callback in call order, an Int for each failure code and the Ad for each load,
     * so a test can assert both what came and how often.
     */
    class Got : AdmobListener() {
        val results = ArrayList<Any>()
        override fun onAdLoadFailed(code: Int, errorMsg: String) { results += code }
        override fun onAdLoaded(ad: Ad) { results += ad }
        /**
         * single() fails unless exactly one result came, and the cast fails if that result is a
         * failure code.
         */
        val headline get() = (results.single() as AdmobNativesAd).native!!.headline
    }

    @Before
    fun setUp() {
        // These four resets are static state: each test must start with no scene requesting,
        // nothing cached and no VPN connection.
        AdScene.values().forEach { it.isRequesting = false }
        AdLoader.cacheHashMap.clear()
        AdLoader.cacheAdSceneListener.clear()
        BaseActivity.mVpnConnection = false
        assertTrue(Host.waitFor { AppMMKV.adConfig.isNotEmpty() }) // App stored the remote config
    }

    /** Runs the main looper one message at a time, frames coming with the clock, until [done]. */
    private fun step(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // A ten-second wall-clock limit, so the test fails rather than hangs when done never turns
        // true.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue(System.currentTimeMillis() < end)
            // The fake clock moves one 16 ms frame only when no task is due, so queued work runs
            // before time passes.
            if (looper.isIdle) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16))
                Thread.sleep(2) // background threads answer in real time
            }
            // One task per pass lets done be checked between tasks; a flag such as isRequesting
            // that turns on and off within a few tasks would be missed if the looper ran to idle.
            looper.runOneTask()
        }
    }

    private fun showsNative(activity: Activity, unit: String) {
        // A lambda, so each poll looks the container up again; screens use either fl_container or
        // down_native_container.
        val container = { activity.findViewById(R.id.fl_container) ?: activity.findViewById<View>(R.id.down_native_container) }
        // The container's first text must be the headline "Ad <unit>", which names the unit that
        // filled it.
        assertTrue(activity.javaClass.simpleName, Host.waitFor { container()?.let { Host.texts(it).firstOrNull() } == "Ad $unit" })
        Host.idle()
        assertTrue(activity.javaClass.simpleName, container()!!.width > 0 && container()!!.height > 0) // the ad takes the placeholder's place
        // Where a screen has iv_native_bg, it must be hidden once the ad is in.
        activity.findViewById<View>(R.id.iv_native_bg)?.let { assertFalse(activity.javaClass.simpleName, it.isShown) }
    }

    @Test
    fun splashShowsItsOpenAdAndItsDismissalEndsTheSplash() {
        // Under Robolectric, SystemClock follows the emulated clock, so the check below bounds
        // emulated time, not wall time.
        val start = SystemClock.uptimeMillis()
        Host.launch<WelcomeActivity>()
        assertTrue(Host.waitFor { shadowOf(Host.app).peekNextStartedActivity() != null })
        assertEquals(GuideActivity::class.java.name, shadowOf(Host.app).nextStartedActivity.component!!.className)
        assertTrue(SystemClock.uptimeMillis() - start < 10_000)
    }

    @Test
    fun nativeScenesFillTheScreensAdContainers() {
        val guide = Host.launch<GuideActivity>() // first launch: the ad comes once the overlay is tapped
        guide.findViewById<View>(R.id.csl_guide).performClick()
        // GuideActivity uses home_native, whose unit is id(2).
        showsNative(guide, id(2))
        // Each of these screens also shows home_native's unit, as the class config gives none of
        // them another native scene.
        for (screen in listOf(HomeActivity::class.java, MainActivity::class.java, TabsActivity::class.java,
            BrowserActivity::class.java, DownLoadActivity::class.java)) {
            showsNative(Host.launch(Intent(Host.app, screen)), id(2))
        }
        // DeleteActivity has its own clean_native scene, so id(5) is expected here, not id(2).
        showsNative(Host.launch<DeleteActivity>(), id(5)) // once the clean completes
    }

    /** On the Home tab: types a tweet link and taps download, declining safe mode. Returns the results' panel. */
    private fun parse(main: MainActivity): View {
        // Granted beforehand; the next lines expect the safe-mode prompt to be the latest dialog.
        shadowOf(Host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        main.findViewById<EditText>(R.id.et_url).setText("https://twitter.com/u/status/1590000000000000002")
        main.findViewById<View>(R.id.down).performClick() // asks for safe mode first
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // "NO,thanks"
        assertTrue(Host.waitFor { !prompt.isShowing })
        // With safe mode declined, this second tap starts the parse itself.
        main.findViewById<View>(R.id.down).performClick()
        // Returned before it shows, so the caller can wait for it to appear.
        return main.findViewById(R.id.fl_download)
    }

    /**
     * Idles once after launch, so the Home tab's views exist before parse looks them up.
     */
    private fun mainActivity() = Host.launch<MainActivity>().also { Host.idle() }

    @Test
    fun aNativeAdThatComesAfterItsPagesViewWentIsKept() {
        // MainActivity hosts a HomeFragment and BrowserActivity a WebFragment; both ask for
        // home_native.
        for (screen in listOf(MainActivity::class.java, BrowserActivity::class.java)) {
            val fm = (Host.launch(Intent(Host.app, screen)) as FragmentActivity).supportFragmentManager
            val found = { fm.fragments.firstOrNull { it is HomeFragment || it is WebFragment } }
            // Waits for the page's first request to end, so the new request below is not merged
            // with it, since a scene runs one request at a time.
            assertTrue(Host.waitFor { found()?.isResumed == true && !AdScene.HOME_NATIVE.isRequesting })
            val page = found()!!
            // Emptied, so only the re-made page's request can put home_native back in the cache.
            AdLoader.cacheHashMap.clear()
            fm.beginTransaction().detach(page).commitNow()
            fm.beginTransaction().attach(page).commitNow() // made again, the page asks for an ad
            fm.beginTransaction().detach(page).commitNow() // and goes before it comes
            // The ad that arrives after the view is gone is still cached under the scene's name
            // rather than dropped.
            assertTrue(screen.simpleName, Host.waitFor { AdLoader.cacheHashMap.containsKey("home_native") })
        }
    }

    @Test
    fun parseInterstitialComesBeforeTheParseResults() {
        StandIns.up()
        val results = parse(mainActivity())
        step { AdScene.PARSE_INTERSTITIAL.isRequesting } // the parse answered; the ad is asked for
        step { !AdScene.PARSE_INTERSTITIAL.isRequesting } // it loaded and is showing
        // The results panel stays hidden while the interstitial shows.
        assertFalse(results.isShown)
        assertTrue(Host.waitFor { results.isShown }) // it was dismissed
        // The parsed text is in the panel once the ad is dismissed.
        assertTrue("Morning on the hill " in Host.texts(results))
    }

    @Test
    fun functionInterstitialFollowsAVpnConnect() {
        val main = mainActivity()
        val banner = main.findViewById<View>(R.id.csl_vpn)
        // Turning safe mode on starts the connect that step waits on.
        main.findViewById<View>(R.id.open_safe_mode).performClick()
        step { AdScene.FUNCTION_INTERSTITIAL.isRequesting } // connected; the ad is asked for
        step { !AdScene.FUNCTION_INTERSTITIAL.isRequesting } // it loaded and is showing
        // The latest dialog is the interstitial, and the safe-mode banner is still up behind it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(banner.isShown)
        assertTrue(Host.waitFor { !ShadowDialog.getLatestDialog().isShowing }) // it was dismissed
        // The banner goes only after the interstitial is dismissed.
        assertFalse(banner.isShown)
    }

    @Test
    fun cleanInterstitialComesBeforeTheCleanCompletion() {
        val clean = Host.launch<DeleteActivity>()
        assertTrue(Host.waitFor { AdLoader.cacheHashMap.containsKey("clean_interstitial") }) // preloaded
        // The preloaded ad leaving the cache marks the end of the clean; step checks this between
        // single tasks.
        step { !AdLoader.cacheHashMap.containsKey("clean_interstitial") } // the clean ended: it is showing
        val completed = clean.findViewById<View>(R.id.cls_complete)
        // The completion view stays hidden while the ad shows.
        assertFalse(completed.isShown)
        assertTrue(Host.waitFor { completed.isShown }) // it was dismissed
    }

    @Test
    fun withoutAdConfigEverySceneFailsAtOnceAndScreensGoOn() {
        AppMMKV.adConfig = ""
        for (scene in AdScene.values()) {
            // Each scene's single -1 is asserted right after loadAd with no wait, so with an empty
            // config it comes at once.
            assertEquals(scene.scene, listOf(-1), Got().also { AdLoader.loadAd(scene, it) }.results)
        }
        Host.launch<WelcomeActivity>()
        Host.idle() // the first frame: the splash starts counting
        // 19 idles of 500 ms, 9.5 s in all, start nothing. Two more, 10.5 s in all, start
        // GuideActivity, so the splash goes on by itself between those times.
        repeat(19) { Host.idle(500) }
        assertNull(shadowOf(Host.app).peekNextStartedActivity())
        repeat(2) { Host.idle(500) }
        assertEquals(GuideActivity::class.java.name, shadowOf(Host.app).nextStartedActivity.component!!.className)
        // Clean, parse and safe mode must each still finish with no ad config.
        val clean = Host.launch<DeleteActivity>()
        assertTrue(Host.waitFor { clean.findViewById<View>(R.id.cls_complete).isShown })
        val main = mainActivity()
        StandIns.up()
        parse(main).let { assertTrue(Host.waitFor { it.isShown }) }
        main.findViewById<View>(R.id.open_safe_mode).performClick()
        // connected: the wait ends and the safe-mode banner goes
        assertTrue(Host.waitFor { !ShadowDialog.getLatestDialog().isShowing && !main.findViewById<View>(R.id.csl_vpn).isShown })
    }

    @Test
    fun sceneConfigRules() {
        Host.launch<PolicyActivity>() // ads load from the top activity
        // The loads below must see this config, not the class-level one.
        AppMMKV.adConfig = adConfig(
            scene("clean_native", 0, entry("native", id(7), 1)),
            scene("function_interstitial", 1, entry("interstitial", "bad", 2), entry("interstitial", "worse", 1)),
            // the waterfall runs in descending priority, past entries without id or source and failing ids
            scene("home_native", 1, entry("native", id(8), 1), entry("native", "bad", 5), entry("native", id(9), 3),
                entry("native", id(10), 9, source = ""), entry("native", "", 7)),
        )
        // splash_open is absent from this config, so it fails with -1, as with no config.
        val missing = Got().also { AdLoader.loadAd(AdScene.SPLASH_OPEN, it) }
        val closed = Got().also { AdLoader.loadAd(AdScene.CLEAN_NATIVE, it) }
        val allFail = Got().also { AdLoader.loadAd(AdScene.FUNCTION_INTERSTITIAL, it) }
        val waterfall = Got().also { AdLoader.loadAd(AdScene.HOME_NATIVE, it) }
        // -1 and -2 are asserted before any wait, so both come at once; -3 and the waterfall need
        // the wait below.
        assertEquals(listOf(-1), missing.results)
        assertEquals(listOf(-2), closed.results)
        assertTrue(Host.waitFor { allFail.results.isNotEmpty() && waterfall.results.isNotEmpty() })
        assertEquals(listOf(-3), allFail.results)
        // Traced by priority: 9 has no source and 7 has no id, so both are skipped; 5 is "bad" and
        // fails; 3, id(9), loads, so 1, id(8), is never tried.
        assertEquals("Ad ${id(9)}", waterfall.headline)
        // a caller who comes during a preload gets its failure too
        AdLoader.preLoadAd(AdScene.FUNCTION_INTERSTITIAL)
        val waiting = Got().also { AdLoader.loadAd(AdScene.FUNCTION_INTERSTITIAL, it) }
        assertTrue(Host.waitFor { waiting.results.isNotEmpty() })
        // The waiting caller gets the preload's -3, though loadAd started no request of its own.
        assertEquals(listOf(-3), waiting.results)
    }

    @Test
    fun requestAndCacheRules() {
        Host.launch<PolicyActivity>()
        // one request at a time per scene: the latest caller gets the result; a preload meanwhile takes none
        val first = Got().also { AdLoader.loadAd(AdScene.HOME_NATIVE, it) }
        val latest = Got().also { AdLoader.loadAd(AdScene.HOME_NATIVE, it) }
        AdLoader.preLoadAd(AdScene.HOME_NATIVE)
        assertTrue(Host.waitFor { latest.results.isNotEmpty() })
        assertEquals("Ad ${id(2)}", latest.headline)
        // The first listener was replaced by the second and is never called; the preload took
        // nothing and started no second request.
        assertEquals(listOf<Any>(), first.results)

        // a preload is cached, and handed out once, at once, to the next load
        AdLoader.preLoadAd(AdScene.HOME_NATIVE)
        // The preload's ad is cached under the scene's name.
        assertTrue(Host.waitFor { AdLoader.cacheHashMap.containsKey("home_native") })
        val cached = Got().also { AdLoader.loadAd(AdScene.HOME_NATIVE, it) }
        // Checked with no wait: the cached ad is handed over at once.
        assertEquals(1, cached.results.size)
        val next = Got().also { AdLoader.loadAd(AdScene.HOME_NATIVE, it) }
        // That load emptied the cache, so this call starts a new request and gets nothing until it
        // loads.
        assertEquals(listOf<Any>(), next.results)
        assertTrue(Host.waitFor { next.results.isNotEmpty() })
        // A distinct object shows a fresh ad, not the cached one handed out twice.
        assertNotSame(cached.results[0], next.results[0])
    }
}
