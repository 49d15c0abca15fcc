package com.brilazo.tw

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a test: the README's start command. Starts the app as a device does (App from the
 * manifest, then the launcher activity through its launcher intent; with -Dshare=<link> the way
 * Twitter's share sheet does), runs the clock past the splash and prints each activity that
 * comes to the front with the texts its visible views show.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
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
        repeat(12) {
            Host.idle(1000)
            Host.follow()?.let { show(it) }
        }
    }

    private fun show(activity: android.app.Activity) {
        println("== ${activity.javaClass.name}")
        Host.texts(activity.window.decorView).forEach { println("   $it") }
    }
}
