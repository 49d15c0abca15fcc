/*
 * Checks safe mode's VPN connection across the guide, home, main and browser screens. Three
 * loopback servers are supplied as services_config by a remote config file written before the app
 * starts. The class setup names that file in a system property, and setUp waits until the app has
 * turned it into three active profiles. Each test taps a screen's VPN controls and waits in real
 * time for the icons, banners and popups to follow the connection state. BaseActivity's static
 * flags are reset before each test because they outlive activities.
 */
package com.brilazo.tw

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.room.Room
import com.brilazo.tw.base.AppMMKV
import com.brilazo.tw.db.AppDatabase
import com.brilazo.tw.db.WindowBean
import com.brilazo.tw.ui.OpenPopup
import com.brilazo.tw.ui.activity.BaseActivity
import com.brilazo.tw.ui.activity.BrowserActivity
import com.brilazo.tw.ui.activity.HomeActivity
import com.brilazo.tw.utils.ProfileUtils
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.ProfileManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lxj.xpopup.impl.LoadingPopupView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.Base64

/** Safe mode with three loopback servers (cumulative rates 30, 70, 100) in the services config. */
@RunWith(RobolectricTestRunner::class)
class SafeModeTest {
    companion object {
        /** Base64 of the JSON array of servers, as "services_config" carries it. */
        fun config(vararg servers: Pair<String, Int>): String = Base64.getEncoder().encodeToString(
            JSONArray(servers.map { (ip, rate) ->
                JSONObject().put("ip", ip).put("remotePort", 8388).put("password", "pw")
                    .put("method", "aes-256-gcm").put("rate", rate)
            }).toString().toByteArray()
        )

        // The app reads remote config at start, so the file is named before the app is created.
        @JvmStatic
        @BeforeClass
        fun servers() {
            // A temporary file, removed when the JVM exits.
            val file = File.createTempFile("remoteconfig", ".json").apply { deleteOnExit() }
            file.writeText(JSONObject().put("services_config",
                config("127.0.0.1" to 30, "127.0.0.2" to 70, "127.0.0.3" to 100)).toString())
            System.setProperty("remoteconfig.file", file.path)
        }

        @JvmStatic
        @AfterClass
        fun offline() {
            // Cleared after the class, so later test classes run without the servers.
            System.clearProperty("remoteconfig.file")
        }

        /** What shows on screen: each popup's view, or the dialog itself. */
        fun showing(): List<Any> = ShadowDialog.getShownDialogs().distinct().filter { it.isShowing }
            .map { it.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: it }

        /** The screens the app asked for since the last call (App's WelcomeActivity included). */
        fun started(): List<String> = generateSequence { shadowOf(Host.app).nextStartedActivity }
            .map { it.component!!.className.substringAfterLast('.') }.toList()

        fun shows(view: View) = view.visibility == View.VISIBLE
    }

    @Before
    fun setUp() {
        // These static flags outlive activities, so each test starts disconnected and with
        // isShowedOpenVpn false.
        BaseActivity.mVpnConnection = false
        BaseActivity.isShowedOpenVpn = false
        // The app builds profiles from the config after start, off the main thread. Waiting for
        // exactly three also rules out duplicates.
        assertTrue(Host.waitFor { ProfileManager.getActiveProfiles()!!.size == 3 })
    }

    @After
    fun tearDown() = Host.reset()

    /**
     * The resource id the ImageView's drawable was created from, which tells which VPN icon is
     * shown.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun startAddsTheServersOfTheServicesConfig() {
        val profiles = ProfileManager.getActiveProfiles()!!
        // Profiles follow the config's order, with the port taken from each entry.
        assertEquals(listOf("127.0.0.1", "127.0.0.2", "127.0.0.3"), profiles.map { it.host })
        assertEquals(listOf(8388, 8388, 8388), profiles.map { it.remotePort })
        // A fetch that brings the same config adds nothing.
        Host.app.javaClass.getDeclaredMethod("initRemoteCloud").apply { isAccessible = true }.invoke(Host.app)
        // Fetches run in turn: once a later one is done, the app's has answered too.
        val later = Firebase.remoteConfig.fetchAndActivate()
        assertTrue(Host.waitFor { later.isComplete })
        Host.idle()
        // Still three, so the repeated fetch of the same config added no profiles.
        assertEquals(3, ProfileManager.getActiveProfiles()!!.size)
    }

    @Test
    fun guideVpnIconAndOverlayConnectAndDisconnect() {
        val guide = Host.launch<GuideActivity>()
        val vpn = guide.findViewById<ImageView>(R.id.iv_guide_vpn)
        val overlay = guide.findViewById<View>(R.id.csl_guide)
        assertTrue(shows(overlay))
        // The overlay also loads the home ad; its failure (no ad config) closes the popup at once.
        overlay.performClick()
        // The overlay's tap connects. The icon switching to its on image marks a finished
        // connection.
        assertTrue(Host.waitFor { icon(vpn) == R.mipmap.ic_guide_vpn_on })
        assertFalse(shows(overlay))
        // While connected, a tap disconnects behind a loading popup, which closes when done.
        vpn.performClick()
        Host.idle()
        assertTrue(showing().any { it is LoadingPopupView })
        assertTrue(Host.waitFor { icon(vpn) == R.mipmap.ic_guide_vpn && showing().isEmpty() })
        assertFalse(BaseActivity.mVpnConnection)
        // The same icon connects again, with the same loading popup.
        vpn.performClick()
        Host.idle()
        assertTrue(showing().any { it is LoadingPopupView })
        assertTrue(Host.waitFor { icon(vpn) == R.mipmap.ic_guide_vpn_on && showing().isEmpty() })
    }

    @Test
    fun guideBrowserAndDownloadOfferToConnectWhileDisconnected() {
        AppMMKV.setBoolean("is_guide", true)
        val link = "https://twitter.com/a/status/1"
        val guide = Host.launch<GuideActivity> { putExtra("twitterUrl", link) }
        // Drains the screens started so far, such as the welcome screen, so later calls see only
        // what the taps start.
        started()
        guide.findViewById<View>(R.id.iv_guide_browser).performClick()
        (showing().single() as OpenPopup).contentView.findViewById<View>(R.id.iv_close).performClick()
        // Closing the offer still opens the browser, without connecting.
        assertEquals(listOf("BrowserActivity"), started())
        // Confirm connects, then opens the chosen screen.
        guide.findViewById<View>(R.id.iv_guide_download).performClick()
        (showing().single() as OpenPopup).contentView.findViewById<View>(R.id.tv_confirm).performClick()
        Host.idle()
        // Confirm shows a loading popup while it connects.
        assertTrue(showing().single() is LoadingPopupView)
        assertTrue(Host.waitFor { shadowOf(Host.app).peekNextStartedActivity() != null })
        assertTrue(BaseActivity.mVpnConnection && showing().isEmpty())
        // The download screen receives the link from the guide's own intent. Reading the intent
        // here also consumes it.
        assertEquals(link, shadowOf(Host.app).nextStartedActivity.getStringExtra("twitterUrl"))
        // Nothing else was started beyond the download screen already read.
        assertEquals(listOf<String>(), started())
        // While connected the screen opens at once.
        guide.findViewById<View>(R.id.iv_guide_browser).performClick()
        // Connected, the tap opens the browser at once, and no offer popup appears.
        assertEquals(listOf("BrowserActivity"), started())
        assertTrue(showing().isEmpty())
    }

    @Test
    fun homeVpnEntryConnectsAndDisconnectsAndStatusFollows() {
        val home = Host.launch<HomeActivity>()
        val off = home.findViewById<View>(R.id.iv_vpn_status)
        val on = home.findViewById<View>(R.id.iv_vpn_status2)
        assertTrue(shows(off) && !shows(on))
        // ll_vpn toggles the connection. iv_vpn_status shows while off and iv_vpn_status2 while
        // on.
        home.findViewById<View>(R.id.ll_vpn).performClick()
        assertTrue(Host.waitFor { shows(on) && !shows(off) })
        assertTrue(BaseActivity.mVpnConnection)
        home.findViewById<View>(R.id.ll_vpn).performClick()
        Host.idle()
        // Disconnecting shows a loading popup, which closes once the status has switched back.
        assertTrue(showing().single() is LoadingPopupView)
        assertTrue(Host.waitFor { shows(off) && !shows(on) && showing().isEmpty() })
    }

    @Test
    fun mainDrawerPromptAndBannerConnectAndBannerFollows() {
        val main = Host.launch<MainActivity>()
        Host.idle()
        val banner = main.findViewById<View>(R.id.csl_vpn)
        val tap = main.findViewById<View>(R.id.iv_browser_vpn_bg)
        assertTrue(shows(banner))
        tap.performClick()
        assertTrue(Host.waitFor { !shows(banner) })
        val log = ShadowLog.getLogsForTag("FirebaseAnalytics").last().msg
        assertTrue(log, log.startsWith("vpn_connect ") && "vpn_connect_status=success" in log &&
            Regex("vpn_connect_location=127\\.0\\.0\\.[123][,}]").containsMatchIn(log))
        // The banner's tap toggles: while on it stops safe mode.
        tap.performClick()
        assertTrue(Host.waitFor { shows(banner) })
        // Opens the drawer; its safe mode item then connects and is hidden while connected.
        main.findViewById<View>(R.id.iv_more).performClick()
        main.findViewById<View>(R.id.safe_mode).performClick()
        assertTrue(Host.waitFor { !shows(banner) })
        assertFalse(shows(main.findViewById(R.id.safe_mode)))
        tap.performClick()
        assertTrue(Host.waitFor { shows(banner) })
        // The help dialog's positive button also connects.
        main.findViewById<View>(R.id.iv_help).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(Host.waitFor { !shows(banner) })
    }

    @Test
    fun browserBannerHidesWhenConnectedAndPageOffersToConnectOnce() {
        // A tab with a page, as the tabs screen stores it.
        Room.databaseBuilder(Host.app, AppDatabase::class.java, "mystery-browser2").allowMainThreadQueries()
            .build().apply { windowDao().insertAll(WindowBean("t1", "Page", null, "https://example.com/", null, 1L)) }
            .close()
        // The tab stored under the app's database name gives the browser a page, and the page then
        // offers to connect.
        val browser = Host.launch<BrowserActivity>()
        assertTrue(Host.waitFor { showing().any { it is OpenPopup } })
        val banner = browser.findViewById<View>(R.id.csl_vpn)
        assertTrue(shows(banner))
        (showing().single() as OpenPopup).contentView.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(Host.waitFor { BaseActivity.mVpnConnection && !shows(banner) })
        Core.stopService() // stopped from the system's VPN notification
        // The banner returns when the service stops from outside the app.
        assertTrue(Host.waitFor { shows(banner) })
        // The page's prompt comes once per process.
        val again = Host.launch<BrowserActivity>()
        assertTrue(Host.waitFor { again.findViewById<View>(R.id.csl_vpn)?.let(::shows) == true })
        // No offer on the second browser, even though it is disconnected.
        assertFalse(showing().any { it is OpenPopup })
        // The banner's tap still connects without the offer.
        again.findViewById<View>(R.id.iv_browser_vpn_bg).performClick()
        assertTrue(Host.waitFor { !shows(again.findViewById(R.id.csl_vpn)) })
    }

    @Test
    fun randomIpPicksTheFirstServerWhoseRateReachesTheRoll() {
        // Both screens are launched so each randomIp runs on a live instance. BaseActivity and
        // MainActivity each declare their own randomIp, which is called by reflection.
        val guide = Host.launch<GuideActivity>()
        val main = Host.launch<MainActivity>()
        // Rate 0 is never reached, rate 1 by a roll of 1 only; rolls above 50 reach none.
        AppMMKV.ipConfig = config("127.0.0.1" to 0, "127.0.0.2" to 1, "127.0.0.3" to 50)
        for ((activity, owner) in listOf(guide to BaseActivity::class.java, main to MainActivity::class.java)) {
            val pick = owner.getDeclaredMethod("randomIp").apply { isAccessible = true }
            // Out of 3000 calls, the bounds allow 5 to 80 picks of the rate-1 server and 1300 to
            // 1650 picks of the rate-50 one.
            val n = (1..3000).map { pick.invoke(activity) as String }.groupingBy { it }.eachCount()
            // The key set shows that the rate-0 server never comes up, and that a roll reaching no
            // rate yields an empty string.
            assertEquals(n.toString(), setOf("127.0.0.2", "127.0.0.3", ""), n.keys)
            assertTrue(n.toString(), n["127.0.0.2"]!! in 5..80 && n["127.0.0.3"]!! in 1300..1650)
        }
    }

    @Test
    fun profileUtilsStopsAtABadEntryAndUpdateAdds() {
        // An entry without port, password, method or rate stops the list: the servers before it are
        // read, and no profile is made.
        val bad = """[{"ip":"127.0.0.1","remotePort":1,"password":"","method":"","rate":50},{"ip":"127.0.0.9"}]"""
        AppMMKV.ipConfig = Base64.getEncoder().encodeToString(bad.toByteArray())
        // servicesBean keeps the entries before the bad one.
        assertEquals(listOf("127.0.0.1"), ProfileUtils.servicesBean.map { it.ip })
        ProfileUtils.initLocal()
        assertEquals(0, ProfileManager.getActiveProfiles()!!.size)
        // updateLocal adds to what is there; initLocal, run at each start, makes them anew.
        AppMMKV.ipConfig = config("127.0.0.1" to 50, "127.0.0.2" to 100)
        // initLocal makes two profiles and updateLocal adds the same two again. Ids therefore run
        // 1 to 4, and the hosts repeat in config order.
        ProfileUtils.initLocal()
        ProfileUtils.updateLocal()
        val profiles = ProfileManager.getActiveProfiles()!!
        assertEquals(listOf(1L, 2L, 3L, 4L), profiles.map { it.id })
        assertEquals(listOf("127.0.0.1", "127.0.0.2", "127.0.0.1", "127.0.0.2"), profiles.map { it.host })
        // A new initLocal replaces all four profiles with the config's two.
        ProfileUtils.initLocal()
        assertEquals(2, ProfileManager.getActiveProfiles()!!.size)
    }
}
