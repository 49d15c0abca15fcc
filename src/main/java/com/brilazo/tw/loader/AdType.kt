/*
 * Placement type strings that AdLoader matches on to pick a loading method.
 */
package com.brilazo.tw.loader

object AdType {
    const val OPEN = "open"
    const val INTERSTITIAL = "interstitial"
    const val NATIVE = "native"
}
