/*
 * Base screen that binds to the Shadowsocks background service when created and turns its state
 * reports into subclass hooks. connect draws a server address against each entry's rate, switches
 * to the matching active profile and starts the service through the StartService launcher, while
 * disconnect stops it; both show a shared loading popup. Each state report updates serviceState
 * and mVpnConnection, calls connectSuccess or disconnectSuccess at once, and about a second later
 * passes the same state to resultChanged. onDestroy undoes the binding and listener made in
 * onCreate.
 */
package com.brilazo.tw.ui.activity

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceDataStore
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener
import com.github.shadowsocks.utils.StartService
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.LoadingPopupView
import com.brilazo.tw.R
import com.brilazo.tw.base.App
import com.brilazo.tw.utils.ProfileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseActivity : AppCompatActivity(), ShadowsocksConnection.Callback,
    OnPreferenceDataStoreChangeListener {

    private var noPermission = false
    protected var serviceState = BaseService.State.Idle
    private var shadowsocksConnection = ShadowsocksConnection(true)
    /**
     * Set by connect just before the service is started, and cleared by the next stateChanged call
     * whatever state it reports.
     */
    private var isStartConnecting = false
    /**
     * Created in onCreate and shown by connect and disconnect. In this class it is dismissed only
     * on a permission denial, so subclasses must dismiss it themselves.
     */
    var loadingPopup: LoadingPopupView? = null
        protected set

    /**
     * The flag is true when the start was refused; a successful start needs nothing here because
     * the service then reports through stateChanged.
     */
    private val registerResult = registerForActivityResult(StartService()) { denied ->
        if (denied) {
            noPermission = true
            loadingPopup?.dismiss()
            Toast.makeText(this, getString(R.string.permission), Toast.LENGTH_SHORT)
                .show()
        }
    }

    companion object {
        const val TAG = "BaseActivity"

        /**
         * Kept in the companion, so every subclass screen shares it and it reflects the last
         * report any of them received.
         */
        var mVpnConnection = false

        var isShowedOpenVpn = false

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVpn()
        initPopup()
    }

    private fun initPopup() {
        // Touching outside and pressing back are both disabled, so the popup stays until code
        // dismisses it.
        loadingPopup =
            XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.NoAnimation).isRequestFocus(false)
                .autoFocusEditText(false).asLoading("Waiting...")
    }

    override fun onStart() {
        super.onStart()
        shadowsocksConnection.setBandwidthTimeout(500)
    }

    protected fun initVpn() {
        shadowsocksConnection.connect(this, this)
        DataStore.publicStore.registerChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what initVpn took, so the service holds no destroyed screen.
        DataStore.publicStore.unregisterChangeListener(this)
        shadowsocksConnection.disconnect(this)
    }

    abstract fun connectSuccess()

    abstract fun disconnectSuccess()

    abstract fun resultChanged(state: BaseService.State, profileName: String?, msg: String?)

    override fun onPreferenceDataStoreChanged(store: PreferenceDataStore, key: String) {}

    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
        serviceState = state

        // Both branches leave isStartConnecting false, so the flag only marks the window between
        // connect and the first state report.
        if (isStartConnecting) {
            isStartConnecting = false
        } else if (state == BaseService.State.Stopped) {
            isStartConnecting = false
        }

        // Connecting and Stopping match neither check and leave mVpnConnection and App.isSafeMode
        // unchanged.
        if (state == BaseService.State.Connected) {
            mVpnConnection = true
            App.isSafeMode = true
            connectSuccess()
            Log.i(TAG, "stateChanged1: $mVpnConnection")
        }

        if (state == BaseService.State.Stopped || state == BaseService.State.Idle) {
            mVpnConnection = false
            App.isSafeMode = false
            disconnectSuccess()
            Log.i(TAG, "stateChanged2: $mVpnConnection")
        }

        // resultChanged runs on the main thread about 1000 ms after the hooks above, with the
        // state captured at this call even if a newer one has arrived since.
        GlobalScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                // 将 state,profileName, msg 传递到子类继续逻辑处理
                resultChanged(state, profileName, msg)
            }
        }
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        // service.state is an ordinal into BaseService.State. Unlike stateChanged, this only syncs
        // the flag, and neither sets App.isSafeMode nor calls the subclass hooks.
        serviceState = BaseService.State.values()[service.state]
        if (serviceState == BaseService.State.Connected) {
            mVpnConnection = true
            Log.i(TAG, "stateChanged1: ${true}")
        }

        if (serviceState == BaseService.State.Stopped || serviceState == BaseService.State.Idle) {
            mVpnConnection = false
            Log.i(TAG, "stateChanged2: ${false}")
        }
        Log.i(TAG, "onServiceConnected: $mVpnConnection")
        Log.i(TAG, "onServiceConnected: " + BaseService.State.values()[service.state])
    }

    override fun onServiceDisconnected() {
        super.onServiceDisconnected()
        // Losing the binder is treated as idle, but neither hook nor resultChanged is called.
        serviceState = BaseService.State.Idle
        mVpnConnection = false
        Log.i(TAG, "onServiceDisconnected: ${false}")
    }

    override fun onBinderDied() {
        super.onBinderDied()
        shadowsocksConnection.disconnect(this)
        shadowsocksConnection.connect(this, this)
    }

    protected fun connect() {
        val ip = randomIp()
        // Only an active profile whose host equals the drawn address is used; if none matches,
        // nothing happens and no popup is shown.
        ProfileManager.getActiveProfiles()?.firstOrNull { it.host == ip }?.id?.let {
            // An id of 0 is treated as unusable and ends connect early.
            if (it == 0L) return
            Core.switchProfile(it)
            isStartConnecting = true
            // Starts the service through the StartService contract, and a denial comes back to
            // registerResult.
            registerResult.launch(null)
            loadingPopup?.show()
        }
    }

    protected fun disconnect() {
        // The resulting state reports from the service arrive through stateChanged.
        Core.stopService()
        loadingPopup?.show()
    }

    /**
     * Draws 1..100 and returns the ip of the first entry whose rate is at least the draw, so order
     * matters: with rates 30 then 100, a draw of 20 picks the first and 65 the second. If no rate
     * reaches the draw, it returns an empty string.
     */
    private fun randomIp(): String {
        val random = (1..100).random()
        ProfileUtils.servicesBean.forEach {
            if (random <= it.rate) return it.ip
        }

        return ""
    }

}
