package com.brilazo.tw

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.brilazo.tw.base.App
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Does for the tests and the start what Android does on a device: starts the activities the app
 * asks for, moves the clock, and lets background work finish while the main looper runs.
 */
object Host {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    val front = ArrayList<ActivityController<out Activity>>()

    /**
     * What a device does for a new process that Robolectric leaves out: it creates the app's
     * providers (blankj's registers the lifecycle tracker behind AppUtils' foreground and
     * background calls), and that tracker, a static singleton, starts from nothing.
     */
    fun device() {
        val tracker = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl")
        val instance = tracker.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null)
        mapOf("mForegroundCount" to 0, "mConfigCount" to 0, "mIsBackground" to false)
            .forEach { (f, v) -> tracker.getDeclaredField(f).apply { isAccessible = true }.set(instance, v) }
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /**
     * A device's status bar along the top of the screen: Robolectric has none by default, so no
     * window gets its inset. Its SystemUi, which holds the bars, is not public.
     */
    private fun statusBar() {
        val ui = Class.forName("org.robolectric.shadows.SystemUi")
        val standard = ui.getField("STANDARD_STATUS_BAR").apply { isAccessible = true }.get(null)
        val display = ui.getMethod("systemUiForDefaultDisplay").apply { isAccessible = true }.invoke(null)
        ui.methods.first { it.name == "setStatusBarBehavior" }.apply { isAccessible = true }.invoke(display, standard)
    }

    /** Starts an activity from its intent, pausing the one in front, as the system does. */
    fun launch(intent: Intent): Activity {
        // Frames come with the clock, as on a device: by default Robolectric runs each animation
        // to its end at once, and never returns from one that repeats forever.
        ShadowChoreographer.setPaused(true)
        if (front.firstOrNull()?.get()?.application !== app) { front.clear(); statusBar() } // a new test's app
        val previous = front.lastOrNull()?.takeIf { !it.get().isFinishing }
        previous?.pause()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        previous?.stop()
        front += controller
        return controller.get()
    }

    inline fun <reified T : Activity> launch(setUp: Intent.() -> Unit = {}): T =
        launch(Intent(app, T::class.java).apply(setUp)) as T

    /**
     * Starts what the app asked for since the last call, then closes what it finished; when the
     * front one closed and nothing new came, the one underneath comes back, as on a device.
     */
    fun follow(): Activity? {
        var started: Activity? = null
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            if (next.component?.packageName == app.packageName) started = launch(next)
        }
        val finished = front.filter { it.get().isFinishing && !it.get().isDestroyed }
        finished.forEach { it.pause().stop().destroy() }
        front.removeAll(finished)
        val top = front.lastOrNull()
        if (started == null && finished.isNotEmpty() && top != null &&
            (top.get() as LifecycleOwner).lifecycle.currentState == Lifecycle.State.CREATED
        ) top.restart().resume()
        return started
    }

    /** Moves the main looper's clock (by default a few frames, so views are laid out). */
    fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Waits in real time, running the main looper, until [done] holds (background threads). */
    fun waitFor(seconds: Long = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            idle(20)
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The texts that the visible views of [view] show, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun reset() {
        front.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        front.clear()
    }
}
