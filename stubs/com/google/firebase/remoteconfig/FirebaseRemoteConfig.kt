// Stand-in for Firebase Remote Config (Google's servers, not rebuilt). fetchAndActivate() reads the
// JSON object in the file named by the system property "remoteconfig.file" on a background thread
// and activates its parameters; the returned play-services Task fails, as offline, when the
// property is unset or the file cannot be read or parsed. getString gives the activated value or "".
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

class FirebaseRemoteConfig internal constructor() {
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "remote-config").apply { isDaemon = true }
    }

    @Volatile
    private var active: Map<String, String> = emptyMap()

    // Recorded only: the file is read on every fetch, whatever the interval.
    @Volatile
    private var settings: FirebaseRemoteConfigSettings? = null

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Succeeds with true when the activated parameters changed, false when they were the same. */
    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        executor.execute {
            try {
                val path = System.getProperty(FILE_PROPERTY)
                    ?: throw IOException("Offline: system property $FILE_PROPERTY is not set")
                val json = JSONObject(File(path).readText())
                val fetched = LinkedHashMap<String, String>()
                for (key in json.keys()) {
                    fetched[key] = json.get(key).toString()
                }
                val changed = fetched != active
                active = fetched
                source.setResult(changed)
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    fun getString(key: String): String = active[key] ?: ""

    companion object {
        const val FILE_PROPERTY = "remoteconfig.file"

        internal val instance by lazy { FirebaseRemoteConfig() }
    }
}
