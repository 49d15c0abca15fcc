// Stand-in for the shadowsocks core library's Core: the VPN is a device-level service and is not
// rebuilt. Core keeps the selected profile and a service state (startService: Connecting, then
// Connected, or Stopped when no stored profile is selected; stopService: Stopping, then Stopped, or
// Stopped straight away when nothing runs) and posts every change on the main looper to each
// connected ShadowsocksConnection's callback.
package com.github.shadowsocks

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.reflect.KClass

object Core {
    private val main = Handler(Looper.getMainLooper())
    internal val connections = CopyOnWriteArraySet<ShadowsocksConnection>()

    // Kept as given; the stand-in opens no screen of its own.
    private var app: Application? = null
    private var configureClass: KClass<out Any>? = null

    @Volatile
    internal var state: BaseService.State = BaseService.State.Idle
        private set
    private var selectedId = 0L
    private var runningName: String? = null

    /** Called once per process, from Application.onCreate: nothing runs yet. */
    @Synchronized
    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        this.configureClass = configureClass
        connections.clear()
        state = BaseService.State.Idle
        selectedId = 0L
        runningName = null
    }

    @Synchronized
    fun switchProfile(id: Long): Profile? {
        selectedId = id
        return findProfile(id)
    }

    @Synchronized
    fun startService() {
        val profile = findProfile(selectedId)
        change(BaseService.State.Connecting, profile?.let(::nameOf), null)
        if (profile == null) {
            change(BaseService.State.Stopped, null, "No profile selected")
        } else {
            runningName = nameOf(profile)
            change(BaseService.State.Connected, runningName, null)
        }
    }

    @Synchronized
    fun stopService() {
        if (state == BaseService.State.Connecting || state == BaseService.State.Connected) {
            change(BaseService.State.Stopping, runningName, null)
        }
        change(BaseService.State.Stopped, runningName, null)
        runningName = null
    }

    internal fun post(action: () -> Unit) {
        main.post(action)
    }

    private fun change(newState: BaseService.State, profileName: String?, msg: String?) {
        state = newState
        main.post {
            for (connection in connections) {
                connection.callback?.stateChanged(newState, profileName, msg)
            }
        }
    }

    private fun findProfile(id: Long): Profile? =
        ProfileManager.getActiveProfiles()?.firstOrNull { it.id == id }

    private fun nameOf(profile: Profile) = "${profile.host}:${profile.remotePort}"
}
