/*
 * Fixed web addresses, shared as compile-time constants.
 */
package com.brilazo.tw.base

object AppConstant {
    const val GOOGLE = "https://www.google.com.hk/"
    const val AMAZON = "https://www.amazon.com/"
    const val EMAIL = "https://mail.google.com/"
}
