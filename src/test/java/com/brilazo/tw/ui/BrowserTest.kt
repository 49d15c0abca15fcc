/*
 * Robolectric tests of the in-app browser. They cover opening windows from saved rows, turning
 * typed text into a URL or a Google search, page history, cookie restore, the tabs screen that
 * switches, adds and closes windows, the snapshot saved on leaving, the nine-window limit and the
 * clean screen. Each test launches BrowserActivity through Host, takes the current window's view
 * with page(), and reads what the web view was told to load from the Engine shadow on ll_web's
 * first child. Robolectric only records the activities the browser starts, so start launches the
 * one asked for and back replays the lifecycle of returning from it. Window rows are seeded and
 * read through the app's own Room database.
 */
package com.brilazo.tw.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.brilazo.tw.Engine
import com.brilazo.tw.Host
import com.brilazo.tw.R
import com.brilazo.tw.base.AppStorage
import com.brilazo.tw.db.AppDatabase
import com.brilazo.tw.db.WindowBean
import com.brilazo.tw.ui.activity.BaseActivity
import com.brilazo.tw.ui.activity.BrowserActivity
import com.brilazo.tw.ui.activity.DeleteActivity
import com.brilazo.tw.ui.activity.TabsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    /**
     * Both flags are static on BaseActivity, so they are cleared before each test to keep values
     * from an earlier test out of this one.
     */
    @Before fun setUp() { BaseActivity.isShowedOpenVpn = false; BaseActivity.mVpnConnection = false }
    @After fun tearDown() = Host.reset()

    /** The current window's view, once its fragment is resumed. */
    private fun page(): View {
        // BrowserActivity.fragments pairs each window key with its fragment; the lookup is a
        // lambda so that it is redone after each wait, since the current key or the list can
        // change meanwhile.
        val current = { BrowserActivity.fragments.firstOrNull { it.first == BrowserActivity.mCurrentWindowKey }?.second }
        // The wait's result is not checked; if the fragment never resumes, the !! below fails
        // instead.
        Host.waitFor { current()?.isResumed == true }
        return current()!!.requireView()
    }
    /**
     * Engine is a shadow extracted from the web view that the window puts first in ll_web; its
     * lastLoadedUrl, web and webViewClient are what the tests read and drive.
     */
    private fun engine(v: View) = Shadow.extract<Engine>(v.findViewById<ViewGroup>(R.id.ll_web).getChildAt(0))
    private fun counter(v: View) = v.findViewById<TextView>(R.id.tv_tab_number).text.toString()
    /**
     * Entry names of whichever of these five views are on screen, in this order; the home page
     * gives [rl_title] and a loaded page gives [ll_web, ll_bottom_guide, iv_home, iv_refresh].
     */
    private fun shown(v: View) = listOf(R.id.rl_title, R.id.ll_web, R.id.ll_bottom_guide, R.id.iv_home, R.id.iv_refresh)
        .filter { v.findViewById<View>(it).isShown }.map { v.resources.getResourceEntryName(it) }
    private fun tap(v: View, id: Int) { v.findViewById<View>(id).performClick(); Host.idle() }
    private fun enter(v: View, text: String) {
        v.findViewById<EditText>(R.id.et_search).apply {
            setText(text)
            // A full Enter press, down then up, as a hardware keyboard sends it; the tests expect
            // a single load from it.
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        }
        Host.idle()
    }
    /**
     * Opens the app's database by its file name on each call, with main-thread queries allowed
     * because the tests seed and read rows from the test thread.
     */
    private fun dao() = Room.databaseBuilder(Host.app, AppDatabase::class.java, "mystery-browser2")
        .allowMainThreadQueries().build().windowDao()

    /** Starts the [type] screen the app asked for (App's welcome screen on foregrounding is skipped). */
    private fun <T : Activity> start(type: Class<T>): T {
        var next: Intent? = null
        Host.waitFor {
            // Drains the started-activity queue until the wanted class turns up, dropping anything
            // else, such as the welcome screen; when the queue is empty, break leaves next null,
            // so waitFor tries again later.
            while (next == null) next = (shadowOf(Host.app).nextStartedActivity ?: break).takeIf { it.component?.className == type.name }
            next != null
        }
        // Robolectric only records startActivity, so the found intent is launched here by hand.
        return type.cast(Host.launch(next!!))
    }

    /** The top screen finished: the one beneath comes back to the front. */
    private fun back() {
        // Takes the top screen off Host.front; it must already be finishing, as after a back or
        // close tap.
        val top = Host.front.removeAt(Host.front.lastIndex)
        assertTrue(top.get().isFinishing)
        // Device order: the top pauses, the screen beneath restarts and resumes, and only then is
        // the top stopped and destroyed.
        top.pause(); Host.front.last().restart().resume(); top.stop().destroy(); Host.idle()
    }
    /**
     * Waits until the grid has laid out exactly rows children with no adapter change pending, so
     * that getChildAt indexes match the window list.
     */
    private fun grid(tabs: Activity, rows: Int) = tabs.findViewById<RecyclerView>(R.id.rv_windows).also { g -> Host.waitFor { g.childCount == rows && !g.hasPendingAdapterUpdates() } }
    /** [header]'s top is below the status bar that BarUtils lays over the content's top. */
    private fun belowTheBar(a: Activity, header: Int) {
        // The bar is taken as the last child of the content root, and the header's y in the window
        // must not be above the bar's bottom.
        val bar = a.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) }
        assertTrue(IntArray(2).also { a.findViewById<View>(header).getLocationInWindow(it) }[1] >= bar.bottom)
    }
    /**
     * First view in the dialog whose text matches; if there is no match, the [0] throws.
     */
    private fun button(d: Dialog, text: String) = ArrayList<View>().also { d.window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }[0]

    @Test
    fun opensOneBlankWindowOrTheSavedOnes() {
        val browser = Host.launch<BrowserActivity>()
        var v = page()
        belowTheBar(browser, R.id.csl_header)
        assertEquals(listOf("rl_title"), shown(v))
        // A fresh browser shows the home page with its search field and the three site items, and
        // counts one window.
        assertTrue(listOf(R.id.et_search, R.id.item_gg, R.id.item_gm, R.id.item_am, R.id.iv_native_bg).all { v.findViewById<View>(it).isShown })
        assertEquals("1", counter(v))

        Host.reset() // saved windows without a page: one blank window
        // Row w0 has a null URL and w9 an empty one; neither holds a page, so the browser still
        // opens a single blank window.
        dao().insertAll(WindowBean("w0", null, null, null, null, 0), WindowBean("w9", null, null, "", null, 9))
        Host.launch<BrowserActivity>()
        assertEquals(listOf("rl_title"), shown(page()))
        assertEquals("1", counter(page()))

        Host.reset()
        // Inserted out of order, with 2 and 1 as their last field; the windows come out as w1 then
        // w2, w1 is current and loads its saved URL, and the counter reads 2.
        dao().insertAll(WindowBean("w2", "B", null, "https://b.example/", null, 2), WindowBean("w1", "A", null, "https://a.example/", null, 1))
        Host.launch<BrowserActivity>()
        v = page()
        assertEquals(listOf("w1", "w2"), BrowserActivity.fragments.map { it.first })
        assertEquals("w1", BrowserActivity.mCurrentWindowKey)
        assertEquals("https://a.example/", engine(v).lastLoadedUrl)
        assertEquals("2", counter(v))
    }

    @Test
    fun searchLoadsTheUrlOrAGoogleSearchAndTheHomeItemsTheirSites() {
        Host.launch<BrowserActivity>()
        val v = page()
        val e = engine(v)
        enter(v, "example.com/a")
        assertEquals("https://example.com/a", e.lastLoadedUrl)
        assertEquals(listOf("ll_web", "ll_bottom_guide", "iv_home", "iv_refresh"), shown(v))
        enter(v, "cute cats")
        // Text with a space is not taken as an address and goes to a Google search, with the space
        // encoded as %20.
        assertEquals("https://www.google.com/search?q=cute%20cats&sourceid=chrome-mobile", e.lastLoadedUrl)
        v.findViewById<EditText>(R.id.et_search).apply { setText("b.example"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) } // the keyboard's search key
        assertEquals("https://b.example", e.lastLoadedUrl)
        // Each site item is tapped from the home page, reached through iv_home, and the URL it
        // loads is collected.
        val sites = listOf(R.id.item_gg, R.id.item_gm, R.id.item_am).map {
            tap(v, R.id.iv_home)
            assertEquals(listOf("rl_title"), shown(v))
            tap(v, it)
            e.lastLoadedUrl
        }
        assertEquals(listOf("https://www.google.com.hk/", "https://mail.google.com/", "https://www.amazon.com/"), sites)
    }

    @Test
    fun onlyTheSchemeTurnsToHttps() {
        Host.launch<BrowserActivity>()
        val v = page()
        val loaded = listOf("http://httpbin.org/http", "httpbin.org", "https://httpbin.org", "httpsbin.org").map { enter(v, it); engine(v).lastLoadedUrl }
        assertEquals(listOf("https://httpbin.org/http", "https://httpbin.org", "https://httpbin.org", "https://httpsbin.org"), loaded)
    }

    @Test
    fun backRefreshAndForwardFollowThePageHistory() {
        Host.launch<BrowserActivity>()
        val v = page()
        val e = engine(v)
        enter(v, "a.example")
        // Called directly, as the web view would on a link tap, so the page joins the history that
        // back and forward then walk.
        e.webViewClient.shouldOverrideUrlLoading(e.web, "https://b.example/") // a link
        tap(v, R.id.item_go_back)
        assertEquals("https://a.example", e.web.url)
        tap(v, R.id.iv_refresh)
        // Refresh reloads the page that back returned to.
        assertEquals("https://a.example", e.lastLoadedUrl)
        tap(v, R.id.item_about)
        assertEquals("https://b.example/", e.web.url)
        tap(v, R.id.item_go_back)
        tap(v, R.id.item_go_back) // no history left: home
        assertEquals(listOf("rl_title"), shown(v))
        assertTrue(listOf(R.id.item_gg, R.id.item_gm, R.id.item_am).all { v.findViewById<View>(it).isShown })
    }

    @Test
    fun aPagesCookieIsSavedAndSetBackBeforeItsSiteLoadsAgain() {
        // Cookies are cleared first, so only the one set below can be found later.
        val cookies = CookieManager.getInstance().apply { removeAllCookies(null) }
        Host.launch<BrowserActivity>()
        val v = page()
        val e = engine(v)
        enter(v, "shop.example")
        cookies.setCookie("https://shop.example", "cart=7") // the page's
        e.webViewClient.shouldOverrideUrlLoading(e.web, "https://shop.example/basket")
        // Leaving the page through a link stores its site's cookie in AppStorage, where it is
        // found under the new URL.
        assertEquals("cart=7", AppStorage.getCookie("https://shop.example/basket"))
        // Cleared again, so the check below can only pass if the browser sets the stored cookie
        // back.
        cookies.removeAllCookies(null)
        tap(v, R.id.iv_home)
        enter(v, "shop.example/pay")
        // Another path on the same host gets the stored cookie before it loads.
        assertEquals("cart=7", cookies.getCookie("https://shop.example/pay"))
    }

    @Test
    fun tabsKeepTheWindowsToSwitchCloseOrAdd() {
        val browser = Host.launch<BrowserActivity>()
        var v = page()
        val a = BrowserActivity.mCurrentWindowKey
        enter(v, "a.example")
        tap(v, R.id.item_tab_number)
        var tabs = start(TabsActivity::class.java)
        // Opening the tabs screen saved the window's row with its URL and a non-empty snapshot
        // file under filesDir/browser.
        val row = dao().queryById(a)!!
        assertEquals("https://a.example", row.url)
        assertTrue(row.bm!!.startsWith(File(browser.filesDir, "browser").path) && File(row.bm!!).length() > 0)
        grid(tabs, 1)
        belowTheBar(tabs, R.id.tv_back)
        // Adding a window finishes the tabs screen; back brings the browser forward with a new
        // blank window and two in the count.
        tabs.findViewById<View>(R.id.iv_add_window).performClick()
        back()
        v = page()
        assertEquals(listOf("rl_title"), shown(v))
        assertEquals("2", counter(v))

        enter(v, "b.example")
        tap(v, R.id.item_tab_number)
        tabs = start(TabsActivity::class.java)
        grid(tabs, 2).getChildAt(0).performClick() // a's window
        back()
        // Tapping a's row made a the current window again, with its page still loaded.
        assertEquals(a, BrowserActivity.mCurrentWindowKey)
        assertEquals("https://a.example", engine(page()).web.url)

        tap(page(), R.id.item_tab_number)
        tabs = start(TabsActivity::class.java)
        // Closes b's window at index 1, then the one row left; the deletions may reach the
        // database later, so the test polls for an empty table.
        grid(tabs, 2).getChildAt(1).findViewById<View>(R.id.iv_windows_close).performClick()
        grid(tabs, 1).getChildAt(0).findViewById<View>(R.id.iv_windows_close).performClick()
        val rows = dao()
        assertTrue(Host.waitFor { rows.getAll().isEmpty() })
        tabs.findViewById<View>(R.id.tv_back).performClick()
        back()
        v = page()
        // With every window closed, the browser opens a new blank one with a different key.
        assertFalse(BrowserActivity.mCurrentWindowKey == a)
        assertEquals(listOf("rl_title"), shown(v))
        assertEquals("1", counter(v))
    }

    @Test
    fun theSnapshotIsSavedWhenTheBrowserClosesBeforeTheSaveEnds() {
        val browser = Host.launch<BrowserActivity>()
        val v = page()
        enter(v, "a.example")
        val key = BrowserActivity.mCurrentWindowKey
        val crashes = CopyOnWriteArrayList<Throwable>() // what would end the app on a device
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // The tabs button starts saving the window and its snapshot, then Host.reset ends the
            // browser at once.
            v.findViewById<View>(R.id.item_tab_number).performClick()
            Host.reset()
            // The row still reaches the database after the browser is gone.
            assertTrue(Host.waitFor { dao().queryById(key) != null })
            // A short extra wait, so that a failure on another thread is caught before the old
            // handler is put back.
            Host.waitFor(1) { crashes.isNotEmpty() }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        assertEquals(listOf<Throwable>(), crashes)
        assertTrue(dao().queryById(key)!!.bm!!.startsWith(File(browser.filesDir, "browser").path))
    }

    @Test
    fun addingStopsAtNineWindows() {
        // Eight saved windows, w0 to w7, each with a page, so the browser opens eight.
        dao().insertAll(*Array(8) { WindowBean("w$it", null, null, "https://w$it.example/", null, it.toLong()) })
        Host.launch<BrowserActivity>()
        val add = {
            tap(page(), R.id.item_tab_number)
            start(TabsActivity::class.java).findViewById<View>(R.id.iv_add_window).performClick()
            back()
            counter(page())
        }
        // The first add makes nine; the second is refused with a toast and the count stays at
        // nine.
        assertEquals("9", add())
        assertEquals("9", add())
        assertEquals("Add up to 9 windows", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cleanAsksThenAnimatesThenCompletes() {
        Host.launch<BrowserActivity>()
        val v = page()
        enter(v, "a.example")
        tap(v, R.id.item_delete)
        var ask = ShadowDialog.getLatestDialog()
        // The prompt's texts in view order: title, message and both buttons.
        assertEquals(listOf("Clean", "Close Tabs and Clear Data", "Cancel", "Confirm"), Host.texts(ask.window!!.decorView))
        button(ask, "Cancel").performClick()
        // Cancel only dismisses the prompt; the next delete tap opens it again.
        assertFalse(ask.isShowing)
        tap(v, R.id.item_delete)
        ask = ShadowDialog.getLatestDialog()
        button(ask, "Confirm").performClick()
        val clean = start(DeleteActivity::class.java)
        val frames = { ms: Int -> repeat(ms / 15) { Host.idle(15) } } // Robolectric runs a view animation a frame per step
        // 300 ms is 20 steps of 15 ms; this early, back is ignored and the completion view is
        // still hidden.
        frames(300)
        clean.onBackPressed()
        assertFalse(clean.isFinishing)
        assertFalse(clean.findViewById<View>(R.id.cls_complete).isShown)
        // 1300 / 15 gives 86 more steps, or 1290 ms, about 1590 ms in all, by which time the
        // completion view shows and its close button finishes the screen.
        frames(1300)
        assertTrue(clean.findViewById<View>(R.id.cls_complete).isShown)
        clean.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(clean.isFinishing)
    }
}
