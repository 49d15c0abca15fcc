/*
 * Browser helpers: a tab key built from the current time, and a bitmap snapshot of a WebView.
 */
package com.brilazo.tw.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.webkit.WebView

object Utils {
    /**
     * 生成建立Tab的KEY
     *
     */
    fun createTabKey(): String {
        return "browser-" + System.currentTimeMillis()
    }

    /**
     * 截取WebView画面
     */
    fun captureWebView(webView: WebView): Bitmap? {
        val snapShot: Picture = webView.capturePicture()
        var bmp: Bitmap? = null
        val width: Int = webView.getWidth()
        // Height is fixed at 4:3 of the width, e.g. 1080 gives 1440; null returns when width is 0.
        val height: Int = width * 4 / 3
        if (width > 0 && height > 0) {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val cas = Canvas(bmp)
            snapShot.draw(cas)
        }
        return bmp
    }

}
