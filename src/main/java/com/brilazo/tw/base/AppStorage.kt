package com.brilazo.tw.base

import android.net.Uri
import com.tencent.mmkv.MMKV

/**
 * Cookies that WebFragment keeps between page loads. They are stored per host, so every page of a
 * site reads back what any page of it saved; a later save for the same host replaces the earlier
 * one.
 */
object AppStorage {
    private val mmkv: MMKV = MMKV.mmkvWithID("app_storage")

    fun saveCookie(url: String, cookie: String) {
        mmkv.encode(cookieKey(url), cookie)
    }

    /**
     * Returns "" when nothing was saved for the URL's host.
     */
    fun getCookie(url: String?): String {
        return mmkv.decodeString(cookieKey(url)) ?: ""
    }

    /**
     * "https://Example.com/a?b" and "http://example.com/c" share the key "cookie_example.com". A
     * text without a host is used whole.
     */
    private fun cookieKey(url: String?): String {
        val text = url ?: ""
        val host = Uri.parse(text).host ?: text
        return "cookie_" + host.lowercase()
    }
}
