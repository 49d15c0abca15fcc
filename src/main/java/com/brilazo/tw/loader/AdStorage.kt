/*
 * Persists an ad configuration string in its own MMKV store, returning an empty string when none
 * is saved.
 */
package com.brilazo.tw.loader

import com.tencent.mmkv.MMKV

object AdStorage {
    val mmkv: MMKV = MMKV.mmkvWithID("ad_remote")
    var adConfig: String
        get() = mmkv.decodeString("ad_Config")?:""
        set(value) {
            mmkv.encode("ad_Config",value)
        }
}
