/*
 * Hosts a two-tab pager (home and downloads) with a side drawer, and shows overlays for picked
 * media: a download chooser and a per-item action sheet that can copy, delete, share, view or
 * repost. It also drives a Shadowsocks VPN "safe mode". On creation it binds to the service and
 * picks a server IP by weighted random draw. connect() switches to the profile matching that IP
 * and launches the start contract. stateChanged and onServiceConnected then set App.isSafeMode,
 * close the loading dialog and tell homeFragment to refresh. A user-started connection that
 * succeeds also loads an interstitial ad, and the ad's outcome is what finally closes the dialog.
 */
package com.brilazo.tw

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceDataStore
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.ShadowsocksConnection.Callback
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService.State
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.preference.OnPreferenceDataStoreChangeListener
import com.github.shadowsocks.utils.StartService
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brilazo.tw.adapter.HomeAdapter
import com.brilazo.tw.adapter.VideoAdapter
import com.brilazo.tw.base.App
import com.brilazo.tw.base.AppMMKV
import com.brilazo.tw.bean.InfoMessage
import com.brilazo.tw.dialog.LoadingDialog
import com.brilazo.tw.fragment.DownFragment
import com.brilazo.tw.fragment.HomeFragment
import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.loader.AdmobInterstitialsAd
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.utils.MoreUtils
import com.brilazo.tw.utils.ProfileUtils
import com.brilazo.tw.utils.RateUsUtils
import com.brilazo.tw.utils.StatusBarUtil
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own click listener, VPN connection callback and preference-store listener; all three
 * are registered in onCreate, and the service and store links are released in onDestroy.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener, Callback,
    OnPreferenceDataStoreChangeListener {
    /**
     * Bumped by every scroll-state change the pager reports; nothing else in this class reads it.
     */
    private var mPageScrollStateChanged = 0
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Parallel to imgs and to the fragment list built in onCreate: setTabs reads both by tab
     * index, so each needs one entry per page, in page order.
     */
    private val titles = arrayListOf("Home", "Downloads")
    private val imgs = arrayListOf(R.drawable.tab_home, R.drawable.tab_down)
    private lateinit var rlRate: RelativeLayout
    private lateinit var rlPolicy: RelativeLayout
    private lateinit var rlCache: RelativeLayout
    private lateinit var safeMode: RelativeLayout
    private lateinit var openSafeMode: ConstraintLayout
    /**
     * Kept as a field so onNewIntent and the VPN callbacks can ask it to re-read the share intent
     * or refresh its safe-mode display.
     */
    private lateinit var homeFragment: HomeFragment
    /**
     * Shown by connect() and dismissed on every finishing path: no matching profile, a stop, the
     * service reporting a settled state, or the ad ending.
     */
    private var loadingDialog: LoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        StatusBarUtil.changeStatusBarBg(this, Color.parseColor("#ffffff"), true)
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        drawerLayout = findViewById(R.id.drawerLayout)
        rlRate = findViewById(R.id.rl_rate)
        rlPolicy = findViewById(R.id.rl_policy)
        rlCache = findViewById(R.id.rl_cache)
        safeMode = findViewById(R.id.safe_mode)
        openSafeMode = findViewById(R.id.open_safe_mode)
        rlCache.setOnClickListener(this)
        rlPolicy.setOnClickListener(this)
        rlRate.setOnClickListener(this)
        safeMode.setOnClickListener(this)
        openSafeMode.setOnClickListener(this)
        // The connection and registerResult are property initialisers, so they already exist here
        // even though they are declared further down.
        shadowsocksConnection.connect(this, this)
        DataStore.publicStore.registerChangeListener(this@MainActivity)
        homeFragment = HomeFragment()
        val fragments = arrayListOf<Fragment>(homeFragment, DownFragment())
        // The Back key cannot cancel this dialog, but a touch outside it can.
        loadingDialog = LoadingDialog.builder(this, R.style.LoadingDialog)
            .setCancelable(false) // 设置是否可以通过点击Back键取消
            .setCanceledOnTouchOutside(true) // 设置在点击Dialog外是否取消Dialog进度条
            .setHintText("Loading...") // 设置提示信息文本内容
            .showHintText(true) // 显示提示信息
            .create()
        viewPager.adapter = HomeAdapter(supportFragmentManager, fragments)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
                mPageScrollStateChanged++
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
            }

        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // This creates one tab per adapter page, so setTabs must run after it to put the custom
        // views onto tabs that exist.
        tabLayout.setupWithViewPager(viewPager)
        setTabs()
        // The connect() lookup matches profile hosts against this address, and the analytics
        // events report it.
        ipAddress = randomIp()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that a later getIntent() returns this one, not the one
        // that first launched the activity.
        setIntent(intent)
        homeFragment.getShareFromTw()
    }

    private fun setTabs() {
        val tabCount = tabLayout.tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                // Inflated without a parent; the tab takes ownership when it is assigned as the
                // tab's customView.
                val inflate = layoutInflater.inflate(R.layout.tab_item, null)
                val tvDes = inflate.findViewById<TextView>(R.id.tv_des)
                tvDes.text = titles[i]
                val ivTop = inflate.findViewById<ImageView>(R.id.iv_top)
                ivTop.setImageResource(imgs[i])
                tabLayout.getTabAt(i)?.customView = inflate
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_rate -> {
                RateUsUtils.go(this)
                drawerLayout.closeDrawer(Gravity.LEFT)
            }

            R.id.rl_policy -> {
                startActivity(Intent(this, PolicyActivity::class.java))
                drawerLayout.closeDrawer(Gravity.LEFT)
            }

            R.id.rl_cache -> {
                drawerLayout.closeDrawer(Gravity.LEFT)
                // Overwrites the saved download list that onDeleteClick parses; the files
                // themselves are not touched here.
                AppMMKV.setString("local_down", "")
                Toast.makeText(this, "Clean up complete", Toast.LENGTH_SHORT).show()
            }

            // Both the drawer entry and the in-page button hide the entry, record that the guide
            // was seen, and then start the VPN.
            R.id.safe_mode, R.id.open_safe_mode -> {
                safeMode.visibility = View.GONE
                AppMMKV.setBoolean("is_guide_vpn", true)
                connect()
            }
        }
    }

    fun drawerLayoutOpen() {
        drawerLayout.openDrawer(Gravity.LEFT)
    }

    fun drawerLayoutClose() {
        drawerLayout.closeDrawer(Gravity.LEFT)
    }

    /**
     * Fills the shared fl_download overlay with a chooser. The header shows the first item, so the
     * list must hold at least one entry, and the recycler lists every entry. A tap on the overlay
     * background closes it.
     */
    fun showDownload(list: ArrayList<InfoMessage>) {
        val fl: FrameLayout = findViewById(R.id.fl_download)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_media_content, null)
        val ivPreview = view.findViewById<ImageView>(R.id.iv_video_preview)
        val tvName = view.findViewById<TextView>(R.id.tv_video_name)
        tvName.text = list[0].text
        val tvDuration = view.findViewById<TextView>(R.id.tv_video_length)
        // Any type other than these three leaves the preview and the length label as the layout
        // defines them.
        when (list[0].type) {
            "video" -> {
                ivPreview.visibility = View.VISIBLE
                Glide.with(this).load(list[0].thumb)
                    .apply(bitmapTransform(RoundedCorners(10))).into(ivPreview)
                tvDuration.visibility = View.VISIBLE
                // The duration is in milliseconds; for example, 83500 becomes 83 s, which is shown
                // as 00:01:23.
                tvDuration.text = onTransform(list[0].duration / 1000)
            }

            "image" -> {
                ivPreview.visibility = View.VISIBLE
                Glide.with(this).load(list[0].thumb)
                    .apply(bitmapTransform(RoundedCorners(10))).into(ivPreview)
                tvDuration.visibility = View.VISIBLE
                tvDuration.text = "image"
            }

            "gif" -> {
                ivPreview.visibility = View.VISIBLE
                Glide.with(this).load(list[0].thumb)
                    .apply(bitmapTransform(RoundedCorners(10))).into(ivPreview)
                tvDuration.visibility = View.VISIBLE
                tvDuration.text = "gif"
            }
        }
        val rcv = view.findViewById<RecyclerView>(R.id.rcv_videos)
        val adapter = VideoAdapter(list)
        rcv.layoutManager = LinearLayoutManager(this)
        rcv.adapter = adapter
        // Opens the download screen with the tapped item passed as the "down" extra, then clears
        // the overlay so it is gone on return.
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, DownLoadActivity::class.java)
            intent.putExtra("down", list[position])
            startActivity(intent)
            fl.removeAllViews()
            fl.visibility = View.GONE
        }
        // Clearing first means a second call replaces the old overlay instead of stacking on top
        // of it.
        fl.removeAllViews()
        fl.addView(view)
        fl.visibility = View.VISIBLE
        fl.setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
        }
    }

    /**
     * Builds the action sheet for one item in the same overlay that showDownload uses, so showing
     * one replaces the other.
     */
    fun showMore(info: InfoMessage) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_media_more, null)
        val ivPreview = view.findViewById<ImageView>(R.id.iv_more_preview)
        val tvName = view.findViewById<TextView>(R.id.iv_more_desc)
        tvName.text = info.text
        val tvDuration = view.findViewById<TextView>(R.id.iv_more_type)
        when (info.type) {
            "video" -> {
                ivPreview.visibility = View.VISIBLE
                Glide.with(this).load(info.thumb)
                    .apply(bitmapTransform(RoundedCorners(10))).into(ivPreview)
                tvDuration.visibility = View.VISIBLE
                tvDuration.text = onTransform(info.duration / 1000)
            }

            "image" -> {
                ivPreview.visibility = View.VISIBLE
                Glide.with(this).load(info.thumb)
                    .apply(bitmapTransform(RoundedCorners(10))).into(ivPreview)
                tvDuration.visibility = View.VISIBLE
                tvDuration.text = "image"
            }

            "gif" -> {
                ivPreview.visibility = View.VISIBLE
                Glide.with(this).load(info.thumb)
                    .apply(bitmapTransform(RoundedCorners(10))).into(ivPreview)
                tvDuration.visibility = View.VISIBLE
                tvDuration.text = "gif"
            }
        }
        val fl: FrameLayout = findViewById(R.id.fl_download)
        fl.removeAllViews()
        fl.addView(view)
        fl.visibility = View.VISIBLE
        fl.setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
        }
        // These lookups go through the activity, so they only reach the sheet's buttons because
        // the view was attached above. Each icon and its label do the same action, and each closes
        // the sheet first.
        findViewById<ImageView>(R.id.iv_more_copy).setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
            onCopyClick(info)
        }
        findViewById<TextView>(R.id.tv_more_copy).setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
            onCopyClick(info)
        }
        findViewById<ImageView>(R.id.iv_more_delete).setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
            onDeleteClick(info)
        }
        findViewById<TextView>(R.id.tv_more_delete).setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
            onDeleteClick(info)
        }
        findViewById<ImageView>(R.id.iv_more_share).setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
            onShareClick(info)
        }
        findViewById<TextView>(R.id.tv_more_share).setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
            onShareClick(info)
        }
        findViewById<ImageView>(R.id.iv_more_view).setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
            onViewClick(info)
        }
        findViewById<TextView>(R.id.tv_more_view).setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
            onViewClick(info)
        }
        findViewById<ImageView>(R.id.iv_more_post).setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
            onRepostClick(info)
        }
        findViewById<TextView>(R.id.tv_more_post).setOnClickListener {
            fl.removeAllViews()
            fl.visibility = View.GONE
            onRepostClick(info)
        }
    }

    private fun onRepostClick(info: InfoMessage) {
        // Repost and share pass the local file path, while view passes the item's link.
        MoreUtils.repostInTwitter(this, info.path)
    }

    private fun onViewClick(info: InfoMessage) {
        MoreUtils.viewInTwitter(this, info.link)
    }

    private fun onShareClick(info: InfoMessage) {
        MoreUtils.share(this, info.path, "Share")
    }

    /**
     * Deletes the file first, then removes the matching entry from the saved JSON list. If the
     * list fails to parse or holds no entry with this key, it returns without saving, posting an
     * event or showing a toast, but the file stays deleted.
     */
    private fun onDeleteClick(info: InfoMessage) {
        val newFile = File(info.path)
        newFile.delete()
        var list: ArrayList<InfoMessage> = try {
            Gson().fromJson(
                AppMMKV.getString("local_down"),
                object : TypeToken<ArrayList<InfoMessage>?>() {}.type
            )
        } catch (e: Exception) {
            arrayListOf()
        }
        var ndx = -1
        // There is no break, so if keys repeat the last match is the one removed, and only one
        // entry goes.
        for (i in list.withIndex()) {
            if (i.value.key == info.key) {
                ndx = i.index
            }
        }
        if (ndx == -1) return
        list.removeAt(ndx)
        AppMMKV.setString("local_down", Gson().toJson(list))
        // Subscribers listening for this string can refresh their lists.
        EventBus.getDefault().post("file_delete")
        Toast.makeText(this, "File Deleted!", Toast.LENGTH_SHORT).show()
    }

    private fun onCopyClick(info: InfoMessage) {
        val cbm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cbm.setPrimaryClip(ClipData.newPlainText("Label", info.text))
    }


    /**
     * Turns seconds into HH:MM:SS, zero-padding each part below 10. For example, 3725 gives 1 h
     * with 125 left over, which is 2 min and 5 s, so the result is 01:02:05. Hours of 100 or more
     * are printed in full.
     */
    private fun onTransform(time: Long): String {
        val hours = time / 3600
        val leftTime = time % 3600
        val min = leftTime / 60
        val sec = leftTime % 60
        return (if (hours < 10) "0$hours" else hours).toString() +
                ":" +
                (if (min < 10) "0$min" else min).toString() +
                ":" +
                (if (sec < 10) "0$sec" else sec).toString()
    }

    override fun onStart() {
        super.onStart()
        // Sets a 500 ms timeout on the bandwidth reports each time the activity becomes visible.
        shadowsocksConnection.setBandwidthTimeout(500)
    }

    /**
     * True only between a connect() that found a profile and the Connected or Stopped state that
     * follows; while true, stateChanged logs the result and may show an ad.
     */
    private var isStartConnecting = false
    private var serviceState = State.Idle
    /**
     * The loading dialog is shown before the profile lookup, and stays only when a profile is
     * switched to. Only the first active profile whose host matches ipAddress is used.
     */
    fun connect() {
        loadingDialog?.show()
        var id: Long = 0
        ProfileManager.getActiveProfiles()?.apply {
            for (profile in this) {
                if (profile.host == ipAddress) {
                    id = profile.id
                    break
                }
            }
        }
        // An id of 0 means no profile matched, or there are none, so nothing is switched or
        // launched and the dialog goes.
        if (id == 0L) {
            loadingDialog?.dismiss()
            return
        }
        // The profile must be switched before the launch, so the service starts with the chosen
        // server.
        Core.switchProfile(id)
        isStartConnecting = true
        // The result callback only reacts to a denial; success shows up later through
        // stateChanged.
        registerResult.launch(null)

    }

    fun disconnect() {
        Core.stopService()
    }

    /**
     * During a user-started attempt, Connected turns safe mode on and leaves the dialog up until
     * loadAd's callbacks close it, and Stopped turns it off and closes the dialog. Both log the
     * result and clear the flag. Intermediate states such as Connecting keep the flag set. Outside
     * an attempt, only Stopped is handled.
     */
    override fun stateChanged(state: State, profileName: String?, msg: String?) {
        serviceState = state
        if (isStartConnecting) {
            val analytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            when {
                state == State.Connected -> {
                    //连接成功
                    App.isSafeMode = true
                    loadAd()
                    bundle.putString("vpn_connect_status", "success")
                    bundle.putString("vpn_connect_location", ipAddress)
                    analytics.logEvent("vpn_connect", bundle)
                    isStartConnecting = false
                }

                state == State.Stopped -> {
                    App.isSafeMode = false
                    loadingDialog?.dismiss()
                    homeFragment.changeSafeModeStatus()
                    bundle.putString("vpn_connect_status", "failed")
                    bundle.putString("vpn_connect_location", ipAddress)
                    analytics.logEvent("vpn_connect", bundle)
                    isStartConnecting = false
                }
            }
        } else {
            if (state == State.Stopped) {
                App.isSafeMode = false
                loadingDialog?.dismiss()
                homeFragment.changeSafeModeStatus()
            }
        }
    }

    /**
     * Overwritten in onCreate by randomIp() before connect() can run.
     */
    private var ipAddress = "203.0.113.10"
    override fun onServiceConnected(service: IShadowsocksService) {
        // The service reports its state as an index into State's declared order.
        serviceState = State.values()[service.state]
        if (serviceState == State.Connected) {
            App.isSafeMode = true
            loadingDialog?.dismiss()
            homeFragment.changeSafeModeStatus()
        } else if (serviceState == State.Stopped) {
            App.isSafeMode = false
            loadingDialog?.dismiss()
            homeFragment.changeSafeModeStatus()
        }
    }

    override fun onServiceDisconnected() {
        super.onServiceDisconnected()
        serviceState = State.Idle
    }

    /**
     * Rebinds after the service process dies, so later state callbacks arrive again.
     */
    override fun onBinderDied() {
        super.onBinderDied()
        shadowsocksConnection.disconnect(this)
        shadowsocksConnection.connect(this, this)
    }

    /**
     * Created during construction so onCreate can connect it; this activity is passed as the
     * callback.
     */
    private val shadowsocksConnection = ShadowsocksConnection(true)


    // StartService reports true when the VPN permission was not granted
    private val registerResult =
        registerForActivityResult(StartService()) { denied -> if (denied) Toast.makeText(this, R.string.vpn_permission_denied, Toast.LENGTH_SHORT).show() }

    override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
        super.trafficUpdated(profileId, stats)
    }

    override fun trafficPersisted(profileId: Long) {
        super.trafficPersisted(profileId)
    }

    override fun onPreferenceDataStoreChanged(store: PreferenceDataStore, key: String) {
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Undoes the listener registration and the service binding made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        DataStore.publicStore.unregisterChangeListener(this@MainActivity)
        shadowsocksConnection.disconnect(this@MainActivity)

    }

    /**
     * Only an AdmobInterstitialsAd is shown. The failure, dismissal and failed-show callbacks each
     * close the loading dialog and refresh the home fragment.
     */
    private fun loadAd() {
        var scene = AdScene.FUNCTION_INTERSTITIAL
        AdLoader.loadAd(scene, object : AdmobListener() {
            override fun onAdLoaded(ad: Ad) {
                // If the activity was destroyed while the ad loaded, the ad is cached under its
                // scene key instead of being shown.
                if (isDestroyed) {
                    AdLoader.cache(scene.scene, ad)
                    return
                }
                if (ad is AdmobInterstitialsAd) {
                    ad.show(this@MainActivity)
                }
            }

            override fun onAdLoadFailed(code: Int, errorMsg: String) {
                loadingDialog?.dismiss()
                homeFragment.changeSafeModeStatus()
            }

            override fun onAdDismissedFullScreenContent() {
                loadingDialog?.dismiss()
                homeFragment.changeSafeModeStatus()
            }

            override fun onAdFailedToShowFullScreenContent() {
                loadingDialog?.dismiss()
                homeFragment.changeSafeModeStatus()
            }
        })
    }

    /**
     * Weighted pick: r is uniform in 1..100, and the first bean whose rate is at least r wins, so
     * rates act as ascending cumulative thresholds. For example, with rates 30 and 100, r = 25
     * picks the first bean and r = 70 picks the second. If no rate reaches r, or the list is
     * empty, it returns an empty string.
     */
    private fun randomIp(): String {
        val servicesBean = ProfileUtils.servicesBean
        val r = (1..100).random()
        for (bean in servicesBean) {
            if (r <= bean.rate) return bean.ip
        }
        return ""
    }
}
