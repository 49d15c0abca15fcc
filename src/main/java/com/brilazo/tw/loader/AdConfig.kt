/*
 * Holds the fallback ad configuration used when none is stored.
 */
package com.brilazo.tw.loader

object AdConfig {
    const val DEFAULT_LOCAL_AD_CONFIG = ""

}
