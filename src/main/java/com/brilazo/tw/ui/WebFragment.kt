/*
 * Runs one browser tab as a fragment with two layouts: a page layout that hosts a WebView, and a
 * home layout with a title bar and a native ad. onViewCreated reads the "url" argument, builds the
 * WebView, wires the listeners and then opens the page layout through setUrl, or falls back to the
 * home layout and loadNativeAd. The field mUrl is the shared state: empty means the home layout,
 * and otherwise it holds the latest started page, which refresh, the VPN tip and the tab snapshot
 * all read. Opening the tabs screen first saves a JPEG snapshot and a WindowBean row through Room
 * on an IO coroutine. The VPN banner follows BaseActivity.mVpnConnection when the view is created
 * and on each VPN_CONNECT_CHANGE bus message.
 */
package com.brilazo.tw.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.room.Room

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.gms.ads.nativead.NativeAdView
import com.lxj.xpopup.XPopup
import com.brilazo.tw.PolicyActivity
import com.brilazo.tw.R
import com.brilazo.tw.base.AppConstant
import com.brilazo.tw.base.AppStorage
import com.brilazo.tw.db.AppDatabase
import com.brilazo.tw.db.WindowBean
import com.brilazo.tw.event.BusTag
import com.brilazo.tw.event.BusWrapper
import com.brilazo.tw.loader.Ad
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.loader.AdmobListener
import com.brilazo.tw.loader.AdmobNativesAd
import com.brilazo.tw.ui.activity.BaseActivity
import com.brilazo.tw.ui.activity.BrowserActivity
import com.brilazo.tw.ui.activity.DeleteActivity
import com.brilazo.tw.ui.activity.TabsActivity
import com.brilazo.tw.utils.Utils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One instance is the editor-action listener for the search field and the click listener for every
 * button, so onClick tells the buttons apart by the view it gets.
 */
class WebFragment : Fragment(), TextView.OnEditorActionListener, View.OnClickListener {
    /**
     * Created in initWeb from the host activity; every use goes through ?., and onDestroyView
     * destroys it.
     */
    private var mWebView: WebView? = null
    private val TAG = "AgentWebFragment"

    /**
     * Empty means the home layout. It is set from the arguments, replaced by each non-empty URL in
     * onPageStarted, and cleared by the home button and by go-back on the first history entry.
     */
    private var mUrl = ""

    companion object {
        /**
         * The URL is stored under the key "url", which onViewCreated reads back; an empty string
         * opens the home layout.
         */
        fun getInstance(url: String): WebFragment {
            val fragment = WebFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs with the unregister in onDestroyView, so each created view registers exactly once
        // and bus messages only reach a fragment that has a view.
        EventBus.getDefault().register(this)
        mUrl = arguments?.getString("url") ?: ""
        // Must run before setUrl, because setUrl loads into mWebView, which initWeb creates and
        // attaches to ll_web.
        initView()
        initListener()
        if (!TextUtils.isEmpty(mUrl)) {
            setUrl(getUrl(mUrl))
        } else {
            loadNativeAd()
        }
        Log.i(TAG, "onViewCreated: " + BaseActivity.mVpnConnection)
        // The banner and the tip only appear without a VPN connection; showTipVpn still returns
        // early on the home layout or once the tip has been shown.
        if (BaseActivity.mVpnConnection) {
            requireView().findViewById<ConstraintLayout>(R.id.csl_vpn).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.csl_vpn).visibility = View.VISIBLE
            showTipVpn()
        }
    }

    /**
     * Requests a HOME_NATIVE ad with isPre = false. A loaded ad is either shown now or cached by
     * scene key, and a failed load is ignored, leaving the home background image in place.
     */
    private fun loadNativeAd() {
        AdLoader.loadAd(AdScene.HOME_NATIVE, object : AdmobListener() {
            override fun onAdLoaded(ad: Ad) {
                // The web page is showing, or the view is gone, so keep the ad for later
                if (view == null || requireView().findViewById<FrameLayout>(R.id.ll_web).visibility == View.VISIBLE) {
                    AdLoader.cache(AdScene.HOME_NATIVE.scene, ad)
                    return
                }
                // Only AdmobNativesAd results are rendered; any other Ad type is dropped here.
                if (ad is AdmobNativesAd) {
                    showNative(ad)
                }
            }

            override fun onAdLoadFailed(code: Int, errorMsg: String) {
            }
        }, isPre = false)
    }

    /**
     * Binds the ad's assets onto a freshly inflated NativeAdView and places it in fl_container.
     * The asset views are assigned before setNativeAd so the ads SDK knows which views belong to
     * the ad.
     */
    private fun showNative(ad: AdmobNativesAd?) {
        if (ad is AdmobNativesAd) {
            val nativeAd = ad.native

            if (nativeAd == null) {
                return
            }

            // Inflated without a parent; it is attached to fl_container at the end of this method.
            val adView = layoutInflater.inflate(R.layout.layout_ad_native, null) as NativeAdView
            adView.mediaView = adView.findViewById(R.id.ad_media)
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)


            (adView.headlineView as TextView).text = nativeAd.headline

            // A missing body or call to action is made INVISIBLE and keeps its space, while a
            // missing icon below is set GONE and collapses.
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

            // Media content is only handed over when the ad has some; otherwise the media view
            // keeps its default.
            nativeAd.mediaContent?.apply {
                adView.mediaView.mediaContent = this
            }

            // Called last, after every asset view has been assigned and filled.
            adView.setNativeAd(nativeAd)

            // Clearing first keeps repeated loads, such as pressing home several times, from
            // stacking ads in the container.
            requireView().findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
            requireView().findViewById<FrameLayout>(R.id.fl_container).addView(adView)
            requireView().findViewById<ImageView>(R.id.iv_native_bg).visibility = View.GONE
        }
    }

    /**
     * Shows the VPN prompt only on the page layout and only while BaseActivity.isShowedOpenVpn is
     * false. Confirming connects through the host only when that host is a BrowserActivity.
     */
    private fun showTipVpn() {
        if (TextUtils.isEmpty(mUrl)) {
            return
        }
        if (BaseActivity.isShowedOpenVpn) {
            return
        }
        activity?.let {
            val confirmPopupView = XPopup.Builder(it)
                .asCustom(OpenPopup(it, object : OpenPopup.CallBack {
                    override fun onConfirm() {
                        if (activity is BrowserActivity) {
                            (activity as BrowserActivity).connectVpn()
                        }
                    }

                    override fun onClose() {

                    }
                }))
            confirmPopupView.show()
            // The flag is read through the BaseActivity class, so it is shared by every tab, and
            // later fragments skip the tip.
            BaseActivity.isShowedOpenVpn = true
        }
    }

    /**
     * Switches to the page layout: the web container and bottom bar are shown, any ad is removed,
     * the title hides, and home and refresh appear. It then loads the URL and preloads two ad
     * scenes.
     */
    private fun setUrl(urlKey: String) {
        requireView().findViewById<FrameLayout>(R.id.ll_web).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_guide).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        requireView().findViewById<ImageView>(R.id.iv_native_bg).visibility = View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_title).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_home).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_refresh).visibility = View.VISIBLE

        // Stored cookies go into CookieManager before loadUrl, so the first request already
        // carries them.
        syncCookie(urlKey)
        mWebView?.loadUrl(urlKey)

        AdLoader.preLoadAd(AdScene.HOME_NATIVE)
        AdLoader.preLoadAd(AdScene.CLEAN_INTERSTITIAL)
    }

    /**
     * The fragment itself handles every listener; the search field goes to onEditorAction and all
     * the others go to onClick.
     */
    private fun initListener() {
        requireView().findViewById<EditText>(R.id.et_search).setOnEditorActionListener(this)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_refresh).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_home).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_browser_vpn_bg).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.item_gm).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.item_gg).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.item_am).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.item_go_back).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.item_tab_number).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.item_delete).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.item_about).setOnClickListener(this)
    }


    private fun initView() {
        initWeb()
    }

    private fun initWeb() {
        mWebView = activity?.let { WebView(it) }

        mWebView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                this@WebFragment.view?.findViewById<ProgressBar>(R.id.pb_web_base)?.run {
                    progress = newProgress
                }
            }
        }

        mWebView?.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Redirects and in-page navigations also pass through here, so mUrl follows the
                // page actually shown, and refresh and the snapshot use it.
                if (!url.isNullOrEmpty()) {
                    mUrl = url
                }
                this@WebFragment.view?.findViewById<ProgressBar>(R.id.pb_web_base)?.run {
                    visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@WebFragment.view?.findViewById<ProgressBar>(R.id.pb_web_base)?.run {
                    visibility = View.INVISIBLE
                }
            }

            // Always returns true, so the WebView never navigates on its own. http and https links
            // are reloaded by hand after their cookies are restored, and links with any other
            // scheme are dropped. loadUrl only starts the load, so the cookie read afterwards is
            // whatever CookieManager already holds for that URL.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    syncCookie(url)
                    view?.loadUrl(url)
                    val cookie = CookieManager.getInstance()?.getCookie(url) ?: ""
                    if (!TextUtils.isEmpty(cookie)) {
                        AppStorage.saveCookie(url, cookie)
                    }
                }
                return true
            }
        }

        mWebView?.requestFocusFromTouch()
        mWebView?.setHorizontalFadingEdgeEnabled(true)
        mWebView?.setVerticalFadingEdgeEnabled(false)
        mWebView?.isVerticalScrollBarEnabled = false
        // Some settings are assigned twice, and the later call wins: zoom support ends up off and
        // displayZoomControls false, while builtInZoomControls stays true.
        val webSettings = mWebView?.settings
        webSettings?.javaScriptEnabled = true//访问js
        webSettings?.setSupportMultipleWindows(true)
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.builtInZoomControls = true
        webSettings?.displayZoomControls = true
        webSettings?.loadWithOverviewMode = true//自适应屏幕
        webSettings?.pluginState = WebSettings.PluginState.ON //支持插件
        webSettings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true//缩放至屏幕的大小
        webSettings?.setSupportZoom(false)
        webSettings?.displayZoomControls = false
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //支持内容重新布局
        webSettings?.supportMultipleWindows() //多窗口
        webSettings?.setSupportMultipleWindows(true) //设置支持多窗口
        webSettings?.domStorageEnabled = true//支持DOM
        webSettings?.databaseEnabled = true
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings?.setAppCacheEnabled(true)//开启H5(APPCache)缓存功能
        webSettings?.allowFileAccess = true //设置可以访问文件
        webSettings?.setNeedInitialFocus(true) //当webview调用requestFocus时为webview设置节点
        webSettings?.setBlockNetworkImage(false) //是否阻止加载网络图片  协议http or https
        webSettings?.loadsImagesAutomatically = true //是否自动加载图片
        webSettings?.setNeedInitialFocus(true)
        webSettings?.defaultTextEncodingName = "UTF-8"//设置编码格式
        // This needs the fragment's view, so initWeb can only run from onViewCreated onward.
        requireView().findViewById<FrameLayout>(R.id.ll_web).addView(mWebView)
    }

    /**
     * Copies the cookie string that AppStorage holds for this URL into CookieManager and flushes
     * it; nothing happens when none is stored. Any exception is swallowed, and the page then loads
     * without the restored cookie.
     */
    private fun syncCookie(url: String?) {
        val cookie = AppStorage.getCookie(url)
        if (!TextUtils.isEmpty(cookie)) {
            try {
                CookieSyncManager.createInstance(context)
                val cookieManager = CookieManager.getInstance()
                cookieManager?.setAcceptCookie(true)
                cookieManager?.setCookie(url, cookie)
                CookieSyncManager.getInstance().sync()
            } catch (e: Exception) {

            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The keyboard's search action comes without a KeyEvent; IME_NULL is handled only with
        // one, otherwise false lets default handling run.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {

                val currentUrl =
                    requireView().findViewById<EditText>(R.id.et_search)?.text.toString()
                setUrl(getUrl(currentUrl.trim()))
                try {
                    // A failure to hide the keyboard is ignored, and the search is still reported
                    // as handled.
                    KeyboardUtils.hideSoftInput(activity)
                } catch (e: Exception) {

                }
                return true
            }
        }
        return false
    }

    /**
     * Runs on the main thread because it touches views. It only reacts to VPN_CONNECT_CHANGE and
     * reads the state from BaseActivity.mVpnConnection instead of the message. Unlike
     * onViewCreated, it never shows the tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDispatchMessage(msg: BusWrapper) {
        if (msg.verifyMessage(BusTag.VPN_CONNECT_CHANGE)) {
            if (BaseActivity.mVpnConnection) {
                requireView().findViewById<ConstraintLayout>(R.id.csl_vpn).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.csl_vpn).visibility =
                    View.VISIBLE
            }
        }
    }

    private fun getUrl(url: String): String {
        return if (Patterns.WEB_URL.matcher(url).matches()) {
            if (url.startsWith("https://")) {
                url
            } else if (url.startsWith("http://")) {
                url.replaceFirst("http://", "https://")
            } else {
                "https://$url"
            }
        } else {
            "https://www.google.com/search?q=${Uri.encode(url)}&sourceid=chrome-mobile"
        }
    }

    /**
     * Each branch compares v with a fresh findViewById lookup, and the first match wins.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<ImageView>(R.id.iv_home)) {
            // mUrl is cleared and ll_web hidden before loadNativeAd, so the ad callback sees the
            // home layout, and the snapshot and VPN tip treat the tab as home. WebView history is
            // kept.
            mUrl = ""
            view?.findViewById<ProgressBar>(R.id.pb_web_base)?.visibility = View.INVISIBLE
            requireView().findViewById<FrameLayout>(R.id.ll_web).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_bottom_guide).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_title).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_home).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_refresh).visibility = View.GONE
            loadNativeAd()
        } else if (v == requireView().findViewById<ImageView>(R.id.iv_back)) {
            activity?.also {
                it.finish()
            }
        } else if (v == requireView().findViewById<ImageView>(R.id.iv_refresh)) {
            if (mUrl.isNotEmpty()) {
                // Refresh runs setUrl again instead of reloading the WebView, so cookies are
                // restored and ads preloaded each time.
                setUrl(getUrl(mUrl))
            }
        } else if (v == requireView().findViewById<ImageView>(R.id.iv_browser_vpn_bg)) {
            if (activity is BrowserActivity) {
                (activity as BrowserActivity).connectVpn()
            }
        } else if (v == requireView().findViewById<LinearLayout>(R.id.item_gg)) {
            // These constants go straight to setUrl without passing through getUrl.
            setUrl(AppConstant.GOOGLE)
        } else if (v == requireView().findViewById<LinearLayout>(R.id.item_gm)) {
            setUrl(AppConstant.EMAIL)
        } else if (v == requireView().findViewById<LinearLayout>(R.id.item_am)) {
            setUrl(AppConstant.AMAZON)
        } else if (v == requireView().findViewById<LinearLayout>(R.id.item_go_back)) {
            // Steps back through WebView history while it can; on the first entry it switches to
            // the home layout exactly as the home button does.
            if (mWebView?.canGoBack() == true) {
                mWebView?.goBack()
            } else {
                requireView().findViewById<FrameLayout>(R.id.ll_web).visibility = View.GONE
                view?.findViewById<ProgressBar>(R.id.pb_web_base)?.visibility =
                    View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_guide).visibility =
                    View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_title).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_home).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_refresh).visibility = View.GONE
                mUrl = ""
                loadNativeAd()
            }
        } else if (v == requireView().findViewById<ConstraintLayout>(R.id.item_tab_number)) {
            addWindow()
        } else if (v == requireView().findViewById<LinearLayout>(R.id.item_delete)) {
            // Only the Confirm button opens DeleteActivity; Cancel does nothing.
            XPopup.Builder(activity).asConfirm("Clean", "Close Tabs and Clear Data", "Cancel", "Confirm",
                {
                    startActivity(Intent(activity, DeleteActivity::class.java))
                },
                { }, false).show()
        } else if (v == requireView().findViewById<LinearLayout>(R.id.item_about)) {
            if (mUrl.isNotEmpty()) {
                mWebView?.goForward()
            }
        }
    }

    private fun showPopup() {
        activity?.let {
            val attachPopupView = AttachPopup(it, object : AttachPopup.CallBack {
                override fun clickTerms() {
                    startActivity(Intent(activity, PolicyActivity::class.java))
                }

                override fun clickPrivacy() {
                    startActivity(Intent(activity, PolicyActivity::class.java))
                }
            })
            XPopup.Builder(activity)
                .atView(requireView().findViewById<View>(R.id.item_about))  // 依附于所点击的View
                .asCustom(attachPopupView)
                .show()
        }
    }

    /**
     * The tabs screen opens only after the snapshot has been saved, or at once on the home layout.
     */
    private fun addWindow() {
        saveWindowImage {
            startActivity(Intent(activity, TabsActivity::class.java))
        }
    }

    /**
     * On the home layout no snapshot is stored and the action runs at once. Otherwise the tab
     * record is saved first and the action runs on the main thread afterwards, while this
     * fragment is still attached.
     */
    private fun saveWindowImage(action: () -> Unit) {
        if (mUrl.isEmpty()) {
            action.invoke()
            return
        }
        val bs =
            ImageUtils.bitmap2Bytes(mWebView?.let { Utils.captureWebView(it) }, Bitmap.CompressFormat.JPEG, 100)
        // Both url and title come from the current history entry and are null when there is no
        // history.
        val url: String? = mWebView?.copyBackForwardList()?.currentItem?.url
        val iconUrl = "$url/favicon.ico"
        val title: String? = mWebView?.copyBackForwardList()?.currentItem?.title
        // Taken now, while attached: the fragment may be detached before the save ends.
        val app = requireContext().applicationContext

        GlobalScope.launch(Dispatchers.IO) {
            // The database is opened for this save only and closed once the row is written.
            val db = Room.databaseBuilder(
                app,
                AppDatabase::class.java, "mystery-browser2"
            ).build()
            // Keyed by BrowserActivity.mCurrentWindowKey: the row is inserted when absent and
            // updated otherwise, so each window key keeps one row holding the latest snapshot.
            var windowBean = db.windowDao().queryById(BrowserActivity.mCurrentWindowKey)
            // The name comes from the current time in milliseconds, so each save writes a new file
            // under filesDir/browser and the row points to the newest one.
            val imagePath = "${app.filesDir.absolutePath}/browser/${System.currentTimeMillis()}.jpg"
            FileIOUtils.writeFileFromBytesByStream(File(imagePath), bs)
            val item = WindowBean(
                BrowserActivity.mCurrentWindowKey,
                title,
                imagePath,
                url,
                iconUrl,
                System.currentTimeMillis()
            )
            if (windowBean == null) {
                db.windowDao().insertAll(item)
            } else {
                db.windowDao().update(item)
            }
            db.close()
            withContext(Dispatchers.Main) {
                // Detached meanwhile (the browser closed), there is nothing to go on from.
                if (isAdded) action.invoke()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so returning from the tabs screen shows the current number
        // of fragments in BrowserActivity.
        requireView().findViewById<TextView>(R.id.tv_tab_number).setText("${BrowserActivity.fragments.size}")
    }

    override fun onPause() {
        super.onPause()
        // Any native ad view is removed here, and onResume does not add it back; only loadNativeAd
        // shows a new one.
        requireView().findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onViewCreated, so a re-created view can register again.
        EventBus.getDefault().unregister(this)
        // A view made again makes its own web view.
        mWebView?.destroy()
    }
}
