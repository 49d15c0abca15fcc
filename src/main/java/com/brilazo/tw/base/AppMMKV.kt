package com.brilazo.tw.base

import com.tencent.mmkv.MMKV

/**
 * The app's own settings, kept in an MMKV instance apart from AdStorage's. A key that was never
 * written reads as "" (strings) or false (flags), never null.
 */
object AppMMKV {
    private val mmkv: MMKV = MMKV.mmkvWithID("app_config")

    /**
     * Base64 ad placements from remote config, as AdLoader decodes them.
     */
    var adConfig: String
        get() = mmkv.decodeString("ad_config") ?: ""
        set(value) {
            mmkv.encode("ad_config", value)
        }

    /**
     * Base64 server list from remote config. ProfileUtils decodes it on every start, so a missing
     * value must stay "".
     */
    var ipConfig: String
        get() = mmkv.decodeString("ip_config") ?: ""
        set(value) {
            mmkv.encode("ip_config", value)
        }

    fun getString(key: String): String {
        return mmkv.decodeString(key) ?: ""
    }

    fun setString(key: String, value: String) {
        mmkv.encode(key, value)
    }

    fun getBoolean(key: String): Boolean {
        return mmkv.decodeBool(key, false)
    }

    fun setBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }
}
