package com.brilazo.tw.utils

import android.app.Activity
import android.view.WindowManager
import androidx.annotation.ColorInt
import com.blankj.utilcode.util.BarUtils

object StatusBarUtil {
    /**
     * Paints the status bar with [color], a colour value such as Color.parseColor("#ffffff") (not a
     * resource id). [lightMode] true gives dark icons for a light bar, false light icons. The
     * content stays below the bar.
     */
    fun changeStatusBarBg(activity: Activity, @ColorInt color: Int, lightMode: Boolean) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        BarUtils.setStatusBarLightMode(activity, lightMode)
    }
}
