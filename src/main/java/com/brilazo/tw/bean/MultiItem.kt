/*
 * One row for a multi-type list adapter: itemType selects the row layout, and either info or
 * nativeAd may be null.
 */
package com.brilazo.tw.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.gms.ads.nativead.NativeAd

class MultiItem(
    override val itemType: Int,
    val info: InfoMessage?,
    val nativeAd: NativeAd?
) : MultiItemEntity
