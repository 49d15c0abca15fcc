/*
 * Binds a mixed list of download entries and native ads. Rows of item type 0 use item_downloads
 * and show a description, a type label and a rounded preview, while rows of type 1 use the unified
 * native ad layout and are filled from a NativeAd. convert picks the branch from the holder's view
 * type, which must be one of the two types registered in init. A row whose info or nativeAd is
 * null is left unbound. The more-icon is registered for child clicks, but both click callbacks
 * here are empty.
 */
package com.brilazo.tw.adapter

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.brilazo.tw.R
import com.brilazo.tw.bean.MultiItem

import java.util.ArrayList

class DownLoadsAdapter(private val list: ArrayList<MultiItem>) :
    BaseMultiItemQuickAdapter<MultiItem, BaseViewHolder>(list), AdapterView.OnItemClickListener,
    OnItemChildClickListener {
    init {
        // Clicks on this view are reported through the base adapter's child click listener.
        addChildClickViewIds(R.id.iv_item_history_more)
        addItemType(0, R.layout.item_downloads)
        // These type numbers must match the values the MultiItem entries report, since convert
        // switches on the same 0 and 1.
        addItemType(1, R.layout.ad_mob_no_media_unified)
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun convert(holder: BaseViewHolder, multi: MultiItem) {
        when (holder.itemViewType) {
            0 -> {
                val item = multi.info ?: return
                holder.setText(R.id.iv_item_history_desc, item.text)
                // For a type other than video, image or gif, only the description is set, and the
                // label and preview are left untouched.
                when (item.type) {
                    "video" -> {
                        // Duration is divided by 1000, so it is taken as milliseconds; for
                        // example, 125000 becomes "00:02:05".
                        holder.setText(R.id.iv_item_history_type, transform(item.duration / 1000))
                        holder.getViewOrNull<ImageView>(R.id.iv_item_history_preview)?.run {
                            // Glide loads the file path directly; RoundedCorners(10) rounds the
                            // corners with a radius in pixels.
                            Glide.with(this@DownLoadsAdapter.context).load(item.path)
                                .apply(
                                    RequestOptions.bitmapTransform(
                                        RoundedCorners(10)
                                    )
                                )
                                .into(this)
                        }
                    }

                    "image" -> {
                        holder.setText(R.id.iv_item_history_type, "image")
                        holder.getViewOrNull<ImageView>(R.id.iv_item_history_preview)?.run {
                            Glide.with(this@DownLoadsAdapter.context).load(item.path)
                                .apply(
                                    RequestOptions.bitmapTransform(
                                        RoundedCorners(10)
                                    )
                                )
                                .into(this)
                        }
                    }

                    "gif" -> {
                        holder.setText(R.id.iv_item_history_type, "gif")
                        holder.getViewOrNull<ImageView>(R.id.iv_item_history_preview)?.run {
                            // GIFs load their thumb rather than their path, so the preview shows
                            // that thumbnail.
                            Glide.with(this@DownLoadsAdapter.context).load(item.thumb)
                                .apply(
                                    RequestOptions.bitmapTransform(
                                        RoundedCorners(10)
                                    )
                                )
                                .into(this)
                        }
                    }
                }
            }
            1 -> {
                val nativeAd = multi.nativeAd ?: return
                // The cast requires the root of the native ad layout to be a NativeAdView; any
                // other root throws ClassCastException.
                displayNativeAdView(nativeAd, holder.itemView as NativeAdView)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    private fun displayNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Registering each asset view with the NativeAdView lets the Mobile Ads SDK attach its
        // click and impression handling to those views.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        // Some assets are guaranteed to be in every NativeAd.
        (adView.headlineView as TextView).text = nativeAd.headline
        // Missing optional text assets are hidden with INVISIBLE, so they keep their layout space;
        // the icon below uses GONE, so its space collapses.
        if (nativeAd.body == null){
            adView.bodyView.visibility  = View.INVISIBLE
        }else{
            adView.bodyView.visibility  = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null){
            adView.callToActionView.visibility  = View.INVISIBLE
        }else{
            adView.callToActionView.visibility  = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility  = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // This method tells the Google Mobile Ads SDK that you have finish populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, zero-padding each part below 10.
     * For example, 3725 gives 1, 125 / 60 = 2 and 125 % 60 = 5, so "01:02:05". Hours above 99
     * print unpadded, as in 360000 giving "100:00:00".
     */
    private fun transform(time: Long): String {
        val hour = time / 3600
        val minute = time % 3600 / 60
        val second = time % 3600 % 60
        return buildString {
            append(if (hour < 10) "0$hour" else hour)
            append(":")
            append(if (minute < 10) "0$minute" else minute)
            append(":")
            append(if (second < 10) "0$second" else second)
        }
    }
}
