package com.brilazo.tw

import android.graphics.Picture
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * Chromium's part of the WebView, a device's part like the providers of [Host.device], which
 * robolectric.properties registers for every run: a load enters the history and starts the page,
 * back and forward start the page they reach, the view takes its frame and draws (nothing).
 */
@Implements(WebView::class)
class Engine : ShadowWebView() {
    @RealObject lateinit var web: WebView

    @Implementation override fun loadUrl(url: String) {
        super.loadUrl(url)
        if (copyBackForwardList().currentItem?.url != url) pushEntryToHistory(url)
        webViewClient?.onPageStarted(web, url, null)
    }

    @Implementation override fun goBack() = super.goBack().also { webViewClient?.onPageStarted(web, getUrl(), null) }
    @Implementation override fun goForward() = super.goForward().also { webViewClient?.onPageStarted(web, getUrl(), null) }
    @Implementation fun setFrame(l: Int, t: Int, r: Int, b: Int) = web.PrivateAccess().super_setFrame(l, t, r, b)
    @Implementation fun capturePicture() = Picture()
}

