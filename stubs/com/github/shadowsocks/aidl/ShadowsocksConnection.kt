// Stand-in for the shadowsocks core library's ShadowsocksConnection: connect() registers the
// callback with Core and posts onServiceConnected with a service whose state is Core's current
// state; disconnect() unregisters it.
package com.github.shadowsocks.aidl

import android.content.Context
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService

// listenForDeath and the bandwidth timeout are kept as given: the stand-in service never dies and
// reports no traffic.
class ShadowsocksConnection(private val listenForDeath: Boolean = false) {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats) {}
        fun trafficPersisted(profileId: Long) {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
    }

    private val service = object : IShadowsocksService {
        override fun getState(): Int = Core.state.ordinal
    }

    internal var callback: Callback? = null
        private set
    private var bandwidthTimeout = 0L

    fun connect(context: Context, callback: Callback) {
        this.callback = callback
        Core.connections.add(this)
        Core.post {
            if (this.callback === callback) callback.onServiceConnected(service)
        }
    }

    fun disconnect(context: Context) {
        Core.connections.remove(this)
        callback = null
    }

    fun setBandwidthTimeout(timeout: Long) {
        bandwidthTimeout = timeout
    }
}
