/*
 * Checks MainActivity's Downloads tab against records that each test writes as Gson JSON under
 * AppMMKV's "local_down". Each record points at a real one-byte file under external
 * Movies/TwitterVideos, so opening, sharing and deleting act on files that exist. FileProvider's
 * cached roots are cleared before each test, and Host.reset runs after each. Tests reach the tab
 * through the TabLayout, read rows as their texts, and drive each row's "more" panel, trying each
 * action through both its icon and its text.
 */
package com.brilazo.tw

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brilazo.tw.base.AppMMKV
import com.brilazo.tw.bean.InfoMessage
import com.brilazo.tw.fragment.DownFragment
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Downloads tab: its list of "local_down", opening a row, and the row's "more" panel. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val dir = File(Environment.getExternalStorageDirectory(), "Movies/TwitterVideos").apply { mkdirs() }

    /**
     * File names follow HttpDownFileUtils: tw_<key>.jpg for images and .mp4 otherwise. 65_000 is
     * what a video row shows as 00:01:05, that is 65 s.
     */
    private fun record(key: Long, type: String, text: String) = InfoMessage(
        "tw", text, "", 65_000, type, "", 1, 1, "", "https://twitter.com/a/status/$key", key,
        File(dir, "tw_$key.${if (type == "image") "jpg" else "mp4"}").apply { writeText("x") }.path
    )

    /**
     * Replaces the whole list with the given records, as a JSON array.
     */
    private fun store(vararg records: InfoMessage) = AppMMKV.setString("local_down", Gson().toJson(records))

    /** Opens MainActivity on its Downloads tab; returns its list. */
    private fun open(): Pair<MainActivity, RecyclerView> {
        val main = Host.launch<MainActivity>()
        shadowOf(Host.app).clearNextStartedActivities() // the welcome screen App starts on foreground
        val tabs = main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.view.performClick()
        Host.idle()
        // Confirms the tab click moved the pager to the Downloads page before its list is read.
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        return main to main.findViewById<ViewPager>(R.id.viewPager).findViewById(R.id.recycler_view)
    }

    /**
     * The !! fails the test if row i is not laid out.
     */
    private fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next one, and null
     * when nothing was started.
     */
    private fun started() = shadowOf(Host.app).nextStartedActivity

    @Before
    fun setUp() { // FileProvider keeps the roots it read, here the previous test's storage, in a static
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @After
    fun tearDown() = Host.reset()

    @Test
    fun listsRecordsOpensEachInItsViewerAndReloads() {
        store(record(1, "video", "a video"), record(2, "gif", "a gif"), record(3, "image", "an image"))
        val (main, first) = open()
        // A video row shows its duration, while gif and image rows show their type; each row ends
        // with "More".
        val rows = listOf("00:01:05", "a video", "More", "gif", "a gif", "More", "image", "an image", "More")
        assertEquals(rows, Host.texts(first))
        // the pager rebuilds the page: its view is made again, with the same rows
        val fm = main.supportFragmentManager
        val page = fm.fragments.first { it is DownFragment }
        fm.beginTransaction().detach(page).commitNow()
        fm.beginTransaction().attach(page).commitNow()
        Host.idle()
        // Looked up again, since the earlier list belonged to the view that was destroyed.
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(rows, Host.texts(list))

        for ((i, type) in listOf("video/*", "video/*", "image/*").withIndex()) {
            row(list, i).performClick()
            val view = started()
            assertEquals(Intent.ACTION_VIEW, view.action)
            assertEquals(type, view.type)
            assertEquals("content://om.tw.downloader.FileProvider/external/Movies/TwitterVideos/tw_${i + 1}.${if (i == 2) "jpg" else "mp4"}", view.data.toString())
        }

        store(record(4, "image", "new"))
        // The "file_change" event makes the page read the store again; only the new record
        // remains.
        EventBus.getDefault().post("file_change")
        Host.idle()
        assertEquals(listOf("image", "new", "More"), Host.texts(list))
    }

    /** Taps row [i]'s "more" icon; returns the panel's overlay after checking what it shows. */
    private fun more(main: MainActivity, list: RecyclerView, i: Int, shows: List<String>): View {
        row(list, i).findViewById<View>(R.id.iv_item_history_more).performClick()
        Host.idle()
        val fl = main.findViewById<View>(R.id.fl_download)
        assertEquals(View.VISIBLE, fl.visibility)
        // Only the panel's first texts are compared, as many as shows has.
        assertEquals(shows, Host.texts(fl).take(shows.size))
        return fl
    }

    @Test
    fun moreActionsCopyShareViewAndRepost() {
        val video = record(1, "video", "a video")
        store(video)
        val (main, list) = open()
        val uri = "content://om.tw.downloader.FileProvider/external/Movies/TwitterVideos/tw_1.mp4"
        // Four actions, each through its iv_ and tv_ ids, make eight rounds; every action hides
        // the panel, so it is opened again each time.
        for (action in listOf("copy", "share", "view", "post")) for (v in listOf("iv", "tv")) {
            val fl = more(main, list, 0, listOf("00:01:05", "a video"))
            fl.findViewById<View>(main.resources.getIdentifier("${v}_more_$action", "id", main.packageName)).performClick()
            assertEquals(View.GONE, fl.visibility)
            val sent = started()
            when (action) {
                "copy" -> {
                    assertEquals(null, sent)
                    val clip = (main.getSystemService(ClipboardManager::class.java)).primaryClip!!
                    assertEquals("a video", clip.getItemAt(0).text)
                    // Cleared, so the next copy round starts from an empty clipboard.
                    main.getSystemService(ClipboardManager::class.java).clearPrimaryClip()
                }
                "share" -> {
                    assertEquals(Intent.ACTION_CHOOSER, sent.action)
                    val send = sent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                    assertEquals(listOf(Intent.ACTION_SEND, "video/*"), listOf(send.action, send.type))
                    assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())
                }
                "view" -> {
                    // The record's link opens in the Twitter app's package.
                    assertEquals(listOf(Intent.ACTION_VIEW, video.link, "com.twitter.android"), listOf(sent.action, sent.dataString, sent.`package`))
                }
                "post" -> {
                    assertEquals(Intent.ACTION_SEND, sent.action)
                    // Post names the composer activity directly and attaches the saved file's
                    // content URI.
                    assertEquals("com.twitter.android/com.twitter.composer.ComposerActivity", sent.component!!.flattenToString())
                    assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())
                }
            }
        }
    }

    @Test
    fun deleteRemovesFileAndRecordAndReloads() {
        val a = record(1, "video", "a video")
        val b = record(2, "image", "an image")
        store(a, b)
        val (main, list) = open()
        more(main, list, 1, listOf("image", "an image")).findViewById<View>(R.id.iv_more_delete).performClick()
        Host.idle()
        assertFalse(File(b.path).exists())
        // The store now holds exactly the remaining record, as Gson writes a one-element list.
        assertEquals(Gson().toJson(listOf(a)), AppMMKV.getString("local_down"))
        assertEquals("File Deleted!", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("00:01:05", "a video", "More"), Host.texts(list))
        assertEquals(View.GONE, main.findViewById<View>(R.id.fl_download).visibility)
        // tv_ path, on the remaining row
        more(main, list, 0, listOf("00:01:05", "a video")).findViewById<View>(R.id.tv_more_delete).performClick()
        Host.idle()
        assertFalse(File(a.path).exists())
        // With the last record deleted, the list shows no rows.
        assertEquals(emptyList<String>(), Host.texts(list))
    }
}
