/*
 * Sets up the application process and sends the user back to the welcome screen after each return
 * from background. onCreate first registers for foreground and background callbacks and publishes
 * itself through the companion fields. It then separates WebView data per process and initializes
 * storage, the Core service with WelcomeActivity, ads, downloads and a remote config fetch, before
 * loading local profiles. A successful fetch copies non-empty ad and services strings into
 * AppMMKV, and refreshes local profiles when the services string changed.
 */
package com.brilazo.tw.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.WebView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.github.shadowsocks.Core
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.brilazo.tw.WelcomeActivity
import com.brilazo.tw.utils.ProfileUtils
import com.tencent.mmkv.MMKV

class App : Application(), Utils.OnAppStatusChangedListener {
    override fun onCreate() {
        super.onCreate()
        AppUtils.registerAppStatusChangedListener(this)
        // Both fields are assigned before any initializer below runs, so they are already non-null
        // while those calls execute.
        context = this
        instance = this
        fixWebViewDataDirectoryBug()
        MMKV.initialize(this)
        Core.init(this, WelcomeActivity::class)
        MobileAds.initialize(this)
        FileDownloadLog.NEED_LOG = true
        FileDownloader.setup(this)
        initRemoteCloud()
        // Reset on every process start.
        isSafeMode = false
        ProfileUtils.initLocal()
    }

    private fun initRemoteCloud() {
        val remoteConfig = Firebase.remoteConfig
        // Fetched values stay fresh for 3600 seconds, so a fetch within an hour of the last one
        // can reuse the cached values.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 })
        // A failed task leaves the stored AppMMKV values as they were.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                try {
                    val adConfig = remoteConfig.getString("ad_config")
                    val ipConfig = remoteConfig.getString("services_config")
                    // Empty strings are skipped, so a missing remote key never clears a value
                    // stored earlier.
                    if (adConfig.isNotEmpty()) AppMMKV.adConfig = adConfig
                    if (ipConfig.isNotEmpty()) {
                        // The comparison must come before the assignment, or the two values would
                        // always be equal.
                        val update = ipConfig != AppMMKV.ipConfig
                        AppMMKV.ipConfig = ipConfig
                        if (update) {
                            ProfileUtils.updateLocal()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun fixWebViewDataDirectoryBug() {
        try {
            // getProcessName exists only from API 28, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = getProcessName()
                // The main process keeps the default directory, and every other process uses its
                // own name as the suffix.
                if (this.packageName != processName) {
                    // WebView data directories must differ between processes
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        AppUtils.unregisterAppStatusChangedListener(this)
    }

    override fun onForeground(activity: Activity) {
        if (activity is WelcomeActivity) return
        if (activity is AdActivity) return
        // Returning from background shows the welcome screen again
        val intent = Intent(context, WelcomeActivity::class.java)
        // Required because the activity is started from the Application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("source", "bg")
        startActivity(intent)
    }

    override fun onBackground(activity: Activity) {
    }

    val activityList: ArrayList<String> = arrayListOf()

    companion object {
        // Null until onCreate runs.
        var instance: App? = null
        var context: Context? = null
        var isSafeMode: Boolean = false
    }

}
