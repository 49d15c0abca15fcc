/*
 * Lists InfoMessage entries in item_media_content with a name and a size formatted by FormatUtils.
 * Videos are named after a segment of their url, images and gifs show their type, and any other
 * type leaves the name label as the holder last had it.
 */
package com.brilazo.tw.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brilazo.tw.R
import com.brilazo.tw.bean.InfoMessage
import com.brilazo.tw.utils.FormatUtils

import java.util.ArrayList

class VideoAdapter(private val list: ArrayList<InfoMessage>) : BaseQuickAdapter<InfoMessage, BaseViewHolder>(R.layout.item_media_content, list) {
    override fun convert(holder: BaseViewHolder, item: InfoMessage) {
        when (item.type) {
            "video" -> {
                try {
                    val url = item.url
                    // Takes the path segment just before the last slash; for example,
                    // ".../vid/720x1280/a.mp4" gives "720x1280". A url with no slash makes
                    // substring(0, -1) throw, so the catch shows "Unknown".
                    var name = url.substring(0, url.lastIndexOf("/"))
                    name = name.substring(name.lastIndexOf("/") + 1)
                    holder.setText(R.id.tv_item_video_name, name)
                } catch (e: Exception) {
                    holder.setText(R.id.tv_item_video_name, "Unknown")
                }
            }
            "image" -> holder.setText(R.id.tv_item_video_name, "image")
            "gif" -> holder.setText(R.id.tv_item_video_name, "gif")
        }
        holder.setText(R.id.tv_item_video_size, FormatUtils.formatSize(item.size))
    }
}
