/*
 * Shows the saved browser windows from a Room database as a two-column grid, lets the user pick,
 * remove or add a window, and shows a native ad above or below the grid. onCreate builds the
 * adapter first, then loads the saved rows on an IO coroutine and hands them back to the main
 * thread, and then requests the ad. Picking, removing or adding a window posts a BusWrapper event
 * on the default EventBus, and picking or adding also closes the screen. mList is the adapter's
 * shared data, and the database opened while loading is reused for deletes and closed in
 * onDestroy.
 */
package com.brilazo.tw.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.blankj.utilcode.util.BarUtils
import com.google.android.gms.ads.nativead.NativeAdView
import com.brilazo.tw.R
import com.brilazo.tw.adapter.TabsAdapter
import com.brilazo.tw.db.AppDatabase
import com.brilazo.tw.db.WindowBean
import com.brilazo.tw.event.BusTag
import com.brilazo.tw.event.BusWrapper
import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.loader.AdmobNativesAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class TabsActivity : AppCompatActivity() {

    /**
     * TabsAdapter holds this list by reference, and click positions index into it. It must change
     * only on the main thread, followed by an adapter notification.
     */
    val mList = arrayListOf<WindowBean>()
    var mAdapter: TabsAdapter? = null

    var db: AppDatabase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_windows)
        BarUtils.setStatusBarColor(this, Color.parseColor("#21223F"))
        initView()
        onWindowsList()
        loadNativeAd()
    }

    private fun loadNativeAd() {
        AdLoader.loadAd(AdScene.HOME_NATIVE, object : AdmobListener() {
            override fun onAdLoaded(ad: Ad) {
                if (isDestroyed) {
                    // keep the ad for a later screen instead of dropping it
                    AdLoader.cache(AdScene.HOME_NATIVE.scene, ad)
                } else {
                    // Only AdmobNativesAd results are rendered, and any other Ad type is dropped.
                    if (ad is AdmobNativesAd) {
                        showNative(ad)
                    }
                }
            }

            override fun onAdLoadFailed(code: Int, errorMsg: String) {

            }

        })
    }

    private fun showNative(ad: AdmobNativesAd) {
        // When the wrapper holds no native ad, the method returns and the container is left as it
        // was.
        val nativeAd = ad.native ?: return
        val adView =
            layoutInflater.inflate(R.layout.layout_tab_native, null) as NativeAdView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_cta)
        adView.iconView = adView.findViewById(R.id.ad_icon)
        (adView.headlineView as TextView).text = nativeAd.headline

        // A missing body or call-to-action is made INVISIBLE, so it keeps its space, while a
        // missing icon below is set to GONE and collapses.
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }
        // The ad is bound only after every asset view is registered and filled in.
        adView.setNativeAd(nativeAd)
        // Clearing the container first ensures that repeated loads show a single ad.
        findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        findViewById<FrameLayout>(R.id.fl_container).addView(adView)
    }

    private fun onWindowsList() {
        // The handle is kept in db so that the child-click delete and onDestroy can reuse it.
        db = Room.databaseBuilder(this, AppDatabase::class.java, "mystery-browser2").build()
        GlobalScope.launch(Dispatchers.IO) {
            val windows = db?.windowDao()?.getAll()
            // A null or empty result leaves mList and the adapter untouched.
            if (windows != null && windows.isNotEmpty()) {
                // The adapter's list and its updates are the main thread's.
                withContext(Dispatchers.Main) {
                    mList.addAll(windows)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_windows).layoutManager = GridLayoutManager(this, 2)
        mAdapter = TabsAdapter(mList)
        findViewById<RecyclerView>(R.id.rv_windows).adapter = mAdapter

        // Tapping a window posts UPDATE_TAB with that window's uuid and closes the screen.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            EventBus.getDefault().post(BusWrapper(BusTag.UPDATE_TAB, mList[position].uuid))
            finish()
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            EventBus.getDefault().post(BusWrapper(BusTag.REMOVE_TAB, mList[position].uuid))
            // The item is removed from mList on the main thread, and the removed bean is then
            // deleted on IO. For example, removing position 1 from [A, B, C] leaves [A, C] and
            // deletes B's row.
            val bean = mList.removeAt(position)
            GlobalScope.launch(Dispatchers.IO) {
                db?.windowDao()?.let {
                    it.delete(bean)
                }
            }
            mAdapter?.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.iv_add_window).setOnClickListener {
            // A window is added only while BrowserActivity holds fewer than 9 fragments. At 9, a
            // toast is shown instead, and the screen closes in both cases.
            if (BrowserActivity.fragments.size < 9) {
                EventBus.getDefault().post(BusWrapper(BusTag.ADD_TAB, null))
            } else {
                Toast.makeText(this, "Add up to 9 windows", Toast.LENGTH_SHORT).show()
            }
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This closes the database opened in onWindowsList, and the null-safe call skips it if db
        // was never set.
        db?.close()
    }
}
