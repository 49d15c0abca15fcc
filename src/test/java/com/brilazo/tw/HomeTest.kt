/*
 * Drives MainActivity's Home tab through Host. Each test launches the screen with open, which
 * drops the welcome screen the app starts and waits out the screen's delayed read of intent and
 * clipboard. It then taps views with tap, so drawer frames really run, and checks the started
 * intents, the URL field, toasts and dialogs. The clipboard, the shadow package manager and the
 * static App.isSafeMode are shared state. Safe mode decides whether paste and the Twitter button
 * ask first, and tearDown puts it back to false with the activity stack.
 */
package com.brilazo.tw

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.brilazo.tw.base.App
import com.brilazo.tw.base.AppMMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Home tab: its drawer, its paste and Twitter buttons, and links that arrive with the screen. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Set by open. field and tap read their views from it, so open must run before either of them.
     */
    private lateinit var main: MainActivity
    /**
     * A getter, not a stored view, so it always looks the field up in the current main after open
     * replaces it.
     */
    private val field get() = main.findViewById<EditText>(R.id.et_url)
    /**
     * Fetched through Host.app each time, so it is the same system clipboard service the screen
     * under test reads.
     */
    private val clipboard get() = Host.app.getSystemService(ClipboardManager::class.java)

    /** Opens MainActivity and lets its 300 ms look at the intent and clipboard pass. */
    private fun open(setUp: Intent.() -> Unit = {}) {
        // Host.launch applies setUp to the intent before the activity is built, so extras such as
        // twitterUrl are already there when the screen starts.
        main = Host.launch<MainActivity>(setUp)
        shadowOf(Host.app).clearNextStartedActivities() // the welcome screen App starts on foreground
        settle()
    }

    /** Waits out, in real time, the screen's 300 ms delayed look (nothing to wait for when it pastes nothing). */
    private fun settle() {
        // Each waitFor round moves the looper clock 20 ms and sleeps 20 ms. By 600 ms of wall time
        // both the looper clock and the wall clock are well past the 300 ms delay.
        val t = System.currentTimeMillis()
        Host.waitFor { System.currentTimeMillis() - t > 600 }
    }

    /** Taps a view and plays its frames; Robolectric draws none and the drawer slides only as it is drawn. */
    private fun tap(id: Int) {
        main.findViewById<View>(id).performClick()
        val root = main.window.decorView
        // The 1x1 bitmap only gives draw a canvas to draw into. Nothing drawn is checked.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // 40 frames of 16 ms give 640 ms of looper time with a draw in each, which the tests rely
        // on for a drawer to finish opening or closing.
        repeat(40) { Host.idle(16); root.draw(canvas) }
    }

    /**
     * Consumes the next intent the app started, or returns null when there is none. A test
     * therefore reads it once per action.
     */
    private fun started() = shadowOf(Host.app).nextStartedActivity

    @After
    fun tearDown() {
        // Host.reset destroys the launched activities front to back. App.isSafeMode is static and
        // outlives the test, so it is reset here.
        Host.reset()
        App.isSafeMode = false
    }

    @Test
    fun drawerRatesOpensPolicyAndClearsRecords() {
        // Seeds the downloads record with an array, so the cache item has something to clear to
        // the empty string.
        AppMMKV.setString("local_down", "[]")
        open()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        // The drawer is opened again before each item, because tapping an item closes it. The list
        // keeps each item's started intent in the order rate, policy, cache.
        val started = listOf(R.id.rl_rate, R.id.rl_policy, R.id.rl_cache).map { item ->
            tap(R.id.iv_more)
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            tap(item)
            assertFalse(drawer.isDrawerVisible(GravityCompat.START))
            started()
        }
        assertEquals(listOf(Intent.ACTION_VIEW, "market://details?id=om.tw.downloader"), listOf(started[0].action, started[0].dataString))
        assertEquals(PolicyActivity::class.java.name, started[1].component!!.className)
        // The cache item starts no activity; its effect shows only in storage and in a toast.
        assertEquals(null, started[2])
        assertEquals("", AppMMKV.getString("local_down"))
        assertEquals("Clean up complete", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rateFallsBackToTheWebPageWithoutAStore() {
        open()
        // Makes intent resolution check installed activities, so the market intent finds no
        // handler and the app must fall back.
        shadowOf(Host.app).checkActivities(true)
        val web = "https://play.google.com/store/apps/details?id=om.tw.downloader"
        // A browser package that handles https VIEW intents is the only match, so the fallback web
        // page is what starts.
        installActivity("com.browser", IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        tap(R.id.iv_more)
        tap(R.id.rl_rate)
        assertEquals(web, started().dataString)
    }

    @Test
    fun pasteAsksForSafeModeFirstThenPastesTheClip() {
        open()
        // With safe mode off, this clip must stay unread until the prompt has been answered.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "any text"))
        tap(R.id.paste)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        assertTrue("Turn on safe Mode?" in Host.texts(prompt.window!!.decorView))
        assertEquals("", field.text.toString())
        // After the negative answer, the next paste shows no prompt and goes straight to the
        // clipboard.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The dismissal runs through the main looper, so it is idled before isShowing is checked.
        Host.idle()
        assertFalse(prompt.isShowing)

        tap(R.id.paste)
        assertEquals("any text", field.text.toString())
        assertFalse(prompt.isShowing)
    }

    @Test
    fun pasteOfAnEmptyClipToasts() {
        // Safe mode on skips the prompt, so paste reads the clipboard at once.
        App.isSafeMode = true
        open()
        // ClipData has no public way to make a clip with no items. The private mItems list of a
        // one-item clip is emptied by reflection, so the text x never reaches the screen.
        val empty = ClipData.newPlainText("", "x")
        (ClipData::class.java.getDeclaredField("mItems").apply { isAccessible = true }.get(empty) as ArrayList<*>).clear()
        clipboard.setPrimaryClip(empty)
        tap(R.id.paste)
        assertEquals("The clipboard has no content", ShadowToast.getTextOfLatestToast())
        assertEquals("", field.text.toString())
    }

    /**
     * Registers a package with one activity, pkg.Main, and the given filter in the shadow package
     * manager. Installs accumulate for the rest of the test, which is what lets the Twitter test
     * step through its cases.
     */
    private fun installActivity(pkg: String, filter: IntentFilter) {
        val pm = shadowOf(Host.app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = pkg })
        val activity = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, filter)
    }

    @Test
    fun twitterButtonOpensTwitterElseItsStorePage() {
        App.isSafeMode = true
        open()
        // With nothing installed, the button falls back to the store web page as a plain VIEW
        // intent with no package set.
        tap(R.id.iv_twitter)
        val page = started()
        assertEquals(listOf(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.twitter.android", null),
            listOf(page.action, page.dataString, page.`package`))

        // Once the store package handles VIEW, the same tap targets that package.
        installActivity("com.android.vending", IntentFilter(Intent.ACTION_VIEW))
        tap(R.id.iv_twitter)
        assertEquals("com.android.vending", started().`package`)

        // A launcher activity in the Twitter package takes priority over the store, and the tap
        // starts it by component.
        installActivity("com.twitter.android", IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        tap(R.id.iv_twitter)
        assertEquals("com.twitter.android/com.twitter.android.Main", started().component!!.flattenToString())
    }

    @Test
    fun opensWithTheSharedLinkInTheField() {
        // The link arrives as the twitterUrl extra, which the screen reads in its delayed look
        // after start.
        open { putExtra("twitterUrl", "https://twitter.com/a/status/1") }
        assertEquals("https://twitter.com/a/status/1", field.text.toString())
        assertEquals("The link has been pasted", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newLinkAtTheRunningScreenFillsTheFieldElseTheClipboardOne() {
        open()
        assertEquals("", field.text.toString())
        // The controller of the screen open just launched. newIntent delivers an intent to that
        // running instance through onNewIntent, so main stays the same activity.
        val screen = Host.front.last()
        fun arrive(link: String?) {
            // A null link sends an intent with no extra, which makes the screen read the clipboard
            // instead.
            screen.newIntent(Intent(Host.app, MainActivity::class.java).apply { link?.let { putExtra("twitterUrl", it) } })
            settle()
        }
        arrive("https://twitter.com/a/status/2")
        assertEquals("https://twitter.com/a/status/2", field.text.toString())
        assertEquals("The link has been pasted", ShadowToast.getTextOfLatestToast())

        // The leading space shows that an accepted clipboard link is copied as it is, not trimmed.
        clipboard.setPrimaryClip(ClipData.newPlainText("", " https://twitter.com/a/status/3"))
        arrive("https://example.com/4") // not a tweet link: kept out, and the clipboard is not read
        assertEquals("https://twitter.com/a/status/2", field.text.toString())
        arrive(null)
        assertEquals(" https://twitter.com/a/status/3", field.text.toString())
        // A clipboard link that is not a tweet link is ignored, and the field keeps the previous
        // one.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "https://example.com/5"))
        arrive(null)
        assertEquals(" https://twitter.com/a/status/3", field.text.toString())
    }
}
