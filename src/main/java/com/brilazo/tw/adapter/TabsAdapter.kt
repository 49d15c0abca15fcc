/*
 * Shows each WindowBean as a tile in item_windows, with its bm image loaded by Glide and a close
 * icon whose clicks reach the base adapter's child click listener. Both views are set visible on
 * every bind, so a recycled holder never keeps a hidden state.
 */
package com.brilazo.tw.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brilazo.tw.R
import com.brilazo.tw.db.WindowBean

class TabsAdapter(data: MutableList<WindowBean>) :
    BaseQuickAdapter<WindowBean, BaseViewHolder>(R.layout.item_windows, data) {

    init {
        addChildClickViewIds(R.id.iv_windows_close)
    }

    override fun convert(holder: BaseViewHolder, item: WindowBean) {
        val ivImg = holder.getViewOrNull<ImageView>(R.id.iv_windows_img)
        val ivClose = holder.getViewOrNull<ImageView>(R.id.iv_windows_close)
        ivClose?.visibility = View.VISIBLE
        ivImg?.visibility = View.VISIBLE
        ivImg?.run {
            Glide.with(this@TabsAdapter.context).load(item.bm).into(this)
        }
    }
}
