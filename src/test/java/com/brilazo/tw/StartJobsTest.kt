/*
 * Robolectric tests of the screens the app opens first: the timed splash, the splash reopened on
 * the way back from the background, the guide and its one-time overlay, and the policy, help and
 * home screens. They also cover how the link field is filled. Each test launches activities
 * through Host and moves time with Host.idle. It collects the activity the app asked for either
 * with Host.follow or by reading shadowOf(Host.app).nextStartedActivity directly. Before each test
 * the static VPN flag is cleared and Host.device is called, and Host.reset runs after it.
 */
package com.brilazo.tw

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brilazo.tw.base.AppMMKV
import com.brilazo.tw.ui.activity.BaseActivity
import com.brilazo.tw.ui.activity.BrowserActivity
import com.brilazo.tw.ui.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The jobs that work from the start: splash, return from background, guide, policy, help, home. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * A Twitter status link; the tests expect it to reach the et_url field unchanged, whether it
     * comes from the share intent or from the clipboard.
     */
    private val link = "https://twitter.com/someone/status/1234567890"

    @Before
    fun setUp() {
        // Static on BaseActivity, so it is reset here to keep one test's value out of the next;
        // with false, the home screen is expected to show iv_vpn_status and hide iv_vpn_status2.
        BaseActivity.mVpnConnection = false
        Host.device()
    }

    @After fun tearDown() = Host.reset()

    /** Moves the clock frame by frame (one Host.idle call runs a single frame at its end). */
    private fun clock(millis: Long) = repeat((millis / 100).toInt()) { Host.idle() }

    /** Starts [T] as the first screen; App then opens the splash over it (source=bg): dropped. */
    private inline fun <reified T : android.app.Activity> first(extras: Intent.() -> Unit = {}): T =
        Host.launch<T>(extras).also { Host.idle(); shadowOf(Host.app).nextStartedActivity }

    /** Host.follow in a device's order: the next screen comes up before the finished one closes. */
    private fun next() = Host.launch(shadowOf(Host.app).nextStartedActivity).also { Host.follow() }

    /**
     * Text of the splash's progress label, such as "50%"; the tests strip the percent sign to
     * compare it as a number.
     */
    private fun progress(a: android.app.Activity) = a.findViewById<TextView>(R.id.tv_progress).text.toString()

    @Test
    fun splashRisesOverTenSecondsThenGuideCarriesTheSharedLinkToTheLinkField() {
        val pm = Host.app.packageManager
        val welcome = Host.launch(pm.getLaunchIntentForPackage(Host.app.packageName)!!) as WelcomeActivity
        // 50 idle steps of 100 ms is half of the ten-second splash, so the progress is expected
        // between 40% and 60%, with no next screen yet.
        clock(5000)
        assertTrue(progress(welcome), progress(welcome).removeSuffix("%").toInt() in 40..60)
        assertNull(Host.follow())
        // 51 more steps bring the total to 10100 ms, just past ten seconds, when the label reads
        // 100% and the splash finishes itself.
        clock(5100)
        assertEquals("100%", progress(welcome))
        assertTrue(welcome.isFinishing)
        assertTrue(next() is GuideActivity)

        // Built as the share sheet would send it; the component comes from resolveActivity, so the
        // launch reaches whichever activity the manifest declares for text/plain sends.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(Host.app.packageName)
            .putExtra(Intent.EXTRA_TEXT, link)
        val target = pm.resolveActivity(share, 0)!!.activityInfo
        Host.launch(share.setComponent(ComponentName(target.packageName, target.name)))
        // The shared launch runs the same ten-second splash before the guide appears, this time
        // carrying the link as its twitterUrl extra.
        clock(10100)
        val guide = next() as GuideActivity
        assertEquals(link, guide.intent.getStringExtra("twitterUrl"))
        guide.findViewById<View>(R.id.iv_guide_download).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_close).performClick() // go on without safe mode
        val main = Host.follow() as MainActivity
        // The field is filled after the activity starts, so the test polls instead of reading it
        // once.
        assertTrue(Host.waitFor { main.findViewById<EditText>(R.id.et_url).text.toString() == link })
    }

    @Test
    fun backDuringTheSplashEndsItWithoutTheGuide() {
        val welcome = Host.launch(Host.app.packageManager.getLaunchIntentForPackage(Host.app.packageName)!!) as WelcomeActivity
        clock(3000)
        // Back is pressed at 3000 ms, while the splash is still counting.
        welcome.onBackPressed()
        Host.follow()
        // 8000 more ms puts the clock past the point where the splash would have opened the guide,
        // yet nothing is started.
        clock(8000)
        assertNull(shadowOf(Host.app).nextStartedActivity)
    }

    @Test
    fun comingBackFromBackgroundOpensTheSplashButNotOverTheSplash() {
        Host.launch<WelcomeActivity>()
        // Stopping and restarting the splash itself must not stack another splash on top of it.
        Host.front.last().pause().stop()
        Host.front.last().restart().resume()
        assertNull(shadowOf(Host.app).nextStartedActivity) // the splash itself comes back
        Host.launch<PolicyActivity>()
        // With the policy screen in front, going to the background alone starts nothing; the
        // splash is asked for only on the way back, marked source=bg.
        Host.front.last().pause().stop()
        assertNull(shadowOf(Host.app).nextStartedActivity)
        Host.front.last().restart().resume()
        val again = shadowOf(Host.app).nextStartedActivity
        assertEquals(WelcomeActivity::class.java.name, again.component!!.className)
        assertEquals("bg", again.getStringExtra("source"))
    }

    @Test
    fun guideOverlayShowsOnceAndSettingsOpenThePolicy() {
        val guide = first<GuideActivity>()
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.csl_guide).visibility)
        // The first guide records in AppMMKV that its overlay was seen; the second guide, launched
        // in the same test, reads that flag and hides csl_guide.
        assertTrue(AppMMKV.getBoolean("is_guide"))
        val later = Host.launch<GuideActivity>()
        assertEquals(View.GONE, later.findViewById<View>(R.id.csl_guide).visibility)
        later.findViewById<View>(R.id.iv_setting).performClick()
        assertTrue(Host.follow() is PolicyActivity)
    }

    @Test
    fun policyScrollsItsTextAndBackCloses() {
        val policy = first<PolicyActivity>()
        val text = policy.findViewById<TextView>(R.id.tv_policy)
        assertTrue(text.text.contains("parse service"))
        assertTrue(text.movementMethod is ScrollingMovementMethod)
        // Depth-first search for the first view under the content root that has a click listener;
        // the test relies on that being the control that closes the policy.
        fun clickable(v: View): View? = if (v.hasOnClickListeners()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
        clickable(policy.findViewById(android.R.id.content))!!.performClick()
        assertTrue(policy.isFinishing)
    }

    @Test
    fun helpOpensFromHomeAfterTheSafeModePromptIsDeclined() {
        // first drops the splash that App starts over MainActivity, so any later started activity
        // comes from the help button.
        val main = first<MainActivity>()
        main.findViewById<View>(R.id.iv_help).performClick()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        // While the safe mode prompt shows, the help tap starts no screen.
        assertNull(Host.follow())
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Lets the dialog's dismissal and its negative handler finish before the second tap.
        Host.idle()
        main.findViewById<View>(R.id.iv_help).performClick()
        val help = Host.follow() as HelpActivity
        val texts = Host.texts(help.window.decorView)
        // Three help strings from different sections, each checked against the texts the help
        // screen's views show.
        listOf(R.string.help_m1_s1_3, R.string.help_m1_s2_2, R.string.help_m2_s1_3)
            .forEach { assertTrue(texts.contains(help.getString(it))) }
    }

    @Test
    fun homeShowsTheVpnStatusAndOpensTheBrowser() {
        val home = first<HomeActivity>()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.iv_vpn_status).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.iv_vpn_status2).visibility)
        home.findViewById<View>(R.id.iv_browser).performClick()
        assertTrue(Host.follow() is BrowserActivity)
    }

    @Test
    fun linkFieldTakesOnlyTwitterLinksFromTheShareElseFromTheClipboard() {
        // The clipboard is filled before either MainActivity starts, so both can see the link
        // there.
        Host.app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", link))
        // This one gets a non-Twitter link as its twitterUrl extra.
        val foreign = first<MainActivity> { putExtra("twitterUrl", "https://example.com/x") }
        // Started without the extra, so it falls back to the clipboard link.
        val fromClip = Host.launch<MainActivity>()
        assertTrue(Host.waitFor { fromClip.findViewById<EditText>(R.id.et_url).text.toString() == link })
        assertEquals("", foreign.findViewById<EditText>(R.id.et_url).text.toString()) // its check ran first
    }
}
