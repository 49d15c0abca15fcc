package com.brilazo.tw

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.MediaStoreProvider
import standin.ParseService
import java.io.File

/**
 * Not a test: the README's start command. Starts the app as a device does (App from the
 * manifest, then the launcher activity through its launcher intent; with -Dshare=<link> the way
 * Twitter's share sheet does), runs the clock past the splash and prints each activity that
 * comes to the front with the texts its visible views show. The stand-ins are up first.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        StandIns.up()
        Host.device()
        val share = System.getProperty("share")
        val intent = if (share == null) {
            Host.app.packageManager.getLaunchIntentForPackage(Host.app.packageName)!!
        } else {
            Intent(Intent.ACTION_SEND).setPackage(Host.app.packageName).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, share).let {
                    it.setComponent(Host.app.packageManager.resolveActivity(it, 0)!!.activityInfo.let { a ->
                        android.content.ComponentName(a.packageName, a.name)
                    })
                }
        }
        show(Host.launch(intent))
        repeat(120) {
            Host.idle()
            Host.follow()?.let { show(it) }
        }
    }

    private fun show(activity: android.app.Activity) {
        println("== ${activity.javaClass.name}")
        Host.texts(activity.window.decorView).forEach { println("   $it") }
    }
}

/**
 * The stand-ins that the start and the tests share: the parse service over the sample tweets in
 * stubs/tweets (one per JVM, its address in tw.parse.url) and the media provider (Robolectric
 * drops providers after each test, so once per test).
 */
object StandIns {
    val parse by lazy { ParseService(File("stubs/tweets")) }

    fun up() {
        System.setProperty("tw.parse.url", parse.url())
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }
}
