package com.brilazo.tw.loader

import android.app.Activity

abstract class Ad {
    /**
     * Age is measured from construction, so the cache window starts when the ad object is created.
     */
    private var initTime = System.currentTimeMillis()

    private var tag:Any?=null
    // 缓存的广告在 1740 秒内可用
    private val cacheTime = 1740 * 1000L

    /**
     * Returns true while the ad is younger than cacheTime, so a cached ad is still usable.
     */
    fun isValid(): Boolean {
        return System.currentTimeMillis() - initTime < cacheTime
    }

    abstract fun load(adConfig: Placement)
    abstract fun show(activity: Activity)
    abstract fun destroy()
    /**
     * No-op by default. Called when a cached ad is handed to a new caller, so the ad can report
     * events to that listener.
     */
    open fun onResetListener(listener: AdmobListener){

    }
}
