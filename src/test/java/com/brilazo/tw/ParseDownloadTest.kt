/*
 * Checks the Home tab's parse and download path. A link typed in et_url and a tap on down, after
 * the one safe mode prompt, fills the fl_download panel with the tweet's media. Tapping an item
 * opens DownLoadActivity, which writes the file and adds a record under local_down. StandIns is
 * set up before and released after each test; its parses counter shows whether a parse reached it,
 * and hold and release pause and resume a transfer. Storage permissions are granted up front, so
 * saving to the shared folders goes ahead without a request.
 */
package com.brilazo.tw

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.brilazo.tw.base.AppMMKV
import com.brilazo.tw.utils.FormatUtils
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ParseDownloadTest {
    /**
     * The expected files live under stubs/tweets, named by the status id. The ?s=20 query after
     * the id must not change which tweet is parsed.
     */
    private val video = "https://twitter.com/someone/status/1590000000000000001?s=20"

    @Before
    fun up() {
        StandIns.up()
        // Granted before any screen starts, so the download writes to the shared folders without
        // showing a permission request.
        shadowOf(Host.app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    }

    @After
    fun down() {
        // Released here as well, so a test that fails while a transfer is held leaves nothing
        // waiting for the next test.
        StandIns.parse.release()
        Host.reset()
    }

    private fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps the latest dialog's [button]; its listener comes through the main looper. */
    private fun answer(button: Int) {
        dialog().getButton(button).performClick()
        // The click's result is posted to the main looper, so it is idled before anything is
        // checked.
        Host.idle()
    }

    private fun home(): MainActivity = Host.launch<MainActivity>().also {
        shadowOf(Host.app).clearNextStartedActivities() // the welcome screen App.onForeground starts
        Host.idle()
    }

    /** Types [link] in the Home tab and taps "down". */
    private fun down(main: MainActivity, link: String) {
        main.findViewById<EditText>(R.id.et_url).setText(link)
        main.findViewById<View>(R.id.down).performClick()
    }

    /** The panel that "down" shows for [link]; the first tap, safe mode off, only asks to turn it on. */
    private fun parse(link: String): Pair<MainActivity, View> {
        val main = home()
        // The count before the first tap: while the prompt is up, the tap must not reach parsing.
        val before = StandIns.parse.parses.get()
        down(main, link)
        assertTrue(dialog().isShowing && "Turn on safe Mode?" in Host.texts(dialog().window!!.decorView))
        assertEquals(before, StandIns.parse.parses.get())
        answer(BUTTON_NEGATIVE)
        down(main, link)
        val panel = main.findViewById<View>(R.id.fl_download)
        // The parse finishes off the main thread, so the main looper is run in real time until the
        // panel shows. The extra idle lays out the panel's list, so its rows have text to read and
        // views to tap.
        assertTrue(Host.waitFor { panel.visibility == View.VISIBLE })
        Host.idle()
        return main to panel
    }

    /** Taps item [n] of the panel: DownLoadActivity opens and starts the download. */
    private fun download(panel: View, n: Int): DownLoadActivity {
        // getChildAt counts only laid-out rows, which is why parse idles after the panel appears.
        panel.findViewById<RecyclerView>(R.id.rcv_videos).getChildAt(n).performClick()
        // Robolectric only records the started intent; follow launches it through Host and returns
        // the new screen.
        return Host.follow() as DownLoadActivity
    }

    /**
     * The first entry of the JSON array that a finished download stores under local_down.
     */
    private fun record() = JSONArray(AppMMKV.getString("local_down")).getJSONObject(0)

    @Test
    fun parseShowsEachMediaItemAfterTheSafeModePrompt() {
        val (_, panel) = parse(video)
        // the text stops before its link; each rendition by name and size
        assertEquals(listOf("00:00:12", "Watch this ", "720x1280", "19.5KB", "320x568", "6.5KB"), Host.texts(panel))
    }

    @Test
    fun parseErrorsToast() {
        val main = home()
        // Even an empty link gets the safe mode prompt first. Answering it lets the second tap
        // reach the link check.
        down(main, "")
        answer(BUTTON_NEGATIVE)
        down(main, "")
        assertEquals("no links", ShadowToast.getTextOfLatestToast())
        // From here on, the counter shows that the status link reached parsing once and the link
        // without a status did not.
        val before = StandIns.parse.parses.get()
        down(main, "https://twitter.com/someone/status/42")
        // The status link's parse fails asynchronously, so its toast is awaited. The link without
        // a status below fails at once.
        assertTrue(Host.waitFor { ShadowToast.getTextOfLatestToast() == "Parse failed !" })
        // Clears the latest toast, so the next check sees a new toast rather than this one.
        ShadowToast.reset()
        down(main, "https://twitter.com/someone")
        assertEquals("Parse failed !", ShadowToast.getTextOfLatestToast())
        assertEquals(before + 1, StandIns.parse.parses.get())
        assertEquals(View.GONE, main.findViewById<View>(R.id.fl_download).visibility)
    }

    @Test
    fun downloadSavesTheFileAndListsIt() {
        val (main, panel) = parse(video)
        StandIns.parse.hold() // the file stops halfway
        val down = download(panel, 0)
        // A value strictly between 0 and 100 shows the transfer is under way and still held.
        assertTrue(Host.waitFor { down.progress.progress in 1..99 })
        assertTrue(Regex("[\\d.]+KB/19.5KB").matches(down.progressTv.text))
        assertTrue(Host.texts(down.window.decorView).containsAll(listOf("00:00:12", "Watch this ")))
        // Back during a download asks first instead of closing. The positive answer keeps both the
        // screen and the transfer.
        down.onBackPressed()
        assertTrue("TIPS" in Host.texts(dialog().window!!.decorView))
        answer(BUTTON_POSITIVE) // Keep waiting
        StandIns.parse.release()
        assertTrue(Host.waitFor { down.tvDownDone.visibility == View.VISIBLE })
        assertEquals("19.5KB/19.5KB", down.progressTv.text.toString())
        val path = record().getString("path")
        // Videos go under Movies, and the file name carries the record's key.
        assertTrue(path, path.endsWith("Movies/TwitterVideos/tw_${record().getLong("key")}.mp4"))
        // The saved bytes equal the 720x1280 rendition, which is item 0, the one tapped.
        assertTrue(File(path).readBytes().contentEquals(File("stubs/tweets/1590000000000000001/720x1280/clip.mp4").readBytes()))
        // With the download done, back finishes the screen. follow then destroys it and brings
        // MainActivity back from underneath.
        down.onBackPressed()
        assertTrue(down.isFinishing)
        Host.follow()
        // Tab 1 lists the downloads from the stored records.
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.view.performClick()
        Host.idle()
        assertTrue(Host.texts(main.findViewById(R.id.recycler_view)).containsAll(listOf("Watch this ", "00:00:12")))
    }

    @Test
    fun imageGoesToPictures() {
        val (_, panel) = parse("https://twitter.com/someone/status/1590000000000000002")
        assertEquals(listOf("image", "Morning on the hill ", "image", "1.2KB"), Host.texts(panel))
        val down = download(panel, 0)
        assertTrue(Host.waitFor { down.tvDownDone.visibility == View.VISIBLE })
        val path = record().getString("path")
        // Images go under Pictures with a .jpg name.
        assertTrue(path, path.endsWith("Pictures/TwitterVideos/tw_${record().getLong("key")}.jpg"))
        assertTrue(File(path).readBytes().contentEquals(File("stubs/tweets/1590000000000000002/photo.jpg").readBytes()))
    }

    @Test
    fun sizesKeepOneDecimal() {
        // Each step of 1024 moves to the next unit with one decimal: 1536/1024 = 1.5KB,
        // 1572864/1048576 = 1.5M, 2147483648/1073741824 = 2.0G. Zero is shown as 0B, with no
        // decimal.
        assertEquals(listOf("0B", "512.0B", "1.5KB", "1.5M", "2.0G"),
            listOf(0L, 512L, 1536L, 1572864L, 2147483648L).map { FormatUtils.formatSize(it) })
    }
}
